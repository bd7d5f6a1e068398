/*
 * Binds fragment_import_shapefile, a LinearLayoutCompat root carrying three TextInputEditText
 * fields for files, a name field and a projection. Views reach bind either from an inflate
 * overload or straight from a caller. bind resolves the three fields one after another and returns
 * a binding only when all exist. Otherwise it reports the first missing ID through a
 * NullPointerException.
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

public final class FragmentImportShapefileBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextInputEditText txtFiles;

  @NonNull
  public final TextInputEditText txtNameField;

  @NonNull
  public final TextInputEditText txtProjection;

  /**
   * The constructor is private, so bind, which checks each view beforehand, is the only way to
   * create an instance.
   */
  private FragmentImportShapefileBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextInputEditText txtFiles, @NonNull TextInputEditText txtNameField,
      @NonNull TextInputEditText txtProjection) {
    this.rootView = rootView;
    this.txtFiles = txtFiles;
    this.txtNameField = txtNameField;
    this.txtProjection = txtProjection;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImportShapefileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImportShapefileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that bind gets the inflated root; the optional addView below does
    // the attaching.
    View root = inflater.inflate(R.layout.fragment_import_shapefile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImportShapefileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If txt_name_field were missing, id would hold R.id.txt_name_field at the break, and the
      // message would name that field, not txt_files or txt_projection.
      id = R.id.txt_files;
      TextInputEditText txtFiles = ViewBindings.findChildViewById(rootView, id);
      if (txtFiles == null) {
        break missingId;
      }

      id = R.id.txt_name_field;
      TextInputEditText txtNameField = ViewBindings.findChildViewById(rootView, id);
      if (txtNameField == null) {
        break missingId;
      }

      id = R.id.txt_projection;
      TextInputEditText txtProjection = ViewBindings.findChildViewById(rootView, id);
      if (txtProjection == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayoutCompat.
      return new FragmentImportShapefileBinding((LinearLayoutCompat) rootView, txtFiles,
          txtNameField, txtProjection);
    }
    // The message is built only after a failed lookup, from the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
