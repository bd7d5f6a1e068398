package ro.cyratia.surveyor.ui.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ro.cyratia.surveyor.databinding.ActivityWebViewBinding;

/**
 * Shows the html document passed in the "data" extra, such as a control point report. The
 * toolbar's navigation button closes the screen.
 */
public class WebViewActivity extends AppCompatActivity {
    private ActivityWebViewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.toolbar.setNavigationOnClickListener(view -> finish());

        String data = getIntent().getStringExtra("data");
        // loadDataWithBaseURL takes the text as is. loadData would need '#' and '%' escaped, and
        // the reports hold percentages.
        binding.webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }
}
