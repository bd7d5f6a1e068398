/*
 * Binds the device-connect layout: a CoordinatorLayout root with a refresh button, a RecyclerView
 * for the device list, a linear progress indicator and a toolbar. inflate hands the inflated root
 * to bind. bind resolves the four children in a fixed order and either builds the binding or
 * throws naming the first missing id.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import ro.cyratia.surveyor.R;

public final class FragmentDeviceConnectBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton btnRefresh;

  @NonNull
  public final RecyclerView layoutDeviceList;

  /**
   * progressBar is only held here; showing or hiding it is left to callers.
   */
  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentDeviceConnectBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton btnRefresh, @NonNull RecyclerView layoutDeviceList,
      @NonNull LinearProgressIndicator progressBar, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.layoutDeviceList = layoutDeviceList;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is non-null, it supplies the root's LayoutParams. The root is attached
    // separately so that bind gets the layout root, and attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_device_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceConnectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_refresh;
      // Returns null if no view beneath rootView has this id; a view of another class with this id
      // throws ClassCastException here.
      FloatingActionButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.layout_device_list;
      RecyclerView layoutDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceList == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or the cast fails.
      return new FragmentDeviceConnectBinding((CoordinatorLayout) rootView, btnRefresh,
          layoutDeviceList, progressBar, toolbar);
    }
    // For example, if only the progress bar is absent, the first two lookups pass and the message
    // names progress_bar in its qualified form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
