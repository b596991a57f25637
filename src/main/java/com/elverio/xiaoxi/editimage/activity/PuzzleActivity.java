/*
 * Builds a photo collage: up to nine photos from the launching Intent fill a template layout in
 * puzzleView, where the user changes ratio, template, per-piece rotation and flips, corner radius,
 * spacing and background before saving. onCreate reads the Intent, starts a worker thread that
 * decodes the photos, then builds the views. The worker returns its bitmaps through runOnUiThread
 * and puzzleView.post. The ratio tab bar shows while no piece is selected and the edit tab bar
 * while one is, with mode choosing what degreeSeekBar changes. Picker callbacks decode on their
 * own threads and reach the view through the static accessors.
 */
package com.elverio.xiaoxi.editimage.activity;

import app.editor.widgets.GradientPopup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.puzzle.DegreeSeekBar;
import com.elverio.xiaoxi.editimage.puzzle.PuzzlePiece;
import com.elverio.xiaoxi.editimage.puzzle.PuzzleView;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adapter.PuzzleTemplateAdapter;
import export.PuzzleSaver;
import layouts.PuzzleUtils;
import ratio.RatioItem;

import utils.PictureImageEngine;
import util.CropOptionsFactory;
import app.imageedit.ImageCompressEngine;
import app.imageedit.ContextAliveUtils;
import app.imageedit.LanguageUtils;
import app.imageedit.StorageUtils;
import app.imageedit.SaveListener;

/**
 * PuzzleActivity
 * 拼图页面：将选中的图片按模板拼接，可调整比例、旋转、翻转、圆角、间距和背景，保存后进入图片编辑页面。
 */
public class PuzzleActivity extends AppCompatActivity implements View.OnClickListener, PuzzleTemplateAdapter.OnLayoutChangedListener, GradientPopup.GradientListener {
    /**
     * 启动拼图时记录的来源Activity的class的弱引用。
     */
    public static WeakReference callerClassRef = null;
    /**
     * Display pixel size read in readIntent. screenWidth is the width used by the ratio resizes,
     * and half of each dimension sizes the file fallback in loadBitmap.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    public ArrayList<Uri> photoUris = null;                  // 用户传过来的Uri list，为用户选择的图片的路径列表。
    /**
     * Filled on the worker thread in loadPhotos, in the same order as photoUris, while the UI
     * thread may read it (a template picked meanwhile), hence a copy-on-write list.
     */
    public List<Bitmap> photoBitmaps = new CopyOnWriteArrayList<>();  // 存储由photoUris生成的位图列表，Uri转Bitmap.
    /**
     * Number of photos placed: the Intent's list size, capped at 9 in readIntent. loadPhotos, the
     * first layout and the template list all use it rather than photoUris.size().
     */
    public int photoCount = 0;
    /**
     * Which value degreeSeekBar edits: 0 is piece padding, 1 is corner radius, 2 is rotation of
     * the selected piece, and -1 is none, in which case onScroll ignores the bar.
     */
    public int mode;
    public int rippleTintColor = Color.GREEN; // 水波纹着色的初始颜色.
    public int marbleTintColor = Color.YELLOW;// 大理石着色的初始颜色.
    public ProgressBar progressBar;
    public String saveDir;//保存目录
    public String sourceActivity;
    public SharedPreferences preferences;
    public int tabIndex = 0;
    /**
     * for bottom layout.
     */
    public FloatingActionButton fabButton;
    public LinearLayout bottomLayout;
    /**
     * for ratio layout.
     */
    public static final List<RatioItem> ratioList = new ArrayList<>();
    public TabLayout ratioTabLayout;
    /**
     * for PuzzleView.
     */
    public TabLayout bottomTabLayout;
    public DegreeSeekBar degreeSeekBar;
    /**
     * for template layout.
     */
    public RecyclerView templateRecyclerView;
    public PuzzleTemplateAdapter templateAdapter;
    /**
     * for puzzle.
     */
    public PuzzleSaver puzzleSaver;
    public RelativeLayout wrapperView;
    public PuzzleView puzzleView;
    public GradientPopup gradientPopup;
    /**
     * Written by PhotoPickCallback and PhotoSelectCallback on their worker threads through
     * setPuzzleBitmap, then read on the UI thread by ShowPhotoTask after the runOnUiThread hop.
     */
    public Bitmap puzzleBitmap; // Bitmap的位图
    /*我们一般会使用 ** ArrayList<String> ** 来存储由字符串组成的动态数组，但是有时需要存取整型的动态数组，由于ArrayList支持的类型为 一切Object的引用类型，所以不能使用int型，所以我们采用Integer来将int类型转化为Integer类型。*/
    public final ArrayList pieceCache = new ArrayList<>();
    /**
     * Parallel to photoBitmaps, with one angle per piece, indexed by selectedIndex. The seek bar
     * keeps it within -360..360. Filled on the loading thread like photoBitmaps.
     */
    public final List<Integer> pieceDegrees = new CopyOnWriteArrayList<>(); // 每个拼图块的旋转角度
    public int selectedIndex = -1; // 当前选中拼图块的下标，-1为未选中

