package com.elverio.xiaoxi.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.utils.SpecialFilterType;
import com.elverio.xiaoxi.editimage.utils.WindGPUImage;
import com.elverio.xiaoxi.editimage.view.CoralGPUImageView;
import com.elverio.xiaoxi.editimage.view.imagezoom.ImageViewTouchBase;
import com.elverio.xiaoxi.editimage.widget.XiaoBeautify;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.w_2;
import com.warkiz.widget.IndicatorSeekBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapter.EffectsAdapter;

import imaging.SpecialFilterHelper;
import app.imageedit.WatermarkUtils;

import listener.OnItemClickListener;

import y.b_2;

import z6.c_2;
import z6.d_2;
import z6.e_2;

/**
 * 特效Fragment
 * {@link WindGPUImage}
 **/
public class FilterEffectsFragment extends EditBaseFragment {

    private int selectedIndex = 0;

    private int overlayColor = Color.RED;
    private float strengthX = 0.5f;
    private float strengthY = 0.5f;
    private RecyclerView effectsList;
    private EffectsAdapter adapter;
    private SpecialFilterType[] filterTypes;
    private CoralGPUImageView previewView;
    private Bitmap previewBitmap;
    private Bitmap sourceBitmap;
    private TextView colorTempLabel;
    private WindGPUImage gpuImage;
    // 色调显示
    private TextView colorToneLabel;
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
    private int watermarkTextSize;

    private View rootView;
    private String fileName;
    private Bitmap.CompressFormat compressFormat;

    private Bitmap watermarkBitmap;
    private int viewWidth, viewHeight;

    /**
     * Runs on the executor thread. The text size steps with the capture size. Widths up to 1080
     * get 12. Wider portrait images get 14. Wider landscape or square images get 18, so 1440x2560
     * gives 14 and 1920x1080 gives 18. An interrupt skips the save, so no scan or reload follows.
     */
    private void renderWatermarkedImage() {
        try {
            int textSize;
            if (viewWidth <= 1080) {
                textSize = 12;
            } else if (viewWidth < viewHeight) {
                textSize = 14;
            } else {
                textSize = 18;
            }
            // The previous result is recycled before being replaced, so a repeated render does not
            // keep two full-size bitmaps.
            if (watermarkBitmap != null && !watermarkBitmap.isRecycled()) {
                watermarkBitmap.recycle();
            }
            // When viewWidth is 0 the view is captured at its own size. Otherwise it is captured
            // at the main bitmap's pixel size.
            editActivity.resultBitmap = viewWidth != 0 ? previewView.captureWithSize(viewWidth, viewHeight) : previewView.capture();
            // Without the serif watermark, watermarkBitmap is the same object as resultBitmap, not
            // a copy.
            watermarkBitmap = useSerifWatermark
                    ? WatermarkUtils.drawWatermark(editActivity, editActivity.resultBitmap, "XIAOXI", textSize, Typeface.SERIF, b_2.b(editActivity, watermarkTextSize), 18, 18)
                    : editActivity.resultBitmap;
            // Saving starts the chain: media scan, then onMediaScanned, then loadImage, which
            // makes the saved file the new main bitmap.
            saveBitmapToFile("xiaoxi", fileName, watermarkBitmap);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void loadLocalFile(String fileName) {
        loadImage("file://" + fileName);
    }

    private void onMediaScanned(String path, Uri uri) {
        // new Handler() binds to the Looper of the thread this scan callback runs on.
        new Handler().post(() -> loadLocalFile(path));
    }

    public static FilterEffectsFragment newInstance() {
        return new FilterEffectsFragment();
    }

    /**
     * Both seek bars get the same width, scale times w_2.d(). The scale is 0.8 while the
     * white-balance labels share the row and 0.9 otherwise.
     */
    private void scalePreviewViews(double scale) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editor.includedPanel.toneSeekBar.getLayoutParams();
        params.width = (int) (w_2.d() * scale);
        editor.includedPanel.toneSeekBar.setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) editor.includedPanel.temperatureSeekBar.getLayoutParams();
        params2.width = (int) (w_2.d() * scale);
        editor.includedPanel.temperatureSeekBar.setLayoutParams(params2);
    }

    /**
     * 在后台截取特效结果并保存
     */
    public void prepareFilterRender() {
        editActivity.loadingDialog.show();
        // The size is read here, before the task is submitted, so the capture matches the main
        // bitmap rather than the on-screen view.
        viewWidth = editActivity.getMainBitmap().getWidth();
        viewHeight = editActivity.getMainBitmap().getHeight();
        editActivity.executor.submit(() -> renderWatermarkedImage());
    }

