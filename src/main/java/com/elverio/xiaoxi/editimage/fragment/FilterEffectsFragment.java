/*
 * Shows a horizontal list of special effects. Tapping an item renders that effect from the main
 * bitmap through SpecialFilterHelper into the GPU image view, and two seek bars re-render it as
 * tone and temperature values change. prepareFilterRender captures the preview at the main
 * bitmap's size on the executor, optionally adds a text watermark and writes it under app-specific
 * external storage. The media scan callback reloads that file through Glide; loadImage then copies
 * it, makes it the main bitmap and resetToOriginal returns to the main screen. fileName and
 * compressFormat are fixed once in onActivityCreated, and initFilterList must run before
 * setupIndicators because the latter attaches the click listener to the adapter.
 */
package com.elverio.xiaoxi.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.utils.SpecialFilterType;
import com.elverio.xiaoxi.editimage.utils.WindGPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import com.elverio.xiaoxi.editimage.view.CoralGPUImageView;
import com.elverio.xiaoxi.editimage.view.imagezoom.ImageViewTouchBase;
import com.elverio.xiaoxi.editimage.widget.XiaoBeautify;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.warkiz.widget.Indicator;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapter.EffectsAdapter;

import imaging.SpecialFilterHelper;
import app.imageedit.WatermarkUtils;

import listener.OnItemClickListener;


/**
 * 特效Fragment
 * {@link WindGPUImage}
 **/
public class FilterEffectsFragment extends EditBaseFragment {

    /**
     * Index into filterTypes of the last tapped item; the seek listeners re-render that effect,
     * and before any tap it is 0.
     */
    private int selectedIndex = 0;

    /**
     * overlayColor, strengthX and strengthY go unchanged into every applyFilter call; nothing here
     * changes them after initialization.
     */
    private int overlayColor = Color.RED;
    private float strengthX = 0.5f;
    private float strengthY = 0.5f;
    private RecyclerView effectsList;
    private EffectsAdapter adapter;
    /**
     * All enum values in declaration order. A list position pos is used directly as
     * filterTypes[pos], so the list items must line up with the enum order.
     */
    private SpecialFilterType[] filterTypes;
    private CoralGPUImageView previewView;
    /**
     * Set to the main bitmap or to the freshly loaded copy, then compared by identity with the
     * main bitmap in onBitmapReady.
     */
    private Bitmap previewBitmap;
    /**
     * Mutable copy of the reloaded image owned by this fragment. It is recycled when replaced or
     * in onDestroy, and set to null in resetToOriginal once it may have become the main bitmap.
     */
    private Bitmap sourceBitmap;
    private TextView colorTempLabel;
    private WindGPUImage gpuImage;
    // 色调显示
    private TextView colorToneLabel;
    /**
     * Starting value for both seek bars and for the helper's tone and temperature, so the controls
     * and the helper begin in step.
     */
    private final int defaultProgress = 30;
    private String[] filterNameArray;
    private List<String> iconPaths;
    private List<String> filterNames;

    /**
     * 滤镜模式
     */
    private int filterMode = 2;

    /**
     * 是否使用Serif的水印
     */
    boolean useSerifWatermark;

    // 水印文字颜色资源
    private int watermarkTextColor;

    private View rootView;
    private String fileName;
    private Bitmap.CompressFormat compressFormat;

    private Bitmap watermarkBitmap;
    /**
     * Filled from the main bitmap in prepareFilterRender before the task is submitted, and 0 until
     * then.
     */
    private int captureWidth, captureHeight;

