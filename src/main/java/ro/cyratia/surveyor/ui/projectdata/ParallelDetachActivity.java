/*
 * Screen that cuts a piece of a chosen area off a four-cornered project polygon, bounded by one of
 * its sides and a new line parallel to that side. The user picks the source polygon, the base
 * side, the area and a name; the navigation button then runs calculateDetachment on a worker
 * thread and, if it yields a polygon, stores it as a reference geometry and closes the screen. The
 * cut is found by treating the piece as a trapezoid on the base with the polygon's angles at both
 * base ends.
 */
package ro.cyratia.surveyor.ui.projectdata;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Polygon;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.data.Project;
import ro.cyratia.surveyor.data.ProjectGeometry;
import ro.cyratia.surveyor.data.ProjectGeometryDao;
import ro.cyratia.surveyor.data.ProjectRepository;
import ro.cyratia.surveyor.databinding.FragmentParallelDetatchBinding;

public class ParallelDetachActivity extends AppCompatActivity {

    private FragmentParallelDetatchBinding binding;
    private List<ProjectGeometry> geometryList;
    private ProjectRepository repository;

    private String errorMessage;

    /**
     * Index of the base side in the 1-2, 2-3, 3-4, 4-1 list; 0 until one is chosen, so side 1-2 is
     * used by default.
     */
    private int selectedBase;
    private Polygon sourceGeometry;
    /**
     * Stored area of the source geometry, checked against the requested area by validate.
     */
    private double sourceArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FragmentParallelDetatchBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        geometryList = new ArrayList<>();

        LocalPreferences localPreferences = new LocalPreferences();
        repository = new ProjectRepository(localPreferences.getActiveProject());
        repository.getGeometryList(-1, 2).observe(this, geometries -> {
            geometryList = new ArrayList<>();
            // only quadrilaterals can be used as source
            for (ProjectGeometry geometry : geometries) {
                if (geometry.getPolygon().getActualPoints().size() == 4) {
                    geometryList.add(geometry);
                }
            }
        });


        binding.btnSelectSource.setOnClickListener(v -> selectSource());
        binding.btnSelectPoints.setOnClickListener(v -> selectBase());

