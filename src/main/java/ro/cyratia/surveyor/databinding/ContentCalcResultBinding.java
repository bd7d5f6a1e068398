/*
 * Binds the content_calc_result layout, a LinearLayoutCompat with three MaterialTextView outputs
 * for area, length and perimeter values. inflate builds the tree and passes it to bind, which
 * resolves the three views by id before constructing the holder. Callers set text on those fields
 * and show the root from getRoot.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ro.cyratia.surveyor.R;

public final class ContentCalcResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialTextView txtAreaVal;

  @NonNull
  public final MaterialTextView txtLengthVal;

  @NonNull
  public final MaterialTextView txtPerimeterVal;

  /**
   * Private; every instance is created by bind once all three text views have been found.
   */
  private ContentCalcResultBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialTextView txtAreaVal, @NonNull MaterialTextView txtLengthVal,
      @NonNull MaterialTextView txtPerimeterVal) {
    this.rootView = rootView;
    this.txtAreaVal = txtAreaVal;
    this.txtLengthVal = txtLengthVal;
    this.txtPerimeterVal = txtPerimeterVal;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentCalcResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means layout params set on the XML root are ignored until the view
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCalcResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the LinearLayoutCompat root for bind; if
    // attachToParent is true, addView on the next lines attaches it, which requires a parent.
    View root = inflater.inflate(R.layout.content_calc_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves area, length and perimeter in that order; the first id not found is reported, and a
   * view of a different class fails its assignment with ClassCastException.
   */
  @NonNull
  public static ContentCalcResultBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.txt_area_val;
      MaterialTextView txtAreaVal = ViewBindings.findChildViewById(rootView, id);
      if (txtAreaVal == null) {
        break missingId;
      }

      id = R.id.txt_length_val;
      MaterialTextView txtLengthVal = ViewBindings.findChildViewById(rootView, id);
      if (txtLengthVal == null) {
        break missingId;
      }

      id = R.id.txt_perimeter_val;
      MaterialTextView txtPerimeterVal = ViewBindings.findChildViewById(rootView, id);
      if (txtPerimeterVal == null) {
        break missingId;
      }

      // The layout root must be a LinearLayoutCompat for the cast to succeed.
      return new ContentCalcResultBinding((LinearLayoutCompat) rootView, txtAreaVal, txtLengthVal,
          txtPerimeterVal);
    }
    // Resource name of the failing id, for example ro.cyratia.surveyor:id/txt_area_val, inserted
    // into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
