/*
 * Shows the app's log text on a screen with a back arrow and a clear button; clearing empties both
 * the stored logs and the text shown.
 */
package ro.cyratia.surveyor.ui.userland;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;

import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.tools.GeneralTools;

public class DebugActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);

        MaterialToolbar toolbar =  findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());

        // Read once when the screen opens, so lines logged later appear only after it is reopened.
        String errorLog = GeneralTools.getLogFile();
        MaterialTextView txtErrorLog = findViewById(R.id.txt_error_log);

        FloatingActionButton btnClear = findViewById(R.id.btn_clear);
        btnClear.setOnClickListener(view -> {
            GeneralTools.clearLogs();
            txtErrorLog.setText("");
        });

        txtErrorLog.setText(errorLog);
    }
}