    /**
     * Text size follows the capture size. Widths up to 1080 give 12, for example 1080x1920. Wider
     * portrait images give 14, for example 3000x4000. Wider landscape or square images give 18,
     * for example 4000x3000. If the capture is interrupted, nothing is written and the reload that
     * dismisses the loading dialog is not reached.
     */
    private void renderWatermarkedImage() {
        try {
            int textSize;
            if (captureWidth <= 1080) {
                textSize = 12;
            } else if (captureWidth < captureHeight) {
                textSize = 14;
            } else {
                textSize = 18;
            }
            if (watermarkBitmap != null && !watermarkBitmap.isRecycled()) {
                watermarkBitmap.recycle();
            }
            // When captureWidth is 0 the view is captured at its own size. Otherwise it is captured
            // at the main bitmap's pixel size.
            editActivity.resultBitmap = captureWidth != 0 ? previewView.capture(captureWidth, captureHeight) : previewView.capture();
            // Without the serif watermark the captured bitmap itself is saved and also kept as
            // watermarkBitmap.
            watermarkBitmap = useSerifWatermark
                    ? WatermarkUtils.drawWatermark(editActivity, editActivity.resultBitmap, "XIAOXI", textSize, Typeface.SERIF, ContextCompat.getColor(editActivity, watermarkTextColor), 18, 18)
                    : editActivity.resultBitmap;
            saveBitmapToFile("xiaoxi", fileName, watermarkBitmap);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void loadLocalFile(String path) {
        loadImage("file://" + path);
    }

    private void onMediaScanned(String path, Uri uri) {
        // The scan callback runs on a binder thread without a Looper; the reload goes to the main thread.
        new Handler(Looper.getMainLooper()).post(() -> loadLocalFile(path));
    }

    public static FilterEffectsFragment newInstance() {
        return new FilterEffectsFragment();
    }

    /**
     * Both seek bars get the same width, scale times ScreenUtils.getScreenWidth(). The scale is 0.8 while the
     * white-balance labels share the row and 0.9 otherwise.
     */
    private void scaleSeekBars(double scale) {
        RelativeLayout.LayoutParams toneBarParams = (RelativeLayout.LayoutParams) editor.includedPanel.sbGpuImage.getLayoutParams();
        // With a 1080 pixel wide screen, a scale of 0.8 gives 864 and 0.9 gives 972 pixels for
        // each bar.
        toneBarParams.width = (int) (ScreenUtils.getScreenWidth() * scale);
        editor.includedPanel.sbGpuImage.setLayoutParams(toneBarParams);
        RelativeLayout.LayoutParams temperatureBarParams = (RelativeLayout.LayoutParams) editor.includedPanel.topSeekBar.getLayoutParams();
        temperatureBarParams.width = (int) (ScreenUtils.getScreenWidth() * scale);
        editor.includedPanel.topSeekBar.setLayoutParams(temperatureBarParams);
    }

    /**
     * 在后台截取特效结果并保存
     */
    public void prepareFilterRender() {
        // The dialog shown here is dismissed only in loadImage, after the file is saved, scanned
        // and reloaded. The size is read on the main thread so the background capture matches the
        // main bitmap at the moment of the request.
        editActivity.loadingDialog.show();
        captureWidth = editActivity.getMainBitmap().getWidth();
        captureHeight = editActivity.getMainBitmap().getHeight();
        editActivity.executor.submit(() -> renderWatermarkedImage());
    }

    /**
     * 恢复主界面
     */
    public void resetToOriginal() {
        // Reverses showFilterPanel: it restores the main image and buttons, hides the GPU view and
        // all seek bar rows, re-enables scaling and flips the panel back with showPrevious.
        editor.selectFromAlbum.setVisibility(View.VISIBLE);
        previewBitmap = editActivity.getMainBitmap();
        editor.imageViewTouch.setVisibility(View.VISIBLE);
        editor.selectFromAlbum.setVisibility(View.VISIBLE);
        editor.moreOption.setVisibility(View.VISIBLE);
        editor.saveBtn.setVisibility(View.VISIBLE);
        editor.backBtn.setImageDrawable(ContextCompat.getDrawable(editActivity, R.drawable.ic_back_white));
        // Dropping the reference means neither a later onBitmapReady nor onDestroy will recycle a
        // bitmap that now serves as the main bitmap.
        sourceBitmap = null;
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
     * 设置两个指示器
     */
    public void setupIndicators() {
        Indicator indicatorTempColor = editor.includedPanel.topSeekBar.getIndicator();
        Indicator indicatorToneColor = editor.includedPanel.sbGpuImage.getIndicator();
        LayoutInflater from = LayoutInflater.from(editActivity);
        // Each indicator gets its own inflated view from the same layout, because one view cannot
        // have two parents.
        View tempView = from.inflate(R.layout.indicator_text_view, null);
        View toneView = from.inflate(R.layout.indicator_text_view, null);
        colorTempLabel = tempView.findViewById(R.id.indicator_text);
        colorToneLabel = toneView.findViewById(R.id.indicator_text);
        indicatorTempColor.setContentView(tempView);
        indicatorToneColor.setContentView(toneView);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The GPU view shows the untouched main bitmap first and is replaced once the
                // effect is rendered below.
                editor.imageViewTouch.setVisibility(View.GONE);
                editor.gpuImageView.setVisibility(View.VISIBLE);
                editor.gpuImageView.setImage(editActivity.getMainBitmap());
                editor.gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
                selectedIndex = pos;
                adapter.setSelectedPosition(pos);
                // Effects with nothing to adjust. Their slider is made INVISIBLE rather than GONE,
                // so it keeps its place in the row.
                SpecialFilterType[] fixedFilters = {
                        SpecialFilterType.ORIGINAL,
                        SpecialFilterType.NINE_POINT_SCREEN,
                        SpecialFilterType.WATER_REFLECTION,
                        SpecialFilterType.POLYGON_BLUR,
                        SpecialFilterType.ASCII_ART,
                        SpecialFilterType.STIPPLING,
                        SpecialFilterType.NOISE_WARP,
                        SpecialFilterType.KALEIDOSCOPE,
                        SpecialFilterType.SNOWFLAKE,
                };
                // The first item also puts the main bitmap back into the image view and resets
                // previewBitmap to it.
                if (pos == 0) {
                    editor.imageViewTouch.setImageBitmap(editActivity.getMainBitmap());
                    previewBitmap = editActivity.getMainBitmap();
                }

                // White balance needs a second labelled row, so the bars shrink to 0.8 of the
                // screen to leave room for the labels; every other effect hides that row and uses
                // 0.9.
                if (filterTypes[pos].equals(SpecialFilterType.WHITE_BALANCE)) {
                    scaleSeekBars(0.8);
                    editor.includedPanel.seekBarScope.setVisibility(View.VISIBLE);
                    editor.includedPanel.dynamicRadius.setVisibility(View.VISIBLE);
                    editor.includedPanel.orientationScope.setVisibility(View.GONE);
                    if (filterTypes[pos] == SpecialFilterType.WHITE_BALANCE) {
                        editor.includedPanel.dynamicRadius.setText("色温:");
                        editor.includedPanel.changeRate.setText("色调:");
                    }
                } else {
                    scaleSeekBars(0.9);
                    editor.includedPanel.orientationScope.setVisibility(View.GONE);
                    editor.includedPanel.seekBarScope.setVisibility(View.GONE);
                    editor.includedPanel.dynamicRadius.setVisibility(View.GONE);
                }
                editor.includedPanel.sbGpuImage.setVisibility(View.VISIBLE);
                // 这些特效不需要调节滑块
                if (ArrayUtils.contains(fixedFilters, filterTypes[pos])) {
                    editor.includedPanel.sbGpuImage.setVisibility(View.INVISIBLE);
                } else {
                    editor.includedPanel.sbGpuImage.setVisibility(View.VISIBLE);
                }
                // Each render starts from the main bitmap, not the last result, so picking a new
                // effect replaces the old one instead of stacking on it.
                SpecialFilterHelper.prepare(editActivity);
                Bitmap bitmap = SpecialFilterHelper.applyFilter(gpuImage, editActivity.getMainBitmap(), filterTypes[pos], overlayColor, strengthX, strengthY);
                editor.gpuImageView.setImage(bitmap);
                // Rebinds every item so the selection highlight moves to the tapped position.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置滑块监听器
     */
    public void setupSeekListeners() {
        // Each progress change stores the new tone value and re-renders the selected effect from
        // the main bitmap, so the result reflects the latest bar position.
        editor.includedPanel.sbGpuImage.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams params) {
                SpecialFilterHelper.setToneValue(params.progress);
                previewView.setImage(SpecialFilterHelper.applyFilter(
                        gpuImage, editActivity.getMainBitmap(),
                        filterTypes[selectedIndex],
                        overlayColor,
                        strengthX, strengthY));
                editor.includedPanel.sbGpuImage.setMax(100f);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar isb) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar isb) {
            }
        });

        // Same flow as the tone bar, but the value goes to the helper's temperature setting.
        editor.includedPanel.topSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams params) {
                SpecialFilterHelper.setTemperatureValue(params.progress);
                previewView.setImage(SpecialFilterHelper.applyFilter(
                        gpuImage, editActivity.getMainBitmap(),
                        filterTypes[selectedIndex],
                        overlayColor,
                        strengthX, strengthY));
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar isb) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar isb) {

            }
        });
    }

    /**
     * 加载图片
     *
     * @param imageUri 图片地址
     */
    public void loadImage(String imageUri) {
        // The dialog from prepareFilterRender is dismissed first, even when imageUri is null.
        // Caches are skipped because the file name is fixed, so a cached result would show the
        // previous save instead of the new file.
        editActivity.loadingDialog.dismiss();
        if (imageUri != null) {
            Glide.with(editActivity).asBitmap().load(imageUri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    onBitmapReady(resource, transition);
                }

                @Override
                public void onLoadCleared(Drawable drawable) {
                }

                private void onBitmapReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // The copy is mutable, ARGB_8888, and owned here, because Glide may reuse its
                    // own bitmap after the target is cleared. If copying fails, nothing changes
                    // and the filter screen stays open.
                    Bitmap copied = resource.copy(Bitmap.Config.ARGB_8888, true);
                    if (copied == null) {
                        return;
                    }
                    if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                        sourceBitmap.recycle();
                    }
                    sourceBitmap = copied;
                    editor.imageViewTouch.setImageBitmap(sourceBitmap);
                    previewBitmap = sourceBitmap;
                    // The same object means nothing new to install, so only the UI is reset.
                    // Otherwise the copy becomes the main bitmap with the format chosen in
                    // onActivityCreated.
                    if (previewBitmap == editActivity.getMainBitmap()) {
                        resetToOriginal();
                    } else {
                        editActivity.changeMainBitmap(sourceBitmap, true);
                        editActivity.setCompressFormat(compressFormat);
                        resetToOriginal();
                    }
                }
            });
        }
    }

    /**
     * 特效菜单显示
     */
    public void showFilterPanel() {
        // Mode 7 is set here, and resetToOriginal sets it back to 0. showNext pairs with the
        // showPrevious in resetToOriginal.
        editActivity.mode = 7;
        editor.imageViewTouch.setImageBitmap(editActivity.getMainBitmap());
        editor.imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        editor.viewFlipper.showNext();
    }

    /**
     * Writes to the external files directory under dirName/fileName, overwriting the previous save
     * of the same name. On an IOException no scan starts, so the reload and the dialog dismissal
     * do not happen.
     */
    private void saveBitmapToFile(String dirName, String fileName, Bitmap bitmap) {
        File externalDir = editActivity.getExternalFilesDir(null);
        File file = new File(externalDir, dirName + "/" + fileName);
        try {
            file.getParentFile().mkdirs();
            // Quality 100 is ignored for PNG, which is lossless. The stream is closed before the
            // scan, so the scanner reads the whole file.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(compressFormat, 100, out);
            }
            // The scan callback is what starts the reload through onMediaScanned, so saving and
            // reloading form one chain.
            MediaScannerConnection.scanFile(editActivity.getApplicationContext(), new String[]{file.toString()}, null,
                    (path, uri) -> onMediaScanned(path, uri));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Names come from a string array resource. The loop builds 19 icon paths,
     * effectsIcon/cedar_1.jpg through cedar_19.jpg, in list order.
     */
    private void initFilterList() {
        filterNames = new ArrayList<>();
        iconPaths = new ArrayList<>();
        filterNameArray = XiaoBeautify.getContext().getResources().getStringArray(R.array.filter_image_gather);
        Collections.addAll(filterNames, filterNameArray);
        String prefix = "effectsIcon/cedar_";
        for (int i = 1; i < 20; i++) {
            String iconName = prefix + i + ".jpg";
            iconPaths.add(iconName);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(editActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView.ItemAnimator itemAnimator = effectsList.getItemAnimator();
        // Turning off change animations stops the cross-fade that notifyDataSetChanged would
        // otherwise play on every tap.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        adapter = new EffectsAdapter(editActivity, iconPaths, filterNames);
        effectsList.setLayoutManager(layoutManager);
        effectsList.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        effectsList = rootView.findViewById(R.id.special_effects_list);
        // previewView is the same GPU view the item click renders into, so the seek bars update
        // what the user sees.
        previewView = editor.gpuImageView;
        gpuImage = new WindGPUImage(editActivity);
        // Only a PNG source keeps the PNG name and format; any other type, including null, is
        // saved as JPEG.
        if (editActivity.imageType != null && editActivity.imageType.equals(ImageUtils.ImageType.TYPE_PNG)) {
            fileName = "honeyGlider.png";
            compressFormat = Bitmap.CompressFormat.PNG;
        } else {
            fileName = "honeyGlider.jpg";
            compressFormat = Bitmap.CompressFormat.JPEG;
        }
        filterTypes = SpecialFilterType.values();
        initFilterList();
        editor.includedPanel.sbGpuImage.setProgress(defaultProgress);
        editor.includedPanel.topSeekBar.setProgress(defaultProgress);
        SpecialFilterHelper.setToneValue(defaultProgress);
        SpecialFilterHelper.setTemperatureValue(defaultProgress);
        SpecialFilterHelper.setToneValue(defaultProgress);
        SpecialFilterHelper.setTemperatureValue(defaultProgress);
        // Must follow initFilterList, because it attaches the click listener to the adapter
        // created there.
        setupIndicators();
        editor.includedPanel.sbGpuImage.setMax(100);
        editor.includedPanel.topSeekBar.setMax(100);
        setupSeekListeners();
        // The filter mode is passed to the helper once, after the tone and temperature defaults.
        SpecialFilterHelper.setFilterMode(filterMode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout parameters from the container are not applied
        // to the root view.
        rootView = inflater.inflate(R.layout.fragment_special_effects, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Recycles only a copy still held here; after resetToOriginal the field is null, so the
        // bitmap serving as the main bitmap is left alone.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        super.onDestroy();
    }
}