        binding.topAppBar.setOnMenuItemClickListener(item -> {
            int i = item.getItemId();
            if (i == R.id.mnu_settings_cancel) {
                finish();
            } else {
                return false;
            }
            return true;
        });
        binding.topAppBar.setNavigationOnClickListener(v -> {
            // Only a null name stops here; an empty name is caught by validate inside
            // calculateDetachment.
            if (binding.txtName.getText() == null)
                return;
            new Thread(() -> {

                Project p = repository.getProjectSynchronous(repository.getProjectFingerprint());
                ProjectGeometryDao dao = repository.getGeometryDao();
                Polygon polygon = calculateDetachment();
                if (polygon != null) {
                    ProjectGeometry projectGeometry = new ProjectGeometry(p.getProjectFingerprint(), p.getProjection());
                    projectGeometry.geomType = ProjectGeometry.GEOM_POLYGON;
                    projectGeometry.recordType = ProjectGeometry.TYPE_REFERENCE;
                    projectGeometry.name = binding.txtName.getText().toString();
                    projectGeometry.setPoints(polygon.getActualPoints());
                    dao.insert(projectGeometry);
                    // The screen closes only when a polygon was produced and stored; otherwise it
                    // stays open.
                    finish();
                }
            }).start();
        });
    }

    private void selectSource() {
        String[] items = new String[geometryList.size()];
        for (int i = 0; i < geometryList.size(); i++) {
            items[i] = geometryList.get(i).name;
        }
        new AlertDialog.Builder(this).setTitle(R.string.select_source).setItems(items, (dialog, which) -> {
            // The label shows the name and the stored area to three decimals in the device locale.
            binding.txtSourceName.setText(String.format(Locale.getDefault(), "Geom: %s\nArea: %.3fm2", items[which], geometryList.get(which).area));
            sourceGeometry = geometryList.get(which).getPolygon();
            sourceArea = geometryList.get(which).area;
        }).setNegativeButton(R.string.cancel, null).create().show();
    }

    private void selectBase() {
        if (sourceGeometry == null)
            return;
        String[] items = new String[]{"1-2", "2-3", "3-4", "4-1"};
        new AlertDialog.Builder(this).setTitle(R.string.select_base).setItems(items, (dialog, which) -> {
            // which is 0..3 and becomes selectedBase, the index of the side's first corner.
            binding.txtBase.setText(items[which]);
            selectedBase = which;
        }).setNegativeButton(R.string.cancel, null).create().show();
    }

    private boolean validate(double area) {
        if (sourceGeometry == null) {
            errorMessage = "No source selected";
            return false;
        }
        int size = sourceGeometry.getActualPoints().size();
        if (size != 4) {
            errorMessage = "Invalid source polygon";
            return false;
        }
        if (selectedBase >= size) {
            errorMessage = "Invalid base segment";
            return false;
        }
        if (sourceArea < area) {
            errorMessage = "Insufficient area";
            return false;
        }
        if ((binding.txtName.getText() == null) || (binding.txtName.getText().toString().isEmpty())) {
            errorMessage = "Invalid name";
            return false;
        }
        return true;
    }

    private Polygon calculateDetachment() {
        if (binding.txtNewArea.getText() == null)
            return null;
        // An empty or non-numeric area is reported and no polygon is produced.
        double targetArea;
        try {
            targetArea = Double.parseDouble(binding.txtNewArea.getText().toString());
        } catch (NumberFormatException e) {
            Snackbar.make(binding.getRoot(), "Invalid area", Snackbar.LENGTH_LONG).show();
            return null;
        }
        if (!validate(targetArea)) {
            Snackbar.make(binding.getRoot(), errorMessage, Snackbar.LENGTH_LONG).show();
            return null;
        }
        //Rotate the points 0 to selectedBase left
        Polygon polygon = new Polygon();
        List<GeoPoint> actualPoints = sourceGeometry.getActualPoints();
        GeoPoint[] newPoints = new GeoPoint[4];
        for (int i = 0; i < 4; i++) {
            // Corner selectedBase becomes newPoints[0], so the base is always
            // newPoints[0]-newPoints[1]; for base 3-4 (which = 2) the order is corners 3, 4, 1, 2.
            newPoints[i] = actualPoints.get((selectedBase + i) % 4);
        }
        // Angles between the base and the adjacent side at each base end (a bearing difference
        // past 180 is measured the other way round, e.g. 225 gives 135).
        double alpha1 = 180 - Math.abs(180 - Math.abs(newPoints[0].bearingTo(newPoints[3]) - newPoints[0].bearingTo(newPoints[1])));
        double alpha2 = 180 - Math.abs(180 - Math.abs(newPoints[1].bearingTo(newPoints[2]) - newPoints[1].bearingTo(newPoints[0])));
        // Cotangents of the base angles: each one says how much the trapezoid's top side shrinks
        // per metre of height at that end.
        double ca1 = 1 / Math.tan(Math.toRadians(alpha1));
        double ca2 = 1 / Math.tan(Math.toRadians(alpha2));
        double b = newPoints[0].distanceToAsDouble(newPoints[1]);
        double S = targetArea;
        // Height x of the trapezoid with area S = b*x - x*x*(ca1+ca2)/2, solved with the smaller
        // root. Example: b = 20, both angles 60 (cotangent sum 1.1547), S = 100 gives x = (20 -
        // sqrt(400 - 230.94)) / 1.1547 ≈ 6.06.
        double x = (b - Math.sqrt(b * b - 2 * S * (ca1 + ca2))) / (ca1 + ca2);
        // Lengths along the adjacent sides that reach height x; at 60 degrees, 6.06 / 0.866 ≈ 7.0
        // m.
        double h1 = x / Math.sin(Math.toRadians(alpha1));
        double h2 = x / Math.sin(Math.toRadians(alpha2));
        // Corners go base start, base end, then back along the far side, so the new edge from the
        // third to the fourth point is parallel to the base.
        polygon.addPoint(newPoints[0]);
        polygon.addPoint(newPoints[1]);
        polygon.addPoint(newPoints[1].destinationPoint(h2, newPoints[1].bearingTo(newPoints[2])));
        polygon.addPoint(newPoints[0].destinationPoint(h1, newPoints[0].bearingTo(newPoints[3])));
        return polygon;
    }
}
