/*
 * Lets the user lay image and text stickers over the main edit image, adjust them, and then bake
 * them into the main bitmap. Six tool tabs route through onToolTabSelected to a gallery picker, an
 * opacity bar, a tint dialog, a scale dialog, a random text preview and a custom text preview.
 * Each of these ends by adding or replacing a bitmap in the shared StickerView. startRendering
 * draws every sticker in bitmap coordinates on the activity's executor, and postBitmapResult
 * brings the result back to the main thread. There onBitmapRendered swaps the main bitmap and
 * restoreMainView undoes showStickerPage. The tinted flag and the sticker view's alpha carry state
 * from the tools into that final render.
 */
package com.elverio.xiaoxi.editimage.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.BitmapUtils;
import util.DialogUtils;
import util.ImageCompressEngine;
import util.ImageCropEngine;
import util.ImageLoaderEngine;
import util.Matrix3;
import util.PointsUtils;
import util.TintUtils;
import util.WatermarkUtils;

import sticker.StickerItem;
import sticker.TextStickerDrawable;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.utils.WindGPUImage;
import com.elverio.xiaoxi.editimage.view.StickerView;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import random.RandomUtils;

import adapter.StickerAdapter;

public class StickerFragment extends BaseEditFragment {
    /**
     * View binding inflated in onCreateView and used by every handler to reach the flipper, tab
     * layout and opacity bar.
     */
    public databinding.FragmentStickerBinding binding;
    /**
     * Category names read from a string array resource in onActivityCreated and shown in the
     * horizontal type list.
     */
    public String[] stickerTypes;
    /**
     * Adapter of the second horizontal list; showLoadedSticker appends paths to it.
     */
    public StickerAdapter stickerAdapter;
    /**
     * Passed to TintUtils when a tint is confirmed.
     */
    public WindGPUImage gpuImage;
    public PictureSelectorStyle pictureSelectorStyle;
    /**
     * The activity's sticker panel. Rendering, tint and scale all read its bank of items.
     */
    public StickerView stickerView;
    /**
     * Last bitmap loaded by loadBitmapFromPath, kept after it is added to the sticker view.
     */
    public Bitmap loadedBitmap;
    /**
     * Set by onTintConfirmed and applyScale to the bitmap of the last bank entry, or to null when
     * the bank is empty.
     */
    public Bitmap stickerBitmap;
    /**
     * The main image view's matrix, captured at render time. Its inverse maps stickers from screen
     * space to bitmap space.
     */
    public Matrix imageMatrix;
    /**
     * The final bitmap handed to the activity in onBitmapRendered.
     */
    public Bitmap resultBitmap;
    /**
     * Reset in onActivityCreated and raised by a confirmed tint. While it is true,
     * onBitmapRendered stamps a text watermark.
     */
    public boolean tinted;
    /**
     * Watermark text size, chosen in onBitmapRendered from the result's dimensions.
     */
    public int textSize;
    public SharedPreferences preferences;

    public StickerFragment() {
    }

