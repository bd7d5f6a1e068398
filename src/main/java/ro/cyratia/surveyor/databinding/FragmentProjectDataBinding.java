/*
 * Binds fragment_project_data, a ConstraintLayout root with a FloatingActionButton for adding and
 * a RecyclerView item list. Either inflate overload creates the view tree and hands it to bind;
 * callers holding an existing view can call bind directly. bind requires both children and throws,
 * naming the first missing one, instead of returning a partial binding.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ro.cyratia.surveyor.R;

public final class FragmentProjectDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton btnAdd;

  @NonNull
  public final RecyclerView itemList;

  private FragmentProjectDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton btnAdd, @NonNull RecyclerView itemList) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.itemList = itemList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectDataBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with a null parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call; the flag is honoured by the explicit addView, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_project_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button is resolved first, so its ID is the one reported when both children are absent.
      id = R.id.btn_add;
      FloatingActionButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.item_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentProjectDataBinding((ConstraintLayout) rootView, btnAdd, itemList);
    }
    // Only a break reaches here. id then holds whichever lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
