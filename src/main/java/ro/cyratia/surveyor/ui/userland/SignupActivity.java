/*
 * Collects name, email, phone and password for a cloud account and sends them through
 * CloudRepository. A field is checked by validateView when it loses focus, and its error is
 * cleared when it gains focus. The sign-up button checks all fields at once and sends only if they
 * pass. While the request runs, the button is disabled and a progress bar shows. The reply either
 * ends the screen through a success dialog or shows an error on the email field or in a snackbar.
 */
package ro.cyratia.surveyor.ui.userland;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.PatternsCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONException;
import org.json.JSONObject;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.cloud.CloudRepository;
import ro.cyratia.surveyor.databinding.ActivitySignupBinding;

/**
 * Signup screen for the cloud service
 */
public class SignupActivity extends AppCompatActivity {
    private ActivitySignupBinding binding;
    private CloudRepository repository;
    /**
     * No Android resource id is 0, so validateView can read this value as "check every field".
     */
    private static final int FIELD_ALL = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySignupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        repository = new CloudRepository();

        binding.toolbar.setNavigationOnClickListener(view -> finish());

        // Gaining focus hides the error while the user types; losing focus checks only this field,
        // by passing its view id.
        binding.txtSignupName.setOnFocusChangeListener((view, b) -> {
            if(b) clearError(R.id.lbl_signup_name);
            else validateView(view.getId());
        });

        binding.txtSignupEmail.setOnFocusChangeListener((view, b) -> {
            if(b) clearError(R.id.lbl_signup_email);
            else validateView(view.getId());
        });

        binding.txtSignupPassword.setOnFocusChangeListener((view, b) -> {
            if(b) clearError(R.id.lbl_signup_password);
            else validateView(view.getId());
        });

        binding.txtSignupPassword2.setOnFocusChangeListener((view, b) -> {
            if(b) clearError(R.id.lbl_signup_password2);
            else validateView(view.getId());
        });

