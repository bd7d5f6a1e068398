/*
 * Runs the startup gate before the main screen: it copies bundled data files into private storage,
 * then decides whether to show the login form or move on. A saved fingerprint means a user has
 * logged in before, so the license is checked with the server, or against the cached expiry when
 * the server can't be reached. An active license leads to the app-folder check, then runtime
 * permissions, then the main screen. Logging in saves the user, fingerprint and expiry and
 * re-enters the same license check, so both paths share one chain.
 */
package ro.cyratia.surveyor.ui.userland;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.util.PatternsCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.cloud.CloudRepository;
import ro.cyratia.surveyor.data.LocalDatabase;
import ro.cyratia.surveyor.data.LocalPreferences;
import ro.cyratia.surveyor.databinding.ActivityStartupBinding;
import ro.cyratia.surveyor.dataio.DataIO;
import ro.cyratia.surveyor.ui.main.MainActivity;

public class StartupActivity extends AppCompatActivity {
    /**
     * Created in onCreate and read by every callback below, so no callback may run before onCreate
     * sets it.
     */
    private LocalPreferences preferences;
    private CloudRepository repository;
    private ActivityStartupBinding binding;

    private LinearLayoutCompat loginForm;
    private MaterialButton btnLogin;
    private TextInputEditText txtUserName;
    private TextInputEditText txtPassword;
    private LinearProgressIndicator progressIndicator;

