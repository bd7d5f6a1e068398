/*
 * Opens the coordinate conversion screen from the tools tab and drives it as a user would. It
 * picks a projection from a dialog, types WGS84 values on one side and projected values on the
 * other, and reads the converted fields back. The tests check a round trip through every
 * projection and a geocentric result against a reference point. They also check that incomplete
 * numbers leave the opposite side untouched.
 */
package ro.cyratia.surveyor.ui.main;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.TestUtil;
import ro.cyratia.surveyor.tools.ProjectionTools;

/** Job H1: the coordinate conversion screen, reached from the Tools tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CoordinateConvertFragmentTest {

    private MainActivity activity;

    @Before
    public void openScreen() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.toolsFragment);
        ShadowLooper.idleMainLooper();
        RecyclerView tools = activity.findViewById(R.id.rcv_settings);
        // Finds the row by adapter position rather than by child index; the holder is null if that
        // row is not laid out.
        tools.findViewHolderForAdapterPosition(ToolsFragment.ITEM_COORDINATE_CONVERT).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() throws Exception {
        TestUtil.resetDatabase();
    }

    /**
     * The projection index serves as list position and id, and the item view is built by the
     * adapter, so handlers that read the clicked view get a real one.
     */
    private void pickProjection(int projection) {
        activity.findViewById(R.id.txt_projection).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(projection, null, list), projection, projection);
        ShadowLooper.idleMainLooper();
    }

    private void type(int id, String text) {
        EditText field = activity.findViewById(id);
        // Focus moves to the field before its text changes, as when a user types, so the screen
        // treats this field as the one being edited.
        field.requestFocus();
        field.setText(text);
    }

    /**
     * values[0], values[1] and values[2] go to x, y and z; on the WGS84 side that is longitude,
     * latitude and height, for example 25.6, 45.65 and 600.0.
     */
    private void typePoint(int x, int y, int z, double... values) {
        type(x, String.valueOf(values[0]));
        type(y, String.valueOf(values[1]));
        type(z, String.valueOf(values[2]));
    }

    private double value(int id) {
        // Partial input such as "-" makes this throw NumberFormatException.
        return Double.parseDouble(((EditText) activity.findViewById(id)).getText().toString());
    }

    @Test
    public void everyProjectionConvertsThereAndBack() {
        // Runs one pass per entry in projectionNames, and each pass starts from the fields the
        // previous pass left.
        for (int projection = 0; projection < ProjectionTools.projectionNames.length; projection++) {
            pickProjection(projection);
            typePoint(R.id.txt_p1_x, R.id.txt_p1_y, R.id.txt_p1_z, 25.6, 45.65, 600.0);
            // the projected point, typed back as a user would, fills the WGS84 side again
            type(R.id.txt_p2_x, ((EditText) activity.findViewById(R.id.txt_p2_x)).getText().toString());
            String name = ProjectionTools.getProjectionName(projection);
            // 1e-8 degrees: the eight decimals the app shows geographic coordinates with
            assertEquals(name, 25.6, value(R.id.txt_p1_x), 1e-8);
            assertEquals(name, 45.65, value(R.id.txt_p1_y), 1e-8);
            assertEquals(name, 600.0, value(R.id.txt_p1_z), 1e-3);
        }
    }

    @Test
    public void geocentricMatchesPublishedExample() {
        // EPSG Guidance Note 7-2, geographic to geocentric example: 53°48'33.82"N 2°07'46.38"E, h 73 m
        pickProjection(ProjectionTools.PROJ_WGS84_PM);
        typePoint(R.id.txt_p1_x, R.id.txt_p1_y, R.id.txt_p1_z,
                2 + 7 / 60.0 + 46.38 / 3600, 53 + 48 / 60.0 + 33.82 / 3600, 73.0);
        // Each geocentric coordinate must match to within 1 mm.
        assertEquals(3771793.968, value(R.id.txt_p2_x), 1e-3);
        assertEquals(140253.342, value(R.id.txt_p2_y), 1e-3);
        assertEquals(5124304.349, value(R.id.txt_p2_z), 1e-3);
    }

    @Test
    public void partialEntryLeavesTheOtherSideUnchanged() {
        pickProjection(ProjectionTools.PROJ_ST70_1_05);
        typePoint(R.id.txt_p1_x, R.id.txt_p1_y, R.id.txt_p1_z, 25.6, 45.65, 600.0);
        String east = ((EditText) activity.findViewById(R.id.txt_p2_x)).getText().toString();
        // "-" is not yet a number, so the projected side keeps its earlier values instead of being
        // cleared or recomputed.
        type(R.id.txt_p1_y, "-");
        assertEquals(east, ((EditText) activity.findViewById(R.id.txt_p2_x)).getText().toString());

        // "1e" on the projected side is also incomplete, so the WGS84 side must stay exactly as
        // typed, down to the lone "-".
        type(R.id.txt_p2_z, "1e");
        assertEquals("-", ((EditText) activity.findViewById(R.id.txt_p1_y)).getText().toString());
        // Zero tolerance: the longitude must not be rewritten at all, not even by a round trip.
        assertEquals(25.6, value(R.id.txt_p1_x), 0);
    }
}
