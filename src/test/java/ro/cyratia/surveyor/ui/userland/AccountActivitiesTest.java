/*
 * Robolectric tests that open the sign-up and password-reset screens from the startup screen's
 * buttons and run each form against a CloudServer kept open for the whole test by
 * try-with-resources. open() clicks a startup button, checks which screen the recorded intent
 * targets, and builds that screen from the same intent. type() fills a field and dialogMessage()
 * reads the text of the dialog on screen. Because the main looper is paused, results that arrive
 * asynchronously are awaited with TestUtil.waitFor polling dialogMessage().
 */
package ro.cyratia.surveyor.ui.userland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.TestUtil;
import ro.cyratia.surveyor.stubs.CloudServer;

/** Sign up (A3) and password reset (A4), reached from the startup screen, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountActivitiesTest {

    /**
     * Robolectric records the intent from the click instead of starting the activity. If the
     * button starts nothing, getNextStartedActivity() gives null and next.getComponent() throws
     * before the assertion. The target is built from that same intent so it sees whatever the
     * startup screen put in it.
     */
    private static <T extends Activity> T open(int button, Class<T> screen) {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        startup.findViewById(button).performClick();
        Intent next = shadowOf(startup).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Sets the text directly, without key events, so only checks that read the field on submit see
     * it.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns null while no dialog has been shown or the latest one is dismissed. The waitFor
     * conditions call equals on the expected string, so null just keeps them false instead of
     * throwing.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void signupChecksFieldsThenSendsTheRequest() throws Exception {
        try (CloudServer ignored = new CloudServer()) {
            SignupActivity signup = open(R.id.btn_signup, SignupActivity.class);
            type(signup, R.id.txt_signup_name, "Ana Pop");
            type(signup, R.id.txt_signup_email, "ana@example.com");
            type(signup, R.id.txt_signup_phone, "0700000000");
            type(signup, R.id.txt_signup_password, "secret");
            // The trailing space makes the confirmation differ from "secret", so the form must
            // compare passwords exactly, untrimmed.
            type(signup, R.id.txt_signup_password2, "secret ");
            signup.findViewById(R.id.btn_signup_request).performClick();
            assertEquals(signup.getString(R.string.error_password_match),
                    ((TextInputLayout) signup.findViewById(R.id.lbl_signup_password2)).getError().toString());

            // Only the confirmation is corrected; the other four fields keep the values typed
            // above.
            type(signup, R.id.txt_signup_password2, "secret");
            signup.findViewById(R.id.btn_signup_request).performClick();
            // The request completes asynchronously, so this polls until the success dialog shows
            // its message.
            TestUtil.waitFor(() -> signup.getString(R.string.signup_success).equals(dialogMessage()));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // With the looper paused, the work posted by the positive button runs only here; after
            // it the activity must be finishing.
            ShadowLooper.idleMainLooper();
            assertTrue(signup.isFinishing());
        }
    }

    @Test
    public void passwordResetConfirmsTheRequest() throws Exception {
        try (CloudServer ignored = new CloudServer()) {
            ForgotActivity forgot = open(R.id.btn_forgot_pass, ForgotActivity.class);
            // a tap with the address still blank sends nothing and leaves the button usable
            forgot.findViewById(R.id.btn_reset_password).performClick();
            assertTrue(forgot.findViewById(R.id.btn_reset_password).isEnabled());
            type(forgot, R.id.txt_email, "ana.pop@example.org");
            forgot.findViewById(R.id.btn_reset_password).performClick();
            // The request is accepted only once the confirmation dialog shows this message.
            TestUtil.waitFor(() -> forgot.getString(R.string.reset_email_info2).equals(dialogMessage()));
        }
    }
}
