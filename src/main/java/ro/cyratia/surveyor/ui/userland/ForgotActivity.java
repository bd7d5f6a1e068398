/*
 * Asks the cloud service to send a password reset email to the address typed in. A blank field is
 * ignored. Otherwise the button is disabled and the request is sent. Whatever the reply, it is
 * logged and followed by an info dialog whose OK closes the screen.
 */
package ro.cyratia.surveyor.ui.userland;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.cloud.CloudRepository;
import ro.cyratia.surveyor.databinding.ActivityForgotBinding;

public class ForgotActivity extends AppCompatActivity {
    private static final String TAG = "ForgotActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityForgotBinding binding = ActivityForgotBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.btnResetPassword.setOnClickListener(view -> {
            if(binding.txtEmail.getText() == null) return;
            String email = binding.txtEmail.getText().toString();
            if(email.isBlank()) return;
            // Not enabled again after the reply; the dialog's OK ends the activity instead.
            binding.btnResetPassword.setEnabled(false);
            CloudRepository repository = new CloudRepository();
            repository.sendResetPassword(email, (result, response) -> {
                Log.i(TAG, "resetPassword: " + response);
                new AlertDialog.Builder(ForgotActivity.this)
                        .setTitle(R.string.reset_password)
                        .setMessage(R.string.reset_email_info2)
                        .setPositiveButton(R.string.ok, (dialogInterface, i) -> finish())
                        .create().show();
            });


        });
    }
}