    /**
     * 恢复主界面
     */
    public void resetToOriginal() {
        editor.stickerBadge.setVisibility(View.VISIBLE);
        previewBitmap = editActivity.getMainBitmap();
        editor.imageViewTouch.setVisibility(View.VISIBLE);
        editor.stickerBadge.setVisibility(View.VISIBLE);
        editor.imageBottom.setVisibility(View.VISIBLE);
        editor.imageOverlay.setVisibility(View.VISIBLE);
        editor.imageRight.setImageDrawable(b_2.d(editActivity, R.drawable.ic_back_white));
        // Only the reference is dropped, not the bitmap. After loadImage it is the activity's main
        // bitmap, and keeping it here would let onDestroy or the next load recycle it.
        sourceBitmap = null;
        editor.imageViewTouch.setImageBitmap(editActivity.getMainBitmap());

        editActivity.mode = 0;
        editor.viewPager.setCurrentItem(0);
        editor.gpuImageView.setVisibility(View.GONE);
        editor.includedPanel.temperatureLayout.setVisibility(View.GONE);
        editor.includedPanel.temperatureLabel.setVisibility(View.GONE);
        editor.includedPanel.optionLayout.setVisibility(View.GONE);
        editor.includedPanel.toneSeekBar.setVisibility(View.GONE);
        editor.imageViewTouch.setScaleEnabled(true);
        // Undoes the showNext from showFilterPanel; calls must stay paired.
        editor.viewFlipper.showPrevious();
    }

