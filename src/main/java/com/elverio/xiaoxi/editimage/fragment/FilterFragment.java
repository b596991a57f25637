/*
 * Runs the GPU filter panel of the image editor. A horizontal list of expandable groups picks a
 * FilterType by index. Each pick, slider move or tap re-renders the main bitmap through
 * FilterHelper.applyFilter into the shared GPU view, using the tint, tap ratios and slider
 * progress held here and in FilterHelper. Some picks first open a tint dialog, a color picker, or
 * a gallery with a crop step. Saving captures the GPU view on a worker thread, may draw a
 * watermark, writes the file, scans it, then reloads it on the main thread as the new main bitmap.
 * onCreateView must set rootView before onActivityCreated wires the views.
 */
package com.elverio.xiaoxi.editimage.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.entity.ExpandableGroup;
import com.elverio.xiaoxi.editimage.utils.CheckedExpandableGroup;
import com.elverio.xiaoxi.editimage.utils.FilterType;
import com.elverio.xiaoxi.editimage.utils.WindGPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import com.elverio.xiaoxi.editimage.view.CoralGPUImageView;
import com.elverio.xiaoxi.editimage.view.imagezoom.ImageViewTouchBase;
import com.elverio.xiaoxi.editimage.widget.XiaoBeautify;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.warkiz.widget.Indicator;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;

import adapters.FilterGroupAdapter;

import app.imageedit.ContextAliveUtils;
import util.CropOptionsFactory;
import app.imageedit.FilterFactory;
import imageedit.FilterHelper;
import utils.PictureImageEngine;
import app.imageedit.ImageCompressEngine;
import app.imageedit.WatermarkUtils;

import listeners.GroupExpandCollapseListener;
import listeners.OnCheckChildClickListener;

/**
 * 滤镜处理
 */
public class FilterFragment extends EditBaseFragment {
    /**
     * Taken from the editor in onActivityCreated, so it is null until then; every render in this
     * fragment goes through it.
     */
    public CoralGPUImageView gpuImageView;
    public View backButton;
    public View rootView;
    /**
     * Created once per onActivityCreated and passed as the first argument of every
     * FilterHelper.applyFilter call.
     */
    public WindGPUImage windGpuImage;
    public RecyclerView filterTypeList;
    /**
     * Every FilterType constant in declaration order; the indices computed from group and child
     * positions are positions in this array.
     */
    public FilterType[] filterTypes;

    /**
     * The filter index used by the two seek bars when they re-render. onCheckChildClick sets it to
     * the picked index when the first slider applies, and to 36 otherwise.
     */
    public int currentFilterIndex = 3;
    /**
     * Position of the last tapped group, read to decide how far the list scrolls when a group
     * expands.
     */
    public int selectedGroupPosition = 0;
    public FilterGroupAdapter filterAdapter;
    /**
     * Filled in initFilterAdapter; group titles are compared with these entries by position to
     * pick index offsets.
     */
    public String[] groupNames; // 组名

    /**
     * The last picked child's filter index; the tap listener, the indicator labels, the watermark
     * choice and the gallery result all read it.
     */
    public int selectedFilterIndex = 0;
    /**
     * Replaced only when the color picker's confirm button is pressed; passed to every applyFilter
     * call.
     */
    public int tintColor = Color.RED;
    /**
     * Tap position as a fraction of the GPU view width, set on ACTION_DOWN; 0.5 until the first
     * tap.
     */
    public float horizontalRatio = 0.5f;
    /**
     * Tap position as a fraction of the view height, except for TOON where it is stretched and
     * shifted (see the touch listener).
     */
    public float verticalRatio = 0.5f;

    /**
     * Read from the main bitmap in saveImage so the capture keeps the source resolution; zero
     * until the first save.
     */
    public int imageWidth, imageHeight; // 原始图片的宽高

    /**
     * Edited in the tint dialog while the ripple radio is checked; handed to FilterHelper together
     * with marbleTintColor on confirm.
     */
    public int rippleTintColor = Color.GREEN;
    public int marbleTintColor = Color.YELLOW;

    /**
     * Starting progress for both sliders and for FilterHelper, so the first render matches what
     * the sliders show.
     */
    public final int defaultProgress = 30;

    /**
     * Crop ratio handed to CropOptionsFactory when a gallery crop starts. LOOKUP uses 1:1; other
     * filters use a tenth of the main bitmap size, so 4000×3000 gives 400×300.
     */
    public int patternWidth = 1, patternHeight = 1;

    /**
     * Mutable copy of the reloaded saved image, owned here: it is recycled when replaced and in
     * onDestroy, and backToMain drops the reference.
     */
    public Bitmap previewBitmap;

    /**
     * Text inside the top slider's indicator, created in initListeners; it shows the raw progress
     * only for THREE_D_TRANSFORM.
     */
    public TextView secondIndicatorText;

    public TextView firstIndicatorText;
    public Bitmap baseBitmap;

    /**
     * Chosen from the source image type in onActivityCreated; the sphere, glass and 3D filters
     * switch it to PNG, and nothing in this fragment switches it back.
     */
    public String outputFileName;
    /**
     * The bitmap written by the last save; the next captureAndSave recycles it before capturing
     * again.
     */
    public Bitmap renderedBitmap;
    public Bitmap.CompressFormat compressFormat;
    /**
     * Set on each pick: true only for the seven filter types listed in onCheckChildClick.
     */
    public boolean watermarkEnabled;
    public String imagePath;
    /**
     * First item of the last gallery result; its crop path is preferred over its original path.
     */
    public LocalMedia selectedMedia;
    /**
     * When non-null it replaces the main bitmap as filter input in the group-expand, child-pick
     * and gallery-result renders.
     */
    public Bitmap selectedBitmap;
    /**
     * Blend mode 0 to 3, matching the four radio buttons bound in onActivityCreated; pushed to
     * FilterHelper on every change.
     */
    public int ratioMode = 2;
    public int watermarkColor;
    /**
     * Private preferences file opened in onActivityCreated.
     */
    public SharedPreferences preferences;

