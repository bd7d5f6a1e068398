/*
 * Drives the map screen's geometry tools end to end under Robolectric. Each test seeds project P1,
 * and sometimes stored shapes, into the local database, opens MappingActivity in CAD mode through
 * startMapping, and picks a tool from the add-geometry popup with pick. It then fills that tool's
 * dialog, bottom sheet or separate screen and reads back the rows the tool stored with made.
 * Coordinates are built in metres from the origin with at(), so every expected position follows
 * from plane geometry and is compared within EPS. Marker drags run on a map drawn into a bitmap,
 * so its projection matches the touch pixels.
 */
package ro.cyratia.surveyor.ui.measuring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.TestUtil;
import ro.cyratia.surveyor.data.LocalDatabase;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.data.Project;
import ro.cyratia.surveyor.data.ProjectGeometry;
import ro.cyratia.surveyor.ui.projectdata.ParallelDetachActivity;
import ro.cyratia.surveyor.ui.projectdata.PointsOnLineActivity;

/** The geometry tools of the map's add-geometry menu, run on a CAD survey of an active WGS84 project. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class GeometryToolsTest {
    /** osmdroid's earth radius: a metre is 1/EARTH radians of arc. */
    private static final double EARTH = 6378137;
    private static final double EPS = 1e-8; // degrees, about a millimetre
    private LocalDatabase database;
    /**
     * Kept from startMapping so that a test can recreate the same activity, as
     * circleAroundTheCurrentPosition does.
     */
    private ActivityController<MappingActivity> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before any activity is built, so the screen starts
        // as if the user had allowed them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        database = LocalDatabase.getInstance(app);
        Project project = new Project("Parcel", "", "U1");
        // The fingerprint P1 ties everything together: store writes rows under it, made queries by
        // it, and the active-project preference points at it.
        project.setProjectFingerprint("P1");
        // Database calls go through TestUtil.inBackground so they run off the main thread, as Room
        // requires unless main-thread queries are allowed.
        TestUtil.inBackground(() -> database.projectDao().insert(project));
        // Making P1 the active project is what lets startMapping's wait for the view model's
        // current project end.
        new LocalPreferences().saveActiveProject("P1");
    }

    @After
    public void tearDown() throws Exception {
        TestUtil.resetDatabase();
    }

    /** Metres north and east of the equator/meridian crossing, as a point. */
    private static GeoPoint at(double north, double east) {
        // Each metre becomes 1/EARTH radians turned into degrees: at(100, 0) gives latitude
        // 100/6378137 rad, about 0.000898°. Near the origin the cosine of the latitude is about 1,
        // so a metre east is the same arc as a metre north, and tests can treat at() coordinates
        // as a flat plane.
        return new GeoPoint(Math.toDegrees(north / EARTH), Math.toDegrees(east / EARTH));
    }

    /**
     * Inserts a stored shape under P1; callers pass geomType 0 for a point, 1 for a polyline or 2
     * for a polygon, as the tests use them.
     */
    private void store(String name, int geomType, GeoPoint... points) {
        ProjectGeometry geometry = new ProjectGeometry("P1", 0);
        geometry.name = name;
        geometry.geomType = geomType;
        // A point keeps only points[0] and ignores any further arguments; every other type stores
        // the whole argument list as its vertices, in order.
        if (geomType == 0) {
            geometry.setGeoPoint(points[0]);
        } else {
            geometry.setPoints(Arrays.asList(points));
        }
        TestUtil.inBackground(() -> database.projectGeometryDao().insert(geometry));
    }

    /** The rows the tools made (reference records), by name. */
    private List<ProjectGeometry> made(int count) {
        // Filled inside the polling lambda, so the list is effectively final and holds the last
        // read when the wait ends.
        List<ProjectGeometry> rows = new ArrayList<>();
        TestUtil.waitFor(() -> {
            TestUtil.inBackground(() -> {
                // Cleared on every poll so that repeated reads replace the list rather than add to
                // it.
                rows.clear();
                rows.addAll(database.projectGeometryDao().getAllSynchronous("P1", 1));
            });
            // The wait stops at count rows or more; the assertEquals after it then fails if the
            // tool stored more rows than expected. Rows keep the DAO's order, and tests index them
            // by position.
            return rows.size() >= count;
        });
        assertEquals(count, rows.size());
        return rows;
    }

    /**
     * Only latitude and longitude are compared, within EPS degrees; altitude is ignored.
     */
    private static void assertAt(GeoPoint expected, GeoPoint actual) {
        assertEquals(expected.getLatitude(), actual.getLatitude(), EPS);
        assertEquals(expected.getLongitude(), actual.getLongitude(), EPS);
    }

    /** MappingActivity as SurveyStartFragment starts it, in CAD mode, with the map kept off the network. */
    private MappingActivity startMapping() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MappingActivity.class);
        intent.putExtra("surveyMode", 3);
        // The activity is only created here, so that the map's data connection can be switched off
        // before start and resume run.
        controller = Robolectric.buildActivity(MappingActivity.class, intent).create();
        ((MapView) controller.get().findViewById(R.id.map_container)).setUseDataConnection(false);
        // The remaining lifecycle steps run in order, including postCreate, to reach a visible,
        // resumed screen.
        MappingActivity activity = controller.start().postCreate(null).resume().visible().get();
        MappingViewModel viewModel = new ViewModelProvider(activity).get(MappingViewModel.class);
        // Tests pick tools only after the view model has loaded the active project.
        TestUtil.waitFor(() -> viewModel.getCurrentProject() != null);
        return activity;
    }

    /** Opens the add-geometry menu and picks an item, as a user taps it. */
    private static void pick(MappingActivity activity, int itemId) {
        // The button opens the add-geometry popup; idling the looper lets it show before its
        // window is searched.
        activity.findViewById(R.id.btn_add_geom).performClick();
        ShadowLooper.idleMainLooper();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The popup is taken to be the most recently added window, and its ListView is found by a
        // depth-first search.
        ListView list = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < list.getCount(); i++) {
            // Every item whose id matches is clicked; if none matches, nothing happens and the
            // test fails later, when it looks for the tool's output.
            if (((MenuItem) list.getItemAtPosition(i)).getItemId() == itemId) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        // A second idle lets the work queued by the click (dialogs, sheets, started activities)
        // run.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that returns the first ListView under the view, or null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    /** Picks an entry of the list dialog now showing. */
    private static void choose(int position) {
        // Acts on the latest dialog, so it must run right after the button that opened the list.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The row view is passed as null; only the position reaches the list's click listener.
        list.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sets the text directly, without key events, which is enough for screens that read the field
     * when saving.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** The tool screen MappingActivity started, opened with the intent it built. */
    private static <T extends AppCompatActivity> T next(MappingActivity activity, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be fetched only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent MappingActivity sent, so it sees the same
        // extras, and setup() runs it up to visible.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static void clickNavigation(AppCompatActivity screen) {
        ArrayList<View> found = new ArrayList<>();
        // The toolbar's save action is found by its content description rather than by id; get(0)
        // throws if nothing matches.
        screen.findViewById(R.id.topAppBar).findViewsWithText(found, screen.getString(R.string.save), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
    }

    private static View sheet(MappingActivity activity, String tag) {
        // The sheet is looked up by its tag; requireView throws if the fragment has not created
        // its view yet.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.requireView();
    }

    /** Long-presses a marker on the drawn map and drags it by (dx, dy) pixels, as a finger does; gives the drop pixel. */
    private static Point drag(MapView map, Marker marker, int dx, int dy) {
        // Drawing once into a bitmap sizes and projects the map, so toPixels matches the pixel a
        // touch would hit.
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
        Point at = map.getProjection().toPixels(marker.getPosition(), null);
        at.y -= 5; // the icon stands above its point
        long down = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        // Idling past the long-press timeout plus 100 ms makes the press count as a long press,
        // which is what starts an osmdroid marker drag.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        long now = SystemClock.uptimeMillis();
        // The move and the lift share one timestamp and land on the same offset pixel, so the
        // marker is dropped exactly there.
        map.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, at.x + dx, at.y + dy, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_UP, at.x + dx, at.y + dy, 0));
        ShadowLooper.idleMainLooper();
        // The returned pixel includes the 5 px lift above the marker's point, so callers compare
        // against where the finger left the screen.
        return new Point(at.x + dx, at.y + dy);
    }

    private static FolderOverlay overlay(MapView map, int index) {
        // The index is one of MappingActivity's overlay constants; the cast assumes that slot
        // holds a FolderOverlay.
        return (FolderOverlay) map.getOverlayManager().get(index);
    }

    @Test
    public void addPointByCoordinates() {
        MappingActivity activity = startMapping();
        pick(activity, R.id.mnu_add_point);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's fields are reached through the root view of one of them.
        View root = dialog.findViewById(R.id.txt_name).getRootView();
        type(root, R.id.txt_name, "Q1");
        type(root, R.id.txt_latitude, "45.5");
        type(root, R.id.txt_longitude, "25.25");
        type(root, R.id.txt_altitude, "101.5");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        ProjectGeometry row = made(1).get(0);
        assertEquals("Q1", row.name);
        GeoPoint point = row.getGeoPoint();
        // A tolerance of 0 is enough, since the typed decimal strings must parse to exactly these
        // doubles.
        assertEquals(45.5, point.getLatitude(), 0);
        assertEquals(25.25, point.getLongitude(), 0);
        assertEquals(101.5, point.getAltitude(), 0);
    }

    @Test
    public void pointsOnLineEveryIntervalFromAStoredPointToTypedCoordinates() {
        store("A", 0, at(0, 0));
        MappingActivity activity = startMapping();
        pick(activity, R.id.mnu_add_on_line);
        PointsOnLineActivity screen = next(activity, PointsOnLineActivity.class);
        View root = screen.findViewById(android.R.id.content);
        root.findViewById(R.id.btn_select_target1).performClick();
        // Position 0 is the only stored point, A, which becomes the line's first end.
        choose(0);
        // second point typed: 100 m north of A (X longitude, Y latitude in a WGS84 project)
        root.findViewById(R.id.btn_add2).performClick();
        type(root, R.id.txt_p2_x, "0");
        // 100 m of latitude in degrees, the same arc at(100, 0) would give.
        type(root, R.id.txt_p2_y, String.valueOf(Math.toDegrees(100 / EARTH)));
        type(root, R.id.txt_p2_z, "0");
        // Five points are asked for, but only three fit: 30, 60 and 90 m lie on the 100 m line,
        // and 120 m would pass its end.
        type(root, R.id.txt_number_of_points, "5");
        type(root, R.id.txt_interval, "30");
        type(root, R.id.txt_offset, "2");
        type(root, R.id.txt_name_prefix, "L");
        clickNavigation(screen);

        // every 30 m up to the end (30, 60, 90), each 2 m to the right (east) of the line
        List<ProjectGeometry> rows = made(3);
        for (int i = 0; i < 3; i++) {
            // Names are the prefix, a hyphen and a 1-based index.
            assertEquals("L-" + (i + 1), rows.get(i).name);
            assertAt(at(30 * (i + 1), 2), rows.get(i).getGeoPoint());
        }
    }

    @Test
    public void pointFromPointAtDistanceAndAzimuth() {
        store("A", 0, at(0, 0));
        MappingActivity activity = startMapping();
        pick(activity, R.id.mnu_add_from_point);
        View root = sheet(activity, "PointFromPointFragment");
        root.findViewById(R.id.btn_select_target1).performClick();
        // Base point A, the only stored row.
        choose(0);
        type(root, R.id.txt_name_prefix, "B");
        // The first save has no distance or azimuth filled in.
        root.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        // an empty offset is refused on a stored base as on a typed one
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PointFromPointFragment"));
        // Ticking chk_extend exposes the fields where 100 (distance) and 30 (azimuth in degrees)
        // are typed.
        root.findViewById(R.id.chk_extend).performClick();
        type(root, R.id.txt_p2_x, "100");
        type(root, R.id.txt_p2_y, "30");
        root.findViewById(R.id.btn_save).performClick();

        // 100 m at 30°: 86.603 m north (100 cos 30°) and 50 m east (100 sin 30°) of A
        ProjectGeometry row = made(1).get(0);
        // A single point takes the prefix alone as its name, with no "-1" suffix.
        assertEquals("B", row.name);
        assertAt(at(86.60254, 50), row.getGeoPoint());
    }

    @Test
    public void circleAroundTheCurrentPosition() {
        MappingActivity activity = startMapping();
        pick(activity, R.id.mnu_add_circle);
        View root = sheet(activity, "CircleFragment");
        // The centre comes from the current position rather than a stored point.
        root.findViewById(R.id.btn_select_position1).performClick();
        type(root, R.id.txt_radius, "10");
        type(root, R.id.txt_name_prefix, "C");
        root.findViewById(R.id.btn_save).performClick();

        ProjectGeometry row = made(1).get(0);
        // geomType 2 is the polygon type, the same value store uses for polygons.
        assertEquals(2, row.geomType);
        List<GeoPoint> ring = row.getPolygon().getActualPoints();
        assertEquals(128, ring.size());
        // the map starts at 44°N 26°E without a known location; the first vertex lies due north
        GeoPoint centre = new GeoPoint(44.0, 26.0);
        for (GeoPoint vertex : ring) {
            // Each vertex is checked with osmdroid's own distance, to within a micrometre of 10 m.
            assertEquals(10, centre.distanceToAsDouble(vertex), 1e-6);
        }
        assertAt(new GeoPoint(44 + Math.toDegrees(10 / EARTH), 26), ring.get(0));
        // a regular 128-gon of radius 10: 128/2 * 10² * sin(360°/128) = 314.033 m²
        assertEquals(314.033, row.area, 0.001);

        // the system re-creates an open sheet when the screen turns
        pick(activity, R.id.mnu_add_circle);
        // recreate() returns a new activity instance, so the old reference must not be used after
        // this line.
        activity = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        // The sheet must have come back under the same tag on the new instance.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("CircleFragment"));
    }

    @Test
    public void parallelDetachmentCutsTheAreaOffTheBase() {
        // trapezoid: base 1-2 of 100 m east, 90° at 1, 135° at 2, 50 m high: 6250 m²
        store("T", 2, at(0, 0), at(0, 100), at(50, 150), at(50, 0));
        MappingActivity activity = startMapping();
        pick(activity, R.id.mnu_parallel_detach);
        ParallelDetachActivity screen = next(activity, ParallelDetachActivity.class);
        View root = screen.findViewById(android.R.id.content);
        root.findViewById(R.id.btn_select_source).performClick();
        // Position 0 is T, the only stored polygon.
        choose(0);
        root.findViewById(R.id.btn_select_points).performClick();
        // The first entry of the points list sets the side the cut runs parallel to.
        choose(0);
        type(root, R.id.txt_new_area, "1050");
        type(root, R.id.txt_name, "D");
        clickNavigation(screen);

        // 1050 = 100 h + h²/2 gives h = 10: the cut runs 10 m north, 110 m long
        ProjectGeometry row = made(1).get(0);
        assertEquals("D", row.name);
        // Check of h = 10: the strip is a trapezoid with sides 100 and 110, so (100 + 110) / 2 ×
        // 10 = 1050 m².
        assertEquals(1050, row.area, 0.01);
        List<GeoPoint> ring = row.getPolygon().getActualPoints();
        // The ring keeps the base corners first, then the cut's east end and its west end.
        assertAt(at(0, 0), ring.get(0));
        assertAt(at(0, 100), ring.get(1));
        // The east side rises at 45° from (0, 100), so 10 m north of the base it lies 10 m further
        // east, at 110.
        assertAt(at(10, 110), ring.get(2));
        assertAt(at(10, 0), ring.get(3));
    }

    @Test
    public void measureDistanceShowsLengthAndBearingOfTheDraggedLine() {
        MappingActivity activity = startMapping();
        pick(activity, R.id.mnu_measure_distance);
        MapView map = activity.findViewById(R.id.map_container);
        // The tool adds two markers, start then end, to the OVERLAY_SIM_TOOLS folder.
        Marker start = (Marker) overlay(map, MappingActivity.OVERLAY_SIM_TOOLS).getItems().get(0);
        Marker end = (Marker) overlay(map, MappingActivity.OVERLAY_SIM_TOOLS).getItems().get(1);
        GeoPoint before = end.getPosition();
        // 40 px right and 60 px down on screen, so the end marker moves east and south.
        drag(map, end, 40, 60);
        assertTrue(end.getPosition().getLatitude() < before.getLatitude());

        // flat-earth metres between the two markers, and the bearing from start to end
        GeoPoint a = start.getPosition();
        GeoPoint b = end.getPosition();
        // Flat-earth conversion: latitude difference in radians times the earth radius, and
        // longitude difference scaled by the cosine of the mean latitude.
        double north = Math.toRadians(b.getLatitude() - a.getLatitude()) * EARTH;
        double east = Math.toRadians(b.getLongitude() - a.getLongitude()) * EARTH
            * Math.cos(Math.toRadians((a.getLatitude() + b.getLatitude()) / 2));
        String expected = String.format(Locale.getDefault(), "%.1fm %.1f°",
            Math.hypot(north, east), Math.toDegrees(Math.atan2(east, north)) + 360);
        // The label text exists only inside the marker's icon bitmap, so the expected text is
        // rendered with the same call and the two bitmaps are compared pixel by pixel.
        Marker shown = new Marker(map);
        shown.setTextIcon(expected);
        Marker label = (Marker) overlay(map, MappingActivity.OVERLAY_SIM_TOOLS2).getItems().get(0);
        assertTrue(expected, ((BitmapDrawable) label.getIcon()).getBitmap().sameAs(((BitmapDrawable) shown.getIcon()).getBitmap()));

        pick(activity, R.id.mnu_measure_distance); // picked again, the tool ends
        // Both tool folders are emptied: the markers and the label.
        assertTrue(overlay(map, MappingActivity.OVERLAY_SIM_TOOLS).getItems().isEmpty());
        assertTrue(overlay(map, MappingActivity.OVERLAY_SIM_TOOLS2).getItems().isEmpty());
    }

    @Test
    public void manualPointIsStoredWhereTheMarkerWasDropped() {
        MappingActivity activity = startMapping();
        pick(activity, R.id.mnu_manual_point);
        MapView map = activity.findViewById(R.id.map_container);
        // In manual-point mode the tool puts a single target marker in OVERLAY_SIM_TOOLS.
        Marker target = (Marker) overlay(map, MappingActivity.OVERLAY_SIM_TOOLS).getItems().get(0);
        Point drop = drag(map, target, -30, 20);
        // Record opens PointFromPointFragment filled from the dropped marker; the suggested name
        // is read and then saved unchanged.
        activity.findViewById(R.id.btn_record).performClick();
        ShadowLooper.idleMainLooper();
        View root = sheet(activity, "PointFromPointFragment");
        String name = ((TextView) root.findViewById(R.id.txt_name_prefix)).getText().toString();
        root.findViewById(R.id.btn_save).performClick();

        ProjectGeometry row = made(1).get(0);
        assertEquals(name, row.name);
        // The expected point is the projection of the drop pixel that drag returned.
        assertAt((GeoPoint) map.getProjection().fromPixels(drop.x, drop.y), row.getGeoPoint());
    }

    @Test
    public void polygonVerticesBecomePoints() {
        // A polyline is stored beside the polygon, so that the choice list holds both kinds.
        store("L", 1, at(0, 0), at(0, 10), at(0, 20));
        store("G", 2, at(0, 0), at(0, 40), at(30, 40), at(30, 0));
        MappingActivity activity = startMapping();
        MappingViewModel viewModel = new ViewModelProvider(activity).get(MappingViewModel.class);
        // Waiting until both shapes are loaded keeps the choice list complete before it opens.
        TestUtil.waitFor(() -> viewModel.getGeometryList().size() == 2);
        pick(activity, R.id.mnu_get_poly_vertex);
        choose(1); // polylines come first, then polygons

        List<ProjectGeometry> rows = made(4);
        GeoPoint[] corners = {at(0, 0), at(0, 40), at(30, 40), at(30, 0)};
        for (int i = 0; i < 4; i++) {
            // Names are the polygon's name, a hyphen and the 1-based vertex index, in stored
            // vertex order.
            assertEquals("G-" + (i + 1), rows.get(i).name);
            assertAt(corners[i], rows.get(i).getGeoPoint());
        }
    }
}
