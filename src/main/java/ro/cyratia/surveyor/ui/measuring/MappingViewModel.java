/*
 * Backs the measuring screen. It follows the active project and the receiver's fix stream, turns
 * each fix into a preview point, and stores points, lines and polygons through ProjectRepository.
 * Each fix passes through gpsObserver, which builds a point with previewPointInternal, checks it
 * against SurveyMode and feeds it to geometryQueue. When a capture completes, gpsObserver calls
 * CaptureReadyListener so the screen can call savePoint(). Point names come from the shared
 * pointNamePrefix and pointNameIndex pair, which every save advances and CaptureStatus reports.
 * getDistanceToTargetPoint refreshes stakeTargetPoint for line and polygon targets, so call it
 * before the height and bearing getters.
 */
package ro.cyratia.surveyor.ui.measuring;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;

import ro.cyratia.surveyor.data.CodeGroup;
import ro.cyratia.surveyor.data.CodeTag;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.data.Project;
import ro.cyratia.surveyor.data.ProjectGeometry;
import ro.cyratia.surveyor.data.ProjectGeometryQueue;
import ro.cyratia.surveyor.data.ProjectRepository;
import ro.cyratia.surveyor.drivers.SouthDriver;
import ro.cyratia.surveyor.nmea.NMEAObject;
import ro.cyratia.surveyor.settings.DeviceSettings;
import ro.cyratia.surveyor.tools.GeometryTools;

public class MappingViewModel extends AndroidViewModel {
    /**
     * Tool ids for setSelectedTool and ToolChangedListener; the constructor starts on TOOL_POINT.
     */
    public final static int TOOL_POINT = 0;
    public final static int TOOL_POLYLINE = 1;
    public final static int TOOL_POLYGON = 2;

    private final ProjectRepository repository;
    private final LiveData<Project> currentProjectLiveData;
    private SurveyMode surveyMode;
    /**
     * Only projectObserver sets this, so it stays null until the repository delivers the project.
     * Code that uses it either checks for null or runs behind gpsObserver's early return.
     */
    private Project currentProject;
    private final SouthDriver mDriver;
    /**
     * A cached list supplied by setGeometryList. It starts empty, so getGeometryList(int) returns
     * an empty list until the screen fills it.
     */
    private List<ProjectGeometry> geometryList;
    private int selectedTool;
    private ToolChangedListener toolChangedListener;
    /**
     * Location of the last saved point, used by getDistanceToLastPoint. The timestamp stays -1
     * until the first save.
     */
    private GeoPoint tempPoint;
    private long tempPointTimestamp = -1;
    private final Polyline tempPolyline;
    private final Polygon tempPolygon;
    /**
     * One flag serves both edit buffers. Adding a point to either sets it, and only clearEditPolys
     * clears it.
     */
    private boolean tempPolylineChanged = false;

    //point capture fields
    private ProjectGeometryQueue geometryQueue;
    /**
     * The next name is String.format(pointNamePrefix, pointNameIndex), so the defaults give P001.
     * setNextPointName rewrites both fields, and every save increments the index.
     */
    private String pointNamePrefix = "P%03d";
    private int pointNameIndex = 1;

    /**
     * The last fix from the driver, null until the first one arrives. canNotBeSaved treats null as
     * unsavable.
     */
    private NMEAObject latestNMEAData = null;
    /**
     * Filled by updateInstrument from driver settings and read by getCalculatedZ to reduce the fix
     * altitude.
     */
    private int instrumentMethod;
    private float instrumentHeight;
    private float instrumentR;
    private float instrumentL1;
    private float instrumentL2;

    //capture status
    public static class CaptureStatus {
        /**
         * Only the name is computed here. postCaptureStatus fills the queue counters after
         * construction.
         */
        public CaptureStatus(String name_prefix, int name_index) {
            this.nextPointName = String.format(name_prefix, name_index);
        }

        public int total;
        public int captured;
        public String nextPointName;
        public boolean capturing;
    }
    private final MutableLiveData<CaptureStatus> captureStatusLiveData;

    //target
    private GeoPoint stakeTargetPoint;
    private Polyline stakeTargetPolyline;
    private Polygon stakeTargetPolygon;
    /**
     * Chooses which target field getDistanceToTargetPoint reads. Its default of 0 is point mode.
     */
    private int stakeTargetMode;
    public final static int STAKE_TARGET_POINT = 0;
    public final static int STAKE_TARGET_LINE = 1;
    public final static int STAKE_TARGET_POLYGON = 2;