    /**
     * @return 滤镜处理
     */
    public static FilterFragment newInstance() {
        // No arguments are stored; all state is built later in onActivityCreated from the hosting
        // activity and editor.
        return new FilterFragment();
    }

    /**
     * Wires the panel once the activity exists. rootView comes from onCreateView, while
     * editActivity and editor come from the base fragment. initFilterAdapter has to run before
     * initListeners, which registers callbacks on filterAdapter. initListeners has to run before
     * any slider moves, because the slider callbacks write to the indicator TextViews it creates.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opens the app's default-style preferences file name in private mode.
        preferences = editActivity.getSharedPreferences("com.elverio.xiaoxi" + "_preferences", Context.MODE_PRIVATE);

        backButton = rootView.findViewById(R.id.back_to_main);
        filterTypeList = rootView.findViewById(R.id.filter_type_list);

        backButton.setOnClickListener(v -> onBackClick(v));
        // The GPU view belongs to the editor layout and is shared; the touch listener is attached
        // to it below.
        gpuImageView = editor.gpuImageView;
        windGpuImage = new WindGPUImage(editActivity);
        // A PNG source keeps PNG output. Any other type, including a null type, gets JPEG, which
        // has no alpha channel.
        if (editActivity.imageType != null && editActivity.imageType.equals(ImageUtils.ImageType.TYPE_PNG)) {
            outputFileName = "honeyGlider.png";
            compressFormat = Bitmap.CompressFormat.PNG;
        } else {
            outputFileName = "honeyGlider.jpg";
            compressFormat = Bitmap.CompressFormat.JPEG;
        }
        filterTypes = FilterType.values(); // 所有的滤镜类型
        initFilterAdapter(); // 初始化滤镜recyclerview
        // Slider positions and FilterHelper's stored progress are set to the same value, so the
        // first render agrees with the UI.
        editor.includedPanel.sbGpuImage.setProgress(defaultProgress);
        editor.includedPanel.topSeekBar.setProgress(defaultProgress);
        FilterHelper.setFirstProgress(defaultProgress);
        FilterHelper.setSecondProgress(defaultProgress);

        gpuImageView.setOnTouchListener(imageTouchListener);
        initListeners();
        // Both ranges start at 0–100; while seeking, the first slider's max switches to 360 when
        // the selected filter is THREE_D_TRANSFORM.
        editor.includedPanel.sbGpuImage.setMax(100);
        editor.includedPanel.topSeekBar.setMax(100);
        initSeekBars();
        // The same modes as bindModeButton below: if the first three buttons are all unchecked,
        // mode 3 (the fourth) is used.
        if (editor.includedPanel.xAxis.isChecked()) {
            ratioMode = 0;
        } else if (editor.includedPanel.yAxis.isChecked()) {
            ratioMode = 1;
        } else if (editor.includedPanel.zAxis.isChecked()) {
            ratioMode = 2;
        } else {
            ratioMode = 3;
        }
        // FilterHelper gets the starting mode before any render happens, even if the user never
        // touches a mode button.
        FilterHelper.setRatioMode(ratioMode);
        bindModeButton(editor.includedPanel.xAxis, 0);
        bindModeButton(editor.includedPanel.yAxis, 1);
        bindModeButton(editor.includedPanel.zAxis, 2);
        bindModeButton(editor.includedPanel.fluteScale, 3);
    }

    /**
     * Each button's listener captures its own mode number, so one handler serves all four buttons.
     */
    public final void bindModeButton(AppCompatRadioButton appCompatRadioButton, int ratioMode) {
        appCompatRadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> onModeChecked(ratioMode, appCompatRadioButton, buttonView, isChecked));
    }

    /**
     * A checked event stores the button's mode, while an unchecked event keeps the current one.
     * Either way the label and FilterHelper are refreshed, and the button is re-checked only if
     * its mode is current. For example, tapping the y button makes ratioMode 1, and the x button's
     * uncheck event leaves x unchecked because 1 ≠ 0.
     */
    private void onModeChecked(int ratioMode, AppCompatRadioButton appCompatRadioButton, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.ratioMode = ratioMode;
        }
        // Mode 3 uses the 比例 label and modes 0–2 the 斜率 label.
        editor.includedPanel.changeRate.setText(this.ratioMode == 3 ? "比例:" : "斜率:");
        FilterHelper.setRatioMode(this.ratioMode);
        appCompatRadioButton.setChecked(this.ratioMode == ratioMode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the container's layout params are not applied;
        // onActivityCreated later finds its views through rootView.
        rootView = inflater.inflate(R.layout.fragment_gpu_filter, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Only the fragment-owned preview copy is recycled here; the main bitmap belongs to the
        // activity.
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        super.onDestroy();
    }

    private void onBackClick(View v) {
        backToMain();
    }

    /**
     * Runs on editActivity.executor, queued by saveImage. An InterruptedException from
     * capture ends the save without writing a file.
     */
    private void captureAndSave() {
        try {
            // Watermark text size. It is 12 up to a width of 1080. Wider images get 14 if portrait
            // and 18 otherwise: 1440×1920 gives 14, 1920×1080 gives 18, and exactly 1080 wide
            // stays 12.
            int size = 12;

            if (imageWidth > 1080) {
                if (imageWidth < imageHeight) {
                    size = 14;
                } else {
                    size = 18;
                }
            }
            // The previous save's output is recycled before a new one replaces it.
            if (renderedBitmap != null && !renderedBitmap.isRecycled()) {
                renderedBitmap.recycle();
            }

            // Capturing at the main bitmap's size keeps the saved file at source resolution. When
            // imageWidth is 0, the capture uses the view's own size instead. The capture call
            // blocks and is the source of the InterruptedException caught below.
            editActivity.capturedBitmap = (imageWidth != 0)
                    ? gpuImageView.capture(imageWidth, imageHeight) :
                    gpuImageView.capture();

            // The color field holds a resource id, resolved here on the worker thread.
            if (watermarkEnabled) {
                renderedBitmap = WatermarkUtils.drawWatermark(
                        editActivity,
                        editActivity.capturedBitmap,
                        "XIAOXI",
                        size,
                        Typeface.SERIF,
                        ContextCompat.getColor(editActivity, watermarkColor),
                        18,
                        18
                );
            } else {
                renderedBitmap = editActivity.capturedBitmap;
            }

            // saveBitmap continues the chain: file write, media scan, then onScanCompleted reloads
            // the file on the main thread.
            saveBitmap("xiaoxi", outputFileName, renderedBitmap);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * MediaScannerConnection callback. The reload is posted to the main looper because
     * loadSavedImage dismisses a dialog and updates views.
     */
    private void onScanCompleted(String path, Uri uri) {
        new Handler(Looper.getMainLooper()).post(() -> loadFile(path));
    }

    private void loadFile(String path) {
        // Glide loads the saved file from a file URL built from the scanned path.
        loadSavedImage("file://" + path);
    }

    public final void initSeekBars() {
        // Each slider stores its progress in FilterHelper first, then re-renders the main bitmap
        // with currentFilterIndex so the new value takes effect at once. Touch start and stop need
        // no action.
        editor.includedPanel.sbGpuImage.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                FilterHelper.setFirstProgress(seekParams.progress);
                gpuImageView.setImage(FilterHelper.applyFilter(windGpuImage,
                        editActivity.getMainBitmap(), filterTypes[currentFilterIndex], tintColor,
                        horizontalRatio, verticalRatio));
                // For THREE_D_TRANSFORM the first slider spans 0–360 so its value reads as
                // degrees, and its indicator shows, for example, 90°; for other filters the
                // indicator text is empty.
                editor.includedPanel.sbGpuImage.setMax(filterTypes[selectedFilterIndex] == FilterType.THREE_D_TRANSFORM ? 360 : 100);
                firstIndicatorText.setText(filterTypes[selectedFilterIndex] == FilterType.THREE_D_TRANSFORM ?
                        MessageFormat
                                .format("{0}°", seekParams.progress) : "");
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }
        });
        editor.includedPanel.topSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // The top slider drives FilterHelper's second progress value, the counterpart of
                // the first slider's value above.
                FilterHelper.setSecondProgress(seekParams.progress);
                gpuImageView.setImage(FilterHelper.applyFilter(windGpuImage, editActivity.getMainBitmap(),
                        filterTypes[currentFilterIndex], tintColor, horizontalRatio,
                        verticalRatio));
                secondIndicatorText.setText(filterTypes[selectedFilterIndex] == FilterType.THREE_D_TRANSFORM ?
                        String.valueOf(seekParams.progress) : "");
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }
        });

    }

    /**
     * Only ACTION_DOWN is handled. It records the tap as fractions of the view and re-renders with
     * selectedFilterIndex. Returning false leaves the event unconsumed.
     */
    public final View.OnTouchListener imageTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    horizontalRatio = event.getX() / gpuImageView.getWidth();
                    if (filterTypes[selectedFilterIndex] == FilterType.TOON) {
                        // TOON stretches the vertical ratio to y·1.6/h − 0.3. A tap at mid-height
                        // gives 0.8 − 0.3 = 0.5, the top gives −0.3, and the bottom gives 1.3.
                        verticalRatio = (float) (event.getY() * 1.6 / gpuImageView.getHeight()) - 0.3f;
                    } else {
                        verticalRatio = event.getY() / gpuImageView.getHeight();
                    }
                    gpuImageView.setImage(FilterHelper.applyFilter(windGpuImage, editActivity.getMainBitmap(), filterTypes[selectedFilterIndex], tintColor, horizontalRatio,
                            verticalRatio));
                    break;
            }
            return false;
        }
    };

    public void enterFilterMode() {
        // Mode 2 marks the filter panel. backToMain reverses this step with mode 0 and
        // viewFlipper.showPrevious.
        editActivity.mode = 2;
        editor.imageViewTouch.setImageBitmap(editActivity.getMainBitmap());
        editor.imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        editor.viewFlipper.showNext();
    }

    /**
     * @param path 导出图片的路径
     */
    public void loadSavedImage(final String path) {
        // The loading dialog shown by saveImage is closed first, so it closes even when the path
        // is null.
        editActivity.loadingDialog.dismiss();
        if (path == null) {
            return;
        }
        // Both caches are skipped because saveBitmap writes every save to the same file name, so a
        // cached bitmap could be an earlier save.
        Glide.with(editActivity)
                .asBitmap().load(path)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                onBitmapReady(resource, transition);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            public void onBitmapReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The resource belongs to Glide's bitmap pool; a mutable ARGB_8888 copy gives this
                // fragment a bitmap it can own, hand to the activity and recycle. A failed copy
                // ends the reload.
                final Bitmap bitmap = resource.copy(Bitmap.Config.ARGB_8888, true);
                if (bitmap == null) {
                    return;
                }
                // The old preview is recycled before replacement so that only one copy is held at
                // a time.
                if (previewBitmap != null && !previewBitmap.isRecycled()) {
                    previewBitmap.recycle();
                }
                previewBitmap = bitmap;
                editor.imageViewTouch.setImageBitmap(previewBitmap);
                baseBitmap = previewBitmap;
                if (baseBitmap == editActivity.getMainBitmap()) {
                    backToMain();
                } else {
                    // The reloaded image becomes the editor's main bitmap, and the activity gets
                    // this fragment's output format for later saves.
                    editActivity.changeMainBitmap(previewBitmap, true);
                    editActivity.setCompressFormat(compressFormat);
                    backToMain();
                }
            }
        });
    }

    /**
     * @param dirName  目录名
     * @param fileName 文件名
     * @param bitmap   要导出的图片
     */
    public final void saveBitmap(final String dirName, final String fileName,
                   final Bitmap bitmap) {

        // App-specific external storage is used, so the write needs no storage permission; the
        // call can return null when the storage is unavailable.
        final File outputDir = editActivity.getExternalFilesDir(null);
        // The file sits in the app-specific external directory under the dirName subdirectory. The
        // name is reused, so each save overwrites the last one.
        File imageFile = new File(outputDir, dirName + "/" + fileName);
        try {
            // The dirName subdirectory is created on the first save; the mkdirs result is not
            // checked, and the stream opening below fails if the directory is still missing.
            imageFile.getParentFile().mkdirs();
            // 要导出的文件编码成字节流
            try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                // Quality 100 is the highest JPEG quality; PNG ignores the quality argument.
                // try-with-resources closes the stream before the scan starts, so the scanner
                // reads the finished file.
                bitmap.compress(compressFormat, 100, outputStream);
            }
            // With a null mime type the scanner works the type out from the file extension. Its
            // callback starts the reload, so an IOException skips both the scan and the reload.
            MediaScannerConnection
                    .scanFile(editActivity
                                    .getApplicationContext(), // context
                            new String[]{imageFile.toString()},  // path 是字符串类型的path数组
                            null,  // 文件对应的 mimeType
                            (path, uri) -> onScanCompleted(path, uri)); // onScanCompleted方法

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void initListeners() {

        // Each slider's indicator gets its own inflated text layout. The TextViews are kept in
        // fields so the seek callbacks can set indicator text.
        Indicator secondIndicator = editor.includedPanel.topSeekBar.getIndicator();
        Indicator firstIndicator = editor.includedPanel.sbGpuImage.getIndicator();
        LayoutInflater inflater = LayoutInflater.from(editActivity);
        View secondIndicatorContent = inflater.inflate(R.layout.indicator_text_view, null);
        View firstIndicatorContent = inflater.inflate(R.layout.indicator_text_view, null);

        secondIndicatorText = secondIndicatorContent.findViewById(R.id.indicator_text);

        firstIndicatorText = firstIndicatorContent.findViewById(R.id.indicator_text);

        secondIndicator.setContentView(secondIndicatorContent);
        firstIndicator.setContentView(firstIndicatorContent);

        // Tapping a group marks it selected in the adapter and records its position for the scroll
        // step in onGroupExpanded.
        filterAdapter.setOnGroupClickListener(position -> {
            filterAdapter.selectGroup(position);
            selectedGroupPosition = position;

            return true;
        });

        filterAdapter.setOnGroupExpandCollapseListener(new GroupExpandCollapseListener() {
            @Override
            public void onGroupExpanded(ExpandableGroup group) {

                // Groups 0 and 2 are collapsed at once and act as one-tap filters. Group 2 selects
                // index 7 with the beauty and smooth labels; group 0 renders ORIGINAL and sets
                // currentFilterIndex to 0.
                if (group.getTitle().equals(groupNames[0]) || group.getTitle().equals(groupNames[2])) {

                    filterAdapter.collapseGroup(group);
                    if (group.getTitle().equals(groupNames[2])) {
                        setSeekBarWidth(0.8);
                        editor.includedPanel.seekBarScope.setVisibility(View.VISIBLE);
                        editor.includedPanel.dynamicRadius.setVisibility(View.VISIBLE);
                        editor.includedPanel.orientationScope.setVisibility(View.GONE);
                        editor.includedPanel.sbGpuImage.setVisibility(View.VISIBLE);
                        selectedFilterIndex = 7;

                        filterAdapter.setCheckedChild(selectedFilterIndex);
                        currentFilterIndex = 7;
                        editor.includedPanel.dynamicRadius.setText(getString(R.string.beauty));
                        editor.includedPanel.changeRate.setText(getString(R.string.smooth));
                        editor.imageViewTouch.setVisibility(View.GONE);
                        editor.gpuImageView.setVisibility(View.VISIBLE);
                        gpuImageView.setImage(editActivity.getMainBitmap());
                        gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
                        gpuImageView.setImage(FilterHelper
                                .applyFilter(windGpuImage, selectedBitmap != null
                                                ? selectedBitmap
                                                : editActivity.getMainBitmap(),
                                        filterTypes[selectedFilterIndex],
                                        tintColor,
                                        horizontalRatio,
                                        verticalRatio));

                    } else {
                        editor.includedPanel.seekBarScope.setVisibility(View.GONE);
                        editor.includedPanel.dynamicRadius.setVisibility(View.GONE);
                        editor.includedPanel.orientationScope.setVisibility(View.GONE);
                        editor.includedPanel.sbGpuImage.setVisibility(View.GONE);
                        if (group.getTitle().equals(groupNames[0])) {
                            currentFilterIndex = 0;
                            gpuImageView.setImage(FilterHelper
                                    .applyFilter(windGpuImage, selectedBitmap != null
                                                    ? selectedBitmap
                                                    : editActivity.getMainBitmap(),
                                            FilterType.ORIGINAL, tintColor,
                                            horizontalRatio,
                                            verticalRatio)
                            );
                        }
                    }
                } else {
                    // Only one ordinary group stays open at a time; its sliders and labels stay
                    // hidden until a child is picked.
                    filterAdapter.collapseOtherGroups(group);


                    editor.includedPanel.seekBarScope.setVisibility(View.GONE);
                    editor.includedPanel.dynamicRadius.setVisibility(View.GONE);
                    editor.includedPanel.orientationScope.setVisibility(View.GONE);
                    editor.includedPanel.sbGpuImage.setVisibility(View.GONE);
                    // Scrolling happens only from the fifth group (position 4) onward.
                    if (selectedGroupPosition > 3) {
                        // After position 3 the list scrolls forward by ScreenUtils.getAppScreenWidth() / 9 × position ×
                        // 0.7 px. With 1080 and position 5 that is 120 × 5 × 0.7 = 420.
                        int scrollX = (int) (ScreenUtils.getAppScreenWidth() / 9 * selectedGroupPosition * 0.7);
                        filterTypeList.smoothScrollBy(scrollX, 0);
                    }
                }
            }

            @Override
            public void onGroupCollapsed(ExpandableGroup group) {
                // Collapse events are passed straight back to the adapter.
                filterAdapter.collapseGroup(group);
            }
        });
        // A child pick maps the group and child to a filter index. It prepares the view, picks the
        // watermark and the output format, shows or hides the slider rows, and then either renders
        // at once or opens a dialog or gallery that renders later.
        filterAdapter.setChildClickListener(new OnCheckChildClickListener() {
            @Override
            public void onCheckChildClick(View view, boolean isSelected, CheckedExpandableGroup group, int childPosition) {
                int filterIndex;

                // Group offsets are 0, 1, 7, 8, 29, 36, 41 and 46. The child at position 2 in the
                // fifth group gives 29 + 2 = 31, and an unmatched title gives 0.
                if (group.getTitle().equals(groupNames[0])) {
                    filterIndex = childPosition + 0;
                } else if (group.getTitle().equals(groupNames[1])) {
                    filterIndex = childPosition + 1;
                } else if (group.getTitle().equals(groupNames[2])) {
                    filterIndex = childPosition + 7;
                } else if (group.getTitle().equals(groupNames[3])) {
                    filterIndex = childPosition + 8;
                } else if (group.getTitle().equals(groupNames[4])) {
                    filterIndex = childPosition + 29;
                } else if (group.getTitle().equals(groupNames[5])) {
                    filterIndex = childPosition + 36;
                } else if (group.getTitle().equals(groupNames[6])) {
                    filterIndex = childPosition + 41;
                } else if (group.getTitle().equals(groupNames[7])) {
                    filterIndex = childPosition + 46;
                } else {
                    filterIndex = 0;
                }

                // The GPU view is shown and reset to the unfiltered main bitmap before any filter
                // is applied.
                editor.imageViewTouch.setVisibility(View.GONE);
                editor.gpuImageView.setVisibility(View.VISIBLE);
                gpuImageView.setImage(editActivity.getMainBitmap());
                gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);

                selectedFilterIndex = filterIndex;

                filterAdapter.setCheckedChild(childPosition);

                // The crop ratio is set now because a later gallery pick reads these fields when
                // its crop starts.
                if (filterTypes[selectedFilterIndex] == FilterType.LOOKUP) {
                    patternWidth = 1;
                    patternHeight = 1;
                } else {
                    patternHeight = editActivity.getMainBitmap().getHeight() / 10;
                    patternWidth = editActivity.getMainBitmap().getWidth() / 10;
                }
                // Index 0 also puts the unfiltered main bitmap back in the zoom view and resets
                // baseBitmap.
                if (filterIndex == 0) {
                    editor.imageViewTouch.setImageBitmap(editActivity.getMainBitmap());
                    baseBitmap = editActivity.getMainBitmap();
                }
                // FilterHelper.prepare is called on each pick, before the render or dialog that
                // follows.
                FilterHelper.prepare(editActivity);
                watermarkEnabled = ArrayUtils.contains(
                        new FilterType[]{
                                FilterType.MONOCHROME,
                                FilterType.CUSTOM_COLOR_I,
                                FilterType.CUSTOM_COLOR_II,
                                FilterType.SKETCH,
                                FilterType.TOON,
                                FilterType.EMBOSS,
                                FilterType.BOX_BLUR
                        },
                        filterTypes[selectedFilterIndex]);
                // watermarkColor holds a color resource id, not a color value; captureAndSave
                // passes it through ContextCompat.getColor before drawing.
                watermarkColor = filterTypes[selectedFilterIndex] == FilterType.TOON
                        ? R.color.search_text_color
                        : R.color.white;

                // These six filters show the parameter row. Its two labels name what the sliders
                // control for that filter: strength, angle, radius, refraction, scale, slope or
                // line width.
                boolean hasSizeWidget = ArrayUtils.contains(
                        new FilterType[]{
                                FilterType.OUTLINE_IN_GOLD,
                                FilterType.SWIRL,
                                FilterType.SPHERE_REFRACTION,
                                FilterType.GLASS_SPHERE,
                                FilterType.BULGE_DISTORTION,
                                FilterType.THREE_D_TRANSFORM
                        },
                        filterTypes[selectedFilterIndex]);
                if (hasSizeWidget) {
                    setSeekBarWidth(0.8);
                    editor.includedPanel.seekBarScope.setVisibility(View.VISIBLE);
                    editor.includedPanel.dynamicRadius.setVisibility(View.VISIBLE);
                    editor.includedPanel.orientationScope.setVisibility(View.GONE);
                    editor.includedPanel.orientationScope.setVisibility(filterTypes[selectedFilterIndex]
                            == FilterType.THREE_D_TRANSFORM ? View.VISIBLE : View.GONE);
                    // change the label as per the filter title
                    if (filterTypes[selectedFilterIndex] == FilterType.OUTLINE_IN_GOLD) {
                        editor.includedPanel.dynamicRadius.setText("强度:");
                    } else {
                        if (filterTypes[selectedFilterIndex] == FilterType.THREE_D_TRANSFORM) {
                            editor.includedPanel.dynamicRadius.setText("角度:");
                        } else {
                            editor.includedPanel.dynamicRadius.setText("半径:");
                        }
                    }

                    if (filterTypes[selectedFilterIndex] == FilterType.SWIRL) {
                        editor.includedPanel.changeRate.setText("角度:");

                    } else {

                        // The sphere and glass filters and the 3D transform switch the output to
                        // PNG.
                        if (filterTypes[selectedFilterIndex] == FilterType.SPHERE_REFRACTION
                                || filterTypes[selectedFilterIndex] == FilterType.GLASS_SPHERE) {
                            // 导出为 PNG
                            outputFileName = "honeyGlider.png";
                            compressFormat = Bitmap.CompressFormat.PNG;
                            editor.includedPanel.changeRate.setText("折射率:");
                        } else {
                            if (filterTypes[selectedFilterIndex] == FilterType.BULGE_DISTORTION) {
                                editor.includedPanel.changeRate.setText("比例:");
                            } else {
                                if (filterTypes[selectedFilterIndex] == FilterType.THREE_D_TRANSFORM) {
                                    outputFileName = "honeyGlider.png";
                                    compressFormat = Bitmap.CompressFormat.PNG;
                                    editor.includedPanel.changeRate.setText("斜率:");
                                } else {
                                    editor.includedPanel.changeRate.setText("线宽:");
                                }
                            }
                        }
                    }
                } else {
                    // Filters without the parameter row get wider sliders: 90% of the screen
                    // instead of 80%.
                    setSeekBarWidth(0.9);
                    editor.includedPanel.orientationScope.setVisibility(View.GONE);
                    editor.includedPanel.seekBarScope.setVisibility(View.GONE);
                    editor.includedPanel.dynamicRadius.setVisibility(View.GONE);
                }
                // The first slider works only for filters outside this list whose ordinal is at
                // most 47. In that case currentFilterIndex follows the pick. Otherwise it is set
                // to 36 and the slider becomes INVISIBLE, which keeps its layout space.
                if (!ArrayUtils.contains(
                        new FilterType[]{
                                FilterType.ORIGINAL,
                                FilterType.GRAYSCALE,
                                FilterType.COLOR_INVERT,
                                FilterType.MONOCHROME,
                                FilterType.NEON_COLOR,
                                FilterType.BLACK_CAT,
                                FilterType.CALM,
                                FilterType.COOL,
                                FilterType.EMERALD,
                                FilterType.FAIRY_TALE,
                                FilterType.INKWELL,
                                FilterType.KEVIN,
                                FilterType.LATTE,
                                FilterType.OLD_DREAM,
                                FilterType.NASHVILLE,
                                FilterType.FALSE_COLOR,
                                FilterType.CGA_COLOR_SPACE
                        }, filterTypes[selectedFilterIndex])
                        && filterTypes[selectedFilterIndex].ordinal() <= 47) {
                    currentFilterIndex = filterIndex;
                    editor.includedPanel.sbGpuImage.setVisibility(View.VISIBLE);
                } else {

                    currentFilterIndex = 36;
                    editor.includedPanel.sbGpuImage.setVisibility(View.INVISIBLE);
                }

                // FALSE_COLOR opens the tint dialog. CUSTOM_COLOR_I, CUSTOM_COLOR_II and VIGNETTE
                // open the color picker. LOOKUP and every ordinal from 46 up open the gallery. In
                // those cases the render waits for the dialog's confirm or the gallery result.
                if (filterTypes[selectedFilterIndex] == FilterType.FALSE_COLOR) {
                    showTintDialog(filterIndex);
                } else {

                    if (filterTypes[selectedFilterIndex] == FilterType.CUSTOM_COLOR_I
                            || filterTypes[selectedFilterIndex] == FilterType.CUSTOM_COLOR_II
                            || filterTypes[selectedFilterIndex] == FilterType.VIGNETTE) {
                        showColorPickerDialog(filterIndex);
                    } else {
                        if (filterTypes[selectedFilterIndex] == FilterType.LOOKUP
                                || filterTypes[selectedFilterIndex].ordinal() >= 46) {
                            selectImage();
                        } else {
                            gpuImageView.setImage(FilterHelper
                                    .applyFilter(windGpuImage, selectedBitmap != null
                                                    ? selectedBitmap :
                                                    editActivity.getMainBitmap(),
                                            filterTypes[selectedFilterIndex],
                                            tintColor,
                                            horizontalRatio,
                                            verticalRatio));
                        }
                    }
                }
                // The whole list is redrawn so the check marks follow the new selection; change
                // animations were disabled in initFilterAdapter.
                filterAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 适配器
     */
    public final void initFilterAdapter() {
        // Group titles come from a string array, and onCheckChildClick compares them with group
        // titles by position, so the array order decides each group's index offset.
        groupNames = XiaoBeautify.getContext().getResources().getStringArray(R.array.group_filter_image_type);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(editActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Change animations are turned off so redraws after a pick do not cross-fade the list
        // items.
        RecyclerView.ItemAnimator itemAnimator = filterTypeList.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        filterAdapter = new FilterGroupAdapter(FilterFactory.getFilterGroups());
        filterTypeList.setLayoutManager(linearLayoutManager);
        filterTypeList.setAdapter(filterAdapter);
    }

    public final int showColorPickerDialog(final int adapterPos) {
        // On confirm, the chosen color becomes tintColor and filterTypes[adapterPos] is rendered
        // from the main bitmap. Cancel leaves everything unchanged.
        AlertDialog pickerDialog = ColorPickerDialogBuilder.with(editActivity)
                .setTitle(getString(R.string.select_tint))
                .showAlphaSlider(true)
                .showLightnessSlider(true)
                .showColorEdit(true)
                .setColorEditTextColor(getResources().getColor(R.color.navigation_title, null))
                .setPickerCount(5)
                .initialColors(new int[]{
                        Color.GREEN,
                        Color.RED,
                        Color.BLUE,
                        Color.YELLOW,
                        Color.BLACK
                })
                .initialColor(Color.parseColor("#33C710"))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorChangedListener(new OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int color) {
                        // on color selected
                    }
                })
                .setPositiveButton(getString(R.string.confirm), new ColorPickerClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int selectedColor, final Integer[] allColors) {
                        // Confirm is the only place tintColor changes; later renders from the
                        // sliders and taps keep using it.
                        tintColor = selectedColor;
                        gpuImageView.setImage(FilterHelper
                                .applyFilter(windGpuImage, editActivity.getMainBitmap(),
                                        filterTypes[adapterPos],
                                        tintColor,
                                        horizontalRatio,
                                        verticalRatio));
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int which) {
                    }
                })
                .build();
        // The window background and width are set after show so they apply to the created dialog
        // window.
        pickerDialog.show();
        //修改弹框背景
        pickerDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(editActivity, R.drawable.pick_color_bg));
        //修改弹框大小
        WindowManager.LayoutParams params = pickerDialog.getWindow().getAttributes();
        // The width is 90% of ScreenUtils.getScreenWidth(), capped at 900: 1080 gives 900, and 720 gives 648.
        int maxWidth = 900;
        if ((int) (ScreenUtils.getScreenWidth() * 0.9) > maxWidth) {
            params.width = maxWidth;
        } else {
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        }
        pickerDialog.getWindow().setAttributes(params);

        //修改按钮文字大小
        pickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(17);
        pickerDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(17);
        // show does not block, so the returned value is the tint from before this dialog's choice.
        return tintColor;
    }

    public final void showTintDialog(final int adapterPos) {
        // Integer division: a ScreenUtils.getScreenWidth() of 1440 gives 72, and 1080 gives 21.
        int width = 0;
        // The result is used as the dialog margin, so wide screens get proportionally wider
        // margins.
        if (ScreenUtils.getScreenWidth() > 1400) {
            width = ScreenUtils.getScreenWidth() / 20;
        } else {
            width = ScreenUtils.getScreenWidth() / 50;
        }
        // The dialog edits two tints at once: the wheel colors whichever radio is checked. Confirm
        // hands both to FilterHelper and renders filterTypes[adapterPos]. Cancel and outside taps
        // only dismiss it.
        NiceDialog.init()
                .setLayoutId(R.layout.modify_photo_tint_dialog)
                .setTheme(com.shehuan.nicedialog.R.style.NiceDialogStyle)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        ColorPickerView colorPickerView = holder.getView(R.id.color_picker_view);
                        final AppCompatRadioButton rippleTint = holder.getView(R.id.ripple_tint);
                        final AppCompatRadioButton marbleTint = holder.getView(R.id.marble_tint);
                        TextView confirmButton = holder.getView(R.id.confirm_button);
                        TextView cancelButton = holder.getView(R.id.cancel_button);
                        colorPickerView.setInitialColor(Color.RED, true);
                        // Index 2 of getCompoundDrawablesRelative is the end drawable. SRC mode
                        // fills it with the solid tint, so each radio shows its current color.
                        rippleTint.getCompoundDrawablesRelative()[2].setColorFilter(rippleTintColor, PorterDuff.Mode.SRC);
                        marbleTint.getCompoundDrawablesRelative()[2].setColorFilter(marbleTintColor, PorterDuff.Mode.SRC);
                        colorPickerView.addOnColorChangedListener(new OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int color) {
                                // Only the checked radio takes the wheel's color; with neither
                                // checked the change is ignored.
                                if (rippleTint.isChecked()) {
                                    rippleTintColor = color;
                                    rippleTint.getCompoundDrawablesRelative()[2].setColorFilter(rippleTintColor, PorterDuff.Mode.SRC);
                                } else if (marbleTint.isChecked()) {
                                    marbleTintColor = color;
                                    marbleTint.getCompoundDrawablesRelative()[2].setColorFilter(marbleTintColor, PorterDuff.Mode.SRC);
                                }
                            }
                        });

                        confirmButton.setOnClickListener(v -> onConfirm(adapterPos, dialog, v));
                        cancelButton.setOnClickListener(v -> dismissDialog(dialog, v));
                    }

                    private void onConfirm(int adapterPos, BaseNiceDialog dialog, View v) {
                        // Both tints go to FilterHelper before the render that reads them.
                        FilterHelper.setTintColors(rippleTintColor, marbleTintColor);
                        gpuImageView.setImage(FilterHelper
                                .applyFilter(windGpuImage, editActivity.getMainBitmap(),
                                        filterTypes[adapterPos],
                                        tintColor,
                                        horizontalRatio,
                                        verticalRatio));
                        dialog.dismiss();
                    }

                    private void dismissDialog(BaseNiceDialog dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .setDimAmount(0.3f)
                .setGravity(Gravity.CENTER)
                .setMargin(width)
                .setOutCancel(true)
                .show(editActivity.getSupportFragmentManager());
    }

    /**
     * 添加图片
     */
    public final void selectImage() {

        // Opens a single-image gallery with cropping through UCropFileEngine and compression
        // through ImageCompressEngine. The picked file becomes FilterHelper's blend image, and the
        // current filter is re-rendered. Cancel does nothing.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(PictureImageEngine.getInstance())
                .setCropEngine(new UCropFileEngine())
                .setCompressEngine(new ImageCompressEngine())
                .setCameraInterceptListener(null)
                .setRecordAudioInterceptListener(null)
                .setSelectLimitTipsListener(null)
                .setEditMediaInterceptListener(null)
                .setPermissionDescriptionListener(null)
                .setPreviewInterceptListener(null).setPermissionDeniedListener(null)
                .setInjectLayoutResourceListener(null)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setLanguage(editActivity.languageIndex)
                .setQuerySortOrder("date_modified DESC")
                .isDisplayTimeAxis(true)
                .isOnlyObtainSandboxDir(false)
                .isPageStrategy(true)
                .isOriginalControl(true)
                .isDisplayCamera(false)
                .isOpenClickSound(true)
                .isFastSlidingSelect(true)
                .setFilterMaxFileSize(3000L)
                .isPreviewFullScreenMode(true)
                .isPreviewZoomEffect(true)
                .isPreviewImage(true)
                .isPreviewAudio(false)
                .setImageSpanCount(4)
                .isMaxSelectEnabledMask(true)
                .isDirectReturnSingle(true)
                .setRecyclerAnimationMode(2)
                .isGif(false)
                .forResult(new OnResultCallbackListener() {
                    @Override
                    public void onResult(final ArrayList result) {
                        if (result.get(0) != null) {
                            selectedMedia = (LocalMedia) result.get(0);
                            // A cropped result's path replaces the original, so the blend image
                            // keeps the crop ratio set from patternWidth and patternHeight.
                            if (selectedMedia.isCut()) {
                                imagePath = selectedMedia.getCutPath();
                            } else {
                                imagePath = selectedMedia.getPath();
                            }
                            FilterHelper.setBlendImagePath(imagePath);
                            if (selectedBitmap != null) {
                                gpuImageView.setImage(FilterHelper
                                        .applyFilter(windGpuImage, selectedBitmap,
                                                filterTypes[selectedFilterIndex],
                                                tintColor,
                                                horizontalRatio,
                                                verticalRatio));
                            } else {
                                gpuImageView.setImage(FilterHelper
                                        .applyFilter(windGpuImage, editActivity.getMainBitmap(),
                                                filterTypes[selectedFilterIndex],
                                                tintColor,
                                                horizontalRatio,
                                                verticalRatio));
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }

    /**
     * @param widthRatio 滑动条宽度占屏幕宽度的比例
     */
    public final void setSeekBarWidth(double widthRatio) {
        // Both bars get the same width, and the casts require both to sit in a RelativeLayout.
        // With 0.8 and a ScreenUtils.getScreenWidth() of 1080, each is 864 px.
        RelativeLayout.LayoutParams firstBarParams = (RelativeLayout.LayoutParams) editor.includedPanel.sbGpuImage.getLayoutParams();
        firstBarParams.width = (int) (ScreenUtils.getScreenWidth() * widthRatio);
        editor.includedPanel.sbGpuImage.setLayoutParams(firstBarParams);
        RelativeLayout.LayoutParams secondBarParams = (RelativeLayout.LayoutParams) editor.includedPanel.topSeekBar.getLayoutParams();
        secondBarParams.width = (int) (ScreenUtils.getScreenWidth() * widthRatio);
        editor.includedPanel.topSeekBar.setLayoutParams(secondBarParams);
    }

    /**
     * 儲存圖片
     */
    public void saveImage() {
        // A hidden GPU view means no filter has been picked in this visit, so there is nothing to
        // capture and only a prompt is shown.
        if (editor.gpuImageView.getVisibility() == View.GONE) {
            ToastUtils.showShort(getString(R.string.modify_picture_prompt));
        } else {
            editActivity.loadingDialog.show();
            // The size is read on the main thread before the worker starts, so captureAndSave does
            // not read the main bitmap itself.
            imageWidth = editActivity.getMainBitmap().getWidth();
            imageHeight = editActivity.getMainBitmap().getHeight();
            // The capture runs on the activity's executor; the loading dialog stays up until
            // loadSavedImage dismisses it on the main thread.
            editActivity.executor.submit(this::captureAndSave);
        }
    }

    public void backToMain() {
        // Returns the editor to its main state: shared buttons come back, the GPU view and slider
        // rows are hidden, mode becomes 0, and the flipper steps back one panel.
        baseBitmap = editActivity.getMainBitmap();
        editor.imageViewTouch.setVisibility(View.VISIBLE);
        editor.selectFromAlbum.setVisibility(View.VISIBLE);
        editor.moreOption.setVisibility(View.VISIBLE);
        editor.saveBtn.setVisibility(View.VISIBLE);
        editor.backBtn.setImageDrawable(ContextCompat.getDrawable(editActivity,
                R.drawable.ic_back_white));
        previewBitmap = null;
        editor.imageViewTouch.setImageBitmap(editActivity.getMainBitmap());
        editActivity.mode = 0;
        editor.viewPager.setCurrentItem(0);
        editor.gpuImageView.setVisibility(View.GONE);
        editor.includedPanel.seekBarScope.setVisibility(View.GONE);
        editor.includedPanel.dynamicRadius.setVisibility(View.GONE);
        editor.includedPanel.orientationScope.setVisibility(View.GONE);
        editor.includedPanel.sbGpuImage.setVisibility(View.GONE);
        editor.imageViewTouch.setScaleEnabled(true);
        editor.viewFlipper.showPrevious();
    }

    /**
     * Crop engine given to the gallery picker. Crop options are built from patternWidth and
     * patternHeight at the moment a crop starts, so they follow the last pick.
     */
    public class UCropFileEngine implements CropFileEngine {
        @Override
        public void onStartCrop(final Fragment fragment, final Uri srcUri, final Uri destinationUri, final ArrayList dataSource, final int requestCode) {
            final UCrop.Options options = CropOptionsFactory
                    .create(patternWidth, patternHeight);
            final UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
            uCrop.withOptions(options);
            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(final Context context, final String url, final ImageView imageView) {
                    // Loads stop early when the context is no longer alive.
                    if (!ContextAliveUtils.isContextAlive(context)) {
                        return;
                    }
                    // List thumbnails are loaded at a fixed 180×180.
                    Glide.with(context).load(url).override(180, 180).into(imageView);
                }

                @Override
                public void loadImage(final Context context, final Uri url, final int maxWidth, final int maxHeight, final OnCallbackListener call) {
                    if (!ContextAliveUtils.isContextAlive(context)) {
                        return;
                    }
                    // The full image is loaded within the crop screen's size limits. The callback
                    // receives the bitmap, or null when loading fails.
                    Glide.with(context).asBitmap().override(maxWidth, maxHeight).load(url).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            deliverBitmap(resource, transition);
                        }

                        @Override
                        public void onLoadFailed(Drawable placeholder) {
                            if (call != null) {
                                call.onCall(null);
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                        public void deliverBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (call != null) {
                                call.onCall(resource);
                            }
                        }

                    });

                }
            });
            // Started with both the activity and the fragment so the crop result returns under the
            // picker's requestCode.
            uCrop.start(editActivity, fragment, requestCode);
        }
    }
}
