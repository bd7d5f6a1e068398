/*
 * Wraps the content_topo_point layout, whose only referenced child is the GridLayout detail_grid.
 * inflate builds the tree and calls bind, and bind requires that grid, throwing a
 * NullPointerException with its resource name when it is absent.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cyratia.surveyor.R;

public final class ContentTopoPointBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final GridLayout detailGrid;

  private ContentTopoPointBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull GridLayout detailGrid) {
    this.rootView = rootView;
    this.detailGrid = detailGrid;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentTopoPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentTopoPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and the root is added to it only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.content_topo_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentTopoPointBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The root is cast only when the binding is constructed, after the grid is found. A root of
    // the wrong type therefore fails with ClassCastException only when the grid lookup has
    // succeeded.
    missingId: {
      id = R.id.detail_grid;
      GridLayout detailGrid = ViewBindings.findChildViewById(rootView, id);
      if (detailGrid == null) {
        break missingId;
      }

      return new ContentTopoPointBinding((LinearLayoutCompat) rootView, detailGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
