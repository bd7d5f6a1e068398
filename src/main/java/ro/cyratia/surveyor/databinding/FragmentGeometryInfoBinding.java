/*
 * Binds fragment_geometry_info, a LinearLayoutCompat root with delete and save buttons, close and
 * icon images, a RecyclerView of items and a name label. bind checks six IDs in a fixed order
 * inside a labelled block. A full pass constructs the binding, and any miss breaks out to one
 * shared error path. Both inflate overloads go through bind, so the same checks apply whether the
 * view was freshly inflated or supplied by the caller.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ro.cyratia.surveyor.R;

public final class FragmentGeometryInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgIcon;

  @NonNull
  public final RecyclerView listItems;

  @NonNull
  public final MaterialTextView txtName;

  /**
   * Only bind calls this constructor, and by then it has confirmed that every argument is
   * non-null.
   */
  private FragmentGeometryInfoBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Button btnDelete, @NonNull Button btnSave, @NonNull AppCompatImageView imgClose,
      @NonNull AppCompatImageView imgIcon, @NonNull RecyclerView listItems,
      @NonNull MaterialTextView txtName) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.imgClose = imgClose;
    this.imgIcon = imgIcon;
    this.listItems = listItems;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGeometryInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeometryInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout parameters here, because attaching is
    // decided separately below.
    View root = inflater.inflate(R.layout.fragment_geometry_info, parent, false);
    // This requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGeometryInfoBinding bind(@NonNull View rootView) {
    int id;
    // Inside the block, every path either returns or breaks. The code after it therefore runs only
    // when a lookup fails, so the six checks share one throw.
    missingId: {
      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.img_close;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_icon;
      AppCompatImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.list_items;
      RecyclerView listItems = ViewBindings.findChildViewById(rootView, id);
      if (listItems == null) {
        break missingId;
      }

      // txt_name is checked last, so it is reported only when the other five IDs were found.
      id = R.id.txt_name;
      MaterialTextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws ClassCastException.
      return new FragmentGeometryInfoBinding((LinearLayoutCompat) rootView, btnDelete, btnSave,
          imgClose, imgIcon, listItems, txtName);
    }
    // id still holds the failed lookup's ID, and getResourceName turns it into a readable
    // package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
