/*
 * Drives MainActivity with a logged-in user in the preferences. Each test opens the tools tab and
 * taps the app settings row. It then taps settings rows by position and checks their effect on the
 * preferences, the activity, started intents, notifications and the list layout. The update check
 * talks to a local CloudServer stub and is awaited by polling the looper. Each test resets the
 * database singleton so the next test starts from a fresh application.
 */
package ro.cyratia.surveyor.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.TestUtil;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.stubs.CloudServer;

/** App settings, reached from the tools tab of MainActivity: A8-A10, H6, H7. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h1200dp")
public class AppSettingsFragmentTest {
    /**
     * setUp seeds the logged user through this object, and the tests read back through it what the
     * screen changed.
     */
    private LocalPreferences preferences;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Seeded before any activity is built, so the app starts with a logged-in user and the
        // logout row shows this email.
        preferences = new LocalPreferences();
        preferences.setLoggedUser("surveyor@example.com");
        preferences.setLoggedUserFingerprint("U1");
    }

    @After
    public void tearDown() throws Exception {
        TestUtil.resetDatabase();
    }

    private void openAppSettings() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.toolsFragment);
        ShadowLooper.idleMainLooper();
        // The tools list and the settings list are both found by rcv_settings, so after this tap
        // rows() returns the settings rows.
        tapRow(ToolsFragment.ITEM_APP_SETTINGS);
    }

    private RecyclerView rows() {
        return activity.findViewById(R.id.rcv_settings);
    }

    /**
     * getChildAt counts attached rows, which match adapter positions only while every row is on
     * screen from the top; the 1200dp-tall screen set on the class keeps all rows laid out.
     */
    private void tapRow(int position) {
        rows().getChildAt(position).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String extra(int position) {
        return ((TextView) rows().getChildAt(position).findViewById(R.id.txt_device_extra)).getText().toString();
    }

    private static AlertDialog dialog() {
        // Idles first, so that a dialog shown through posted work exists before it is fetched; the
        // cast fails if the latest dialog is not an AppCompat AlertDialog.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void logoutClearsTheUserAndClosesTheMainScreen() {
        openAppSettings();
        assertEquals("surveyor@example.com", ((TextView) rows().getChildAt(0).findViewById(R.id.txt_device_address)).getText().toString());
        tapRow(0);
        dialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Logout leaves an empty fingerprint, not null, and finishes the main screen.
        assertEquals("", preferences.getLoggedUserFingerprint());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateCheckFindsNoNewerVersion() throws Exception {
        // The stub stays up for the whole test and is closed by try-with-resources, even when an
        // assertion fails.
        try (CloudServer ignored = new CloudServer()) {
            openAppSettings();
            tapRow(3);
            // Row 3 starts the check, and waitFor idles the looper every 20 ms, for up to 30 s,
            // until row 2 shows the no-newer-version text.
            TestUtil.waitFor(() -> activity.getString(R.string.no_newer_version_found).equals(extra(2)));
            // the version row opens the download page only when a newer version was found
            tapRow(2);
            assertNull(shadowOf(activity).getNextStartedActivity());
            NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // Nothing newer was found, so no notification may have been posted.
            assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        }
    }

    @Test
    public void notificationRowOpensTheSystemSettings() {
        openAppSettings();
        tapRow(1);
        // getNextStartedActivity returns null when nothing was started, so a missing intent shows
        // up as a NullPointerException on the next line.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.getAction());
        assertEquals(activity.getPackageName(), started.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void gridLayoutIsStoredAndShownInTheTools() {
        openAppSettings();
        tapRow(4);
        // Position 1 selects the second style in the dialog; no item view is passed to the click.
        dialog().getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(LocalPreferences.INTERFACE_STYLE_GRID, preferences.getInterfaceStyle());
        assertTrue(rows().getLayoutManager() instanceof GridLayoutManager);
        // After the choice, the list under rcv_settings is expected to be a grid of 6 items.
        assertEquals(6, rows().getAdapter().getItemCount());
    }
}
