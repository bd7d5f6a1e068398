/*
 * Generates a run of reference points between two end points and stores them in the active
 * project. Each end is chosen from a project point, the last known position passed in the
 * "position" extra, or typed coordinates, with type1/p1 and type2/p2 holding the choice; the TYPE_
 * constants here are also used by PointFromPointFragment. The navigation button calls save(),
 * which validates the form and reads the numbers. A worker thread then converts typed ends from
 * the project's coordinate system to geographic ones, asks GeometryTools for the points, and
 * inserts each one named prefix-1, prefix-2 and so on. The cancel menu item closes without saving.
 */
package ro.cyratia.surveyor.ui.projectdata;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.osmdroid.util.GeoPoint;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.data.Project;
import ro.cyratia.surveyor.data.ProjectGeometry;
import ro.cyratia.surveyor.data.ProjectGeometryDao;
import ro.cyratia.surveyor.data.ProjectRepository;
import ro.cyratia.surveyor.databinding.FragmentAddPointsOnLineBinding;
import ro.cyratia.surveyor.tools.GeometryTools;
import ro.cyratia.surveyor.tools.ProjectionTools;

public class PointsOnLineActivity extends AppCompatActivity {
    /**
     * Source of an end point. TYPE_JOB is 0, so a fresh instance reads as a project point with no
     * point chosen yet.
     */
    public static final int TYPE_JOB = 0;
    public static final int TYPE_CURRENT_POS = 1;
    public static final int TYPE_CUSTOM = 2;

    private GeoPoint lastPosition;

