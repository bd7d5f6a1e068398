/*
 * Exercises two main-screen tools, the code list and the CSV template, through their dialogs and
 * menus. Each test opens a tool with openTool and drives it with the Screens helpers. It then
 * checks what was stored by querying LocalDatabase through read, which runs the query off the main
 * thread. setUp registers the app folder before any activity is built, so export and import have a
 * folder to use. tearDown resets the database so rows from one test do not reach the next.
 */
package ro.cyratia.surveyor.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.DocumentsContract;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.TestUtil;
import ro.cyratia.surveyor.data.CodeGroup;
import ro.cyratia.surveyor.data.CodeTag;
import ro.cyratia.surveyor.data.LocalDatabase;
import ro.cyratia.surveyor.stubs.LocalDocumentsProvider;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ToolsCodeListTemplateTest {
    /**
     * The app folder as a plain File, so the tests can write and read the CSV files directly.
     */
    private File appFolder;
    private LocalDatabase database;

    @Before
    public void setUp() {
        appFolder = Screens.appFolder();
        database = LocalDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        TestUtil.resetDatabase();
    }

    /**
     * Builds a fresh MainActivity, switches to the tools tab and taps the row at the given adapter
     * position.
     */
    private MainActivity openTool(int item) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.toolsFragment).performClick();
        TestUtil.waitFor(() -> activity.findViewById(R.id.rcv_settings) != null);
        RecyclerView tools = activity.findViewById(R.id.rcv_settings);
        // A view holder exists only after the list has laid out that position, so the test waits
        // for it before clicking.
        TestUtil.waitFor(() -> tools.findViewHolderForAdapterPosition(item) != null);
        tools.findViewHolderForAdapterPosition(item).itemView.performClick();
        // A wait that is met at once still lets the looper run the work the click posted.
        TestUtil.waitFor(() -> true);
        return activity;
    }

    private void overflow(MainActivity activity, int title) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).showOverflowMenu();
        // Matches by visible title because overflow items are found in the popup's list, not by
        // id.
        Screens.pickPopupItem(item -> item.getTitle().toString().equals(activity.getString(title)));
    }

    /**
     * The list carries the lambda's value out. get(0) relies on inBackground having run the query
     * before it returns, or it would throw.
     */
    private <T> T read(java.util.function.Supplier<T> query) {
        List<T> result = new ArrayList<>();
        TestUtil.inBackground(() -> result.add(query.get()));
        return result.get(0);
    }

    @Test
    public void savesACodeGroupWithCodes() throws Exception {
        MainActivity activity = openTool(ToolsFragment.ITEM_CODE_LIST);
        // The group chip lists the groups the screen has loaded; a user taps it once they are there.
        Fragment screen = ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_main))
                .getChildFragmentManager().getPrimaryNavigationFragment();
        // The screen's private group list is read by reflection. Tapping the chip before it is set
        // would open a dialog with no groups.
        Field groupsLoaded = CodeListFragment.class.getDeclaredField("allGroups");
        groupsLoaded.setAccessible(true);
        TestUtil.waitFor(() -> {
            try {
                return groupsLoaded.get(screen) != null;
            } catch (IllegalAccessException e) {
                // The lambda cannot throw a checked exception, so it is wrapped to fail the test.
                throw new AssertionError(e);
            }
        });
        activity.findViewById(R.id.chip_group_button).performClick();
        AlertDialog groups = Screens.dialog();
        // The group dialog's positive button opens a second dialog for the new group's name.
        // nextDialog waits until that one replaces the first.
        Screens.press(groups, DialogInterface.BUTTON_POSITIVE);
        AlertDialog name = Screens.nextDialog(groups);
        ((TextView) name.findViewById(R.id.txt_input)).setText("Sewer");
        Screens.press(name, DialogInterface.BUTTON_POSITIVE);
        TextView chip = activity.findViewById(R.id.chip_group_button);
        TestUtil.waitFor(() -> chip.getText().toString().equals("Sewer"));

        // The add button opens the code dialog. Its own add button adds the property row filled in
        // below.
        activity.findViewById(R.id.btn_add_project).performClick();
        AlertDialog code = Screens.nextDialog(name);
        ((TextView) code.findViewById(R.id.txt_code_name)).setText("MH");
        code.findViewById(R.id.btn_add).performClick();
        ((TextView) code.findViewById(R.id.txt_property)).setText("depth");
        ((TextView) code.findViewById(R.id.txt_value)).setText("2");
        Screens.press(code, DialogInterface.BUTTON_POSITIVE);
        // The saved code appears in the list only after the insert finishes.
        TestUtil.waitFor(() -> Screens.shows(activity.findViewById(R.id.layout_project_list), "MH"));

        CodeGroup group = read(() -> database.codeGroupDao().getAllSynchronous()).get(0);
        CodeTag tag = read(() -> database.codeTagDao().getAllSynchronous()).get(0);
        assertEquals("Sewer", group.name);
        // The group's members must hold exactly the one tag's id, which ties the group to the code
        // just saved.
        assertArrayEquals(new int[]{tag.getId()}, group.getMembers());
        assertEquals(Map.of("depth", "2"), CodeTag.parseProperties(tag));
    }

    @Test
    public void exportsCodeListsAndImportsThemBack() throws Exception {
        CodeTag manhole = new CodeTag();
        manhole.setName("MH");
        manhole.setProperties("{\"depth\":\"2\",\"cover\":\"cast iron\"}");
        CodeGroup sewer = new CodeGroup("Sewer");
        TestUtil.inBackground(() -> {
            // The tag is inserted first, so its generated id can be added to the group before the
            // group is stored.
            sewer.addMember((int) database.codeTagDao().insert(manhole));
            database.codeGroupDao().insert(sewer);
        });
        // The export target folder must exist before the picker can return its tree Uri.
        new File(appFolder, "codes").mkdir();

        MainActivity activity = openTool(ToolsFragment.ITEM_CODE_LIST);
        overflow(activity, R.string.export);
        Screens.answerPicker(activity, new Intent().setData(
                DocumentsContract.buildTreeDocumentUri(LocalDocumentsProvider.AUTHORITY, "primary:Surveyor/codes")));
        // Passing null waits for any showing dialog. Item 0 is the only group, "Sewer".
        AlertDialog chooser = Screens.nextDialog(null);
        Screens.pickItem(chooser, 0);
        Screens.press(chooser, DialogInterface.BUTTON_POSITIVE);
        // The file has a title line, the group name, the column titles, then one row per tag: its
        // name followed by one key=value cell per property, in stored order.
        assertEquals(Arrays.asList("\"Surveyor\"", "\"Code list\",\"Sewer\"", "\"Name\",\"Property\"",
                        "\"MH\",\"depth=2\",\"cover=cast iron\""),
                Files.readAllLines(new File(appFolder, "codes/Sewer.csv").toPath()));

        // a file with a cell that is not key=value is not read, and the app goes on
        Files.write(new File(appFolder, "codes/Broken.csv").toPath(), Arrays.asList("\"Surveyor\"",
                "\"Code list\",\"Pipes\"", "\"Name\",\"Property\"", "\"PIPE\",,\"size=300\"", "\"VALVE\",,\"closed\""));
        List<Throwable> crashes = new ArrayList<>();
        // The handler records exceptions from any thread while the import of Broken.csv runs,
        // since the app must survive it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        overflow(activity, R.string.import_s);
        Screens.answerPicker(activity, new Intent().setData(Screens.document("codes/Broken.csv")));

        overflow(activity, R.string.import_s);
        Screens.answerPicker(activity, new Intent().setData(Screens.document("codes/Sewer.csv")));
        // Two groups means the seeded "Sewer" plus the imported one. "Pipes" from Broken.csv must
        // not be added.
        TestUtil.waitFor(() -> read(() -> database.codeGroupDao().getAllSynchronous()).size() == 2);
        // The handler is restored before asserting, so later tests do not have their exceptions
        // swallowed.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(List.of(), crashes);
        assertEquals(2, read(() -> database.codeTagDao().getAllSynchronous()).size());
        // Index 1 is taken as the imported row, which comes after the seeded one.
        CodeGroup imported = read(() -> database.codeGroupDao().getAllSynchronous()).get(1);
        CodeTag tag = read(() -> database.codeTagDao().getAllSynchronous()).get(1);
        assertEquals("Sewer", imported.name);
        assertArrayEquals(new int[]{tag.getId()}, imported.getMembers());
        assertEquals("MH", tag.getName());
        assertEquals(CodeTag.parseProperties(manhole), CodeTag.parseProperties(tag));
    }

    @Test
    public void savesACsvTemplateAndReadsItBack() {
        MainActivity activity = openTool(ToolsFragment.ITEM_CSV_TEMPLATE);
        // The template picker opens with the tool. After its neutral button the test fills in a
        // new template.
        AlertDialog picker = Screens.nextDialog(null);
        Screens.press(picker, DialogInterface.BUTTON_NEUTRAL);
        ((TextView) activity.findViewById(R.id.txt_template_name)).setText("Stakeout");
        activity.findViewById(R.id.btn_add).performClick();
        AlertDialog columns = Screens.nextDialog(picker);
        // Checks columns 0, 6 and 7 in the multi-choice list; they are stored as "0,6,7".
        for (int column : new int[]{0, 6, 7}) {
            columns.getListView().performItemClick(null, column, column);
        }
        Screens.press(columns, DialogInterface.BUTTON_POSITIVE);
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.mnu_save, 0);
        // The table is queried directly and gives "name=value" for its first row, or "" while it
        // is empty, until the save lands.
        TestUtil.waitFor(() -> read(() -> {
            Cursor row = database.getOpenHelper().getReadableDatabase().query("SELECT name, value FROM csv_templates");
            String stored = row.moveToFirst() ? row.getString(0) + "=" + row.getString(1) : "";
            row.close();
            return stored;
        }).equals("Stakeout=0,6,7"));

        MainActivity reopened = openTool(ToolsFragment.ITEM_CSV_TEMPLATE);
        // On reopening, the picker lists the saved template, and position 0 loads it.
        Screens.pickItem(Screens.nextDialog(columns), 0);
        assertEquals("Stakeout", ((TextView) reopened.findViewById(R.id.txt_template_name)).getText().toString());
        RecyclerView list = reopened.findViewById(R.id.column_list);
        // Three rows for the three chosen columns. Column 0 is labelled "Name" and column 7, the
        // third row, is labelled "Y".
        TestUtil.waitFor(() -> list.getChildCount() == 3);
        assertEquals("Name", ((TextView) list.getChildAt(0).findViewById(R.id.lbl_item_text)).getText().toString());
        assertEquals("Y", ((TextView) list.getChildAt(2).findViewById(R.id.lbl_item_text)).getText().toString());
    }
}
