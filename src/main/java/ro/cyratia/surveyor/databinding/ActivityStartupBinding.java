/*
 * Gives typed access to the activity_startup layout, which combines splash texts (title, status,
 * version) with a login form. The form consists of a LinearLayoutCompat container, two labelled
 * input fields, a progress indicator and three buttons. inflate creates the tree and delegates to
 * bind, which resolves all twelve ids before constructing the holder, so a returned instance has
 * every field filled. getRoot returns the ConstraintLayout that the activity shows.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import ro.cyratia.surveyor.R;

public final class ActivityStartupBinding implements ViewBinding {
  /**
   * Kept private; callers reach the root only through getRoot, typed as the ConstraintLayout that
   * bind casts to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnForgotPass;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialButton btnSignup;

  /**
   * The container holding the login inputs, exposed so the whole form can be handled as one view,
   * separate from its children.
   */
  @NonNull
  public final LinearLayoutCompat layoutLoginForm;

  @NonNull
  public final TextInputLayout lblLoginEmail;

  @NonNull
  public final TextInputLayout lblLoginPassword;

  @NonNull
  public final LinearProgressIndicator progressBarLogin;

  @NonNull
  public final TextInputEditText txtLoginEmail;

  @NonNull
  public final TextInputEditText txtLoginPassword;

  @NonNull
  public final MaterialTextView txtSplashStatus;

  @NonNull
  public final MaterialTextView txtSplashTitle;

  @NonNull
  public final MaterialTextView txtSplashVersion;

  /**
   * Only bind calls this, and only after all twelve views have been found.
   */
  private ActivityStartupBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnForgotPass, @NonNull MaterialButton btnLogin,
      @NonNull MaterialButton btnSignup, @NonNull LinearLayoutCompat layoutLoginForm,
      @NonNull TextInputLayout lblLoginEmail, @NonNull TextInputLayout lblLoginPassword,
      @NonNull LinearProgressIndicator progressBarLogin, @NonNull TextInputEditText txtLoginEmail,
      @NonNull TextInputEditText txtLoginPassword, @NonNull MaterialTextView txtSplashStatus,
      @NonNull MaterialTextView txtSplashTitle, @NonNull MaterialTextView txtSplashVersion) {
    this.rootView = rootView;
    this.btnForgotPass = btnForgotPass;
    this.btnLogin = btnLogin;
    this.btnSignup = btnSignup;
    this.layoutLoginForm = layoutLoginForm;
    this.lblLoginEmail = lblLoginEmail;
    this.lblLoginPassword = lblLoginPassword;
    this.progressBarLogin = progressBarLogin;
    this.txtLoginEmail = txtLoginEmail;
    this.txtLoginPassword = txtLoginPassword;
    this.txtSplashStatus = txtSplashStatus;
    this.txtSplashTitle = txtSplashTitle;
    this.txtSplashVersion = txtSplashVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartupBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout params written on the XML root are dropped by the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the returned view as the layout root; attaching is done separately
    // below, so bind always receives the startup layout and never the parent.
    View root = inflater.inflate(R.layout.activity_startup, parent, false);
    // A true flag with a null parent fails at addView, so attachToParent is only valid together
    // with a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is checked in declaration order, from btn_forgot_pass through txt_splash_version, and
   * the first absent one is the one reported. A view present with a mismatched class fails its
   * typed assignment with ClassCastException.
   */
  @NonNull
  public static ActivityStartupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_forgot_pass;
      MaterialButton btnForgotPass = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPass == null) {
        break missingId;
      }

      id = R.id.btn_login;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_signup;
      MaterialButton btnSignup = ViewBindings.findChildViewById(rootView, id);
      if (btnSignup == null) {
        break missingId;
      }

      id = R.id.layout_login_form;
      LinearLayoutCompat layoutLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginForm == null) {
        break missingId;
      }

      id = R.id.lbl_login_email;
      TextInputLayout lblLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (lblLoginEmail == null) {
        break missingId;
      }

      id = R.id.lbl_login_password;
      TextInputLayout lblLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (lblLoginPassword == null) {
        break missingId;
      }

      id = R.id.progress_bar_login;
      LinearProgressIndicator progressBarLogin = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLogin == null) {
        break missingId;
      }

      id = R.id.txt_login_email;
      TextInputEditText txtLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginEmail == null) {
        break missingId;
      }

      id = R.id.txt_login_password;
      TextInputEditText txtLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginPassword == null) {
        break missingId;
      }

      id = R.id.txt_splash_status;
      MaterialTextView txtSplashStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtSplashStatus == null) {
        break missingId;
      }

      id = R.id.txt_splash_title;
      MaterialTextView txtSplashTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSplashTitle == null) {
        break missingId;
      }

      id = R.id.txt_splash_version;
      MaterialTextView txtSplashVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtSplashVersion == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; a different layout root
      // throws ClassCastException here even though every child was found.
      return new ActivityStartupBinding((ConstraintLayout) rootView, btnForgotPass, btnLogin,
          btnSignup, layoutLoginForm, lblLoginEmail, lblLoginPassword, progressBarLogin,
          txtLoginEmail, txtLoginPassword, txtSplashStatus, txtSplashTitle, txtSplashVersion);
    }
    // getResourceName produces package:type/name text, such as ro.cyratia.surveyor:id/btn_login,
    // for the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