    public static StickerFragment newInstance() {
        return new StickerFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Kept in a field because onActivityCreated, which runs later, wires the binding's views.
        binding = databinding.FragmentStickerBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before the opacity bar and the tabs are wired, since their handlers use it.
        stickerView = editBinding.stickerPanel;
        preferences = activity.getSharedPreferences("com.elverio.xiaoxi_preferences", Context.MODE_PRIVATE);

        // Forward flips in showLoadedSticker and back flips in onBackClicked both use these
        // bottom-to-top animations.
        binding.flipper.setInAnimation(activity, R.anim.in_bottom_to_top);
        binding.flipper.setOutAnimation(activity, R.anim.out_bottom_to_top);

        binding.stickerTypeList.setHasFixedSize(true);
        stickerTypes = activity.getResources().getStringArray(R.array.stickers_type);

        LinearLayoutManager typeLayoutManager = new LinearLayoutManager(activity);
        typeLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.stickerTypeList.setLayoutManager(typeLayoutManager);
        binding.stickerTypeList.setAdapter(new adapter.StickerTypeAdapter(this, stickerTypes));

        binding.stickerList.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.stickerList.setLayoutManager(layoutManager);
        stickerAdapter = new StickerAdapter(this);
        binding.stickerList.setAdapter(stickerAdapter);

        // Starts fully opaque, matching the opacity bar's starting progress of 100. The render
        // multiplies this alpha into every sticker's paint.
        stickerView.setAlpha(1F);
        gpuImage = new WindGPUImage(activity);
        pictureSelectorStyle = new PictureSelectorStyle();
        // A fresh screen starts without the watermark flag.
        tinted = false;
        // The opacity bar is wired before the tabs exist; tab 1 only reveals it.
        setupOpacitySeekBar();
        setupTabIcons();
        binding.backToType.setOnClickListener(v -> onBackClicked(v));
    }

    /**
     * Runs on the activity's executor, started by startRendering. The finished bitmap goes back to
     * the main thread through postBitmapResult.
     */
    private void renderStickersToBitmap() {
        imageMatrix = editBinding.mainImage.getImageViewMatrix();
        // createBitmap(Bitmap) returns an immutable bitmap. copy(..., true) makes a mutable
        // ARGB_8888 one that Canvas can draw into without changing the activity's main bitmap.
        Bitmap canvasBitmap = Bitmap.createBitmap(activity.getMainBitmap());
        Bitmap resultBitmap = canvasBitmap
                .copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(resultBitmap);
        float[] values = new float[9];
        imageMatrix.getValues(values);
        Matrix bankMatrix;
        // 图片矩阵的逆矩阵，把贴图映射回原图坐标
        Matrix3 reverseMatrix = new Matrix3(values);
        // For example, if the image is shown at half size, the inverse scales by 2, so a sticker
        // placed at view point (100, 100) lands at (200, 200) in the bitmap.
        float[] inverseValues = reverseMatrix.inverse().getValues();
        bankMatrix = new Matrix();
        bankMatrix.setValues(inverseValues);
        // 绘制贴图
        LinkedHashMap<Integer, StickerItem> bank = stickerView.getBank();
        Paint dstPaint = new Paint();
        // LinkedHashMap iterates in insertion order, so stickers added later are drawn over
        // earlier ones.
        for (Integer id : bank.keySet()) {
            StickerItem item = bank.get(id);
            // postConcat changes the item's own matrix in place: the sticker's view transform is
            // applied first, then the inverse, which gives bitmap space. The sticker view is
            // cleared afterwards in onBitmapRendered.
            item.matrix.postConcat(bankMatrix);

            // View alpha from 0 to 1 becomes paint alpha from 0 to 255. For example, 0.5 gives 127
            // after truncation.
            dstPaint.setAlpha((int) (stickerView.getAlpha() * 255));
            dstPaint.setAntiAlias(true);
            dstPaint.setDither(true);
            canvas.drawBitmap(item.bitmap, item.matrix, dstPaint);
        }
        // The view work is posted rather than done here, because this method runs off the main
        // thread.
        postBitmapResult(resultBitmap);
    }

    private void onTextConfirm(String[] textData, EditText inputBox, AlertDialog dialog, View v) {
        // The text is stored in the shared one-element array that showCustomTextDialog created for
        // this lambda.
        textData[0] = inputBox.getText().toString();
        // An empty entry only shows a toast and leaves the dialog open.
        if (TextUtils.isEmpty(textData[0])) {
            ToastUtils.showShort(getString(R.string.have_not_enter));
        } else {
            // Below 30 points only a single character passes. With 20 points a one-character entry
            // goes to the preview, while a two-character entry shows a message and keeps the
            // dialog open. At 30 or more points, anything up to the four characters the input
            // filter allows is accepted.
            if (PointsUtils.getPoints(activity) < 30 && textData[0].length() > 1) {
                DialogUtils.showMessage(activity, getString(R.string.input_text_prompt));
            } else {
                // The text becomes a one-element array, so the preview drawable lays out just that
                // one text.
                showStickerPreview(new String[]{textData[0]});
                dialog.dismiss();
            }
        }
    }

