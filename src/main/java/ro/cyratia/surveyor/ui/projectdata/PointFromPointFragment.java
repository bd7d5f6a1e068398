/*
 * Adds one reference point to the active project, placed at a distance and azimuth from a base
 * point, inside a bottom sheet. The base comes from a point already in the project, the last known
 * position, or typed coordinates. Each choice sets p1 and type1, which save() then checks through
 * validate(). The offset is typed either as X/Y components, which save() turns into a distance and
 * an azimuth, or directly as distance and azimuth when the extend box is ticked. The new point is
 * computed and inserted on a worker thread while the sheet dismisses at once; in quick-add mode
 * the same path stores the position itself under the given name.
 */
package ro.cyratia.surveyor.ui.projectdata;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import ro.cyratia.surveyor.databinding.FragmentAddPointsFromPointBinding;

public class PointFromPointFragment extends BottomSheetDialogFragment {
    public static final String TAG = "PointFromPointFragment";

    /**
     * Position offered as a base. It may be null (the no-arg constructor passes null), and then
     * the current-position button does nothing. Quick-add mode reads it without a null check, so
     * that mode needs a non-null value.
     */
    private final GeoPoint lastPosition;
    /**
     * When true, onCreateView fills the form with lastPosition and a zero offset and hides the
     * base and offset controls, so saving stores that position as one point named pointName.
     */
    private final boolean justAddPoint;
    private final String pointName;

    private FragmentAddPointsFromPointBinding binding;
    private ProjectRepository repository;
    private List<ProjectGeometry> geometryList;
    /**
     * Which of the PointsOnLineActivity TYPE_ constants produced p1. It starts at 0, which is
     * TYPE_JOB, with p1 still null until a source is picked.
     */
    private int type1;
    /**
     * Base point. It stays null until a project point or the current position is picked, or, for a
     * custom base, until save() parses the typed fields.
     */
    private GeoPoint p1;
    /**
     * Only applied in onCreateView, so setViewTitle must be called before the view is created to
     * have any effect.
     */
    private String viewTitle;

    /**
     * Full form, with lastPosition offered as a base.
     */
    public PointFromPointFragment(GeoPoint lastPosition) {
        this(lastPosition,false,"");
    }

    /** The system re-creates the sheet with this: the full form, without a current position. */
    public PointFromPointFragment() {
        this(null);
    }


