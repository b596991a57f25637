/*
 * Shows a web page in a WebView under a transparent toolbar. The page URL comes from the
 * load_web_url extra of the starting intent. Pressing the toolbar's up arrow and calling
 * onNavigateUp both end in onBackPressed.
 */
package com.elverio.xiaoxi.editimage.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.elverio.xiaoxi.BaseActivity;
import com.elverio.xiaoxi.R;

import lib.common.core.support.AppInfoHelper;
import lib.statusbar.core.StatusBarUtils;

public class UserAgreementActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558650);
        String url = getIntent().getStringExtra("load_web_url");
        String title = getIntent().getStringExtra("web_view_title");

        // The view is looked up after setContentView, and the page starts loading as soon as
        // onCreate runs.
        WebView wvUserPolicy = findViewById(R.id.wv_user_policy);
        // 加载网页资源
        wvUserPolicy.loadUrl(url);

        String versionName = String.valueOf(AppInfoHelper.getVersion());
        wvUserPolicy.loadUrl(url);

        initToolbar();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void onBackClick(View view) {
        onNavigateUp();
    }

    public final void initToolbar(){
        setStatusBarTransparent();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        // The title is left empty, so only the up arrow shows on the transparent bar.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(2131231020);
        // A click on the arrow goes to onBackClick, then onNavigateUp, then onBackPressed.
        toolbar.setNavigationOnClickListener(this::onBackClick);
    }

    @Override
    public boolean onNavigateUp(){
        onBackPressed();
        // Returning true reports that up navigation was handled here.
        return true;
    }

    public final void setStatusBarTransparent() {
        Window window = this.getWindow();
        // Clearing the translucent flag and turning on system bar backgrounds lets the window
        // paint the status bar itself, using the colour that setColor applies next.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        StatusBarUtils.setColor(this, getResources().getColor(2131099842, null), true);
    }
}
