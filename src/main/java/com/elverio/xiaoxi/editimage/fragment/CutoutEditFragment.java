/*
 * Lets the user erase parts of the main bitmap in a drawing view and then commits the result back
 * to the activity. enterCutoutMode hands the main bitmap to the cutout view, shows it over a
 * checkerboard and flips the panel forward. The tab bar then switches the view's action between
 * zoom, auto clear and manual clear, or triggers undo and redo. startCutoutTask snapshots the
 * cutout view on the activity's executor and posts back to the main thread, where saveAndFinish
 * installs the snapshot as a PNG main bitmap. restoreEditorUi then undoes what enterCutoutMode
 * changed.
 */
package com.elverio.xiaoxi.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.view.DrawView;
import com.google.android.material.tabs.TabLayout;
import com.warkiz.widget.IndicatorSeekBar;

import widget.checkerboard.CheckerboardDrawable;

import utils.ViewCaptureUtils;

import androidx.core.content.ContextCompat;

import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

public class CutoutEditFragment extends EditBaseFragment {

    /**
     * Panel holding the stroke width bar; only the manual clear tab (position 2) makes it visible,
     * and every other tab hides it.
     */
    private LinearLayout manualClearSettings;
    private View rootView;
    /**
     * Holds the main bitmap from enterCutoutMode until runCutout replaces it with a snapshot. It
     * is written on the executor thread and read on the main thread, only after the handler post
     * in postResultToMain.
     */
    private Bitmap cutoutBitmap;
    private TabLayout cutoutTabs;
    private View backButton;

    public static CutoutEditFragment newInstance() {
        return new CutoutEditFragment();
    }

    /**
     * Runs on the executor thread, so the capture does not block the UI; the commit that touches
     * views is handed to the main thread afterwards.
     */
    private void runCutout() {
        cutoutBitmap = ViewCaptureUtils.captureView(editor.cutoutView);
        postResultToMain();
    }

    /**
     * The unused View parameter lets this serve as the back button's click listener through a
     * method reference.
     */
    private void hideSettingsLayout(View v) {
        manualClearSettings.setVisibility(View.GONE);
    }

    /**
     * PNG is chosen because it keeps an alpha channel, which JPEG would drop.
     */
    private void saveAndFinish() {
        editActivity.changeMainBitmap(cutoutBitmap, true);
        editActivity.setCompressFormat(Bitmap.CompressFormat.PNG);
        restoreEditorUi();
    }

    // 应用缩放设置
    private void applyZoomSettings() {
        // Turns pan, zoom and double tap back on after disableZoom switched them off, with at most
        // 2x zoom and no overscroll.
        editor.gestureFrameLayout.getController().getSettings().setMaxZoom(2f).setDoubleTapZoom(-1f).setPanEnabled(true).setZoomEnabled(true).setDoubleTapEnabled(true)
                .setOverscrollDistance(0.0f, 0.0f).setOverzoomFactor(2f);
    }

    public void startCutoutTask() {
        editActivity.executor.submit(() -> runCutout());
    }

    /**
     * Reverses enterCutoutMode: mode returns to 0, the main image and buttons come back and the
     * cutout views are hidden. showPrevious pairs with the showNext in enterCutoutMode, so the two
     * calls must stay balanced.
     */
    public void restoreEditorUi() {
        editActivity.mode = 0;
        editor.viewPager.setCurrentItem(0);
        editor.imageViewTouch.setVisibility(View.VISIBLE);
        editor.selectFromAlbum.setVisibility(View.VISIBLE);
        editor.moreOption.setVisibility(View.VISIBLE);
        editor.saveBtn.setVisibility(View.VISIBLE);
        editor.backBtn.setImageDrawable(ContextCompat.getDrawable(editActivity, R.drawable.ic_back_white));
        editor.cutoutView.setVisibility(View.GONE);
        editor.gestureFrameLayout.setVisibility(View.GONE);
        editor.viewFlipper.showPrevious();
    }