    private FragmentAddPointsOnLineBinding binding;
    private ProjectRepository repository;
    private List<ProjectGeometry> geometryList;
    private int type1;
    private GeoPoint p1;
    private int type2;
    private GeoPoint p2;
    private int numPoints;
    /**
     * Overwritten from the interval field in save() before use.
     */
    private float interval = 1;
    private float offset;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // The extras bundle is used without a null check, so the launching intent must carry
        // extras. A missing "position" leaves lastPosition null, and then the current-position
        // buttons do nothing.
        lastPosition = extras.getParcelable("position");
        binding = FragmentAddPointsOnLineBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        geometryList = new ArrayList<>();
        LocalPreferences preferences = new LocalPreferences();
        repository = new ProjectRepository(preferences.getActiveProject());
        // The list starts empty until the first emission; the observer replaces it for the
        // activity's lifetime.
        repository.getGeometryList(-1, 0)
           .observe(this, geometries -> geometryList = geometries);
        // The navigation button is the save action, not a plain back.
        binding.topAppBar.setNavigationOnClickListener(v -> save());
        binding.topAppBar.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.mnu_settings_cancel) {
                finish();
                return true;
            }
            return false;
        });
        binding.btnSelectTarget1.setOnClickListener(view -> selectFromJob(1));
        binding.btnSelectTarget2.setOnClickListener(view -> selectFromJob(2));
        binding.btnAdd1.setOnClickListener(view -> selectCustom(1));
        binding.btnAdd2.setOnClickListener(view -> selectCustom(2));
        binding.btnSelectPosition1.setOnClickListener(view -> selectCurrentPosition(1));
        binding.btnSelectPosition2.setOnClickListener(view -> selectCurrentPosition(2));
    }

    /**
     * btn picks the end, 1 or 2; any other value changes nothing.
     */
    private void selectCurrentPosition(int btn) {
        if (lastPosition == null) {
            return;
        }
        if (btn == 1) {
            p1 = lastPosition;
            type1 = TYPE_CURRENT_POS;
            binding.txtP1Name.setText(R.string.current_position);
        }
        if (btn == 2) {
            p2 = lastPosition;
            type2 = TYPE_CURRENT_POS;
            binding.txtP2Name.setText(R.string.current_position);
        }
    }

    private void selectCustom(int btn) {
        if (btn == 1) {
            binding.lytP1Details.setVisibility(View.VISIBLE);
            binding.txtP1Name.setText(R.string.custom);
            type1 = TYPE_CUSTOM;
            // p1 is cleared because a custom end is only built from its fields in save().
            p1 = null;
        }
        if (btn == 2) {
            binding.lytP2Details.setVisibility(View.VISIBLE);
            binding.txtP2Name.setText(R.string.custom);
            type2 = TYPE_CUSTOM;
            p2 = null;
        }
    }

    private void selectFromJob(int btn) {
        // Names come from the list as last emitted; the chosen index is read back from
        // geometryList when an item is tapped.
        String[] pointNames = new String[geometryList.size()];
        for (int i = 0; i < geometryList.size(); i++) {
            ProjectGeometry geometry = geometryList.get(i);
            pointNames[i] = geometry.name;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
           .setTitle(R.string.select_point)
           .setItems(pointNames, (dialogInterface, i) -> {
               if (btn == 1) {
                   binding.txtP1Name.setText(pointNames[i]);
                   p1 = geometryList.get(i).getGeoPoint();
                   type1 = TYPE_JOB;
                   binding.lytP1Details.setVisibility(View.GONE);
               }
               if (btn == 2) {
                   binding.txtP2Name.setText(pointNames[i]);
                   p2 = geometryList.get(i).getGeoPoint();
                   type2 = TYPE_JOB;
                   binding.lytP2Details.setVisibility(View.GONE);
               }
           })
           .setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    private boolean validate() {
        // A custom point is only read from its fields in save(), after this check.
        if (p1 == null && type1 != TYPE_CUSTOM) {
            return false;
        }
        if (p2 == null && type2 != TYPE_CUSTOM) {
            return false;
        }
        // numPoints is parsed and stored here as well, and it must be at least 1; save() parses it
        // again.
        if (binding.txtNumberOfPoints.getText() == null) return false;
        String np = binding.txtNumberOfPoints.getText().toString();
        if (np.isEmpty()) return false;
        numPoints = Integer.parseInt(np);
        if (numPoints < 1) return false;
        // A custom end needs all three coordinates typed; ends from other sources don't use these
        // fields.
        if (type1 == TYPE_CUSTOM) {
            if (binding.txtP1X.getText() == null) return false;
            if (binding.txtP1X.getText().toString().isEmpty()) return false;
            if (binding.txtP1Y.getText() == null) return false;
            if (binding.txtP1Y.getText().toString().isEmpty()) return false;
            if (binding.txtP1Z.getText() == null) return false;
            if (binding.txtP1Z.getText().toString().isEmpty()) return false;
        }
        if (type2 == TYPE_CUSTOM) {
            if (binding.txtP2X.getText() == null) return false;
            if (binding.txtP2X.getText().toString().isEmpty()) return false;
            if (binding.txtP2Y.getText() == null) return false;
            if (binding.txtP2Y.getText().toString().isEmpty()) return false;
            if (binding.txtP2Z.getText() == null) return false;
            if (binding.txtP2Z.getText().toString().isEmpty()) return false;
        }
        // Interval and offset must be filled in for every source; their values are only parsed in
        // save().
        if (binding.txtInterval.getText() == null) return false;
        if (binding.txtInterval.getText().toString().isEmpty()) return false;
        if (binding.txtOffset.getText() == null) return false;
        if (binding.txtOffset.getText().toString().isEmpty()) return false;
        if (binding.txtNamePrefix.getText() == null) return false;
        return !binding.txtNamePrefix.getText().toString().isEmpty();
    }

    private void save() {
        if (!validate()) {
            Snackbar.make(binding.getRoot(), R.string.invalid_value, Snackbar.LENGTH_LONG).show();
            return;
        }
        if (type1 == TYPE_CUSTOM) {
            // The typed X and Y go into the GeoPoint as longitude and latitude only as a holder;
            // they are still projected coordinates until the worker converts them.
            p1 = new GeoPoint(Double.parseDouble(binding.txtP1Y.getText().toString()),
               Double.parseDouble(binding.txtP1X.getText().toString()),
               Double.parseDouble(binding.txtP1Z.getText().toString()));
        }
        if (type2 == TYPE_CUSTOM) {
            p2 = new GeoPoint(Double.parseDouble(binding.txtP2Y.getText().toString()),
               Double.parseDouble(binding.txtP2X.getText().toString()),
               Double.parseDouble(binding.txtP2Z.getText().toString()));
        }
        numPoints = Integer.parseInt(binding.txtNumberOfPoints.getText().toString());
        interval = Float.parseFloat(binding.txtInterval.getText().toString());
        offset = Float.parseFloat(binding.txtOffset.getText().toString());
        // The checkbox state and name prefix are read on this thread and captured for the worker.
        boolean tapesMethod = binding.chkExtend.isChecked();
        String namePrefix = binding.txtNamePrefix.getText().toString();
        // The activity finishes right after starting this worker, without waiting for the inserts.
        new Thread(() -> {
            // The project supplies the projection used to convert custom ends, plus the
            // fingerprint and projection stamped on each new point.
            Project project = repository.getProjectSynchronous(repository.getProjectFingerprint());
            if (type1 == TYPE_CUSTOM) {
                //if type custom, the input is in system coordinates; transform it to geographic
                ProjectionTools.Coordinates input = new ProjectionTools.Coordinates(
                   p1.getLongitude(),
                   p1.getLatitude(),
                   p1.getAltitude());
                // The output X becomes longitude and Y latitude, mirroring how the GeoPoint holder
                // carried the input. Ends from the project or the position are already geographic
                // and are used as they are.
                ProjectionTools.Coordinates output = ProjectionTools.transformFrom(project.getProjection(), input);
                p1 = new GeoPoint(output.getY(), output.getX(), output.getZ());
            }
            if (type2 == TYPE_CUSTOM) {
                //if type custom, the input is in system coordinates; transform it to geographic
                ProjectionTools.Coordinates input = new ProjectionTools.Coordinates(
                   p2.getLongitude(),
                   p2.getLatitude(),
                   p2.getAltitude());
                ProjectionTools.Coordinates output = ProjectionTools.transformFrom(project.getProjection(), input);
                p2 = new GeoPoint(output.getY(), output.getX(), output.getZ());
            }
            // How count, interval, offset and the tapes box place the points is decided inside
            // GeometryTools; this code only stores what it returns, in list order.
            List<GeoPoint> pointsOnSegment = GeometryTools.getPointsOnSegment(
               p1, p2, numPoints, interval, offset, tapesMethod);
            // Inserts go straight through the DAO on this worker thread, one per returned point.
            ProjectGeometryDao dao = repository.getGeometryDao();
            for (int i = 0; i < pointsOnSegment.size(); i++) {
                GeoPoint point = pointsOnSegment.get(i);
                ProjectGeometry geometry = new ProjectGeometry(
                   project.getProjectFingerprint(), project.getProjection());
                geometry.geomType = ProjectGeometry.GEOM_POINT;
                geometry.recordType = ProjectGeometry.TYPE_REFERENCE;
                // Numbering starts at 1 in list order: prefix "P" with three returned points gives
                // P-1, P-2 and P-3.
                geometry.name = String.format(Locale.getDefault(),"%s-%d",namePrefix,i+1);
                geometry.setGeoPoint(point);
                dao.insert(geometry);
            }
        }).start();
        finish();
    }
}
