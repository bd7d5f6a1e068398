/*
 * Opens MappingActivity in survey mode 0 against a stub GNSS receiver that the SouthDriver
 * singleton connects to, and checks that the screen's antenna and tilt actions reach that receiver
 * as settings and commands. setUp resets the driver, grants permissions, saves the stub's address
 * as the active device and a project as the active project, opens the screen and waits for the
 * driver to finish configuring. Each change made in a test triggers another configuration round,
 * so the tests wait again before reading results. tearDown closes the stub before it resets the
 * driver and the database.
 */
package ro.cyratia.surveyor.ui.measuring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.TestUtil;
import ro.cyratia.surveyor.data.LocalDatabase;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.data.Project;
import ro.cyratia.surveyor.drivers.SouthDriver;
import ro.cyratia.surveyor.settings.DeviceSettings;
import ro.cyratia.surveyor.stubs.GnssReceiver;

/** The receiver jobs of the survey screen: antenna height (D9), tilt and its calibration (D10). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MappingActivityReceiverTest {
    /**
     * The same address names the stub and the saved active device, which is how the screen finds
     * this receiver.
     */
    private static final String ADDRESS = "00:11:22:33:44:66";
    private final Application app = RuntimeEnvironment.getApplication();
    private GnssReceiver receiver;
    private MappingActivity activity;

    @Before
    public void setUp() throws Exception {
        // The driver is a singleton, so state left by an earlier test is cleared first.
        TestUtil.resetDriver();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        receiver = new GnssReceiver("Rover 2", ADDRESS);
        // The stub reports an altitude of 85 m until a test changes it.
        receiver.setPosition(44.4268, 26.1025, 85.0);
        new LocalPreferences().saveActiveDevice(ADDRESS);
        Project project = new Project("Field", "", "");
        project.setProjectFingerprint("p1");
        TestUtil.inBackground(() -> LocalDatabase.getInstance(app).projectDao().insert(project));
        new LocalPreferences().saveActiveProject("p1");

        // the survey screen connects the chosen receiver when it opens
        Intent intent = new Intent(app, MappingActivity.class).putExtra("surveyMode", 0);
        // setup() runs the whole lifecycle, during which the screen connects to the active device.
        activity = Robolectric.buildActivity(MappingActivity.class, intent).setup().get();
        waitForConfiguration();
    }

    @After
    public void tearDown() throws Exception {
        receiver.close();
        ShadowLooper.idleMainLooper();
        TestUtil.resetDriver();
        TestUtil.resetDatabase();
    }


    private static void waitForConfiguration() {
        // The status object is read once; the wait polls it until the configuration status reaches
        // 100 with no configuration active, then idles the looper so queued UI updates run.
        SouthDriver.DriverStatus status = SouthDriver.getInstance().driverStatus;
        TestUtil.waitFor(() -> status.getConfigStatus() == 100 && !status.isConfigActive());
        ShadowLooper.idleMainLooper();
    }

    /** Sets the antenna in the survey screen's dialog; a null method keeps the dialog's first choice. */
    private void antenna(String height, String method, String r) {
        // Opens the antenna dialog; fields left as null keep what the dialog shows.
        activity.findViewById(R.id.btn_set_height).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.txt_antenna_height)).setText(height);
        // setText with filtering off picks a dropdown entry without opening the suggestion list.
        if (method != null) ((AutoCompleteTextView) dialog.findViewById(R.id.txt_antenna_method)).setText(method, false);
        if (r != null) ((TextView) dialog.findViewById(R.id.txt_antenna_R)).setText(r);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void heightLabel(String expected) {
        // The height label is updated from posted work, so each poll idles the main looper before
        // reading it.
        TestUtil.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return expected.equals(((TextView) activity.findViewById(R.id.lbl_altitude)).getText().toString());
        });
    }

    @Test
    public void antennaHeightIsSavedAndSent() {
        // The stub's altitude is raised to 450 m, so the antenna correction is easy to check.
        receiver.setPosition(44.4268, 26.1025, 450.0);
        antenna("1.8", null, null);
        // The 1.8 m height reaches the receiver in millimetres, as the string "1800".
        TestUtil.waitFor(() -> "1800".equals(receiver.getSetting("antenna.measurement.height")));
        waitForConfiguration();
        // The same value is also saved in the app's device settings.
        assertEquals("1800", DeviceSettings.getValue(DeviceSettings.loadSettings(app), "antenna.measurement.height"));
        // The dialog's default method is sent as "1".
        assertEquals("1", receiver.getSetting("antenna.measurement.method"));
        // With the default method the height is taken off directly: 450 − 1.8 = 448.2.
        heightLabel("H: 448.2000");

        // a slant height of 1.8 m to the rim, R 130 mm: 450 - sqrt(1.8^2 - 0.13^2)
        antenna("1.8", activity.getString(R.string.slant_height), "130");
        // The slant method is sent as "2"; sqrt(3.24 − 0.0169) ≈ 1.7953 m, so the label shows 450
        // − 1.7953 = 448.2047.
        TestUtil.waitFor(() -> "2".equals(receiver.getSetting("antenna.measurement.method")));
        waitForConfiguration();
        heightLabel("H: 448.2047");
    }

    @Test
    public void tiltIsSwitchedOnCalibratedAndOff() {
        // A click switches tilt on; the wait ends once the parsed orientation status is 1, and the
        // calibration dialog should be showing by then.
        activity.findViewById(R.id.btn_tilt).performClick();
        TestUtil.waitFor(() -> SouthDriver.getInstance().nmeaData.psic.getOrientationStatus() == 1);
        Dialog calibration = ShadowDialog.getLatestDialog();
        assertTrue(calibration.isShowing());
        // Switching on also writes "1" to the tilt setting on the receiver.
        assertEquals("1", receiver.getSetting("gnss.psic.sictcm"));

        // A long click on the same button runs the calibration, after which the dialog closes and
        // the orientation status becomes 2.
        activity.findViewById(R.id.btn_tilt).performLongClick();
        TestUtil.waitFor(() -> !calibration.isShowing());
        assertEquals(2, SouthDriver.getInstance().nmeaData.psic.getOrientationStatus());
        assertTrue(receiver.getCommands().contains("#sic,,set,sensor.imu"));

        // Another click switches tilt off, and the setting becomes "off".
        activity.findViewById(R.id.btn_tilt).performClick();
        TestUtil.waitFor(() -> "off".equals(receiver.getSetting("gnss.psic.sictcm")));
    }
}