    /**
     * Result of the last SurveyMode.checkConstraints run in gpsObserver: true only when
     * getResult() returned 0.
     */
    private boolean dataValid;

    private final Observer<Project> projectObserver = new Observer<Project>() {
        @Override
        public void onChanged(Project project) {
            currentProject = project;
        }
    };

    private DataSavedListener dataSavedListener;
    private CaptureReadyListener captureReadyListener;

    /**
     * Runs for every fix from the driver. The fix is stored before the null checks, so
     * getLatestNMEAData and canNotBeSaved see it even before the project or survey mode exists.
     */
    private final Observer<NMEAObject> gpsObserver = latestNMEAData -> {
        this.latestNMEAData = latestNMEAData;
        if (currentProject == null) {
            return;
        }
        if (surveyMode == null) {
            return;
        }
        // A fresh preview is built per fix, so it carries the current name, code tag and
        // instrument correction.
        ProjectGeometry previewGeometry = previewPointInternal();
        //here we must check whether the demands of survey mode are satisfied
        dataValid = surveyMode.checkConstraints(previewGeometry).getResult() == 0;
        //now we add this point to queue
        geometryQueue.add(previewGeometry);
        //we post this status change only if we are capturing
        if (geometryQueue.isCapturing()) {
            postCaptureStatus();
        }
        if (geometryQueue.hasFreshResult()) {
            postCaptureStatus();
            if (captureReadyListener != null) {
                captureReadyListener.onCaptureReady();
            }
        }

        // Fixes are relayed only after getGpsLiveData has created this LiveData. Earlier fixes are
        // not replayed.
        if (this.gpsLiveData != null) {
            this.gpsLiveData.postValue(latestNMEAData);
        }
    };
    private MutableLiveData<NMEAObject> gpsLiveData;

    /**
     * Construction order matters: surveyMode must exist before the queue that receives it, and
     * mDriver before updateInstrument reads its settings.
     */
    public MappingViewModel(@NonNull Application application) {
        super(application);
        LocalPreferences myPreferences = new LocalPreferences();
        repository = new ProjectRepository(myPreferences.getActiveProject());
        currentProjectLiveData = repository.getProject();
        // observeForever has no lifecycle owner, so the observer stays registered until onCleared
        // removes it.
        currentProjectLiveData.observeForever(projectObserver);
        geometryList = new ArrayList<>();
        this.selectedTool = TOOL_POINT;
        tempPolyline = new Polyline();
        tempPolygon = new Polygon();
        surveyMode = new SurveyMode();
        geometryQueue = new ProjectGeometryQueue(2, surveyMode);
        mDriver = SouthDriver.getInstance();
        mDriver.getGpsDataLiveData().observeForever(gpsObserver);
        updateInstrument();
        captureStatusLiveData = new MutableLiveData<>();
        // postValue lets the first status reach observers with the default name, P001.
        captureStatusLiveData.postValue(new CaptureStatus(pointNamePrefix, pointNameIndex));
    }

    public Project getCurrentProject() {
        return currentProject;
    }

    public ProjectRepository getRepository () {
        return repository;
    }

    public void toggleConnection() {
        mDriver.toggleConnection();
    }

    public void connectIfDisconnected() {
        mDriver.connectIfDisconnected();
    }

    /**
     * The listener receives the old and new tools only when they differ, and it runs before the
     * field changes.
     */
    public void setSelectedTool(int selectedTool) {
        if (selectedTool != this.selectedTool) {
            if (toolChangedListener != null) {
                toolChangedListener.onToolChanged(this.selectedTool, selectedTool);
            }
        }
        this.selectedTool = selectedTool;
    }

    public int getSelectedTool() {
        return selectedTool;
    }

    public void setToolChangedListener(ToolChangedListener toolChangedListener) {
        this.toolChangedListener = toolChangedListener;
    }

    public SurveyMode getSurveyMode() {
        return surveyMode;
    }

    public void updateProject(Project project) {
        repository.update(project);
    }

    /**
     * Does nothing while the project has not loaded, so saves made before then do not touch the
     * timestamp.
     */
    public void updateProjectTimestamp() {
        if (this.currentProject != null) {
            currentProject.setTimestamp(System.currentTimeMillis());
            repository.update(this.currentProject);
        }
    }

    /**
     * Returns -1 as a sentinel when no point has been saved since construction.
     */
    public double getDistanceToLastPoint(GeoPoint geoPoint) {
        if (tempPoint != null) {
            return geoPoint.distanceToAsDouble(tempPoint);
        }
        return -1;
    }

