/*
 * Holds the three MaterialTextView children of dropdown_item_double, named main, subtitle and
 * value, under a LinearLayoutCompat root. Instances come from inflate, which builds the tree and
 * forwards it to bind, or from bind called on an existing tree. bind looks up the three ids in
 * that order and throws a NullPointerException naming the first one that is absent.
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

public final class DropdownItemDoubleBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialTextView txtMain;

  @NonNull
  public final MaterialTextView txtSubtitle;

  @NonNull
  public final MaterialTextView txtValue;

  private DropdownItemDoubleBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialTextView txtMain, @NonNull MaterialTextView txtSubtitle,
      @NonNull MaterialTextView txtValue) {
    this.rootView = rootView;
    this.txtMain = txtMain;
    this.txtSubtitle = txtSubtitle;
    this.txtValue = txtValue;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownItemDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropdownItemDoubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, and attachToParent decides separately whether the
    // root is added to it.
    View root = inflater.inflate(R.layout.dropdown_item_double, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropdownItemDoubleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If txt_main is present but txt_subtitle is missing, id equals txt_subtitle at the break. The
    // message names it even when txt_value is missing too.
    missingId: {
      id = R.id.txt_main;
      MaterialTextView txtMain = ViewBindings.findChildViewById(rootView, id);
      if (txtMain == null) {
        break missingId;
      }

      id = R.id.txt_subtitle;
      MaterialTextView txtSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_value;
      MaterialTextView txtValue = ViewBindings.findChildViewById(rootView, id);
      if (txtValue == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups, so a non-LinearLayoutCompat root
      // throws ClassCastException only when every child was found.
      return new DropdownItemDoubleBinding((LinearLayoutCompat) rootView, txtMain, txtSubtitle,
          txtValue);
    }
    // Turns the int id of the failed lookup into its package:type/entry name; an unknown id throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
