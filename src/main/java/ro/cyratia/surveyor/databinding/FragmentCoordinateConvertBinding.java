/*
 * Binds the coordinate-convert layout, whose LinearLayoutCompat root holds a cancel image, a
 * projection input and two sets of X, Y and Z inputs suffixed 1 and 2. inflate inflates the layout
 * and passes its root to bind. bind looks up the eight children in a fixed order and either builds
 * the binding or throws naming the first absent id. Fields are final, so one instance serves one
 * view tree.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import ro.cyratia.surveyor.R;

public final class FragmentCoordinateConvertBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * btnCancel is an AppCompatImageView, not a button class, so the layout must declare an image
   * view with this id for bind to succeed.
   */
  @NonNull
  public final AppCompatImageView btnCancel;

  @NonNull
  public final TextInputEditText txtP1X;

  @NonNull
  public final TextInputEditText txtP1Y;

  @NonNull
  public final TextInputEditText txtP1Z;

  @NonNull
  public final TextInputEditText txtP2X;

  @NonNull
  public final TextInputEditText txtP2Y;

  @NonNull
  public final TextInputEditText txtP2Z;

  @NonNull
  public final TextInputEditText txtProjection;

  private FragmentCoordinateConvertBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView btnCancel, @NonNull TextInputEditText txtP1X,
      @NonNull TextInputEditText txtP1Y, @NonNull TextInputEditText txtP1Z,
      @NonNull TextInputEditText txtP2X, @NonNull TextInputEditText txtP2Y,
      @NonNull TextInputEditText txtP2Z, @NonNull TextInputEditText txtProjection) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.txtP1X = txtP1X;
    this.txtP1Y = txtP1Y;
    this.txtP1Z = txtP1Z;
    this.txtP2X = txtP2X;
    this.txtP2Y = txtP2Y;
    this.txtP2Z = txtP2Z;
    this.txtProjection = txtProjection;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoordinateConvertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoordinateConvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies the root's LayoutParams. Attachment happens separately so that bind
    // receives the layout root, and attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_coordinate_convert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoordinateConvertBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      // Searches beneath rootView; the result is null when the id is absent, and a
      // ClassCastException is thrown when the view there is not an AppCompatImageView.
      AppCompatImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // The add-points-on-line binding uses the same R.id.txt_p1_x, but the lookup stays correct
      // because it searches only this root's tree.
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

      // This lookup is checked last, so if the projection input and an earlier field are both
      // absent, the message names the earlier one.
      id = R.id.txt_projection;
      TextInputEditText txtProjection = ViewBindings.findChildViewById(rootView, id);
      if (txtProjection == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root must itself be a
      // LinearLayoutCompat, or the cast throws.
      return new FragmentCoordinateConvertBinding((LinearLayoutCompat) rootView, btnCancel, txtP1X,
          txtP1Y, txtP1Z, txtP2X, txtP2Y, txtP2Z, txtProjection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
