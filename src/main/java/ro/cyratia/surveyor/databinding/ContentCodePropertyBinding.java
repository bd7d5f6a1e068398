/*
 * Binds the content_code_property layout: a GridLayout root holding two TextInputEditText fields,
 * txtProperty and txtValue. Callers either inflate through one of the two overloads or bind an
 * existing view, and both paths end in bind. bind checks txtProperty first and then txtValue, so
 * when both are absent the error names txtProperty.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import ro.cyratia.surveyor.R;

public final class ContentCodePropertyBinding implements ViewBinding {
  @NonNull
  private final GridLayout rootView;

  @NonNull
  public final TextInputEditText txtProperty;

  @NonNull
  public final TextInputEditText txtValue;

  private ContentCodePropertyBinding(@NonNull GridLayout rootView,
      @NonNull TextInputEditText txtProperty, @NonNull TextInputEditText txtValue) {
    this.rootView = rootView;
    this.txtProperty = txtProperty;
    this.txtValue = txtValue;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentCodePropertyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater ignores the root element's XML layout parameters until
    // the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCodePropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_code_property, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentCodePropertyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.txt_property;
      TextInputEditText txtProperty = ViewBindings.findChildViewById(rootView, id);
      if (txtProperty == null) {
        break missingId;
      }

      id = R.id.txt_value;
      TextInputEditText txtValue = ViewBindings.findChildViewById(rootView, id);
      if (txtValue == null) {
        break missingId;
      }

      // Only reached when both lookups succeeded; the cast requires the layout root to be a
      // GridLayout.
      return new ContentCodePropertyBinding((GridLayout) rootView, txtProperty, txtValue);
    }
    // id still holds the value set just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