    public GeoPoint getStakeTargetPoint() {
        return stakeTargetPoint;
    }

    /**
     * In line and polygon modes this overwrites stakeTargetPoint with the point GeometryTools
     * computes for the current location. The height and bearing getters read that field, so they
     * reflect the last call here. Point mode keeps the fixed target.
     */
    public double getDistanceToTargetPoint(GeoPoint location) {
        switch (stakeTargetMode) {
            case STAKE_TARGET_LINE:
                if (stakeTargetPolyline != null) {
                    stakeTargetPoint = GeometryTools.calculateTargetOnPolyline(location, stakeTargetPolyline);
                }
                break;
            case STAKE_TARGET_POLYGON:
                if (stakeTargetPolygon != null) {
                    stakeTargetPoint = GeometryTools.calculateTargetOnPolygon(location, stakeTargetPolygon);
                }
        }
        // Returns -1 when no target has been set, or when the line or polygon field is still null.
        if (stakeTargetPoint == null) {
            return -1;
        }
        return location.distanceToAsDouble(stakeTargetPoint);
    }

    /**
     * Switching to line or polygon mode does not clear stakeTargetPoint. It keeps its old value
     * until the next getDistanceToTargetPoint call.
     */
    public void setStakeoutTarget(ProjectGeometry targetPoint) {
        switch (targetPoint.geomType) {
            case ProjectGeometry.GEOM_POINT:
                stakeTargetMode = STAKE_TARGET_POINT;
                stakeTargetPoint = targetPoint.getGeoPoint();
                break;
            case ProjectGeometry.GEOM_LINE:
                stakeTargetMode = STAKE_TARGET_LINE;
                stakeTargetPolyline = targetPoint.getPolyline();
                break;
            case ProjectGeometry.GEOM_POLYGON:
                stakeTargetMode = STAKE_TARGET_POLYGON;
                stakeTargetPolygon = targetPoint.getPolygon();
                break;
        }
    }

    /**
     * Positive when the location is above the target. Returns 0.0 when there is no target, which
     * cannot be told apart from equal heights.
     */
    public double getHeightToTargetPoint(GeoPoint location) {
        if (stakeTargetPoint == null) {
            return 0.0;
        }
        return location.getAltitude() - stakeTargetPoint.getAltitude();
    }

    /**
     * The bearing is truncated to whole degrees; -1 marks a missing target.
     */
    public int getBearingToTargetPoint(GeoPoint geoPoint) {
        if (stakeTargetPoint != null) {
            return (int)geoPoint.bearingTo(stakeTargetPoint);
        }
        return -1;
    }

    public void setDataSavedListener(DataSavedListener listener) {
        this.dataSavedListener = listener;
    }

    public void setCaptureReadyListener(CaptureReadyListener captureReadyListener) {
        this.captureReadyListener = captureReadyListener;
    }

    /**
     * Saving is blocked when no fix has arrived, when the GGA sentence has no ID, or when the name
     * counter is negative.
     */
    public boolean canNotBeSaved() {
        if (latestNMEAData == null) {
            return true;
        }
        return latestNMEAData.gga.getID() == null || pointNameIndex < 0;
    }

    /**
     * Step order: insert the point, advance the counter so the next preview gets a new name,
     * publish that name, touch the project timestamp, then remember the point for
     * getDistanceToLastPoint.
     */
    public void savePoint(ProjectGeometry geometry) {
        if (canNotBeSaved()) {
            return;
        }
        repository.insert(geometry);
        pointNameIndex++;
        postCaptureStatus();
        updateProjectTimestamp();
        setTempPoint(geometry);
        if (dataSavedListener != null) {
            dataSavedListener.onDataSaved();
        }
    }

    /**
     * Stores the fresh result collected by geometryQueue or, when no capture has just finished
     * (auto points, a code picked in the code list), the point of the latest fix. Unlike the
     * overload above, it does not consult canNotBeSaved.
     */
    public void savePoint() {
        // The fallback path calls previewPointInternal, which needs both currentProject and
        // latestNMEAData to be non-null.
        ProjectGeometry result = geometryQueue.hasFreshResult() ? geometryQueue.getResult() : previewPointInternal();
        repository.insert(result);
        pointNameIndex++;
        postCaptureStatus();
        updateProjectTimestamp();
        setTempPoint(result);
        if (dataSavedListener != null) {
            dataSavedListener.onDataSaved();
        }
    }

