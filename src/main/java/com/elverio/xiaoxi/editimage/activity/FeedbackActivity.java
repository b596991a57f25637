/*
 * Shows a web feedback page in a WebView under a white status bar. onCreate inflates the binding
 * and sets the window flags and bar colour, then calls initWebView to configure and load the page.
 * onDestroy tears the WebView down.
 */
package com.elverio.xiaoxi.editimage.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.binding.ActivityFeedbackBinding;
import statusbar.StatusBarUtils;

import com.elverio.xiaoxi.BaseActivity;

public class FeedbackActivity extends BaseActivity {
    public ActivityFeedbackBinding binding;
    public Window window;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFeedbackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        window = getWindow();
        // Clearing the translucent flag and adding the bar-background flag lets the window paint
        // its own status bar colour, which the next call sets to white.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        StatusBarUtils.setColor(this, Color.WHITE, true);
        initWebView();
    }

    @Override
    public boolean onNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        binding.webView.destroy();
        super.onDestroy();
    }

    public final void initWebView() {
        binding.webView.getRootView().setBackgroundColor(Color.WHITE);

        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                // Loading the URL in the same view and returning true keeps every link navigation
                // inside this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

        };
        binding.webView.setWebViewClient(webViewClient);
        binding.webView.loadUrl("https://support.qq.com/products/YOUR_PRODUCT_ID");
    }
}
