/*
 * Shows a web page in a WebView under a transparent toolbar, taking the page URL from the
 * launching intent's "load_web_url" extra. onCreate inflates the layout, loads the page, then
 * calls initToolbar, which colors the status bar before installing the toolbar as the action bar.
 * The toolbar's back arrow goes through onNavigateUp to onBackPressed.
 */
package com.elverio.xiaoxi.editimage.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.elverio.xiaoxi.BaseActivity;
import com.elverio.xiaoxi.R;
import com.blankj.utilcode.util.ScreenUtils;

import statusbar.StatusBarUtils;

public class UserAgreementActivity extends BaseActivity {

    public String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_layout);
        WebView webView = findViewById(R.id.webview);
        String path = getIntent().getStringExtra("load_web_url");
        title = getIntent().getStringExtra("web_view_title");
        webView.loadUrl(path);
        title = ScreenUtils.getScreenWidth() + "";
        webView.loadUrl(path);
        // Must run after setContentView, because initToolbar looks up R.id.toolbar in the inflated
        // layout.
        initToolbar();
    }

    @Override
    public boolean onNavigateUp() {
        onBackPressed();
        // Returning true reports the up navigation as handled.
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    /***
     * 状态栏颜色
     */
    public final void setupStatusBar() {
        final Window window = getWindow();
        // Clearing the translucent flag and drawing system bar backgrounds lets the window paint
        // the status bar color set on the next lines.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.list_back,null),true);
    }
    /**
     * 初始化标题栏
     */
    public final void initToolbar() {
        setupStatusBar();
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        mToolbar.setTitle("");
        // getSupportActionBar below returns the bar for this toolbar only after this call.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigate_black);
        mToolbar.setNavigationOnClickListener((v -> navigateBack(v)));
    }

    private void navigateBack(View v) {
        onNavigateUp();
    }



}