    /**
     * Posting right after start lets the UI show capturing=true with zero samples before the next
     * fix arrives.
     */
    public void startPointCapture() {
        geometryQueue.start();
        postCaptureStatus();
    }

    /**
     * Locale.getDefault() decides the digits that %d produces.
     */
    public String previewPointName() {
        return String.format(Locale.getDefault(), pointNamePrefix, pointNameIndex);
    }

    public ProjectGeometry getLatestPoint() {
        return geometryQueue.getResult();
    }

    /**
     * Requires a loaded project and at least one fix; either being null throws here. Its callers
     * gpsObserver and savePoint() depend on that.
     */
    public ProjectGeometry previewPointInternal() {
        ProjectGeometry geometry = new ProjectGeometry(currentProject.getProjectFingerprint(), currentProject.getProjection());
        geometry.name = previewPointName();
        geometry.geomType = ProjectGeometry.GEOM_POINT;
        geometry.recordType = ProjectGeometry.TYPE_MEASURED;
        geometry.equipmentType = mDriver.driverStatus.getManufacturer() + " " + mDriver.driverStatus.getModel();
        geometry.equipmentSerialNo = mDriver.driverStatus.getSerialNo();
        geometry.instrumentHeight = instrumentHeight;
        // The fix altitude is first reduced by getCalculatedZ, so the stored height reflects the
        // antenna setup read by updateInstrument.
        geometry.importNMEA(latestNMEAData, getCalculatedZ(latestNMEAData.gga.getAltitude()));
        if (currentCodeTag != null) {
            geometry.setCode(currentCodeTag);
        }
        return geometry;
    }

    public void setTempPoint(ProjectGeometry pointRecord) {
        tempPoint = pointRecord.getGeoPoint();
        tempPointTimestamp = System.currentTimeMillis();
    }

    public long getTempPointTimestamp() {
        return tempPointTimestamp;
    }

    public boolean isPolylineChanged() {
        return tempPolylineChanged;
    }

    /**
     * A line or polygon takes its name from the same counter as points. For example, after P004 is
     * saved the line becomes P005 and the next point is P006.
     */
    public void savePoly(boolean closed) {
        List<GeoPoint> points;
        if (closed) {
            points = tempPolygon.getActualPoints();
        } else {
            points = tempPolyline.getActualPoints();
        }
        // A polygon needs at least 3 vertices and a line at least 2. With fewer, nothing is saved
        // and both buffers stay unchanged.
        if (points.size() > (closed ? 2 : 1)) {
            ProjectGeometry poly = new ProjectGeometry(currentProject.getProjectFingerprint(), currentProject.getProjection());
            poly.name = previewPointName();
            pointNameIndex++;
            postCaptureStatus();
            if (closed) {
                poly.geomType = ProjectGeometry.GEOM_POLYGON;
            } else {
                poly.geomType = ProjectGeometry.GEOM_LINE;
            }
            poly.recordType = ProjectGeometry.TYPE_MEASURED;
            poly.setPoints(points);
            if (currentCodeTag != null) {
                poly.setCode(currentCodeTag);
            }
            repository.insert(poly);
            updateProjectTimestamp();
            // Both buffers and the change flag are reset after a save, even though only one buffer
            // was stored.
            clearEditPolys();
        }
    }
    public void clearEditPolys() {
        tempPolyline.setPoints(new ArrayList<>());
        tempPolygon.setPoints(new ArrayList<>());
        tempPolylineChanged = false;
    }

    public void setTempPolylinePoints(List<GeoPoint> points) {
        tempPolyline.setPoints(points);
    }

    /**
     * Builds a new list and calls setPoints, so the overlay receives the change. A point equal to
     * the last vertex is dropped, which avoids zero-length segments from repeated taps or
     * identical fixes.
     */
    public void addPointToPolyline(GeoPoint point) {
        List<GeoPoint> points = new ArrayList<>(tempPolyline.getActualPoints());
        if (points.isEmpty()) {
            points.add(point);
            tempPolyline.setPoints(points);
            tempPolylineChanged = true;
        } else {
            if (!point.equals(points.get(points.size() - 1))) {
                points.add(point);
                tempPolyline.setPoints(points);
                tempPolylineChanged = true;
            }
        }
    }