    private void setupTabListener() {
        // Selected and reselected run the same dispatch. TabLayout calls onTabSelected only when
        // the selection changes, so without the reselect handler a second tap on undo or redo
        // would do nothing.
        cutoutTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getIcon() != null) {
                    tab.getIcon().setColorFilter(ContextCompat.getColor(editActivity, R.color.md_green_A700), PorterDuff.Mode.SRC_IN);
                }
                // Positions follow the addTab order in setupTabs: 0 zoom, 1 auto clear, 2 manual
                // clear, 3 undo, 4 redo. Any other position only tints the icon.
                int pos = tab.getPosition();
                if (pos == 0) {
                    // 缩放模式
                    editor.cutoutView.setAction(DrawView.DrawViewAction.ZOOM);
                    applyZoomSettings();
                    manualClearSettings.setVisibility(View.GONE);
                } else if (pos == 1) {
                    editor.cutoutView.setAction(DrawView.DrawViewAction.AUTO_CLEAR);
                    disableZoom();
                    manualClearSettings.setVisibility(View.GONE);
                } else if (pos == 2) {
                    editor.cutoutView.setAction(DrawView.DrawViewAction.MANUAL_CLEAR);
                    disableZoom();
                    manualClearSettings.setVisibility(View.VISIBLE);
                } else if (pos == 3) {
                    // Undo and redo leave the current drawing action as it was, so the user keeps
                    // the tool they last picked.
                    undoDrawing();
                    manualClearSettings.setVisibility(View.GONE);
                } else if (pos == 4) {
                    redoDrawing();
                    manualClearSettings.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getIcon() != null) {
                    // Opaque white restores the unselected icon.
                    tab.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getIcon() != null) {
                    tab.getIcon().setColorFilter(ContextCompat.getColor(editActivity, R.color.md_green_A700), PorterDuff.Mode.SRC_IN);
                }
                // Same mapping as onTabSelected; tapping undo three times in a row undoes three
                // steps.
                int pos = tab.getPosition();
                if (pos == 0) {
                    editor.cutoutView.setAction(DrawView.DrawViewAction.ZOOM);
                    applyZoomSettings();
                    manualClearSettings.setVisibility(View.GONE);
                } else if (pos == 1) {
                    editor.cutoutView.setAction(DrawView.DrawViewAction.AUTO_CLEAR);
                    disableZoom();
                    manualClearSettings.setVisibility(View.GONE);
                } else if (pos == 2) {
                    editor.cutoutView.setAction(DrawView.DrawViewAction.MANUAL_CLEAR);
                    disableZoom();
                    manualClearSettings.setVisibility(View.VISIBLE);
                } else if (pos == 3) {
                    undoDrawing();
                    manualClearSettings.setVisibility(View.GONE);
                } else if (pos == 4) {
                    redoDrawing();
                    manualClearSettings.setVisibility(View.GONE);
                }
            }
        });
    }

    // 禁用缩放
    private void disableZoom() {
        // Leaves max zoom and the other limits as applyZoomSettings set them and only switches
        // gestures off, so the gesture frame stops panning and zooming while a clearing tool is
        // active.
        editor.gestureFrameLayout.getController()
                .getSettings()
                .setPanEnabled(false)
                .setZoomEnabled(false)
                .setDoubleTapEnabled(false);
    }

    /**
     * The order of the five addTab calls defines the positions the listener switches on;
     * reordering them changes which action each icon triggers.
     */
    private void setupTabs() {
        cutoutTabs = rootView.findViewById(R.id.cutout_tab);
        cutoutTabs.addTab(cutoutTabs.newTab()
                .setIcon(R.drawable.ic_expand_white));
        cutoutTabs.addTab(cutoutTabs.newTab()
                .setIcon(R.drawable.ic_auto_white));
        cutoutTabs.addTab(cutoutTabs.newTab()
                .setIcon(R.drawable.ic_manual_white));
        cutoutTabs.addTab(cutoutTabs.newTab()
                .setIcon(R.drawable.ic_reply_white));
        cutoutTabs.addTab(cutoutTabs.newTab()
                .setIcon(R.drawable.ic_forward_white));
        setupTabListener();
    }

    public void enterCutoutMode() {
        // Cleared background areas show the checkerboard. cutoutBitmap starts as the main bitmap
        // until a cutout snapshot replaces it.
        editActivity.mode = 15;
        // The same bitmap object goes to the hidden image view and to the cutout view, so no copy
        // is made on entry.
        cutoutBitmap = editActivity.getMainBitmap();
        editor.imageViewTouch.setImageBitmap(cutoutBitmap);
        editor.imageViewTouch.setVisibility(View.GONE);
        editor.gestureFrameLayout.setVisibility(View.VISIBLE);
        editor.cutoutView.setVisibility(View.VISIBLE);
        editor.frameLayout.setBackground(CheckerboardDrawable.create());
        editor.cutoutView.setDrawingCacheEnabled(true);
        editor.cutoutView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        editor.cutoutView.setBitmap(cutoutBitmap);
        editor.viewFlipper.showNext();
    }

        private void redoDrawing() {
            editor.cutoutView.redo();
     }
    private void postResultToMain() {
        // Views may only be changed on the main thread, and this runs on the executor thread, so
        // the commit is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(() -> saveAndFinish());
    }
    private void undoDrawing() {
            editor.cutoutView.undo();
     }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView is set in onCreateView, which runs before this callback.
        IndicatorSeekBar strokeSeekBar = rootView.findViewById(R.id.stroke_seekbar);
        // Width range is 0 to 150 and starts at 50. It is applied once here, then only in onStopTrackingTouch, not
        // on every change in onSeeking.
        strokeSeekBar.setMax(150);
        strokeSeekBar.setProgress(50);
        // Applies the starting width of 50 once, so the first strokes use it before the bar is
        // ever touched.
        editor.cutoutView.setStrokeWidth(strokeSeekBar.getProgress());
        strokeSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {

            @Override
            public void onSeeking(SeekParams seekParams) {
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                editor.cutoutView.setStrokeWidth(seekBar.getProgress());
            }
        });
        editor.loadingModal.setVisibility(View.INVISIBLE);
        // The loading overlay starts invisible and is passed to the cutout view, which receives a
        // reference to it.
        editor.cutoutView.setLoadingModal(editor.loadingModal);
        manualClearSettings = rootView.findViewById(R.id.manual_clear_settings_layout);
        backButton = rootView.findViewById(R.id.back_to_main);
        setupTabs();
        // The back button only hides the settings panel; it does not leave cutout mode.
        backButton.setOnClickListener(this::hideSettingsLayout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout parameters from the container are not applied
        // to the root view.
        rootView = inflater.inflate(R.layout.fragment_cutout, null);
        return rootView;
    }
}
