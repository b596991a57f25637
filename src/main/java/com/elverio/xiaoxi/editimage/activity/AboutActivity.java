/*
 * Shows the about screen: onCreate inflates the layout, turns the toolbar into the support action
 * bar with its title, colours and up arrow, and puts an AboutFragment into the about_frame
 * container. Taps on the toolbar's navigation icon go to onBackPressed. After the default back
 * handling, onBackPressed registers a one-shot layout listener on the decor view, which tints the
 * status bar backdrop on the next layout pass.
 */
package com.elverio.xiaoxi.editimage.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.elverio.xiaoxi.R;

import androidx.core.content.res.ResourcesCompat;

public class AboutActivity extends AppCompatActivity {

    private Toolbar toolbar;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so the tint waits for the decor view's next layout
        // instead of being applied at once.
        applyStatusBarOnLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        toolbar = findViewById(R.id.toolbar);
        setupToolbar();

        // A new AboutFragment is placed on every onCreate, including after recreation, and replace
        // swaps out any fragment already restored into the container.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.about_frame, new AboutFragment())
                .commit();
    }

    private void applyStatusBarColor() {
        // The status bar backdrop is a framework view looked up by name at runtime. A window that
        // draws no status bar (no top inset) has no such view.
        int statusBarBg = getResources().getIdentifier("statusBarBackground", "id", "android");
        View statusBarView = getWindow().findViewById(statusBarBg);
        if (statusBarView != null)
            statusBarView.setBackgroundResource(R.drawable.status_color);
    }

    protected void setupToolbar() {
        setSupportActionBar(toolbar);
        // The navigation icon uses the same path as the system back key, so it also gets the
        // deferred status bar tint.
        toolbar.setNavigationOnClickListener(AboutActivity.this::onNavigateBack);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_color, null));
        toolbar.setTitle(getString(R.string.about_xiaoxi));
        AboutActivity.this.toolbar.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.settings_toolbar_color, null));
        configureActionBar();
    }

    private void configureActionBar() {
        // The action bar is only present once setSupportActionBar has run, which setupToolbar does
        // just before this call.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigate_black);
        }
    }

    private void onNavigateBack(View view) {
        onBackPressed();
    }

    // Re-apply the status bar background once the decor view has been laid out again
    private void applyStatusBarOnLayout() {
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                applyStatusBarColor();
                // Removing itself inside the callback keeps the listener to a single run; left
                // attached, every later layout of the decor view would repeat the lookup and tint.
                getWindow().getDecorView().removeOnLayoutChangeListener(this);
            }
        });
    }
}
