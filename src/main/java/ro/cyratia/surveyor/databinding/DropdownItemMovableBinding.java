/*
 * Binds dropdown_item_movable, a LinearLayoutCompat row holding two AppCompatImageView children,
 * img_close and move_anchor, and the TextView lbl_item_text. The two inflate overloads build the
 * row and pass it to bind. bind resolves img_close, lbl_item_text and move_anchor in that order
 * and throws a NullPointerException with the first missing id's resource name; otherwise every
 * field of the result is non-null.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cyratia.surveyor.R;

public final class DropdownItemMovableBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final TextView lblItemText;

  @NonNull
  public final AppCompatImageView moveAnchor;

  private DropdownItemMovableBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView imgClose, @NonNull TextView lblItemText,
      @NonNull AppCompatImageView moveAnchor) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.lblItemText = lblItemText;
    this.moveAnchor = moveAnchor;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownItemMovableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropdownItemMovableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater takes layout params from the parent without attaching the root. A true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dropdown_item_movable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropdownItemMovableBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup sets id before searching, so if img_close is found but lbl_item_text is not, the
    // error names lbl_item_text even when move_anchor is also missing.
    missingId: {
      id = R.id.img_close;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.lbl_item_text;
      // The declared type is TextView, so any TextView subclass under lbl_item_text is accepted,
      // while a view of another class throws ClassCastException.
      TextView lblItemText = ViewBindings.findChildViewById(rootView, id);
      if (lblItemText == null) {
        break missingId;
      }

      id = R.id.move_anchor;
      AppCompatImageView moveAnchor = ViewBindings.findChildViewById(rootView, id);
      if (moveAnchor == null) {
        break missingId;
      }

      // The root cast comes after the lookups, so a wrong root type surfaces as ClassCastException
      // only once all three children were found.
      return new DropdownItemMovableBinding((LinearLayoutCompat) rootView, imgClose, lblItemText,
          moveAnchor);
    }
    // Converts the id left by the failed check into its resource name for the message; an id
    // missing from the resources throws Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
