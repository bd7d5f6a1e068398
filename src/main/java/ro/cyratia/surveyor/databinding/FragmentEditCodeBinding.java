/*
 * Binds the fragment_edit_code layout, whose NestedScrollView root holds an add button, a
 * LinearLayoutCompat for properties and a text field for the code name. Callers either inflate
 * through one of the two overloads or pass an existing view to bind. Every path ends in bind,
 * which resolves the three children in turn and throws if one is absent. The private constructor
 * sets the final fields once, so a binding always refers to one view tree.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import ro.cyratia.surveyor.R;

public final class FragmentEditCodeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final LinearLayoutCompat lytProperties;

  @NonNull
  public final TextInputEditText txtCodeName;

  private FragmentEditCodeBinding(@NonNull NestedScrollView rootView, @NonNull Button btnAdd,
      @NonNull LinearLayoutCompat lytProperties, @NonNull TextInputEditText txtCodeName) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.lytProperties = lytProperties;
    this.txtCodeName = txtCodeName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the returned view the layout root itself and not parent.
    // Attaching happens only in the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_edit_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order btn_add, lyt_properties, txt_code_name, and the first null ends
      // the chain. If both the button and the layout are missing, only btn_add is reported.
      id = R.id.btn_add;
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.lyt_properties;
      LinearLayoutCompat lytProperties = ViewBindings.findChildViewById(rootView, id);
      if (lytProperties == null) {
        break missingId;
      }

      id = R.id.txt_code_name;
      TextInputEditText txtCodeName = ViewBindings.findChildViewById(rootView, id);
      if (txtCodeName == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, otherwise this cast throws ClassCastException.
      return new FragmentEditCodeBinding((NestedScrollView) rootView, btnAdd, lytProperties,
          txtCodeName);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message shows a
    // readable ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
