/*
 * Runs the text-sticker tool of the image editor, linking a row of main tabs (add, style,
 * copywriter, stencil, time, watermark, location) to a LitchiTextView overlay and to the dialogs
 * and popup that change its text and style. Text reaches the overlay from the popup's EditText
 * through afterTextChanged, from a copywriter JSON asset, from stencil presets, from the time
 * picker or from the watermark dialog, and selectedText keeps the last choice. showInputMode
 * enters text mode: it sets mode 5, takes originalBitmap and shows the overlay, and resetToEdit
 * reverses these steps. applyText draws every sticker onto a mutable copy of the main bitmap on
 * editActivity.executor, then scheduleApply posts back to the main thread to swap in that bitmap.
 * onCreateView must have set rootView before onActivityCreated runs.
 */
package com.elverio.xiaoxi.editimage.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.view.LitchiTextView;
import com.elverio.xiaoxi.editimage.view.PopTextStyleView;
import com.elverio.xiaoxi.editimage.view.StickerItem;
import com.elverio.xiaoxi.editimage.view.TextStickerView;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.mylhyl.circledialog.BaseCircleDialog;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.ItemsParams;
import com.mylhyl.circledialog.params.TextParams;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import adapter.StencilAdapter;
import app.binding.TransformInfoBinding;
import listener.OnItemClickListener;
import math.Matrix3;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文字小Fragment
 */

public class LitchiTextFragment extends EditBaseFragment implements TextWatcher, TextStickerView.StickerClickListener {


    /**
     * Read again from the enable_information_show preference on every onResume.
     */
    public boolean informationShown; //图片信息是否显示
    public InputMethodManager inputMethodManager;
    public SharedPreferences preferences;
    public ViewFlipper textFlipper;
    public EditText textInput;
    public ImageView backToMainButton;// 返回主菜单按钮
    public LitchiTextView stickerView;   // 文字贴图显示View
    public ImageView confirmSettingButton; //确认设置
    public IndicatorSeekBar seekBar;
    public TabLayout popupStyleTabs;//风格标签集合
    public int[] tabIcons; //主菜单标签图标
    /**
     * Raw map from main-tab title to icon resource id, so values must be cast to Integer when
     * read; if two titles were equal, the later icon would replace the earlier one.
     */
    public HashMap tabIconsMap = new HashMap<>();
    /**
     * Titles for the tab bar inside the style popup; handleStyleTab picks its action by matching
     * these strings.
     */
    public String[] textStylePopUpTabTitles; //浮动风格标签标题
    /**
     * Titles for the style tab bar in the fragment layout, handled by the same handleStyleTab
     * matching.
     */
    public String[] textStyles; //风格标签标题
    public String[] textMainTabTitles; //主标签标题
    public StencilAdapter stencilAdapter; //模板适配器

    /**
     * Built again on each sticker click by showTextStylePopup and null until the first click,
     * which is why callers check it before dismissing.
     */
    public PopTextStyleView textStylePopup; //小编浮动窗口
    public View coordinateLayout;  // 位置信息View
    public TextView xAxisText, yAxisText, scaleText, angleText;  // 文字中心点的坐标显示、XY缩放比例显示、顺时针旋转角度显示
    public Bitmap originalBitmap; //原始图片
    public RecyclerView stencilList; //模板列表
    public Bitmap stickerBitmap; //贴图图片
    public TabLayout textStyleTabs; //风格Tab标签
    public TabLayout mainTabs;//主菜单标签
    public View textDynamicLayout;
    public View rootView;
    public View backToEditButton;
    public BaseCircleDialog pickerDialog;
    public boolean tabCallbackSuppressed;
    public FragmentManager fragmentManager;
    /**
     * Last text sent to the overlay from input, copywriter, time picker or preset; set to an empty
     * string when the input hint is shown, so applyTextPreset then falls back to its default text.
     */
    public String selectedText;
    /**
     * When true, applyText hides the overlay while rendering, scheduleApply stays in text mode
     * instead of calling resetToEdit, and resetToEdit puts originalBitmap back.
     */
    public boolean watermarkApplied = false; // 是否加了水印了
    /**
     * Index 0 to 2 of the watermark position radio buttons; it is kept between dialog openings, so
     * the last choice is shown checked again.
     */
    public int selectedRadioIndex; //单选框所在位置
    public String watermarkText;
    /**
     * Index into the three stroke options of showStrokeDialog (0 stroke, 1 fill, 2 both); the
     * default 1 preselects fill.
     */
    public int paintStyle = 1;
    public TimePickerView timePicker;
    /**
     * Ranges follow setupSeekBar: alpha 0 to 255, stroke width 1 to 10, corner radius 0 to 60,
     * skew -100 to 100.
     */
    public int textAlpha = 255;
    public int strokeWidth = 5;
    public int cornerRadius = 0;
    public final String dialogTag = "TimePickerDialog";
    /**
     * The shadow color, radius and offsets are shared by the three shadow seek-bar listeners and
     * by color dialog type 9, and each of them resends all four values together.
     */
    public int shadowColor = Color.YELLOW;
    public float shadowRadius = 3.f;
    public float shadowDx = 2.f, shadowDy = 2.f;
    public float skew = 0.f;
    public final ArrayList cesList = new ArrayList<>();
    /**
     * Watermark color, set by color dialog type 11 and passed to addGridText; it stays -1 until a
     * color is picked.
     */
    public int oriColor = -1;

