/*
 * Holds direct, typed references to the views of the add-points-on-line layout, so callers can
 * reach them without repeated id lookups. A caller gets an instance from inflate, which inflates
 * the layout and hands its root to bind, or calls bind on a view it already has. bind looks up the
 * twenty-three child views by id, in field order, and either passes them all to the private
 * constructor or throws naming the first absent id. The references are final, so an instance
 * describes one fixed view tree, and a freshly inflated tree needs a new binding.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import ro.cyratia.surveyor.R;

public final class FragmentAddPointsOnLineBinding implements ViewBinding {
  /**
   * This is the layout root passed to bind; it is exposed only through getRoot, which returns it
   * typed as a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The views with suffix 1 and 2 form two parallel sets: each has an add button, a position and a
   * target select button, a name text, X, Y and Z inputs and a details container, so code that
   * handles one set must be mirrored for the other.
   */
  @NonNull
  public final MaterialButton btnAdd1;

  @NonNull
  public final MaterialButton btnAdd2;

  @NonNull
  public final MaterialButton btnSelectPosition1;

  @NonNull
  public final MaterialButton btnSelectPosition2;

  @NonNull
  public final MaterialButton btnSelectTarget1;

  @NonNull
  public final MaterialButton btnSelectTarget2;

  @NonNull
  public final MaterialSwitch chkExtend;

  @NonNull
  public final TextInputLayout lblNamePrefix;

  @NonNull
  public final LinearLayoutCompat lytP1Details;

  @NonNull
  public final LinearLayoutCompat lytP2Details;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final TextInputEditText txtInterval;

  @NonNull
  public final TextInputEditText txtNamePrefix;

  @NonNull
  public final TextInputEditText txtNumberOfPoints;

  @NonNull
  public final TextInputEditText txtOffset;

  @NonNull
  public final MaterialTextView txtP1Name;

  @NonNull
  public final TextInputEditText txtP1X;

  @NonNull
  public final TextInputEditText txtP1Y;

  @NonNull
  public final TextInputEditText txtP1Z;

  @NonNull
  public final MaterialTextView txtP2Name;

  @NonNull
  public final TextInputEditText txtP2X;

  @NonNull
  public final TextInputEditText txtP2Y;

  @NonNull
  public final TextInputEditText txtP2Z;

  /**
   * Only stores its arguments; nothing is checked here because bind has already rejected nulls.
   */
  private FragmentAddPointsOnLineBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnAdd1, @NonNull MaterialButton btnAdd2,
      @NonNull MaterialButton btnSelectPosition1, @NonNull MaterialButton btnSelectPosition2,
      @NonNull MaterialButton btnSelectTarget1, @NonNull MaterialButton btnSelectTarget2,
      @NonNull MaterialSwitch chkExtend, @NonNull TextInputLayout lblNamePrefix,
      @NonNull LinearLayoutCompat lytP1Details, @NonNull LinearLayoutCompat lytP2Details,
      @NonNull MaterialToolbar topAppBar, @NonNull TextInputEditText txtInterval,
      @NonNull TextInputEditText txtNamePrefix, @NonNull TextInputEditText txtNumberOfPoints,
      @NonNull TextInputEditText txtOffset, @NonNull MaterialTextView txtP1Name,
      @NonNull TextInputEditText txtP1X, @NonNull TextInputEditText txtP1Y,
      @NonNull TextInputEditText txtP1Z, @NonNull MaterialTextView txtP2Name,
      @NonNull TextInputEditText txtP2X, @NonNull TextInputEditText txtP2Y,
      @NonNull TextInputEditText txtP2Z) {
    this.rootView = rootView;
    this.btnAdd1 = btnAdd1;
    this.btnAdd2 = btnAdd2;
    this.btnSelectPosition1 = btnSelectPosition1;
    this.btnSelectPosition2 = btnSelectPosition2;
    this.btnSelectTarget1 = btnSelectTarget1;
    this.btnSelectTarget2 = btnSelectTarget2;
    this.chkExtend = chkExtend;
    this.lblNamePrefix = lblNamePrefix;
    this.lytP1Details = lytP1Details;
    this.lytP2Details = lytP2Details;
    this.topAppBar = topAppBar;
    this.txtInterval = txtInterval;
    this.txtNamePrefix = txtNamePrefix;
    this.txtNumberOfPoints = txtNumberOfPoints;
    this.txtOffset = txtOffset;
    this.txtP1Name = txtP1Name;
    this.txtP1X = txtP1X;
    this.txtP1Y = txtP1Y;
    this.txtP1Z = txtP1Z;
    this.txtP2Name = txtP2Name;
    this.txtP2X = txtP2X;
    this.txtP2Y = txtP2Y;
    this.txtP2Z = txtP2Z;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddPointsOnLineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build LayoutParams for the root, so the
    // root's layout attributes from the layout file are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddPointsOnLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent build the root's LayoutParams, while
    // the call still returns the layout root itself rather than the parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_add_points_on_line, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddPointsOnLineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is declared outside the labeled block so it stays readable after a break, and every break
    // follows an assignment, so id is always set when the message is built.
    missingId: {
      id = R.id.btn_add1;
      // findChildViewById searches beneath rootView and returns null when no view there has this
      // id. If a view with this id has another class, this assignment throws ClassCastException
      // instead of reaching the missing-view message.
      MaterialButton btnAdd1 = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd1 == null) {
        break missingId;
      }

      id = R.id.btn_add2;
      MaterialButton btnAdd2 = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd2 == null) {
        break missingId;
      }

      id = R.id.btn_select_position1;
      MaterialButton btnSelectPosition1 = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectPosition1 == null) {
        break missingId;
      }

      id = R.id.btn_select_position2;
      MaterialButton btnSelectPosition2 = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectPosition2 == null) {
        break missingId;
      }

      id = R.id.btn_select_target1;
      MaterialButton btnSelectTarget1 = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectTarget1 == null) {
        break missingId;
      }

      id = R.id.btn_select_target2;
      MaterialButton btnSelectTarget2 = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectTarget2 == null) {
        break missingId;
      }

      id = R.id.chk_extend;
      MaterialSwitch chkExtend = ViewBindings.findChildViewById(rootView, id);
      if (chkExtend == null) {
        break missingId;
      }

      id = R.id.lbl_name_prefix;
      TextInputLayout lblNamePrefix = ViewBindings.findChildViewById(rootView, id);
      if (lblNamePrefix == null) {
        break missingId;
      }

      id = R.id.lyt_p1_details;
      LinearLayoutCompat lytP1Details = ViewBindings.findChildViewById(rootView, id);
      if (lytP1Details == null) {
        break missingId;
      }

      id = R.id.lyt_p2_details;
      LinearLayoutCompat lytP2Details = ViewBindings.findChildViewById(rootView, id);
      if (lytP2Details == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.txt_interval;
      TextInputEditText txtInterval = ViewBindings.findChildViewById(rootView, id);
      if (txtInterval == null) {
        break missingId;
      }

      id = R.id.txt_name_prefix;
      TextInputEditText txtNamePrefix = ViewBindings.findChildViewById(rootView, id);
      if (txtNamePrefix == null) {
        break missingId;
      }

      id = R.id.txt_number_of_points;
      TextInputEditText txtNumberOfPoints = ViewBindings.findChildViewById(rootView, id);
      if (txtNumberOfPoints == null) {
        break missingId;
      }

      id = R.id.txt_offset;
      TextInputEditText txtOffset = ViewBindings.findChildViewById(rootView, id);
      if (txtOffset == null) {
        break missingId;
      }

      id = R.id.txt_p1_name;
      MaterialTextView txtP1Name = ViewBindings.findChildViewById(rootView, id);
      if (txtP1Name == null) {
        break missingId;
      }

      id = R.id.txt_p1_x;
      TextInputEditText txtP1X = ViewBindings.findChildViewById(rootView, id);
      if (txtP1X == null) {
        break missingId;
      }

      id = R.id.txt_p1_y;
      TextInputEditText txtP1Y = ViewBindings.findChildViewById(rootView, id);
      if (txtP1Y == null) {
        break missingId;
      }

      id = R.id.txt_p1_z;
      TextInputEditText txtP1Z = ViewBindings.findChildViewById(rootView, id);
      if (txtP1Z == null) {
        break missingId;
      }

      id = R.id.txt_p2_name;
      MaterialTextView txtP2Name = ViewBindings.findChildViewById(rootView, id);
      if (txtP2Name == null) {
        break missingId;
      }

      id = R.id.txt_p2_x;
      TextInputEditText txtP2X = ViewBindings.findChildViewById(rootView, id);
      if (txtP2X == null) {
        break missingId;
      }

      id = R.id.txt_p2_y;
      TextInputEditText txtP2Y = ViewBindings.findChildViewById(rootView, id);
      if (txtP2Y == null) {
        break missingId;
      }

      id = R.id.txt_p2_z;
      TextInputEditText txtP2Z = ViewBindings.findChildViewById(rootView, id);
      if (txtP2Z == null) {
        break missingId;
      }

      // The root must itself be a CoordinatorLayout; otherwise this cast throws ClassCastException
      // even after all the children were found.
      return new FragmentAddPointsOnLineBinding((CoordinatorLayout) rootView, btnAdd1, btnAdd2,
          btnSelectPosition1, btnSelectPosition2, btnSelectTarget1, btnSelectTarget2, chkExtend,
          lblNamePrefix, lytP1Details, lytP2Details, topAppBar, txtInterval, txtNamePrefix,
          txtNumberOfPoints, txtOffset, txtP1Name, txtP1X, txtP1Y, txtP1Z, txtP2Name, txtP2X, txtP2Y,
          txtP2Z);
    }
    // getResourceName turns the numeric id into its qualified package:type/entry name, so the
    // message can be read.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
