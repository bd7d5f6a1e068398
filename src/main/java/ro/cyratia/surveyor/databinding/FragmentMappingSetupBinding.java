/*
 * Binds fragment_mapping_setup, a LinearLayoutCompat root holding one
 * AppCompatAutoCompleteTextView for the project basemap. inflate produces the tree and passes it
 * to bind, which requires that view and otherwise throws.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.cyratia.surveyor.R;

public final class FragmentMappingSetupBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatAutoCompleteTextView txtProjectBasemap;

  private FragmentMappingSetupBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatAutoCompleteTextView txtProjectBasemap) {
    this.rootView = rootView;
    this.txtProjectBasemap = txtProjectBasemap;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMappingSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller receives a detached root and must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMappingSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mapping_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMappingSetupBinding bind(@NonNull View rootView) {
    // With a single required child, the check throws inline instead of using a labelled block.
    int id = R.id.txt_project_basemap;
    AppCompatAutoCompleteTextView txtProjectBasemap = ViewBindings.findChildViewById(rootView, id);
    if (txtProjectBasemap == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast assumes the layout root is a LinearLayoutCompat and throws ClassCastException
    // otherwise.
    return new FragmentMappingSetupBinding((LinearLayoutCompat) rootView, txtProjectBasemap);
  }
}