    /**
     * Fragment的构造函数
     *
     * @return LitchiTextFragment
     */
    public static LitchiTextFragment newInstance() {
        LitchiTextFragment fragment = new LitchiTextFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // find views by ids
        stickerView = editActivity.findViewById(R.id.grape_sticker);
        textDynamicLayout = editActivity.findViewById(R.id.text_dynamic_layout);

        // The coordinate readout views come from the editor's binding, not from this fragment's
        // layout.
        TransformInfoBinding transformInfoBinding = editor.textDynamicLayout;
        coordinateLayout = transformInfoBinding.container;
        xAxisText = transformInfoBinding.centerX;
        yAxisText = transformInfoBinding.centerY;
        scaleText = transformInfoBinding.scaling;
        angleText = transformInfoBinding.rotateAngle;
        // These lookups go through rootView, so onCreateView must already have inflated it.
        mainTabs = rootView.findViewById(R.id.hippo_tab);
        textStyleTabs = rootView.findViewById(R.id.text_style_tab);
        stencilList = rootView.findViewById(R.id.stencil);
        backToMainButton = rootView.findViewById(R.id.back_to_main);
        // Opened here so onResume, which runs after this method, can read from it.
        preferences = editActivity.getSharedPreferences("com.elverio.xiaoxi_preferences", Context.MODE_PRIVATE);

        // get resource strings
        textStylePopUpTabTitles = editActivity.getResources().getStringArray(R.array.text_pattern);
        textStyles = editActivity.getResources().getStringArray(R.array.text_style);

        // First snapshot of the image; showInputMode takes it again on each entry to text mode.
        originalBitmap = editActivity.getMainBitmap();

        // Tabs and stencil list are built once per view; setupStyleTabs is called again later for
        // the popup's own tab bar.
        setupMainTabs();
        setupStyleTabs(textStyleTabs, textStyles);
        setupStencilList();

        // 设置监听器
        stickerView.setStickerClickListener(this);
        backToMainButton.setOnClickListener(v -> showMainTabs(v));
        // New stickers start with white text until a preset or the color dialog changes it.
        stickerView.setTextColor(Color.WHITE);
        watermarkText = getString(R.string.default_watermark); //默认水印
        fragmentManager = getActivity().getSupportFragmentManager();

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fetched before any keyboard call; isKeyboardActive and hideKeyboard both rely on it.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Kept in a field because onActivityCreated finds its tab bars and buttons through this
        // view.
        rootView = inflater.inflate(R.layout.fragment_edit_image_add_text, null);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on each resume so a change made on another screen applies as soon as the user comes
        // back.
        informationShown = preferences.getBoolean("enable_information_show", false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Called for each edit of the popup's text field, passing the whole trimmed text, so
        // leading and trailing spaces never reach the sticker and an all-space entry becomes an
        // empty string.
        String input = editable.toString().trim();
        selectedText = input;
        stickerView.addTextSticker(input);
    }

    /**
     * @return 键盘是否激活
     */
    public boolean isKeyboardActive() {
        // hideKeyboard uses this as one of its guards before asking for the keyboard to hide.
        return inputMethodManager.isActive();
    }

    /**
     * 隐藏键盘
     */

    public void hideKeyboard() {
        // A detached fragment or a window with no focused view has no window token to hide the
        // keyboard from, so nothing is done in those cases.
        if (null != getActivity() && null != getActivity().getCurrentFocus() && isKeyboardActive()) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 添加贴图到图片上
     */
    public final void scheduleApply() {
        // Called from the executor task in applyText, so all view work is posted to the main
        // looper. The loading dialog opened by applyText is closed, the overlay is shown again (it
        // may have been hidden for a watermark) and emptied because its stickers are now part of
        // the bitmap. The compress format follows the source image: PNG stays PNG and every other
        // type becomes JPEG. After a watermark the fragment stays in text mode.
        new Handler(Looper.getMainLooper()).post(
                () -> {
                    editActivity.loadingDialog.dismiss();
                    stickerView.setVisibility(View.VISIBLE);
                    stickerView.clearStickers();
                    stickerView.resetStickers();
                    if (editActivity.imageType == ImageUtils.ImageType.TYPE_PNG) {
                        editActivity.setCompressFormat(Bitmap.CompressFormat.PNG);
                    } else {
                        editActivity.setCompressFormat(Bitmap.CompressFormat.JPEG);
                    }

                    editActivity.changeMainBitmap(stickerBitmap, true);
                    if (!watermarkApplied) {
                        resetToEdit();
                    }
                });
    }

    /**
     * 返回到编辑页面
     */
    public void resetToEdit() {
        hideKeyboard();
        // Mode 0 and page 0 undo the mode 5 set by showInputMode.
        editActivity.mode = 0;
        editor.viewPager.setCurrentItem(0);
        editor.imageViewTouch.setVisibility(View.VISIBLE);
        // showInputMode turned image zoom off while the text was edited.
        editor.imageViewTouch.setScaleEnabled(true);
        editor.saveBtn.setVisibility(View.VISIBLE);
        editor.uodoBtn.setVisibility(View.VISIBLE);
        editor.redoBtn.setVisibility(View.VISIBLE);
        editor.backBtn.setImageDrawable(ContextCompat.getDrawable(editActivity, R.drawable.ic_back_white));
        // The popup may still be open when leaving, for example when text mode is left directly.
        if (textStylePopup != null && textStylePopup.isShowing()) {
            textStylePopup.dismiss();
        }
        // 已加水印时恢复原图
        if (watermarkApplied) {
            // A watermark drawn by scheduleApply is dropped here by putting back the image taken
            // when text mode was entered.
            editActivity.changeMainBitmap(originalBitmap, true);
        }
        // Pairs with the showNext in showInputMode.
        editor.viewFlipper.showPrevious();
        stickerView.clearStickers();
        stickerView.setVisibility(View.GONE);
        coordinateLayout.setVisibility(View.GONE);
    }

    /**
     * 将文字贴图绘制到图片上
     */
    public void applyText() {
        //浮动窗口显示时将其关闭
        if (textStylePopup != null && textStylePopup.isShowing()) {
            textStylePopup.dismiss();
        }

        // Read on the main thread before the work moves to the executor, because drawStickers
        // needs the view's current placement of the image.
        Matrix imageViewMatrix = editor.imageViewTouch.getImageViewMatrix();

        if (watermarkApplied) {
            // The overlay is hidden while the watermark grid is rendered; scheduleApply makes it
            // visible again.
            stickerView.setVisibility(View.INVISIBLE);
        }
        // Shown here and dismissed in scheduleApply once the new bitmap is in place.
        editActivity.loadingDialog.show();
        // Drawing runs off the main thread and scheduleApply then hands the result back to it; the
        // two calls must stay in this order.
        editActivity.executor.submit(() -> {
            drawStickers(imageViewMatrix);
            scheduleApply();
        });
    }

    private void drawStickers(Matrix matrix) {
        //create bitmap again so we can change its config
        stickerBitmap = Bitmap.createBitmap(editActivity.getMainBitmap()).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(stickerBitmap); // prepare canvas for transformation
        // 文字处理
        LinkedHashMap<Integer, StickerItem> banks = stickerView.getBank();
        for (Integer id : banks.keySet()) {
            StickerItem item = banks.get(id);
            // The inverse of the image-view matrix maps view coordinates to bitmap pixels. It is
            // the same for every sticker, even though it is computed inside the loop.
            float[] values = new float[9];
            matrix.getValues(values);
            Matrix3 inverse = new Matrix3(values);
            inverse = inverse.inverse();
            Matrix invertMatrix = new Matrix();
            invertMatrix.setValues(inverse.getValues());
            float[] values1 = new float[9];
            invertMatrix.getValues(values1);
            // Only the translation (entries 2 and 5) and scale (entries 0 and 4) are used, so any
            // rotation or skew in the view matrix is dropped, and the casts cut translations to
            // whole pixels. Example: an image shown at scale 0.5 and offset (100, 50) gives an
            // inverse with scale 2 and translation (-200, -100), so a sticker at view point (300,
            // 250) is drawn at bitmap point (400, 400).
            int translateX = (int) values1[2];
            int translateY = (int) values1[5];
            float scaleX = values1[0];
            float scaleY = values1[4];
            // save and restore reset the canvas for each sticker, so transforms never stack up
            // from one sticker to the next.
            canvas.save();
            canvas.translate(translateX, translateY);
            canvas.scale(scaleX, scaleY);
            // The sticker draws with its view-space position, scale and rotation, and the canvas
            // transform above converts those to bitmap space.
            item.draw(canvas, item.positionX, item.positionY, item.scale, item.rotation);
            canvas.restore();
        }
    }

    /**
     * setup main tabs
     */
    public final void setupMainTabs() {
        // The order here sets the positions that onMainTabChanged switches on: 0 add, 1 style, 2
        // copywriter, 3 stencil, 4 time, 5 watermark, 6 location.
        textMainTabTitles = new String[]{getString(R.string.add), getString(R.string.style)
                , getString(R.string.copywriter), getString(R.string.stencil)
                , getString(R.string.time), getString(R.string.watermark)
                , getString(R.string.location),};

        // Must have the same length and order as the titles, because the loop below indexes both
        // arrays with the same i.
        tabIcons = new int[]{R.drawable.ic_add_text, R.drawable.ic_style_white
                , R.drawable.ic_copywriter_white, R.drawable.ic_stencil_white
                , R.drawable.ic_add_time, R.drawable.ic_add_watermark
                , R.drawable.ic_add_location};

        for (int i = 0; i < textMainTabTitles.length; i++) {
            tabIconsMap.put(textMainTabTitles[i], tabIcons[i]);
            // The cast is needed because tabIconsMap is a raw HashMap.
            mainTabs.addTab(mainTabs.newTab().setText(textMainTabTitles[i]).setIcon((Integer) tabIconsMap.get(textMainTabTitles[i])));
        }

        setupMainTabListener();
    }

    //stencil list
    public final void setupStencilList() {
        LinearLayoutManager stencilLayoutManager = new LinearLayoutManager(editActivity);
        stencilLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        stencilList.setLayoutManager(stencilLayoutManager);

        // Eleven preview drawables; list position n becomes applyTextPreset(n), which has cases
        // for 0 to 10.
        int[] stencils = new int[]{R.drawable.raccoon1, R.drawable.raccoon2,
                R.drawable.raccoon3, R.drawable.raccoon4, R.drawable.raccoon5,
                R.drawable.raccoon6, R.drawable.raccoon7, R.drawable.raccoon8,
                R.drawable.raccoon9, R.drawable.raccoon10, R.drawable.raccoon11};

        List<Integer> images = new ArrayList<>();
        // The bound 11 is fixed and equals the array length; adding a drawable means raising it
        // too.
        for (int i = 0; i < 11; i++) {
            images.add(stencils[i]);
        }

        // 初始化适配器
        stencilAdapter = new StencilAdapter(this, images);
        stencilAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                applyTextPreset(position);
            }
        });

