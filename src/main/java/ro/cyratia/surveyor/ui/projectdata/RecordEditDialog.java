/*
 * Lets the user edit a map record's name, description and color, take a photo for it, and, for
 * reference points, change its X, Y and Z. onCreateDialog fills the views from the record and
 * wires up the color picker and the camera. Both save buttons go through createUpdatedGeometry,
 * which builds a copy from the record and the fields and hands that copy to the listener set with
 * setListener. The binding created in onCreateDialog is shared by the camera callback and
 * createUpdatedGeometry.
 */
package ro.cyratia.surveyor.ui.projectdata;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import org.osmdroid.util.GeoPoint;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.data.Project;
import ro.cyratia.surveyor.data.ProjectGeometry;
import ro.cyratia.surveyor.databinding.ContentEditRecordBinding;
import ro.cyratia.surveyor.dataio.DataIO;

public class RecordEditDialog extends DialogFragment {
    private final ProjectGeometry record;
    private final Project project;
    private ContentEditRecordBinding binding;
    private RecordEditDialogListener listener;
    private Uri lastPhotoUri;

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is created. A true result means the camera wrote to lastPhotoUri;
     * otherwise the file at that URI is deleted.
     */
    private final ActivityResultLauncher<Uri> mTakePicture = registerForActivityResult(new ActivityResultContracts.TakePicture(), result -> {
        if(result){
            Snackbar.make(binding.getRoot(), R.string.picture_saved, Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(binding.getRoot(), R.string.error_file_saved, Snackbar.LENGTH_SHORT).show();
            DataIO.deleteFile(lastPhotoUri);
        }
    });

    /**
     * The record is held by reference, not copied: the color picker writes into it, while saving
     * works on a copy built from it.
     */
    public RecordEditDialog(ProjectGeometry record, Project project) { this.record = record; this.project = project; }

    /** The system re-creates the dialog with this. The record is lost then, so onCreate closes it. */
    public RecordEditDialog() { this(null, null); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(record == null) dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a field so the save buttons, the camera callback and createUpdatedGeometry read
        // the same views.
        binding = ContentEditRecordBinding.inflate(requireActivity().getLayoutInflater());

        binding.txtName.setText(record.name);
        binding.txtDescription.setText(record.description);
        // Color.parseColor throws IllegalArgumentException for a string it can't read, so
        // record.color must hold a color such as "#RRGGBB".
        binding.imgColor.setColorFilter(Color.parseColor(record.color));
        binding.imgColor.setOnClickListener(view -> new ColorPickerDialog.Builder(requireContext())
                .setPositiveButton(R.string.ok, (ColorEnvelopeListener) (envelope, fromUser) -> {
                    // The library's hex code puts alpha first (AARRGGBB); dropping two characters
                    // keeps RRGGBB, so "FF3366CC" becomes "#3366CC".
                    String hexColor = "#" + envelope.getHexCode().substring(2);
                    binding.imgColor.setColorFilter(envelope.getColor());
                    // Written into the record itself; because createUpdatedGeometry starts from
                    // the record, the picked color also reaches the saved copy.
                    record.color = hexColor;
                })
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                .attachBrightnessSlideBar(true)
                .attachAlphaSlideBar(false)
                .show());

        binding.btnAddPhoto.setOnClickListener(view -> {
            // Photos are filed under the project, so without one the button does nothing.
            if(project == null) return;
            Uri newUri = DataIO.getNewFileUri(project, "photos", record.name, "image/jpeg");
            // Kept so the camera callback can delete the file if no picture is taken; a null URI
            // starts no camera.
            lastPhotoUri = newUri;
            if(newUri != null){
                mTakePicture.launch(newUri);
            }
        });

        // Coordinates are editable only for point records of type 1
        if(record.geomType == ProjectGeometry.GEOM_POINT && record.recordType == ProjectGeometry.TYPE_REFERENCE){
            // X shows longitude, Y latitude and Z altitude of the transformed point, the same
            // fields createUpdatedGeometry reads back.
            GeoPoint geoPoint = record.getGeoPointTransformed();
            binding.txtP1X.setText(String.valueOf(geoPoint.getLongitude()));
            binding.txtP1Y.setText(String.valueOf(geoPoint.getLatitude()));
            binding.txtP1Z.setText(String.valueOf(geoPoint.getAltitude()));
            binding.lytP1Details.setVisibility(View.VISIBLE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(R.string.edit_propperties)
                .setView(binding.getRoot())
                .setPositiveButton(R.string.save, (dialogInterface, id) -> {
                    ProjectGeometry updatedGeom;
                    // Each button hands over a fresh copy; whether it updates the record or is
                    // added as a new one is up to the listener. With no listener set, the click
                    // only closes the dialog.
                    updatedGeom = createUpdatedGeometry();
                    if(listener != null) listener.onDialogPositiveClick(this, updatedGeom);
                })
                .setNegativeButton(R.string.cancel, (dialogInterface, id) -> dialogInterface.cancel());

        // Offered under the same condition as the coordinate fields, so a copy is only saved when
        // it can get its own position.
        if(record.geomType == ProjectGeometry.GEOM_POINT && record.recordType == ProjectGeometry.TYPE_REFERENCE) {
            builder.setNeutralButton(R.string.save_copy, (dialogInterface, i) -> {
                ProjectGeometry updatedGeom;
                updatedGeom = createUpdatedGeometry();
                if(listener != null) listener.onDialogNeutralClick(this, updatedGeom);
            });
        }

        return builder.create();
    }

    /**
     * Builds a copy of the edited record with the values entered in the dialog
     */
    private ProjectGeometry createUpdatedGeometry(){
        // Starts from the record, including any color picked in this dialog, then overwrites name,
        // description and, for reference points, position.
        ProjectGeometry updatedGeom = new ProjectGeometry(record);
        // The name is trimmed and the description is not; a null Editable gives an empty string.
        updatedGeom.name = binding.txtName.getText() != null ? binding.txtName.getText().toString().trim() : "";
        updatedGeom.description = binding.txtDescription.getText() != null ? binding.txtDescription.getText().toString() : "";
        if(record.geomType == ProjectGeometry.GEOM_POINT && record.recordType == ProjectGeometry.TYPE_REFERENCE){
            // GeoPoint takes latitude first, so Y comes before X. The "0.0" fallback only covers
            // null text; an empty or unreadable field keeps the stored position.
            try {
                GeoPoint gp = new GeoPoint(
                        Double.parseDouble(binding.txtP1Y.getText() != null ? binding.txtP1Y.getText().toString() : "0.0"),
                        Double.parseDouble(binding.txtP1X.getText() != null ? binding.txtP1X.getText().toString() : "0.0"),
                        Double.parseDouble(binding.txtP1Z.getText() != null ? binding.txtP1Z.getText().toString() : "0.0"));
                updatedGeom.setGeoPointTransformed(gp);
            } catch (NumberFormatException e) {
                // the copy keeps the record's coordinates
            }
        }
        return updatedGeom;
    }

    public void setListener(RecordEditDialogListener listener) { this.listener = listener; }

    /** Callbacks for the dialog's save actions */
    public interface RecordEditDialogListener {
        /** Event to update geometry or point properties */
        void onDialogPositiveClick(DialogFragment dialog, ProjectGeometry updatedGeom);
        /** Event for saving updated geometry and position as new geometry */
        void onDialogNeutralClick(DialogFragment dialog, ProjectGeometry updatedGeom);
    }
}
