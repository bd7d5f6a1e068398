/*
 * Binds the content_set_control_point layout, which has two labelled number inputs, for repeats
 * and for samples. inflate builds the view tree and calls bind, which finds the two labels and two
 * editors beneath the root and builds the binding only if all four exist. Callers take values from
 * the public final editor fields and place the tree on screen through getRoot.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.cyratia.surveyor.R;

public final class ContentSetControlPointBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextInputLayout lblNrRepeats;

  @NonNull
  public final TextInputLayout lblNrSamples;

  @NonNull
  public final TextInputEditText txtNrRepeats;

  @NonNull
  public final TextInputEditText txtNrSamples;

  private ContentSetControlPointBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextInputLayout lblNrRepeats, @NonNull TextInputLayout lblNrSamples,
      @NonNull TextInputEditText txtNrRepeats, @NonNull TextInputEditText txtNrSamples) {
    this.rootView = rootView;
    this.lblNrRepeats = lblNrRepeats;
    this.lblNrSamples = lblNrSamples;
    this.txtNrRepeats = txtNrRepeats;
    this.txtNrSamples = txtNrSamples;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSetControlPointBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSetControlPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the inflated root comes back rather than the parent, and
    // bind can cast it. A null parent combined with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.content_set_control_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSetControlPointBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Each null result breaks to the throw below; the lookups go labels first, so if both a label
    // and an editor are missing, the label's ID is the one reported.
    missingId: {
      id = R.id.lbl_nr_repeats;
      // The target type comes from the variable, so a view under this ID that is not a
      // TextInputLayout throws ClassCastException at this assignment.
      TextInputLayout lblNrRepeats = ViewBindings.findChildViewById(rootView, id);
      if (lblNrRepeats == null) {
        break missingId;
      }

      id = R.id.lbl_nr_samples;
      TextInputLayout lblNrSamples = ViewBindings.findChildViewById(rootView, id);
      if (lblNrSamples == null) {
        break missingId;
      }

      id = R.id.txt_nr_repeats;
      TextInputEditText txtNrRepeats = ViewBindings.findChildViewById(rootView, id);
      if (txtNrRepeats == null) {
        break missingId;
      }

      id = R.id.txt_nr_samples;
      TextInputEditText txtNrSamples = ViewBindings.findChildViewById(rootView, id);
      if (txtNrSamples == null) {
        break missingId;
      }

      // All four views were found; the root must be a LinearLayoutCompat for this cast to succeed.
      return new ContentSetControlPointBinding((LinearLayoutCompat) rootView, lblNrRepeats,
          lblNrSamples, txtNrRepeats, txtNrSamples);
    }
    // Turns the failing ID into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
