/*
 * Binds the content_set_constraints layout, which holds seven labelled inputs, each a
 * TextInputLayout paired with an editor: age, angle, fix, hrms, number of samples, pdop and vrms.
 * inflate builds the tree from the layout resource and passes it to bind. bind looks up all
 * fourteen children below the root and constructs the binding only when every one of them is
 * present, otherwise it throws naming the first missing ID. Callers read and write values through
 * the editor fields and reach the surrounding labels through the TextInputLayout fields. getRoot
 * returns the LinearLayoutCompat that contains them all.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.cyratia.surveyor.R;

public final class ContentSetConstraintsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextInputLayout lblAge;

  @NonNull
  public final TextInputLayout lblAngle;

  @NonNull
  public final TextInputLayout lblFix;

  @NonNull
  public final TextInputLayout lblHrms;

  @NonNull
  public final TextInputLayout lblNumSamples;

  @NonNull
  public final TextInputLayout lblPdop;

  @NonNull
  public final TextInputLayout lblVrms;

  @NonNull
  public final TextInputEditText txtAge;

  @NonNull
  public final TextInputEditText txtAngle;

  /**
   * Unlike the other six editors, the fix field is an AppCompatAutoCompleteTextView, so it can
   * offer choices through an adapter; bind requires a view of that class under txt_fix.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView txtFix;

  @NonNull
  public final TextInputEditText txtHrms;

  @NonNull
  public final TextInputEditText txtNumSamples;

  @NonNull
  public final TextInputEditText txtPdop;

  @NonNull
  public final TextInputEditText txtVrms;

  /**
   * Only bind calls this, after all fourteen lookups returned non-null, so every field is set to a
   * real view for the binding's lifetime.
   */
  private ContentSetConstraintsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextInputLayout lblAge, @NonNull TextInputLayout lblAngle,
      @NonNull TextInputLayout lblFix, @NonNull TextInputLayout lblHrms,
      @NonNull TextInputLayout lblNumSamples, @NonNull TextInputLayout lblPdop,
      @NonNull TextInputLayout lblVrms, @NonNull TextInputEditText txtAge,
      @NonNull TextInputEditText txtAngle, @NonNull AppCompatAutoCompleteTextView txtFix,
      @NonNull TextInputEditText txtHrms, @NonNull TextInputEditText txtNumSamples,
      @NonNull TextInputEditText txtPdop, @NonNull TextInputEditText txtVrms) {
    this.rootView = rootView;
    this.lblAge = lblAge;
    this.lblAngle = lblAngle;
    this.lblFix = lblFix;
    this.lblHrms = lblHrms;
    this.lblNumSamples = lblNumSamples;
    this.lblPdop = lblPdop;
    this.lblVrms = lblVrms;
    this.txtAge = txtAge;
    this.txtAngle = txtAngle;
    this.txtFix = txtFix;
    this.txtHrms = txtHrms;
    this.txtNumSamples = txtNumSamples;
    this.txtPdop = txtPdop;
    this.txtVrms = txtVrms;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSetConstraintsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and without attaching, leaving placement and layout params to
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSetConstraintsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root, not the parent; the explicit addView
    // below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.content_set_constraints, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSetConstraintsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // The seven labels are checked first and then the seven editors. When a lookup yields null,
    // the break skips the constructor and id names that view for the exception.
    missingId: {
      id = R.id.lbl_age;
      // findChildViewById searches the children of rootView and their descendants, so a matching
      // ID on the root itself is not found; a wrong view class fails at this assignment with
      // ClassCastException.
      TextInputLayout lblAge = ViewBindings.findChildViewById(rootView, id);
      if (lblAge == null) {
        break missingId;
      }

      id = R.id.lbl_angle;
      TextInputLayout lblAngle = ViewBindings.findChildViewById(rootView, id);
      if (lblAngle == null) {
        break missingId;
      }

      id = R.id.lbl_fix;
      TextInputLayout lblFix = ViewBindings.findChildViewById(rootView, id);
      if (lblFix == null) {
        break missingId;
      }

      id = R.id.lbl_hrms;
      TextInputLayout lblHrms = ViewBindings.findChildViewById(rootView, id);
      if (lblHrms == null) {
        break missingId;
      }

      id = R.id.lbl_num_samples;
      TextInputLayout lblNumSamples = ViewBindings.findChildViewById(rootView, id);
      if (lblNumSamples == null) {
        break missingId;
      }

      id = R.id.lbl_pdop;
      TextInputLayout lblPdop = ViewBindings.findChildViewById(rootView, id);
      if (lblPdop == null) {
        break missingId;
      }

      id = R.id.lbl_vrms;
      TextInputLayout lblVrms = ViewBindings.findChildViewById(rootView, id);
      if (lblVrms == null) {
        break missingId;
      }

      id = R.id.txt_age;
      TextInputEditText txtAge = ViewBindings.findChildViewById(rootView, id);
      if (txtAge == null) {
        break missingId;
      }

      id = R.id.txt_angle;
      TextInputEditText txtAngle = ViewBindings.findChildViewById(rootView, id);
      if (txtAngle == null) {
        break missingId;
      }

      id = R.id.txt_fix;
      AppCompatAutoCompleteTextView txtFix = ViewBindings.findChildViewById(rootView, id);
      if (txtFix == null) {
        break missingId;
      }

      id = R.id.txt_hrms;
      TextInputEditText txtHrms = ViewBindings.findChildViewById(rootView, id);
      if (txtHrms == null) {
        break missingId;
      }

      id = R.id.txt_numSamples;
      TextInputEditText txtNumSamples = ViewBindings.findChildViewById(rootView, id);
      if (txtNumSamples == null) {
        break missingId;
      }

      id = R.id.txt_pdop;
      TextInputEditText txtPdop = ViewBindings.findChildViewById(rootView, id);
      if (txtPdop == null) {
        break missingId;
      }

      id = R.id.txt_vrms;
      TextInputEditText txtVrms = ViewBindings.findChildViewById(rootView, id);
      if (txtVrms == null) {
        break missingId;
      }

      // Reached only with every view present; casting the root requires the layout's top element
      // to be a LinearLayoutCompat.
      return new ContentSetConstraintsBinding((LinearLayoutCompat) rootView, lblAge, lblAngle,
          lblFix, lblHrms, lblNumSamples, lblPdop, lblVrms, txtAge, txtAngle, txtFix, txtHrms,
          txtNumSamples, txtPdop, txtVrms);
    }
    // Resolves the stored ID into its resource name so the error says which view is absent from
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
