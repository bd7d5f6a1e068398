/*
 * Binds the content_set_auto_point layout: a chip group holding a distance chip and an interval
 * chip, plus a text input and its label for each. inflate creates the tree and delegates to bind,
 * which resolves all seven child views beneath the root and hands them to the private constructor.
 * If any one lookup fails, an exception names that view's ID. Callers read chip state and input
 * text through the public final fields, and use getRoot to put the tree on screen.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.cyratia.surveyor.R;

public final class ContentSetAutoPointBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Chip autoPointChipDistance;

  @NonNull
  public final ChipGroup autoPointChipGroup;

  @NonNull
  public final Chip autoPointChipInterval;

  /**
   * Labels and error text belong on this TextInputLayout, while the typed value is read from
   * txtValueDistance; the interval pair below is split the same way.
   */
  @NonNull
  public final TextInputLayout lblValueDistance;

  @NonNull
  public final TextInputLayout lblValueInterval;

  @NonNull
  public final TextInputEditText txtValueDistance;

  @NonNull
  public final TextInputEditText txtValueInterval;

  /**
   * Called only from bind after every lookup returned non-null, which is what keeps the NonNull
   * fields true.
   */
  private ContentSetAutoPointBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Chip autoPointChipDistance, @NonNull ChipGroup autoPointChipGroup,
      @NonNull Chip autoPointChipInterval, @NonNull TextInputLayout lblValueDistance,
      @NonNull TextInputLayout lblValueInterval, @NonNull TextInputEditText txtValueDistance,
      @NonNull TextInputEditText txtValueInterval) {
    this.rootView = rootView;
    this.autoPointChipDistance = autoPointChipDistance;
    this.autoPointChipGroup = autoPointChipGroup;
    this.autoPointChipInterval = autoPointChipInterval;
    this.lblValueDistance = lblValueDistance;
    this.lblValueInterval = lblValueInterval;
    this.txtValueDistance = txtValueDistance;
    this.txtValueInterval = txtValueInterval;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSetAutoPointBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that passes a null parent and no attachment, so the root starts without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSetAutoPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the call returns the inflated root that bind expects.
    // When attaching is requested, parent must be non-null because it is dereferenced on the next
    // line.
    View root = inflater.inflate(R.layout.content_set_auto_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSetAutoPointBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // A null from any lookup jumps past the return to the throw, and id then holds the ID of the
    // first view in this order that is missing.
    missingId: {
      id = R.id.auto_point_chip_distance;
      // The generic result type is taken from this variable, so the view under this ID must really
      // be a Chip or the assignment throws ClassCastException.
      Chip autoPointChipDistance = ViewBindings.findChildViewById(rootView, id);
      if (autoPointChipDistance == null) {
        break missingId;
      }

      id = R.id.auto_point_chip_group;
      ChipGroup autoPointChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (autoPointChipGroup == null) {
        break missingId;
      }

      id = R.id.auto_point_chip_interval;
      Chip autoPointChipInterval = ViewBindings.findChildViewById(rootView, id);
      if (autoPointChipInterval == null) {
        break missingId;
      }

      id = R.id.lbl_value_distance;
      TextInputLayout lblValueDistance = ViewBindings.findChildViewById(rootView, id);
      if (lblValueDistance == null) {
        break missingId;
      }

      id = R.id.lbl_value_interval;
      TextInputLayout lblValueInterval = ViewBindings.findChildViewById(rootView, id);
      if (lblValueInterval == null) {
        break missingId;
      }

      id = R.id.txt_value_distance;
      TextInputEditText txtValueDistance = ViewBindings.findChildViewById(rootView, id);
      if (txtValueDistance == null) {
        break missingId;
      }

      id = R.id.txt_value_interval;
      TextInputEditText txtValueInterval = ViewBindings.findChildViewById(rootView, id);
      if (txtValueInterval == null) {
        break missingId;
      }

      // All seven views were found; the cast requires the layout's top element to be a
      // LinearLayoutCompat, otherwise ClassCastException.
      return new ContentSetAutoPointBinding((LinearLayoutCompat) rootView, autoPointChipDistance,
          autoPointChipGroup, autoPointChipInterval, lblValueDistance, lblValueInterval,
          txtValueDistance, txtValueInterval);
    }
    // Converts the failing ID to its full resource name for the exception message; an ID unknown
    // to these resources would throw Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
