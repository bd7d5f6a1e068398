/*
 * Binds the device-setup layout, a NestedScrollView root that contains one RecyclerView of
 * settings; bind finds that list or throws with its id.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cyratia.surveyor.R;

public final class FragmentDeviceSetupBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * rcvSettings is the only child bound, so callers reach any other view through getRoot.
   */
  @NonNull
  public final RecyclerView rcvSettings;

  private FragmentDeviceSetupBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView rcvSettings) {
    this.rootView = rootView;
    this.rcvSettings = rcvSettings;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides LayoutParams for the root; attachToParent set to true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_device_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceSetupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.rcv_settings;
      // The result is null when no view beneath rootView has this id, which sends control to the
      // exception below.
      RecyclerView rcvSettings = ViewBindings.findChildViewById(rootView, id);
      if (rcvSettings == null) {
        break missingId;
      }

      // The root must itself be a NestedScrollView, or this cast throws ClassCastException.
      return new FragmentDeviceSetupBinding((NestedScrollView) rootView, rcvSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
