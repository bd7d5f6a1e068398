/*
 * Binds the content_set_password layout, which holds a warning icon and a labelled password input.
 * Unlike the other layouts, its root is a plain LinearLayout, and that same root also serves as
 * layoutPassword. inflate builds the tree and bind resolves the icon, the label and the editor
 * beneath the root, throwing with the missing view's ID if any of the three is absent.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.cyratia.surveyor.R;

public final class ContentSetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView iconWarning;

  /**
   * Holds the same object as rootView, because bind fills it by casting the root rather than by
   * searching for a child.
   */
  @NonNull
  public final LinearLayout layoutPassword;

  @NonNull
  public final TextInputLayout lblLoginPassword;

  @NonNull
  public final TextInputEditText txtLoginPassword;

  private ContentSetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView iconWarning, @NonNull LinearLayout layoutPassword,
      @NonNull TextInputLayout lblLoginPassword, @NonNull TextInputEditText txtLoginPassword) {
    this.rootView = rootView;
    this.iconWarning = iconWarning;
    this.layoutPassword = layoutPassword;
    this.lblLoginPassword = lblLoginPassword;
    this.txtLoginPassword = txtLoginPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_set_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSetPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.icon_warning;
      // findChildViewById only searches below the root, so the icon must be a descendant of the
      // top element and must be an AppCompatImageView.
      AppCompatImageView iconWarning = ViewBindings.findChildViewById(rootView, id);
      if (iconWarning == null) {
        break missingId;
      }

      // The root view itself is the password layout.
      LinearLayout layoutPassword = (LinearLayout) rootView;

      id = R.id.lbl_login_password;
      TextInputLayout lblLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (lblLoginPassword == null) {
        break missingId;
      }

      id = R.id.txt_login_password;
      TextInputEditText txtLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginPassword == null) {
        break missingId;
      }

      // The root is cast twice, once for rootView and once for layoutPassword; a non-LinearLayout
      // root would already have failed at the earlier cast.
      return new ContentSetPasswordBinding((LinearLayout) rootView, iconWarning, layoutPassword,
          lblLoginPassword, txtLoginPassword);
    }
    // Reports the first missing view among icon, label and editor, in that order, by its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