    /**
     * Registered as a field initializer so it exists before the activity starts, which is when
     * result launchers must be registered.
     */
    private final ActivityResultLauncher<Intent> grantFolderResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // A cancelled picker or a null result leaves the screen as it is, with no retry;
                // the next launch shows the folder dialog again.
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data == null) {
                        return;
                    }
                    Uri treeUri = data.getData();
                    if (treeUri != null) {
                        // save the app folder and continue
                        preferences.setExternalFolder(treeUri.toString());
                        // keep read and write access to the folder across restarts
                        getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // Skips checkPermissions and goes straight to the main screen.
                        gotoNextScreen();
                    }
                }
            }
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityStartupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        MaterialTextView txtSplashVersion = findViewById(R.id.txt_splash_version);
        loginForm = findViewById(R.id.layout_login_form);
        btnLogin = findViewById(R.id.btn_login);
        MaterialButton btnSignup = findViewById(R.id.btn_signup);

        txtUserName = findViewById(R.id.txt_login_email);
        txtPassword = findViewById(R.id.txt_login_password);
        progressIndicator = findViewById(R.id.progress_bar_login);
        // Makes hide() leave the bar invisible rather than gone, so the layout keeps its space.
        progressIndicator.setVisibilityAfterHide(View.INVISIBLE);

        // Shows "v.2.9" with a trailing newline.
        txtSplashVersion.setText(String.format("v.%s\n", "2.9"));

        btnLogin.setOnClickListener(v -> doLogin());

        btnSignup.setOnClickListener(v -> doSignup());

        binding.btnForgotPass.setOnClickListener(v -> doForgot());

        // Clears an earlier validation error once the field gains focus; losing focus leaves it as
        // it is.
        txtUserName.setOnFocusChangeListener((v, b) -> {
            if (b) {
                TextInputLayout lbl_login_email = findViewById(R.id.lbl_login_email);
                lbl_login_email.setErrorEnabled(false);
            }
        });

        txtPassword.setOnFocusChangeListener((v, b) -> {
            if (b) {
                TextInputLayout lbl_login_password = findViewById(R.id.lbl_login_password);
                lbl_login_password.setErrorEnabled(false);
            }
        });

        preferences = new LocalPreferences();
        repository = new CloudRepository();

        // Runs before the license check and blocks onCreate while it copies.
        copyAssets();

        // Decides what the user sees first: the login form, a status message, or the move toward
        // the main screen.
        checkLicense();
    }

    // apelez de fiecare data pe server sa actualizez data expirarii si verific daca sunt viabile setarile tale
    private void checkLicense() {
        // An empty fingerprint means no successful login has been saved, so only the form is shown
        // and no network call is made.
        if (preferences.getLoggedUserFingerprint().isEmpty()) {
            loginForm.setVisibility(View.VISIBLE);
        }
        else {
            repository.getLicenseInfo(preferences.getLoggedUser(), (success, response) -> {
                if (success) {
                    try {
                        JSONObject details = new JSONObject(response);
                        boolean result = details.getBoolean("result");

                        if (result) {
                            // Only the first element of the data array is read; an empty or
                            // missing array throws and ends in the catch below.
                            JSONObject data = details.getJSONArray("data").getJSONObject(0);
                            // The fresh expiry is stored before isLicenseActive reads it back, so
                            // the local check uses the server's value.
                            preferences.saveLicenseExpiry(data.getString("valid_to"));

                            if (isLicenseActive()) {
                                checkAppFolder();
                            }
                            else {
                                loginForm.setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            String errorCode = details.getString("message");
                            // For this code the form is shown with the saved user filled in; any
                            // other failure message changes nothing on screen.
                            if (errorCode.equals("0x8004")) {
                                binding.txtSplashStatus.setText(String.format("%s\n%s", getString(R.string.installation_inactive), preferences.getLicense().substring(27)));
                                loginForm.setVisibility(View.VISIBLE);
                                txtUserName.setText(preferences.getLoggedUser());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    // Offline fallback: the cached expiry from the last successful check decides
                    // whether the user may continue without the server.
                    if (isLicenseActive()) {
                        checkAppFolder();
                    }
                    else {
                        binding.txtSplashStatus.setText(R.string.internet_connection_required);
                    }
                }
            });
        }

    }

    /**
     * Parses the stored expiry as year-month-day in the default locale, which gives local midnight
     * of that day. Because midnight is compared with the current time, an expiry of today already
     * counts as past: the method writes the inactive status and returns false. A parse failure
     * also returns false, but without setting any status text.
     */
    private boolean isLicenseActive() {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = simpleDateFormat.parse(preferences.getLicenseExpiry());
            if (date != null) {
                if (date.getTime() < System.currentTimeMillis()) {
                    binding.txtSplashStatus.setText(String.format("%s\n%s", getString(R.string.installation_inactive), preferences.getLicense().substring(27)));
                    return false;
                }
            }
            return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Both branches end in either the permission check or the folder dialog, so the main screen is
     * reached only once a persisted folder grant exists.
     */
    private void checkAppFolder() {
        // maybe we already have the app folder saved in preferences?
        String externalFolder = preferences.getExternalFolder();
        if (externalFolder.isEmpty()) {
            grantFolderAccess();
        } else {
            // check if we are allowed to write to this folder, then check for permissions
            if (checkFolderPermissions(externalFolder)) {
                checkPermissions();
            } else {
                grantFolderAccess();
            }
        }
    }

    /**
     * The saved string must equal a persisted grant's URI exactly, and the grant must hold both
     * read and write; a grant with only one of them sends the user back to the folder dialog.
     */
    private boolean checkFolderPermissions(String folder) {
        ContentResolver resolver = getContentResolver();
        List<UriPermission> permissionList = resolver.getPersistedUriPermissions();
        for (UriPermission item : permissionList) {
            if (item.getUri().toString().equals(folder) && item.isWritePermission() && item.isReadPermission()) {
                return true;
            }
        }

        return false;
    }

    /**
     * The dialog has only a continue button; its outcome is handled by grantFolderResult.
     */
    private void grantFolderAccess() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.app_folder);
        builder.setMessage("The application needs access to a folder to store project related files. Keep in mind that this folder will be accessible by other users and applications.");
        builder.setPositiveButton(R.string.cont, (dialogInterface, i) -> {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            grantFolderResult.launch(intent);
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void checkPermissions() {
        // The request is made only when all four checks fail; if any one is already granted, the
        // flow goes straight to the main screen.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The request code is not read back; the result callback re-checks the permissions
            // directly instead.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 242);
        } else {
            gotoNextScreen();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores requestCode and the grant array and checks three permissions again. It stays on
        // the status message only when all three are still denied.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            binding.txtSplashStatus.setText(R.string.app_needs_permissions);
        } else {
            gotoNextScreen();
        }
    }

    /**
     * Reached from several paths. The one-second delay keeps the progress bar on screen before the
     * switch, and finish() removes this screen from the back stack.
     */
    private void gotoNextScreen() {
        progressIndicator.setVisibility(View.VISIBLE);
        new Handler().postDelayed(() -> {
            // before passing to main activity, delete any cached files
            DataIO.deleteDir(MyApplication.getAppContext().getCacheDir());
            Intent mainScreen = new Intent(StartupActivity.this, MainActivity.class);
            startActivity(mainScreen);
            finish();
        }, 1000);
    }

    private void doSignup() {
        Intent intent = new Intent(StartupActivity.this, SignupActivity.class);
        startActivity(intent);
    }

    private void doForgot() {
        Intent intent = new Intent(StartupActivity.this, ForgotActivity.class);
        startActivity(intent);
    }

    private void doLogin() {
        // Validation sets the error labels, so an invalid form stops here without a network call.
        if (!doValidation()) {return;}

        Editable userName = txtUserName.getText();
        Editable userPass = txtPassword.getText();

        if (userPass == null || userName == null) {return;}

        // The button is re-enabled at the end of the callback on every path, including server
        // errors and JSON failures, so one tap makes at most one request at a time.
        btnLogin.setEnabled(false);
        progressIndicator.show();
        // Both values are trimmed before sending, and the device is sent as brand and device name
        // joined by a pipe.
        repository.authenticate(userName.toString().trim(), userPass.toString().trim(), Build.BRAND + "|" + Build.DEVICE, (success, response) -> {
            if (success) {
                try {
                    JSONObject details = new JSONObject(response);
                    boolean result = details.getBoolean("result");
                    if (!result) {
                        // if operation is unsuccessful, just set result to true if you have logged in already but with expired license
                        String errorCode = details.getString("message");
                        if (errorCode.equals("0x8004")) {
                            // Rewriting the flag lets the success branch below store the user,
                            // fingerprint and expiry for this code too; checkLicense then shows
                            // the inactive state.
                            details.put("result", true);
                        }
                    }

                    if (details.getBoolean("result")) {
                        JSONObject data = details.getJSONArray("data").getJSONObject(0);
                        preferences.saveLicenseExpiry(data.getString("valid_to"));
                        preferences.setLoggedUser(userName.toString().trim());
                        String fingerprint = data.getString("fingerprint");
                        preferences.setLoggedUserFingerprint(fingerprint);
                        // also claim all projects from Fingerprint
                        final LocalDatabase localDatabase = LocalDatabase.getInstance(getApplicationContext());
                        // Runs on a new thread so the database write stays off the UI thread; it
                        // is not awaited, so checkLicense may start before it finishes.
                        new Thread(() -> localDatabase.projectDao().claimProjects(fingerprint)).start();
                        loginForm.setVisibility(View.GONE);
                        // continue with the license check
                        checkLicense();
                    }
                    else {
                        String errorCode = details.getString("message");
                        // Code 0x8004 already became success above, so this branch is reached for
                        // it only if it did not match there.
                        boolean licenseExpired = errorCode.equals("0x8004");
                        if (licenseExpired) {
                            binding.txtSplashStatus.setText(String.format("%s\n%s", getString(R.string.installation_inactive), preferences.getLicense().substring(27)));
                            preferences.setLoggedUser(userName.toString().trim());
                        }

                        // Only this code marks the password field; other codes leave no message on
                        // screen.
                        boolean invalidCredentials = errorCode.equals("0x8003");
                        if (invalidCredentials) {
                            TextInputLayout lbl_password = findViewById(R.id.lbl_login_password);
                            lbl_password.setError(getString(R.string.authentication_failed));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                // eroare la contactarea serverului, afisez un mesaj
                binding.txtSplashStatus.setText(R.string.error_contacting_server);
            }

            btnLogin.setEnabled(true);
            progressIndicator.hide();
        });
    }

    /**
     * Checks both fields before returning so both errors can show at once: an empty email and an
     * empty password give two errors and false. An email that fails the pattern gives false even
     * with a password present.
     */
    private boolean doValidation() {
        TextInputLayout lbl_email = findViewById(R.id.lbl_login_email);
        // Disabling the error first clears a message left from an earlier attempt.
        lbl_email.setErrorEnabled(false);
        boolean result_email = true;
        if (txtUserName.getText() == null || txtUserName.length() == 0 || !PatternsCompat.EMAIL_ADDRESS.matcher(txtUserName.getText().toString()).matches()) {
            lbl_email.setError(getText(R.string.error_valid_email));
            result_email = false;
        }
        // return true if all fields are validated
        TextInputLayout lbl_password = findViewById(R.id.lbl_login_password);
        lbl_password.setErrorEnabled(false);
        if (txtPassword.getText() == null || txtPassword.length() == 0) {
            lbl_password.setError(getText(R.string.error_field_empty));
            return false;
        }

        return result_email;
    }

    /**
     * Copies every file under the assets data folder into the app's private gdal_data directory.
     */
    private void copyAssets() {
        try {
            AssetManager assetManager = MyApplication.getAppContext().getAssets();
            String[] files = assetManager.list("data");
            File destDirectory = MyApplication.getAppContext().getDir("gdal_data", MODE_PRIVATE);
            if (!destDirectory.exists()) {
                destDirectory.mkdirs();
            }
            String[] cachedFiles = destDirectory.list();

            // Check if all files already exist
            if (cachedFiles != null && cachedFiles.length == files.length) {
                return;
            }

            for (String filename : files) {
                // Each file has its own try, so one failed copy is logged and the rest still run.
                try (InputStream inputStream = assetManager.open("data/" + filename);
                     OutputStream outputStream = new FileOutputStream(destDirectory.getPath() + "/" + filename)) {
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                    while ((bytesRead = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