    /**
     * Same rule as addPointToPolyline, applied to the polygon buffer; it sets the same shared
     * change flag.
     */
    public void addPointToPolygon(GeoPoint point) {
        List<GeoPoint> points = new ArrayList<>(tempPolygon.getActualPoints());
        if (points.isEmpty()) {
            points.add(point);
            tempPolygon.setPoints(points);
            tempPolylineChanged = true;
        } else {
            if (!point.equals(points.get(points.size() - 1))) {
                points.add(point);
                tempPolygon.setPoints(points);
                tempPolylineChanged = true;
            }
        }
    }

    public LiveData<Project> getCurrentProjectL() {
        return currentProjectLiveData;
    }

    public LiveData<List<ProjectGeometry>> getGeometriesL() {
        return repository.getGeometryList(-1);
    }

    public void setGeometryList(List<ProjectGeometry> projectGeometries) {
        geometryList = projectGeometries;
    }

    public List<ProjectGeometry> getGeometryList() {
        return geometryList;
    }

    /**
     * Returns a new filtered list, so changes to it do not affect the cached geometryList.
     */
    public List<ProjectGeometry> getGeometryList(int geomType) {
        List<ProjectGeometry> geometries = new ArrayList<>();
        for(ProjectGeometry geometry : geometryList) {
            if (geometry.geomType == geomType) {
                geometries.add(geometry);
            }
        }
        return geometries;
    }

    public Polyline getTempPolyline() {
        return tempPolyline;
    }

    public Polygon getTempPolygon() {
        return tempPolygon;
    }

    public interface FileReadyListener {
        void onFileReady(Uri uri);
    }

    /**
     * The export runs on a new thread, and fileReadyListener is called on that thread, not the
     * main thread.
     */
    public void prepareForSharing(String password, Uri uri, FileReadyListener fileReadyListener) {
        Thread thread = new Thread(() -> {
            Uri resultUri = this.repository.createExternalFile(true, password, uri);
            fileReadyListener.onFileReady(resultUri);
        });
        thread.start();
    }

    public LiveData<SouthDriver.DriverStatus> getDriverStatus() {
        return mDriver.getDriverStatusLiveData();
    }

    /**
     * Writes the changed settings before reinitializing the driver, so the driver starts with the
     * new values.
     */
    public void notifySettingsChanged(ArrayList<String[]> changedSettings) {
        DeviceSettings.updateSettings(getApplication(), changedSettings);
        mDriver.initialize();
    }

    public void setTiltMeasurement(boolean state) {
        mDriver.enableIMU(state);
    }

    public void startTiltCalibration() {
        mDriver.calibrateIMU();
    }

    public float getInstrumentHeight() {
        return instrumentHeight;
    }

