/*
 * Binds fragment_parallel_detatch, a CoordinatorLayout root with buttons to select points and a
 * source, a top app bar, two text labels and two input fields for a name and a new area. bind
 * walks seven required IDs inside one labelled block and stops at the first that cannot be found.
 * A complete pass builds the binding, and a miss jumps to a single throw that names the absent
 * view. Both inflate overloads feed their tree into bind, so freshly inflated and caller-supplied
 * views get identical checks.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import ro.cyratia.surveyor.R;

public final class FragmentParallelDetatchBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnSelectPoints;

  @NonNull
  public final MaterialButton btnSelectSource;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final MaterialTextView txtBase;

  @NonNull
  public final TextInputEditText txtName;

  @NonNull
  public final TextInputEditText txtNewArea;

  @NonNull
  public final MaterialTextView txtSourceName;

  /**
   * Only bind calls this private constructor, after every lookup has returned a view.
   */
  private FragmentParallelDetatchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnSelectPoints, @NonNull MaterialButton btnSelectSource,
      @NonNull MaterialToolbar topAppBar, @NonNull MaterialTextView txtBase,
      @NonNull TextInputEditText txtName, @NonNull TextInputEditText txtNewArea,
      @NonNull MaterialTextView txtSourceName) {
    this.rootView = rootView;
    this.btnSelectPoints = btnSelectPoints;
    this.btnSelectSource = btnSelectSource;
    this.topAppBar = topAppBar;
    this.txtBase = txtBase;
    this.txtName = txtName;
    this.txtNewArea = txtNewArea;
    this.txtSourceName = txtSourceName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParallelDetatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParallelDetatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here. Passing false keeps the returned view the
    // layout root, which bind then needs.
    View root = inflater.inflate(R.layout.fragment_parallel_detatch, parent, false);
    if (attachToParent) {
      // This runs only when asked to attach, and it needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParallelDetatchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step first stores the ID in id, so a break carries the failing ID to the message
      // code.
      id = R.id.btn_select_points;
      MaterialButton btnSelectPoints = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectPoints == null) {
        break missingId;
      }

      id = R.id.btn_select_source;
      MaterialButton btnSelectSource = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectSource == null) {
        break missingId;
      }

      // This ID is camelCase, unlike the others, so the reported resource name ends in topAppBar.
      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.txt_base;
      MaterialTextView txtBase = ViewBindings.findChildViewById(rootView, id);
      if (txtBase == null) {
        break missingId;
      }

      // txt_name and txt_new_area are checked in sequence. If both are missing, only txt_name
      // appears in the message.
      id = R.id.txt_name;
      TextInputEditText txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txt_new_area;
      TextInputEditText txtNewArea = ViewBindings.findChildViewById(rootView, id);
      if (txtNewArea == null) {
        break missingId;
      }

      id = R.id.txt_source_name;
      MaterialTextView txtSourceName = ViewBindings.findChildViewById(rootView, id);
      if (txtSourceName == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a CoordinatorLayout.
      return new FragmentParallelDetatchBinding((CoordinatorLayout) rootView, btnSelectPoints,
          btnSelectSource, topAppBar, txtBase, txtName, txtNewArea, txtSourceName);
    }
    // This line is reached only via a break; getResourceName converts the stored ID into a
    // package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
