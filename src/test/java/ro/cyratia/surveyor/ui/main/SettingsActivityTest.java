/*
 * Drives the settings screen to choose an NTRIP mount point from a stub caster's source table,
 * then checks the saved work parameter string. Device settings are seeded first. The caster
 * details are typed into the RTK dialog, the mount-point row opens a list built from the caster,
 * and the toolbar button saves. The main looper is paused, so each click is followed by idling or
 * a wait before its effects can be checked.
 */
package ro.cyratia.surveyor.ui.main;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.TestUtil;
import ro.cyratia.surveyor.settings.DeviceSettings;
import ro.cyratia.surveyor.stubs.NtripCaster;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestUtil.resetDriver();
    }

    /** The toolbar's navigation button (the check mark) saves the settings. */
    static void save(SettingsActivity activity) {
        // Clicks every ImageButton child, since the navigation button has no id of its own to find
        // it by.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        // In paused looper mode the work posted by the click runs only when the main looper is
        // idled.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void mountPointIsPickedFromTheCastersSourceTable() throws Exception {
        ArrayList<String[]> settings = new ArrayList<>();
        settings.add(new String[]{"device.cur_sysmode", "ROVER"});
        settings.add(new String[]{"device.cur_datalink", "BLUETOOTH"});
        DeviceSettings.updateSettings(app, settings);
        // Try-with-resources closes the caster even when an assertion fails.
        try (NtripCaster caster = new NtripCaster("user", "secret")) {
            // Two mount points, so the test must pick one out of a list rather than accept a lone
            // entry.
            caster.addMountPoint("MP1", 12, 44.4260, 26.1020, 82.0);
            caster.addMountPoint("MP2", 14, 44.5, 26.2, 90.0);
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            LinearLayoutCompat rows = activity.findViewById(R.id.lyt_settings_content);
            rows.getChildAt(1).performClick(); // RTK settings: the caster
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((TextView) dialog.findViewById(R.id.txt_rtk_server)).setText("127.0.0.1");
            ((TextView) dialog.findViewById(R.id.txt_rtk_port)).setText(String.valueOf(caster.port()));
            ((TextView) dialog.findViewById(R.id.txt_rtk_user)).setText("user");
            ((TextView) dialog.findViewById(R.id.txt_rtk_password)).setText("secret");
            // Confirming the RTK dialog stores the caster details that the mount-point row then
            // queries.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();

            rows.getChildAt(2).performClick(); // mount point
            // The latest dialog may not have a list at once, so the test waits for it rather than
            // idling once.
            TestUtil.waitFor(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
            ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            ListAdapter items = list.getAdapter();
            // The test does not assume the adapter's order: if item 0 is "MP2" it uses position 0,
            // otherwise position 1.
            int mp2 = items.getItem(0).equals("MP2") ? 0 : 1;
            list.performItemClick(items.getView(mp2, null, list), mp2, mp2);
            ShadowLooper.idleMainLooper();
            // The row's text shows the choice before saving, so this checks the screen and the
            // next assertion checks storage.
            assertEquals("MP2", ((TextView) rows.getChildAt(2).findViewById(R.id.txt_device_address)).getText().toString());
            save(activity);
            assertEquals("NTRIP|127.0.0.1|" + caster.port() + "|user|secret|MP2",
                    DeviceSettings.getValue(DeviceSettings.loadSettings(app), "transportation.ntrip.workpara"));
        }
    }
}
