/*
 * Shows one web page under an app bar with a back button, taking both the title and the address
 * from the starting intent's extras.
 */
package com.prilano.ui.reuse.activity;

import android.os.Bundle;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.ilovelibrary.v3.patch1.siec.databinding.ActivityWebViewBinding;
import com.prilano.utils.Constant;

public class WebViewActivity extends AppCompatActivity implements Constant {
    private ActivityWebViewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // This is null if the intent carries no extras, and the getString calls below then throw
        // NullPointerException.
        Bundle bundle = getIntent().getExtras();

        binding.appbarBack.backBtn.setOnClickListener(v -> finish());
        binding.appbarBack.titleAppbar.setText(bundle.getString("KEY_BUNDLE_TITLE"));
        binding.appbarBack.titleAppbar.setSelected(true);

        // A plain WebViewClient keeps pages the user opens from links inside this WebView instead
        // of handing them to another app.
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.loadUrl(bundle.getString("KEY_BUNDLE_URL"));
    }
}