        binding.btnSignupRequest.setOnClickListener(view -> doSignup());
    }

    private void doSignup(){
        // Each failing field gets its error shown, and nothing is sent.
        if(!validateView(FIELD_ALL)) return;
        // Disabled so a second tap can't send the request twice; every branch of the callback
        // below enables it again.
        binding.btnSignupRequest.setEnabled(false);
        binding.progressBarSignup.show();
        repository.sendSignupInfo(binding.txtSignupName.getText().toString(),
                binding.txtSignupEmail.getText().toString(),
                binding.txtSignupPassword.getText().toString(),
                binding.txtSignupPhone.getText().toString(),
                (result, response) -> {
                    // result is the transport outcome; response is parsed as JSON whose "result"
                    // boolean says whether the service accepted the signup.
                    if (result) {
                        try {
                            JSONObject jo = new JSONObject(response);
                            if (jo.getBoolean("result")) {
                                new MaterialAlertDialogBuilder(this)
                                        .setTitle(R.string.sign_up)
                                        .setMessage(R.string.signup_success)
                                        .setPositiveButton(R.string.ok, (dialog, which) -> finish())
                                        .show();
                            } else {
                                // A refused signup carries a code in "message": one code marks the
                                // email field as an existing user, the other shows a server error,
                                // and any other code shows nothing.
                                if (jo.getString("message").equals("0x8005")) {
                                    ((TextInputLayout) findViewById(R.id.lbl_signup_email)).setError(getString(R.string.error_user_exists));
                                    Snackbar.make(binding.btnSignupRequest, R.string.error_user_exists, Snackbar.LENGTH_LONG).show();
                                }
                                if (jo.getString("message").equals("0x8006"))
                                    Snackbar.make(binding.btnSignupRequest, R.string.error_contacting_server, Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A reply that isn't JSON or lacks a key ends up here; the user sees
                            // no message, but the button is still enabled again below.
                            e.printStackTrace();
                        }
                    } else {
                        // Connection Error
                        Snackbar.make(binding.btnSignupRequest, R.string.error_contacting_server, Snackbar.LENGTH_LONG).show();
                    }
                    // Reached after every branch, including a JSON error, so the form can be used
                    // again once the reply arrives.
                    binding.btnSignupRequest.setEnabled(true);
                    binding.progressBarSignup.hide();
                });
    }

    private void clearError(int id){
        ((TextInputLayout) findViewById(id)).setErrorEnabled(false);
    }

    /**
     * Checks the field with the given view id, or every field for FIELD_ALL, and shows an error
     * under each one that fails; returns false if any failed. Errors are cleared first, so a field
     * that now passes loses its old message. An id matching no field checks nothing and returns
     * true.
     */
    private boolean validateView(int viewId){
        boolean result = true;

        // Name
        if(viewId == FIELD_ALL ||
                viewId == R.id.txt_signup_name){
            TextInputLayout lbl_signup_name = (TextInputLayout)findViewById(R.id.lbl_signup_name);
            // length() counts the typed characters, so a name made only of spaces still passes.
            if(binding.txtSignupName.getText() == null || binding.txtSignupName.length() == 0){
                lbl_signup_name.setError(getText(R.string.error_field_empty));
                result = false;
            } else lbl_signup_name.setErrorEnabled(false);
        }

        // Email
        if(viewId == FIELD_ALL ||
                viewId == R.id.txt_signup_email){
            TextInputLayout lbl_signup_email = (TextInputLayout)findViewById(R.id.lbl_signup_email);
            lbl_signup_email.setErrorEnabled(false);
            if(binding.txtSignupEmail.getText() == null || binding.txtSignupEmail.length() == 0 || !PatternsCompat.EMAIL_ADDRESS.matcher(binding.txtSignupEmail.getText().toString()).matches()){
                lbl_signup_email.setError(getText(R.string.error_valid_email));
                result = false;
            }
        }

        // Phone
        if(viewId == FIELD_ALL ||
                viewId == R.id.txt_signup_phone){
            TextInputLayout lbl_signup_phone = (TextInputLayout)findViewById(R.id.lbl_signup_phone);
            lbl_signup_phone.setErrorEnabled(false);
            // Only emptiness is checked; any non-empty text is accepted as a phone number.
            if(binding.txtSignupPhone.getText() == null || binding.txtSignupPhone.length() == 0){
                lbl_signup_phone.setError(getText(R.string.error_valid_phone));
                result = false;
            }
        }

        // Password
        if(viewId == FIELD_ALL ||
                viewId == R.id.txt_signup_password){
            TextInputLayout lbl_signup_password = (TextInputLayout)findViewById(R.id.lbl_signup_password);
            lbl_signup_password.setErrorEnabled(false);
            if(binding.txtSignupPassword.getText() == null || binding.txtSignupPassword.length() == 0){
                lbl_signup_password.setError(getText(R.string.error_field_empty));
                result = false;
            }
        }

        // Confirm password
        if(viewId == FIELD_ALL ||
                viewId == R.id.txt_signup_password2){
            TextInputLayout lbl_signup_password2 = (TextInputLayout)findViewById(R.id.lbl_signup_password2);
            lbl_signup_password2.setErrorEnabled(false);
            if(binding.txtSignupPassword2.getText() == null) return result;

            if(binding.txtSignupPassword2.getText() == null || binding.txtSignupPassword2.length() == 0){
                lbl_signup_password2.setError(getText(R.string.error_field_empty));
                return false;
            }
            // The two passwords must match exactly, so "abc1" against "abc1 " fails. This is the
            // last block, so returning early skips no other check.
            if(!binding.txtSignupPassword2.getText().toString().equals(binding.txtSignupPassword.getText().toString())) {
                lbl_signup_password2.setError(getText(R.string.error_password_match));
                return false;
            }
        }

        return result;
    }
}
