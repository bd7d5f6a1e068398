/*
 * Binds the CSV template layout: a CoordinatorLayout root containing a floating add button, a
 * RecyclerView for columns, a toolbar, and a template-name input with its TextInputLayout.
 * Instances come from inflate, which passes the inflated root to bind, or from bind directly. bind
 * resolves the five children in a fixed order and throws naming the first one absent.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.cyratia.surveyor.R;

public final class FragmentCsvTemplateBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton btnAdd;

  @NonNull
  public final RecyclerView columnList;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextInputEditText txtTemplateName;

  /**
   * txtTemplateNameLabel is the TextInputLayout container and txtTemplateName is the edit field.
   * They are separate views, so hint and error display go through the container while the entered
   * text is read from the edit field.
   */
  @NonNull
  public final TextInputLayout txtTemplateNameLabel;

  private FragmentCsvTemplateBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton btnAdd, @NonNull RecyclerView columnList,
      @NonNull MaterialToolbar toolbar, @NonNull TextInputEditText txtTemplateName,
      @NonNull TextInputLayout txtTemplateNameLabel) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.columnList = columnList;
    this.toolbar = toolbar;
    this.txtTemplateName = txtTemplateName;
    this.txtTemplateNameLabel = txtTemplateNameLabel;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCsvTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCsvTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it shapes the root's LayoutParams; with attachToParent set to true,
    // it must not be null.
    View root = inflater.inflate(R.layout.fragment_csv_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCsvTemplateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_add;
      FloatingActionButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.column_list;
      // columnList is only located here; the binding does not set its adapter or layout manager.
      RecyclerView columnList = ViewBindings.findChildViewById(rootView, id);
      if (columnList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // R.id.toolbar is an app-wide id, but the search is limited to this root, so another
      // screen's toolbar cannot match.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_template_name;
      TextInputEditText txtTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (txtTemplateName == null) {
        break missingId;
      }

      id = R.id.txt_template_name_label;
      TextInputLayout txtTemplateNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtTemplateNameLabel == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; otherwise this cast throws ClassCastException after
      // all lookups have passed.
      return new FragmentCsvTemplateBinding((CoordinatorLayout) rootView, btnAdd, columnList,
          toolbar, txtTemplateName, txtTemplateNameLabel);
    }
    // The message carries the qualified name of the first missing id; for example, it names the
    // column list if both the column list and the toolbar are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