    /**
     * 启动拼图（调用）
     * photoUris: 图片列表
     * saveDir: 保存目录
     * reqCode: 请求码
     * sourceActivity: 来源标识，用于区分哪个页面使用了拼图。
     * isMain: 为true时记录来源Activity的class
     */
    public static void start(Activity activity, ArrayList photoUris, String saveDir, int reqCode, String sourceActivity, boolean isMain) {
        // Drops the caller class recorded by an earlier launch, so a launch with isMain false
        // leaves no stale class behind.
        if (PuzzleActivity.callerClassRef != null) {
            PuzzleActivity.callerClassRef.clear();
            PuzzleActivity.callerClassRef = null;
        }
        final Intent intent = new Intent(activity, PuzzleActivity.class);
        intent.putExtra("keyOfPuzzleFilesTypeIsPhoto", true);
        intent.putParcelableArrayListExtra("keyOfPuzzleFiles", photoUris);
        intent.putExtra("keyOfPuzzleSaveDir", saveDir);
        intent.putExtra("keyOfPuzzleActivity", sourceActivity);
        if (isMain) {
            // Only the caller's class is held, and weakly, not the calling Activity itself.
            PuzzleActivity.callerClassRef = new WeakReference(activity.getClass());
        }
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * These static accessors let the picker callback classes and their tasks reach this activity's
     * view, decoded bitmap and decoder.
     */
    public static PuzzleView getPuzzleView(PuzzleActivity activity) {
        return activity.puzzleView;
    }

    public static Bitmap getPuzzleBitmap(PuzzleActivity activity) {
        return activity.puzzleBitmap;
    }

    public static void setPuzzleBitmap(PuzzleActivity activity, Bitmap bitmap) {
        activity.puzzleBitmap = bitmap;
    }

    public static Bitmap decodeBitmap(PuzzleActivity activity, String path, Uri uri) {
        return activity.loadBitmap(path, uri);
    }

    private void refreshPuzzle() {
        applyBitmaps();
    }

    /**
     * Posting through puzzleView runs the refresh on the UI thread once the view is attached,
     * after any work already queued there.
     */
    private void postRefreshPuzzle() {
        puzzleView.post(() -> refreshPuzzle());
    }

    /**
     * Runs on the thread started in readIntent. Each pass appends one bitmap and one zero angle,
     * so photoBitmaps and pieceDegrees keep the same length and index i of both refers to photo i.
     * A photo that loadBitmap cannot decode is appended as null.
     */
    private void loadPhotos() {
        for (int i = 0; i < this.photoCount; i++) {
            // Photos from a source whose tag contains main_activity go through loadBitmap, which
            // tries the content Uri first. Others are read from the Uri's path by ImageUtils.
            Bitmap bitmap = this.sourceActivity.contains("main_activity")
                    ? loadBitmap(this.photoUris.get(i).getPath(), this.photoUris.get(i))
                    : ImageUtils.getBitmap(this.photoUris.get(i).getPath());
            this.photoBitmaps.add(bitmap);
            this.pieceDegrees.add(0);
        }
        // runOnUiThread from this worker queues a message on the main thread, which runs only
        // after onCreate returns. By then initViews has assigned puzzleView, even if decoding
        // finished early.
        runOnUiThread(() -> postRefreshPuzzle());
    }

    /**
     * Listener for selections in puzzleView. A null piece means the selection was cleared: the
     * ratio bar returns and mode is reset, so later seek bar scrolls do nothing.
     */
    private void onPieceSelected(PuzzlePiece piece, int selectedIndex) {
        if (piece == null) {//未选中拼图块时，隐藏bottomTabLayout，显示比例栏
            this.bottomTabLayout.setVisibility(View.GONE);
            this.ratioTabLayout.setVisibility(View.VISIBLE);
            this.degreeSeekBar.setVisibility(View.GONE);
            this.selectedIndex = -1;
            this.mode = -1;
            return;
        }
        // Moving to another piece closes the seek bar and clears mode, so a scroll meant for the
        // previous piece's setting cannot rotate or restyle the new one. Reselecting the same
        // piece keeps the bar open.
        if (this.selectedIndex != selectedIndex) {
            this.mode = -1;
            this.degreeSeekBar.setVisibility(View.GONE);
        }
        this.bottomTabLayout.setVisibility(View.VISIBLE);
        this.ratioTabLayout.setVisibility(View.GONE);
        this.selectedIndex = selectedIndex;
    }

    /**
     * Called by the template adapter when a template is tapped. The new layout gets the same
     * bitmaps again, then resetPieces zeroes every stored angle and brings back the ratio bar.
     */
    @Override
    public void onLayoutChanged(int themeType, int themeIndex) {
        puzzleView.setPuzzleLayout(PuzzleUtils.getPuzzleLayout(themeType, photoCount, themeIndex));
        applyBitmaps();
        resetPieces();
    }

    /**
     * 重置工具。初始化。
     */
    public final void resetPieces() {
        bottomTabLayout.setVisibility(View.GONE);
        ratioTabLayout.setVisibility(View.VISIBLE);
        degreeSeekBar.setVisibility(View.GONE);
        selectedIndex = -1;
        // A remove and an insert at the same index replace the value in place, so the list keeps
        // its size and order. With three pieces at 90, 0 and 45, it ends as 0, 0 and 0.
        for (int i = 0; i < pieceDegrees.size(); i++) {
            pieceDegrees.remove(i);
            pieceDegrees.add(i, 0);//角度旋转初始状态值
        }
    }

    /**
     * Puts the seek bar into the given mode with a range and a start value. nowPos is cut to an
     * int, so a padding of 10.7 starts the bar at 10.
     */
    public final void showSeekBar(int mode, int min, int max, float nowPos) {
        this.mode = mode;
        degreeSeekBar.setVisibility(View.VISIBLE);
        degreeSeekBar.setDegreeRange(min, max);
        degreeSeekBar.setCurrentDegrees((int) nowPos);
    }

    /**
     * 按比例调整拼图view及其容器的尺寸
     */
    private void layoutViews(int x, int y) {
        // The view and its wrapper get the same size: screenWidth wide and y/x times that high.
        resizeView(puzzleView, screenWidth, x, y);
        resizeView(wrapperView, screenWidth, x, y);
    }

    /**
     * runLayoutViews hops to the UI thread and then posts through puzzleView, so the resize runs
     * as a later message rather than inside the tab callback.
     */
    private void postLayoutViews(int x, int y) {
        puzzleView.post(() -> layoutViews(x, y));
    }

    public final void runLayoutViews(int x, int y) {
        runOnUiThread(() -> postLayoutViews(x, y));
    }

    public final void setupBottomTabListener() {
        bottomTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions match the icon order added in initBottomBar: replace, rotate, mirror,
                // flip, corner, spacing, color, image background, gradient.
                if (tab.getPosition() == 0)
                    pickReplacementPhoto();
                else if (tab.getPosition() == 1) {
                    // The first tap on rotate opens the seek bar in mode 2. Further taps while
                    // mode is 2 act as quick-rotate buttons.
                    if (mode == 2) {
                        // An angle off a multiple of 90 is undone back to 0: for example, 30
                        // rotates by -30 and 0 is stored. Java's % keeps the sign, so -30 also
                        // counts as off while -90 does not.
                        if (pieceDegrees.get(selectedIndex) % 90 != 0) {//如果改变的角度处于偏移角度，则初始化
                            puzzleView.rotate(-pieceDegrees.get(selectedIndex));
                            pieceDegrees.remove(selectedIndex);
                            pieceDegrees.add(selectedIndex, 0);
                            degreeSeekBar.setCurrentDegrees(0);
                        } else {//如果改变的角度处于正常角度，+90
                            puzzleView.rotate(90);
                            // Otherwise the piece turns another 90 and a full turn wraps to 0: 270
                            // becomes 360 and is stored as 0, while -90 becomes 0 directly.
                            int newDegrees = pieceDegrees.get(selectedIndex) + 90;
                            if (newDegrees == 360 || newDegrees == -360) {
                                newDegrees = 0;
                            }
                            pieceDegrees.remove(selectedIndex);
                            pieceDegrees.add(selectedIndex, newDegrees);
                            degreeSeekBar.setCurrentDegrees(pieceDegrees.get(selectedIndex));
                        }
                        return;
                    }
                    // Opens the rotation bar at the stored angle of the piece at selectedIndex,
                    // within -360..360.
                    showSeekBar(2, -360, 360, pieceDegrees.get(selectedIndex));
                } else if (tab.getPosition() == 2) {
                    // Flipping clears mode and hides the bar, so a bar left open cannot keep
                    // editing afterwards.
                    degreeSeekBar.setVisibility(View.GONE);
                    mode = -1;
                    puzzleView.flipHorizontally();
                } else if (tab.getPosition() == 3) {
                    mode = -1;
                    degreeSeekBar.setVisibility(View.GONE);
                    puzzleView.flipVertically();
                } else if (tab.getPosition() == 4) {
                    // Corner radius is edited in 0..1000 and spacing in 0..100, each starting from
                    // the view's current value.
                    showSeekBar(1, 0, 1000, puzzleView.getPieceRadian());
                } else if (tab.getPosition() == 5) {
                    showSeekBar(0, 0, 100, puzzleView.getPiecePadding());
                } else if (tab.getPosition() == 6) {//显示拼图背景颜色选择窗口。
                    showColorPickerDialog();
                } else if (tab.getPosition() == 7) {
                    pickCropImageGallery();
                } else if (tab.getPosition() == 8) {
                    showGradientPopup();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getIcon() != null) {
                    // SRC_IN keeps the icon's shape and paints it white, marking the tab as no
                    // longer active.
                    tab.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                }
            }

            // Same dispatch as onTabSelected(), so both callbacks act on a tab alike. Keep the two bodies in
            // step.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0)
                    pickReplacementPhoto();
                else if (tab.getPosition() == 1) {
                    if (mode == 2) {
                        if (pieceDegrees.get(selectedIndex) % 90 != 0) {//如果改变的角度处于偏移角度，则初始化
                            puzzleView.rotate(-pieceDegrees.get(selectedIndex));
                            pieceDegrees.remove(selectedIndex);//删除当前元素
                            pieceDegrees.add(selectedIndex, 0);//为该元素添加元素
                            degreeSeekBar.setCurrentDegrees(0);
                        } else {//如果改变的角度处于正常角度，+90
                            puzzleView.rotate(90);
                            int newDegrees = pieceDegrees.get(selectedIndex) + 90;
                            if (newDegrees == 360 || newDegrees == -360) {
                                newDegrees = 0;
                            }
                            pieceDegrees.remove(selectedIndex);
                            pieceDegrees.add(selectedIndex, newDegrees);
                            degreeSeekBar.setCurrentDegrees(pieceDegrees.get(selectedIndex));
                        }
                        return;
                    }
                    showSeekBar(2, -360, 360, pieceDegrees.get(selectedIndex));
                } else if (tab.getPosition() == 2) {
                    degreeSeekBar.setVisibility(View.GONE);
                    mode = -1;
                    puzzleView.flipHorizontally();
                } else if (tab.getPosition() == 3) {
                    mode = -1;
                    degreeSeekBar.setVisibility(View.GONE);
                    puzzleView.flipVertically();
                } else if (tab.getPosition() == 4) {
                    showSeekBar(1, 0, 1000, puzzleView.getPieceRadian());
                } else if (tab.getPosition() == 5) {
                    showSeekBar(0, 0, 100, puzzleView.getPiecePadding());
                } else if (tab.getPosition() == 6) {//显示拼图背景颜色选择窗口。
                    showColorPickerDialog();
                } else if (tab.getPosition() == 7) {
                    pickCropImageGallery();
                } else if (tab.getPosition() == 8) {
                    showGradientPopup();
                }
            }
        });
    }

    public final void setupRatioTabListener() {
        ratioTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 sizes the view to the screen width and app-area height. The other
                // positions pass width:height in the same order as the tab labels built in
                // setupRatioTabs.
                if (tab.getPosition() == 0)
                    runLayoutViews(ScreenUtils.getScreenWidth(), ScreenUtils.getAppScreenHeight());
                else if (tab.getPosition() == 1)
                    runLayoutViews(9, 16);
                else if (tab.getPosition() == 2)
                    runLayoutViews(1, 1);
                else if (tab.getPosition() == 3)
                    runLayoutViews(1, 2);
                else if (tab.getPosition() == 4)
                    runLayoutViews(2, 3);
                else if (tab.getPosition() == 5)
                    runLayoutViews(3, 4);
                else if (tab.getPosition() == 6)
                    runLayoutViews(2, 1);
                else if (tab.getPosition() == 7)
                    runLayoutViews(16, 9);
                else if (tab.getPosition() == 8)
                    runLayoutViews(3, 2);
                else if (tab.getPosition() == 9)
                    runLayoutViews(4, 3);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getIcon() != null) {
                    tab.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0)
                    runLayoutViews(ScreenUtils.getScreenWidth(), ScreenUtils.getAppScreenHeight());
                else if (tab.getPosition() == 1)
                    runLayoutViews(9, 16);
                else if (tab.getPosition() == 2)
                    runLayoutViews(1, 1);
                else if (tab.getPosition() == 3)
                    runLayoutViews(1, 2);
                else if (tab.getPosition() == 4)
                    runLayoutViews(2, 3);
                else if (tab.getPosition() == 5)
                    runLayoutViews(3, 4);
                else if (tab.getPosition() == 6)
                    runLayoutViews(2, 1);
                else if (tab.getPosition() == 7)
                    runLayoutViews(16, 9);
                else if (tab.getPosition() == 8)
                    runLayoutViews(3, 2);
                else if (tab.getPosition() == 9)
                    runLayoutViews(4, 3);
            }
        });
    }

    /**
     * 创建用于编辑图框长宽比例RatioTabLayout的列表内容。
     */
    public final void setupRatioTabs() {
        ratioTabLayout = findViewById(R.id.adjust_image_ratio);
        // ratioList is static and shared by every instance, so it is cleared before filling.
        // Without this, each new screen would append another ten entries.
        ratioList.clear();
        ratioList.add(new RatioItem(getString(R.string.default_option),
                ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));
        ratioList.add(new RatioItem(("" + 9 + ":" + 16), 9, 16));
        ratioList.add(new RatioItem(("" + 1 + ":" + 1), 1, 1));
        ratioList.add(new RatioItem(("" + 1 + ":" + 2), 1, 2));
        ratioList.add(new RatioItem(("" + 2 + ":" + 3), 2, 2));
        ratioList.add(new RatioItem(("" + 3 + ":" + 4), 3, 4));
        ratioList.add(new RatioItem(("" + 2 + ":" + 1), 2, 1));
        ratioList.add(new RatioItem(("" + 16 + ":" + 9), 16, 9));
        ratioList.add(new RatioItem(("" + 3 + ":" + 2), 3, 2));
        ratioList.add(new RatioItem(("" + 4 + ":" + 3), 4, 3));
        for (int i = 0; i < ratioList.size(); i++) {
            ratioTabLayout.addTab(ratioTabLayout.newTab().setText(ratioList.get(i).getName()));
        }
        ratioTabLayout.setVisibility(View.VISIBLE);
        // With the indicator removed, text color is the only cue for the selected ratio.
        ratioTabLayout.setSelectedTabIndicator(null);
        ratioTabLayout.setTabTextColors(Color.WHITE, ContextCompat.getColor(this, R.color.md_light_green_A700));
        setupRatioTabListener();
    }

    /**
     * dialogShowTime below 1 means the question has not been answered yet, so the password dialog
     * comes first. Once a correct answer has stored 1, later calls open the tint dialog directly.
     */
    @Override
    public void onCustomGradient() {
        if (preferences.getInt("dialogShowTime", 0) < 1) {
            showPasswordDialog();
        } else
            showTintDialog();
    }

    /**
     * 初始化BottomBar底栏中各个tab。
     */
    public final void initBottomBar() {
        this.fabButton = findViewById(R.id.fab);
        //展开/隐藏PuzzleActivity中BottomBar的按钮。给予监听
        this.wrapperView = findViewById(R.id.wrapper_view);//图像容器（存放拼图PuzzleView）
        this.bottomLayout = findViewById(R.id.m_bottom_layout);//拼图界面下面的那一堆按钮layout
        setClickListeners(fabButton);//给展开/隐藏BottomBar的按钮，加监听
        setupRatioTabs();//设置底下调整图片比例的RatioTab
        this.bottomTabLayout = findViewById(R.id.puzzle_bottom_tab); //设置拼图界面下面的那一堆按钮layout

        bottomTabLayout.newTab();
        bottomTabLayout.addTab(bottomTabLayout.newTab().setIcon(R.drawable.ic_replace_white));
        bottomTabLayout.addTab(bottomTabLayout.newTab().setIcon(R.drawable.ic_rotate_white));
        bottomTabLayout.addTab(bottomTabLayout.newTab().setIcon(R.drawable.ic_mirror_horizontal));
        bottomTabLayout.addTab(bottomTabLayout.newTab().setIcon(R.drawable.ic_flip_vertical));
        bottomTabLayout.addTab(bottomTabLayout.newTab().setIcon(R.drawable.ic_corner_white));
        bottomTabLayout.addTab(bottomTabLayout.newTab().setIcon(R.drawable.ic_puzzle_more));
        bottomTabLayout.addTab(bottomTabLayout.newTab().setIcon(R.drawable.ic_sticker_color));
        bottomTabLayout.addTab(bottomTabLayout.newTab().setIcon(R.drawable.ic_insert_image));
        bottomTabLayout.addTab(bottomTabLayout.newTab().setIcon(R.drawable.ic_gradient_white));
        this.bottomTabLayout.setSelectedTabIndicator(null);
        this.bottomTabLayout.setTabTextColors(Color.WHITE, ContextCompat.getColor(this, R.color.md_light_green_A700));
        setupBottomTabListener();


        this.degreeSeekBar = findViewById(R.id.degree_seek_bar);
        // Each scroll event applies at once; onScrollStart and onScrollEnd do no work.
        this.degreeSeekBar.setScrollingListener(new DegreeSeekBar.ScrollingListener() {
            @Override
            public void onScrollStart() {
            }

            @Override
            public void onScrollEnd() {
            }

            @Override
            public void onScroll(int degrees) {
                switch (mode) {
                    case 0:
                        puzzleView.setPiecePadding(degrees);
                        return;
                    case 1:
                        // Negative values are clamped to 0 for the corner radius.
                        if (degrees < 0) {
                            degrees = 0;
                        }
                        puzzleView.setPieceRadian(degrees);
                        return;
                    case 2:
                        // The view rotates by the change from the stored angle, so its total
                        // rotation equals the bar value. A stored 30 and a scroll to 45 rotate by
                        // 15 and store 45.
                        puzzleView.rotate(degrees - pieceDegrees.get(selectedIndex));
                        pieceDegrees.remove(selectedIndex); // 转为degrees度
                        pieceDegrees.add(selectedIndex, degrees);
                        return;
                    default:
                        return;
                }
            }
        });
    }

    /**
     * 初始化编辑区PuzzleView
     */
    public final void initPuzzleView() {
        int layoutType;
        if (photoCount > 3) { // 图片多于3张时使用另一类布局
            layoutType = 1;
        } else {
            layoutType = 0;
        }
        puzzleView = findViewById(R.id.puzzle_view);
        // Theme index 0 of the chosen layout type is used until the user picks a template from the
        // list.
        puzzleView.setPuzzleLayout(PuzzleUtils.getPuzzleLayout(layoutType, photoCount, 0));
        // The screen width and height serve as the ratio. When both widths are 1080 and the height
        // is 2340, the view becomes 1080 by 2340.
        resizeView(puzzleView, screenWidth, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        puzzleView.setOnPieceSelectedListener((piece, selectedIndex) -> onPieceSelected(piece, selectedIndex));
    }

    /**
     * 初始化拼图模板列表（图片框布局样式选择）
     */
    public final void initTemplateList() {
        this.templateRecyclerView = findViewById(R.id.rv_puzzle_template);
        this.templateAdapter = new PuzzleTemplateAdapter();
        // onLayoutChanged receives each template tapped in the list.
        this.templateAdapter.setListener(this);
        this.templateRecyclerView.setLayoutManager(new LinearLayoutManager
                (this, LinearLayoutManager.HORIZONTAL, false));
        this.templateRecyclerView.setAdapter(this.templateAdapter);
        // Templates are requested for photoCount, the capped count, not the full Intent list.
        this.templateAdapter.setData(PuzzleUtils.getPuzzleLayouts(photoCount));

    }

    /**
     * 初始化ui控件
     */
    public final void initViews() {
        initBottomBar();//初始化BottomBar底栏中各个tab
        initPuzzleView();//初始化拼图PuzzleView
        initTemplateList();//初始化拼图模板列表
        progressBar = this.findViewById(R.id.progress);
        setClickListenersById(R.id.tv_back, R.id.tv_done, R.id.fab);
    }

    /**
     * 读取启动参数：
     * saveDir：保存目录
     * sourceActivity：来源标识
     * photoUris：图片Uri列表
     */
    public final void readIntent() {
        this.puzzleSaver = new PuzzleSaver();
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;//屏幕尺寸
        this.screenHeight = getResources().getDisplayMetrics().heightPixels;
        Intent intent = getIntent();
        //目录文件保存
        this.saveDir = intent.getStringExtra("keyOfPuzzleSaveDir");
        this.sourceActivity = intent.getStringExtra("keyOfPuzzleActivity");
        //ArrayList<Uri>及图片路径photoUris列表（photoUris）
        this.photoUris = intent.getParcelableArrayListExtra("keyOfPuzzleFiles");
        // The cap at 9 limits what loadPhotos decodes: Uris past the ninth stay in photoUris but
        // are not shown.
        this.photoCount = this.photoUris.size();
        if (this.photoCount > 9) {
            this.photoCount = 9;//用户选择的图片大于9张限制为9张
        }
        // Decoding starts before initViews creates the views; the hand-off at the end of
        // loadPhotos still finds puzzleView assigned.
        new Thread(() -> loadPhotos()).start();
    }

    /**
     * 渐变弹窗中选中一个背景渐变颜色，完成拼图背景色填充。
     */
    @Override
    public void onGradientPicked(int which) {
        // fromHex and toHex are read at the same index, giving one start color and one end color
        // per gradient, so which must be a valid index in both.
        String[] fromHex = {"#ff9a9e", "#a18cd1", "#fad0c4", "#ffecd2", "#ff9a9e",
                "#f6d365", "#fbc2eb", "#fdcbf1", "#a1c4fd", "#d4fc79",
                "#84fab0", "#a6c0fe", "#fccb90", "#e0c3fc", "#f093fb",
                "#4facfe", "#43e97b", "#fa709a", "#a8edea", "#5ee7df",
                "#d299c2", "#f5f7fa", "#fdfcfb", "#89f7fe", "#fddb92",
                "#9890e3", "#ebc0fd", "#96fbc4", "#2af598", "#cd9cf2",
                "#6a11cb", "#37ecba", "#ebbba7", "#fff1eb", "#c471f5",
                "#48c6ef", "#feada6", "#e6e9f0", "#accbee", "#e9defa",
                "#c1dfc4", "#0ba360", "#00c6fb", "#74ebd5", "#6a85b6",
                "#a3bded", "#9795f0", "#a7a6cb", "#88d3ce", "#d9afd9",
                "#7028e4", "#13547a", "#ff0844"};
        String[] toHex = {"#fad0c4", "#fbc2eb", "#ffd1ff", "#fcb69f", "#fecfef",
                "#fda085", "#a6c1ee", "#e6dee9", "#c2e9fb", "#96e6a1",
                "#8fd3f4", "#f68084", "#d57eeb", "#8ec5fc", "#f5576c",
                "#00f2fe", "#38f9d7", "#fee140", "#fed6e3", "#b490ca",
                "#fef9d7", "#c3cfe2", "#e2d1c3", "#66a6ff", "#d1fdff",
                "#b1f4cf", "#d9ded8", "#f9f586", "#009efd", "#f6f3ff",
                "#2575fc", "#72afd3", "#cfc7f8", "#ace0f9", "#fa71cd",
                "#6f86d6", "#f5efef", "#eef1f5", "#e7f0fd", "#fbfcdb",
                "#deecdd", "#3cba92", "#005bea", "#9face6", "#bac8e0",
                "#6991c7", "#fbc8d4", "#8989ba", "#6e45e2", "#97d9e1",
                "#e5b2ca", "#80d0c7", "#ffb199"};
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setColors(new int[]{Color.parseColor(fromHex[which]), Color.parseColor(toHex[which])});
        // A zero padding is raised to 10 before the background is set, and any nonzero padding is
        // kept. The color, tint and image background paths apply the same rule.
        puzzleView.setPiecePadding(puzzleView.getPiecePadding() == 0.0f ? 10.0f : puzzleView.getPiecePadding());
        puzzleView.setBackground(gradientDrawable); // 修改拼图背景拼图(颜色或图片)
    }

    public final void applyBitmaps() {
        // Every bitmap, including nulls from failed decodes, goes to the view in photoUris order.
        puzzleView.addPieces(photoBitmaps);
    }

    /**
     * 展开/隐藏底部布局
     */
    public final void toggleBottomLayout() {
        // The fab icon shows the next action: an up arrow while the layout is hidden, a down arrow
        // while it is shown.
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
            fabButton.setImageResource(R.drawable.ic_arrow_up);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            fabButton.setImageResource(R.drawable.ic_arrow_down);
        }
    }

    /*Result: 从gallery中选择进行拼图编辑的单张图片，使用他们进行拼图编辑。*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK takes this path.
        if (resultCode == RESULT_OK) {
            //替换图片后，将选中拼图块的旋转角度重置为0
            if (selectedIndex != -1) {
                pieceDegrees.remove(selectedIndex);
                pieceDegrees.add(selectedIndex, 0);
            }
            // Only the first Uri under keyOfEasyPhotosResult is used. It is decoded on a new
            // thread, and the view is touched only inside runOnUiThread.
            ArrayList photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");// 返回已选择的图片数据对象
            Uri uri = (Uri) photos.get(0);
            String path = uri.getPath();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = loadBitmap(path, uri); // 加载图片，Bitmap的位图(依赖的是Uri)
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            puzzleView.replace(bitmap);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * 1.底部布局可见时，按返回键先收起底部布局，并不退出页面。
     * 2.否则执行默认的返回操作。
     */
    @Override
    public void onBackPressed() {
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            toggleBottomLayout();
        } else {
            super.onBackPressed();
        }
    }

    /*点击事件：tv_back:返回键，tv_done:拼图完成按钮，fab:详情BottomBar按钮*/
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.tv_back == viewId) {
            finish();
        } else if (R.id.tv_done == viewId) {
            saveImage();
        } else if (R.id.fab == viewId) {
            toggleBottomLayout();
        }
    }

    /**
     * 1.初始化手机屏幕的基本UI属性
     * 2.初始化PuzzleActivity初始化输入的参数信息
     * 3.给PuzzleActivity初始化各个UI控件
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // FLAG_FULLSCREEN is set on the window before setContentView, hiding the status bar for
        // this screen.
        winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN; // 全屏参数
        win.setAttributes(winParams);
        setContentView(R.layout.activity_puzzle_easy_photos);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide(); // 隐藏顶部名称
        // Holds dialogShowTime and supplies the picker language through LanguageUtils, so it is
        // set before any tab can use it.
        preferences = getSharedPreferences("com.elverio.xiaoxi_preferences", Context.MODE_PRIVATE);
        // readIntent must run before initViews, because initPuzzleView and initTemplateList read
        // photoCount and screenWidth, which it sets.
        readIntent();//初始化PuzzleActivity初始化输入的参数信息
        initViews();//初始化各个UI控件
    }

    @Override
    public void onDestroy() {
        // The static caller reference is cleared when this screen is destroyed, so it lasts only
        // while a screen started with isMain is open.
        if (PuzzleActivity.callerClassRef != null) {
            callerClassRef.clear();
            callerClassRef = null;
        }
        super.onDestroy();
    }

    public final Bitmap getBitmapFromUri(Uri uri) {
        try {
            // Any failure, such as an unreadable Uri, returns null, so loadBitmap moves on to the
            // file path.
            return MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 读取失败时按文件路径解码为半屏尺寸的位图
    public final Bitmap loadBitmap(String path, Uri uri) {
        // The path fallback stretches to exactly half the screen in each dimension, whatever the
        // photo's aspect. For example, 1080x2340 gives 540x1170. A path that does not decode
        // either gives null, an empty piece.
        Bitmap bitmap;
        try {
            // The Uri read comes first and keeps the image at its full size. Only a null result
            // falls through to the scaled file decode.
            bitmap = getBitmapFromUri(uri);
            if (bitmap == null) {
                bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path), screenWidth / 2, screenHeight / 2, true);
            }
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    // 选择图片，替换选中的拼图块
    public final void pickReplacementPhoto() {
        // Single-image picker whose result goes to PhotoPickCallback, which decodes the image off
        // the UI thread and puts it into the selected piece.
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(PictureImageEngine.getInstance())
                .setCompressEngine(new ImageCompressEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setLanguage(LanguageUtils.getLanguageChoice(preferences))
                .setQuerySortOrder(MediaStore.MediaColumns.DATE_MODIFIED + " DESC")
                .isDisplayTimeAxis(true)
                .isOnlyObtainSandboxDir(false)
                .isPageStrategy(true)
                .isOriginalControl(true)
                .isDisplayCamera(false)
                .isOpenClickSound(true)
                .isFastSlidingSelect(true)
                .isPreviewFullScreenMode(true)
                .isPreviewZoomEffect(true)
                .isPreviewImage(true)
                .setFilterMaxFileSize(10000)
                .isMaxSelectEnabledMask(true)
                .isDirectReturnSingle(true)
                .setMinSelectNum(1)
                .setMaxSelectNum(1)
                .setRecyclerAnimationMode(2)
                .isGif(false)
                .forResult(new PhotoPickCallback(this));
    }

    private void showDialogToInput(String password) {
        // One-element array, so the click lambda can store the typed text.
        String[] answer = new String[]{""};
        //获取EditText布局
        View view = LayoutInflater.from(this).inflate(R.layout.wheat_edit_text, null);
        final EditText et = (EditText) view.findViewById(R.id.wheat_input_text);
        et.setHint(getString(R.string.enter_answer));
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);//设置一个新的自定义视图
        builder.setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
            answer[0] = et.getText().toString();
            // Empty input, a match and a mismatch each show their own outcome, and the dialog
            // closes in all three cases.
            if (TextUtils.isEmpty(answer[0])) {
                ToastUtils.showShort(getString(R.string.have_not_enter));
            } else if (answer[0].equals(password)) {
                showTintDialog();//调用染色彩蛋Dialog.
                // The stored flag makes onCustomGradient skip this question from now on.
                preferences.edit().putInt("dialogShowTime", 1).apply();
            } else
                ToastUtils.showShort(getString(R.string.wrong_answer));
            dialog.dismiss();
        });
        builder.setNeutralButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setBackgroundResource(R.drawable.gradient_dialog_color);
        title.setText(getString(R.string.given) + " x²+y³+z⁴=3673," + getString(R.string.find) + " xyz");
        title.setPadding(10, 40, 10, 40);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        dialog.setCustomTitle(title);
        dialog.show();
        // Window background and attributes are changed after show(), once the dialog's window has
        // been set up.
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actangle2));
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The width is 90% of ScreenUtils.getScreenWidth(), capped at 900 px. For example, 1080 gives 972, so 900 is
        // used.
        int dialogWidth = (int) (ScreenUtils.getScreenWidth() * 0.9);
        //设置弹出窗口宽度最大值为900
        if (dialogWidth > 900) {
            layoutParams.width = 900;
        } else {
            layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        }
        dialog.getWindow().setAttributes(layoutParams);
        // The buttons are styled after show(), when AlertDialog has created them.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(17);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setAllCaps(false);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(17);
    }

    public final void showPasswordDialog() {
        //彩蛋答案。
        final String password = "1197";
        showDialogToInput(password);
    }

    /**
     * 保存图片
     */
    public final void saveImage() {
        // Controls are hidden and the progress frame shown while the save runs.
        bottomLayout.setVisibility(View.GONE);//保存图片时，底部TabLayout选项隐藏
        fabButton.setVisibility(View.GONE); // 设置为消失，不占用空间，使用 setVisibility(View.INVISIBLE);占据原整个View的空间，消失状态
        progressBar.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_done).setVisibility(View.INVISIBLE);
        findViewById(R.id.progress_frame).setVisibility(View.VISIBLE);

        puzzleView.clearHandling();
        puzzleView.invalidate();
        // PuzzleSaver receives the wrapper, the view and the view's current pixel size, and
        // reports back through the listener below.
        puzzleSaver.savePuzzle(this, wrapperView, puzzleView,
                puzzleView.getWidth(), puzzleView.getHeight(), saveDir, true,
                new SaveListener() {
                    @Override
                    public void onSaved(File file) {
                        ToastUtils.showShort("图片已保存至：" + file.getAbsolutePath());
                        progressBar.setVisibility(View.GONE);
                        findViewById(R.id.tv_done).setVisibility(View.VISIBLE);
                        // A fresh file goes to EditImageActivity as its output path, with the
                        // saved collage as its input.
                        File newPath = StorageUtils.createImageFile();//新的路径
                        EditImageActivity.start(PuzzleActivity.this, file.getPath(), newPath.getAbsolutePath(), "puzzle_page_code", 0);
                        // The caller receives the saved path under file_path, and then this screen
                        // finishes.
                        setResult(RESULT_OK, new Intent().putExtra("file_path", file.getAbsolutePath()));
                        finish();
                    }

                    @Override
                    public void onStart() {
                        setResult(RESULT_CANCELED);
                        finish();
                    }

                    @Override
                    public void onFailed(IOException e) {
                        e.printStackTrace();
                        // A save error ends the screen with RESULT_CANCELED.
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });

    }

    public final void showColorPickerDialog() {
        // Background color picker. Only the confirm button changes the view; the live selection
        // listener and cancel do nothing.
        Dialog colorPicker = ColorPickerDialogBuilder.with(PuzzleActivity.this)
                .setTitle(getString(R.string.select_tint))
                .showAlphaSlider(true)
                .showLightnessSlider(true)
                .showColorEdit(true)
                .setColorEditTextColor(getResources().getColor(R.color.navigation_title, null))
                .setPickerCount(5)
                .initialColors(new int[]{Color.GREEN, Color.RED, Color.BLUE, Color.YELLOW, Color.BLACK})
                .initialColor(Color.parseColor("#33C710"))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton(getString(R.string.confirm), new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // The same zero-to-10 padding rule as onGradientPicked runs before the
                        // solid color is set.
                        puzzleView.setPiecePadding(puzzleView.getPiecePadding() == 0.0f ? 10.0f : puzzleView.getPiecePadding());
                        puzzleView.setBackgroundColor(selectedColor);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build();
        colorPicker.show();
        colorPicker.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.pick_color_bg));
        WindowManager.LayoutParams layoutParams = colorPicker.getWindow().getAttributes();
        // Same width rule as the answer dialog: 90% of the screen width, capped at 900 px.
        int dialogWidth = (int) (ScreenUtils.getScreenWidth() * 0.9);
        //设置弹出窗口宽度最大值为900
        if (dialogWidth > 900) {
            layoutParams.width = 900;
        } else {
            layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        }
        colorPicker.getWindow().setAttributes(layoutParams);
    }

    public final void showTintDialog() {
        int dialogRight;
        // Right margin, for example: ScreenUtils.getScreenWidth() of 1440 gives 72, and 1080 gives 21.
        if (ScreenUtils.getScreenWidth() > 1400) {
            dialogRight = ScreenUtils.getScreenWidth() / 20;
        } else {
            dialogRight = ScreenUtils.getScreenWidth() / 50;
        }
        // The dialog's two radio buttons choose which of rippleTintColor and marbleTintColor the
        // picker edits. Those fields keep their values between openings.
        NiceDialog.init()
                .setLayoutId(R.layout.modify_photo_tint_dialog)
                .setTheme(com.shehuan.nicedialog.R.style.NiceDialogStyle)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog niceDialog) {
                        //内嵌一个颜色选择板，初始选择颜色为红色。
                        ColorPickerView colorPicker = holder.getView(R.id.color_picker_view);
                        AppCompatRadioButton rippleButton = holder.getView(R.id.ripple_tint);
                        AppCompatRadioButton marbleButton = holder.getView(R.id.marble_tint);
                        TextView confirmTextView = holder.getView(R.id.confirm_button);
                        TextView cancelTextView = holder.getView(R.id.cancel_button);
                        // The picker starts at red, but the swatches show the stored colors, which
                        // change only when a color is picked.
                        colorPicker.setInitialColor(Color.RED, true);
                        rippleButton.getCompoundDrawablesRelative()[2].setColorFilter(rippleTintColor,
                                PorterDuff.Mode.SRC);
                        marbleButton.getCompoundDrawablesRelative()[2].setColorFilter(marbleTintColor,
                                PorterDuff.Mode.SRC);
                        colorPicker.addOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                                // Only the checked button's color and swatch change; with neither
                                // button checked, the pick is ignored.
                                if (rippleButton.isChecked()) {
                                    rippleTintColor = selectedColor;
                                    rippleButton.getCompoundDrawablesRelative()[2].setColorFilter(rippleTintColor,
                                            PorterDuff.Mode.SRC);
                                } else if (marbleButton.isChecked()) {
                                    marbleTintColor = selectedColor;
                                    marbleButton.getCompoundDrawablesRelative()[2].setColorFilter(marbleTintColor,
                                            PorterDuff.Mode.SRC);
                                }
                            }
                        });
                        confirmTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GradientDrawable gradientDrawable = new GradientDrawable();
                                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                                // Confirm builds a linear gradient from the ripple color to the
                                // marble color and uses it as the puzzle background.
                                gradientDrawable.setColors(new int[]{rippleTintColor, marbleTintColor});
                                puzzleView.setPiecePadding(puzzleView.getPiecePadding() == 0.0f ? 10.0f : puzzleView.getPiecePadding());
                                puzzleView.setBackground(gradientDrawable); // 修改拼图背景拼图(颜色或图片)
                                niceDialog.dismiss();
                            }
                        });
                        cancelTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                niceDialog.dismiss();
                            }
                        });
                    }
                })
                .setDimAmount(0.3f)
                .setGravity(Gravity.CENTER)
                .setMargin(dialogRight)
                .setOutCancel(true)
                .show(getSupportFragmentManager());
    }

    public final void pickCropImageGallery() {
        // One-element holder that CutPhotoTask fills with the chosen file's path.
        final String[] url = new String[]{""};
        // Single-image picker with cropping by CropEngineImpl. PhotoSelectCallback turns the
        // result into the puzzle background.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(PictureImageEngine.getInstance())
                .setCropEngine(new CropEngineImpl())
                .setCompressEngine(new ImageCompressEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setLanguage(LanguageUtils.getLanguageChoice(preferences))
                .setQuerySortOrder(MediaStore.MediaColumns.DATE_MODIFIED + " DESC")
                .isDisplayTimeAxis(true)
                .isOnlyObtainSandboxDir(false)
                .isPageStrategy(true)
                .isOriginalControl(true)
                .isDisplayCamera(false)
                .isOpenClickSound(true)
                .isFastSlidingSelect(true)
                .isPreviewFullScreenMode(true)
                .isPreviewZoomEffect(true)
                .isPreviewImage(true)
                .setFilterMaxFileSize(10000)
                .isMaxSelectEnabledMask(true)
                .isDirectReturnSingle(true)
                .setMinSelectNum(1)
                .setMaxSelectNum(1)
                .setRecyclerAnimationMode(2)
                .isGif(false)
                .forResult(new PhotoSelectCallback(this, url));
    }

    /**
     * Each id must exist in the content view, since the result of findViewById is used directly.
     */
    public final void setClickListenersById(int... viewIds) {
        for (int id : viewIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public final void setClickListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    // 显示渐变背景弹窗
    public final void showGradientPopup() {
        // The popup is created once and reused on later taps, with this activity as its listener.
        if (this.gradientPopup == null) {
            this.gradientPopup = new GradientPopup(this);
            this.gradientPopup.setListener(this);
        }
        this.gradientPopup.showPopup();
    }

    public final void resizeView(View view, int width, int x, int y) {
        // A width of 0 or less falls back to the view's current width.
        width = width > 0 ? width : view.getWidth();
        // Integer division truncates: width 1080 at 16:9 gives 1080*9/16 = 607. An x of 0 throws
        // ArithmeticException.
        int height = (y * width) / x;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without layout params is left unchanged.
        if (params != null) {
            params.height = height;
            params.width = width;
            view.setLayoutParams(params);
        }
    }

    /**
     * Crop engine for the background picker. The crop session gets options sized to puzzleView and
     * loads its previews through Glide.
     */
    public class CropEngineImpl implements CropFileEngine {

        @Override
        public void onStartCrop(Fragment fragment, Uri currentUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
            //得到裁剪的配置
            UCrop.Options options = CropOptionsFactory.create(puzzleView.getWidth(),
                    puzzleView.getHeight());
            // dataSource carries the picker's list to UCrop along with the source and destination
            // Uris.
            UCrop uCrop = UCrop.of(currentUri, destinationUri, dataSource);
            uCrop.withOptions(options);
            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    // A finished or destroyed context makes both loaders return without loading
                    // anything.
                    if (!ContextAliveUtils.isContextAlive(context)) {
                        return;
                    }
                    Glide.with(context).load(url)
                            .override(puzzleView.getWidth(), puzzleView.getHeight())
                            .into(imageView);
                }

                @Override
                public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, UCropImageEngine.OnCallbackListener call) {
                    if (!ContextAliveUtils.isContextAlive(context)) {
                        return;
                    }
                    // Glide decodes at maxWidth by maxHeight. Success and failure both report to
                    // call, failure with null.
                    Glide.with(context).asBitmap().override(maxWidth, maxHeight)
                            .load(url)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    if (call != null) {
                                        call.onCall(null);
                                    }
                                }

                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    if (call != null) {
                                        call.onCall(resource);
                                    }
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {

                                }
                            });
                }
            });
            // Started from the picker's fragment with its requestCode, so the crop result goes
            // back to that fragment.
            uCrop.start(PuzzleActivity.this, fragment, requestCode);
        }
    }
}
