/*
 * Binds fragment_project_select, a CoordinatorLayout root with an add-project button, a Chip, a
 * RecyclerView for the project list, a linear progress indicator and a toolbar. bind resolves the
 * five children in a fixed order and constructs the binding only after all five are found. Any
 * miss leaves the labelled block and throws with the missing resource name. Both inflate overloads
 * end in bind, so inflating and binding an existing view enforce the same requirements.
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
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import ro.cyratia.surveyor.R;

public final class FragmentProjectSelectBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton btnAddProject;

  @NonNull
  public final Chip chipGroupButton;

  @NonNull
  public final RecyclerView layoutProjectList;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * This private constructor is reached only from bind, after the five lookups succeed.
   */
  private FragmentProjectSelectBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton btnAddProject, @NonNull Chip chipGroupButton,
      @NonNull RecyclerView layoutProjectList, @NonNull LinearProgressIndicator progressBar,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnAddProject = btnAddProject;
    this.chipGroupButton = chipGroupButton;
    this.layoutProjectList = layoutProjectList;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the returned view is the layout root even when parent is given; the later
    // addView does the attaching.
    View root = inflater.inflate(R.layout.fragment_project_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order is btn_add_project, chip_group_button, layout_project_list, progress_bar, toolbar.
      // For example, if the chip and the toolbar are both missing, the chip is reported because it
      // is checked second.
      id = R.id.btn_add_project;
      FloatingActionButton btnAddProject = ViewBindings.findChildViewById(rootView, id);
      if (btnAddProject == null) {
        break missingId;
      }

      id = R.id.chip_group_button;
      Chip chipGroupButton = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupButton == null) {
        break missingId;
      }

      id = R.id.layout_project_list;
      RecyclerView layoutProjectList = ViewBindings.findChildViewById(rootView, id);
      if (layoutProjectList == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // toolbar is the final check, so reaching the constructor means all five views exist.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a CoordinatorLayout.
      return new FragmentProjectSelectBinding((CoordinatorLayout) rootView, btnAddProject,
          chipGroupButton, layoutProjectList, progressBar, toolbar);
    }
    // getResourceName maps the failing numeric ID to its package:type/name form for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
