/*
 * Runs the survey screen as a user would, feeding positions as NMEA sentences through
 * Robolectric's LocationManager shadow. setUp grants location permissions, points the external
 * folder at a registered documents provider, selects the internal connection and inserts project
 * P1, named Parcel. open(mode) makes P1 active and opens MappingActivity; open(intent) takes an
 * intent built elsewhere, as in the navigation test. fix() delivers one receiver epoch, after
 * which tests check the screen's labels, dialogs and sheets, the speech shadow, and the measured
 * rows read back by rows(count). tearDown resets the database and the driver.
 */
package ro.cyratia.surveyor.ui.measuring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.location.LocationManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.Chip;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.TestUtil;
import ro.cyratia.surveyor.data.CodeGroup;
import ro.cyratia.surveyor.data.CodeTag;
import ro.cyratia.surveyor.data.LocalDatabase;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.data.Project;
import ro.cyratia.surveyor.data.ProjectGeometry;
import ro.cyratia.surveyor.drivers.SouthDriver;
import ro.cyratia.surveyor.stubs.LocalDocumentsProvider;
import ro.cyratia.surveyor.ui.main.MainActivity;
import ro.cyratia.surveyor.ui.main.WebViewActivity;

/**
 * The field survey screen (jobs E1-E18) as a user runs it. Positions come from the phone's own GPS
 * (the internal connection): NMEA sentences are fed to Robolectric's LocationManager, which hands
 * them to the app's InternalDriver. The map never fetches tiles: its data connection is off.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MappingActivityTest {
    private static final String FP = "P1";
    private LocalPreferences preferences;

    @Before
    public void setUp() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        preferences = new LocalPreferences();
        // The control-point report later appears under the Surveyor folder this provider exposes,
        // in a Parcel subfolder.
        preferences.setExternalFolder(LocalDocumentsProvider.register("Surveyor").toString());
        // The internal connection makes the app's own driver read the LocationManager's NMEA
        // stream.
        preferences.saveDeviceConnection(SouthDriver.CONNECTION_INTERNAL);
        // The project is owned by whatever user fingerprint the preferences hold.
        Project project = new Project("Parcel", "fence", preferences.getLoggedUserFingerprint());
        project.setProjectFingerprint(FP);
        TestUtil.inBackground(() -> database().projectDao().insert(project));
    }

    @After
    public void tearDown() throws Exception {
        TestUtil.resetDatabase();
        TestUtil.resetDriver();
    }

    private static LocalDatabase database() {
        return LocalDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Opens the map screen with the intent SurveyStartFragment builds, the map kept off the network. */
    private MappingActivity open(Intent intent) {
        // The activity is only created first, so that the map's data connection is off before
        // start and resume.
        ActivityController<MappingActivity> controller = Robolectric.buildActivity(MappingActivity.class, intent).create();
        ((MapView) controller.get().findViewById(R.id.map_container)).setUseDataConnection(false);
        MappingActivity activity = controller.start().resume().visible().get();
        // Robolectric's speech engine leaves reporting its start-up to the test.
        Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // A non-empty point-name button is taken as the sign that the screen has loaded its
        // project; the loop idles the looper on each poll.
        TestUtil.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return !((TextView) activity.findViewById(R.id.btn_set_point_name)).getText().toString().isEmpty();
        });
        return activity;
    }

    private MappingActivity open(int mode) {
        // The project must be active before the screen starts, or the screen has nothing to load.
        preferences.saveActiveProject(FP);
        return open(new Intent(RuntimeEnvironment.getApplication(), MappingActivity.class).putExtra("surveyMode", mode));
    }

    private static String nmea(String body) {
        // The checksum is the XOR of every character between "$" and "*", written as two uppercase
        // hex digits; for body "A" the result is "$A*41\r\n".
        int sum = 0;
        for (char c : body.toCharArray()) sum ^= c;
        return String.format(Locale.US, "$%s*%02X\r\n", body, sum);
    }

    /** One epoch of the receiver: DOP, error ellipse, then the position (published on GGA). */
    private static void fix(MappingActivity activity, int quality, double lat, double lon, double alt) {
        LocationManager manager = activity.getSystemService(LocationManager.class);
        // Degrees become NMEA ddmm.mmmm form: 44.5 becomes "44" followed by 30.00000000 minutes,
        // padded to 11 characters, giving "4430.00000000". The N and E hemispheres are fixed, so
        // only positive values are meaningful.
        String latText = String.format(Locale.US, "%02d%011.8f", (int) lat, (lat - (int) lat) * 60);
        // Longitude takes three degree digits: 26.1 becomes "026" followed by "06.00000000".
        String lonText = String.format(Locale.US, "%03d%011.8f", (int) lon, (lon - (int) lon) * 60);
        Shadows.shadowOf(manager).simulateNmeaMessage(nmea("GNGSA,A,3,01,02,03,04,05,06,07,08,09,10,11,12,1.2,0.8,0.9"), 0);
        Shadows.shadowOf(manager).simulateNmeaMessage(nmea("GNGST,120000.00,0.5,0.02,0.01,30,0.010,0.010,0.020"), 0);
        // The GGA time is 120000.00, which is why the report's file name and the info bar's time
        // field show 12:00:00. The quality argument goes into the fix-quality field.
        Shadows.shadowOf(manager).simulateNmeaMessage(nmea(String.format(Locale.US,
                "GNGGA,120000.00,%s,N,%s,E,%d,14,0.8,%.3f,M,0.0,M,1.0,0001", latText, lonText, quality, alt)), 0);
        // Idling lets the parsed epoch reach the screen before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static List<ProjectGeometry> rows(int count) {
        List<ProjectGeometry> rows = new ArrayList<>();
        TestUtil.waitFor(() -> {
            TestUtil.inBackground(() -> {
                rows.clear();
                // Reads the rows listed under the second argument 0, where measured points land,
                // unlike GeometryToolsTest, which reads with 1.
                rows.addAll(database().projectGeometryDao().getAllSynchronous(FP, 0));
            });
            // Exact equality keeps polling until the count matches; rows(0) passes as soon as no
            // row exists at the time of the read.
            return rows.size() == count;
        });
        return rows;
    }

    private static String text(MappingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        // Idling first lets a dialog that was just requested show before it is fetched.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void pickItem(AlertDialog dialog, int position) {
        ListView list = dialog.getListView();
        // The row view is built from the adapter, because the dialog's list may not be laid out
        // yet.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    private static void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void e1StartsEachModeFromTheSurveyTabAfterTheRedirectToProjects() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.surveyStartFragment).performClick();
        // Clicking a survey mode with no active project sends the user to project selection, and
        // no activity starts.
        clickRow(main, R.id.rcv_settings, 0);
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_main);
        assertEquals(R.id.projectSelectFragment, host.getNavController().getCurrentDestination().getId());
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());

        // The project list fills asynchronously, so the test waits for its single row.
        TestUtil.waitFor(() -> rowCount(main, R.id.layout_project_list) == 1);
        clickRow(main, R.id.layout_project_list, 0);
        // Picking the row makes it the active project.
        assertEquals(FP, preferences.getActiveProject());
        main.findViewById(R.id.surveyStartFragment).performClick();
        // All four modes are started in turn from the survey tab, and each screen's mode label
        // must begin with that mode's title.
        for (int mode = 0; mode < 4; mode++) {
            clickRow(main, R.id.rcv_settings, mode);
            Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
            MappingActivity activity = open(intent);
            assertTrue(text(activity, R.id.txt_mode).startsWith(
                    String.format(activity.getString(R.string.mode_s), SurveyMode.getTitles()[mode])));
        }
    }

    private static int rowCount(MainActivity main, int id) {
        ShadowLooper.idleMainLooper();
        RecyclerView list = main.findViewById(id);
        // A list that is missing or has no adapter yet counts as empty, so the wait keeps polling.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void clickRow(MainActivity main, int id, int position) {
        ShadowLooper.idleMainLooper();
        RecyclerView list = main.findViewById(id);
        // Measuring and laying the list out at 1080×4000 px creates view holders; without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void e2ShowsTheLivePositionAndSpeaksTheFixStatus() {
        MappingActivity activity = open(SurveyMode.MODE_POINT);
        // Quality 4 is shown as a fixed solution, and the status is spoken.
        fix(activity, 4, 44.5, 26.1, 80);
        assertEquals("N: 44.50000000", text(activity, R.id.lbl_latitude));
        assertEquals(activity.getString(R.string.fix_fixed), text(activity, R.id.txt_fix_type));
        assertEquals("14/0", text(activity, R.id.txt_fix_satellites));
        assertEquals("Solution: fixed", Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // Quality 5 changes the solution to float, and the new status is spoken.
        fix(activity, 5, 44.5, 26.1, 80);
        assertEquals("Solution: float", Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    /** A finger on the view: unlike performClick, it does nothing while the view is not clickable. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void record(MappingActivity activity, double lat, double lon, double alt) {
        // The tap comes first and the epoch after it, so a record holds the position passed here.
        tap(activity.findViewById(R.id.btn_record));
        fix(activity, 4, lat, lon, alt);
    }

    private static void selectSubmode(MappingActivity activity, int submode) {
        activity.findViewById(R.id.btn_select_mode).performClick();
        // The submode constant doubles as its row position in the mode list.
        pickItem(dialog(), submode);
    }

    private static void setText(Dialog dialog, int id, String value) {
        ((TextView) dialog.findViewById(id)).setText(value);
    }

    private static void menu(MappingActivity activity, int anchor, int item) {
        activity.findViewById(anchor).performClick();
        ShadowLooper.idleMainLooper();
        // The menu opens as a popup window whose content view is its ListView; every item with a
        // matching id is clicked.
        ListView list = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == item) {
                list.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static InfoBottomSheet infoSheet(MappingActivity activity) {
        ShadowLooper.idleMainLooper();
        return (InfoBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("InfoBottomSheet");
    }

    private static ProjectGeometry reference(String name, int type, GeoPoint... points) {
        ProjectGeometry geometry = new ProjectGeometry(FP, 0);
        geometry.name = name;
        geometry.geomType = type;
        // Marked as reference records, the kind offered as stake-out targets in e7.
        geometry.recordType = ProjectGeometry.TYPE_REFERENCE;
        if (type == 0) {
            geometry.setGeoPoint(points[0]);
        } else {
            geometry.setPoints(Arrays.asList(points));
        }
        return geometry;
    }

    private static CodeTag codes() {
        CodeTag fence = new CodeTag();
        fence.setName("FENCE");
        CodeTag tree = new CodeTag();
        tree.setName("TREE");
        CodeGroup group = new CodeGroup("Field");
        TestUtil.inBackground(() -> {
            // insert returns the new row id, cast to int and used as the member id; the group
            // lists FENCE first and TREE second.
            group.addMember((int) database().codeTagDao().insert(fence));
            tree.setId((int) database().codeTagDao().insert(tree));
            group.addMember(tree.getId());
            database().codeGroupDao().insert(group);
        });
        // Only TREE gets its id set on the object, and it is returned to callers.
        return tree;
    }

    @Test
    public void e3RecordsAQuickPointAndAnAveragedTopoPoint() {
        MappingActivity activity = open(SurveyMode.MODE_POINT);
        selectSubmode(activity, SurveyMode.SUBMODE_POINT_QUICK);
        fix(activity, 4, 44.5, 26.1, 80);
        record(activity, 44.5, 26.1, 80);
        // The first point of a project gets the name P001.
        assertEquals("P001", rows(1).get(0).name);
        // The shutter sound is checked on the screen's own SoundPool, read by reflection.
        assertTrue(Shadows.shadowOf(soundPool(activity)).wasResourcePlayed(R.raw.camera_click));

        selectSubmode(activity, SurveyMode.SUBMODE_POINT_TOPO);
        activity.findViewById(R.id.btn_mode_setup).performClick();
        AlertDialog settings = dialog();
        // With two samples, a topo point averages two epochs.
        setText(settings, R.id.txt_numSamples, "2");
        ok(settings);
        tap(activity.findViewById(R.id.btn_record));
        fix(activity, 4, 44.5, 26.1, 80);
        // After the first epoch the progress reads 1/2.
        assertEquals("1/2", text(activity, R.id.txt_progress));
        fix(activity, 4, 44.5002, 26.1, 82);
        InfoBottomSheet sheet = infoSheet(activity);
        assertEquals("P002", ((TextView) sheet.requireView().findViewById(R.id.txt_name)).getText().toString());
        sheet.requireView().findViewById(R.id.btn_save).performClick();
        ProjectGeometry topo = rows(2).get(1);
        // Averages of the two epochs: latitude (44.5 + 44.5002) / 2 = 44.5001 and altitude (80 +
        // 82) / 2 = 81.
        assertEquals(44.5001, topo.getGeoPoint().getLatitude(), 1e-9);
        assertEquals(81, topo.getGeoPoint().getAltitude(), 1e-6);
        assertEquals(2, topo.numSamples);
    }

    private static SoundPool soundPool(MappingActivity activity) {
        try {
            // Reflection on the private field named soundPool; renaming that field makes this
            // throw an AssertionError.
            Field field = MappingActivity.class.getDeclaredField("soundPool");
            field.setAccessible(true);
            return (SoundPool) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void e4SavesAutoPointsByDistance() {
        MappingActivity activity = open(SurveyMode.MODE_POINT);
        selectSubmode(activity, SurveyMode.SUBMODE_POINT_AUTO);
        // Auto mode shows a pause button that the other submodes keep hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_pause_mode).getVisibility());
        activity.findViewById(R.id.btn_mode_setup).performClick();
        AlertDialog settings = dialog();
        assertTrue(((Chip) settings.findViewById(R.id.auto_point_chip_distance)).isChecked());
        // Auto points are spaced 5 m apart, with the distance chip selected by default.
        setText(settings, R.id.txt_value_distance, "5");
        ok(settings);
        // This click resumes auto recording, which starts paused.
        activity.findViewById(R.id.btn_pause_mode).performClick();
        fix(activity, 4, 44.5, 26.1, 80);
        record(activity, 44.5, 26.1, 80);
        rows(1);
        // 0.00003° of latitude is about 3.3 m, under the 5 m spacing, so nothing is stored;
        // 0.00006° is about 6.7 m, so P002 is stored there.
        fix(activity, 4, 44.50003, 26.1, 80);
        fix(activity, 4, 44.50006, 26.1, 80);
        ProjectGeometry auto = rows(2).get(1);
        assertEquals("P002", auto.name);
        assertEquals(44.50006, auto.getGeoPoint().getLatitude(), 1e-9);
        // 44.50008 is only about 2.2 m past the last auto point, so nothing is stored.
        fix(activity, 4, 44.50008, 26.1, 80);
        activity.findViewById(R.id.btn_pause_mode).performClick();
        // 44.5002 is far enough, but recording is paused again, so the count stays at 2.
        fix(activity, 4, 44.5002, 26.1, 80);
        rows(2);
    }

    /** Sets the control-point mode to the given samples and one repeat, and starts it on a fix. */
    private MappingActivity startControlPoint(int samples) {
        MappingActivity activity = open(SurveyMode.MODE_POINT);
        selectSubmode(activity, SurveyMode.SUBMODE_POINT_CONTROL);
        activity.findViewById(R.id.btn_mode_setup).performClick();
        AlertDialog settings = dialog();
        setText(settings, R.id.txt_nr_samples, String.valueOf(samples));
        // One repeat, so a single run of samples finishes the point.
        setText(settings, R.id.txt_nr_repeats, "1");
        ok(settings);
        fix(activity, 4, 44.5, 26.1, 80);
        tap(activity.findViewById(R.id.btn_record));
        return activity;
    }

    @Test
    public void e5MeasuresAControlPointAndShowsItsReport() throws Exception {
        MappingActivity activity = startControlPoint(5);
        // the second sample is a float fix 15 m off, which fails the constraints
        for (int i = 0; i < 5; i++) {
            // Kept samples are i = 0, 2, 3 and 4: mean latitude 44.5 + (0 + 2 + 3 + 4) / 4 ×
            // 0.000001 = 44.50000225 and mean altitude 80 + 0.09 / 4 = 80.0225. numSamples still
            // counts all 5 epochs.
            fix(activity, i == 1 ? 5 : 4, 44.5 + (i == 1 ? 0.000135 : i * 0.000001), 26.1, 80 + i * 0.01);
        }
        infoSheet(activity).requireView().findViewById(R.id.btn_save).performClick();
        ProjectGeometry point = rows(1).get(0);
        assertEquals(44.50000225, point.getGeoPoint().getLatitude(), 1e-9);
        assertEquals(80.0225, point.getGeoPoint().getAltitude(), 1e-6);
        assertEquals(5, point.numSamples);
        assertEquals(activity.getString(R.string.control_point), point.description);
        // The report is named after the point and the GGA time, inside the project's folder.
        File report = new File(Environment.getExternalStorageDirectory(), "Surveyor/Parcel/P001_12:00:00.html");
        assertTrue(report.exists());
        String html = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
        assertTrue(html.startsWith("<!DOCTYPE html><html lang=\"en\"><head><title>P001 - 12:00:00</title>"));
        assertTrue(html.contains("<tr><th>Project</th><td>Parcel</td></tr>"));

        ShadowLooper.idleMainLooper();
        // The snackbar's action opens the report; the intent carries the same HTML, which
        // WebViewActivity loads.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(html, intent.getStringExtra("data"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(html, Shadows.shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void controlPointFromFewerThanFourSamplesIsTheirMean() {
        MappingActivity activity = startControlPoint(3);
        for (int i = 0; i < 3; i++) {
            // Three samples at 44.5, 44.500001 and 44.500002 average to 44.500001.
            fix(activity, 4, 44.5 + i * 0.000001, 26.1, 80 + i * 0.01);
        }
        infoSheet(activity).requireView().findViewById(R.id.btn_save).performClick();
        assertEquals(44.500001, rows(1).get(0).getGeoPoint().getLatitude(), 1e-9);
    }

    @Test
    public void e6CodeListSurveySavesAPointPerPickedCode() {
        codes();
        MappingActivity activity = open(SurveyMode.MODE_CODE_LIST);
        fix(activity, 4, 44.5, 26.1, 80);
        RecyclerView chips = activity.findViewById(R.id.layout_codes);
        // The chips fill asynchronously from the code group made by codes().
        TestUtil.waitFor(() -> chips.getAdapter().getItemCount() == 2);
        assertEquals("Field", text(activity, R.id.btn_select_group));
        // A layout pass creates the chip view holders, so that position 1 can be fetched.
        chips.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chips.layout(0, 0, 1080, 400);
        Chip tree = (Chip) chips.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("TREE", tree.getText().toString());
        // Tapping a code chip saves a point at the current fix, carrying that code.
        tree.performClick();
        ProjectGeometry point = rows(1).get(0);
        assertEquals("TREE", point.code);
        assertEquals(44.5, point.getGeoPoint().getLatitude(), 1e-9);
    }

    @Test
    public void e7GuidesToAPointALineAndAPolygon() {
        TestUtil.inBackground(() -> database().projectGeometryDao().insert(Arrays.asList(
                reference("T1", 0, new GeoPoint(44.5, 26.1, 80)),
                reference("L1", 1, new GeoPoint(44.5001, 26.1, 80), new GeoPoint(44.5001, 26.1002, 80)),
                reference("A1", 2, new GeoPoint(44.4998, 26.1, 80), new GeoPoint(44.4998, 26.1002, 80),
                        new GeoPoint(44.4996, 26.1002, 80), new GeoPoint(44.4996, 26.1, 80)))));
        MappingActivity activity = open(SurveyMode.MODE_STAKE_POINTS);
        activity.findViewById(R.id.btn_mode_setup).performClick();
        AlertDialog settings = dialog();
        // The stake-out setting is set to 0.5.
        setText(settings, R.id.txt_value_distance, "0.5");
        ok(settings);
        target(activity, "T1");
        assertTrue(text(activity, R.id.txt_mode).endsWith("T1"));
        // 0.00001° north of T1 is about 1.1132 m at 111,319 m per degree, so the guide points
        // south.
        fix(activity, 4, 44.50001, 26.1, 80);
        assertEquals("S", text(activity, R.id.img_stake_n));
        assertEquals("1.1132m", text(activity, R.id.txt_stakeout_n));
        fix(activity, 4, 44.5, 26.1, 80);
        assertEquals(activity.getString(R.string.on_target), Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        target(activity, "L1");
        // L1 runs east along 44.5001; from 44.5 the nearest point lies 0.0001° (11.1319 m) due
        // north, with no east offset.
        fix(activity, 4, 44.5, 26.1001, 80);
        assertEquals("N", text(activity, R.id.img_stake_n));
        assertEquals("11.1319m", text(activity, R.id.txt_stakeout_n));
        assertEquals("0.0000m", text(activity, R.id.txt_stakeout_e));

        // The last position is still 44.5; A1's north edge is 0.0002° south, or 22.2639 m.
        target(activity, "A1");
        assertEquals("S", text(activity, R.id.img_stake_n));
        assertEquals("22.2639m", text(activity, R.id.txt_stakeout_n));
    }

    private static void target(MappingActivity activity, String name) {
        activity.findViewById(R.id.btn_select_target).performClick();
        AlertDialog targets = dialog();
        ListView list = targets.getListView();
        // Each target row is matched by its text against the geometry name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i).toString())) pickItem(targets, i);
        }
    }

    @Test
    public void e8DrawsAPolylineAndAPolygonFromMeasuredPoints() {
        MappingActivity activity = open(SurveyMode.MODE_CAD);
        ((MaterialButtonToggleGroup) activity.findViewById(R.id.tools_toggle)).check(R.id.toggle_polyline);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_tools_polyline).getVisibility());
        fix(activity, 4, 44.5, 26.1, 80);
        record(activity, 44.5, 26.1, 80);
        record(activity, 44.5001, 26.1, 80);
        assertTrue(activity.findViewById(R.id.btn_save_polyline).isEnabled());
        activity.findViewById(R.id.btn_save_polyline).performClick();
        ((MaterialButtonToggleGroup) activity.findViewById(R.id.tools_toggle)).check(R.id.toggle_polygon);
        record(activity, 44.5, 26.1001, 80);
        record(activity, 44.5001, 26.1001, 80);
        record(activity, 44.5001, 26.1002, 80);
        activity.findViewById(R.id.btn_save_polygon).performClick();
        // Seven rows: two points, the line, three more points, then the polygon, so the line is at
        // index 2 and the polygon at index 6.
        List<ProjectGeometry> rows = rows(7);
        ProjectGeometry line = rows.get(2);
        assertEquals(1, line.geomType);
        assertEquals(2, line.getPolyline().getActualPoints().size());
        ProjectGeometry polygon = rows.get(6);
        assertEquals(2, polygon.geomType);
        assertEquals(3, polygon.getPolygon().getActualPoints().size());
        assertTrue(polygon.area > 0);
        // The geometry tools' menu opens from the same screen.
        menu(activity, R.id.btn_add_geom, R.id.mnu_manual_point);
        assertTrue(((FolderOverlay) ((MapView) activity.findViewById(R.id.map_container)).getOverlayManager()
                .get(MappingActivity.OVERLAY_SIM_TOOLS)).isEnabled());
    }

    @Test
    public void e9StoresTheConstraintsSetInTheDialog() {
        MappingActivity activity = open(SurveyMode.MODE_STAKE_POINTS);
        // Read before the dialog changes anything, so that the untouched age can be compared with
        // it.
        SurveyMode defaults = new SurveyMode();
        activity.findViewById(R.id.btn_mode_setup).performClick();
        AlertDialog settings = dialog();
        ((AutoCompleteTextView) settings.findViewById(R.id.txt_fix)).setText(activity.getString(R.string.fix_float), false);
        setText(settings, R.id.txt_hrms, "0.03");
        // a cleared field keeps its stored value
        setText(settings, R.id.txt_age, "");
        ok(settings);
        // A new SurveyMode reads the stored values: float becomes constraint 5 and HRMS becomes
        // 0.03.
        assertEquals(5, new SurveyMode().getConstraintFix());
        assertEquals(0.03f, new SurveyMode().getConstraintHRMS(), 0);
        assertEquals(defaults.getConstraintAge(), new SurveyMode().getConstraintAge());
        // A float fix now meets the lowered constraint, so record becomes clickable.
        fix(activity, 5, 44.5, 26.1, 80);
        assertTrue(activity.findViewById(R.id.btn_record).isClickable());
    }

    @Test
    public void captureConstraintsRejectAFixBelowTheRequiredQuality() {
        MappingActivity activity = open(SurveyMode.MODE_POINT);
        selectSubmode(activity, SurveyMode.SUBMODE_POINT_QUICK);
        // a tap before any fix does nothing
        tap(activity.findViewById(R.id.btn_record));
        // A quality-1 fix fails the default constraint, and record stays unclickable.
        fix(activity, 1, 44.5, 26.1, 80);
        assertFalse(activity.findViewById(R.id.btn_record).isClickable());
        tap(activity.findViewById(R.id.btn_record));
        fix(activity, 1, 44.5, 26.1, 80);
        // Quality 5 also fails the default constraint.
        fix(activity, 5, 44.5, 26.1, 80);
        assertFalse(activity.findViewById(R.id.btn_record).isClickable());
        // The tap lands while record is unclickable, so the quality-4 epoch that follows is not
        // stored.
        record(activity, 44.5, 26.1, 80);
        rows(0);
        // A quality-4 epoch first makes record clickable; only then does record() store a point.
        fix(activity, 4, 44.5, 26.1, 80);
        record(activity, 44.5, 26.1, 80);
        assertEquals(4, rows(1).get(0).quality);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recordButtonLeavesTheSettingsButtonFree() {
        MappingActivity activity = open(SurveyMode.MODE_POINT);
        assertFalse(Rect.intersects(onScreen(activity.findViewById(R.id.btn_record)),
                onScreen(activity.findViewById(R.id.btn_mode_setup))));
    }

    private static Rect onScreen(View view) {
        // Window position plus measured size gives each view's rectangle in screen pixels.
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void e10SwitchesTheSubmode() {
        MappingActivity activity = open(SurveyMode.MODE_POINT);
        // Point mode opens on the topo submode.
        assertEquals(activity.getString(R.string.topo_point), text(activity, R.id.btn_select_mode));
        selectSubmode(activity, SurveyMode.SUBMODE_POINT_CONTROL);
        assertEquals(activity.getString(R.string.control_point), text(activity, R.id.btn_select_mode));
        // Control mode hides the pause button, and its setup shows 10 samples by default.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_pause_mode).getVisibility());
        activity.findViewById(R.id.btn_mode_setup).performClick();
        assertEquals("10", ((TextView) dialog().findViewById(R.id.txt_nr_samples)).getText().toString());
    }

    @Test
    public void e11NamesTheNextPoint() {
        MappingActivity activity = open(SurveyMode.MODE_POINT);
        selectSubmode(activity, SurveyMode.SUBMODE_POINT_QUICK);
        activity.findViewById(R.id.btn_set_point_name).performClick();
        AlertDialog input = dialog();
        setText(input, R.id.txt_input, "base 7");
        ok(input);
        // The space typed in the name is stored as an underscore.
        assertEquals("base_7", text(activity, R.id.btn_set_point_name));
        fix(activity, 4, 44.5, 26.1, 80);
        record(activity, 44.5, 26.1, 80);
        assertEquals("base_7", rows(1).get(0).name);
        // After a save, the trailing number of the name is incremented for the next point.
        assertEquals("base_8", text(activity, R.id.btn_set_point_name));
    }

    @Test
    public void e12CodesTheNextPoints() {
        codes();
        MappingActivity activity = open(SurveyMode.MODE_POINT);
        selectSubmode(activity, SurveyMode.SUBMODE_POINT_QUICK);
        activity.findViewById(R.id.btn_set_code).performClick();
        // The code list opens only once it has loaded, so the test waits for a showing dialog.
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        pickItem(dialog(), 1);
        assertEquals("TREE", text(activity, R.id.btn_set_code));
        fix(activity, 4, 44.5, 26.1, 80);
        record(activity, 44.5, 26.1, 80);
        record(activity, 44.5, 26.1, 80);
        List<ProjectGeometry> rows = rows(2);
        // The chosen code stays set for every following point until it is changed.
        assertEquals("TREE", rows.get(0).code);
        assertEquals("TREE", rows.get(1).code);
    }

    @Test
    public void e13ShowsAndDeletesATappedPoint() {
        ProjectGeometry stored = new ProjectGeometry(FP, 0);
        stored.name = "P9";
        stored.setGeoPoint(new GeoPoint(44.0, 26.0, 75.0));
        TestUtil.inBackground(() -> database().projectGeometryDao().insert(stored));
        MappingActivity activity = open(SurveyMode.MODE_POINT);
        MapView map = activity.findViewById(R.id.map_container);
        // The stored point must be loaded before the map is drawn and tapped.
        rows(1);
        // Drawing sets up the projection, so the tap lands on P9's pixel.
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
        Point pixel = map.getProjection().toPixels(new GeoPoint(44.0, 26.0), null);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pixel.x, pixel.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, pixel.x, pixel.y, 0));
        // A second of looper time lets delayed tap handling run before the sheet is looked up.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        InfoBottomSheet sheet = infoSheet(activity);
        TestUtil.waitFor(() -> "P9".equals(((TextView) sheet.requireView().findViewById(R.id.txt_name)).getText().toString()));
        sheet.requireView().findViewById(R.id.btn_delete).performClick();
        // Delete asks for confirmation, and the row is gone only after OK.
        ok(dialog());
        rows(0);
    }

    @Test
    public void e14ChangesTheBaseMap() {
        MappingActivity activity = open(SurveyMode.MODE_POINT);
        menu(activity, R.id.img_menu, R.id.mnu_map_settings);
        AlertDialog settings = dialog();
        ((AutoCompleteTextView) settings.findViewById(R.id.txt_project_basemap)).setText("ESRI Satellite", false);
        ok(settings);
        MapView map = activity.findViewById(R.id.map_container);
        // The tile source changes asynchronously, so the test polls for its name; the project then
        // stores base map 1.
        TestUtil.waitFor(() -> "ArcgisSat1".equals(map.getTileProvider().getTileSource().name()));
        TestUtil.inBackground(() -> assertEquals(1, database().projectDao().getProjectSynchronous(FP).getBaseMap()));
    }

    @Test
    public void e15AppliesAndKeepsTheDisplaySettings() {
        MappingActivity activity = open(SurveyMode.MODE_POINT);
        menu(activity, R.id.img_menu, R.id.mnu_display_settings);
        AlertDialog settings = dialog();
        ((CompoundButton) settings.findViewById(R.id.chk_show_code)).setChecked(true);
        ((CompoundButton) settings.findViewById(R.id.chk_opt_square)).setChecked(true);
        ok(settings);
        LocalPreferences.DisplaySettings stored = new LocalPreferences().getDisplaySettings();
        // Show-code becomes the OPT_CODE flag, and the square option becomes symbol type 1.
        assertTrue(stored.isVisible(LocalPreferences.DisplaySettings.OPT_CODE));
        assertEquals(1, stored.getSymbolType());
    }

    @Test
    public void e16ShowsTheChosenInfoBarFields() {
        MappingActivity activity = open(SurveyMode.MODE_POINT);
        ViewGroup grid = activity.findViewById(R.id.grid_lower);
        // The lower info bar starts with four fields.
        assertEquals(4, grid.getChildCount());
        menu(activity, R.id.img_menu, R.id.mnu_interface_settings);
        AlertDialog fields = dialog();
        ListView list = fields.getListView();
        // Clicking rows 0 and 6 toggles those two fields in the multi-choice list.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        list.performItemClick(list.getAdapter().getView(6, null, list), 6, 6);
        ok(fields);
        fix(activity, 4, 44.5, 26.1, 80);
        // Still four fields after the change; slot 3 now shows latitude to five decimals, and slot
        // 2 shows the GGA time in UTC.
        assertEquals(4, grid.getChildCount());
        assertEquals("N: 44.50000", ((TextView) grid.getChildAt(3)).getText().toString());
        assertEquals("12:00:00Z", ((TextView) grid.getChildAt(2)).getText().toString());
    }

    @Test
    public void e17TogglesTheMapLayers() {
        MappingActivity activity = open(SurveyMode.MODE_POINT);
        MapView map = activity.findViewById(R.id.map_container);
        // The view toggle group is shown first, then the map layer is switched off and the grid
        // on.
        activity.findViewById(R.id.btn_toggle_view).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tools_view_toggle).getVisibility());
        activity.findViewById(R.id.toggle_view_map).performClick();
        activity.findViewById(R.id.toggle_view_grid).performClick();
        assertFalse(map.getOverlayManager().getTilesOverlay().isEnabled());
        // OVERLAY_GRID is MappingActivity's index for the grid overlay.
        assertTrue(map.getOverlayManager().get(MappingActivity.OVERLAY_GRID).isEnabled());
    }

    @Test
    public void e18SharesTheProjectAsAPasswordZip() throws Exception {
        MappingActivity activity = open(SurveyMode.MODE_POINT);
        selectSubmode(activity, SurveyMode.SUBMODE_POINT_QUICK);
        fix(activity, 4, 44.5, 26.1, 80);
        record(activity, 44.5, 26.1, 80);
        rows(1);
        menu(activity, R.id.img_menu, R.id.mnu_share_file);
        DialogFragment passwordDialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("passwordDialog");
        // The password dialog is a framework AlertDialog, not the AppCompat one, so its button is
        // reached through the framework class.
        android.app.AlertDialog password = (android.app.AlertDialog) passwordDialog.requireDialog();
        ((TextView) password.findViewById(R.id.txt_login_password)).setText("secret");
        password.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] sent = new Intent[1];
        // The zip is built in the background; the wait ends when the share intent has been
        // started.
        TestUtil.waitFor(() -> (sent[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, sent[0].getAction());
        Uri uri = sent[0].getParcelableExtra(Intent.EXTRA_STREAM);
        // The zip is shared as a content URI under the app's provider authority.
        assertEquals("ro.cyratia.surveyor.provider", uri.getAuthority());
        File copy = File.createTempFile("shared", ".zip");
        // The temp file is deleted first, because Files.copy fails if the target already exists.
        copy.delete();
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Files.copy(in, copy.toPath());
        }
        // Opening with the typed password and finding Parcel.csv encrypted shows that the password
        // protects the entry.
        try (ZipFile zip = new ZipFile(copy, "secret".toCharArray())) {
            FileHeader entry = zip.getFileHeader("Parcel.csv");
            assertTrue(entry.isEncrypted());
            String csv = new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(csv.startsWith("Name,Description,Latitude,"));
            // The first data row gives the name, an empty description, latitude and longitude in
            // degrees, minutes and seconds, and the altitude, and later longitude then latitude in
            // decimal degrees.
            assertTrue(csv.split("\n")[1].startsWith("P001,,44 30 0.00000,26 6 0.00000,80.0000,,26.10000000,44.50000000,"));
        }
    }
}
