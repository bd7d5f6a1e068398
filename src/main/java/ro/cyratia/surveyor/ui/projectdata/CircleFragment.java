/*
 * Bottom sheet that adds a circle to the active project as a 128-vertex reference polygon. The
 * centre comes from one of three buttons, a point from the project's geometry list, the current
 * position handed to the constructor, or typed coordinates, each of which sets p1 and type1. save
 * parses typed coordinates, runs validate, then builds the polygon and inserts it on a worker
 * thread while the sheet closes at once.
 */
package ro.cyratia.surveyor.ui.projectdata;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.data.Project;
import ro.cyratia.surveyor.data.ProjectGeometry;
import ro.cyratia.surveyor.data.ProjectRepository;
import ro.cyratia.surveyor.databinding.FragmentAddCircleBinding;

public class CircleFragment extends BottomSheetDialogFragment {
    public static final String TAG = "CircleFragment";

    /**
     * Null when the sheet was re-created by the system, in which case the current-position button
     * does nothing.
     */
    private final GeoPoint lastPosition;
    private FragmentAddCircleBinding binding;
    /**
     * Replaced by each LiveData delivery; until the first one arrives it is empty, so the pick
     * list shows no items.
     */
    private List<ProjectGeometry> geometryList;
    private ProjectRepository repository;

    private GeoPoint p1;

    /**
     * Centre source: 0 project point, 1 current position, 2 typed coordinates. It starts at 0 with
     * p1 null, so validate fails until a centre is chosen.
     */
    private int type1;

    public CircleFragment(GeoPoint lastPosition) {
        this.lastPosition = lastPosition;
    }

    /** The system re-creates the sheet with this, without a current position. */
    public CircleFragment() {
        this(null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The behaviour is set once the dialog is shown, when the sheet view exists; skipping the
        // collapsed state makes the sheet open fully expanded and hide in one step when dragged
        // down.
        dialog.setOnShowListener(d -> {
            FrameLayout bottomSheet = dialog.findViewById(ro.cyratia.surveyor.R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAddCircleBinding.inflate(getLayoutInflater());

        geometryList = new ArrayList<>();

        LocalPreferences localPreferences = new LocalPreferences();
        repository = new ProjectRepository(localPreferences.getActiveProject());
        // Observed with the fragment as lifecycle owner, so updates stop once it is destroyed.
        repository.getGeometryList(-1, 0).observe(this, geometries -> geometryList = geometries);
        binding.btnSave.setOnClickListener(v -> save());
        binding.btnCancel.setOnClickListener(v -> dismiss());
        binding.btnSelectTarget1.setOnClickListener(v -> selectFromJob());
        binding.btnAdd1.setOnClickListener(v -> selectCustom());
        binding.btnSelectPosition1.setOnClickListener(v -> selectCurrentPosition());
        return binding.getRoot();
    }

    private void selectCurrentPosition() {
        if (lastPosition == null)
            return;
        binding.lytP1Details.setVisibility(View.GONE);
        p1 = lastPosition;
        type1 = 1;
        binding.txtP1Name.setText(R.string.current_position);
    }

    private void selectCustom() {
        binding.lytP1Details.setVisibility(View.VISIBLE);
        binding.txtP1Name.setText(R.string.custom);
        type1 = 2;
        // Cleared so that save must build the centre from the typed fields.
        p1 = null;
    }

    private void selectFromJob() {
        String[] items = new String[geometryList.size()];
        for (int i = 0; i < geometryList.size(); i++) {
            items[i] = geometryList.get(i).name;
        }
        new AlertDialog.Builder(requireContext()).setTitle(R.string.select_point).setItems(items, (dialog, which) -> {
            binding.txtP1Name.setText(items[which]);
            p1 = geometryList.get(which).getGeoPoint();
            type1 = 0;
            binding.lytP1Details.setVisibility(View.GONE);
        }).setNegativeButton(R.string.cancel, null).create().show();
    }

    private boolean validate() {
        if (p1 == null)
            return false;
        if (binding.txtRadius.getText() == null)
            return false;
        if (binding.txtRadius.toString().isEmpty())
            return false;
        float r;
        try {
            r = Float.parseFloat(binding.txtRadius.getText().toString());
        } catch (Exception e) {
            return false;
        }
        // A zero radius is rejected; the value is parsed again in save once validation passes.
        if (r == 0)
            return false;
        // Typed X, Y and Z are required only for custom centres; a chosen project point or
        // position needs just the radius and name.
        if (type1 == 2) {
            if (binding.txtP1X.getText() == null)
                return false;
            if (binding.txtP1X.getText().toString().isEmpty())
                return false;
            if (binding.txtP1Y.getText() == null)
                return false;
            if (binding.txtP1Y.getText().toString().isEmpty())
                return false;
            if (binding.txtP1Z.getText() == null)
                return false;
            if (binding.txtP1Z.getText().toString().isEmpty())
                return false;
        }
        if (binding.txtNamePrefix.getText() == null)
            return false;
        if (binding.txtNamePrefix.getText().toString().isEmpty())
            return false;
        return true;
    }

    private void save() {
        if (type1 == 2) {
            double x1, y1, z1;
            try {
                // GeoPoint takes latitude, longitude, altitude, so the Y field supplies latitude
                // and the X field longitude.
                x1 = Double.parseDouble(binding.txtP1Y.getText().toString());
                y1 = Double.parseDouble(binding.txtP1X.getText().toString());
                z1 = Double.parseDouble(binding.txtP1Z.getText().toString());
                p1 = new GeoPoint(x1, y1, z1);
            } catch (NumberFormatException e) {
                // invalid coordinates are reported by validate()
                p1 = null;
            }
        }
        if (!validate()) {
            Snackbar.make(binding.getRoot(), R.string.invalid_value, Snackbar.LENGTH_LONG).show();
            return;
        }
        // The synchronous project lookup and the insert run off the UI thread. The sheet closes
        // without waiting for them.
        // The fields are read on this thread and captured for the worker.
        double r = Double.parseDouble(binding.txtRadius.getText().toString());
        String namePrefix = binding.txtNamePrefix.getText().toString();
        new Thread(() -> {
            List<GeoPoint> polygonList;
            polygonList = new ArrayList<>(128);
            // Vertices are 360/128 = 2.8125 degrees apart, so i = 32 lies due east (90) and i = 64
            // due south (180) of the centre, each r metres away.
            for (int i = 0; i < 128; i++) {
                polygonList.add(p1.destinationPoint(r, i * 360.0f / 128));
            }
            // The project is looked up here for its fingerprint and projection, which the new
            // geometry is tagged with.
            Project p = repository.getProjectSynchronous(repository.getProjectFingerprint());
            ProjectGeometry projectGeometry = new ProjectGeometry(p.getProjectFingerprint(), p.getProjection());
            projectGeometry.geomType = ProjectGeometry.GEOM_POLYGON;
            projectGeometry.recordType = ProjectGeometry.TYPE_REFERENCE;
            projectGeometry.name = namePrefix;
            projectGeometry.setPoints(polygonList);
            repository.insert(projectGeometry);
        }).start();
        dismiss();
    }

}