    /**
     * Live colour changes in the picker are ignored; only the confirm button applies a tint.
     */
    public static void onColorChanged(int color) {

    }

    /**
     * Tints the bitmap of the last-added sticker with the chosen colour through TintUtils and the
     * GPU image, then replaces it in the sticker view.
     */
    private void onTintConfirmed(LinkedHashMap<Integer,StickerItem> bank,Paint dstPaint,DialogInterface dialog,int selectedColor,Integer[] allColors){
        // The flag is raised before the bank is checked, so onBitmapRendered adds the watermark
        // after any confirmed tint, even one that found no sticker.
        tinted = true;
        // After the loop, stickerBitmap holds the bitmap of the last entry in insertion order, and
        // only that bitmap is tinted. An empty bank leaves it null, whatever an earlier tint held.
        stickerBitmap = null;
        for (Integer id : bank.keySet()) {
            StickerItem item = bank.get(id);
            Matrix bankMatrix = new Matrix();
            item.matrix.postConcat(bankMatrix);
            dstPaint.setAlpha((int) (stickerView.getAlpha() * 255));
            stickerBitmap = item.bitmap;
        }
        if(stickerBitmap !=null){
            // Only the selected colour is used; the tinted result is a new bitmap that the sticker
            // view swaps in.
            Bitmap tintedSource = TintUtils.tintBitmap(gpuImage, stickerBitmap, selectedColor);
            stickerView.replaceBitmap(tintedSource);
        }
        else{
            // With no sticker, a short toast is shown and nothing is replaced.
            ToastUtils.showShort("请添加任意贴图后再操作.");
        }
    }

    /**
     * Cancelling changes nothing beyond the dialog button's own dismissal.
     */
    public static void onTintCancelled(DialogInterface dialog, int which){

    }

    /**
     * Returns from the sticker list to the type list in the flipper.
     */
    private void onBackClicked(View v){
        binding.flipper.showPrevious();
    }

    /**
     * Stickers are held as bitmaps, so the text drawable is rasterised before it joins the bank.
     */
    private void addSticker(TextStickerDrawable drawable){
        stickerView.addBitmap(ImageUtils.drawable2Bitmap(drawable));
    }

    private void onStickerConfirmed(TextStickerDrawable drawable,AlertDialog dialog,View v){
        // runOnUiThread runs at once when it is called from a click on the main thread, so the
        // sticker is added before the dialog closes.
        activity.runOnUiThread(() -> addSticker(drawable));
        dialog.dismiss();
    }

    public static void dismissDialog(AlertDialog dialog,View v){
        dialog.dismiss();
    }

    /**
     * Runs on the main thread after the background render, and dismisses the loading dialog that
     * startRendering showed.
     */
    private void onBitmapRendered(Bitmap stickeredBitmap){
        activity.loadingDialog.dismiss();

        // Cleared so the stickers, now baked into the bitmap, are not also drawn over it.
        stickerView.clear(); // 清空贴图
        // A width of 1080 or less gives 12. Wider bitmaps give 14 when portrait and 18 otherwise.
        // For example, 1080x1920 gives 12, 3000x4000 gives 14 and 4000x3000 gives 18.
        if(stickeredBitmap.getWidth()<=1080){
            textSize=12;
        }
        else if(stickeredBitmap.getWidth()< stickeredBitmap.getHeight()){
            textSize=14;
        }
        else{
            textSize=18;
        }
        //文字水印
        if(tinted == true){
            // The fixed text is drawn in white serif at offsets of 18 and 18, and replaces the
            // bitmap before it is handed on.
            stickeredBitmap = WatermarkUtils.addTextWatermark(activity,stickeredBitmap, "XIAOXI", textSize, Typeface.SERIF,ContextCompat.getColor(activity, R.color.white),18,18);
        }

        resultBitmap = stickeredBitmap;
        activity.changeMainBitmap(resultBitmap, true);
        // Leaves sticker mode, undoing showStickerPage.
        restoreMainView();
    }

