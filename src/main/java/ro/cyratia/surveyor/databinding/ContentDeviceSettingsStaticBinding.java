/*
 * Binds the content_device_settings_static layout, whose LinearLayoutCompat root holds three
 * TextInputLayout views (lblCutoffAngle, lblPointName, lblRecordingInterval), three
 * TextInputEditText fields (txtCutoffAngle, txtPointName, txtRecordingInterval) and a
 * SwitchCompat. The lbl and txt fields are separate references, and no link between them is kept
 * here. Creation always flows from inflate to bind to the private constructor. bind resolves all
 * seven ids before anything is built, so a partial binding cannot exist.
 */
package ro.cyratia.surveyor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ro.cyratia.surveyor.R;

public final class ContentDeviceSettingsStaticBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextInputLayout lblCutoffAngle;

  @NonNull
  public final TextInputLayout lblPointName;

  @NonNull
  public final TextInputLayout lblRecordingInterval;

  @NonNull
  public final SwitchCompat switchAutoStartRecord;

  @NonNull
  public final TextInputEditText txtCutoffAngle;

  @NonNull
  public final TextInputEditText txtPointName;

  @NonNull
  public final TextInputEditText txtRecordingInterval;

  /**
   * Seven views plus the root. The three TextInputEditText parameters share a type, as do the
   * three TextInputLayout ones, so the argument order in bind must stay aligned with this list or
   * views get silently swapped.
   */
  private ContentDeviceSettingsStaticBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextInputLayout lblCutoffAngle, @NonNull TextInputLayout lblPointName,
      @NonNull TextInputLayout lblRecordingInterval,
      @NonNull SwitchCompat switchAutoStartRecord, @NonNull TextInputEditText txtCutoffAngle,
      @NonNull TextInputEditText txtPointName, @NonNull TextInputEditText txtRecordingInterval) {
    this.rootView = rootView;
    this.lblCutoffAngle = lblCutoffAngle;
    this.lblPointName = lblPointName;
    this.lblRecordingInterval = lblRecordingInterval;
    this.switchAutoStartRecord = switchAutoStartRecord;
    this.txtCutoffAngle = txtCutoffAngle;
    this.txtPointName = txtPointName;
    this.txtRecordingInterval = txtRecordingInterval;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentDeviceSettingsStaticBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes from the XML are dropped and the
    // view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentDeviceSettingsStaticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_device_settings_static, parent, false);
    // Kept separate from the inflate call above so the returned root is always the layout root.
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentDeviceSettingsStaticBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow the alphabetical order of the id names, with the lbl ones first. So if both
      // views of an input are absent, the error names the lbl id, for example lbl_cutoff_angle
      // rather than txt_cutoff_angle.
      id = R.id.lbl_cutoff_angle;
      TextInputLayout lblCutoffAngle = ViewBindings.findChildViewById(rootView, id);
      if (lblCutoffAngle == null) {
        break missingId;
      }

      id = R.id.lbl_point_name;
      TextInputLayout lblPointName = ViewBindings.findChildViewById(rootView, id);
      if (lblPointName == null) {
        break missingId;
      }

      id = R.id.lbl_recording_interval;
      TextInputLayout lblRecordingInterval = ViewBindings.findChildViewById(rootView, id);
      if (lblRecordingInterval == null) {
        break missingId;
      }

      // The switch sits between the lbl and txt lookups, so its absence is reported before any txt
      // id.
      id = R.id.switch_auto_start_record;
      SwitchCompat switchAutoStartRecord = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoStartRecord == null) {
        break missingId;
      }

      id = R.id.txt_cutoff_angle;
      TextInputEditText txtCutoffAngle = ViewBindings.findChildViewById(rootView, id);
      if (txtCutoffAngle == null) {
        break missingId;
      }

      id = R.id.txt_point_name;
      TextInputEditText txtPointName = ViewBindings.findChildViewById(rootView, id);
      if (txtPointName == null) {
        break missingId;
      }

      id = R.id.txt_recording_interval;
      TextInputEditText txtRecordingInterval = ViewBindings.findChildViewById(rootView, id);
      if (txtRecordingInterval == null) {
        break missingId;
      }

      return new ContentDeviceSettingsStaticBinding((LinearLayoutCompat) rootView, lblCutoffAngle,
          lblPointName, lblRecordingInterval, switchAutoStartRecord, txtCutoffAngle, txtPointName,
          txtRecordingInterval);
    }
    // For example, "Missing required view with ID: ro.cyratia.surveyor:id/txt_recording_interval".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