        stencilList.setAdapter(stencilAdapter);
    }

    //style tabs
    public final void setupStyleTabs(TabLayout styleTabs, String[] styles) {

        // Reset on each call, including when the popup's tab bar is set up.
        tabCallbackSuppressed = false;
        for (String style : styles) {
            styleTabs.addTab(styleTabs.newTab().setText(style));
        }

        // TabLayout selects the first tab it is given; clearing that leaves no tab selected, so
        // tapping any tab, the first one included, reaches onTabSelected.
        styleTabs.selectTab(null);
        styleTabs.setTabTextColors(Color.WHITE, ContextCompat.getColor(editActivity, R.color.preference_theme_color));
        styleTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                handleStyleTab(tab, styles);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Positions 6 and 11 get back the short titles that handleStyleTab lengthened on
                // selection. Only the shown text changes; dispatch still uses the styles array.
                int position = tab.getPosition();
                if (position == 6) {
                    tab.setText(editActivity.languageIndex == 0 ? "线框" : "Line width");
                } else if (position == 11) {
                    tab.setText(editActivity.languageIndex == 0 ? "圆角" : "Rounded corner");
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the selected style again repeats its action, for example to reopen the
                // same color dialog.
                handleStyleTab(tab, styles);
            }
        });
    }

    //set main menu tab listener
    public final void setupMainTabListener() {
        mainTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Reselection is handled like selection, so tapping Add again adds another hint
                // sticker.
                onMainTabChanged(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Deliberately empty
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onMainTabChanged(tab);
            }
        });
    }


    public void applyTextPreset(final int index) {

        // An empty or null selectedText falls back to the default string, so a preset always has
        // text to style.
        if (TextUtils.isEmpty(selectedText)) {
            stickerView.addTextSticker(getString(R.string.midsummer));
        } else {
            stickerView.addTextSticker(selectedText);
        }

        // 重置文字颜色和阴影
        if (index < 8) {
            stickerView.setTextColor(0);
            stickerView.setShadowLayer(0, 0, 0, 0);
        }

        // 淡雅白
        if (index == 0) {
            setTextColors(Color.WHITE, Color.BLACK, 5);
        } // 火焰红
        else if (index == 7) {
            setTextColors(Color.parseColor("#FF4500"), Color.WHITE, 5);
        } // 魅影黑
        else if (index == 1) {
            setTextColors(Color.BLACK, Color.WHITE, 5);
        } else if (index == 6) {
            setTextColors(Color.parseColor("#00CD00"), Color.WHITE, 5);
        } else if (index == 4) {
            setTextColors(Color.WHITE, Color.parseColor("#FF4500"), 5);
        } else if (index == 2) {
            setTextColors(Color.YELLOW, Color.BLACK, 5);
        } else if (index == 3) {
            // Preset 3 is the only one with an outline width of 8; the other outline presets use
            // 5.
            setTextColors(ContextCompat.getColor(editActivity, R.color.editText_color), Color.WHITE,8);
        } else if (index == 5) {
            setTextColors(Color.WHITE, ContextCompat.getColor(editActivity, R.color.editText_color), 5);
        } else if (index == 8) {
            stickerView.setTextColor(Color.BLACK);
            stickerView.setShadowLayer(2, 3, 3, Color.WHITE);
        } else if (index == 9) {
            stickerView.setTextColor(Color.WHITE);
            stickerView.setShadowLayer(2, 3, 3, Color.BLACK);
        } else if (index == 10) {
            stickerView.setTextColor(ContextCompat.getColor(editActivity, R.color.editText_color));
            stickerView.setShadowLayer(2, 3, 3, Color.WHITE);
        }

    }

    //设置textColor和outline
    public final void setTextColors(int textColor, int outlineColor, int width) {
        // Both are applied to the overlay, which decides which sticker they affect.
        stickerView.setTextColor(textColor);
        stickerView.setOutline(width, outlineColor);
    }


    public final void onMainTabChanged(TabLayout.Tab tab) {
        final int position = tab.getPosition();
        // The style and stencil tabs replace the main tabs, and the back button (showMainTabs) is
        // shown only for those two.
        textStyleTabs.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        // Positions 1 and 3 also hide the main bar, so the back button that restores it is shown
        // for just those two.
        mainTabs.setVisibility(position == 1 || position == 3 ? View.GONE : View.VISIBLE);
        stencilList.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
        backToMainButton.setVisibility(position == 1 || position == 3 ? View.VISIBLE : View.GONE);

        if (position == 0) { //main item

            // Each tap on Add raises hintCount and adds a hint sticker carrying that count. After
            // 20 taps only a toast is shown.
            if (hintCount < 20) {
                hintCount++; //控制文字提示
                selectedText = "";
                stickerView.setGrapeText(getString(R.string.input_hint), hintCount);
            } else {
                com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.upper_limit_reminder));
            }

        } else if (position == 2) { //copywriter item
            showCopywriterList();

        } else if (position == 4) { //time item
            showTimePicker();

        } else if (position == 5) { //watermark item

            Calendar c = Calendar.getInstance();
            int currentDayOfWeek = c.get(Calendar.DAY_OF_WEEK); //check today's date,1代表周日，2代表周一
            // Calendar.SATURDAY is 7, so the watermark dialog opens only on Saturdays; on any
            // other day a message is shown.
            if (currentDayOfWeek != 7) {
                showMessage(getString(R.string.usage_restriction));
            } else {
                // Flag 1 goes straight to watermark entry once allow_add_watermark has been
                // stored; flag 0 shows the question first.
                showWatermarkDialog(preferences.getBoolean("allow_add_watermark", false) ? 1 : 0);
            }

        } else if (position == 6) { //location item
            showMessage(getString(R.string.under_development));
        }
    }

    //返回主菜单标签
    private void showMainTabs(View v) {
        // Hides the style tab bar and the back button and shows the main tab bar again.
        textStyleTabs.setVisibility(View.GONE);
        backToMainButton.setVisibility(View.GONE);
        mainTabs.setVisibility(View.VISIBLE);
    }

    /**
     * 文字、背景颜色、边框颜色选择
     *
     * @param type 类型
     */

    public final void showColorDialog(final int type) {

        // The initial color is opaque green.
        ColorPickerDialogBuilder.with(getActivity())
                .setTitle(getString(R.string.select_tint))
                .showAlphaSlider(true)
                .showLightnessSlider(true)
                .showColorEdit(true)
                .setColorEditTextColor(getResources().getColor(R.color.colorPrimary, null))
                .initialColor(Color.GREEN)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12) // set items count in a row
                .setOnColorSelectedListener(color -> ignoreColor(color))
                .setPositiveButton(getString(R.string.confirm), (dialog, selectedColor, allColor) ->
                {
                    // Only the confirm button changes the sticker; live picks go to the no-op
                    // ignoreColor. type selects the target: 3 text, 4 background, 9 shadow, 11
                    // watermark, and any other value, such as the 7 sent by handleStyleTab, the
                    // border.
                    onColorPicked(type, dialog, selectedColor, allColor);
                })
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> ignoreCancel(dialog, which)).build()
                .show();
    }

    /**
     * No-op for color changes while the wheel moves, so nothing is applied until confirm.
     */
    public static void ignoreColor(int selectedColor) {
    }

    private void onColorPicked(int type, DialogInterface dialog, int selectedColor, Integer[] allColor) {
        if (type == 3) { //文字颜色
            stickerView.setTextColor(selectedColor);
        } else if (type == 4) { //文字背景颜色
            stickerView.setBackgroundColor(selectedColor);
        } else if (type == 9) { //阴影颜色
            // Stored so later moves of the shadow seek bars keep this color.
            shadowColor = selectedColor;
            stickerView.setShadowLayer(shadowRadius, shadowDx, shadowDy, selectedColor);
        } else if (type == 11) { //水印颜色
            // Only stored; it takes effect when onWatermarkConfirm passes it to addGridText.
            oriColor = selectedColor;
        } else { //边框颜色
            stickerView.setBorderColor(selectedColor);
        }
    }

    /**
     * No-op cancel; the builder's dialog handles its own closing.
     */
    public static void ignoreCancel(DialogInterface dialog, int which) {

    }

    /**
     * 确认对文字贴图的修改
     *
     * @param v
     */

    private void onConfirmSetting(View v) {
        // Only reached from the popup's own confirm button, so textStylePopup is set at this
        // point.
        hideKeyboard();
        textStylePopup.dismiss();
    }

    /**
     * 字体类型弹出菜单
     */
    public final void showFontMenu(View v) {
        // Anchored to the tab view that was tapped and aligned to its end edge.
        PopupMenu popup = new PopupMenu(getActivity(), v);
        popup.setGravity(Gravity.END);
        popup.getMenuInflater().inflate(R.menu.menu_typeface, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> onTypefaceItemClick(item));
        popup.show();
    }

    /**
     * @param item MenuItem,字体类型
     * @return FALSE
     */
    private boolean onTypefaceItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.monospace) {
            stickerView.setTypeface(Typeface.MONOSPACE);

        } else if (itemId == R.id.serif) {
            stickerView.setTypeface(Typeface.SERIF);

        } else if (itemId == R.id.sans_serif) {
            stickerView.setTypeface(Typeface.SANS_SERIF);

        } else if (itemId == R.id.huangyou) {
            // The asset font is loaded again each time this item is chosen.
            AssetManager assets = getActivity().getAssets();
            Typeface type = Typeface.createFromAsset(assets, "fonts/HarmonyOS_Sans_SC_Light.ttf");
            stickerView.setTypeface(type);

        }
        // Returns false in every case, after any matching typeface has been set.
        return false;
    }


    /**
     * * shadow setting dialog
     * * 阴影颜色、大小、偏移
     */

    public final void showShadowDialog() {
        // Each seek bar writes one shared shadow field and resends the whole shadow layer at once,
        // so changes show while dragging.
        NiceDialog.init()
                .setLayoutId(R.layout.modify_text_shader)
                .setTheme(com.shehuan.nicedialog.R.style.NiceDialogStyle)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        View confirmButton,cancelButton;
                        IndicatorSeekBar radiusSeekBar, dxSeekBar, dySeekBar; // 阴影大小，阴影距文字左右间距，阴影距文字上下间距
                        dialog.setGravity(Gravity.BOTTOM);
                        radiusSeekBar = holder.getView(R.id.shadow_radius);
                        dxSeekBar = holder.getView(R.id.shadow_dx);
                        dySeekBar = holder.getView(R.id.shadow_dy);
                        confirmButton = holder.getView(R.id.confirm_button);
                        cancelButton = holder.getView(R.id.cancel_button);
                        radiusSeekBar.setOnSeekChangeListener(new ShadowRadiusListener());
                        dxSeekBar.setOnSeekChangeListener(new ShadowDxListener());
                        dySeekBar.setOnSeekChangeListener(new ShadowDyListener());

                        // The bars start from the last stored values, so reopening keeps the
                        // previous shadow.
                        radiusSeekBar.setProgress(shadowRadius);
                        dxSeekBar.setProgress(shadowDx);
                        dySeekBar.setProgress(shadowDy);

                        // Confirm opens the color picker as type 9, so the color is chosen after
                        // the sizes; cancel only closes, and changes already applied while
                        // dragging stay.
                        confirmButton.setOnClickListener(v -> {
                            showColorDialog(9);
                            dialog.dismiss();
                        });

                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setDimAmount(0f)
                .setGravity(Gravity.CENTER)
                .setMargin(0)
                .setOutCancel(true)
                .show(editActivity.getSupportFragmentManager());
    }

    public int hintCount = 0;

    /**
     * 文字调整 PopWindow
     */
    public final void showTextStylePopup() {
        // Any older popup is closed first. A new view is built each time, so its tab bar and
        // listeners are set up fresh.
        if (textStylePopup != null) {
            textStylePopup.dismiss();
        }

        textStylePopup = new PopTextStyleView(editActivity);
        textStylePopup.setOutSideDismiss(false);
        textStylePopup.setBackgroundColor(0);
        textStylePopup.setKeyboardAdaptive(true);
        textStylePopup.setBlurBackgroundEnable(false);
        textStylePopup.setOutSideTouchable(true);
        // The popup is positioned with y equal to the screen height.
        textStylePopup.showPopupWindow(0, ScreenUtils.getScreenHeight());

        popupStyleTabs = textStylePopup.findViewById(R.id.text_style_tab);
        confirmSettingButton = textStylePopup.findViewById(R.id.confirm_setting);
        backToEditButton = textStylePopup.findViewById(R.id.back_to_edit);
        textFlipper = textStylePopup.findViewById(R.id.text_flipper);
        textInput = textStylePopup.findViewById(R.id.text_input);
        seekBar = textStylePopup.findViewById(R.id.text_seekBar);

        // The popup's tab bar uses the text_pattern titles, which handleStyleTab matches by
        // string.
        setupStyleTabs(popupStyleTabs, textStylePopUpTabTitles);

        textFlipper.setInAnimation(editActivity, R.anim.in_bottom_to_top);
        textFlipper.setOutAnimation(editActivity, R.anim.out_bottom_to_top);
        backToEditButton.setOnClickListener(v -> showPreviousFlipper(v));

        //edittext
        if (TextUtils.isEmpty(stickerView.getCurrentItemText())) {
            textInput.setText(selectedText.equals(getString(R.string.input_hint)) ? "" : selectedText);  //内容为输入提示时设置为空字符
        } else {
            textInput.setText(stickerView.getCurrentItemText().equals(getString(R.string.input_hint)) ? "" : stickerView.getCurrentItemText());
        }
        // The text is set before the listener below is added, so filling the field does not call
        // afterTextChanged.
        stickerView.setEditText(textInput);
        textInput.requestFocus();
        // From here on every edit goes to afterTextChanged and replaces the sticker text.
        textInput.addTextChangedListener(this);
        confirmSettingButton.setOnClickListener(v -> onConfirmSetting(v));
    }

    /**
     * 显示之前的flipper
     *
     * @param v view
     */

    private void showPreviousFlipper(View v) {
        // Goes back from the seek-bar page that handleStyleTab showed with showNext.
        textFlipper.showPrevious();
    }

    /**
     * handle style tabs
     */
    public final void handleStyleTab(TabLayout.Tab tab, String[] styles) {

        // Matches on the title string, with Chinese and English titles both listed, so either
        // resource language works; a title not listed does nothing.
        String title = styles[tab.getPosition()];
        switch (title) {
            case "常规":
            case "Normal":
                stickerView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case "粗体":
            case "Bold":
                stickerView.setBold();
                break;
            case "斜体":
            case "Italic":
                stickerView.setItalic();
                break;
            case "下划线":
            case "Underline":
                stickerView.setUnderline();
                break;
            case "阴影":
            case "Shadow":
                showShadowDialog();
                break;
            case "画笔样式":
            case "Stroke style":
                showStrokeDialog();
                break;
            case "文字颜色":
            case "Text color":
                showColorDialog(3);
                break;
            case "背景颜色":
            case "Background color":
                showColorDialog(4);
                break;
            case "边框颜色":
            case "Border color":
                showColorDialog(7);
                break;
            case "字体":
            case "Font":
                showFontMenu(tab.view);
                break;
            case "线宽":
            case "Line width":
                // The title is lengthened while selected and shortened again in onTabUnselected.
                tab.setText(editActivity.languageIndex == 0 ? "线框（文字边框或描边）" : "Line width");
                // setupSeekBar type 6 sets the seek bar for line width, and showNext moves the
                // flipper to the seek-bar page.
                setupSeekBar(6);
                textFlipper.showNext();
                break;
            case "圆角":
            case "Rounded corner":
                tab.setText(editActivity.languageIndex == 0 ? "圆角（文字边框或描边）" : "Rounded corner");
                setupSeekBar(8);
                textFlipper.showNext();
                break;
            case "透明度":
            case "Alpha":
                setupSeekBar(5);
                textFlipper.showNext();
                break;
            case "倾斜度":
            case "Tilt":
                setupSeekBar(10);
                textFlipper.showNext();
                break;
        }

    }

    /**
     * 调整seekBar
     */
    public final void setupSeekBar(int type) {

        // range 、progress
        if (type == 5) {
            seekBar.setMin(0);
            seekBar.setMax(255);
            seekBar.setProgress(textAlpha);
        } else if (type == 6) {
            seekBar.setMin(1);
            seekBar.setMax(10);
            seekBar.setProgress(strokeWidth);
            // For line width, corner radius and tilt, an alpha of 0 is reset to 255 and applied,
            // so text made fully transparent becomes visible again. Example: alpha dragged to 0,
            // then Line width chosen, gives alpha 255.
            this.textAlpha = textAlpha > 0 ? textAlpha : 255;
            stickerView.setTextAlpha(textAlpha);
        } else if (type == 8) {
            seekBar.setMin(0);
            seekBar.setMax(60);
            seekBar.setProgress(cornerRadius);
            this.textAlpha = textAlpha > 0 ? textAlpha : 255;
            stickerView.setTextAlpha(textAlpha);
        } else if (type == 10) {
            seekBar.setMin(-100);
            seekBar.setMax(100);
            seekBar.setProgress(skew);
            this.textAlpha = textAlpha > 0 ? textAlpha : 255;
            stickerView.setTextAlpha(textAlpha);
        }

        // listener
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams params) {
                if (type == 5) {
                    textAlpha = params.progress;
                    seekBar.setProgress(textAlpha);
                    stickerView.setTextAlpha(textAlpha);
                } else if (type == 6) {
                    strokeWidth = params.progress;
                    seekBar.setProgress(strokeWidth);
                    stickerView.setStrokeWidth(strokeWidth);
                } else if (type == 8) {
                    cornerRadius = params.progress;
                    seekBar.setProgress(cornerRadius);
                    stickerView.setCornerRadius(cornerRadius);
                } else if (type == 10) {
                    skew = params.progress;
                    seekBar.setProgress(skew);
                    // Multiplying by 0.02 maps the -100 to 100 range to a skew of -2 to 2; for
                    // example 50 gives 1.0.
                    stickerView.setTextSkewX(skew * 0.02f);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }

        });
    }

    /**
     * 贴纸位置变化时更新坐标信息显示
     *
     * @param x     横坐标
     * @param y     纵坐标
     * @param scale 缩放比例
     * @param angle 旋转角度
     */

    @Override
    public void onStickerTransform(int x, int y, float scale, int angle) {
        // Hides the readout while the sticker center is in the right half and the lowest 26
        // percent of the image view. Example: for a 1000 by 2000 view, x 600 and y 1500 hide it,
        // while y 1400 shows it.
        if (x > 0.5 * editor.imageViewTouch.getWidth() && y > 0.74 * editor.imageViewTouch.getHeight()) {
            coordinateLayout.setVisibility(View.GONE);
        } else {
            coordinateLayout.setVisibility(View.VISIBLE);
        }

        xAxisText.setText(getString(R.string.x_axis) + ":" + x);
        yAxisText.setText(getString(R.string.y_axis) + ":" + y);
        // The scale is rounded to one decimal, so 1.25 is shown as 1.3.
        scaleText.setText(getString(R.string.scale) + ":" + String.format("%.1f", scale));
        angleText.setText(getString(R.string.angle) + ":" + angle);
    }

    /**
     * show copywriter
     */
    public final void showCopywriterList() {
        // loadJsonList returns an empty list on a missing asset or a parse failure, which leads to
        // the toast below.
        final List<String> items = loadJsonList("json/copywriter_list.json", "jasmine_copywriter");

        if (items.size() < 1) { // 文案为空，就弹出Toast提示
            com.blankj.utilcode.util.ToastUtils.showShort("暂无文案!");
            return;
        }
        // The adapter is raw, so convert casts each item back to String before binding.
        BaseQuickAdapter adapter = new BaseQuickAdapter(R.layout.copywriter_item, items) {
            public void bindText(BaseViewHolder helper, String text) {
                helper.setText(R.id.title, "* " + text).setTextColor(R.id.title, Color.BLACK);

            }

            @Override
            public void convert(BaseViewHolder helper, Object item) {
                bindText(helper, (String) item);
            }
        };

        adapter.setOnItemClickListener((quickAdapter, view, position) -> onCopywriterSelected(items, quickAdapter, view, position));

        // configItems is given twice; the first call sets the bottom margin and the second a
        // transparent background.
        pickerDialog = new CircleDialog.Builder()
                .configDialog(p -> setDialogParams(p))
                .setYOffset(0)
                .configItems(p -> setItemsParams(p))
                .setItems(adapter, new GridLayoutManager(editActivity, 1))
                .configItems(p -> setItemsParamsAlt(p))
                .show(editActivity.getSupportFragmentManager());
    }

    private void onCopywriterSelected(List<String> items, BaseQuickAdapter quickAdapter, View view, int position) {
        // Kept in selectedText so presets and the popup reuse the chosen line.
        selectedText = items.get(position);
        stickerView.addTextSticker(items.get(position));
        if (pickerDialog != null) {
            pickerDialog.dialogDismiss();
        }
    }

    private void setDialogParams(DialogParams params) {
        params.backgroundColorPress = getResources().getColor(R.color.pressed_color, null);
        params.gravity = Gravity.BOTTOM;
        // The width is a fraction of the screen, so 1.0f makes the dialog full width.
        params.width = 1.0f;
        params.mPadding = new int[]{10, 20, 10, 0};
    }

    public static void setItemsParams(ItemsParams params) {
        params.bottomMargin = 0;
    }

    public static void setItemsParamsAlt(ItemsParams params) {
        params.backgroundColor = Color.TRANSPARENT;
    }

    /**
     * load from json file
     *
     * @param filePath
     * @param jsonKey
     */
    @NonNull
    public final List<String> loadJsonList(String filePath, String jsonKey) {
        List<String> jsonList = new ArrayList<>();

        InputStreamReader isReader = null;
        BufferedReader reader = null;
        try {
            AssetManager assetManager = editActivity.getAssets();
            isReader = new InputStreamReader(assetManager.open(filePath), StandardCharsets.UTF_8);
            reader = new BufferedReader(isReader);
            StringBuilder jsonString = new StringBuilder();
            String line;
            // readLine drops the line breaks, which is harmless for JSON because they only
            // separate tokens.
            while ((line = reader.readLine()) != null) {
                jsonString.append(line);
            }

            JSONObject jsonObject = new JSONObject(jsonString.toString());
            JSONArray jsonArray = jsonObject.getJSONArray(jsonKey);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject copywriter = jsonArray.getJSONObject(i);

                // && binds tighter than ||. Chinese is used when language_choice is 0, or when it
                // is unset (-1) and the system language is "zh". Any other stored choice selects English.
                if (com.blankj.utilcode.util.LanguageUtils.getSystemLanguage().getLanguage().equals("zh") && preferences.getInt("language_choice", -1) < 1 || preferences.getInt("language_choice", -1) == 0) {
                    // Examples: a stored choice of 0 gives Chinese; -1 with a zh system language
                    // gives Chinese; 1 gives English whatever the system language is.
                    jsonList.add(copywriter.getString("chinese_copywriter"));
                } else {
                    jsonList.add(copywriter.getString("english_copywriter"));
                }

            }

        } catch (Exception e) {
            // Any failure, such as a missing file, a missing key or bad JSON, is only printed, and
            // the entries read before it are still returned.
            e.printStackTrace();
        } finally {

            // Closing the BufferedReader also closes the reader it wraps, so the second close
            // below has no further effect.
            if (reader != null) {

                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (isReader != null) {
                try {
                    isReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonList;
    }

    /**
     * a very small dialog
     *
     * @param message message to display.
     */
    public final void showMessage(String message) {
        // The dialog closes on an outside touch but not with the back key, and its positive button
        // has no listener of its own.
        new CircleDialog.Builder().setCanceledOnTouchOutside(true)
                .setCancelable(false).configDialog(p -> setSmallDialogParams(p)).setText(message).setTextColor(Color.BLACK).configText((p) -> setTextParams(p)).setPositive(getString(R.string.got_it), null).show(editActivity.getSupportFragmentManager());
    }

    public static void setSmallDialogParams(DialogParams params) {
        // The small dialog uses a different params.width value when the screen width is below or
        // above 1300.
        if (ScreenUtils.getScreenWidth() < 1300) {
            // For example, a 1080-pixel-wide screen gets 0.65 and a 1440-pixel-wide screen gets
            // 0.6.
            params.width = 0.65f;

        } else {
            params.width = 0.6f;
        }
    }

    public static void setTextParams(TextParams params) {
        params.gravity = Gravity.START;
        params.padding = new int[]{20, 20, 20, 20};
    }

    /**
     * show time picker dialog
     */
    public final void showTimePicker() {

        //系统当前时间
        Calendar selectedDate = Calendar.getInstance();
        //设置最小限制时间
        Calendar startDate = Calendar.getInstance();
        //设置最大限制时间
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is the first month and 11 the twelfth; the time of
        // day keeps the current time.
        startDate.set(2021, 0, 1);
        endDate.set(2026, 11, 31);


        //时间选择器 ，自定义布局
        timePicker = new TimePickerBuilder(editActivity, (date, v) -> { //选中事件回调
            // The chosen date becomes the sticker text through onDatePicked.
            onDatePicked(date, v);

        })//年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, true, true, true, false}).setCancelText(getResources().getString(R.string.cancel)).setSubmitText(getResources().getString(R.string.confirm)).setTitleSize(20).setTitleText(getString(R.string.select_time)).isCyclic(true).setTitleColor(Color.BLACK).setOutSideCancelable(true).setSubmitColor(Color.BLUE).setCancelColor(Color.parseColor("#1C86EE")).setTitleBgColor(Color.parseColor("#C1FFC1")).setBgColor(Color.parseColor("#f1f8e9")).setDate(selectedDate).setRangeDate(startDate, endDate).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).isDialog(true).build();
        Dialog timePickerDialog = timePicker.getDialog();
        if (timePickerDialog != null) {
            // The picker's container spans the full width and sits at the bottom of its dialog.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = timePickerDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.BOTTOM); // 修改为底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
        timePickerDialog.show();
    }


    private void onDatePicked(Date date, View v) {

        // Also kept in selectedText so presets and the popup reuse it.
        selectedText = formatDate(date);
        stickerView.addTextSticker(selectedText);

    }

    public final String formatDate(Date date) {
        String str;
        // Uses the same language rule as loadJsonList; Chinese gets year, month and day markers,
        // English gets dashes, and both end with hours and minutes.
        if (com.blankj.utilcode.util.LanguageUtils.getSystemLanguage().getLanguage().equals("zh") && preferences.getInt("language_choice", -1) < 1 || preferences.getInt("language_choice", -1) == 0) {
            str = TimeUtils.date2String(date, "yyyy年MM月dd日 HH:mm");
        } else {
            str = TimeUtils.date2String(date, "yyyy-MM-dd HH:mm");
        }

        return str;

    }

    public final class ShadowRadiusListener implements OnSeekChangeListener {
        @Override
        public void onSeeking(SeekParams params) {

            // progressFloat keeps fractional values, unlike the int progress used in setupSeekBar.
            shadowRadius = params.progressFloat;
            stickerView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }

        @Override
        public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

        }
    }

    public final class ShadowDxListener implements OnSeekChangeListener {
        @Override
        public void onSeeking(SeekParams params) {
            // Only the horizontal offset changes; the radius, vertical offset and color are sent
            // again unchanged.
            shadowDx = params.progressFloat;
            stickerView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }

        @Override
        public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

        }

    }

    public final class ShadowDyListener implements OnSeekChangeListener {
        @Override
        public void onSeeking(SeekParams params) {
            // Only the vertical offset changes; the other three shadow values are sent again
            // unchanged.
            shadowDy = params.progressFloat;
            stickerView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }

        @Override
        public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

        }
    }

    /**
     * 修改文字画笔样式
     */
    public final void showStrokeDialog() {
        // The order of these three options must match the which values handled in
        // onPaintStyleSelected.
        String[] strokes = new String[]{getString(R.string.stroke), getString(R.string.fill_inside), getString(R.string.both_stroke_fill)};

        // paintStyle preselects the last choice, and each tap is applied at once, so confirm only
        // closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(editActivity).setSingleChoiceItems(strokes, paintStyle, (dialog, which) -> onPaintStyleSelected(dialog, which));

        builder.setPositiveButton(R.string.confirm, (dialog, which) -> dismissDialog(dialog, which));

        Dialog strokeDialog = builder.create();
        // The window attributes are changed after show.
        strokeDialog.show();

        WindowManager.LayoutParams layoutParams = strokeDialog.getWindow().getAttributes();
        // The width is 80% of the screen width, capped at 900. For example, 1080 gives 864.
        if ((int) (ScreenUtils.getScreenWidth() * 0.8) > 900) {
            // Screens wider than 1125 pixels reach the cap, because 80 percent of them is above
            // 900.
            layoutParams.width = 900;
        } else {
            layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.8);
        }
        strokeDialog.getWindow().setAttributes(layoutParams);

    }

    private void onPaintStyleSelected(DialogInterface dialog, int which) {
        paintStyle = which;
        // Any which other than 0 or 1 selects FILL_AND_STROKE.
        if (which == 0) {
            stickerView.setPaintStyle(Paint.Style.STROKE);
        } else if (which == 1) {
            stickerView.setPaintStyle(Paint.Style.FILL);
        } else {
            stickerView.setPaintStyle(Paint.Style.FILL_AND_STROKE);
        }
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public void setWatermarkApplied(boolean watermarkApplied) {
        // Within this class the flag is only ever set to true, by onWatermarkConfirm; this setter
        // is the way to change it from outside.
        this.watermarkApplied = watermarkApplied;
    }

    @Override
    public void onStickerClick() {

        // Every sticker click builds a new style popup.
        showTextStylePopup();
    }

    // 进入文字编辑模式
    public void showInputMode() {
        editActivity.mode = 5;
        // Taken on each entry, so leaving after a watermark restores the image as it was then.
        originalBitmap = editActivity.getMainBitmap();

        // resetToEdit turns zoom back on when text mode is left.
        editor.imageViewTouch.setScaleEnabled(false); // 禁止图片缩放
        // Pairs with the showPrevious in resetToEdit.
        editor.viewFlipper.showNext();
        stickerView.setVisibility(View.VISIBLE);
        // Shows the hint with count 0; hintCount itself is not reset here.
        stickerView.setGrapeText(getString(R.string.input_hint), 0);

    }

    /**
     * flag 0 shows a question and checks the answer; flag 1 asks for the watermark text and
     * position.
     */
    public final void showWatermarkDialog(int flag) {
        LayoutInflater inflater = LayoutInflater.from(editActivity);
        View view = inflater.inflate(R.layout.modify_watermark_style, null);
        EditText watermarkInput = view.findViewById(R.id.wheat_input_text);
        view.findViewById(R.id.chart_title_area);
        AppCompatRadioButton topRadio = view.findViewById(R.id.top_title);
        AppCompatRadioButton middleRadio = view.findViewById(R.id.left_title);
        AppCompatRadioButton bottomRadio = view.findViewById(R.id.bottom_title);
        TextView confirmWatermarkButton = view.findViewById(R.id.confirm_button);
        TextView cancelWatermarkButton = view.findViewById(R.id.cancel_button);
        String questionText = null;
        String content = "";

        if (com.blankj.utilcode.util.LanguageUtils.getSystemLanguage().getLanguage().equals("zh") && preferences.getInt("language_choice", -1) < 1 || preferences.getInt("language_choice", -1) == 0) {
            questionText = "已知x²+y³+z⁴=255,x、y、z均为正整数，且x>y>z,求x+y²+z³";
        } else {
            questionText = "Given x²+y³+z⁴=255, x, y,z are all positive integers, and x>y>z, find x+y²+z³";
        }
        // The field is empty for the question and holds the last watermark text for entry.
        content = flag == 0 ? "" : watermarkText;
        watermarkInput.setText(content);
        topRadio.setChecked(selectedRadioIndex == 0);
        middleRadio.setChecked(selectedRadioIndex == 1);
        bottomRadio.setChecked(selectedRadioIndex == 2);
        bindRadioButton(topRadio, 0, watermarkInput);
        bindRadioButton(middleRadio, 1, watermarkInput);
        bindRadioButton(bottomRadio, 2, watermarkInput);

        // The 60-character limit applies both to the answer and to the watermark text.
        InputFilter[] filters = {new InputFilter.LengthFilter(60)};
        watermarkInput.setFilters(filters);
        // A one-element array so the click lambda can write the entered text.
        final String[] textString = new String[]{""};

        AlertDialog.Builder builder = new AlertDialog.Builder(editActivity);
        builder.setView(view);
        AlertDialog watermarkDialog = builder.create();
        TextView tv = new TextView(editActivity);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.gradient_dialog_color);
        tv.setText(flag == 0 ? questionText : getString(R.string.enter_watermark));
        tv.setPadding(flag == 0 ? 20 : 10, 40, flag == 0 ? 20 : 10, 40);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(20.f);
        watermarkDialog.setCustomTitle(tv);
        // The window background and width are set after show.
        watermarkDialog.show();
        watermarkDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(editActivity, R.drawable.actangle2));

        WindowManager.LayoutParams p = watermarkDialog.getWindow().getAttributes();
        // The dialog width is 90% of the screen width, capped at 900. For example, 1080 gives
        // 972, which becomes 900.
        if ((int) (ScreenUtils.getScreenWidth() * 0.9) > 900) {
            p.width = 900;
        } else {
            // For example, an 800-pixel-wide screen gives 720, below the cap.
            p.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        }
        watermarkDialog.getWindow().setAttributes(p);

        confirmWatermarkButton.setOnClickListener(v -> onWatermarkConfirm(textString, watermarkInput, flag, watermarkDialog, v));
        // The second button is Cancel in question mode; in entry mode it opens color picker type
        // 11 and leaves this dialog open.
        cancelWatermarkButton.setText(getString(flag == 0 ? R.string.cancel : R.string.color));
        cancelWatermarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 0) {
                    watermarkDialog.dismiss();
                } else {
                    showColorDialog(11);
                }
            }
        });
    }

    // flag 为 0 时校验答题结果，否则添加水印
    private void onWatermarkConfirm(String[] textString, EditText watermarkInput, int flag, AlertDialog watermarkDialog, View v) {
        textString[0] = watermarkInput.getText().toString();
        // With empty input only a toast is shown and the dialog stays open, because dismiss is
        // only in the else branch.
        if (TextUtils.isEmpty(textString[0])) {
            ToastUtils.showShort(getString(R.string.have_not_enter));
        } else {
            if (flag == 0) {
                // Input equal to the fixed string stores allow_add_watermark, so later openings go
                // straight to entry with flag 1, and an entry dialog opens at once.
                if (textString[0].equals("59")) {
                    preferences.edit().putBoolean("allow_add_watermark", true).apply();
                    showWatermarkDialog(1);
                } else {
                    ToastUtils.showShort(getString(R.string.wrong_answer));
                }
            } else {
                watermarkText = textString[0];
                // Other stickers are cleared so only the watermark grid is rendered; it is laid
                // out from the view size, oriColor and the bitmap width.
                stickerView.clearStickers();
                stickerView.addGridText(watermarkText, editor.imageViewTouch.getWidth(), editor.imageViewTouch.getHeight(), oriColor, editActivity.getMainBitmap().getWidth());
                // Set before applyText, which reads it to hide the overlay, and scheduleApply then
                // stays in text mode.
                watermarkApplied = true;
                applyText();
            }
            // Runs for both flags once there is input, closing this dialog after any new one has
            // opened.
            watermarkDialog.dismiss();
        }
    }

    public final void bindRadioButton(AppCompatRadioButton radioButton, int index, EditText watermarkInput) {
        radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> onRadioChecked(index, radioButton, buttonView, isChecked));
    }

    private void onRadioChecked(int index, AppCompatRadioButton radioButton, CompoundButton buttonView, boolean isChecked) {
        // A check records this button's index, and the setChecked call below checks the button
        // again if it is unchecked while still the recorded choice. It never changes the other two
        // buttons.
        if (isChecked) {
            selectedRadioIndex = index;
        }

        radioButton.setChecked(selectedRadioIndex == index);
    }
}