    /**
     * Entry point for baking the stickers. The loading dialog is shown on the calling thread and
     * dismissed in onBitmapRendered.
     */
    public void startRendering() {
        activity.loadingDialog.show();
        activity.executor.submit(() -> renderStickersToBitmap());
    }

    /**
     * Reverses showStickerPage: mode goes back to 0, the panel is hidden, the banner flips back,
     * and the bottom gallery returns to page 0 with the main bar, title and menu shown again.
     */
    public void restoreMainView() {
        activity.mode = 0;
        editBinding.bottomGallery.setCurrentItem(0);
        stickerView.setVisibility(View.GONE);
        editBinding.mainActionBar.setVisibility(View.VISIBLE);
        editBinding.mainTitle.setVisibility(View.VISIBLE);
        editBinding.mainMenu.setVisibility(View.VISIBLE);
        editBinding.backButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_back_white));
        editBinding.bannerFlipper.showPrevious();
    }

    public final void setupTabListener() {
        // Selected and reselected both route to onToolTabSelected; unselected puts back the white
        // SRC_IN filter that setupTabIcons applies, undoing the green set on selection.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onToolTabSelected(tab);
            }

            @Override 
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getIcon() != null) {
                    tab.getIcon().setColorFilter(new PorterDuffColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN));
                }
            }

            @Override 
            public void onTabReselected(TabLayout.Tab tab) {
                onToolTabSelected(tab);
            }
        });
    }

    /**
     * Wires one scale bar. In applyScale, index 0 scales the width and any other value scales the
     * height.
     */
    public final void setupScaleSeekBar(IndicatorSeekBar seekBar, int index) {
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Only the indicator label changes while dragging. The scale is applied once per
                // release.
                seekBar.setIndicatorTextFormat("${PROGRESS}%");
            }

            private void applyProgress(IndicatorSeekBar seekBar, int index) {
                applyScale(seekBar.getProgress(), index);
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Each release applies the bar's current progress through applyScale on the main
                // thread.
                activity.runOnUiThread(() -> applyProgress(seekBar, index));
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });
    }

    /**
     * Reselecting a tab also lands here, so tapping the current tab again reopens its tool. The
     * index follows the icon order in setupTabIcons: 0 gallery, 1 opacity, 2 tint, 3 scale, 4
     * random text, and anything else, such as 5, custom text.
     */
    public final void onToolTabSelected(TabLayout.Tab tab) {
        if (tab.getIcon() != null) {
            // The green highlight stays until the tab is unselected, when the listener restores
            // white.
            tab.getIcon().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.md_green_A700), PorterDuff.Mode.SRC_IN));
        }
        int index = tab.getPosition();
        if (index==0) {
            pickImageFromGallery();
        } else if (index==1) {
            // The tab row is hidden while the opacity bar shows. The bar's listener brings the
            // tabs back two seconds after the finger lifts.
            binding.tabLayout.setVisibility(View.GONE);
            binding.stickerAlpha.setVisibility(View.VISIBLE);
            binding.stickerAlpha.setMin(0);
            binding.stickerAlpha.setMax(100);
        } else if (index==2){
            showTintDialog();
        } else if(index==3){
            showScaleDialog();
        } else if((index==4)){
            activity.runOnUiThread(this::pickRandomStickers);
        } else {
            activity.runOnUiThread(this::showCustomTextDialog);
        }
    }

    /**
     * Builds a text-entry dialog with a gradient title. Confirm goes to onTextConfirm, which may
     * keep the dialog open, and cancel simply closes it.
     */
    public final void showCustomTextDialog(){
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.modify_graph_data, null);
        EditText inputBox = dialogView.findViewById(R.id.wheat_input_text);
        View area = dialogView.findViewById(R.id.chart_title_area);
        TextView confirmButton = dialogView.findViewById(R.id.confirm_button),
                cancelButton = dialogView.findViewById(R.id.cancel_button);
        area.setVisibility(View.GONE);
        // Starts filled with a single character, so confirming at once passes the check that
        // applies below 30 points.
        inputBox.setText("萌");
        // Caps the entry at four characters.
        inputBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        // A one-element array lets the click lambda store the entered text.
        final String[] textData = new String[]{""};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        TextView title = new TextView(activity);
        title.setGravity(Gravity.CENTER);
        title.setBackgroundResource(R.drawable.gradient_dialog_color);
        title.setText(getString(R.string.custom_random_content));
        title.setPadding(10, 40, 10, 40);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        dialog.setCustomTitle(title);
        // The background and width are set after show, once the window's attributes are in place.
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.actangle2));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is 90% of the screen, capped at 900 px. For example, a 1080 px screen gives
        // 972, capped to 900, and a 720 px screen gives 648.
        if ((int) (ScreenUtils.getScreenWidth() * 0.9) > 900) {
            params.width = 900;
        } else {
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        }
        dialog.getWindow().setAttributes(params);
        confirmButton.setOnClickListener(v -> onTextConfirm(textData,inputBox,dialog,v));
        cancelButton.setText(getString(R.string.cancel));
        cancelButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    });
    }

    public StickerView getStickerView() {
        return stickerView;
    }

    /**
     * The listener is attached only after all tabs exist, so building the tabs never runs
     * onToolTabSelected.
     */
    public final void setupTabIcons() {
        // The order of these icons fixes the tab positions that onToolTabSelected switches on.
        int[] icons = new int[]{R.drawable.ic_insert_image, R.drawable.ic_alpha_white, R.drawable.ic_sticker_color, R.drawable.ic_scale_white, R.drawable.ic_random_image, R.drawable.ic_custom_text};
        for (int icon : icons) {
            TabLayout.Tab tab = binding.tabLayout.newTab();
            binding.tabLayout.addTab(tab.setIcon(icon));
            // Every icon starts white. Selection turns it green and unselection turns it white
            // again.
            tab.getIcon().setColorFilter(new PorterDuffColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN));
        }
        setupTabListener();
    }

    /**
     * Chooses one of nine fixed text arrays and passes it whole to showStickerPreview as the
     * drawable's texts.
     */
    public final void pickRandomStickers() {
        String[] randomStickersData;
        String[] goldStar = new String[]{"gold_star"};
        String[] blessing = new String[]{"福"};
        String[] dot = new String[]{"●"};
        String[] star = new String[]{"★"};
        String[] squareAndDiamond = new String[]{"■", "◆"};
        String[] triangles = new String[]{"▲", "▼", "▶", "◀"};
        String[] repeatedName = new String[]{"芙宁娜", "芙宁娜", "芙宁娜", "芙宁娜", "芙宁娜", "芙宁娜"};
        String[] englishNames = new String[]{"Lychee", "Oats", "Butterfly", "Coral", "Rainbow", "Dandelion", "Cherry", "Seaweed", "Cactus", "Hedgehog", "Carrot", "Gourd", "Loquat", "Reed", "Lotus", "Panda", "Squirrel", "Chestnut", "Seaweed", "Potato", "Paulownia", "Mint", "Wheat", "Jasmine", "Osmanthus", "Rose", "Firefly", "Dragonfly", "Grape", "Watermelon", "Owl", "Cilantro", "Spinach", "Coconut", "Fox", "Ginkgo", "Bee", "Peony", "Pomelo", "Lychee", "Peanut"};
        String[] chineseNames = new String[]{"棠梨", "荔枝", "燕麦", "蝴蝶", "珊瑚", "彩虹", "蒲公英", "樱桃", "海苔", "仙人掌", "刺猬", "胡萝卜", "葫芦", "枇杷", "芦苇", "荷花", "枫叶", "四叶草", "松鼠", "板栗", "海苔", "土豆", "梧桐", "薄荷", "樱花", "草莓", "茉莉", "桂花", "玫瑰", "萤火虫", "蜻蜓", "葡萄", "西瓜", "辣椒", "猫头鹰", "红薯", "香菜", "菠菜", "椰子", "石榴", "银杏", "蜜蜂", "牡丹", "柚子", "荔枝", "苦瓜", "金银花", "花生", "小麦", "熊猫"};
        // Results 1 to 8 pick the array of the same number; any other result falls through to
        // chineseNames.
        int result = RandomUtils.nextInt(0,9);
        randomStickersData = (result == 1) ? goldStar :
                (result == 2) ? blessing :
                        (result == 3) ? dot :
                                (result == 4) ? star :
                                        (result == 5) ? squareAndDiamond :
                                                (result == 6) ? triangles :
                                                        (result == 7) ? repeatedName:
                                                                (result == 8) ? englishNames:chineseNames;
        // The preview dialog decides whether the chosen texts become a sticker.
        showStickerPreview(randomStickersData);
    }

    /**
     * Captures the bank and a paint when the dialog opens. The confirm lambda hands them, with the
     * chosen colour, to onTintConfirmed.
     */
    public final void showTintDialog(){
        LinkedHashMap<Integer, StickerItem> bank = stickerView.getBank();
        Paint dstPaint = new Paint();
        // The picker offers five preset swatches, an alpha slider, a lightness slider and a hex
        // edit field.
        Dialog dialog = ColorPickerDialogBuilder.with(activity)
                .setTitle(getString(R.string.select_tint))
                .showAlphaSlider(true)
                .showLightnessSlider(true)
                .showColorEdit(true)
                .setColorEditTextColor(getResources().getColor(R.color.navigation_title, null))
                .setPickerCount(5)
                .initialColors(new int[]{0xff00ff00, 0xffff0000, 0xff0000ff, 0xffffff00, 0xff000000})
                .initialColor(Color.parseColor("#33C710"))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorChangedListener(color -> onColorChanged(color))
                .setPositiveButton(getString(R.string.confirm), (dialogInterface, selectedColor, allColors) -> {
                    onTintConfirmed(bank,dstPaint,dialogInterface,selectedColor,allColors);
                })
                .setNegativeButton(getString(R.string.cancel), (dialogInterface, which) -> onTintCancelled(dialogInterface,which))
                .build();
        dialog.show();
        // The background and width are set after show, once the window's attributes are in place.
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.pick_color_bg));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is 90% of the screen, capped at 1000 px. For example, 1080 gives 972, which is
        // kept, while 1200 gives 1080, which becomes 1000.
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.9) <= 1000 ? (int) (ScreenUtils.getScreenWidth() * 0.9) : 1000;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Shows a dialog with a width bar and a height bar.
     */
    public final void showScaleDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.modify_sticker_scale)
                .setTheme(com.shehuan.nicedialog.R.style.NiceDialogStyle)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        dialog.setGravity(Gravity.BOTTOM);
                        IndicatorSeekBar scaleDx = holder.getView(R.id.scale_dx);
                        IndicatorSeekBar scaleDy = holder.getView(R.id.scale_dy);
                        TextView confirm = holder.getView(R.id.confirm_button),
                                cancel = holder.getView(R.id.cancel_button);
                        // Both bars reset to 100 each time the dialog opens, so a release without
                        // moving leaves the size unchanged, since 100% of the width is the width.
                        scaleDx.setProgress(100);
                        scaleDy.setProgress(100);
                        setupScaleSeekBar(scaleDx, 0);
                        setupScaleSeekBar(scaleDy, 1);
                        // Confirm and cancel both only dismiss. Scaling is already applied on each
                        // release, so cancel does not undo it.
                        confirm.setOnClickListener(v -> dismissConfirm(dialog,v));
                        cancel.setOnClickListener(v -> dismissCancel(dialog,v));
                    }
                })
                .setDimAmount(0.0f)
                .setGravity(Gravity.CENTER)
                .setMargin(0)
                .setOutCancel(true)
                .show(activity.getSupportFragmentManager());
    }

    public static void dismissConfirm(BaseNiceDialog dialog,View v){
        dialog.dismiss();
    }

    public static void dismissCancel(BaseNiceDialog dialog,View v){
        dialog.dismiss();
    }

    /**
     * Opacity changes live while dragging by setting the whole sticker view's alpha; progress 40
     * gives 0.4. The render later reads that same alpha.
     */
    public final void setupOpacitySeekBar() {
        binding.stickerAlpha.setProgress(100);
        binding.stickerAlpha.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                binding.stickerAlpha.setIndicatorTextFormat(getString(R.string.opacity) + ":${PROGRESS}");
                getStickerView().setAlpha(seekParams.progress * 0.01f);
            }

            private void swapViews() {
                binding.stickerAlpha.setVisibility(View.GONE);
                binding.tabLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // new Handler() binds to the looper of the listener's thread. Two seconds after
                // each release, the bar is hidden and the tabs return.
                new Handler().postDelayed(() -> swapViews(), 2000);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });
    }

    /**
     * Enters sticker mode by setting mode 1 and showing the panel, then flips the banner forward.
     * restoreMainView flips it back, so the two calls pair.
     */
    public void showStickerPage() {
        activity.mode = 1;
        // Goes through the activity's stickerFragment reference rather than this instance's field.
        activity.stickerFragment.getStickerView().setVisibility(View.VISIBLE);
        editBinding.bannerFlipper.showNext();
    }


    /**
     * Previews a text sticker built from data with a random layout. Confirm adds it through
     * onStickerConfirmed, and cancel only closes the dialog.
     */
    public final void showStickerPreview(String[] data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        databinding.DialogStickerPreviewBinding previewBinding = databinding.DialogStickerPreviewBinding.inflate(LayoutInflater.from(activity));
        builder.setView(previewBinding.getRoot());
        final AlertDialog dialog = builder.create();
        // Shown before the drawable is built, so the window exists when its background and width
        // are set below.
        dialog.show();
        TextStickerDrawable drawable = TextStickerDrawable.builder()
                .beginConfig()
                .height((int) (ScreenUtils.c() * 0.5))
                .width((int) (ScreenUtils.getScreenWidth() * 0.7))
                .randomLayout(true)
                .toUpperCase(false)
                .texts(data)
                .borderWidth(0)
                .endConfig()
                .build("", 0,0);
        drawable.setAutoMirrored(false);
        previewBinding.previewImage.setImageDrawable(drawable);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.recognize_color_background));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The same cap as the custom text dialog: 90% of the screen, at most 900 px.
        if ((int) (ScreenUtils.getScreenWidth() * 0.9) > 900) {
            params.width = 900;
        } else {
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        }
        dialog.getWindow().setAttributes(params);
        previewBinding.confirmButton.setOnClickListener(v -> onStickerConfirmed(drawable,dialog,v));
        previewBinding.cancelButton.setOnClickListener(v -> dismissDialog(dialog,v));
    }

    /**
     * Hands the rendered bitmap to the main looper, because onBitmapRendered updates views and the
     * render runs on the executor.
     */
    public final void postBitmapResult(Bitmap bitmap){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(
                () -> onBitmapRendered(bitmap)
        );
    }

    /**
     * Picks one image (minimum and maximum are both 1), sorted newest first with GIFs excluded.
     * The image is loaded to a bitmap and added as a new sticker.
     */
    public final void pickImageFromGallery() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(pictureSelectorStyle)
                .setImageEngine(ImageLoaderEngine.getInstance())
                .setCropEngine(new ImageCropEngine())
                .setCompressEngine(new ImageCompressEngine())
                .setSelectionMode(2)
                .setLanguage(activity.language)
                .setQuerySortOrder("date_modified DESC")
                .isDisplayTimeAxis(true)
                .isOnlyObtainSandboxDir(false)
                .isPageStrategy(true)
                .isOriginalControl(false)
                .isDisplayCamera(false)
                .isOpenClickSound(true)
                .isFastSlidingSelect(true)
                .isPreviewFullScreenMode(true)
                .isPreviewZoomEffect(true)
                .isPreviewImage(true)
                .setFilterMaxFileSize(3000)
                .isMaxSelectEnabledMask(true)
                .isDirectReturnSingle(true)
                .setMinSelectNum(1)
                .setMaxSelectNum(1)
                .setRecyclerAnimationMode(2)
                .isGif(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // The selection limits make the first entry the only one.
                        LocalMedia media = result.get(0);
                        String path;
                        // The compressed file is preferred when the compress engine produced one,
                        // then the crop output, then the original file (getPath may be a content URI).
                        path = media.isCompressed() ? media.getCompressPath() : media.isCut() ? media.getCutPath() : media.getRealPath();
                        Bitmap bitmap = ImageUtils.getBitmap(path);
                        getStickerView().addBitmap(bitmap);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Adds the path to the sticker list and flips the flipper forward; onBackClicked flips it
     * back.
     */
    public void showLoadedSticker(String path){
        stickerAdapter.addStickerImages(path);
        binding.flipper.showNext();
    }

    /**
     * Keeps the loaded bitmap in loadedBitmap and also adds it to the sticker view as a new
     * sticker.
     */
    public void loadBitmapFromPath(String path) {
        loadedBitmap = BitmapUtils.loadBitmap(activity, path);
        stickerView.addBitmap(loadedBitmap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * progress is a percentage of the current size of the last sticker in the bank, e.g. width 400
     * at progress 50 gives 200 (never below 1 px), and the other side is left unchanged.
     */
    public final void applyScale(float progress, int index){
        LinkedHashMap<Integer, StickerItem> bank = stickerView.getBank();
        Paint dstPaint = new Paint();
        // As in onTintConfirmed, the loop leaves the bitmap of the last bank entry, or null when
        // the bank is empty.
        stickerBitmap = null;
        for (Integer id : bank.keySet()) {
            StickerItem item = bank.get(id);
            Matrix bankMatrix = new Matrix();
            item.matrix.postConcat(bankMatrix);
            dstPaint.setAlpha((int) (stickerView.getAlpha() * 255));
            stickerBitmap = item.bitmap;
        }
        if(stickerBitmap !=null){
            Bitmap scaledBitmap;
            if (index==0){
                scaledBitmap = ImageUtils.k(stickerBitmap,
                        Math.max(1, (int) (stickerBitmap.getWidth() * progress * 0.01)),
                        stickerBitmap.getHeight());
            } else {
                scaledBitmap = ImageUtils.k(stickerBitmap,
                        stickerBitmap.getWidth(),
                        Math.max(1, (int) (stickerBitmap.getHeight() * progress * 0.01)));
            }
            // The scaled bitmap is a new bitmap that the sticker view swaps in.
            stickerView.replaceBitmap(scaledBitmap);
        }
        else{
            // With no sticker, a short toast is shown and nothing is scaled.
            ToastUtils.showShort("请添加任意贴图后再操作.");
        }
    }

}
