/*
 * Drives the projects tab of MainActivity: listing with cloud backups merged in, filter and
 * search, creating, selecting, editing, deleting, cloud backup and restore, and saving and loading
 * an encrypted local file. setUp logs user U1 in and registers a documents tree as the external
 * folder; insert() stores a project with one surveyed point through the background helper. Rows
 * are found by their shown names, and row menus are opened by locating the newest popup window and
 * clicking its item by id. Cloud tests run against CloudServer, or against a local HttpServer
 * reached through the surveyor.api system property, and dialogs are answered after idling the
 * paused looper.
 */
package ro.cyratia.surveyor.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.TestUtil;
import ro.cyratia.surveyor.cloud.CloudRepository;
import ro.cyratia.surveyor.data.LocalDatabase;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.data.Project;
import ro.cyratia.surveyor.data.ProjectGeometry;
import ro.cyratia.surveyor.stubs.CloudServer;
import ro.cyratia.surveyor.stubs.LocalDocumentsProvider;
import ro.cyratia.surveyor.tools.GeneralTools;
import ro.cyratia.surveyor.ui.projectdata.ProjectDataActivity;

/** The projects tab of MainActivity: jobs B1-B10. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h1200dp")
public class ProjectSelectFragmentTest {
    /**
     * Fingerprint of the logged user, which owns every project the tests insert or upload.
     */
    private static final String USER = "U1";
    private LocalPreferences preferences;
    private LocalDatabase database;
    private Uri tree;
    private MainActivity activity;

    @Before
    public void setUp() {
        preferences = new LocalPreferences();
        preferences.setLoggedUser("surveyor@example.com");
        preferences.setLoggedUserFingerprint(USER);
        // The tree registered here is stored as the external folder, so local saves land under
        // Surveyor on external storage, where the save and load tests read them.
        tree = LocalDocumentsProvider.register("Surveyor");
        preferences.setExternalFolder(tree.toString());
        database = LocalDatabase.getInstance(MyApplication.getAppContext());
    }

    @After
    public void tearDown() throws Exception {
        TestUtil.resetDatabase();
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /** A stored project of the logged user with one surveyed point. */
    private Project insert(String name, String fingerprint, long timestamp) {
        // The timestamp decides list order, newest first by default; the creation timestamp is
        // fixed so the properties test can check that editing keeps it.
        Project project = new Project(name, "", USER);
        project.setProjectFingerprint(fingerprint);
        project.setTimestamp(timestamp);
        project.setCreationTimestamp("2024-05-01 10:00");
        ProjectGeometry point = new ProjectGeometry(fingerprint, 0);
        point.name = "P1";
        point.setGeoPoint(new GeoPoint(46.5, 25.5, 400));
        TestUtil.inBackground(() -> {
            database.projectDao().insert(project);
            database.projectGeometryDao().insert(point);
        });
        return project;
    }

    private List<Project> storedProjects() {
        List<List<Project>> projects = new ArrayList<>();
        // The list holder carries the query result out of the background lambda.
        TestUtil.inBackground(() -> projects.add(database.projectDao().getAllProjectsSynchronous()));
        return projects.get(0);
    }

    private int storedGeometries(String fingerprint) {
        int[] count = new int[1];
        // A one-element array, because the lambda cannot assign a local variable.
        TestUtil.inBackground(() -> count[0] = database.projectGeometryDao().getAllSynchronous(fingerprint, 0).size());
        return count[0];
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.layout_project_list);
    }

    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        // Reads only the list's child views, which are the rows laid out, in display order.
        for (int i = 0; i < list().getChildCount(); i++) {
            names.add(((TextView) list().getChildAt(i).findViewById(R.id.txt_device_name)).getText().toString());
        }
        return names;
    }

    private View row(String name) {
        // Waits until the name is shown, then indexes into a freshly built name list, so the child
        // index matches the current layout.
        TestUtil.waitFor(() -> shownNames().contains(name));
        return list().getChildAt(shownNames().indexOf(name));
    }

    private String extra(String name) {
        return ((TextView) row(name).findViewById(R.id.txt_device_extra)).getText().toString();
    }

    /** Opens the row's popup menu (menu_project_context) and picks an item. */
    private void rowMenu(String name, int itemId) {
        row(name).findViewById(R.id.btn_edit_action).performClick();
        ShadowLooper.idleMainLooper();
        // The popup menu is its own window; the last window view is the newest, and its first
        // ListView holds the items.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView menu = find(windows.get(windows.size() - 1), ListView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Matching by item id keeps the helper independent of menu order; when no item
            // matches, nothing is clicked.
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                menu.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search returning the first view of the type in child order, or null when none
     * exists.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void toolbarMenu(int itemId) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
    }

    private static Dialog dialog() {
        // Idles first so a dialog queued by the previous action is showing before the latest one
        // is taken.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A wrong password for the data: about once in 256 a wrong key happens to pass the padding check and the
     * app then reads garbage, so the test takes one that the cipher itself refuses.
     */
    private static String wrongPasswordFor(String encrypted) {
        String password = "wrong";
        // Tries "wrong", then "wrong0", "wrong1" and so on, stopping at the first password for
        // which decryptString returns an empty string.
        for (int i = 0; !GeneralTools.decryptString(encrypted, password).isEmpty(); i++) password = "wrong" + i;
        return password;
    }

    private static void enterPassword(String password) {
        Dialog dialog = dialog();
        ((TextView) dialog.findViewById(R.id.txt_login_password)).setText(password);
        // button1 is the positive button of the password dialog.
        click(dialog, android.R.id.button1);
    }

    private void waitForSnackbar(int message) {
        String text = activity.getString(message);
        TestUtil.waitFor(() -> {
            // The snackbar text view exists only while a snackbar is showing, so the condition
            // treats null as not yet shown.
            TextView shown = activity.findViewById(com.google.android.material.R.id.snackbar_text);
            return shown != null && text.equals(shown.getText().toString());
        });
    }

    private void upload(CloudRepository cloud, String name, String fingerprint, long timestamp) {
        Project project = new Project(name, "", USER);
        project.setProjectFingerprint(fingerprint);
        project.setTimestamp(timestamp);
        boolean[] done = new boolean[1];
        // The callback records only success, so a failed upload leaves the wait unsatisfied.
        cloud.uploadProject("data", project, (success, body) -> done[0] = success);
        TestUtil.waitFor(() -> done[0]);
    }

    @Test
    public void emptyListShowsNoRows() {
        start();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list().getAdapter().getItemCount());
        // With nothing stored, the active project stays the empty string.
        assertEquals("", preferences.getActiveProject());
    }

    @Test
    public void listMergesCloudBackupsFiltersSortsAndSearches() throws Exception {
        try (CloudServer ignored = new CloudServer()) {
            CloudRepository cloud = new CloudRepository();
            // The cloud holds Alpha at 5000, newer than the local copy at 1000, and Gamma, which
            // is never stored locally.
            upload(cloud, "Alpha", "PA", 5000);
            upload(cloud, "Gamma", "PG", 3000);
            insert("Alpha", "PA", 1000);
            insert("Beta", "PB", 2000);
            start();
            TestUtil.waitFor(() -> shownNames().size() == 3);
            // newest first by default; the backup-only project last
            assertEquals(List.of("Beta", "Alpha", "Gamma"), shownNames());
            assertTrue(extra("Alpha").startsWith(activity.getString(R.string.newer_ver_available)));
            assertFalse(row("Gamma").isEnabled());
            assertTrue(row("Beta").isEnabled());

            toolbarMenu(R.id.mnu_filter);
            Dialog filter = dialog();
            ((ChipGroup) filter.findViewById(R.id.chip_group_sort_order)).check(R.id.chip_sort_ascending);
            ((CompoundButton) filter.findViewById(R.id.switch_cloud_projects)).setChecked(false);
            click(filter, android.R.id.button1);
            TestUtil.waitFor(() -> shownNames().equals(List.of("Alpha", "Beta")));

            toolbarMenu(R.id.mnu_search);
            SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                    .findItem(R.id.mnu_search).getActionView();
            // The query BET finds Beta, so matching ignores case.
            search.setQuery("BET", false);
            TestUtil.waitFor(() -> shownNames().equals(List.of("Beta")));
            // a cleared search stays cleared when the list changes
            search.setQuery("", false);
            // Delta (4000) appears after the cleared search, last in ascending order, and no stale
            // filter hides the other rows.
            insert("Delta", "PD", 4000);
            TestUtil.waitFor(() -> shownNames().equals(List.of("Alpha", "Beta", "Delta")));
        }
    }

    @Test
    public void createProjectStoresItAndMakesItActive() {
        start();
        activity.findViewById(R.id.btn_add_project).performClick();
        Dialog dialog = dialog();
        ((TextView) dialog.findViewById(R.id.txt_project_name)).setText("Parcel 7");
        ((TextView) dialog.findViewById(R.id.txt_project_description)).setText("north fence");
        click(dialog, android.R.id.button1);
        row("Parcel 7");
        // The only stored project; creating it also makes it the active one.
        Project stored = storedProjects().get(0);
        assertEquals("north fence", stored.getDescription());
        assertEquals(USER, stored.getUserFingerprint());
        assertEquals(stored.getProjectFingerprint(), preferences.getActiveProject());
    }

    @Test
    public void tappingARowMakesItTheActiveProject() {
        insert("Alpha", "PA", 1000);
        insert("Beta", "PB", 2000);
        start();
        row("Beta").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("PB", preferences.getActiveProject());
        // Tapping a row updates both the saved active project and the view model's selection flag.
        assertTrue(new ViewModelProvider(activity).get(MainActivityViewModel.class).isProjectSelected());
    }

    @Test
    public void editPropertiesRenamesAndReprojects() {
        insert("Alpha", "PA", 1000);
        start();
        rowMenu("Alpha", R.id.mnu_properties);
        Dialog dialog = dialog();
        ((TextView) dialog.findViewById(R.id.txt_project_name)).setText("Alpha 2");
        dialog.findViewById(R.id.txt_project_projection).performClick();
        Dialog projections = dialog();
        ((android.app.AlertDialog) projections).getListView().performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        click(dialog, android.R.id.button1);
        row("Alpha 2");
        Project stored = storedProjects().get(0);
        assertEquals(2, stored.getProjection());
        assertEquals("2024-05-01 10:00", stored.getCreationTimestamp());
        // the geometries are reprojected before the project row is saved
        TestUtil.inBackground(() -> assertEquals(2, database.projectGeometryDao().getAllSynchronous("PA", 0).get(0).projection));
    }

    @Test
    public void deleteRemovesTheProjectAndItsData() {
        insert("Alpha", "PA", 1000);
        insert("Beta", "PB", 2000);
        preferences.saveActiveProject("PA");
        start();
        // The delete menu offers backup and delete on button1 and plain delete on button3;
        // deleting the active project clears it.
        rowMenu("Alpha", R.id.mnu_delete);
        click(dialog(), android.R.id.button3); // just delete
        click(dialog(), android.R.id.button1); // confirm
        TestUtil.waitFor(() -> shownNames().equals(List.of("Beta")));
        assertEquals(1, storedProjects().size());
        assertEquals(0, storedGeometries("PA"));
        assertEquals("", preferences.getActiveProject());
    }

    @Test
    public void backupUploadsAndRestoreDownloadsAndDecrypts() throws Exception {
        try (CloudServer ignored = new CloudServer()) {
            insert("Alpha", "PA", 1000);
            start();
            // The upload asks for a password; after success the row shows the download-available
            // label, and deleting the local rows leaves only the disabled cloud row.
            rowMenu("Alpha", R.id.mnu_upload);
            enterPassword("secret");
            waitForSnackbar(R.string.upload_successful);
            TestUtil.waitFor(() -> extra("Alpha").startsWith(activity.getString(R.string.project_available_for_download)));
            TestUtil.inBackground(() -> {
                database.projectDao().delete("PA");
                database.projectGeometryDao().deleteAll("PA", 0);
            });
            TestUtil.waitFor(() -> !row("Alpha").isEnabled());

            String[] stored = new String[1];
            // Reads the stored backup directly, so wrongPasswordFor can use its dataEncoded field.
            new CloudRepository().downloadProject(USER, "PA", (ok, body) -> stored[0] = body);
            TestUtil.waitFor(() -> stored[0] != null);
            rowMenu("Alpha", R.id.mnu_download);
            enterPassword(wrongPasswordFor(new org.json.JSONObject(stored[0]).getString("dataEncoded")));
            // A refused password stores nothing; the right one restores the project under its
            // original fingerprint with its one point.
            waitForSnackbar(R.string.error_incorrect_password);
            assertTrue(storedProjects().isEmpty());

            rowMenu("Alpha", R.id.mnu_download);
            enterPassword("secret");
            TestUtil.waitFor(() -> row("Alpha").isEnabled());
            assertEquals("PA", storedProjects().get(0).getProjectFingerprint());
            assertEquals(1, storedGeometries("PA"));
        }
    }

    @Test
    public void backupAndDeleteKeepsTheProjectWhenTheServerFails() throws Exception {
        // Port 0 lets the system pick a free port; each request is answered with status 500 and no
        // body.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        // Points the app's API at the failing server; the finally block resets the property even
        // when the test fails.
        System.setProperty("surveyor.api", "http://127.0.0.1:" + failing.getAddress().getPort() + "/api/");
        try {
            insert("Alpha", "PA", 1000);
            start();
            rowMenu("Alpha", R.id.mnu_delete);
            // button1 backs up before deleting; the backup fails, so the project stays stored.
            click(dialog(), android.R.id.button1); // backup and delete
            enterPassword("secret");
            waitForSnackbar(R.string.error_downloading_project);
            assertEquals(1, storedProjects().size());
        } finally {
            failing.stop(0);
            System.setProperty("surveyor.api", "http://127.0.0.1:9/api/");
        }
    }

    @Test
    public void saveWritesAnEncryptedFileInTheProjectFolder() throws Exception {
        insert("Alpha", "PA", 1000);
        start();
        rowMenu("Alpha", R.id.mnu_save_local);
        enterPassword("secret");
        waitForSnackbar(R.string.export_successful);
        // The save path is Surveyor/<project name>/<project name>.surveyor under external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "Surveyor/Alpha/Alpha.surveyor");
        String content = new String(Files.readAllBytes(file.toPath()));
        // The file is compressed and then encrypted, so reading it takes decryption first and
        // decompression after.
        String plain = GeneralTools.decompressString(GeneralTools.decryptString(content, "secret"));
        assertTrue(plain, plain.contains("\"name\":\"Alpha\"") && plain.contains("\"name\":\"P1\""));
    }

    @Test
    public void loadImportsASavedFileAsASecondProject() throws Exception {
        insert("Alpha", "PA", 1000);
        start();
        rowMenu("Alpha", R.id.mnu_save_local);
        enterPassword("secret");
        waitForSnackbar(R.string.export_successful);
        // Document URI inside the registered tree, pointing at the file the save wrote.
        Uri file = DocumentsContract.buildDocumentUriUsingTree(tree, "primary:Surveyor/Alpha/Alpha.surveyor");

        File saved = new File(Environment.getExternalStorageDirectory(), "Surveyor/Alpha/Alpha.surveyor");
        // A refused password imports nothing, so one project remains.
        load(file, wrongPasswordFor(new String(Files.readAllBytes(saved.toPath()))));
        waitForSnackbar(R.string.error_incorrect_password);
        assertEquals(1, storedProjects().size());

        load(file, "secret");
        TestUtil.waitFor(() -> shownNames().size() == 2);
        List<Project> stored = storedProjects();
        // The loaded copy gets a new fingerprint, so the copy is whichever stored project is not
        // PA.
        Project copy = stored.get(0).getProjectFingerprint().equals("PA") ? stored.get(1) : stored.get(0);
        assertEquals("Alpha", copy.getName());
        assertNotEquals("PA", copy.getProjectFingerprint());
        assertEquals(1, storedGeometries(copy.getProjectFingerprint()));
    }

    private void load(Uri file, String password) {
        toolbarMenu(R.id.mnu_load_local);
        // Loading starts an ACTION_OPEN_DOCUMENT picker for a result; receiveResult returns the
        // chosen URI, and the password dialog follows.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        enterPassword(password);
    }

    @Test
    public void projectDataOpensTheEditorOnTheProject() {
        insert("Alpha", "PA", 1000);
        start();
        rowMenu("Alpha", R.id.mnu_edit_points);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Editing points starts ProjectDataActivity and makes that row the active project.
        assertEquals(ProjectDataActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("PA", preferences.getActiveProject());
    }
}
