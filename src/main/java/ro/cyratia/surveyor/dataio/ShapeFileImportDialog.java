/*
 * Dialog that shows which .shp file the user picked and lets them choose the source projection and
 * an attribute column for record names. Choosing Import hands both to the ImportDialogResult
 * listener; nothing is written back into the ImportOptions passed in, apart from reading its URI
 * list.
 */
package ro.cyratia.surveyor.dataio;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.List;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.databinding.FragmentImportShapefileBinding;
import ro.cyratia.surveyor.tools.ProjectionTools;
import ro.cyratia.surveyor.ui.projectdata.ProjectPropertiesDialog;

public class ShapeFileImportDialog extends DialogFragment {
    private static final String TAG = "ShapeFileImportDialog";
    private final List<Uri> uris;
    private int projection;
    private final ImportDialogResult listener;
    private FragmentImportShapefileBinding binding;
    private String geomNameField;

    public interface ImportDialogResult {
        void onOptionsAccepted(int projection, String nameField);
    }


    /**
     * The projection always starts at 0, whatever options.projection holds, and the URI list is
     * shared with options rather than copied.
     */
    public ShapeFileImportDialog(ShapeFileDriver.ImportOptions options, ImportDialogResult listener) {
        this.uris = options.fileUris;
        this.projection = 0;
        this.listener = listener;
    }

    /** The system re-creates the dialog with this. The listener is lost then, so onCreate closes it. */
    public ShapeFileImportDialog() {
        this(new ShapeFileDriver.ImportOptions(), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null)
            dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        binding = FragmentImportShapefileBinding.inflate(requireActivity().getLayoutInflater());
        for (Uri uri : uris) {
            String n = uri.getLastPathSegment();
            Log.i(TAG, "onCreateDialog: " + n);
            // Only the first .shp URI is shown; splitting on "/" keeps just its final part,
            // because the last segment of a document URI can itself contain slashes, so
            // "primary:survey/parcels.shp" is shown as "parcels.shp".
            if (n.endsWith(".shp")) {
                String[] arr = n.split("/");
                binding.txtFiles.setText(arr[arr.length - 1]);
                break;
            }
        }

        binding.txtProjection.setText(ProjectionTools.getProjectionName(projection));
        // The selection dialog's callback updates both the stored projection and its label, so the
        // value passed on Import is always the one last chosen.
        binding.txtProjection.setOnClickListener(view -> {
            ProjectPropertiesDialog.ProjectionSelectDialog dialog =
                    new ProjectPropertiesDialog.ProjectionSelectDialog(projection -> {
                        ShapeFileImportDialog.this.projection = projection;
                        binding.txtProjection.setText(ProjectionTools.getProjectionName(ShapeFileImportDialog.this.projection));
                    });
            dialog.show(getParentFragmentManager(), "selectProjection");
        });


        return new AlertDialog.Builder(requireActivity())
                .setView(binding.getRoot())
                .setPositiveButton(R.string.import_s, (dialogInterface, i) -> {
                    geomNameField = binding.txtNameField.getText().toString();
                    // Surrounding spaces are trimmed so the name matches the attribute column key
                    // exactly.
                    listener.onOptionsAccepted(projection, geomNameField.trim());
                })
                .setNegativeButton(R.string.cancel, null)
                .setTitle(R.string.import_s)
                .create();
    }


}
