/*
 * Holds typed references to the views of the activity_signup layout, so a screen can reach its
 * request button, five TextInputLayout wrappers, five TextInputEditText fields, progress indicator
 * and toolbar without doing its own lookups. Both inflate overloads turn the layout resource into
 * a view tree and pass it to bind. bind finds each required child by id and builds the immutable
 * holder through the private constructor. The caller then installs the CoordinatorLayout from
 * getRoot as content. If the layout lacks any of the thirteen ids, bind throws instead of
 * returning a partial holder.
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
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.cyratia.surveyor.R;

public final class ActivitySignupBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reachable only through getRoot; its declared type is the one bind
   * casts the root view to.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnSignupRequest;

  @NonNull
  public final TextInputLayout lblSignupEmail;

  @NonNull
  public final TextInputLayout lblSignupName;

  @NonNull
  public final TextInputLayout lblSignupPassword;

  @NonNull
  public final TextInputLayout lblSignupPassword2;

  @NonNull
  public final TextInputLayout lblSignupPhone;

  @NonNull
  public final LinearProgressIndicator progressBarSignup;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextInputEditText txtSignupEmail;

  @NonNull
  public final TextInputEditText txtSignupName;

  @NonNull
  public final TextInputEditText txtSignupPassword;

  @NonNull
  public final TextInputEditText txtSignupPassword2;

  @NonNull
  public final TextInputEditText txtSignupPhone;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private ActivitySignupBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnSignupRequest, @NonNull TextInputLayout lblSignupEmail,
      @NonNull TextInputLayout lblSignupName, @NonNull TextInputLayout lblSignupPassword,
      @NonNull TextInputLayout lblSignupPassword2, @NonNull TextInputLayout lblSignupPhone,
      @NonNull LinearProgressIndicator progressBarSignup, @NonNull MaterialToolbar toolbar,
      @NonNull TextInputEditText txtSignupEmail, @NonNull TextInputEditText txtSignupName,
      @NonNull TextInputEditText txtSignupPassword, @NonNull TextInputEditText txtSignupPassword2,
      @NonNull TextInputEditText txtSignupPhone) {
    this.rootView = rootView;
    this.btnSignupRequest = btnSignupRequest;
    this.lblSignupEmail = lblSignupEmail;
    this.lblSignupName = lblSignupName;
    this.lblSignupPassword = lblSignupPassword;
    this.lblSignupPassword2 = lblSignupPassword2;
    this.lblSignupPhone = lblSignupPhone;
    this.progressBarSignup = progressBarSignup;
    this.toolbar = toolbar;
    this.txtSignupEmail = txtSignupEmail;
    this.txtSignupName = txtSignupName;
    this.txtSignupPassword = txtSignupPassword;
    this.txtSignupPassword2 = txtSignupPassword2;
    this.txtSignupPhone = txtSignupPhone;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout params declared on the XML root are not resolved against
   * any container; use the three-argument form when the future parent is known.
   */
  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root rather than
    // the parent, which is what bind needs. A non-null parent still supplies LayoutParams for that
    // root.
    View root = inflater.inflate(R.layout.activity_signup, parent, false);
    // Passing true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks views up in the order they are declared, and the first one missing ends the search. If
   * both txt_signup_email and txt_signup_phone were absent, only txt_signup_email would be named
   * in the error.
   */
  @NonNull
  public static ActivitySignupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_signup_request;
      // findChildViewById searches the views below rootView, not rootView itself. A view found
      // with an incompatible class fails on this typed assignment with ClassCastException before
      // the null check is reached.
      MaterialButton btnSignupRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnSignupRequest == null) {
        break missingId;
      }

      id = R.id.lbl_signup_email;
      TextInputLayout lblSignupEmail = ViewBindings.findChildViewById(rootView, id);
      if (lblSignupEmail == null) {
        break missingId;
      }

      id = R.id.lbl_signup_name;
      TextInputLayout lblSignupName = ViewBindings.findChildViewById(rootView, id);
      if (lblSignupName == null) {
        break missingId;
      }

      id = R.id.lbl_signup_password;
      TextInputLayout lblSignupPassword = ViewBindings.findChildViewById(rootView, id);
      if (lblSignupPassword == null) {
        break missingId;
      }

      id = R.id.lbl_signup_password2;
      TextInputLayout lblSignupPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (lblSignupPassword2 == null) {
        break missingId;
      }

      id = R.id.lbl_signup_phone;
      TextInputLayout lblSignupPhone = ViewBindings.findChildViewById(rootView, id);
      if (lblSignupPhone == null) {
        break missingId;
      }

      id = R.id.progress_bar_signup;
      LinearProgressIndicator progressBarSignup = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSignup == null) {
        break missingId;
      }

      // ActivityWebViewBinding looks up the same R.id.toolbar; each lookup runs inside its own
      // tree, so sharing the id between layouts does not clash.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_signup_email;
      TextInputEditText txtSignupEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtSignupEmail == null) {
        break missingId;
      }

      id = R.id.txt_signup_name;
      TextInputEditText txtSignupName = ViewBindings.findChildViewById(rootView, id);
      if (txtSignupName == null) {
        break missingId;
      }

      id = R.id.txt_signup_password;
      TextInputEditText txtSignupPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtSignupPassword == null) {
        break missingId;
      }

      id = R.id.txt_signup_password2;
      TextInputEditText txtSignupPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (txtSignupPassword2 == null) {
        break missingId;
      }

      id = R.id.txt_signup_phone;
      TextInputEditText txtSignupPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtSignupPhone == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed. The cast requires the layout root to be a
      // CoordinatorLayout, or a ClassCastException is thrown.
      return new ActivitySignupBinding((CoordinatorLayout) rootView, btnSignupRequest,
          lblSignupEmail, lblSignupName, lblSignupPassword, lblSignupPassword2, lblSignupPhone,
          progressBarSignup, toolbar, txtSignupEmail, txtSignupName, txtSignupPassword,
          txtSignupPassword2, txtSignupPhone);
    }
    // Converts the numeric id into its full resource name, for example
    // ro.cyratia.surveyor:id/txt_signup_phone, so the message identifies the view instead of
    // showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means callers never receive a holder with an
    // empty field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
