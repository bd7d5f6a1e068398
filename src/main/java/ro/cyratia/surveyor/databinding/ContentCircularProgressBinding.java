/*
 * Holds typed references to the views of the content_circular_progress layout: a ConstraintLayout
 * root, a CircularProgressIndicator and a MaterialTextView. Both inflate overloads end in bind.
 * bind resolves each child by id and either returns an instance with every field set or throws, so
 * a caller never holds a binding with a null field. The views are looked up once, and later reads
 * of progressBar or txtProgress are plain field accesses.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import ro.cyratia.surveyor.R;

public final class ContentCircularProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final MaterialTextView txtProgress;

  /**
   * Private so that bind is the only way to build an instance, which keeps every field non-null.
   */
  private ContentCircularProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressIndicator progressBar, @NonNull MaterialTextView txtProgress) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.txtProgress = txtProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentCircularProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCircularProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the inflater only uses parent for layout params, and
    // attaching happens separately below. When attachToParent is true, parent must not be null, or
    // addView throws.
    View root = inflater.inflate(R.layout.content_circular_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentCircularProgressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.progress_bar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txt_progress;
      MaterialTextView txtProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtProgress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ContentCircularProgressBinding((ConstraintLayout) rootView, progressBar,
          txtProgress);
    }
    // getResourceName yields "package:type/entry", for example
    // "ro.cyratia.surveyor:id/progress_bar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
