/*
 * Robolectric tests of the startup screen: its version label, login form validation, and login
 * outcomes with no server, with CloudServer open, and with a login already stored in
 * LocalPreferences. start() builds and sets up the activity, then idles the paused main looper so
 * tasks posted during launch run. login() fills email and password and clicks the login button.
 * error() reads a TextInputLayout's error as a string, or null when none is set. Outcomes that
 * arrive asynchronously are awaited with TestUtil.waitFor, and server-backed tests open
 * CloudServer in try-with-resources.
 */
package ro.cyratia.surveyor.ui.userland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.TestUtil;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.stubs.CloudServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartupActivityTest {

    private StartupActivity start() {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String error(StartupActivity activity, int id) {
        CharSequence error = ((TextInputLayout) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static void login(StartupActivity activity, String email, String password) {
        ((TextView) activity.findViewById(R.id.txt_login_email)).setText(email);
        ((TextView) activity.findViewById(R.id.txt_login_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void launchShowsVersionAndLoginForm() {
        StartupActivity activity = start();
        // Exact match including the trailing newline, so any change to the version text or its
        // layout fails here.
        assertEquals("v.2.9\n", ((TextView) activity.findViewById(R.id.txt_splash_version)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_login_form).getVisibility());
    }

    @Test
    public void validationMarksEmptyAndMalformedFields() {
        StartupActivity activity = start();
        login(activity, "", "");
        // An empty address gets the invalid-email message, not the empty-field one used for the
        // password.
        assertEquals(activity.getString(R.string.error_valid_email), error(activity, R.id.lbl_login_email));
        assertEquals(activity.getString(R.string.error_field_empty), error(activity, R.id.lbl_login_password));

        login(activity, "not-an-email", "secret");
        assertEquals(activity.getString(R.string.error_valid_email), error(activity, R.id.lbl_login_email));
        // The password error from the first attempt is gone once the password is filled, so each
        // click must reset the errors before validating again.
        assertNull(error(activity, R.id.lbl_login_password));
    }

    @Test
    public void loginWithUnreachableServerShowsContactError() {
        // No CloudServer is open in this test, so the request cannot reach a server.
        StartupActivity activity = start();
        login(activity, "surveyor@example.com", "secret");
        // The status label is polled until the request has failed and reported the contact error.
        TestUtil.waitFor(() -> ((TextView) activity.findViewById(R.id.txt_splash_status)).getText().toString()
                .equals(activity.getString(R.string.error_contacting_server)));
        // After the failure the button is enabled again, so the user can retry.
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void loginIsRefusedByTheLicenceServer() throws Exception {
        try (CloudServer ignored = new CloudServer()) {
            StartupActivity activity = start();
            login(activity, "surveyor@example.com", "secret");
            // A refused login is reported as an error on the password field.
            TestUtil.waitFor(() -> activity.getString(R.string.authentication_failed).equals(error(activity, R.id.lbl_login_password)));
            // A refused login must leave no fingerprint stored.
            assertEquals("", new LocalPreferences().getLoggedUserFingerprint());
        }
    }

    @Test
    public void storedLoginIsRefusedAsInactiveInstallation() throws Exception {
        try (CloudServer ignored = new CloudServer()) {
            // The user and fingerprint are stored before start() so the activity finds a stored
            // login when it launches and checks it without anyone typing.
            LocalPreferences preferences = new LocalPreferences();
            preferences.setLoggedUser("surveyor@example.com");
            preferences.setLoggedUserFingerprint("F1");
            StartupActivity activity = start();
            // The login form becomes visible only after the stored-login check has finished.
            TestUtil.waitFor(() -> activity.findViewById(R.id.layout_login_form).getVisibility() == View.VISIBLE);
            String status = ((TextView) activity.findViewById(R.id.txt_splash_status)).getText().toString();
            // Compared by prefix because the status may carry more text after the
            // inactive-installation message; the full status is the assertion's message.
            assertTrue(status, status.startsWith(activity.getString(R.string.installation_inactive)));
        }
    }
}