    public PointFromPointFragment(GeoPoint lastPosition, boolean justAddPoint, String pointName) {
        this.lastPosition = lastPosition;
        this.justAddPoint = justAddPoint;
        this.pointName = pointName;
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Runs once the dialog is shown, when the sheet's frame exists. The sheet opens fully
        // expanded, and because collapsing is skipped, dragging it down dismisses it instead of
        // stopping half open.
        dialog.setOnShowListener(dialog1 -> {
            FrameLayout sheet = dialog.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentAddPointsFromPointBinding.inflate(getLayoutInflater());
        if (viewTitle != null) {
            binding.txtTitle.setText(viewTitle);
        }
        // Starts empty so selectFromJob works before the repository's first emission; the observer
        // then replaces the list with each new emission while this fragment is alive.
        geometryList = new ArrayList<>();
        LocalPreferences preferences = new LocalPreferences();
        repository = new ProjectRepository(preferences.getActiveProject());
        repository.getGeometryList(-1, 0)
           .observe(this, geometries -> geometryList = geometries);
        binding.btnSave.setOnClickListener(view -> save());
        binding.btnCancel.setOnClickListener(view -> dismiss());
        binding.btnSelectTarget1.setOnClickListener(view -> selectFromJob());
        binding.btnAdd1.setOnClickListener(view -> selectCustom());
        binding.btnSelectPosition1.setOnClickListener(view -> selectCurrentPosition());
        binding.chkExtend.setOnClickListener(v -> offsetTypeChanged());
        // Quick-add runs selectCustom first so that type1 is TYPE_CUSTOM and save() parses the
        // fields set here. The 0/0 offset makes save() use distance 0 and azimuth 0, so the stored
        // point is the base itself.
        if (justAddPoint) {
            selectCustom();
            // X holds longitude and Y latitude, matching the order in which save() reads them back
            // into a GeoPoint.
            binding.txtP1X.setText(String.valueOf(lastPosition.getLongitude()));
            binding.txtP1Y.setText(String.valueOf(lastPosition.getLatitude()));
            binding.txtP1Z.setText(String.valueOf(lastPosition.getAltitude()));
            binding.txtP2X.setText("0");
            binding.txtP2Y.setText("0");
            binding.txtNamePrefix.setText(pointName);
            binding.lblReference.setVisibility(View.GONE);
            binding.lytPointSource.setVisibility(View.GONE);
            binding.lblOffset.setVisibility(View.GONE);
            binding.chkExtend.setVisibility(View.GONE);
            binding.lytP2Details.setVisibility(View.GONE);
        }
        return binding.getRoot();
    }

    /**
     * Ticking the box switches the second pair of fields from X/Y components to distance and
     * azimuth. The fields are cleared because a value typed under one meaning would be wrong under
     * the other.
     */
    private void offsetTypeChanged() {
        if (binding.chkExtend.isChecked()) {
            binding.lblP2X.setHint(R.string.distance);
            binding.lblP2Y.setHint(R.string.azimuth);
        } else {
            binding.lblP2X.setHint("X");
            binding.lblP2Y.setHint("Y");
        }
        binding.txtP2X.setText("");
        binding.txtP2Y.setText("");
    }

    private void selectCurrentPosition() {
        // Without a known position the button is ignored, and the previous base stays selected.
        if (lastPosition == null) {
            return;
        }
        // A picked base hides the coordinate fields, which only a custom base uses.
        binding.lytP1Details.setVisibility(View.GONE);
        p1=lastPosition;
        type1=PointsOnLineActivity.TYPE_CURRENT_POS;
        binding.txtP1Name.setText(R.string.current_position);
    }

    private void selectCustom() {
        binding.lytP1Details.setVisibility(View.VISIBLE);
        binding.txtP1Name.setText(R.string.custom);
        type1=PointsOnLineActivity.TYPE_CUSTOM;
        // Cleared so that validate() fails unless save() can parse the typed coordinates into a
        // new point.
        p1=null;
    }

    private void selectFromJob() {
        // Names are taken from the list as it is now; if nothing has been emitted yet, the dialog
        // shows no items.
        String[] pointNames = new String[geometryList.size()];
        for (int i = 0; i < geometryList.size(); i++) {
            ProjectGeometry geometry = geometryList.get(i);
            pointNames[i] = geometry.name;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
           .setTitle(R.string.select_point)
           .setItems(pointNames, (dialogInterface, i) -> {
               binding.txtP1Name.setText(pointNames[i]);
               // The index chosen in the dialog is used as the same index into geometryList.
               p1 = geometryList.get(i).getGeoPoint();
               type1 = PointsOnLineActivity.TYPE_JOB;
               binding.lytP1Details.setVisibility(View.GONE);
           })
           .setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    /**
     * The base coordinates are checked only for a custom base; the offset and the name always.
     */
    private boolean validate() {
        // A custom base arrives here with p1 set only when save() managed to parse all three typed
        // numbers.
        if (p1 == null) {
            return false;
        }
        if (type1 == PointsOnLineActivity.TYPE_CUSTOM) {
            if (binding.txtP1X.getText() == null) return false;
            if (binding.txtP1X.getText().toString().isEmpty()) return false;
            if (binding.txtP1Y.getText() == null) return false;
            if (binding.txtP1Y.getText().toString().isEmpty()) return false;
            if (binding.txtP1Z.getText() == null) return false;
            if (binding.txtP1Z.getText().toString().isEmpty()) return false;
        }
        if (binding.txtP2X.getText() == null) return false;
        if (binding.txtP2X.getText().toString().isEmpty()) return false;
        if (binding.txtP2Y.getText() == null) return false;
        if (binding.txtP2Y.getText().toString().isEmpty()) return false;
        if (binding.txtNamePrefix.getText() == null) return false;
        return !binding.txtNamePrefix.getText().toString().isEmpty();
    }

    private void save() {
        // Parsing comes before validate() so that a custom base has a p1 to check. The typed
        // values go into the GeoPoint as they are: Y as latitude, X as longitude, Z as altitude.
        if (type1 == PointsOnLineActivity.TYPE_CUSTOM) {
            try {
                p1 = new GeoPoint(Double.parseDouble(binding.txtP1Y.getText().toString()),
                   Double.parseDouble(binding.txtP1X.getText().toString()),
                   Double.parseDouble(binding.txtP1Z.getText().toString()));
            } catch (NumberFormatException e) {
                // incomplete custom coordinates are reported by validate()
                p1 = null;
            }
        }
        if (!validate()) {
            Snackbar.make(binding.getRoot(), R.string.invalid_value, Snackbar.LENGTH_LONG).show();
            return;
        }

        // The fields are read on this thread and captured for the worker.
        boolean extend = binding.chkExtend.isChecked();
        String p2X = binding.txtP2X.getText().toString();
        String p2Y = binding.txtP2Y.getText().toString();
        String namePrefix = binding.txtNamePrefix.getText().toString();
        new Thread(() -> {
            double dist;
            double az;
            // In X/Y mode the pair is an offset with X toward azimuth 90 and Y toward azimuth 0.
            // It becomes a distance and an azimuth in degrees, measured clockwise from the Y
            // direction.
            if (!extend) {
                double X = Double.parseDouble(p2X);
                double Y = Double.parseDouble(p2Y);
                // A zero offset gives distance 0 and azimuth 0, which leaves the base point
                // unchanged; quick-add mode relies on this.
                if (X == 0 && Y == 0) {
                    dist = 0;
                    az = 0;
                } else {
                    // distance
                    dist = Math.sqrt(Math.pow(X, 2) + Math.pow(Y, 2));
                    // azimuth
                    if (X > 0) {
                        // With X=3, Y=4 the distance is 5 and the azimuth is atan(0.75)=36.87.
                        // With X=4, Y=-3 the azimuth is 90+36.87=126.87.
                        if (Y > 0) {
                            az = Math.atan(X / Y) * 180 / Math.PI;
                        } else if (Y < 0) {
                            az = 90 + Math.atan(Math.abs(Y) / X) * 180 / Math.PI;
                        } else {
                            az = 90;
                        }
                    } else {
                        // X of zero also lands here: X=0, Y=5 gives 360-0=360, and X=0, Y=-5 gives
                        // 270-atan(infinity)=180. X=-3, Y=4 gives 360-36.87=323.13, and X=-4, Y=-3
                        // gives 270-36.87=233.13.
                        if (Y > 0) {
                            az = 360 - Math.atan(Math.abs(X) / Y) * 180 / Math.PI;
                        } else if (Y < 0) {
                            az = 270 - Math.atan(Math.abs(Y / X)) * 180 / Math.PI;
                        } else {
                            az = 270;
                        }
                    }
                }
            } else {
                // In distance/azimuth mode the azimuth is reduced with Java's remainder operator.
                // So 400 becomes 40, while a negative value keeps its sign: -30 stays -30.
                dist = Double.parseDouble(p2X);
                az = Double.parseDouble(p2Y) % 360;
            }
            // p1 is read from the field on the worker thread. osmdroid's destinationPoint moves it
            // dist metres along bearing az.
            GeoPoint p = p1.destinationPoint(dist, az);
            // The project is loaded here, off the main thread, to stamp the new geometry with its
            // fingerprint and projection.
            Project project = repository.getProjectSynchronous(repository.getProjectFingerprint());
            ProjectGeometry geometry = new ProjectGeometry(
               project.getProjectFingerprint(), project.getProjection());
            geometry.geomType = ProjectGeometry.GEOM_POINT;
            geometry.recordType = ProjectGeometry.TYPE_REFERENCE;
            geometry.name = namePrefix;
            geometry.setGeoPoint(p);
            repository.insert(geometry);
        }).start();
        // The sheet closes without waiting for the insert to finish.
        dismiss();
    }

    public void setViewTitle(String viewTitle) {
        this.viewTitle = viewTitle;
    }
}
