/*
 * Robolectric tests drive the project data editor screen and check the database, the intents it
 * starts and the files it writes. Before each test, setUp stores project "P1" with three measured
 * points and one reference point, marks it active and starts the activity. Each test then works
 * the screen the way a user would: tabs, row taps, row popup menus, the multi-select action mode,
 * toolbar items and dialogs. The looper is paused, so queued main-thread work runs only when a
 * test idles the main looper or polls with TestUtil.waitFor. The helpers share the database,
 * activity and controller fields, and tearDown resets the database.
 */
package ro.cyratia.surveyor.ui.projectdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import org.osmdroid.util.GeoPoint;

import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.model.LocalFileHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.TestUtil;
import ro.cyratia.surveyor.data.LocalDatabase;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.data.Project;
import ro.cyratia.surveyor.data.ProjectGeometry;
import ro.cyratia.surveyor.stubs.LocalDocumentsProvider;
import ro.cyratia.surveyor.tools.GeneralTools;
import ro.cyratia.surveyor.ui.userland.DebugActivity;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProjectDataActivityTest {
    private LocalDatabase database;
    /**
     * Reassigned after controller.recreate(), so the helpers that follow search the new instance
     * and not the destroyed one.
     */
    private ProjectDataActivity activity;
    /**
     * Kept so a test can recreate the activity and check how restored dialogs behave.
     */
    private ActivityController<ProjectDataActivity> controller;

    /**
     * Every record belongs to project "P1" and has elevation 100.0, which is why each row summary
     * ends in "z:100.000000". In these tests, record type 0 appears on page 0 (measured) and type
     * 1 on page 1 (reference).
     */
    private static ProjectGeometry point(String name, int recordType, double latitude, double longitude) {
        ProjectGeometry point = new ProjectGeometry("P1", 0);
        point.name = name;
        point.recordType = recordType;
        point.setGeoPoint(new GeoPoint(latitude, longitude, 100.0));
        return point;
    }

    @Before
    public void setUp() {
        // The photo test expects files under a "Surveyor" folder of external storage, the same
        // name as the tree registered here and saved as the external folder.
        Uri tree = LocalDocumentsProvider.register("Surveyor");
        new LocalPreferences().setExternalFolder(tree.toString());
        // The name "Parcel 12" is later checked as the toolbar subtitle and as the name of the
        // photo folder and the zip entry. The description "fence line" must survive a rename.
        Project project = new Project("Parcel 12", "fence line", "U1");
        project.setProjectFingerprint("P1");
        database = LocalDatabase.getInstance(RuntimeEnvironment.getApplication());
        // The helpers read results as soon as TestUtil.inBackground returns, so it serves as a
        // blocking call. These rows therefore exist before the activity is built.
        TestUtil.inBackground(() -> {
            database.projectDao().insert(project);
            database.projectGeometryDao().insert(Arrays.asList(point("A", 0, 45.0, 25.0),
                    point("B", 0, 45.001, 25.0), point("C", 0, 45.0, 25.001), point("R1", 1, 46.0, 24.0)));
        });
        // as ProjectSelectFragment does before it opens the editor
        new LocalPreferences().saveActiveProject("P1");
        // The intent carries no extras, so the activity can only find the project through the
        // active project saved just above.
        controller = Robolectric.buildActivity(ProjectDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProjectDataActivity.class)).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        TestUtil.resetDatabase();
    }

    private RecyclerView list(int page) {
        // Pages are fragments tagged "f" plus the page index. A page exists only once the pager
        // has created it, so the helper waits for it.
        TestUtil.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f" + page) != null);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + page);
        return fragment.requireView().findViewById(R.id.item_list);
    }

    /** The rows a page shows, as "title|type|summary". */
    private List<String> rows(int page) {
        RecyclerView list = list(page);
        List<String> rows = new ArrayList<>();
        // Counts only the children that are laid out, which is enough for the four rows used here.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.txt_title) + "|" + text(row, R.id.txt_description) + "|" + text(row, R.id.txt_description_extra));
        }
        return rows;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void measuredTabListsMeasuredRecords() {
        // The list loads asynchronously, so the test polls. The summary shows longitude as x and
        // latitude as y with eight decimals, and elevation with six: A at (45.0, 25.0) becomes
        // x:25.00000000 y:45.00000000.
        TestUtil.waitFor(() -> rows(0).size() == 3);
        assertEquals("A|Point|x:25.00000000 y:45.00000000\nz:100.000000", rows(0).get(0));
        assertEquals("C", rows(0).get(2).split("\\|")[0]);
        // The subtitle comes from the stored project name, so it can appear later than the rows.
        TestUtil.waitFor(() -> "Parcel 12".contentEquals(activity.<Toolbar>findViewById(R.id.toolbar).getSubtitle()));
    }

    @Test
    public void referenceTabListsReferenceRecords() {
        TabLayout tabs = activity.findViewById(R.id.tab_layout_data);
        // Selecting the tab creates page 1, which list(1) waits for.
        tabs.getTabAt(1).select();
        TestUtil.waitFor(() -> rows(1).size() == 1);
        assertEquals("R1|Point|x:24.00000000 y:46.00000000\nz:100.000000", rows(1).get(0));
    }

    private View row(int page, String name) {
        // Waits until some row starts with the name and a separator, then finds its view. It
        // throws only if the row goes away in between.
        TestUtil.waitFor(() -> rows(page).stream().anyMatch(r -> r.startsWith(name + "|")));
        RecyclerView list = list(page);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.txt_title).equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError(name);
    }

    private List<ProjectGeometry> stored(int recordType) {
        List<ProjectGeometry> records = new ArrayList<>();
        // Returns the records in the order the DAO gives them, and the tests index into that
        // order.
        TestUtil.inBackground(() -> records.addAll(database.projectGeometryDao().getAllSynchronous("P1", recordType)));
        return records;
    }

    private AlertDialog editDialog() {
        // The record editor is a framework AlertDialog held by a DialogFragment tagged
        // "edit_record". The colour picker is an appcompat dialog, hence the two different casts.
        TestUtil.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("edit_record") != null);
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("edit_record")).requireDialog();
    }

    @Test
    public void editRecordWithColourAndPhoto() throws Exception {
        activity.<TabLayout>findViewById(R.id.tab_layout_data).getTabAt(1).select();
        row(1, "R1").performClick();
        AlertDialog dialog = editDialog();
        ((TextView) dialog.findViewById(R.id.txt_name)).setText(" Corner ");
        ((TextView) dialog.findViewById(R.id.txt_description)).setText("iron pin");
        ((TextView) dialog.findViewById(R.id.txt_p1_x)).setText("24.5");
        ((TextView) dialog.findViewById(R.id.txt_p1_y)).setText("46.5");
        ((TextView) dialog.findViewById(R.id.txt_p1_z)).setText("101.5");

        // Opening the colour picker needs an idle looper before it becomes the latest dialog.
        // Picking pure red and confirming stores "#FF0000".
        dialog.findViewById(R.id.img_color).performClick();
        ShadowLooper.idleMainLooper();
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((ColorPickerView) picker.findViewById(com.skydoves.colorpickerview.R.id.colorPickerView)).selectByHsvColor(Color.parseColor("#FF0000"));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the camera app writes the picture where it is told and answers (it closes the stream only: closing the
        // descriptor needs java.io opened to Robolectric)
        dialog.findViewById(R.id.btn_add_photo).performClick();
        // The camera request is taken off the started-for-result queue. The photo is written to
        // the URI the activity put in EXTRA_OUTPUT.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ParcelFileDescriptor file = activity.getContentResolver().openFileDescriptor(output, "w");
        try (FileOutputStream out = new FileOutputStream(file.getFileDescriptor())) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // The result carries an empty intent, so the editor must take the picture from the URI it
        // supplied and not from the returned data.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The save runs off the main thread, so the test polls the database until the new name
        // appears.
        TestUtil.waitFor(() -> stored(1).get(0).name.equals("Corner"));
        ProjectGeometry record = stored(1).get(0);
        assertEquals("iron pin", record.description);
        assertEquals("#FF0000", record.color);
        assertEquals("46.5 24.5 101.5", record.getGeoPoint().toDoubleString().replace(",", " "));
        File[] photos = new File(Environment.getExternalStorageDirectory(), "Surveyor/Parcel 12/photos").listFiles();
        assertEquals(1, photos.length);
        // The photo is named after the record's name when it was taken (R1), not the name saved
        // later (Corner). Its length equals the four bytes written above.
        assertTrue(photos[0].getName().startsWith("R1"));
        assertEquals(4, photos[0].length());
    }

    @Test
    public void saveCopyKeepsTheOriginalReferencePoint() {
        activity.<TabLayout>findViewById(R.id.tab_layout_data).getTabAt(1).select();
        row(1, "R1").performClick();
        AlertDialog dialog = editDialog();
        ((TextView) dialog.findViewById(R.id.txt_name)).setText("R2");
        ((TextView) dialog.findViewById(R.id.txt_p1_x)).setText("24.1");
        // The neutral button saves the edited values as a new record and leaves the opened one
        // unchanged.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestUtil.waitFor(() -> rows(1).size() == 2);
        List<ProjectGeometry> records = stored(1);
        // The first nine characters hold latitude and longitude only. R1 stays at 46.0,24.0, and
        // the copy R2 takes the new x (longitude) of 24.1.
        assertEquals("R1 46.0,24.0", records.get(0).name + " " + records.get(0).getGeoPoint().toDoubleString().substring(0, 9));
        assertEquals("R2 46.0,24.1", records.get(1).name + " " + records.get(1).getGeoPoint().toDoubleString().substring(0, 9));
    }

    @Test
    public void clearedCoordinateKeepsTheStoredPositionAndARecreatedEditorCloses() {
        activity.<TabLayout>findViewById(R.id.tab_layout_data).getTabAt(1).select();
        row(1, "R1").performClick();
        AlertDialog dialog = editDialog();
        ((TextView) dialog.findViewById(R.id.txt_name)).setText("Corner");
        ((TextView) dialog.findViewById(R.id.txt_p1_x)).setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor(() -> stored(1).get(0).name.equals("Corner"));
        assertEquals("46.0,24.0", stored(1).get(0).getGeoPoint().toDoubleString().substring(0, 9));

        row(1, "Corner").performClick();
        editDialog();
        // The editor is open when the activity is recreated. The restored "edit_record" fragment
        // must close itself rather than stay open without its state.
        activity = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("edit_record"));
    }

    /** Opens the row's action menu and picks the item, as a tap on it does. */
    private void pickRowAction(View row, int itemId) {
        // The row's action button opens a popup, and idling lets it show. The popup content is a
        // ListView whose items are the menu's MenuItems.
        row.findViewById(R.id.btn_edit_action).performClick();
        ShadowLooper.idleMainLooper();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getCount(); i++) {
            if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == itemId) {
                // getChildAt(i) assumes every item is laid out, which holds for these short menus.
                menu.performItemClick(menu.getChildAt(i), i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no menu item");
    }

    @Test
    public void removeRecordFromItsMenu() {
        pickRowAction(row(0, "B"), R.id.mnu_delete);
        TestUtil.waitFor(() -> rows(0).size() == 2);
        // Only B is removed: A and C stay, in order, and the one reference record is unaffected.
        assertEquals("A C", stored(0).get(0).name + " " + stored(0).get(1).name);
        assertEquals(1, stored(1).size());
    }

    @Test
    public void navigateOpensTheRecordInAMapsApp() {
        pickRowAction(row(0, "B"), R.id.mnu_navigate);
        Intent maps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The geo URI puts latitude, then longitude, each with six decimals, then the name in
        // brackets: B at 45.001, 25.0 becomes q=45.001000,25.000000(B).
        assertEquals("geo:0,0?q=45.001000,25.000000(B)", maps.getDataString());
    }

    /** Picks an item of the selection's action mode, as a tap on it does. */
    private ActionMode pickSelectionAction(int itemId) throws Exception {
        // The action mode is a private field of the measured page fragment, so reflection reads
        // it. Then performIdentifierAction runs the item the way a tap would.
        Field field = ProjectDataMeasuredFragment.class.getDeclaredField("actionMode");
        field.setAccessible(true);
        ActionMode mode = (ActionMode) field.get(activity.getSupportFragmentManager().findFragmentByTag("f0"));
        mode.getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
        return mode;
    }

    @Test
    public void multiSelectMeasuresMakesAPolygonAndDeletes() throws Exception {
        // A long click starts the selection with A. While it lasts, plain clicks add B and C
        // instead of opening the editor.
        row(0, "A").performLongClick();
        row(0, "B").performClick();
        row(0, "C").performClick();
        assertEquals("3 selected", pickSelectionAction(R.id.mnu_calculate).getTitle());
        Dialog calc = ShadowDialog.getLatestDialog();
        // The length runs along the points A→B→C in order. The perimeter is about 78.7 m larger,
        // the closing leg C→A. Only the whole part of the area, 4381, is compared.
        assertEquals("247.66m 326.37m 4381.", text(calc.getWindow().getDecorView(), R.id.txt_length_val) + " "
                + text(calc.getWindow().getDecorView(), R.id.txt_perimeter_val) + " "
                + text(calc.getWindow().getDecorView(), R.id.txt_area_val).substring(0, 5));
        calc.dismiss();

        // Turning the selection into a polygon opens the same record editor for a new record,
        // which is saved with the reference records.
        pickSelectionAction(R.id.mnu_create_poly);
        AlertDialog dialog = editDialog();
        ((TextView) dialog.findViewById(R.id.txt_name)).setText("Lot 1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor(() -> stored(1).size() == 2);
        ProjectGeometry polygon = stored(1).stream().filter(r -> r.name.equals("Lot 1")).findFirst().get();
        // The polygon stores geomType 2, the joined point names "A_B_C" as its description, and an
        // area that truncates to the same 4381 the calculator showed.
        assertEquals("Lot 1 2 A_B_C 4381", polygon.name + " " + polygon.geomType + " " + polygon.description + " " + (int) polygon.area);

        // A second selection of A and C. Deleting asks for confirmation in an appcompat dialog,
        // and afterwards only B is left.
        row(0, "A").performLongClick();
        row(0, "C").performClick();
        pickSelectionAction(R.id.mnu_delete);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor(() -> rows(0).size() == 1);
        assertEquals("B", stored(0).get(0).name);
    }

    private void pickToolbarItem(int itemId) {
        // Runs the toolbar item as a tap would, then idles so any dialog it posts is shown.
        activity.<Toolbar>findViewById(R.id.toolbar).getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
    }

    private Project storedProject() {
        // A one-element array holds the result, because the lambda cannot assign a local variable.
        Project[] project = new Project[1];
        TestUtil.inBackground(() -> project[0] = database.projectDao().getProjectSynchronous("P1"));
        return project[0];
    }

    private DialogFragment renameDialog() {
        // Null while no rename dialog is shown, so callers poll it or assert null.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("EditProject");
    }

    @Test
    public void renameProject() {
        // Waiting for page 0 makes sure the screen has loaded before the toolbar menu is used.
        TestUtil.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f0") != null);
        pickToolbarItem(R.id.mnu_project_edit_rename);
        TestUtil.waitFor(() -> renameDialog() != null);
        AlertDialog dialog = (AlertDialog) renameDialog().requireDialog();
        ((TextView) dialog.findViewById(R.id.txt_project_name)).setText("Parcel 12B");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor(() -> storedProject().getName().equals("Parcel 12B"));
        assertEquals("fence line", storedProject().getDescription());

        // a record edited afterwards in the same editor stamps the project and keeps the new name
        long renamed = storedProject().getTimestamp();
        row(0, "A").performClick();
        AlertDialog edit = editDialog();
        ((TextView) edit.findViewById(R.id.txt_description)).setText("iron pin");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A record save updates the project timestamp. The checks that follow confirm it did not
        // write back the name or description from before the rename.
        TestUtil.waitFor(() -> storedProject().getTimestamp() != renamed);
        assertEquals("Parcel 12B", storedProject().getName());
        assertEquals("fence line", storedProject().getDescription());
    }

    @Test
    public void cancelledRenameStaysClosedAndARecreatedOneCloses() {
        TestUtil.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f0") != null);
        pickToolbarItem(R.id.mnu_project_edit_rename);
        TestUtil.waitFor(() -> renameDialog() != null);
        ((AlertDialog) renameDialog().requireDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Changing the stored project after the cancel fires any observer of the project. For two
        // seconds of wall time, every pass of the loop checks that no rename dialog comes back.
        Project changed = storedProject();
        changed.setTimestamp(changed.getTimestamp() + 1);
        TestUtil.inBackground(() -> database.projectDao().update(changed));
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            assertNull(renameDialog());
        }

        // the system re-creates an open dialog without its listener when the screen turns
        pickToolbarItem(R.id.mnu_project_edit_rename);
        TestUtil.waitFor(() -> renameDialog() != null);
        // The rename dialog is open when the activity is recreated, and its restored fragment must
        // be gone after one idle.
        activity = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertNull(renameDialog());
    }

    @Test
    public void shareProjectAsZip() throws Exception {
        pickToolbarItem(R.id.mnu_project_edit_share);
        TestUtil.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("passwordDialog") != null);
        // Sharing first asks for a password in a dialog fragment tagged "passwordDialog". The same
        // password is later used to open the zip.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("passwordDialog")).requireDialog();
        ((TextView) dialog.findViewById(R.id.txt_login_password)).setText("secret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] share = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so it is saved in the same
        // call that checks it.
        TestUtil.waitFor(() -> (share[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, share[0].getAction());
        assertEquals("application/zip", share[0].getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, share[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri zip = share[0].getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is read with zip4j. Its first entry is the project's CSV, named after
        // the project, and it is encrypted.
        try (ZipInputStream in = new ZipInputStream(activity.getContentResolver().openInputStream(zip), "secret".toCharArray())) {
            LocalFileHeader entry = in.getNextEntry();
            assertEquals("Parcel 12.csv", entry.getFileName());
            assertTrue(entry.isEncrypted());
        }
    }

    @Test
    public void deleteReferenceData() {
        activity.<TabLayout>findViewById(R.id.tab_layout_data).getTabAt(1).select();
        // Waiting for R1 first makes sure the reference list had loaded, so the empty list later
        // shows a deletion and not an unloaded page.
        row(1, "R1");
        pickToolbarItem(R.id.mnu_delete_ref_data);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor(() -> rows(1).isEmpty());
        assertEquals(0, stored(1).size());
        // Only reference records are removed, and the three measured ones remain.
        assertEquals(3, stored(0).size());
    }

    @Test
    public void searchFiltersTheListByName() {
        row(0, "A");
        pickToolbarItem(R.id.mnu_search);
        SearchView search = (SearchView) activity.<Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.mnu_search).getActionView();
        // A lower-case "b" matches "B", so the name filter ignores case. An empty query brings
        // back all three rows.
        search.setQuery("b", false);
        TestUtil.waitFor(() -> rows(0).size() == 1);
        assertEquals("B", rows(0).get(0).split("\\|")[0]);
        search.setQuery("", false);
        TestUtil.waitFor(() -> rows(0).size() == 3);
    }

    @Test
    public void viewAndClearTheErrorLog() {
        // A log entry written here should show in the debug screen as a line ending in " | GNSS:
        // fix lost".
        GeneralTools.logToFile("GNSS", "fix lost");
        pickToolbarItem(R.id.mnu_project_edit_debug);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The debug screen is built from the intent the toolbar item started, because Robolectric
        // does not launch started activities itself.
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
        TextView log = debug.findViewById(R.id.txt_error_log);
        assertTrue(log.getText().toString().endsWith(" | GNSS: fix lost\n"));
        debug.findViewById(R.id.btn_clear).performClick();
        assertEquals("", log.getText().toString());
        // After clearing, the text view is empty and getLogFile returns "--".
        assertEquals("--", GeneralTools.getLogFile());
    }
}
