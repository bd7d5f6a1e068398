/*
 * Drives the live survey map screen. It shows a tile map with overlays for the receiver position,
 * stored points, lines and polygons. Each NMEA update from the view model flows into status
 * labels, the lower field bar and the equipment marker, while button taps become point captures,
 * geometry edits, stakeout guidance and settings dialogs. onCreate builds the overlay stack in a
 * fixed index order, and the rest of the code relies on that order when it fetches or replaces
 * overlays by index. LiveData observers push receiver data, driver status, capture progress, the
 * project and the geometry list, and the survey mode and submode numbers decide which controls are
 * shown and what each new position triggers.
 */
package ro.cyratia.surveyor.ui.measuring;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.MapTileIndex;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.CopyrightOverlay;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayManager;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.ScaleBarOverlay;
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay;
import org.osmdroid.views.overlay.gridlines.LatLonGridlineOverlay2;
import org.osmdroid.views.overlay.simplefastpoint.SimpleFastPointOverlay;
import org.osmdroid.views.overlay.simplefastpoint.SimpleFastPointOverlayOptions;
import org.osmdroid.views.overlay.simplefastpoint.SimplePointTheme;
import org.osmdroid.views.overlay.simplefastpoint.StyledLabelledGeoPoint;

import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.data.CodeTag;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.data.Project;
import ro.cyratia.surveyor.data.ProjectGeometry;
import ro.cyratia.surveyor.data.ProjectPointCollection;
import ro.cyratia.surveyor.databinding.ActivityMappingBinding;
import ro.cyratia.surveyor.databinding.ContentDisplaySettingsBinding;
import ro.cyratia.surveyor.databinding.ContentSetAutoPointBinding;
import ro.cyratia.surveyor.databinding.ContentSetConstraintsBinding;
import ro.cyratia.surveyor.databinding.ContentSetControlPointBinding;
import ro.cyratia.surveyor.databinding.ContentSetStakeoutBinding;
import ro.cyratia.surveyor.databinding.ContentSettingsAntennaBinding;
import ro.cyratia.surveyor.drivers.SouthDriver;
import ro.cyratia.surveyor.nmea.NMEAObject;
import ro.cyratia.surveyor.settings.DeviceSettings;
import ro.cyratia.surveyor.tools.ProjectionTools;
import ro.cyratia.surveyor.ui.main.SettingsActivity;
import ro.cyratia.surveyor.ui.main.WebViewActivity;
import ro.cyratia.surveyor.ui.projectdata.CircleFragment;
import ro.cyratia.surveyor.ui.projectdata.ParallelDetachActivity;
import ro.cyratia.surveyor.ui.projectdata.PointFromPointFragment;
import ro.cyratia.surveyor.ui.projectdata.PointsOnLineActivity;
import ro.cyratia.surveyor.ui.projectdata.ProjectDataActivity;
import ro.cyratia.surveyor.ui.projectdata.ProjectDataReferenceFragment;
import ro.cyratia.surveyor.ui.userland.PasswordDialog;

/**
 * Keeps the map view, its overlays and the on-screen state for one survey session; survey mode,
 * capture, settings and geometry data are read from and written to MappingViewModel through the
 * listeners and observers declared below.
 */
public class MappingActivity extends AppCompatActivity {
    /**
     * Base map types as stored on the project; changeBaseMap switches on these values and
     * showMappingOptions uses the current one as an index into ProjectionTools.baseMapNames, so
     * the numbering has to follow that array's order.
     */
    public static final int BASE_MAP_OSM = 0;
    public static final int BASE_MAP_ESRI_SAT = 1;
    /**
     * Positions in the map's overlay list. onCreate adds the overlays in exactly this order, each
     * at an index equal to the list's size at that moment, and later code fetches or replaces
     * overlays by these numbers and casts the result, so inserting a new overlay means renumbering
     * every constant after it.
     */
    public static final int OVERLAY_COPYRIGHT = 0;
    public static final int OVERLAY_GRID = 1;
    public static final int OVERLAY_EQUIPMENT = 2;
    public static final int OVERLAY_POLYLINES = 3;
    public static final int OVERLAY_POLYGONS = 4;
    public static final int OVERLAY_ROTATE = 5;
    public static final int OVERLAY_SCALE = 6;
    public static final int OVERLAY_POLYLINE_EDIT = 7;
    public static final int OVERLAY_POLYGON_EDIT = 8;
    public static final int OVERLAY_SIM_TOOLS = 9;
    public static final int OVERLAY_SIM_TOOLS2 = 10;

    /**
     * Added last, so the stored points are drawn above the lines, polygons, edit shapes and the
     * equipment marker.
     */
    public static final int OVERLAY_POINTS = 11;
    private Context gContext;
    /**
     * One flag per lower-bar field, indexed like R.array.gps_field_names and like the cases in
     * populateLowerInterface; loaded from and saved to LocalPreferences.
     */
    private boolean[] gpsEnabledItems;
    private ActivityMappingBinding binding;
    private MappingViewModel viewModel;
    private MapView mMapView;
    private Marker mEquipmentMarker;
    private FolderOverlay mLinesOverlay;
    private FolderOverlay mPolygonsOverlay;
    /**
     * Follow mode, toggled by a long press on the center button; while true every equipment move
     * animates the map back onto the marker.
     */
    private boolean mapFollowsEquipment;
    /**
     * Orientation remembered when map rotation is switched off, so switching it back on returns to
     * the last angle instead of north-up.
     */
    private float mapRotation = 0;
    /**
     * Working copy edited by the multi-choice dialog; it only replaces gpsEnabledItems when the
     * user presses OK, so cancelling leaves the bar as it was.
     */
    private boolean[] configureLowerInterfaceTemp;
    /**
     * Set when the field selection changes; the next populateLowerInterface call clears it and
     * rebuilds the text views before filling them.
     */
    private boolean lowerInterfaceChanged;
    /**
     * Non-null exactly while the calibration dialog is showing, which lets updateInterface create
     * it once and dismiss it once across many updates.
     */
    private AlertDialog limitDialog;
    /**
     * Non-null exactly while the device configuration dialog is showing; driverStatusObserver
     * creates it on the first active status and drops it when configuration ends.
     */
    private AlertDialog configDialog;
    private LinearLayoutCompat lytToolsPolyline;
    private LinearLayoutCompat lytToolsPolygon;

    private LocalPreferences preferences;
    private LocalPreferences.DisplaySettings displaySettings;

