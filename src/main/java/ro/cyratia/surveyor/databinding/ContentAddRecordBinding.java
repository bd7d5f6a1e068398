/*
 * Binds the content_add_record layout, a LinearLayoutCompat holding altitude, latitude and
 * longitude inputs. inflate produces the view tree and calls bind, which finds the three
 * TextInputEditText fields by id and builds the holder only when all are present. Callers read the
 * fields and use getRoot to place the content.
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

public final class ContentAddRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextInputEditText txtAltitude;

  @NonNull
  public final TextInputEditText txtLatitude;

  @NonNull
  public final TextInputEditText txtLongitude;

  /**
   * Reached only from bind, so all three fields are non-null when stored.
   */
  private ContentAddRecordBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextInputEditText txtAltitude, @NonNull TextInputEditText txtLatitude,
      @NonNull TextInputEditText txtLongitude) {
    this.rootView = rootView;
    this.txtAltitude = txtAltitude;
    this.txtLatitude = txtLatitude;
    this.txtLongitude = txtLongitude;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAddRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAddRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root instead of the parent because attachToRoot is false;
    // attaching happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.content_add_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up altitude, then latitude, then longitude. If latitude and longitude were both absent,
   * the error would name txt_latitude, the first failure.
   */
  @NonNull
  public static ContentAddRecordBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.txt_altitude;
      TextInputEditText txtAltitude = ViewBindings.findChildViewById(rootView, id);
      if (txtAltitude == null) {
        break missingId;
      }

      id = R.id.txt_latitude;
      TextInputEditText txtLatitude = ViewBindings.findChildViewById(rootView, id);
      if (txtLatitude == null) {
        break missingId;
      }

      id = R.id.txt_longitude;
      TextInputEditText txtLongitude = ViewBindings.findChildViewById(rootView, id);
      if (txtLongitude == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayoutCompat; anything else throws
      // ClassCastException.
      return new ContentAddRecordBinding((LinearLayoutCompat) rootView, txtAltitude, txtLatitude,
          txtLongitude);
    }
    // Produces the resource name of the missing field, such as
    // ro.cyratia.surveyor:id/txt_longitude, so the failure message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
