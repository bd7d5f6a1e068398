/*
 * Binds the content_set_stakeout layout, whose only looked-up view is a distance text editor under
 * a LinearLayoutCompat root. inflate builds the tree and calls bind, which throws if that editor
 * is missing and otherwise wraps both views for callers to read through txtValueDistance and
 * getRoot.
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

import ro.cyratia.surveyor.R;

public final class ContentSetStakeoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextInputEditText txtValueDistance;

  private ContentSetStakeoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextInputEditText txtValueDistance) {
    this.rootView = rootView;
    this.txtValueDistance = txtValueDistance;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSetStakeoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSetStakeoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout root is returned; addView then needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.content_set_stakeout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSetStakeoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // With a single lookup, the break can only be reached when txt_value_distance is absent or
    // resolves to null.
    missingId: {
      id = R.id.txt_value_distance;
      TextInputEditText txtValueDistance = ViewBindings.findChildViewById(rootView, id);
      if (txtValueDistance == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayoutCompat.
      return new ContentSetStakeoutBinding((LinearLayoutCompat) rootView, txtValueDistance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
