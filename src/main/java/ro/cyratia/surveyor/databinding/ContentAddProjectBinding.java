/*
 * Binds the content_add_project layout, a LinearLayoutCompat with five project fields. Three are
 * free-text TextInputEditText inputs (name, description, projection). Two are
 * AppCompatAutoCompleteTextView inputs (basemap, units). inflate creates the view tree and bind
 * resolves every field by id before constructing the holder. Whoever places the content gets the
 * root from getRoot. A missing field aborts bind with an exception naming that view's id, so a
 * half-built holder is never returned.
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

import com.google.android.material.textfield.TextInputEditText;

import ro.cyratia.surveyor.R;

public final class ContentAddProjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Typed as an auto-complete view rather than a plain edit field, so callers can attach an
   * adapter of choices to it; txtProjectUnits has the same type.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView txtProjectBasemap;

  @NonNull
  public final TextInputEditText txtProjectDescription;

  @NonNull
  public final TextInputEditText txtProjectName;

  @NonNull
  public final TextInputEditText txtProjectProjection;

  @NonNull
  public final AppCompatAutoCompleteTextView txtProjectUnits;

  /**
   * Private; instances come only from bind, after all five fields have been resolved.
   */
  private ContentAddProjectBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatAutoCompleteTextView txtProjectBasemap,
      @NonNull TextInputEditText txtProjectDescription,
      @NonNull TextInputEditText txtProjectName,
      @NonNull TextInputEditText txtProjectProjection,
      @NonNull AppCompatAutoCompleteTextView txtProjectUnits) {
    this.rootView = rootView;
    this.txtProjectBasemap = txtProjectBasemap;
    this.txtProjectDescription = txtProjectDescription;
    this.txtProjectName = txtProjectName;
    this.txtProjectProjection = txtProjectProjection;
    this.txtProjectUnits = txtProjectUnits;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAddProjectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, any layout params on the XML root are not applied; the three-argument form
    // lets a container supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAddProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the LinearLayoutCompat root itself; when
    // attachToParent is true, addView below attaches it and parent must then be non-null.
    View root = inflater.inflate(R.layout.content_add_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the fields in declaration order: basemap, description, name, projection, units. The
   * first missing id stops the search and is the only one reported.
   */
  @NonNull
  public static ContentAddProjectBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.txt_project_basemap;
      // The typed assignment throws ClassCastException if the view with this id is not an
      // AppCompatAutoCompleteTextView.
      AppCompatAutoCompleteTextView txtProjectBasemap = ViewBindings.findChildViewById(rootView, id);
      if (txtProjectBasemap == null) {
        break missingId;
      }

      id = R.id.txt_project_description;
      TextInputEditText txtProjectDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtProjectDescription == null) {
        break missingId;
      }

      id = R.id.txt_project_name;
      TextInputEditText txtProjectName = ViewBindings.findChildViewById(rootView, id);
      if (txtProjectName == null) {
        break missingId;
      }

      id = R.id.txt_project_projection;
      TextInputEditText txtProjectProjection = ViewBindings.findChildViewById(rootView, id);
      if (txtProjectProjection == null) {
        break missingId;
      }

      id = R.id.txt_project_units;
      AppCompatAutoCompleteTextView txtProjectUnits = ViewBindings.findChildViewById(rootView, id);
      if (txtProjectUnits == null) {
        break missingId;
      }

      // The layout root must be a LinearLayoutCompat, or this cast throws ClassCastException.
      return new ContentAddProjectBinding((LinearLayoutCompat) rootView, txtProjectBasemap,
          txtProjectDescription, txtProjectName, txtProjectProjection, txtProjectUnits);
    }
    // Turns the failing id into text such as ro.cyratia.surveyor:id/txt_project_units for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
