/*
 * Inflates or wraps the fragment_device_setup_detail layout and keeps typed references to its
 * settings RecyclerView and its MaterialToolbar under a CoordinatorLayout root. Both inflate
 * overloads finish in bind. bind looks up each required child by ID and builds the holder only
 * when every one is present, so callers get either a complete binding or an exception.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import ro.cyratia.surveyor.R;

public final class FragmentDeviceSetupDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView rcvSettings;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentDeviceSetupDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView rcvSettings, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.rcvSettings = rcvSettings;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceSetupDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false leaves the tree detached, so the caller must place getRoot()
    // into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceSetupDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. This way parent only supplies layout parameters,
    // and bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_device_setup_detail, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceSetupDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup so that after a break it still holds the ID that
      // failed. For example, if rcv_settings is found but toolbar is missing, the message names
      // toolbar.
      id = R.id.rcv_settings;
      RecyclerView rcvSettings = ViewBindings.findChildViewById(rootView, id);
      if (rcvSettings == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a CoordinatorLayout.
      return new FragmentDeviceSetupDetailBinding((CoordinatorLayout) rootView, rcvSettings,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
