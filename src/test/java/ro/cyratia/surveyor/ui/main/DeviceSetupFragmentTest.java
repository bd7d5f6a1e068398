/*
 * Drives MainActivity's device tab under Robolectric with a paused main looper, so each UI action
 * is followed by ShadowLooper.idleMainLooper to run the work it posted before anything is checked.
 * setUp grants the Bluetooth and location permissions and builds a GnssReceiver at a fixed
 * position, and the SouthDriver singleton is reset on both sides of every test. Most tests reach a
 * configured receiver through connect(), which saves the active device, opens the tab and presses
 * the connection row's action button, then waits for the driver's configuration sequence. Rows are
 * read by the fragment's ITEM_ constants, list dialogs are answered through pickDialogItem, and
 * results are checked against LocalPreferences, the driver status, the receiver's own settings and
 * the row texts.
 */
package ro.cyratia.surveyor.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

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

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.TestUtil;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.drivers.SouthDriver;
import ro.cyratia.surveyor.nmea.NMEAObject;
import ro.cyratia.surveyor.settings.DeviceSettings;
import ro.cyratia.surveyor.stubs.GnssReceiver;
import ro.cyratia.surveyor.stubs.NtripCaster;

/** The device tab (D1-D5, D8) against the receiver and caster stand-ins. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeviceSetupFragmentTest {
    /**
     * The receiver's Bluetooth address; connect() saves this same value as the active device, and
     * the device-list test expects it back in preferences after picking the discovered receiver.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    /**
     * GGA sentence fed as the phone's own NMEA output. Its latitude 4425.608000 is 44 degrees
     * 25.608 minutes, 44 + 25.608/60 = 44.4268, and its longitude 02606.150000 gives 26 + 6.15/60
     * = 26.1025, the same point that setUp gives the receiver.
     */
    private static final String GGA = "$GPGGA,120000.00,4425.608000,N,02606.150000,E,1,10,0.9,85.000,M,0.000,M,,*65";
    private final Application app = RuntimeEnvironment.getApplication();
    private GnssReceiver receiver;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Cleared before anything else as well as in tearDown, so the driver used by this test is
        // created against this test's application.
        TestUtil.resetDriver();
        // Granting Bluetooth connect and scan and fine location up front lets the fragment reach
        // its dialogs and discovery without stopping at a runtime permission request.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        receiver = new GnssReceiver("Rover 1", ADDRESS);
        // The position the receiver reports; the correction test expects the caster to receive it
        // back in degree-minute form.
        receiver.setPosition(44.4268, 26.1025, 85.0);
    }

    @After
    public void tearDown() throws Exception {
        // The receiver is closed before the looper is idled, so work posted while the connection
        // ends runs inside this test rather than spilling into the next one.
        receiver.close();
        ShadowLooper.idleMainLooper();
        TestUtil.resetDriver();
        TestUtil.resetDatabase();
    }

    /** The driver singleton keeps the application it was made with: each test starts a new one. */

    private void openDeviceTab() {
        // setup() takes the activity through create, start and resume; the idle lets the first
        // screen settle before the tab is switched.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.deviceSetupFragment);
        // Runs the fragment change queued by the navigation selection, so the device fragment's
        // RecyclerView exists when row() looks it up.
        ShadowLooper.idleMainLooper();
    }

    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.rcv_settings);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // pass only the fragment's ITEM_ positions, which the tests rely on being on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private static void pickDialogItem(int index) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Builds the row view through the adapter and passes index as both position and id, which
        // reaches the dialog's item listener as a tap would; the idle then runs what the choice
        // posts.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        ShadowLooper.idleMainLooper();
    }

    private static SouthDriver.DriverStatus status() {
        // Read from the singleton on each call, so after a reset the tests see the new driver's
        // status object.
        return SouthDriver.getInstance().driverStatus;
    }

    /** Waits until the driver's configuration sequence has run to its end. */
    private static void waitForConfiguration() {
        // Takes both a progress of 100 and the active flag cleared before treating the sequence as
        // finished; the idle afterwards lets the fragment's observers show the final state.
        TestUtil.waitFor(() -> status().getConfigStatus() == 100 && !status().isConfigActive());
        ShadowLooper.idleMainLooper();
    }

    private void connect() {
        new LocalPreferences().saveActiveDevice(ADDRESS);
        openDeviceTab();
        // With an active device saved, the action button of the connection row connects; pressed
        // again once connected, it disconnects, as the configuration test shows.
        row(DeviceSetupFragment.ITEM_CONNECTION).findViewById(R.id.btn_edit_action).performClick();
        waitForConfiguration();
    }

    @Test
    public void internalGpsIsChosenAndFeedsPositions() {
        openDeviceTab();
        // Tapping the row opens the connection-type list; pickDialogItem uses
        // SouthDriver.CONNECTION_INTERNAL as the list index, so the dialog's order must match
        // those constants.
        row(DeviceSetupFragment.ITEM_CONNECTION).performClick();
        pickDialogItem(SouthDriver.CONNECTION_INTERNAL);
        assertEquals(SouthDriver.CONNECTION_INTERNAL, new LocalPreferences().getDeviceConnection());
        assertEquals(activity.getString(R.string.internal_gps), text(DeviceSetupFragment.ITEM_CONNECTION, R.id.txt_device_address));
        // With the internal GPS chosen the connection row offers no action button, and the mode
        // row shows rover mode.
        assertEquals(View.GONE, row(DeviceSetupFragment.ITEM_CONNECTION).findViewById(R.id.btn_edit_action).getVisibility());
        assertEquals(activity.getString(R.string.rover_mode), text(DeviceSetupFragment.ITEM_DEVICE_MODE, R.id.txt_device_address));

        // the survey screen listens to positions and starts the source
        AtomicReference<NMEAObject> position = new AtomicReference<>();
        // observeForever needs no lifecycle owner, so the reference keeps the latest NMEAObject
        // the driver publishes.
        SouthDriver.getInstance().getGpsDataLiveData().observeForever(position::set);
        SouthDriver.getInstance().connectIfDisconnected();
        ShadowLooper.idleMainLooper();
        // The shadow LocationManager delivers GGA as if from the phone's receiver; the wait needs
        // a parsed object, whose latitude must equal the 44.4268 derived from the sentence.
        shadowOf(app.getSystemService(LocationManager.class)).simulateNmeaMessage(GGA, System.currentTimeMillis());
        TestUtil.waitFor(() -> position.get() != null);
        assertEquals(44.4268, position.get().gga.getLatitudeParsed(), 1e-9);
        assertEquals(activity.getString(R.string.connected), text(DeviceSetupFragment.ITEM_CONNECTION, R.id.txt_device_extra));
    }

    @Test
    public void receiverIsPickedFromPairedOrDiscoveredDevices() {
        openDeviceTab();
        row(DeviceSetupFragment.ITEM_CONNECTION).performClick();
        // Choosing Bluetooth opens a device list that already holds exactly one entry before any
        // discovery has run.
        pickDialogItem(SouthDriver.CONNECTION_BLUETOOTH);
        RecyclerView devices = activity.findViewById(R.id.layout_device_list);
        assertEquals(1, devices.getAdapter().getItemCount());

        activity.findViewById(R.id.btn_refresh).performClick();
        ShadowLooper.idleMainLooper();
        // The refresh button must start discovery on the default adapter; the two broadcasts below
        // then report the receiver and the end of the search.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // the phone's Bluetooth stack reports the receiver, then the end of discovery
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, receiver.getDevice()));
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        ShadowLooper.idleMainLooper();
        // Once discovery has finished, the toolbar subtitle switches to the discovered-devices
        // label.
        assertEquals(activity.getString(R.string.discovered_devices), ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getSubtitle());

        // Clicking the first row picks the receiver and starts connecting and configuring, so the
        // test waits for the whole configuration before checking the saved address, the shown name
        // and the connected flag.
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitForConfiguration();
        assertEquals(ADDRESS, new LocalPreferences().getActiveDevice());
        assertEquals("Rover 1", text(DeviceSetupFragment.ITEM_CONNECTION, R.id.txt_device_address));
        assertTrue(status().isConnected());
    }

    @Test
    public void connectConfiguresTheReceiverAndDisconnect() {
        // A saved antenna height of 1800 must be written to the receiver during configuration, as
        // checked after connect().
        DeviceSettings.updateSettings(app, settings(new String[]{"antenna.measurement.height", "1800"}));
        connect();
        assertEquals(activity.getString(R.string.connected), text(DeviceSetupFragment.ITEM_CONNECTION, R.id.txt_device_extra));
        // The device-info row joins the receiver's reported name with its address written without
        // colons.
        assertEquals("STAND-IN Rover 1 - 001122334455", text(DeviceSetupFragment.ITEM_DEVICE_INFO, R.id.txt_device_address));
        // Besides the saved antenna height, configuration also writes the SIC version and turns on
        // GST output.
        assertEquals("sic_2.0", receiver.getSetting("device.sic_version"));
        assertEquals("1800", receiver.getSetting("antenna.measurement.height"));
        assertEquals("1", receiver.getSetting("gnss.nmea.gst"));

        // A second press of the same action button disconnects; the wait follows the driver
        // status, the idle lets the rows refresh, and the device-info row is then empty.
        row(DeviceSetupFragment.ITEM_CONNECTION).findViewById(R.id.btn_edit_action).performClick();
        TestUtil.waitFor(() -> !status().isConnected());
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.disconnected), text(DeviceSetupFragment.ITEM_CONNECTION, R.id.txt_device_extra));
        assertEquals("", text(DeviceSetupFragment.ITEM_DEVICE_INFO, R.id.txt_device_address));
    }

    @Test
    public void deviceInfoShowsTheBatteryPolledEveryMinute() {
        connect();
        String battery = activity.getString(R.string.battery);
        // The receiver reports 80% at connection time, shown after the battery label.
        assertEquals(battery + ": 80%", text(DeviceSetupFragment.ITEM_DEVICE_INFO, R.id.txt_device_extra));
        receiver.setBatteryLevel(55);
        // Advancing the paused looper's clock by 60 seconds fires the once-a-minute poll; the
        // condition then waits until the driver status holds 55 before the row text is checked.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        TestUtil.waitFor(() -> status().getBatteryLevel() == 55);
        assertEquals(battery + ": 55%", text(DeviceSetupFragment.ITEM_DEVICE_INFO, R.id.txt_device_extra));
    }

    @Test
    public void deviceModeIsSavedAndSent() {
        connect();
        row(DeviceSetupFragment.ITEM_DEVICE_MODE).performClick();
        // Item 1 of the mode dialog is STATIC: the row shows it at once, the receiver gets
        // device.cur_sysmode, and after the resulting configuration run the value is in the saved
        // settings too.
        pickDialogItem(1);
        assertEquals("STATIC", text(DeviceSetupFragment.ITEM_DEVICE_MODE, R.id.txt_device_address));
        TestUtil.waitFor(() -> "STATIC".equals(receiver.getSetting("device.cur_sysmode")));
        waitForConfiguration();
        assertEquals("STATIC", DeviceSettings.getValue(DeviceSettings.loadSettings(app), "device.cur_sysmode"));
    }

    @Test
    public void linkSettingsAreSavedAndSent() {
        // Saved as ROVER before connecting; the mode row's action button then starts
        // SettingsActivity, whose intent is captured and used to build that activity here.
        DeviceSettings.updateSettings(app, settings(new String[]{"device.cur_sysmode", "ROVER"}));
        connect();
        row(DeviceSetupFragment.ITEM_DEVICE_MODE).findViewById(R.id.btn_edit_action).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SettingsActivity settingsActivity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The data-link chip fills the settings content with rows; the GSM row opens a dialog
        // holding the APN field.
        settingsActivity.findViewById(R.id.datalink_chip_cell).performClick();
        LinearLayoutCompat rows = settingsActivity.findViewById(R.id.lyt_settings_content);
        rows.getChildAt(1).performClick(); // GSM settings
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.txt_gsm_apn)).setText("internet");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The row shows the new APN as soon as the dialog is confirmed, before the settings are
        // saved.
        assertEquals("internet", ((TextView) rows.getChildAt(1).findViewById(R.id.txt_device_address)).getText().toString());
        SettingsActivityTest.save(settingsActivity);

        // Robolectric does not pass one built activity's result to another, so receiveResult hands
        // RESULT_OK to MainActivity with the original intent, which starts sending the settings to
        // the receiver.
        assertEquals(Activity.RESULT_OK, shadowOf(settingsActivity).getResultCode());
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        TestUtil.waitFor(() -> "internet".equals(receiver.getSetting("network.cellular_net.apn")));
        waitForConfiguration();
        // Editing the GSM settings also switches the receiver's data link to CELLULAR_NET.
        assertEquals("CELLULAR_NET", receiver.getSetting("device.cur_datalink"));
        assertEquals("internet", DeviceSettings.getValue(DeviceSettings.loadSettings(app), "network.cellular_net.apn"));
    }

    @Test
    public void correctionsReachTheReceiverAndThePositionTheCaster() throws Exception {
        // The caster accepts only these credentials; try-with-resources closes it even when an
        // assertion fails.
        try (NtripCaster caster = new NtripCaster("user", "secret")) {
            // Mount point 12 near the receiver; that number comes back as station ID 0012 in the
            // corrected GGA.
            caster.addMountPoint("MP1", 12, 44.4260, 26.1020, 82.0);
            // A BLUETOOTH data link with NTRIP work parameters, pipe-separated as protocol, host,
            // port, user, password and mount point, using the caster's real port.
            DeviceSettings.updateSettings(app, settings(new String[]{"device.cur_datalink", "BLUETOOTH"},
                    new String[]{"transportation.ntrip.workpara", "NTRIP|127.0.0.1|" + caster.port() + "|user|secret|MP1"}));
            connect();
            // the survey screen listens to positions
            AtomicReference<NMEAObject> position = new AtomicReference<>();
            SouthDriver.getInstance().getGpsDataLiveData().observeForever(position::set);
            // GGA quality 4 is an RTK fixed solution, so the condition needs corrections applied
            // and at least one sentence received by the caster.
            TestUtil.waitFor(() -> position.get() != null && position.get().gga.getFixType() == 4
                    && !caster.getReceivedNmea().isEmpty());
            assertEquals("0012", position.get().gga.getStationID());
            assertEquals(2, status().getNtripStatus());
            assertTrue(receiver.getCorrectionFrames() > 0);
            // The sentence itself is the failure message, so a mismatch shows what the caster got.
            assertTrue(caster.getReceivedNmea().get(0), caster.getReceivedNmea().get(0).startsWith("$GPGGA"));
            assertTrue(caster.getReceivedNmea().get(0).contains(",4425.608000,N,02606.150000,E,"));
        }
    }

    /**
     * Collects key/value pairs into the list form DeviceSettings.updateSettings takes; with no
     * arguments the list is empty.
     */
    private static ArrayList<String[]> settings(String[]... pairs) {
        ArrayList<String[]> list = new ArrayList<>();
        for (String[] pair : pairs) list.add(pair);
        return list;
    }
}