    /**
     * Resets to method 1 with zero dimensions, then overrides each value from driver settings.
     * Each setting is scaled down by 1000 before it is stored.
     */
    public void updateInstrument() {
        instrumentMethod = 1;
        instrumentHeight = 0;
        instrumentR = 0;
        instrumentL1 = 0;
        instrumentL2 = 0;
        // Each setting has its own try block, so a missing or unparsable value keeps only that
        // field at its default.
        try {
            String mt = mDriver.getSetting("antenna.measurement.method", -1);
            if ((mt != null) && (!mt.isEmpty())) {
                instrumentMethod = Integer.parseInt(mt);
            }
        } catch (Exception ignored) {
        }
        try {
            String ih = mDriver.getSetting("antenna.measurement.height", -1);
            if ((ih != null) && (!ih.isEmpty())) {
                instrumentHeight = Float.parseFloat(ih) / 1000;
            }
        } catch (Exception ignored) {
        }
        try {
            String ir = mDriver.getSetting("antenna.info.l", -1);
            if ((ir != null) && (!ir.isEmpty())) {
                instrumentR = Float.parseFloat(ir) / 1000;
            }
        } catch (Exception ignored) {
        }
        try {
            String l1 = mDriver.getSetting("antenna.info.hl1", -1);
            if ((l1 != null) && (!l1.isEmpty())) {
                instrumentL1 = Float.parseFloat(l1) / 1000;
            }
        } catch (Exception ignored) {
        }
        try {
            String l2 = mDriver.getSetting("antenna.info.hl2", -1);
            if ((l2 != null) && (!l2.isEmpty())) {
                instrumentL2 = Float.parseFloat(l2) / 1000;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reinitializes the driver without writing any settings.
     */
    public void notifySettingsChanged() {
        mDriver.initialize();
    }

    private CodeTag currentCodeTag;
    public LiveData<List<CodeTag>> getCodeTagList() {
        return repository.getCodeList();
    }
    public LiveData<List<CodeGroup>> getCodeGroupList() {
        return repository.getCodeGroupList();
    }

    /**
     * The tag applies to later previews, lines and polygons, and it is also passed to the queue
     * for samples it collects.
     */
    public void setCurrentCodeTag(CodeTag newCodeTag) {
        currentCodeTag = newCodeTag;
        geometryQueue.setCodeValue(currentCodeTag);
    }

    public boolean isDataValid() {
        return dataValid;
    }

    /**
     * Removes both forever-observers, which would otherwise keep this model referenced by the
     * repository and driver LiveData.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        currentProjectLiveData.removeObserver(projectObserver);
        mDriver.getGpsDataLiveData().removeObserver(gpsObserver);
    }

    public interface CaptureReadyListener {
        void onCaptureReady();
    }

    public interface DataSavedListener {
        void onDataSaved();
    }

    public interface ToolChangedListener {
        void onToolChanged(int oldTool, int newTool);
    }

    /**
     * Created lazily; gpsObserver starts relaying fixes only after the first call.
     */
    public LiveData<NMEAObject> getGpsLiveData() {
        if (gpsLiveData == null) {
            gpsLiveData = new MutableLiveData<>();
        }
        return gpsLiveData;
    }

    public NMEAObject getLatestNMEAData() {
        return latestNMEAData;
    }

    /**
     * Subtracts an antenna offset that depends on the method. For z=100, height 1.5 and r 0.9,
     * method 2 gives 100 - sqrt(2.25 - 0.81) = 98.8. Method 1 gives 98.5. Method 16 subtracts the
     * height and then instrumentL1. Any other method returns 0 instead of an altitude.
     */
    public double getCalculatedZ(double z) {
        double result;
        switch (instrumentMethod) {
            case 2:
                result = Math.sqrt(instrumentHeight*instrumentHeight - instrumentR*instrumentR);
                break;
            case 1:
                result = instrumentHeight;
                break;
            case 16:
                z -= instrumentHeight;
                result = instrumentL1;
                break;
            default:
                return 0;
        }
        return z - result;
    }

    /**
     * Splits the name into a text prefix and a trailing number. For example, "A007" becomes prefix
     * "A%03d" with index 7, so the next names are A007, A008 and so on.
     */
    public void setNextPointName(String name) {
        if (name.isEmpty()) {
            return;
        }
        int separator = -1;
        // Scans from the end for the last non-digit. Its position marks where the numeric suffix
        // starts, and -1 means every character is a digit.
        for (int i = name.length() - 1; i >= 0; i--) {
            if (name.charAt(i) >= '0' && name.charAt(i) <= '9') {
                continue;
            }
            separator = i;
            break;
        }
        if (separator == -1) {
            //name consists only of digits
            pointNamePrefix = "%";
            // A leading zero keeps the width. "0042" becomes "%04d" with index 42, while "12"
            // becomes "%d" with index 12.
            if (name.charAt(0) == '0') {
                pointNamePrefix += "0" + name.length();
            }
            pointNamePrefix += "d";
            pointNameIndex = Integer.parseInt(name);
        } else {
            // Literal % signs are doubled so String.format prints them instead of reading them as
            // specifiers.
            pointNamePrefix = name.substring(0, separator + 1).replace("%", "%%");
            // A name without trailing digits, such as "B", keeps the old index and gets no %d.
            // Every save then produces the same name until the name is changed again.
            if (separator < name.length() - 1) {
                pointNamePrefix += "%";
                pointNameIndex = Integer.parseInt(name.substring(separator + 1));
                if (name.charAt(separator + 1) == '0') {
                    pointNamePrefix += "0" + (name.length() - 1 - separator);
                }
                pointNamePrefix += "d";
            }
        }
        postCaptureStatus();
    }

    /**
     * Builds a new snapshot each time. postValue delivers only the latest one when several are
     * posted before the main thread runs.
     */
    private void postCaptureStatus() {
        CaptureStatus captureStatus = new CaptureStatus(pointNamePrefix, pointNameIndex);
        captureStatus.total = geometryQueue.getSize();
        captureStatus.captured = geometryQueue.getNumSamples();
        captureStatus.capturing = geometryQueue.isCapturing();
        captureStatusLiveData.postValue(captureStatus);
    }

    public LiveData<CaptureStatus> getCaptureStatusLiveData() {
        return captureStatusLiveData;
    }
}
