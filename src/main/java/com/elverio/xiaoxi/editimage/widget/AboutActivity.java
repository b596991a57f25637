/*
 * Shows the app's about screen: onCreate inflates the layout, turns the toolbar into the support
 * action bar with a back arrow and places an AboutFragment into the container through a fragment
 * transaction. The toolbar's navigation click goes to onBackPressed, which runs the default back
 * handling and then registers a one-shot layout listener on the window's decor view. On the next
 * layout pass that listener repaints the system status bar background view with the about drawable
 * and removes itself.
 */
package com.elverio.xiaoxi.editimage.widget;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.fragment.AboutFragment;

import java.util.ArrayList;

/**
 * 关于界面
 */
public class AboutActivity extends AppCompatActivity
{
    /**
     * Assigned in onCreate before initToolbar runs, since initToolbar uses it without a null
     * check.
     */
    public Toolbar toolbar;

    private ArrayList arrayList = new ArrayList();

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        toolbar = findViewById(R.id.toolbar);
        // Must follow the findViewById call above, otherwise setSupportActionBar and the listener
        // setup would receive a null toolbar.
        initToolbar();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container, so a recreated activity ends up
        // with one AboutFragment in it.
        transaction.replace(R.id.about_fragment_container,
                new AboutFragment());
        transaction.commit();
    }

    public void initToolbar ()
    {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));
        toolbar.setTitleTextColor(getResources().getColor(R.color.black,
                null));
        toolbar.setTitle("关于小曦美图");
        toolbar.setBackground(ResourcesCompat.getDrawable(getResources(),
                R.color.transparent,
                null));
        configureActionBar();
    }

    public final void configureActionBar ()
    {
        // getSupportActionBar can return null, so the home-as-up settings are applied only when an
        // action bar exists.
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp);
        }
    }

    private void onNavigationClick (View v)
    {
        onBackPressed();
    }

    @Override
    public void onBackPressed ()
    {
        super.onBackPressed();
        // The listener does nothing until the decor view lays out again, so the status bar change
        // happens on a later layout pass.
        addStatusBarLayoutListener();
    }

    public final void setStatusBarBackground ()
    {
        // Get the status bar view by its resource ID
        int statusBarId = getResources().getIdentifier("statusBarBackground", "id", "android");
        // The status bar view's id is not a public constant, so it is resolved by name from the
        // android package at runtime.
        View statusBarView = getWindow().findViewById(statusBarId);

        // Set the background resource of the status bar
        statusBarView.setBackgroundResource(R.drawable.background_about);
    }

    public final void addStatusBarLayoutListener() {
        // 为 DecorView 注册 OnLayoutChangeListener
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 当 DecorView 布局完成后，调用应用状态栏更改的方法
                applyStatusBarOnLayout(AboutActivity.this);

                // 移除监听器，避免多次调用
                getWindow().getDecorView().removeOnLayoutChangeListener(this);
            }
        });
    }

    /**
     * Static entry point used by the layout listener to reach the activity's status bar method.
     */
    public static void applyStatusBarOnLayout(AboutActivity activity) {
        activity.setStatusBarBackground();
    }
}