    /**
     * 设置两个指示器
     */
    public void setupIndicators() {
        c_2 indicatorTempColor = editor.includedPanel.temperatureSeekBar.getIndicator();
        c_2 indicatorToneColor = editor.includedPanel.toneSeekBar.getIndicator();
        LayoutInflater from = LayoutInflater.from(editActivity);
        View tempView = from.inflate(R.layout.indicator_text_view, null);
        View toneView = from.inflate(R.layout.indicator_text_view, null);
        colorTempLabel = (TextView) tempView.findViewById(R.id.indicator_text);
        colorToneLabel = (TextView) toneView.findViewById(R.id.indicator_text);
        indicatorTempColor.m(tempView);
        indicatorToneColor.m(toneView);

        // pos indexes both the adapter list and SpecialFilterType.values(). The adapter's item
        // order must match the enum order, and a position past the enum's length throws.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                editor.imageViewTouch.setVisibility(View.GONE);
                editor.gpuImageView.setVisibility(View.VISIBLE);
                editor.gpuImageView.setImage(editActivity.getMainBitmap());
                editor.gpuImageView.setScaleType(WindGPUImage.ScaleType.CENTER_INSIDE);
                selectedIndex = pos;
                adapter.setSelectedPosition(pos);
                // These effects have no adjustable parameter. The tone bar is made INVISIBLE
                // rather than GONE, so the layout keeps its space.
                SpecialFilterType[] Filters = {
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
                if (pos == 0) {
                    editor.imageViewTouch.setImageBitmap(editActivity.getMainBitmap());
                    previewBitmap = editActivity.getMainBitmap();
                }

                if (filterTypes[pos].equals(SpecialFilterType.WHITE_BALANCE)) {
                    scalePreviewViews(0.8);
                    editor.includedPanel.temperatureLayout.setVisibility(View.VISIBLE);
                    editor.includedPanel.temperatureLabel.setVisibility(View.VISIBLE);
                    editor.includedPanel.optionLayout.setVisibility(View.GONE);
                    editor.includedPanel.optionLayout.setVisibility(View.GONE);
                    if (filterTypes[pos] == SpecialFilterType.WHITE_BALANCE) {
                        editor.includedPanel.temperatureLabel.setText("色温:");
                        editor.includedPanel.toneLabel.setText("色调:");
                    }
                } else {
                    scalePreviewViews(0.9);
                    editor.includedPanel.optionLayout.setVisibility(View.GONE);
                    editor.includedPanel.temperatureLayout.setVisibility(View.GONE);
                    editor.includedPanel.temperatureLabel.setVisibility(View.GONE);
                }
                editor.includedPanel.toneSeekBar.setVisibility(View.VISIBLE);
                // 这些特效不需要调节滑块
                if (com.blankj.utilcode.util.e_2.a(Filters, filterTypes[pos])) {
                    editor.includedPanel.toneSeekBar.setVisibility(View.INVISIBLE);
                } else {
                    editor.includedPanel.toneSeekBar.setVisibility(View.VISIBLE);
                }
                // prepare runs before every applyFilter.
                SpecialFilterHelper.prepare(editActivity);
                // Always filters the unmodified main bitmap, so effects replace each other instead
                // of stacking.
                Bitmap bitmap = SpecialFilterHelper.applyFilter(gpuImage, editActivity.getMainBitmap(), filterTypes[pos], overlayColor, strengthX, strengthY);
                editor.gpuImageView.setImage(bitmap);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置滑块监听器
     */
    public void setupSeekListeners() {
        // Each change re-renders the filter at selectedIndex. It starts at 0, so before any tap
        // the bars re-render the first enum entry.
        editor.includedPanel.toneSeekBar.setOnSeekChangeListener(new d_2() {
            @Override
            public void j(e_2 params) {
                int newToneValue = params.b;
                SpecialFilterHelper.setToneValue(newToneValue);
                previewView.setImage(SpecialFilterHelper.applyFilter(
                        gpuImage, editActivity.getMainBitmap(),
                        filterTypes[selectedIndex],
                        overlayColor,
                        strengthX, strengthY));
                editor.includedPanel.toneSeekBar.setMax(100f);
            }

            @Override
            public void d(IndicatorSeekBar isb) {
            }

            @Override
            public void e(IndicatorSeekBar isb) {
            }
        });

        editor.includedPanel.temperatureSeekBar.setOnSeekChangeListener(new d_2() {
            @Override
            public void j(e_2 params) {
                int newTempValue = params.b;
                SpecialFilterHelper.setTemperatureValue(newTempValue);
                previewView.setImage(SpecialFilterHelper.applyFilter(
                        gpuImage, editActivity.getMainBitmap(),
                        filterTypes[selectedIndex],
                        overlayColor,
                        strengthX, strengthY));
            }

            @Override
            public void d(IndicatorSeekBar isb) {
            }

            @Override
            public void e(IndicatorSeekBar isb) {

            }
        });
    }

    /**
     * 加载图片
     *
     * @param imageUri 图片地址
     */
    public void loadImage(String imageUri) {
        editActivity.loadingDialog.dismiss();
        if (imageUri != null) {
            com.bumptech.glide.b_2.v(editActivity).m().G0(imageUri).g(t2.d_2.b).g0(true).x0(new j3.c_2() {
                @Override
                public void e(Object o, k3.b_2 transition) {
                    onBitmapReady((Bitmap) o, transition);
                }

                @Override
                public void j(Drawable drawable) {
                }

                private void onBitmapReady(Bitmap resource, k3.b_2 transition) {
                    // Copies into a mutable ARGB_8888 bitmap. If the copy fails, nothing changes
                    // and the screen stays in filter mode.
                    Bitmap copied = resource.copy(Bitmap.Config.ARGB_8888, true);
                    if (copied == null) {
                        return;
                    }
                    // Frees the bitmap from an earlier load before taking the new one.
                    if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                        sourceBitmap.recycle();
                    }
                    sourceBitmap = copied;
                    editor.imageViewTouch.setImageBitmap(sourceBitmap);
                    previewBitmap = sourceBitmap;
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
        editActivity.mode = 7;
        editor.imageViewTouch.setImageBitmap(editActivity.getMainBitmap());
        editor.imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        editor.viewFlipper.showNext();
    }

    private void saveBitmapToFile(String dirName, String fileName, Bitmap bitmap) {
        File externalDir = editActivity.getExternalFilesDir(null);
        // The same fixed file name is used on every save, so each save overwrites the previous
        // output.
        File file = new File(externalDir, dirName + "/" + fileName);
        try {
            file.getParentFile().mkdirs();
            // Quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(compressFormat, 100, new FileOutputStream(file));
            MediaScannerConnection.scanFile(editActivity.getApplicationContext(), new String[]{file.toString()}, null,
                    (path, uri) -> onMediaScanned(path, uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initFilterList() {
        filterNames = new ArrayList<>();
        iconPaths = new ArrayList<>();
        // Names come from a resource array, and icons are cedar_1.jpg to cedar_19.jpg, 19 paths.
        // The adapter pairs them by position.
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
        // With change animations off, notifyDataSetChanged after a tap does not make items flash.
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
        previewView = editor.gpuImageView;
        gpuImage = new WindGPUImage(editActivity);
        // Only a known PNG source keeps PNG. A null or any other type falls back to JPEG.
        if (editActivity.imageType != null && editActivity.imageType.equals(ImageUtils.ImageType.TYPE_PNG)) {
            fileName = "honeyGlider.png";
            compressFormat = Bitmap.CompressFormat.PNG;
        } else {
            fileName = "honeyGlider.jpg";
            compressFormat = Bitmap.CompressFormat.JPEG;
        }
        // filterTypes and the adapter must exist before setupIndicators, which attaches the click
        // listener to the adapter.
        filterTypes = SpecialFilterType.values();
        initFilterList();
        // Bars and helper all start at 30, so the first render matches the slider positions.
        editor.includedPanel.toneSeekBar.setProgress(defaultProgress);
        editor.includedPanel.temperatureSeekBar.setProgress(defaultProgress);
        SpecialFilterHelper.setToneValue(defaultProgress);
        SpecialFilterHelper.setTemperatureValue(defaultProgress);
        SpecialFilterHelper.setToneValue(defaultProgress);
        SpecialFilterHelper.setTemperatureValue(defaultProgress);
        setupIndicators();
        editor.includedPanel.toneSeekBar.setMax(100);
        editor.includedPanel.temperatureSeekBar.setMax(100);
        setupSeekListeners();
        SpecialFilterHelper.setFilterMode(filterMode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root element's layout parameters are not applied.
        rootView = inflater.inflate(R.layout.fragment_special_effects, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Only a bitmap still owned here is recycled. resetToOriginal clears the field once
        // ownership passes to the activity.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        super.onDestroy();
    }
}