    private ImageView imgBluetooth;
    private MaterialTextView tvBattery;
    private MaterialTextView tvNtrip;
    private ImageView imgNtrip;
    private ImageView imgLocation;
    private MaterialTextView tvFixType;
    private MaterialTextView tvFixSats;
    private LinearProgressIndicator progressBluetooth;
    /**
     * Backing list of the fast point overlay; the point theme is built on this list in onCreate,
     * and geometryObserver clears and refills this same list instead of assigning a new one.
     */
    private List<IGeoPoint> pointList;
    private SoundPool soundPool;
    private int sound_click;
    /**
     * Samples for the current control point; only valid between startControlPointCapture and
     * stopControlPointCapture.
     */
    private ProjectPointCollection pointCollection;
    /**
     * Wall-clock start of a control point capture, subtracted at stop time to give the observation
     * duration in milliseconds.
     */
    private long controlPointStartTS;
    /**
     * Gates updateInterface from feeding NMEA updates into pointCollection.
     */
    private boolean isCollecting = false;
    /**
     * True while the draggable manual-point marker is shown; the record button then saves that
     * marker's position instead of starting a capture, and it stays enabled even without valid
     * receiver data.
     */
    private boolean gAddManualPoint;
    private PointOverlay mPointsOverlay;
    /**
     * Original stroke of the center button, captured in onCreate so the follow and tilt toggles
     * can restore the unhighlighted look.
     */
    private int buttonOriginalStrokeWidth;
    private ColorStateList buttonOriginalStrokeColor;
    private TextToSpeech speech;
    /**
     * Stays false until the speech engine's init callback reports success; addSpokenMessage drops
     * messages until then.
     */
    private boolean speechReady;
    /**
     * Base map type currently applied to the map view.
     */
    private int gMapType;
    /**
     * False until the first changeBaseMap call, so the first project emission always installs a
     * tile source even when its type equals gMapType's default of 0.
     */
    private boolean baseMapApplied;
    private boolean gMeasureDistance;
    /**
     * Tilt compensation switch; when on, positions come from the psic tilt-compensated coordinates
     * instead of GGA, and the calibration dialog may appear.
     */
    private boolean imuEnabled;
    private int[] pointListId; // This list has same order as the PointOverlay
    /**
     * Opens the device settings screen; only an OK result tells the view model to reload settings.
     */
    private final ActivityResultLauncher<Intent> mStartSettings =
        registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    viewModel.notifySettingsChanged();
                }
            });
    /**
     * Called by the view model when a captured point is ready. Mode 0 with submode 1 shows the
     * point in an info sheet before saving it; mode 3 appends the point to the edit line or
     * polygon chosen by the selected tool and also stores it as a point; every other case saves
     * straight away.
     */
    private final MappingViewModel.CaptureReadyListener captureReadyListener = () -> {
        SurveyMode mode = viewModel.getSurveyMode();
        if (mode.getCurrentMode() == 0 && mode.getCurrentSubmode() == 1) {
            saveTopoPoint(viewModel.getLatestPoint(), null);
        } else if (viewModel.getSurveyMode().getCurrentMode() == 3) {
            ProjectGeometry point = viewModel.getLatestPoint();
            switch (viewModel.getSelectedTool()) {
                case 1 -> {
                    viewModel.addPointToPolyline(point.getGeoPoint());
                    // Compares with exactly 2 here (3 for polygons below) so the save button turns
                    // on when the shape first becomes valid; later points leave it on and
                    // resetEditLayers turns it off again.
                    if (viewModel.getTempPolyline().getActualPoints().size() == 2)
                        binding.btnSavePolyline.setEnabled(true);
                }
                case 2 -> {
                    viewModel.addPointToPolygon(point.getGeoPoint());
                    if (viewModel.getTempPolygon().getActualPoints().size() == 3)
                        binding.btnSavePolygon.setEnabled(true);
                }
            }
            // The captured point is stored as a point of its own in addition to becoming a vertex
            // of the edit shape.
            viewModel.savePoint(point);
        } else {
            viewModel.savePoint();
        }

    };
    /**
     * Plays the capture click each time the view model reports saved data.
     */
    private final MappingViewModel.DataSavedListener dataSavedListener = () -> soundPool.play(sound_click, 1, 1, 0, 0, 1);
    /**
     * Every project emission is passed to changeBaseMap, which ignores it when the base map type
     * has not changed.
     */
    final Observer<Project> projectObserver = project -> changeBaseMap(project.getBaseMap());
    /**
     * Rebuilds all shown geometry from each emitted list: points go into pointList for the fast
     * point overlay, lines and polygons into fresh folder overlays, each with a label built from
     * the display settings.
     */
    final Observer<List<ProjectGeometry>> geometryObserver = list -> {
        viewModel.setGeometryList(list);
        clearAllShownGeometries();
        pointListId = new int[list.size()];
        int pos = 0;
        for (ProjectGeometry geometry : list) {
            switch (geometry.geomType) {
                case ProjectGeometry.GEOM_POINT -> {
                    StyledLabelledGeoPoint styledGeoPoint = new StyledLabelledGeoPoint(geometry.getGeoPoint());
                    Paint pointStyle = new Paint();
                    pointStyle.setStyle(Paint.Style.FILL);
                    // Color.parseColor throws IllegalArgumentException for a color string it
                    // cannot read, which would stop the rebuild at that geometry.
                    pointStyle.setColor(Color.parseColor(geometry.color));
                    styledGeoPoint.setPointStyle(pointStyle);
                    Paint labelStyle = new Paint();
                    labelStyle.setStyle(Paint.Style.FILL);
                    labelStyle.setColor(Color.parseColor(geometry.color));
                    labelStyle.setTextAlign(Paint.Align.CENTER);
                    float size = 32f;
                    labelStyle.setTextSize(size);
                    labelStyle.setFakeBoldText(true);
                    styledGeoPoint.setTextStyle(labelStyle);
                    // Label text depends on which of name, code and height are switched on in the
                    // display settings.
                    styledGeoPoint.setLabel(getDisplayedString(geometry));
                    pointList.add(styledGeoPoint);
                    pointListId[pos++] = geometry.id;
                }
                case ProjectGeometry.GEOM_LINE -> {
                    PolylineOverlay poly = geometry.getPolyline();
                    Paint labelStyle = new Paint();
                    labelStyle.setStyle(Paint.Style.FILL);
                    labelStyle.setColor(Color.parseColor(geometry.color));
                    labelStyle.setTextAlign(Paint.Align.CENTER);
                    float size = 32f;
                    labelStyle.setTextSize(size);
                    labelStyle.setFakeBoldText(true);
                    poly.setLabel(getDisplayedString(geometry), labelStyle);
                    // The database id is stored as the overlay's string id and parsed back to an
                    // int in the click listeners of addPolylineToMap and addPolygonToMap.
                    poly.setId(String.valueOf(geometry.id));
                    addPolylineToMap(poly, mLinesOverlay, geometry.color);
                }
                case ProjectGeometry.GEOM_POLYGON -> {
                    PolygonOverlay poly = geometry.getPolygon();
                    Paint labelStyle = new Paint();
                    labelStyle.setStyle(Paint.Style.FILL);
                    labelStyle.setColor(Color.parseColor(geometry.color));
                    labelStyle.setTextAlign(Paint.Align.CENTER);
                    float size = 32f;
                    labelStyle.setTextSize(size);
                    labelStyle.setFakeBoldText(true);
                    poly.setLabel(getDisplayedString(geometry), labelStyle);
                    poly.setId(String.valueOf(geometry.id));
                    addPolygonToMap(poly, mPolygonsOverlay, geometry.color);
                }
            }
        }
        // One redraw after every geometry has been added.
        mMapView.invalidate();
    };
    /**
     * Mirrors the view model's capture progress: shows the progress panel and hides the record
     * button while capturing, and restores both when capturing stops.
     */
    private final Observer<MappingViewModel.CaptureStatus> captureStatusObserver = status -> {
        binding.btnSetPointName.setText(status.nextPointName);
        if (status.capturing) {
            // The maximum is set only when the panel first appears, so it stays fixed for the
            // whole capture.
            if (binding.lytProgress.getVisibility() != View.VISIBLE) {
                binding.progressBar.setMax(status.total);
                binding.lytProgress.setVisibility(View.VISIBLE);
            }
            // Example: 3 of 10 samples captured shows "3/10".
            binding.txtProgress.setText(String.format(Locale.getDefault(), "%d/%d", status.captured, status.total));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.progressBar.setProgress(status.captured, true);
            } else {
                binding.progressBar.setProgress(status.captured);
            }
            // Hidden during capture so a second capture cannot be started; shown again when
            // status.capturing turns false.
            if (!binding.btnRecord.isOrWillBeHidden()) binding.btnRecord.hide();
        } else {
            binding.lytProgress.setVisibility(View.GONE);
            binding.progressBar.setProgress(0);
            if (binding.btnRecord.isOrWillBeHidden()) binding.btnRecord.show();
        }
    };
    /**
     * Starts at -1, which matches no fix type, so the first receiver update always announces the
     * solution.
     */
    private int oldFixType = -1;
    private final Observer<NMEAObject> gpsObserver = this::updateInterface;
    /**
     * Shows Bluetooth connection state, the device configuration progress dialog, battery level
     * and NTRIP state from each driver status update; status codes it does not list leave the
     * Bluetooth icon as it was.
     */
    private final Observer<SouthDriver.DriverStatus> driverStatusObserver = status -> {
        switch (status.getStatus()) {
            case 2:
                // connected
                if (progressBluetooth.getVisibility() == View.VISIBLE) {
                    progressBluetooth.hide();
                }
                imgBluetooth.setImageResource(R.drawable.ic_round_bluetooth_connected_24);
                imgBluetooth.setColorFilter(getColor(R.color.green), PorterDuff.Mode.SRC_ATOP);
                break;
            case 4:
                progressBluetooth.show();
                imgBluetooth.setColorFilter(getColor(R.color.grey_light));
                break;
            // Status 5 shows the connection-failure message and then falls through into the
            // disconnected styling of status 3.
            case 5:
                Snackbar.make(binding.getRoot(), R.string.connect_failed, Snackbar.LENGTH_LONG).show();
            case 3:
                // disconnected
                if (progressBluetooth.getVisibility() == View.VISIBLE) {
                    progressBluetooth.hide();
                }
                imgBluetooth.setImageResource(R.drawable.ic_round_bluetooth_24);
                imgBluetooth.setColorFilter(getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                break;
        }
        // The dialog is built and shown once on the first active status; later updates only move
        // its progress bar and text.
        if (status.isConfigActive()) {
            if (configDialog == null) {
                configDialog = new AlertDialog
                    .Builder(gContext)
                    .setTitle(R.string.configuring_device)
                    .setView(R.layout.content_circular_progress)
                    .create();
                configDialog.setCanceledOnTouchOutside(false);
                configDialog.setCancelable(false);
                configDialog.show();
            }
            // The views are looked up only after show(), because an AlertDialog's custom layout is
            // not attached before it is shown.
            CircularProgressIndicator progressBar = configDialog.findViewById(R.id.progress_bar);
            MaterialTextView txtProgress = configDialog.findViewById(R.id.txt_progress);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress(status.getConfigStatus(), true);
            } else {
                progressBar.setProgress(status.getConfigStatus());
            }
            // Example: a config status of 40 shows "40%".
            txtProgress.setText(String.format(Locale.getDefault(), "%d%%", status.getConfigStatus()));

        } else {
            // Cleared so the next configuration run builds a fresh dialog.
            if (configDialog != null) {
                configDialog.dismiss();
                configDialog = null;
            }
        }
        // Example: a battery level of 85 shows "85%".
        tvBattery.setText(String.format(Locale.getDefault(), "%s%%", status.getBatteryLevel()));
        // NTRIP codes 0 to 7 each set a label and an icon color; any other value leaves both
        // unchanged.
        switch (status.getNtripStatus()) {
            case 0 -> {
                tvNtrip.setText(R.string.disconnected_short);
                imgNtrip.setColorFilter(null);
            }
            case 1 -> {
                tvNtrip.setText(R.string.connecting_short);
                imgNtrip.setColorFilter(getColor(R.color.orange), PorterDuff.Mode.SRC_ATOP);
            }
            case 2 -> {
                tvNtrip.setText(R.string.connect_ok_short);
                imgNtrip.setColorFilter(getColor(R.color.green), PorterDuff.Mode.SRC_ATOP);
            }
            case 3 -> {
                tvNtrip.setText(R.string.connect_failed_short);
                imgNtrip.setColorFilter(getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            }
            case 4 -> {
                tvNtrip.setText(R.string.login_ok);
                imgNtrip.setColorFilter(getColor(R.color.green), PorterDuff.Mode.SRC_ATOP);
            }
            case 5 -> {
                tvNtrip.setText(R.string.login_failed_short);
                imgNtrip.setColorFilter(getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            }
            case 6 -> {
                tvNtrip.setText(R.string.auth_failed_short);
                imgNtrip.setColorFilter(getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            }
            case 7 -> {
                tvNtrip.setText(R.string.username_error_short);
                imgNtrip.setColorFilter(getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            }
        }
    };


    /**
     * Builds the whole screen: loads map configuration, reads the survey mode from the launching
     * intent, asks for location permission, sets up the map and its overlay stack, wires every
     * button, registers the view model listeners and observers, and prepares the click sound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gContext = this;
        // The map library's configuration has to be loaded before the map view is used; the user
        // agent identifies this app in tile requests.
        Configuration.getInstance()
            .load(getApplicationContext(),
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
            );
        Configuration.getInstance().setUserAgentValue("ro.cyratia.surveyor");
        preferences = new LocalPreferences();
        gpsEnabledItems = preferences.getInterfaceItems();
        displaySettings = preferences.getDisplaySettings();
        binding = ActivityMappingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Keeps the screen on while the activity is in the foreground, since the surveyor watches
        // it without touching it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle b = getIntent().getExtras();
        // Survey mode defaults to 0 when the intent has no extras or no "surveyMode" key.
        int surveyMode = 0;
        if (b != null) {
            surveyMode = b.getInt("surveyMode", 0);
        }
        binding.imgBack.setOnClickListener(view -> finish());
        viewModel = new ViewModelProvider(this).get(MappingViewModel.class);
        // The mode has to be set before the mode label below and reconfigureInterface read it.
        viewModel.getSurveyMode().setMode(surveyMode);
        binding.txtMode.setText(String.format(Locale.getDefault(), getString(R.string.mode_s), viewModel.getSurveyMode().getCurrentModeName()));
        binding.btnModeSetup.setOnClickListener(view -> showModeSettings());
        binding.btnAddGeom.setOnClickListener(view -> showAddGeometryMenu());
        binding.btnToggleView.setOnClickListener(view -> {
            if (binding.toolsViewToggle.getVisibility() == View.GONE) {
                binding.toolsViewToggle.setVisibility(View.VISIBLE);

            } else {
                binding.toolsViewToggle.setVisibility(View.GONE);
            }
        });

        binding.btnSelectMode.setOnClickListener(view -> selectSubMode());
        binding.btnSelectTarget.setOnClickListener(view -> selectTarget());
        binding.btnSetHeight.setOnClickListener(view -> {
            // Antenna height dialog: device settings are loaded into the dialog's views, and OK
            // writes them back, persists them, hands them to the view model and asks it to update
            // the instrument.
            ContentSettingsAntennaBinding pBinding = ContentSettingsAntennaBinding.inflate(getLayoutInflater());

            View alView = pBinding.getRoot();
            String[] methodList = getResources().getStringArray(R.array.antenna_method_names);
            pBinding.txtAntennaMethod.setAdapter(new ArrayAdapter<>(this, R.layout.dropdown_item, methodList));

            ArrayList settings = DeviceSettings.loadSettings(getApplication());
            // The method dropdown first shows the first method name; loadSettingsToInterface runs
            // after it and may set a stored value on the same views.
            pBinding.txtAntennaMethod.setText(methodList[0], false);
            DeviceSettings.loadSettingsToInterface(alView, settings);
            // The height field accepts only text that keeps the value between 0 and 9.999, checked
            // keystroke by keystroke by InputFilterMinMax.
            pBinding.txtAntennaHeight.setFilters(new InputFilter[]{new InputFilterMinMax(0, 9.999f)});
            new AlertDialog.Builder(this)
                .setTitle(R.string.antenna_height)
                .setView(alView)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    ArrayList updatedSettings = DeviceSettings.getSettingsFromView(alView);
                    DeviceSettings.updateSettings(MyApplication.getAppContext(), updatedSettings);
                    viewModel.notifySettingsChanged(updatedSettings);
                    viewModel.updateInstrument();
                }).create().show();
        });
        binding.lblBaseDistance.setText("");
        // Both location permissions are requested only when neither is granted.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, 242);
            // Returns before the map is built, leaving mMapView null; onPause, onResume and
            // onDestroy check it for null for this case.
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Enabled providers are tried from last to first, and the first non-null last known
        // location becomes the start center.
        List<String> providers = locationManager.getProviders(true);
        Location location = null;
        for (int i = providers.size() - 1; i >= 0; i--) {
            location = locationManager.getLastKnownLocation(providers.get(i));
            if (location != null) break;
        }
        mMapView = binding.mapContainer;

        mMapView.setMultiTouchControls(true);
        mMapView.setTilesScaledToDpi(true);
        // Zoom buttons are hidden; zooming is left to multi-touch gestures.
        mMapView.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
        IMapController mapController = mMapView.getController();

        GeoPoint startPoint;
        if (location == null) {
            // fixed default center when no last known location exists
            startPoint = new GeoPoint(44.0, 26.0, 0.0);

        } else {
            startPoint = new GeoPoint(location.getLatitude(), location.getLongitude(), 0.0);
        }
        mapController.setCenter(startPoint);
        // Zoom level 18 is a street-level view.
        mapController.setZoom(18.0);


        mEquipmentMarker = new Marker(mMapView);
        // Bottom-center anchor puts the tip of the instrument icon on the position instead of the
        // icon's middle.
        mEquipmentMarker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
        mEquipmentMarker.setIcon(AppCompatResources.getDrawable(this, R.drawable.instrument2_plain ));
        // Placed before the marker is added to the overlays; moveEquipment only sets a title once
        // NMEA data exists.
        moveEquipment(startPoint);
        // A tap opens the marker's info window, which shows the coordinate title set in
        // moveEquipment.
        mEquipmentMarker.setOnMarkerClickListener((marker, mapView) -> {
            marker.showInfoWindow();
            return true;
        });
        // Default black point and label paints for the fast point overlay; each point added in
        // geometryObserver carries its own colored paints.
        pointList = new ArrayList<>();
        Paint labelStyle = new Paint();
        labelStyle.setStyle(Paint.Style.FILL);
        labelStyle.setColor(Color.parseColor("#000000"));
        labelStyle.setTextAlign(Paint.Align.CENTER);
        float size = 32f;
        labelStyle.setTextSize(size);
        labelStyle.setFakeBoldText(true);
        Paint pointStyle = new Paint();
        pointStyle.setStyle(Paint.Style.FILL);
        pointStyle.setColor(Color.parseColor("#000000"));
        Paint pointSelected = new Paint();
        pointSelected.setColor(getColor(R.color.orange));

        // The theme wraps pointList itself, so clearing and refilling that list changes what the
        // overlay draws.
        SimplePointTheme pointTheme = new SimplePointTheme(pointList, true, true);
        SimpleFastPointOverlayOptions opt = SimpleFastPointOverlayOptions.getDefaultStyle()
            .setAlgorithm(SimpleFastPointOverlayOptions.RenderingAlgorithm.MEDIUM_OPTIMIZATION)
            .setTextStyle(labelStyle)
            .setPointStyle(pointStyle)
            .setSelectedPointStyle(pointSelected)
            .setRadius(displaySettings.getSymbolSize())
            .setIsClickable(true);
        // Radius and shape come from the stored display settings; displaySettings() changes both
        // later on the same overlay.
        mPointsOverlay = new PointOverlay(pointTheme, opt, PointOverlay.Shape.fromInt(
            displaySettings.getSymbolType())
        );
        // Handles a tap on a stored point: in mode 3 it becomes a vertex of the edit shape, in
        // mode 2 it becomes the stakeout target, otherwise its details open in an info sheet.
        mPointsOverlay.setOnClickListener((pointTheme1, integer) -> {
            SimpleFastPointOverlay simpleOverlay = (SimpleFastPointOverlay) mMapView.getOverlayManager().get(OVERLAY_POINTS);
            // Clears the overlay's selection so the tapped point is not left drawn in the orange
            // selected style.
            simpleOverlay.setSelectedPoint(-1);
            if (viewModel.getSurveyMode().getCurrentMode() == 3) {

                switch (viewModel.getSelectedTool()) {
                    case 1 -> {
                        viewModel.addPointToPolyline((GeoPoint) pointTheme1.get(integer));
                        if (viewModel.getTempPolyline().getActualPoints().size() == 2)
                            binding.btnSavePolyline.setEnabled(true);
                    }
                    case 2 -> {
                        viewModel.addPointToPolygon((GeoPoint) pointTheme1.get(integer));
                        if (viewModel.getTempPolygon().getActualPoints().size() == 3)
                            binding.btnSavePolygon.setEnabled(true);
                    }
                }
            } else if (viewModel.getSurveyMode().getCurrentMode() == 2) {
                // The tapped index counts only points, which is why pointListId is filled in
                // pointList order.
                setStakeoutTarget(pointListId[integer]);
            } else {
                InfoBottomSheet infoDialog = new InfoBottomSheet(pointListId[integer], viewModel.getRepository());
                infoDialog.show(getSupportFragmentManager(), "InfoBottomSheet");
            }
        });
        mLinesOverlay = new FolderOverlay();
        mPolygonsOverlay = new FolderOverlay();
        // The add calls below must stay in the order of the OVERLAY_ constants, since each index
        // must equal the list's size at that moment.
        OverlayManager overlayManager = mMapView.getOverlayManager();
        // Copyright
        overlayManager.add(OVERLAY_COPYRIGHT, new CopyrightOverlay(this));
        // Geo Grid
        LatLonGridlineOverlay2 mLatLonGridlineOverlay = new LatLonGridlineOverlay2();
        // Grid and rotation gestures start off; the view toggle group switches them on.
        mLatLonGridlineOverlay.setEnabled(false);
        overlayManager.add(OVERLAY_GRID, mLatLonGridlineOverlay);
        // Marker
        overlayManager.add(OVERLAY_EQUIPMENT, mEquipmentMarker);
        // Polyline (Layers)
        overlayManager.add(OVERLAY_POLYLINES, mLinesOverlay);
        // Polygons
        overlayManager.add(OVERLAY_POLYGONS, mPolygonsOverlay);
        // Rotation
        RotationGestureOverlay mRotationGestureOverlay = new RotationGestureOverlay(mMapView);
        mRotationGestureOverlay.setEnabled(false);
        overlayManager.add(OVERLAY_ROTATE, mRotationGestureOverlay);
        // Scale Bar
        ScaleBarOverlay mScaleBarOverlay = new ScaleBarOverlay(mMapView);
        mScaleBarOverlay.setAlignBottom(true);
        mScaleBarOverlay.setAlignRight(true);
        overlayManager.add(OVERLAY_SCALE, mScaleBarOverlay);
        // Live Lines
        overlayManager.add(OVERLAY_POLYLINE_EDIT, viewModel.getTempPolyline());
        overlayManager.add(OVERLAY_POLYGON_EDIT, viewModel.getTempPolygon());
        // Sim Tools (Marker + Line)
        FolderOverlay simTools = new FolderOverlay();
        simTools.setEnabled(false);
        overlayManager.add(OVERLAY_SIM_TOOLS, simTools);
        FolderOverlay simTools2 = new FolderOverlay();
        simTools2.setEnabled(false);
        overlayManager.add(OVERLAY_SIM_TOOLS2, simTools2);
        overlayManager.add(OVERLAY_POINTS, mPointsOverlay);

        imgBluetooth = binding.imgBluetooth;
        imgLocation = binding.imgLocation;
        imgNtrip = binding.imgWifi;
        tvBattery = binding.txtBattery;
        tvFixType = binding.txtFixType;
        tvFixSats = binding.txtFixSatellites;
        tvNtrip = binding.txtNtrip;
        progressBluetooth = binding.progressBluetooth;
        // The tool layouts are looked up by id rather than through the binding.
        lytToolsPolyline = findViewById(R.id.lyt_tools_polyline);
        lytToolsPolygon = findViewById(R.id.lyt_tools_polygon);
        // A tap on the location icon speaks the current solution name.
        imgLocation.setOnClickListener(view -> addSpokenMessage(getString(R.string.solution) + ": " + tvFixType.getText().toString().toLowerCase(Locale.getDefault())));

        // Shows the controls for the current survey mode before any data arrives.
        reconfigureInterface();

        // Context menu for map, display and interface settings, sharing, the project editor and
        // device settings.
        binding.imgMenu.setOnClickListener(view -> {
            PopupMenu popupMenu = new PopupMenu(this, view);
            popupMenu.inflate(R.menu.menu_mapping_context);
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                if (menuItem.getItemId() == R.id.mnu_map_settings) {
                    showMappingOptions();
                    return true;
                }
                if (menuItem.getItemId() == R.id.mnu_display_settings) {
                    displaySettings();
                    return true;
                }
                if (menuItem.getItemId() == R.id.mnu_interface_settings) {
                    configureLowerInterface();
                    return true;
                }
                if (menuItem.getItemId() == R.id.mnu_save_file) {
                    return true;
                }
                if (menuItem.getItemId() == R.id.mnu_share_file) {
                    shareProject();
                    return true;
                }
                if (menuItem.getItemId() == R.id.mnu_project_editor) {
                    startActivity(new Intent(this, ProjectDataActivity.class));
                    return true;
                }
                if (menuItem.getItemId() == R.id.mnu_device_settings) {
                    Intent intent = new Intent(this, SettingsActivity.class);
                    mStartSettings.launch(intent);
                    return true;
                }
                return false;
            });
            popupMenu.show();
        });
        binding.btnSetPointName.setOnClickListener(view -> showSetPoint());
        // Reads the code list once: the observer removes itself on its first call and builds the
        // selection dialog from that snapshot.
        binding.btnSetCode.setOnClickListener(view -> {
            LiveData<List<CodeTag>> codeLD = viewModel.getCodeTagList();
            codeLD.observeForever(new Observer<List<CodeTag>>() {
                @Override
                public void onChanged(List<CodeTag> codeTags) {
                    codeLD.removeObserver(this);
                    // Names are copied in list order, so the dialog's item index i picks
                    // codeTags.get(i).
                    String codes[] = new String[codeTags.size()];
                    for (int i = 0; i < codeTags.size(); i++) {
                        codes[i] = codeTags.get(i).getName();
                    }

                    new AlertDialog.Builder(view.getContext())
                        .setTitle(R.string.code)
                        .setItems(codes, (dialogInterface, i) -> {
                            CodeTag ct = codeTags.get(i);
                            binding.btnSetCode.setText(ct.getName());
                            viewModel.setCurrentCodeTag(ct);
                        })
                        .setPositiveButton(R.string.custom, (dialogInterface, i) -> getCustomCode(tag -> {
                            binding.btnSetCode.setText(tag.getName());
                            viewModel.setCurrentCodeTag(tag);
                        }))
                        .setNeutralButton(R.string.no_code, (dialogInterface, i) -> {
                            binding.btnSetCode.setText("----");
                            viewModel.setCurrentCodeTag(null);
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create().show();
                }
            });
        });
        // The chip's close icon clears the code, the same as the dialog's no-code choice, with
        // "----" as the placeholder text.
        binding.btnSetCode.setOnCloseIconClickListener(view -> {
            binding.btnSetCode.setText("----");
            viewModel.setCurrentCodeTag(null);
        });
        // The record button starts grey and unclickable; updateInterface enables it once the view
        // model reports valid data or manual-point mode is on.
        binding.btnRecord.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.grey_light)));
        binding.btnRecord.setOnClickListener(view -> {
            // In manual-point mode the record button saves the dragged marker's position;
            // otherwise mode 0 submode 2 runs the control point capture here, and every other mode
            // lets the view model capture.
            if (gAddManualPoint) {
                saveManualPoint();
            } else {
                SurveyMode mode = viewModel.getSurveyMode();
                if (mode.getCurrentMode() == 0 && mode.getCurrentSubmode() == 2) {
                    startControlPointCapture();
                } else {
                    viewModel.startPointCapture();
                }
            }
        });
        binding.btnRecord.setClickable(false);
        binding.btnPauseMode.setOnClickListener(view -> {
            SurveyMode mode = viewModel.getSurveyMode();
            // Pauses or resumes automatic points; the icon shows the action the next tap will
            // perform.
            mode.setAutoPointPaused(!mode.isAutoPointPaused());
            if (mode.isAutoPointPaused()) {
                binding.btnPauseMode.setImageResource(R.drawable.ic_round_play_arrow_24);
            } else {
                binding.btnPauseMode.setImageResource(R.drawable.ic_round_pause_24);
            }

        });

        binding.btnSavePolygon.setOnClickListener(view -> savePolygon());
        binding.btnSavePolyline.setOnClickListener(view -> savePolyline());
        binding.btnClearPolyline.setOnClickListener(view -> resetEditLayers());
        binding.btnClearPolygon.setOnClickListener(view -> resetEditLayers());

        // Saved before any toggle changes the stroke, so both toggles below can restore the
        // original look.
        buttonOriginalStrokeWidth = binding.btnCenter.getStrokeWidth();
        buttonOriginalStrokeColor = binding.btnCenter.getStrokeColor();
        binding.btnCenter.setOnClickListener(view -> {
            centerOnEquipment();
        });
        // A long press toggles follow mode and marks it with a highlighted stroke; a normal tap
        // only recenters once.
        binding.btnCenter.setOnLongClickListener(view -> {
            mapFollowsEquipment = !mapFollowsEquipment;
            if (mapFollowsEquipment) {
                binding.btnCenter.setStrokeWidthResource(R.dimen.button_stroke_width);
                binding.btnCenter.setStrokeColorResource(R.color.primary_color);
            } else {
                binding.btnCenter.setStrokeColor(buttonOriginalStrokeColor);
                binding.btnCenter.setStrokeWidth(buttonOriginalStrokeWidth);
            }
            return true;
        });
        binding.btnTilt.setOnClickListener(view -> {
            // A tap switches tilt compensation and highlights the button while it is on; a long
            // press starts calibration.
            imuEnabled = !imuEnabled;
            viewModel.setTiltMeasurement(imuEnabled);
            if (imuEnabled) {
                binding.btnTilt.setStrokeWidthResource(R.dimen.button_stroke_width);
                binding.btnTilt.setStrokeColorResource(R.color.primary_color);
            } else {
                binding.btnTilt.setStrokeColor(buttonOriginalStrokeColor);
                binding.btnTilt.setStrokeWidth(buttonOriginalStrokeWidth);
            }
        });
        binding.btnTilt.setOnLongClickListener(view -> {
            viewModel.startTiltCalibration();
            Snackbar.make(binding.getRoot(), R.string.calibration_started, Snackbar.LENGTH_LONG).show();
            return true;
        });

        MaterialButtonToggleGroup toolsToggle = findViewById(R.id.tools_toggle);
        // Maps the three tool buttons to tool numbers 0 (point), 1 (line) and 2 (polygon); only
        // the checked event counts, so unchecking the previous button is ignored.
        toolsToggle.addOnButtonCheckedListener((toggleButton, id, isChecked) -> {
            if (isChecked) {
                if (id == R.id.toggle_point) viewModel.setSelectedTool(0);
                if (id == R.id.toggle_polyline)
                    viewModel.setSelectedTool(1);
                if (id == R.id.toggle_polygon)
                    viewModel.setSelectedTool(2);
            }
        });

        viewModel.setDataSavedListener(dataSavedListener);
        viewModel.setCaptureReadyListener(captureReadyListener);
        // When the tool changes while the edit shape has unsaved changes, asks whether to save it
        // as the previous tool's kind or discard it; lastTool picks between savePolygon and
        // savePolyline.
        viewModel.setToolChangedListener((lastTool, newTool) -> {
            if (viewModel.isPolylineChanged()) {
                new AlertDialog.Builder(this)
                    .setTitle(R.string.new_geometry)
                    .setMessage(R.string.save_geom_query)
                    .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                        if (lastTool == 2) {
                            savePolygon();
                        }
                        if (lastTool == 1) {
                            savePolyline();
                        }
                    })
                    .setNegativeButton(getString(R.string.discard), (dialogInterface, i) -> resetEditLayers())
                    .create().show();
            }
            // Tool panels switch at once, before the user answers the save question.
            switch (newTool) {
                case 0:
                    lytToolsPolyline.setVisibility(View.GONE);
                    lytToolsPolygon.setVisibility(View.GONE);
                    break;
                case 2:
                    lytToolsPolyline.setVisibility(View.GONE);
                    lytToolsPolygon.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    lytToolsPolyline.setVisibility(View.VISIBLE);
                    lytToolsPolygon.setVisibility(View.GONE);
                    break;
            }
        });

        MaterialButtonToggleGroup toggleGroup = findViewById(R.id.tools_view_toggle);
        // The initial checks happen before the listener is attached, so they do not run the
        // overlay toggling below.
        toggleGroup.check(R.id.toggle_view_polyline);
        toggleGroup.check(R.id.toggle_view_polygon);
        toggleGroup.check(R.id.toggle_view_map);
        toggleGroup.addOnButtonCheckedListener((toggleButton, id, isChecked) -> {
            if (id == R.id.toggle_view_polyline) {
                // Each toggle switches one overlay by its index; the map tiles are switched
                // through the tiles overlay.
                mMapView.getOverlayManager().get(OVERLAY_POLYLINES).setEnabled(isChecked);
            }
            if (id == R.id.toggle_view_polygon) {
                mMapView.getOverlayManager().get(OVERLAY_POLYGONS).setEnabled(isChecked);
            }
            if (id == R.id.toggle_view_point) {
                mMapView.getOverlayManager().get(OVERLAY_POINTS).setEnabled(isChecked);
            }
            if (id == R.id.toggle_view_map) {
                mMapView.getOverlayManager().getTilesOverlay().setEnabled(isChecked);
            }
            if (id == R.id.toggle_view_grid) {
                mMapView.getOverlayManager().get(OVERLAY_GRID).setEnabled(isChecked);
            }
            if (id == R.id.toggle_rotate_map) {
                mMapView.getOverlayManager().get(OVERLAY_ROTATE).setEnabled(isChecked);
                // Turning rotation on animates back to the saved angle; turning it off saves the
                // current angle first and then animates to north-up.
                if (isChecked) {
                    mMapView.getController().animateTo(mMapView.getMapCenter(), mMapView.getZoomLevelDouble(), null, mapRotation);
                } else {
                    mapRotation = mMapView.getMapOrientation();
                    mMapView.getController().animateTo(mMapView.getMapCenter(), mMapView.getZoomLevelDouble(), null, 0.0f);
                }
            }
            mMapView.invalidate();
        });
        // Now we are ready to observe data
        viewModel.connectIfDisconnected();
        imgBluetooth.setOnClickListener(view -> viewModel.toggleConnection());
        // LiveData delivers to these observers only once the activity is started, so
        // buildLowerInterface below runs before the first receiver update fills the bar.
        viewModel.getGpsLiveData().observe(this, gpsObserver);
        viewModel.getCaptureStatusLiveData().observe(this, captureStatusObserver);
        viewModel.getDriverStatus().observe(this, driverStatusObserver);
        viewModel.getCurrentProjectL().observe(this, projectObserver);
        viewModel.getGeometriesL().observe(this, geometryObserver);
        buildLowerInterface();

        // A single-stream pool is enough for the capture click; a new play while one is sounding
        // is subject to the one-stream limit.
        AudioAttributes attributes = new AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build();
        soundPool = new SoundPool.Builder()
            .setMaxStreams(1)
            .setAudioAttributes(attributes)
            .build();
        sound_click = soundPool.load(this, R.raw.camera_click, 1);

    }

    /**
     * Opens MappingCodeModule's dialog for a code typed by the user and hands the result to
     * listener.
     */
    private void getCustomCode(MappingCodeModule.CodeResultListener listener) {
        MappingCodeModule.createCustom(this, listener);
    }

    /**
     * Hides every mode-specific control, resets the edit shapes' line caps, and then shows only
     * what the current survey mode uses; called at startup and after each submode change.
     */
    private void reconfigureInterface() {
        SurveyMode mode = viewModel.getSurveyMode();
        binding.layoutCadSelect.setVisibility(View.GONE);
        binding.btnPauseMode.setVisibility(View.GONE);
        binding.layoutStakeout.setVisibility(View.GONE);
        binding.btnSelectMode.setVisibility(View.GONE);
        binding.btnSelectTarget.setVisibility(View.GONE);
        // Caps are reset on every call; mode 2 then adds a dashed style to the edit line for the
        // line to the target.
        viewModel.getTempPolygon().getOutlinePaint().setStrokeCap(Paint.Cap.BUTT);
        viewModel.getTempPolyline().getOutlinePaint().setStrokeCap(Paint.Cap.BUTT);
        switch (mode.getCurrentMode()) {
            case 0 -> {
                // Mode 0 shows the submode selector; submode 3, automatic points, also gets the
                // pause button.
                viewModel.setSelectedTool(0);
                binding.btnSelectMode.setVisibility(View.VISIBLE);
                binding.btnSelectMode.setText(mode.getCurrentSubmodeName());
                if (mode.getCurrentSubmode() == 3) {
                    binding.btnPauseMode.setVisibility(View.VISIBLE);
                }
            }
            case 1 -> {
                // Mode 1 swaps the progress card's content for a code picker; picking a code sets
                // it and saves a point immediately, so the record and code buttons are hidden.
                binding.lytProgressCard.removeAllViews();
                binding.lytProgressCard.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                new MappingCodeModule(this, binding.lytProgressCard, viewModel.getCodeTagList(), viewModel.getCodeGroupList())
                    .setResultListener(code -> {
                        viewModel.setCurrentCodeTag(code);
                        viewModel.savePoint();
                    });
                binding.btnRecord.hide();
                binding.btnSetCode.setVisibility(View.GONE);
            }
            case 3 -> {
                viewModel.setSelectedTool(0);
                binding.btnAddGeom.setVisibility(View.VISIBLE);
                binding.layoutCadSelect.setVisibility(View.VISIBLE);
            }
            case 2 -> {
                viewModel.setSelectedTool(0);
                binding.btnAddGeom.setVisibility(View.VISIBLE);
                binding.layoutStakeout.setVisibility(View.VISIBLE);
                binding.btnSelectTarget.setVisibility(View.VISIBLE);
                // Dash pattern of 20 px drawn and 10 px gap, 5 px wide, so the line to the target
                // looks different from stored lines.
                viewModel.getTempPolyline().getOutlinePaint().setPathEffect(new DashPathEffect(new float[]{20, 10}, 0));
                viewModel.getTempPolyline().getOutlinePaint().setStrokeWidth(5);
                // Until a target is chosen, the second line of the mode label asks the user to tap
                // a target.
                binding.txtMode.setText(String.format(
                    Locale.getDefault(),
                    getString(R.string.mode_s) + "\n" + getString(R.string.target_s),
                    mode.getCurrentModeName(),
                    "-- " + getString(R.string.tap_a_target_to_begin) + " --"
                ));
            }
        }
    }

    /**
     * The chosen list index becomes the submode number, and the controls are rebuilt for it.
     */
    private void selectSubMode() {
        new AlertDialog
            .Builder(this)
            .setTitle(R.string.survey_mode)
            .setItems(SurveyMode.getSubmodeTitles(), (dialogInterface, i) -> {
                viewModel.getSurveyMode().setCurrentSubmode(i);
                reconfigureInterface();
            })
            .setNegativeButton(getString(R.string.cancel), null)
            .create().show();
    }

    /**
     * Clears both edit shapes and disables both save buttons, matching the point-count thresholds
     * that enable them again.
     */
    private void resetEditLayers() {
        viewModel.clearEditPolys();
        mMapView.invalidate();
        binding.btnSavePolyline.setEnabled(false);
        binding.btnSavePolygon.setEnabled(false);
    }

    /**
     * Asks for a password, lets the view model package the project, and offers the resulting zip
     * through the system share sheet with read access granted to the receiving app.
     */
    private void shareProject() {
        PasswordDialog dlgPass = new PasswordDialog((password) ->
            viewModel.prepareForSharing(
                password, null, uri ->{
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sendIntent.setType("application/zip");
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(sendIntent);
            }));
        dlgPass.show(getSupportFragmentManager(), "passwordDialog");
    }

    /**
     * Moves the equipment marker, refreshes its title from the coordinate labels, then runs the
     * per-position logic in onEquipmentMoved and redraws.
     */
    private void moveEquipment(GeoPoint position) {
        mEquipmentMarker.setPosition(position);
        // The title is copied from the coordinate labels, so updateInterface must set those labels
        // before calling this method.
        if (viewModel.getLatestNMEAData() != null) {
            String title = String.format("%s\n%s\n%s",
                binding.lblLatitude.getText().toString(),
                binding.lblLongitude.getText().toString(),
                binding.lblAltitude.getText().toString()
            );
            mEquipmentMarker.setTitle(title);
        }
        onEquipmentMoved();
        mMapView.invalidate();
    }

    /**
     * Runs after every equipment move: recenters in follow mode, creates automatic points in mode
     * 0 submode 3 when not paused, and updates the stakeout panel and line in mode 2.
     */
    private void onEquipmentMoved() {
        if (mapFollowsEquipment) {
            centerOnEquipment();
        }
        SurveyMode mode = viewModel.getSurveyMode();
        double distance;
        switch (mode.getCurrentMode()) {
            case 0 -> {
                if (mode.getCurrentSubmode() == 3) {
                    if (!mode.isAutoPointPaused()) {
                        // Auto point mode 1 saves by distance from the last point. Example: with a
                        // 5 m threshold, a distance of 4.8 only updates the label, while 5.1 saves
                        // a point; a distance of 0 or less changes nothing.
                        if (mode.getAutoPointMode() == 1) {
                            distance = viewModel.getDistanceToLastPoint(mEquipmentMarker.getPosition());
                            if (distance > 0) {
                                binding.txtMode.setText(String.format(Locale.getDefault(),
                                    getString(R.string.mode_s) + "\n" + getString(R.string.distance_s),
                                    mode.getCurrentModeName(),
                                    distance
                                ));
                                if (distance >= mode.getAutoPointDistance()) {
                                    viewModel.savePoint();
                                }
                            }
                        } else {
                            // Any other auto point mode saves by time, and nothing happens until
                            // the view model has a timestamp above 0.
                            long lastTime = viewModel.getTempPointTimestamp();
                            long currentTime = System.currentTimeMillis();
                            if (lastTime > 0) {
                                // Whole seconds by integer division. Example: 4999 ms gives 4, so
                                // with a 5 s interval nothing is saved until at least 5000 ms have
                                // passed.
                                long time = (currentTime - lastTime) / 1000;
                                binding.txtMode.setText(String.format(Locale.getDefault(),
                                    getString(R.string.mode_s) + "\n" + getString(R.string.interval_s),
                                    mode.getCurrentModeName(),
                                    time
                                ));
                                if (time >= mode.getAutoPointInterval()) {
                                    viewModel.savePoint();
                                }
                            }
                        }
                    }
                }
            }
            case 2 -> {
                distance = viewModel.getDistanceToTargetPoint(mEquipmentMarker.getPosition());
                int azimuthInt = viewModel.getBearingToTargetPoint(mEquipmentMarker.getPosition());
                double heightDiff = viewModel.getHeightToTargetPoint(mEquipmentMarker.getPosition());
                // The bearing in whole degrees is turned into north and east offsets. Example:
                // bearing 180 at 3 m gives a north component of -3, shown as "S 3.0000m", and an
                // east component of about 0, shown as "E 0.0000m".
                double az = (Math.PI * azimuthInt) / 180.0;
                double vectorHz = Math.sin(az) * distance;
                double vectorR = Math.cos(az) * distance;
                double vectorV = heightDiff;
                // A negative distance from the view model returns before the panel is touched,
                // leaving the previous values shown.
                if (distance < 0) return;
                // Slope as a percentage of the horizontal distance. Example: 0.5 m of height over
                // 3 m gives 16.667%.
                double slope = 100 * (vectorV / distance);
                binding.imgStakeN.setText(vectorR >= 0 ? R.string.n : R.string.s);
                binding.imgStakeE.setText(vectorHz >= 0 ? R.string.e : R.string.w);
                binding.imgStakeV.setText(R.string.v);
                binding.txtStakeoutN.setText(String.format(Locale.getDefault(), "%.4fm", Math.abs(vectorR)));
                binding.txtStakeoutE.setText(String.format(Locale.getDefault(), "%.4fm", Math.abs(vectorHz)));
                binding.txtStakeoutV.setText(String.format(Locale.getDefault(), "%.4fm\n%.3f%%", vectorV, slope));
                // The edit line is reused as a two-point line from the equipment to the target.
                List<GeoPoint> points = new ArrayList<>();
                points.add(mEquipmentMarker.getPosition());
                points.add(viewModel.getStakeTargetPoint());
                viewModel.setTempPolylinePoints(points);
                mMapView.invalidate();
                // The on-target flag latches, so the green color and the spoken message fire once
                // on entering the radius, and the color is reset once on leaving it.
                if (distance < mode.getStakePointTargetDistance()) {
                    if (!mode.isStakePointOnTarget()) {
                        binding.layoutStakeout.setCardBackgroundColor(getColor(R.color.green));
                        mode.setStakePointOnTarget(true);
                        addSpokenMessage(getString(R.string.on_target));
                    }
                } else {
                    if (mode.isStakePointOnTarget()) {
                        binding.layoutStakeout.setCardBackgroundColor(getColor(R.color.md_theme_light_surface));
                        mode.setStakePointOnTarget(false);
                    }
                }
            }
        }
    }

    /**
     * Animates the map to the marker without changing zoom.
     */
    private void centerOnEquipment() {
        mMapView.getController().animateTo(mEquipmentMarker.getPosition());
    }

    /**
     * Shows point in an info sheet; only when the user confirms does it save the possibly edited
     * geometry and then call the optional callback.
     */
    private void saveTopoPoint(ProjectGeometry point, MappingViewModel.DataSavedListener dataSavedListener) {
        InfoBottomSheet dlgInfo = new InfoBottomSheet(point);
        dlgInfo.setOnResultListener(geom -> {
            viewModel.savePoint(geom);
            if (dataSavedListener != null) dataSavedListener.onDataSaved();
        });
        dlgInfo.show(getSupportFragmentManager(), "InfoBottomSheet");
    }

    /**
     * Saves the edit shape as a line (false) and clears the edit layers before the click plays.
     */
    private void savePolyline() {
        viewModel.savePoly(false);
        resetEditLayers();
        soundPool.play(sound_click, 1, 1, 0, 0, 1);
    }

    /**
     * Same as savePolyline, but true saves the edit shape as a polygon.
     */
    private void savePolygon() {
        viewModel.savePoly(true);
        resetEditLayers();
        soundPool.play(sound_click, 1, 1, 0, 0, 1);
    }


    /**
     * Lets the user choose the project's base map; OK stores the chosen map id on the project
     * through the view model.
     */
    private void showMappingOptions() {
        View view = getLayoutInflater().inflate(R.layout.fragment_mapping_setup, null, false);
        AppCompatAutoCompleteTextView txtBaseMap = view.findViewById(R.id.txt_project_basemap);
        ArrayAdapter<String> basemaps = new ArrayAdapter<>(gContext, R.layout.dropdown_item, ProjectionTools.baseMapNames);
        txtBaseMap.setAdapter(basemaps);
        // gMapType is used directly as an index into the base map names, which relies on the type
        // numbers matching that list's order.
        txtBaseMap.setText(basemaps.getItem(gMapType), false);
        new AlertDialog.Builder(this)
            .setTitle(R.string.settings)
            .setView(view)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                Project project = viewModel.getCurrentProject();
                // The displayed name is converted back to a map id before the project is updated.
                project.setBaseMap(ProjectionTools.getBaseMapId(txtBaseMap.getText().toString()));
                viewModel.updateProject(project);
            }).create().show();
    }

    /**
     * Installs the tile source for mapType. The first call always applies it; later calls with the
     * same type return early, so repeated project emissions do not reload tiles.
     */
    private void changeBaseMap(int mapType) {
        if (baseMapApplied && gMapType == mapType) return;
        baseMapApplied = true;
        gMapType = mapType;
        switch (gMapType) {
            case BASE_MAP_OSM -> {
                // Street map tiles: zoom 5 to 20, 256-pixel PNG tiles.
                XYTileSource customTileSource = new XYTileSource("HOT", 5, 20, 256, ".png",
                    new String[]
                        {
                            "https://tileserver.example/tiles/"
                        },
                    "© OpenStreetMap contributors"
                );
                mMapView.setTileSource(customTileSource);
            }
            case BASE_MAP_ESRI_SAT -> {

                // Satellite tiles: zoom 5 to 19, with the tile URL built by the override below.
                XYTileSource esriSatTiles = new XYTileSource("ArcgisSat1", 5, 19, 256, "",
                    new String[]
                        {
                            "https://server.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/"
                        },
                    "© Esri, Maxar, Earthstar Geographics"
                ) {
                    @Override
                    public String getTileURLString(long pMapTileIndex) {
                        // This service orders the path as zoom/row/column, i.e. Y before X, unlike
                        // the default builder; Locale.US keeps the numbers in ASCII digits.
                        return String.format(Locale.US,
                            "https://server.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/%d/%d/%d",
                            MapTileIndex.getZoom(pMapTileIndex),
                            MapTileIndex.getY(pMapTileIndex),
                            MapTileIndex.getX(pMapTileIndex)
                        );
                    }
                };
                mMapView.setTileSource(esriSatTiles);
            }
        }

    }

    /**
     * Empties the point list and swaps in new, empty line and polygon folders, updating the fields
     * so later additions and the display settings loop work on the new folders.
     */
    private void clearAllShownGeometries() {
        pointList.clear();
        // Clearing all polys
        OverlayManager overlayManager = mMapView.getOverlayManager();
        mPolygonsOverlay = new FolderOverlay();
        overlayManager.set(OVERLAY_POLYGONS, mPolygonsOverlay);
        mLinesOverlay = new FolderOverlay();
        overlayManager.set(OVERLAY_POLYLINES, mLinesOverlay);
    }

    /**
     * Styles a stored line with its color and the configured width, and adds a click handler that
     * either makes it the stakeout target in mode 2 or opens its details.
     */
    private void addPolylineToMap(PolylineOverlay poly, FolderOverlay layer, String color) {
        Paint pLine = poly.getOutlinePaint();
        pLine.setColor(Color.parseColor(color));

        pLine.setStrokeWidth(displaySettings.getLineSize());
        pLine.setStrokeCap(Paint.Cap.ROUND);
        poly.setOnClickListener((polyline, mapView, eventPos) -> {
            // The id was set from the geometry's numeric id in geometryObserver, so parsing it
            // cannot fail for overlays built there.
            int id = Integer.parseInt(polyline.getId());
            if (viewModel.getSurveyMode().getCurrentMode() == 2) {
                setStakeoutTarget(id);
            } else {
                InfoBottomSheet dlgInfo = new InfoBottomSheet(id, viewModel.getRepository());
                dlgInfo.show(getSupportFragmentManager(), "InfoBottomSheet");
            }
            return true;
        });
        layer.add(poly);
    }

    /**
     * Styles a stored polygon with an opaque outline and a half-transparent fill, then adds the
     * same click behavior as lines.
     */
    private void addPolygonToMap(Polygon poly, FolderOverlay layer, String color) {
        int colorPoly = Color.parseColor(color);
        Paint pLine = poly.getOutlinePaint();
        pLine.setColor(colorPoly);

        pLine.setStrokeWidth(displaySettings.getLineSize());
        pLine.setAlpha(0xff);
        Paint pFill = poly.getFillPaint();
        pFill.setColor(colorPoly);
        // With filling off, the fill paint only strokes, so the polygon shows as an outline.
        pFill.setStyle(displaySettings.getFillPolys() ? Paint.Style.FILL : Paint.Style.STROKE);
        // Alpha 128 of 255 leaves the fill about half transparent so the map stays visible
        // underneath.
        pFill.setAlpha(128);
        poly.setOnClickListener((polygon, mapView, eventPos) -> {
            int id = Integer.parseInt(polygon.getId());
            if (viewModel.getSurveyMode().getCurrentMode() == 2) {
                setStakeoutTarget(id);
            } else {
                InfoBottomSheet dlgInfo = new InfoBottomSheet(id, viewModel.getRepository());
                dlgInfo.show(getSupportFragmentManager(), "InfoBottomSheet");
            }
            return true;
        });
        layer.add(poly);
    }

    /**
     * Edits the name for the next point, prefilled with the current button text.
     */
    private void showSetPoint() {
        View view = getLayoutInflater().inflate(R.layout.content_inputbox, null, false);
        ((TextInputLayout) view.findViewById(R.id.lbl_input)).setHint(R.string.name);
        TextInputEditText txtInput = view.findViewById(R.id.txt_input);
        txtInput.setText(binding.btnSetPointName.getText());
        new AlertDialog.Builder(this)
            .setTitle(R.string.set_point_name)
            .setView(view)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                String name = txtInput.getText() != null ? txtInput.getText().toString() : "";
                // Spaces become underscores, so "Pole A" is stored as "Pole_A"; a name that ends
                // up empty is rejected with a message.
                name = name.replace(" ", "_");
                if (name.isEmpty()) {
                    Snackbar.make(binding.btnRecord, R.string.invalid_name, Snackbar.LENGTH_LONG).show();
                } else {
                    viewModel.setNextPointName(name);
                }

            })
            .create().show();
    }

    /**
     * Edits label visibility, symbol size and shape, line width and polygon filling. OK persists
     * the settings, restyles the existing overlays, and rebuilds all geometry so the labels follow
     * the new flags.
     */
    private void displaySettings() {
        ContentDisplaySettingsBinding dspBinding = ContentDisplaySettingsBinding.inflate(getLayoutInflater());
        dspBinding.chkShowName.setChecked(displaySettings.isVisible(0));
        dspBinding.chkShowCode.setChecked(displaySettings.isVisible(1));
        dspBinding.chkShowZ.setChecked(displaySettings.isVisible(2));
        dspBinding.sldSymbolSize.setValue(displaySettings.getSymbolSize());
        dspBinding.sldLineSize.setValue(displaySettings.getLineSize());
        dspBinding.chkFillPolys.setChecked(displaySettings.getFillPolys());
        // Symbol type 1 is a square, 2 a cross, and any other value shows as a circle; saving
        // writes 0 for the circle.
        if (displaySettings.getSymbolType() == 1) {
            dspBinding.chkOptSquare.setChecked(true);
        } else if (displaySettings.getSymbolType() == 2) {
            dspBinding.chkOptCross.setChecked(true);
        } else dspBinding.chkOptCircle.setChecked(true);

        new AlertDialog.Builder(this)
            .setTitle(R.string.display_settings)
            .setView(dspBinding.getRoot())
            .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                displaySettings.setVisible(0, dspBinding.chkShowName.isChecked());
                displaySettings.setVisible(1, dspBinding.chkShowCode.isChecked());
                displaySettings.setVisible(2, dspBinding.chkShowZ.isChecked());
                displaySettings.setOptSymbolSize((int) dspBinding.sldSymbolSize.getValue());
                if (dspBinding.chkOptSquare.isChecked()) {
                    displaySettings.setSymbolType(1);
                } else if (dspBinding.chkOptCross.isChecked()) {
                    displaySettings.setSymbolType(2);
                } else {
                    displaySettings.setSymbolType(0);
                }
                displaySettings.setLineSize((int) dspBinding.sldLineSize.getValue());
                displaySettings.setFillPolys(dspBinding.chkFillPolys.isChecked());
                preferences.setDisplaySettings(displaySettings);
                // Point size and shape apply to the existing point overlay in place.
                mPointsOverlay.getStyle().setRadius(displaySettings.getSymbolSize());
                mPointsOverlay.setShape(PointOverlay.Shape.fromInt(displaySettings.getSymbolType()));
                int count = mPolygonsOverlay.getItems().size();
                Polygon polygon;
                Overlay overlay;
                Polyline polyline;
                // Existing polygons and lines are restyled directly; the rebuild below creates new
                // overlays with the same settings.
                for (int j = 0; j < count; j++) {
                    overlay = mPolygonsOverlay.getItems().get(j);
                    polygon = (Polygon) overlay;
                    polygon.getFillPaint().setStyle(displaySettings.getFillPolys() ? Paint.Style.FILL : Paint.Style.STROKE);
                    polygon.getOutlinePaint().setStrokeWidth(displaySettings.getLineSize());
                }
                count = mLinesOverlay.getItems().size();
                for (int j = 0; j < count; j++) {
                    overlay =  mLinesOverlay.getItems().get(j);
                    polyline = (Polyline) overlay;
                    polyline.getOutlinePaint().setStrokeWidth(displaySettings.getLineSize());
                }
                // Replays the cached geometry list through the observer, because labels are only
                // built when geometry is added.
                geometryObserver.onChanged(viewModel.getGeometryList());
            })
            .setNegativeButton(R.string.cancel, null)
            .create().show();
    }

    /**
     * Builds a label from the flags switched on: name (0), code (1) and height (2), one per line.
     * Example: name "P1", code "TREE" and height on give "P1", "TREE" and the height in the
     * project's altitude format on three lines.
     */
    private String getDisplayedString(ProjectGeometry geometry) {
        String result = "";
        if (displaySettings.isVisible(0) && geometry.name != null) {
            result = geometry.name;
        }
        if (displaySettings.isVisible(1) && geometry.code != null) {
            if (! result.isEmpty()) {
                result += "\n";
            }
            result += geometry.code;
        }
        // Only points get a height line; lines and polygons ignore the height flag.
        if (displaySettings.isVisible(2)) {
            ProjectionTools.ProjectionFormatData fmt = new ProjectionTools.ProjectionFormatData(viewModel.getCurrentProject().getProjection());
            switch (geometry.geomType) {
                case ProjectGeometry.GEOM_POINT -> {
                    if (! result.isEmpty()) {
                        result += "\n";
                    }
                    result += String.format(Locale.getDefault(),
                        fmt.getAltitudeFormat(),
                        geometry.getGeoPointTransformed().getAltitude()
                    );
                }
            }
        }
        return result;
    }

    /**
     * Lets the user pick which receiver fields appear in the lower bar; the rebuild happens on the
     * next receiver update, not at once.
     */
    private void configureLowerInterface() {
        configureLowerInterfaceTemp = gpsEnabledItems.clone();
        new AlertDialog.Builder(this)
            .setTitle(R.string.select_items)
            .setMultiChoiceItems(
                R.array.gps_field_names,
                configureLowerInterfaceTemp,
                (dialogInterface, i, b) -> configureLowerInterfaceTemp[i] = b
            )
            .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                gpsEnabledItems = configureLowerInterfaceTemp;
                lowerInterfaceChanged = true;
                preferences.setInterfaceItems(gpsEnabledItems);
            })
            .setNegativeButton(R.string.cancel, null)
            .create().show();
    }
    /**
     * Creates one placeholder text view per enabled field, in flag order; populateLowerInterface
     * relies on that order.
     */
    private void buildLowerInterface() {
        binding.gridLower.removeAllViews();
        for (boolean item : gpsEnabledItems) {
            if (item) {
                MaterialTextView tv = new MaterialTextView(this);
                tv.setText("--");
                tv.setPadding(8,0,8,0);
                binding.gridLower.addView(tv);
            }
        }
    }

    /**
     * Fills the lower bar from one receiver update, rebuilding it first if the field selection
     * changed.
     */
    private void populateLowerInterface(NMEAObject data) {
        if (lowerInterfaceChanged) {
            lowerInterfaceChanged = false;
            buildLowerInterface();
        }
        ProjectionTools prjTool = new ProjectionTools();
        ProjectionTools.ProjectionFormatData fmt = new ProjectionTools.ProjectionFormatData(viewModel.getCurrentProject().getProjection());
        double lat;
        double lon;
        double alt;
        // Tilt compensation switches the source to the psic coordinates; otherwise GGA is used,
        // with height taken from the view model's getCalculatedZ.
        if (imuEnabled) {
            lon = data.psic.getLongitudeTCM();
            lat = data.psic.getLatitudeTCM();
            alt = data.psic.getAltitudeTCM();
        } else {
            lon = data.gga.getLongitudeParsed();
            lat = data.gga.getLatitudeParsed();
            alt = viewModel.getCalculatedZ(data.gga.getAltitude());
        }

        // Projected values for fields 0 to 2 come from this transform; fields 6 to 8 show the
        // untransformed geographic values.
        ProjectionTools.Coordinates vl = prjTool.transformTo(viewModel.getCurrentProject().getProjection(), new ProjectionTools.Coordinates(
            lon, lat, alt
        ));
        int lowerItemIdx = 0; // index of the text view, counting only enabled items
        for (int i = 0; i < gpsEnabledItems.length; i++) {
            if (gpsEnabledItems[i]) {
                // The child index counts only enabled fields. Example: flags [true, false, true]
                // give child 0 the east value (case 0) and child 1 the height (case 2).
                MaterialTextView tv = (MaterialTextView) binding.gridLower.getChildAt(lowerItemIdx++);
                switch (i) {
                    case 0 -> tv.setText(String.format(
                        Locale.getDefault(),
                        "%s: " + fmt.getCoordinateFormat(),
                        data.gga.isEast() ? "E" : "W",
                        vl.getX()
                    ));
                    case 1 -> tv.setText(String.format(
                        Locale.getDefault(),
                        "%s: " + fmt.getCoordinateFormat(),
                        data.gga.isNorth() ? "N" : "S",
                        vl.getY()
                    ));
                    case 2 -> tv.setText(String.format(Locale.getDefault(), "H: %.3f", vl.getZ()));
                    // Updated only when base station data is present; otherwise the field keeps
                    // its previous text.
                    case 3 -> {
                        // if base station available
                        if (data.psic.BSIAvailable()) {
                            String unit = "m";
                            double distance = 0.0d;
                            if (data.gga.getFixType() == 4 || data.gga.getFixType() == 5) {
                                distance = new GeoPoint(data.psic.getLatitudeBSI(), data.psic.getLongitudeBSI(), data.psic.getAltitudeBSI())
                                    .distanceToAsDouble(mEquipmentMarker.getPosition());
                                // Distances from 100 m up are shown in kilometers. Example: 1500 m
                                // shows "Dist:1.5km", while 80 m shows "Dist:80.0m"; for fix types
                                // other than 4 and 5 the distance stays 0.
                                if (distance >= 100.0d) {
                                    distance /= 1000.0d;
                                    unit = "km";
                                }
                            }
                            String baseID = data.gga.getStationID().isEmpty() ? "----" : data.gga.getStationID();
                            tv.setText(String.format(Locale.getDefault(), "Base:%s Dist:%.1f%s", baseID, distance, unit));
                        }
                    }
                    // Receiver time with a "Z" suffix.
                    case 4 -> tv.setText(String.format("%sZ", data.gga.getTime()));
                    case 5 -> {
                        // The tilt field shows availability, the orientation status number and the
                        // combined angle, and is blank while tilt compensation is off.
                        if (imuEnabled) {
                            tv.setText(String.format(
                                Locale.getDefault(),
                                "Tilt: %s|%d|%.0f°",
                                data.psic.getTiltAvailable() == 1 ? "Available" : "Unavailable",
                                data.psic.getOrientationStatus(),
                                data.psic.getAngleCombined())
                            );
                        } else {
                            tv.setText("");
                        }
                    }
                    case 6 -> tv.setText(String.format(Locale.getDefault(), "%s: %.5f", data.gga.isNorth() ? "N" : "S", lat));
                    case 7 -> tv.setText(String.format(Locale.getDefault(), "%s: %.5f", data.gga.isEast() ? "E" : "W", lon));
                    case 8 -> tv.setText(String.format(Locale.getDefault(), "A: %.3f", alt));
                    case 9 -> {
                        if (data.rmc.isValid()) {
                            tv.setText(String.format(Locale.getDefault(), "AZ: %.4f", data.rmc.getTrack()));
                        } else {
                            tv.setText("--");
                        }
                    }
                    case 10 -> {
                        if (data.rmc.isValid()) {
                            tv.setText(String.format(Locale.getDefault(), "Sp: %.2f", data.rmc.getSpeed()));
                        } else {
                            tv.setText("--");
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts averaging a control point: creates a collection sized by the mode's samples and
     * repeats, copies name, mode, connection and instrument data into it, and shows the progress
     * panel; updateInterface then feeds each receiver update into it.
     */
    private void startControlPointCapture() {
        binding.btnRecord.hide();
        pointCollection = new ProjectPointCollection(
            viewModel.getSurveyMode().getControlPointSamples(),
            viewModel.getSurveyMode().getControlPointRepeat(),
            viewModel.getCurrentProject(),
            viewModel.getInstrumentHeight()
        );
        pointCollection.setName(viewModel.previewPointName());
        pointCollection.setSurveyMode(viewModel.getSurveyMode());
        ProjectGeometry pg = viewModel.previewPointInternal();
        pointCollection.setConnectionData(pg.connectionType, pg.connectionServer, pg.connectionMountPoint);
        pointCollection.setInstrumentData(pg.equipmentType, pg.equipmentSerialNo);
        isCollecting = true;
        // Example: 5 samples and 3 repeats show "0/15"; the bar's maximum comes from the
        // collection's own limit.
        binding.txtProgress.setText(String.format(Locale.getDefault(), "%d/%d",
            0,
            viewModel.getSurveyMode().getControlPointRepeat() * viewModel.getSurveyMode().getControlPointSamples()
        ));
        binding.progressBar.setProgress(0);
        binding.progressBar.setMax(pointCollection.getLimit());

        binding.lytProgress.setVisibility(View.VISIBLE);
        controlPointStartTS = System.currentTimeMillis();

    }
    /**
     * Ends the control point capture. A collection that is not full is reported as cancelled; a
     * full one offers its averaged point for saving, and after the save a snackbar can open the
     * collection's report.
     */
    private void stopControlPointCapture() {
        binding.lytProgress.setVisibility(View.GONE);
        binding.btnRecord.show();
        isCollecting = false;
        // The observation time is the wall-clock time since the capture started, in milliseconds.
        pointCollection.setObsTime(System.currentTimeMillis() - controlPointStartTS);
        if (pointCollection.isNotFull()) {
            Snackbar.make(binding.getRoot(), R.string.cancelled, Snackbar.LENGTH_LONG).show();
        } else {
            saveTopoPoint(pointCollection.getAveragePoint(), () -> {
                String report = pointCollection.getReport(true);
                // An empty report means the point could not be captured, so the failure message
                // replaces the report link.
                if (report.isEmpty()) {
                    Snackbar.make(binding.getRoot(), R.string.could_not_capture_point, Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(binding.getRoot(), R.string.saved, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.view, view -> {
                            Intent intent = new Intent(this, WebViewActivity.class);
                            intent.putExtra("data", report);
                            startActivity(intent);
                        })
                        .show();
                }
            });
        }
    }

    /**
     * Handles each receiver update: enables the record button, shows or hides the calibration
     * dialog, fills the lower bar, feeds a running control point capture, updates the coordinate,
     * fix and precision labels, and moves the equipment marker.
     */
    private void updateInterface(NMEAObject data) {
        // Nothing is shown until a project is loaded, since every coordinate needs the project's
        // projection.
        if (viewModel.getCurrentProject() == null) return;
        int projectSRID = viewModel.getCurrentProject().getProjection();
        // Recording is allowed when the view model reports valid data, or always in manual-point
        // mode, where no receiver position is needed.
        if (viewModel.isDataValid() || gAddManualPoint) {
            binding.btnRecord.setClickable(true);
            binding.btnRecord.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.primary_color)));
        } else {
            binding.btnRecord.setClickable(false);
            binding.btnRecord.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.grey_light)));
        }

        // While tilt compensation is on and the orientation status is anything but 2, a
        // non-cancelable dialog is shown.
        if (imuEnabled && data.psic.getOrientationStatus() != 2) {

            Drawable icon = AppCompatResources.getDrawable(gContext, R.drawable.instrument_shake);
            if (icon != null) icon.setTint(getColor(R.color.orange));
            if (limitDialog == null) {
                // The dialog's only button performs a tilt button click, which turns compensation
                // off; the next update then dismisses the dialog.
                limitDialog = new AlertDialog
                    .Builder(gContext)
                    .setTitle(R.string.calibration)
                    .setView(R.layout.large_icon_layout)
                    .setNegativeButton(R.string.disable_imu, (dialogInterface, i) -> { binding.btnTilt.performClick(); })
                    .create();
                limitDialog.setCanceledOnTouchOutside(false);
                limitDialog.setCancelable(false);
                limitDialog.show();
            }
        } else {
            if (limitDialog != null) {
                limitDialog.dismiss();
                limitDialog = null;
            }
        }

        populateLowerInterface(data);

        // Only mode 0 submode 2 feeds the collection, and only between start and stop.
        if (viewModel.getSurveyMode().getCurrentMode() == 0 && viewModel.getSurveyMode().getCurrentSubmode() == 2) {
            if (isCollecting) {
                pointCollection.addPoint(data);
                // Stop is called before the progress text update, so the final count is still
                // written once the collection is full.
                if (!pointCollection.isNotFull()) {
                    // Measurement completed
                    stopControlPointCapture();
                }
                binding.txtProgress.setText(String.format(Locale.getDefault(), "%d/%d",
                    pointCollection.getCurrentCount(),
                    pointCollection.getLimit()
                ));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    binding.progressBar.setProgress(pointCollection.getCurrentCount(), true);
                } else {
                    binding.progressBar.setProgress(pointCollection.getCurrentCount());
                }
            }
        }
        // Satellites in use over satellites in view, e.g. "14/22".
        tvFixSats.setText(String.format(Locale.getDefault(), "%d/%d",
            data.gga.getSatellitesInUse(),
            data.gsv.getNumSatsInView())
        );
        binding.lblTime.setText(String.format("%sZ", data.gga.getTime()));
        ProjectionTools prjTool = new ProjectionTools();
        ProjectionTools.ProjectionFormatData fmt = new ProjectionTools.ProjectionFormatData(projectSRID);
        double lat;
        double lon;
        double alt;
        if (imuEnabled) {
            lon = data.psic.getLongitudeTCM();
            lat = data.psic.getLatitudeTCM();
            alt = data.psic.getAltitudeTCM();
        } else {
            lon = data.gga.getLongitudeParsed();
            lat = data.gga.getLatitudeParsed();
            alt = viewModel.getCalculatedZ(data.gga.getAltitude());
        }

        ProjectionTools.Coordinates vl = prjTool.transformTo(projectSRID, new ProjectionTools.Coordinates(
            lon, lat, alt
        ));
        // These labels must be set before moveEquipment below, which copies them into the marker
        // title.
        binding.lblLongitude.setText(String.format(
            Locale.getDefault(),
            "%s: " + fmt.getCoordinateFormat(),
            data.gga.isEast() ? "E" : "W",
            vl.getX()
        ));
        binding.lblLatitude.setText(String.format(
            Locale.getDefault(),
            "%s: " + fmt.getCoordinateFormat(),
            data.gga.isNorth() ? "N" : "S",
            vl.getY()
        ));
        binding.lblAltitude.setText(String.format(
            Locale.getDefault(),
            "H: " + fmt.getAltitudeFormat(),
            vl.getZ()
        ));
        // A latitude or longitude of exactly 0 is treated as no position, and the marker stays
        // where it is.
        if (lat != 0.0d && lon != 0.0d) {
            moveEquipment(new GeoPoint(
                lat,
                lon,
                alt
            ));
        }
        double distance = 0.0d;
        String unit = "m";
        // Base distance is computed only with base station data and fix type 4 or 5, and uses the
        // same kilometer switch as the lower bar.
        if (data.psic.BSIAvailable()) {
            if (data.gga.getFixType() == 4 || data.gga.getFixType() == 5) {
                distance = new GeoPoint(data.psic.getLatitudeBSI(), data.psic.getLongitudeBSI(), data.psic.getAltitudeBSI())
                    .distanceToAsDouble(mEquipmentMarker.getPosition());
                if (distance >= 100.0d) {
                    distance /= 1000.0d;
                    unit = "km";
                }
            }
        }
        // A negative age shows "--".
        binding.txtAge.setText(String.format("Age:%s", data.gga.getAge() < 0 ? "--" : data.gga.getAge()));
        binding.lblBaseDistance.setText(String.format(
            Locale.getDefault(),
            "Base:%s Dist:%.1f%s",
            data.gga.getStationID().isEmpty() ? "----" : data.gga.getStationID(),
            distance,
            unit
        ));
        // Fix types 4 and 5 show the fixed and float solutions; 1 and 2 show orange GPS and DGPS;
        // every other value, including 0, shows no fix in red.
        switch (data.gga.getFixType()) {

            case 1 -> {
                imgLocation.setImageResource(R.drawable.ic_round_gps_not_fixed_24);
                imgLocation.setColorFilter(getColor(R.color.orange), PorterDuff.Mode.SRC_ATOP);
                tvFixType.setText(R.string.fix_gps);
            }
            case 2 -> {
                imgLocation.setImageResource(R.drawable.ic_round_gps_not_fixed_24);
                imgLocation.setColorFilter(getColor(R.color.orange), PorterDuff.Mode.SRC_ATOP);
                tvFixType.setText(R.string.fix_dgps);
            }
            case 4 -> {
                imgLocation.setImageResource(R.drawable.ic_round_gps_fixed_24);
                imgLocation.setColorFilter(getColor(R.color.green), PorterDuff.Mode.SRC_ATOP);
                tvFixType.setText(R.string.fix_fixed);
            }
            case 5 -> {
                imgLocation.setImageResource(R.drawable.ic_round_gps_fixed_24);
                imgLocation.setColorFilter(getColor(R.color.orange), PorterDuff.Mode.SRC_ATOP);
                tvFixType.setText(R.string.fix_float);
            }
            default -> {
                imgLocation.setImageResource(R.drawable.ic_round_gps_not_fixed_24);
                imgLocation.setColorFilter(getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                tvFixType.setText(R.string.fix_none);
            }
        }
        // The solution is spoken only when the fix type changes, so a steady fix does not repeat
        // the message.
        if (data.gga.getFixType() != oldFixType) {
            addSpokenMessage("Solution: " + tvFixType.getText().toString().toLowerCase(Locale.ROOT));
        }
        oldFixType = data.gga.getFixType();
        // The horizontal figure is the larger of the two GST position standard deviations.
        // Example: 0.012 and 0.015 show "h: 0.015".
        binding.txtHdop.setText(String.format(Locale.getDefault(), "h: %.3f", Math.max(data.gst.getLonStd(), data.gst.getLatStd())));
        binding.txtVdop.setText(String.format(Locale.getDefault(), "v: %.3f", data.gst.getAltStd()));
        binding.txtPdop.setText(String.format(Locale.getDefault(), "p: %.3f", data.gsa.getPDOP()));

    }
    /**
     * Saves the map configuration, pauses the map and stores the next point name so it survives
     * leaving the screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Configuration.getInstance().save(getApplicationContext(), prefs);
        if (mMapView != null) mMapView.onPause();
        // The button text holds the latest next-point name from the view model's capture status.
        preferences.setNextPointName(binding.btnSetPointName.getText().toString());
    }

    /**
     * Reloads the map configuration, resumes the map, creates the speech engine on first resume,
     * and restores the next point name into the view model.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Configuration.getInstance().load(getApplicationContext(), prefs);
        if (mMapView != null) mMapView.onResume();
        // The speech engine is created on the first resume and kept until destroy. Messages are
        // dropped until its init reports success.
        if (speech == null) {
            speech = new TextToSpeech(this, status -> {
                // The language is set inside the init callback, because the engine is only usable
                // after initialisation.
                speech.setLanguage(Locale.UK);
                speechReady = status == TextToSpeech.SUCCESS;
            });
        }
        viewModel.setNextPointName(preferences.getNextPointName());
    }

    /**
     * Releases the map, the speech engine and the sound pool.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) mMapView.onDetach();
        speech.shutdown();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * Queues text after anything already being spoken instead of interrupting it.
     */
    private void addSpokenMessage(String text) {
        if (speechReady) {
            speech.speak(text, TextToSpeech.QUEUE_ADD, null, "speechTag");
        }
    }

    /**
     * Menu for adding geometry and for the distance and manual-point tools; the two tools exclude
     * each other.
     */
    private void showAddGeometryMenu() {
        PopupMenu popupMenu = new PopupMenu(this, binding.btnAddGeom);
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.mnu_add_point) {
                ProjectDataReferenceFragment.addNewPoint(this, viewModel.getCurrentProject());
                return true;
            }
            if (menuItem.getItemId() == R.id.mnu_add_on_line) {
                Intent intent = new Intent(this, PointsOnLineActivity.class);
                intent.putExtra("position", (Parcelable) mEquipmentMarker.getPosition());
                startActivity(intent);
                return true;
            }
            if (menuItem.getItemId() == R.id.mnu_add_from_point) {
                PointFromPointFragment fragment = new PointFromPointFragment(mEquipmentMarker.getPosition());
                fragment.setViewTitle(getString(R.string.point_from_point));
                fragment.show(getSupportFragmentManager(), "PointFromPointFragment");
                return true;
            }
            if (menuItem.getItemId() == R.id.mnu_add_circle) {
                CircleFragment fragment = new CircleFragment(mEquipmentMarker.getPosition());
                fragment.show(getSupportFragmentManager(), "CircleFragment");
                return true;
            }
            if (menuItem.getItemId() == R.id.mnu_parallel_detach) {
                startActivity(new Intent(this, ParallelDetachActivity.class));
                return true;
            }
            if (menuItem.getItemId() == R.id.mnu_measure_distance) {
                // The measure item toggles the distance tool, and a running manual-point tool is
                // ended first; endMeasureDistance tears down both tools.
                if (gMeasureDistance) {
                    endMeasureDistance();
                } else {
                    if (this.gAddManualPoint) {
                        endMeasureDistance();
                    }
                    startMeasureDistance();
                }
                return true;
            }
            if (menuItem.getItemId() == R.id.mnu_manual_point) {
                // Ending manual-point mode also goes through endMeasureDistance, which clears both
                // tool folders and both flags.
                if (gAddManualPoint) {
                    endMeasureDistance();
                } else {
                    if (gMeasureDistance) {
                        endMeasureDistance();
                    }
                    startAddManualPoint();
                }

                return true;
            }
            if (menuItem.getItemId() == R.id.mnu_get_poly_vertex) {
                // Lists geometries of types 1 and 2 together, and the chosen one's vertices are
                // inserted as new geometries.
                List<ProjectGeometry> list = viewModel.getGeometryList(1);
                list.addAll(viewModel.getGeometryList(2));
                String[] lines = new String[list.size()];
                for (int i = 0, n = list.size(); i < n; i++) {
                    lines[i] = list.get(i).name;
                }
                new AlertDialog.Builder(this)
                    .setTitle(R.string.select_target)
                    .setItems(lines, (dialogInterface, i) -> {
                        ProjectGeometry geom = list.get(i);
                        // The insert runs on a separate thread, off the main thread; the map then
                        // updates through the geometry LiveData.
                        Thread thread = new Thread(() -> {
                            List<ProjectGeometry> points = geom.getVertices();
                            viewModel.getRepository().getGeometryDao().insert(points);

                        });
                        thread.start();
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create().show();
                return true;
            }
            return false;
        });
        popupMenu.inflate(R.menu.menu_add_geom);
        // Items 5 and 6 are checked from the tool flags, which relies on the measure and
        // manual-point items being at those positions in the menu.
        popupMenu.getMenu().getItem(5).setChecked(gMeasureDistance);
        popupMenu.getMenu().getItem(6).setChecked(gAddManualPoint);
        popupMenu.show();
    }

    /**
     * Picks the settings dialog for the current mode: in mode 0 submode 3 gets auto point
     * settings, 0 and 1 get constraints only, and 2 gets control point settings; modes 1 and 3 get
     * constraints and mode 2 gets stakeout settings.
     */
    private void showModeSettings() {
        SurveyMode mode = viewModel.getSurveyMode();
        switch (mode.getCurrentMode()) {
            case 0:
                if (mode.getCurrentSubmode() == 3) {
                    showAutoPointSettings(mode);
                }
                if (mode.getCurrentSubmode() == 0 || mode.getCurrentSubmode() == 1) {
                    showQuickPointSettings(mode);
                }
                if (mode.getCurrentSubmode() == 2) {
                    showControlPointSettings(mode);
                }
                break;
            case 1:
            case 3:
                showQuickPointSettings(mode);
                break;
            case 2:
                showStakePointsSettings(mode);
                break;
        }
    }

    /**
     * Builds the shared constraints form with the mode's current values; the fix dropdown offers
     * only entries 1, 2, 4 and 5 of the fix type list.
     */
    private ContentSetConstraintsBinding constructConstraintsView(SurveyMode mode) {
        ContentSetConstraintsBinding csBinding = ContentSetConstraintsBinding.inflate(getLayoutInflater());
        String[] fixList = getResources().getStringArray(R.array.fix_type_list);
        csBinding.txtFix.setAdapter(new ArrayAdapter<>(this,
            R.layout.dropdown_item,
            new String[]{fixList[1], fixList[2], fixList[4], fixList[5]}
        ));
        // The stored fix value indexes the full list, so the shown text matches one of the four
        // offered entries whenever the value is 1, 2, 4 or 5.
        csBinding.txtFix.setText(fixList[mode.getConstraintFix()], false);
        csBinding.txtHrms.setText(String.valueOf(mode.getConstraintHRMS()));
        csBinding.txtVrms.setText(String.valueOf(mode.getConstraintVRMS()));
        csBinding.txtPdop.setText(String.valueOf(mode.getConstraintPDOP()));
        csBinding.txtAge.setText(String.valueOf(mode.getConstraintAge()));
        csBinding.txtAngle.setText(String.valueOf(mode.getConstraintAngle()));
        csBinding.txtNumSamples.setText(String.valueOf(mode.getNumSamples()));
        return csBinding;
    }
    /**
     * Writes the constraints form back into the mode and persists it.
     */
    private void saveConstraintsSettings(SurveyMode mode, ContentSetConstraintsBinding csBinding) {
        String[] fixList = getResources().getStringArray(R.array.fix_type_list);
        if (csBinding.txtFix.getText() != null) {
            String fixName = csBinding.txtFix.getText().toString();
            // The chosen text is matched back to its index in the full list. Example: choosing
            // fixList[4] stores fix constraint 4.
            if (fixName.equals(fixList[1])) mode.setConstraintFix(1);
            if (fixName.equals(fixList[2])) mode.setConstraintFix(2);
            if (fixName.equals(fixList[4])) mode.setConstraintFix(4);
            if (fixName.equals(fixList[5])) mode.setConstraintFix(5);
        }
        // An empty field leaves that constraint unchanged; text that is not a number would make
        // the parse call throw NumberFormatException.
        if (csBinding.txtHrms.getText() != null && csBinding.txtHrms.getText().length() > 0) mode.setConstraintHRMS(Float.parseFloat(csBinding.txtHrms.getText().toString()));
        if (csBinding.txtVrms.getText() != null && csBinding.txtVrms.getText().length() > 0) mode.setConstraintVRMS(Float.parseFloat(csBinding.txtVrms.getText().toString()));
        if (csBinding.txtPdop.getText() != null && csBinding.txtPdop.getText().length() > 0) mode.setConstraintPDOP(Float.parseFloat(csBinding.txtPdop.getText().toString()));
        if (csBinding.txtAge.getText() != null && csBinding.txtAge.getText().length() > 0) mode.setConstraintAge(Integer.parseInt(csBinding.txtAge.getText().toString()));
        if (csBinding.txtAngle.getText() != null && csBinding.txtAngle.getText().length() > 0) mode.setConstraintAngle(Float.parseFloat(csBinding.txtAngle.getText().toString()));
        if (csBinding.txtNumSamples.getText() != null && csBinding.txtNumSamples.getText().length() > 0) mode.setNumSamples(Integer.parseInt(csBinding.txtNumSamples.getText().toString()));
        mode.saveConstraints();
    }

    /**
     * Shows only the constraints form and saves it on OK.
     */
    private void showQuickPointSettings(SurveyMode mode) {
        ContentSetConstraintsBinding csBinding = constructConstraintsView(mode);
        new AlertDialog.Builder(this)
            .setView(csBinding.getRoot())
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok, (dialogInterface, i) -> saveConstraintsSettings(mode, csBinding))
            .create().show();
    }

    /**
     * Stacks the sample and repeat counts above the constraints form in one scrolling view; OK
     * saves the counts when they are not empty and then the constraints.
     */
    private void showControlPointSettings(SurveyMode mode) {
        ContentSetControlPointBinding cpBinding = ContentSetControlPointBinding.inflate(getLayoutInflater());
        cpBinding.txtNrSamples.setText(String.format(Locale.getDefault(), "%d", mode.getControlPointSamples()));
        cpBinding.txtNrRepeats.setText(String.format(Locale.getDefault(), "%d", mode.getControlPointRepeat()));

        ContentSetConstraintsBinding csBinding = constructConstraintsView(mode);
        NestedScrollView scrollView = new NestedScrollView(this);
        LinearLayoutCompat layoutCompat = new LinearLayoutCompat(this);
        layoutCompat.setOrientation(LinearLayoutCompat.VERTICAL);

        layoutCompat.addView(cpBinding.getRoot());
        layoutCompat.addView(csBinding.getRoot());
        scrollView.addView(layoutCompat);

        new AlertDialog.Builder(this)
            .setView(scrollView)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                if (cpBinding.txtNrSamples.getText() != null && cpBinding.txtNrSamples.getText().length() > 0) {
                    mode.setControlPointSamples(Integer.parseInt(cpBinding.txtNrSamples.getText().toString()));
                }
                if (cpBinding.txtNrRepeats.getText() != null && cpBinding.txtNrRepeats.getText().length() > 0) {
                    mode.setControlPointRepeat(Integer.parseInt(cpBinding.txtNrRepeats.getText().toString()));
                }
                saveConstraintsSettings(mode, csBinding);
            })
            .create().show();
    }

    /**
     * Stacks the target radius above the constraints form; OK saves the radius and then the
     * constraints.
     */
    private void showStakePointsSettings(SurveyMode mode) {
        ContentSetStakeoutBinding soBinding = ContentSetStakeoutBinding.inflate(getLayoutInflater());
        ContentSetConstraintsBinding csBinding = constructConstraintsView(mode);
        NestedScrollView scrollView = new NestedScrollView(this);
        LinearLayoutCompat layoutCompat = new LinearLayoutCompat(this);
        layoutCompat.setOrientation(LinearLayoutCompat.VERTICAL);

        layoutCompat.addView(soBinding.getRoot());
        layoutCompat.addView(csBinding.getRoot());
        scrollView.addView(layoutCompat);

        new AlertDialog.Builder(this)
            .setTitle(R.string.settings)
            .setView(scrollView)
            .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                Editable value = soBinding.txtValueDistance.getText();
                if (value != null) {
                    mode.setStakePointTargetDistance(Float.parseFloat(value.toString()));
                }
                saveConstraintsSettings(mode, csBinding);
            })
            .setNegativeButton(R.string.cancel, null)
            .create().show();
        // The radius is filled in with two decimals after the dialog is shown; the binding still
        // holds the same views.
        soBinding.txtValueDistance.setText(
            String.format(Locale.getDefault(), "%.2f", mode.getStakePointTargetDistance())

        );
    }

    /**
     * Stacks the distance or interval choice above the constraints form, showing only the input
     * for the chosen chip.
     */
    private void showAutoPointSettings(SurveyMode mode) {
        ContentSetAutoPointBinding apBinding = ContentSetAutoPointBinding.inflate(getLayoutInflater());
        ContentSetConstraintsBinding csBinding = constructConstraintsView(mode);
        NestedScrollView scrollView = new NestedScrollView(this);
        LinearLayoutCompat layoutCompat = new LinearLayoutCompat(this);
        layoutCompat.setOrientation(LinearLayoutCompat.VERTICAL);
        layoutCompat.addView(apBinding.getRoot());
        layoutCompat.addView(csBinding.getRoot());
        scrollView.addView(layoutCompat);

        // Switches between the distance and interval inputs when the chip selection changes.
        apBinding.autoPointChipGroup.setOnCheckedStateChangeListener((chipGroup, ints) -> {
            if (ints.contains(R.id.auto_point_chip_distance)) {
                apBinding.lblValueDistance.setVisibility(View.VISIBLE);
                apBinding.lblValueInterval.setVisibility(View.GONE);
            }
            if (ints.contains(R.id.auto_point_chip_interval)) {
                apBinding.lblValueDistance.setVisibility(View.GONE);
                apBinding.lblValueInterval.setVisibility(View.VISIBLE);
            }
        });
        apBinding.txtValueDistance.setText(
            String.format(Locale.getDefault(), "%.2f", mode.getAutoPointDistance())
        );
        apBinding.txtValueInterval.setText(String.valueOf(mode.getAutoPointInterval()));
        // Mode 1 preselects distance; any other mode preselects interval.
        if (mode.getAutoPointMode() == 1) {
            apBinding.autoPointChipGroup.check(R.id.auto_point_chip_distance);
            apBinding.lblValueDistance.setVisibility(View.VISIBLE);
            apBinding.lblValueInterval.setVisibility(View.GONE);
        } else {
            apBinding.autoPointChipGroup.check(R.id.auto_point_chip_interval);
            apBinding.lblValueDistance.setVisibility(View.GONE);
            apBinding.lblValueInterval.setVisibility(View.VISIBLE);

        }


        new AlertDialog.Builder(this)
            .setTitle(R.string.settings)
            .setView(scrollView)
            .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                // Both values are saved when not empty, whichever chip is selected, so switching
                // back later keeps them.
                Editable value = apBinding.txtValueDistance.getText();
                if (value != null && value.length() > 0) {
                    mode.setAutoPointDistance(Float.parseFloat(value.toString()));
                }
                value = apBinding.txtValueInterval.getText();
                if (value != null && value.length() > 0) {
                    mode.setAutoPointInterval(Integer.parseInt(value.toString()));
                }
                // The distance chip stores mode 1 and anything else stores mode 2, the values
                // onEquipmentMoved checks.
                if (apBinding.autoPointChipGroup.getCheckedChipId() == R.id.auto_point_chip_distance) {
                    mode.setAutoPointMode(1);
                } else {
                    mode.setAutoPointMode(2);
                }

            })
            .setNegativeButton(R.string.cancel, null)
            .create().show();
    }

    /**
     * Lists every shown geometry by name, and the chosen one becomes the stakeout target.
     */
    private void selectTarget() {
        List<ProjectGeometry> geomList = viewModel.getGeometryList();
        String[] pointNames = new String[geomList.size()];
        for (int i = 0, n = geomList.size(); i < n; i++) {
            pointNames[i] = geomList.get(i).name;
        }
        new AlertDialog.Builder(this)
            .setTitle(R.string.select_target)
            .setItems(pointNames, (dialogInterface, i) -> setStakeoutTarget(geomList.get(i)))
            .setNegativeButton(R.string.cancel, null)
            .create().show();
    }

    /**
     * Finds the geometry with this id in the current list; an id with no match changes nothing.
     */
    private void setStakeoutTarget(int id) {
        for (ProjectGeometry geom : viewModel.getGeometryList()) {
            if (geom.id == id) {
                setStakeoutTarget(geom);
                break;
            }
        }
    }
    /**
     * Makes geom the target, shows its name in the mode label, and names the next point after it.
     */
    private void setStakeoutTarget(ProjectGeometry geom) {
        viewModel.setStakeoutTarget(geom);
        binding.txtMode.setText(String.format(
            Locale.getDefault(),
            getString(R.string.mode_s) + "\n" + getString(R.string.target_s),
            viewModel.getSurveyMode().getCurrentModeName(),
            geom.name)
        );
        // Example: target "P12" makes the next point "P12-T".
        viewModel.setNextPointName(geom.name + "-T");
        // Refreshes the stakeout panel at once instead of waiting for the next receiver update.
        onEquipmentMoved();
    }

    /**
     * Takes the first item of the tool folder, the draggable marker added by startAddManualPoint,
     * and opens the point dialog at its position with the next point name.
     */
    private void saveManualPoint() {
        FolderOverlay folderOverlay = (FolderOverlay) mMapView.getOverlayManager().get(OVERLAY_SIM_TOOLS);
        Marker markerTarget = (Marker) folderOverlay.getItems().get(0);
        GeoPoint position = markerTarget.getPosition();
        PointFromPointFragment fragment = new PointFromPointFragment(position, true, viewModel.previewPointName());
        fragment.show(getSupportFragmentManager(), "PointFromPointFragment");
    }
    /**
     * Hides the equipment marker and places one draggable marker at the map center; its position
     * is read when the record button is pressed.
     */
    private void startAddManualPoint() {
        FolderOverlay folderOverlay = (FolderOverlay) mMapView.getOverlayManager().get(OVERLAY_SIM_TOOLS);
        folderOverlay.setEnabled(true);
        mEquipmentMarker.setEnabled(false);
        Marker markerTarget = new Marker(mMapView);
        markerTarget.setDraggable(true);
        markerTarget.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
        markerTarget.setPosition((GeoPoint) mMapView.getMapCenter());
        folderOverlay.add(markerTarget);
        gAddManualPoint = true;
        mMapView.invalidate();
    }

    /**
     * Places two draggable markers joined by a line, with a third marker at the line's middle
     * whose text shows length in meters and bearing in degrees; dragging either end updates all of
     * them.
     */
    private void startMeasureDistance() {
        FolderOverlay folderOverlay = (FolderOverlay) mMapView.getOverlayManager().get(OVERLAY_SIM_TOOLS);
        folderOverlay.setEnabled(true);
        FolderOverlay folderOverlay2 =  (FolderOverlay) mMapView.getOverlayManager().get(OVERLAY_SIM_TOOLS2);
        folderOverlay2.setEnabled(true);
        Marker markerStart = new Marker(mMapView);
        Marker markerEnd = new Marker(mMapView);
        markerStart.setDraggable(true);
        markerEnd.setDraggable(true);
        markerStart.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
        markerEnd.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
        GeoPoint center = (GeoPoint) mMapView.getMapCenter();
        // The ends sit 0.0002 degrees from the center in both latitude and longitude, roughly 63 m
        // apart near the equator.
        markerStart.setPosition(new GeoPoint(center.getLatitude() + 0.0002d, center.getLongitude() + 0.0002d));
        markerEnd.setPosition(new GeoPoint(center.getLatitude() - 0.0002d, center.getLongitude() - 0.0002d));
        Polyline line = new Polyline();
        line.addPoint(markerStart.getPosition());
        line.addPoint(markerEnd.getPosition());
        folderOverlay.add(markerStart);
        folderOverlay.add(markerEnd);
        folderOverlay.add(line);

        Marker middleMarker = new Marker(mMapView);
        middleMarker.setPosition(line.getBounds().getCenterWithDateLine());
        middleMarker.setTextIcon(String.format(Locale.getDefault(), "%.1fm %.1f°", line.getDistance(), markerStart.getPosition().bearingTo(markerEnd.getPosition())));
        // The label marker lives in the second tool folder.
        folderOverlay2.add(middleMarker);
        // On each drag step the line is rebuilt from both current ends, and the label moves to the
        // new middle with the new length and bearing; the end marker's listener below does the
        // same.
        markerStart.setOnMarkerDragListener(new Marker.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {
                List<GeoPoint> list = new ArrayList<>();
                list.add(markerStart.getPosition());
                list.add(markerEnd.getPosition());
                line.setPoints(list);
                middleMarker.setPosition(line.getBounds().getCenterWithDateLine());
                middleMarker.setTextIcon(String.format(Locale.getDefault(), "%.1fm %.1f°",
                    line.getDistance(),
                    list.get(0).bearingTo(list.get(1))
                ));
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {

            }

            @Override
            public void onMarkerDragStart(Marker marker) {

            }
        });
        markerEnd.setOnMarkerDragListener(new Marker.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {
                List<GeoPoint> list = new ArrayList<>();
                list.add(markerStart.getPosition());
                list.add(markerEnd.getPosition());
                line.setPoints(list);
                middleMarker.setPosition(line.getBounds().getCenterWithDateLine());
                middleMarker.setTextIcon(String.format(Locale.getDefault(), "%.1fm %.1f°",
                    line.getDistance(),
                    list.get(0).bearingTo(list.get(1))
                ));
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {

            }

            @Override
            public void onMarkerDragStart(Marker marker) {

            }
        });
        gMeasureDistance = true;
        mMapView.invalidate();
    }
    /**
     * Ends both the distance tool and the manual-point tool by swapping in fresh disabled folders
     * at their indices, showing the equipment marker again and clearing both flags.
     */
    private void endMeasureDistance() {
        FolderOverlay folderOverlay = new FolderOverlay();
        folderOverlay.setEnabled(false);
        mMapView.getOverlayManager().set(OVERLAY_SIM_TOOLS, folderOverlay);
        FolderOverlay folderOverlay2 =  new FolderOverlay();
        folderOverlay2.setEnabled(false);
        mMapView.getOverlayManager().set(OVERLAY_SIM_TOOLS2, folderOverlay2);
        mEquipmentMarker.setEnabled(true);
        gMeasureDistance = false;
        gAddManualPoint = false;
        mMapView.invalidate();

    }

    /**
     * Input filter that only lets an edit through when the resulting text parses as a float
     * between min and max, with the bounds accepted in either order.
     */
    private static class InputFilterMinMax implements InputFilter {
        private final float min;
        private final float max;

        public InputFilterMinMax(float min, float max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Rebuilds the text as it would be after the edit: the part before dstart, the new
            // source text, then the part after dend.
            try {
                String startPart = dest.toString().substring(0, dstart);
                String fullStr = startPart + dest.toString().substring(dend);
                // Example: with min 0 and max 9.999, typing "5" after "1.2" gives 1.25 and is
                // accepted, while typing "0" after "1" gives 10 and is rejected.
                float input = Float.parseFloat(fullStr.substring(0, dstart) + source.toString() + fullStr.substring(dstart));
                if (isInRange(min, max, input))
                    return null;
            } catch (NumberFormatException nfe) {  }
            // Returning an empty string replaces the typed text with nothing, so out-of-range or
            // unparsable input is dropped; for a deletion the source is already empty, so the
            // deletion still goes through.
            return "";
        }

        private boolean isInRange(float a, float b, float c) {
            // Checks c against the range between a and b, whichever of the two is larger.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }



}
