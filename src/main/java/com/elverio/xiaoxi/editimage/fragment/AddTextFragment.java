/*
 * Drives the text-sticker panel of an image editor, sending each tab choice, popup, dialog and
 * slider change to one shared TextStickerView so that its text, colors, outline, shadow, skew and
 * alpha change at once. Setup runs in onCreateView, which inflates rootView and gets the input
 * method manager, and then in onActivityCreated, which binds the views, loads preferences and
 * title arrays, and builds the tab rows and the stencil list. Most other methods read fields that
 * those two steps set. A click on the sticker rebuilds a popup with a text field, and
 * afterTextChanged passes its edits back to the sticker. Slider-backed styles keep their values in
 * fields, so a slider opened again starts where it was left.
 */
package com.elverio.xiaoxi.editimage.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.view.PopTextStyleView;
import com.elverio.xiaoxi.editimage.view.TextStickerView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.LanguageUtils;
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
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import adapter.StencilAdapter;
import app.binding.TransformInfoBinding;
import listener.OnItemClickListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddTextFragment extends EditBaseFragment implements TextWatcher, TextStickerView.StickerClickListener {
    public final String TIME_PICKER_DIALOG_NAME = "TimePickerDialog";
    /**
     * Holds the last trimmed text from the input field, set in afterTextChanged. showStylePopup
     * loads it back into each new field. In applyPreset an empty value falls back to a string
     * resource.
     */
    public String inputText;
    public ImageView confirmSettingView;
    public View backToEditButton;
    public ViewFlipper flipper;
    public TabLayout popupStyleTab;
    /**
     * The current input and style popup. Each sticker click replaces it and dismisses the earlier
     * one first.
     */
    public PopTextStyleView popupStyle;
    /**
     * Tab titles for the popup's own tab row, loaded in onActivityCreated. showStylePopup needs
     * them, so it must not run before that method.
     */
    public String[] patterns;
    public TimePickerView timePicker;
    public StencilAdapter stencilAdapter;
    public RecyclerView stencilList;
    /**
     * Text alpha on a 0 to 255 scale. When the other slider modes open, they turn a value of 0
     * back into 255.
     */
    public int alpha = 0xff;
    /**
     * The shadow color, radius and offsets are always passed together to setShadowLayer. The
     * sliders change the three numbers and the color picker with type 9 changes the color.
     */
    public int shadowColor = Color.YELLOW;
    public float shadowRadius = 3.0f;
    public float shadowDx = 2.0f;
    public float shadowDy = 2.0f;
    /**
     * Slider units from -100 to 100, multiplied by 0.02 when applied. For example, 100 gives 2.0
     * and -50 gives -1.0.
     */
    public float skew = 0;
    /**
     * The popup's one slider. setupSeekBar sets its range and listener again for each mode, and
     * each new popup binds it again.
     */
    public IndicatorSeekBar seekBar;
    /**
     * Outline width, set by the slider in the range 1 to 10 and passed to setStrokeWidth.
     */
    public int lineWidth = 5;
    /**
     * Corner radius, set by the slider in the range 0 to 60.
     */
    public int cornerRadius = 0;
    /**
     * Index checked in the stroke style dialog: 0 is stroke, 1 is fill, and any other value is
     * both. The default of 1 matches fill.
     */
    public int strokeStyle = 1;
    /**
     * Read by formatDate, readCopywriterList and onResume. It stays null until onActivityCreated
     * runs.
     */
    public SharedPreferences preferences;
    /**
     * Titles for styleTab. Their order decides which style action each tab position runs.
     */
    public String[] styles;
    public EditText inputEdit;
    /**
     * Maps each main tab title to its icon resource id. Two equal titles would share one entry.
     */
    public HashMap tabIcons = new HashMap();
    public InputMethodManager inputMethodManager;
    public final ArrayList pendingItems = new ArrayList();
    public View rootView;
    public View dynamicLayout;
    public ImageView backToMainButton;
    public String[] tabNames;
    public int[] tabIconResIds;
    /**
     * The main tab row from the fragment layout, filled by initTabs.
     */
    public TabLayout hippoTab;
    /**
     * The style tab row, shown only while main tab 0 is selected.
     */
    public TabLayout styleTab;
    public FragmentManager fragmentManager;
    public View positionPanel;
    public TextStickerView stickerView;
    public TextView xAxisView;
    public TextView yAxisView;
    public TextView scaleView;
    public TextView angleView;
    public boolean tabsReady;
    /**
     * Loaded again from preferences on every resume.
     */
    public boolean showInformation;
    /**
     * The most recent copywriter dialog, kept so that choosing an item can close it.
     */
    public BaseCircleDialog copywriterDialog;

    public AddTextFragment() {
    }

    /**
     * Registered in onActivityCreated. Each click on the sticker opens a new input popup.
     */
    @Override
    public void onStickerClick() {
        showStylePopup();
    }

    /**
     * Sets up the copywriter dialog: anchored to the bottom, with a pressed-item color and fixed
     * padding.
     */
    private void styleDialogParams(final DialogParams dialogParams) {
        dialogParams.backgroundColorPress = getResources().getColor(R.color.pressed_color, null);
        dialogParams.gravity = Gravity.BOTTOM;
        dialogParams.width = 1.0F;
        dialogParams.mPadding = new int[]{10, 20, 10, 0};
    }

    /**
     * Empty because only afterTextChanged is used from the watcher.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    /**
     * Time picker callback. It replaces the sticker text with the formatted date and does not use
     * the view argument.
     */
    private void onTimeSelected(Date date, View view) {
        stickerView.setText(formatDate(date));
    }

    /**
     * Passed to configItems to make the items area transparent.
     */
    public static void resetItemsBackground(ItemsParams items) {
        items.backgroundColor = Color.TRANSPARENT;
    }

    /**
     * Passed to configItems to remove the items' bottom margin.
     */
    public static void resetItemsBottomMargin(ItemsParams items) {
        items.bottomMargin = 0;
    }

    /**
     * Formats the date to the minute, so seconds are dropped. preferences must already be loaded.
     */
    public final String formatDate(Date date) {
        // "&&" binds tighter than "||". The first pattern is used when the choice is 0, or when it
        // is below 1 (including the unset -1) and the system language is "zh". Any choice of 1 or
        // more gives the hyphenated pattern.
        if (LanguageUtils.getSystemLanguage().getLanguage().equals("zh") && preferences.getInt("language_choice", -1) < 1 || preferences.getInt("language_choice", -1) == 0) {
            return TimeUtils.date2String(date, "yyyy年MM月dd日 HH:mm");
        } else {

            return TimeUtils.date2String(date, "yyyy-MM-dd HH:mm");

        }
    }

    /**
     * Builds a new popup every time the sticker is clicked, after dismissing any earlier one.
     * All view fields below are rebound to the new popup's children.
     */
    public final void showStylePopup() {
        // Closes the earlier popup so that only one is on screen before the new one is built.
        if (popupStyle != null) {
            popupStyle.dismiss();
        }

        popupStyle = new PopTextStyleView(editActivity);
        popupStyle.setOutSideDismiss(false);
        popupStyle.setBackgroundColor(0);
        popupStyle.setKeyboardAdaptive(true);
        popupStyle.setBlurBackgroundEnable(false);
        popupStyle.setOutSideTouchable(true);
        popupStyle.showPopupWindow(0, ScreenUtils.getScreenHeight());
        // The views are looked up on the new popup, so each field now points at its children and
        // not at those of the dismissed one.
        popupStyleTab = popupStyle.findViewById(R.id.text_style_tab);
        confirmSettingView = popupStyle.findViewById(R.id.confirm_setting);
        backToEditButton = popupStyle.findViewById(R.id.back_to_edit);
        flipper = popupStyle.findViewById(R.id.text_flipper);
        inputEdit = popupStyle.findViewById(R.id.text_input);
        seekBar = popupStyle.findViewById(R.id.text_seekBar);
        // The tab row belongs to a new popup, so its tabs and listener are added once for each
        // popup.
        setupTabLayout(popupStyleTab, patterns);
        flipper.setInAnimation(editActivity, R.anim.in_bottom_to_top);
        flipper.setOutAnimation(editActivity, R.anim.out_bottom_to_top);
        backToEditButton.setOnClickListener((view) -> showPreviousPanel(view));
        // Puts back the last text. The watcher is added only afterwards, so this does not run
        // afterTextChanged.
        inputEdit.setText(inputText);
        stickerView.setEditText(inputEdit);
        inputEdit.requestFocus();
        // The watcher goes on a new EditText each time, so every edit reaches afterTextChanged
        // once.
        inputEdit.addTextChangedListener(this);
        confirmSettingView.setOnClickListener(view -> onConfirmSettingClicked(view));

    }

    /**
     * Moves the flipper back from the slider panel. The slider cases in applyStyle move it forward
     * with showNext.
     */
    private void showPreviousPanel(View view) {
        flipper.showPrevious();
    }

    /**
     * Hides the keyboard first, since hideKeyboard reads the window token of the view that has
     * focus, and then dismisses the popup.
     */
    private void onConfirmSettingClicked(View view) {
        hideKeyboard();
        popupStyle.dismiss();
    }

    /**
     * Stores the index so the dialog opens again with it checked. The style applies at once, so
     * the confirm button only closes the dialog.
     */
    private void onStrokeStyleSelected(DialogInterface dialogInterface, int which) {
        strokeStyle = which;
        if (which == 0) {
            stickerView.setPaintStyle(Paint.Style.STROKE);
        } else if (which == 1) {
            stickerView.setPaintStyle(Paint.Style.FILL);
        } else {
            stickerView.setPaintStyle(Paint.Style.FILL_AND_STROKE);
        }
    }

    /**
     * Shared click handler that only closes the dialog.
     */
    public static void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    /**
     * The position indexes the same list the adapter was built from, so the sticker gets the line
     * that was tapped.
     */
    private void onCopywriterSelected(List list, BaseQuickAdapter adapter, View view, int position) {
        stickerView.setText((String) list.get(position));
        if (copywriterDialog != null) {
            copywriterDialog.dialogDismiss();
        }

    }

    /**
     * Handles four menu ids, and any other id leaves the typeface as it is. The asset font is
     * loaded again each time it is chosen. Returning false leaves the click unconsumed.
     */
    private boolean onFontMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.monospace) {
            stickerView.setTypeface(Typeface.MONOSPACE);
        } else if (id == R.id.serif) {
            stickerView.setTypeface(Typeface.SERIF);
        } else if (id == R.id.sans_serif) {
            stickerView.setTypeface(Typeface.SANS_SERIF);
        } else if (id == R.id.huangyou) {
            AssetManager assetManager = getActivity().getAssets();
            Typeface typeface = Typeface.createFromAsset(assetManager, "fonts/HarmonyOS_Sans_SC_Light.ttf");
            stickerView.setTypeface(typeface);
        }

        return false;
    }

    /**
     * The single-choice list applies each choice at once through onStrokeStyleSelected. The width
     * is changed after show() through the shown window's attributes.
     */
    public final void showStrokeStyleDialog() {
        String[] switchItems = new String[]{getString(R.string.stroke), getString(R.string.fill_inside), getString(R.string.both_stroke_fill)};
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(editActivity).setSingleChoiceItems(switchItems, strokeStyle, (dialogInterface, position) -> onStrokeStyleSelected(dialogInterface, position));
        inputDialog.setPositiveButton(R.string.confirm, ((dialogInterface, which) -> dismissDialog(dialogInterface, which)));
        Dialog dialog = inputDialog.create();
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Width is 80% of the screen width, capped at 900. For example 1080 gives 864, and 1440
        // gives 1152, which is capped to 900.
        if ((int)(ScreenUtils.getScreenWidth() * 0.8) > 900) {
            lp.width = 900;
        } else {
            lp.width = (int)(ScreenUtils.getScreenWidth() * 0.8);
        }

        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Trims the text, so "  hi " becomes "hi" and text of only spaces becomes empty, which
        // applyPreset treats as no text.
        inputText = editable.toString().trim();
        stickerView.setText(inputText);
    }

    /**
     * These static getters and setters give the nested listener classes access to the fragment's
     * fields.
     */
    public static IndicatorSeekBar getSeekBar(AddTextFragment fragment) {
        return fragment.seekBar;
    }

    public static int getAlpha(AddTextFragment fragment) {
        return fragment.alpha;
    }

    public static int getCornerRadius(AddTextFragment fragment) {
        return fragment.cornerRadius;
    }

    public static TextStickerView getStickerView(AddTextFragment fragment) {
        return fragment.stickerView;
    }

    public static float getShadowDx(AddTextFragment fragment) {
        return fragment.shadowDx;
    }

    public static float getShadowDy(AddTextFragment fragment) {
        return fragment.shadowDy;
    }

    public static float getShadowRadius(AddTextFragment fragment) {
        return fragment.shadowRadius;
    }

    /**
     * Mode codes are 5 for alpha (0 to 255), 6 for line width (1 to 10), 8 for corner radius (0 to
     * 60) and 10 for skew (-100 to 100). Any other code leaves the range alone and sets a listener
     * that does nothing. The slider starts at the stored value.
     */
    public final void setupSeekBar(final int typeSet) {
        if (typeSet == 5) {
            seekBar.setMin(0);
            seekBar.setMax(255);
            seekBar.setProgress(alpha);
        } else {
            if (typeSet == 6) {
                seekBar.setMin(1);
                seekBar.setMax(10);
                seekBar.setProgress(lineWidth);
                // If alpha was slid to 0, opening line width, corner or skew makes the text opaque
                // again at 255.
                alpha = alpha > 0 ? alpha : 255;
                stickerView.setTextAlpha(alpha);
            } else if (typeSet == 8) {
                seekBar.setMin(0);
                seekBar.setMax(60);
                seekBar.setProgress(cornerRadius);
                alpha = alpha > 0 ? alpha : 255;
                stickerView.setTextAlpha(alpha);
            } else if (typeSet == 10) {
                seekBar.setMin(-100);
                seekBar.setMax(100);
                seekBar.setProgress(skew);
                alpha = alpha > 0 ? alpha : 255;
                stickerView.setTextAlpha(alpha);
            }

        }
        // Replaces any earlier listener on the slider and captures typeSet, so each opening
        // decides which single field the slider drives.
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar bar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar bar) {

            }

            @Override
            public void onSeeking(SeekParams seekParams) {
                // Each branch stores the progress, writes it back to the slider and applies it to
                // the sticker, so the field, the slider and the sticker stay equal.
                if (typeSet == 5) {
                    AddTextFragment.setAlpha(AddTextFragment.this, seekParams.progress);
                    seekBar.setProgress(AddTextFragment.getAlpha(AddTextFragment.this));
                    stickerView.setTextAlpha(AddTextFragment.getAlpha(AddTextFragment.this));
                } else if (typeSet == 6) {
                    AddTextFragment.setLineWidth(AddTextFragment.this, seekParams.progress);
                    seekBar.setProgress(AddTextFragment.getLineWidth(AddTextFragment.this));
                    stickerView.setStrokeWidth(AddTextFragment.getLineWidth(AddTextFragment.this));
                } else if (typeSet == 8) {
                    AddTextFragment.setCornerRadius(AddTextFragment.this, seekParams.progress);
                    seekBar.setProgress(AddTextFragment.getCornerRadius(AddTextFragment.this));
                    stickerView.setCornerRadius(AddTextFragment.getCornerRadius(AddTextFragment.this));
                } else if (typeSet == 10) {
                    AddTextFragment.setSkew(AddTextFragment.this, seekParams.progress);
                    seekBar.setProgress(AddTextFragment.getSkew(AddTextFragment.this));
                    stickerView.setTextSkewX(AddTextFragment.getSkew(AddTextFragment.this) * 0.02f);
                }
            }
        });
    }

    public static int getLineWidth(AddTextFragment fragment) {
        return fragment.lineWidth;
    }

    /**
     * Live color changes in the picker are ignored. Only the positive button applies a color.
     */
    public static void ignoreColorPreview(int color) {
    }

    /**
     * Color type codes are 3 for text, 4 for background, 9 for shadow and any other code for
     * border, which is 7 from applyStyle. For shadow, the color is stored and the shadow drawn
     * again with the current radius and offsets. allColors is not used.
     */
    private void onTextColorSelected(int colorType, DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
        if (colorType == 3) {
            stickerView.setTextColor(selectedColor);
        } else if (colorType == 4) {
            stickerView.setBackgroundColor(selectedColor);
        } else if (colorType == 9) {
            shadowColor = selectedColor;
            stickerView.setShadowLayer(shadowRadius, shadowDx, shadowDy, selectedColor);
        } else {
            stickerView.setBorderColor(selectedColor);
        }
    }

    public static void ignoreCancel(DialogInterface dialogInterface, int which) {
    }

    /**
     * The picker starts on green each time, not on the sticker's current color. Only confirm
     * applies the choice, through onTextColorSelected.
     */
    public final void openColorPicker(int colorType) {
        ColorPickerDialogBuilder.with(getActivity()).setTitle(getString(R.string.select_tint)).showAlphaSlider(true).showLightnessSlider(true).showColorEdit(true).setColorEditTextColor(getResources().getColor(R.color.colorPrimary, null)).initialColor(Color.GREEN).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener((color) -> {
            ignoreColorPreview(color);
        }).setPositiveButton(getString(R.string.confirm), (dialogInterface, selectedColor, allColors) -> {
            onTextColorSelected(colorType, dialogInterface, selectedColor, allColors);
        }).setNegativeButton(getString(R.string.cancel), (dialogInterface, which) -> {
            ignoreCancel(dialogInterface, which);
        }).build().show();
    }

    /**
     * Sets the fill color, then the outline with the given width and color.
     */
    public final void applyTextColors(int fillColor, int strokeColor, int strokeWidth) {
        stickerView.setTextColor(fillColor);
        stickerView.setOutline(strokeWidth, strokeColor);
    }

    /**
     * inputMethodManager is set in onCreateView, so this must not be called before that.
     */
    public boolean isKeyboardActive() {
        return inputMethodManager.isActive();
    }

    /**
     * Does nothing when there is no activity or no focused view.
     */
    public void hideKeyboard() {
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            if (isKeyboardActive()) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    }

    /**
     * Goes back to the main tab row. It leaves the stencil list's visibility as it is.
     */
    private void onBackToMainClicked(View view) {
        styleTab.setVisibility(View.GONE);
        backToMainButton.setVisibility(View.GONE);
        hippoTab.setVisibility(View.VISIBLE);
    }

    /**
     * Positions follow initTabs. Position 0 shows the style row and the back button and hides the
     * main row. Position 2 shows the stencil list and the back button and hides the main row.
     * Positions 1, 3 and 4 keep the main row and hide the rest, then run their action.
     */
    public final void onMainTabSelected(TabLayout.Tab tab) {
        int selectedIndex = tab.getPosition();
        styleTab.setVisibility(selectedIndex == 0 ? View.VISIBLE : View.GONE);
        hippoTab.setVisibility(selectedIndex == 0 || selectedIndex == 2 ? View.GONE : View.VISIBLE);
        stencilList.setVisibility(selectedIndex == 2 ? View.VISIBLE : View.GONE);
        backToMainButton.setVisibility(selectedIndex != 0 && selectedIndex != 2 ? View.GONE : View.VISIBLE);
        if (selectedIndex == 1) {
            showCopywriterDialog();
        } else if (selectedIndex == 3) {
            showTimePicker();
        } else if (selectedIndex == 4) {
            ToastUtils.showShort(getString(R.string.under_development));
        }
    }

    /**
     * Tabs are added and the selection cleared before the listener is attached, so building the
     * row runs no style action. A first click on any tab then counts as a selection.
     */
    public final void setupTabLayout(TabLayout tabLayout, final String[] tabTitles) {
        tabsReady = false;
        for (String title : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.selectTab(null);
        tabLayout.setTabTextColors(Color.WHITE, ContextCompat.getColor(editActivity, R.color.preference_theme_color));
        // onTabSelected and onTabReselected both run applyStyle, so the same style action is taken
        // from either one.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AddTextFragment.applyStyleTab(AddTextFragment.this, tab, tabTitles);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Tabs 6 and 11 get their short titles back, which undoes the longer titles
                // applyStyle sets. This depends on the order of the title array.
                int index = tab.getPosition();
                if (index == 6) {
                    tab.setText(editActivity.languageIndex == 0 ? "线框" : "Line width");
                } else if (index == 11) {
                    tab.setText(editActivity.languageIndex == 0 ? "圆角" : "Rounded corner");
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                AddTextFragment.applyStyleTab(AddTextFragment.this, tab, tabTitles);
            }
        });
    }

    /**
     * Static bridge used by the tab listener's anonymous class.
     */
    public static void applyStyleTab(AddTextFragment fragment, TabLayout.Tab selectedTab, String[] tabTitles) {
        fragment.applyStyle(selectedTab, tabTitles);
    }

    /**
     * The setters below only store a value. The callers apply it to the sticker themselves.
     */
    public static void setAlpha(AddTextFragment fragment, int alpha) {
        fragment.alpha = alpha;
    }

    public static void setLineWidth(AddTextFragment fragment, int lineWidth) {
        fragment.lineWidth = lineWidth;
    }

    public static void setCornerRadius(AddTextFragment fragment, int cornerRadius) {
        fragment.cornerRadius = cornerRadius;
    }

    public static float getSkew(AddTextFragment fragment) {
        return fragment.skew;
    }

    public static void setSkew(AddTextFragment fragment, float skew) {
        fragment.skew = skew;
    }

    public static int getShadowColor(AddTextFragment fragment) {
        return fragment.shadowColor;
    }

    public static void setShadowDx(AddTextFragment fragment, float shadowDx) {
        fragment.shadowDx = shadowDx;
    }

    public static void setShadowDy(AddTextFragment fragment, float shadowDy) {
        fragment.shadowDy = shadowDy;
    }

    public static void setShadowRadius(AddTextFragment fragment, float shadowRadius) {
        fragment.shadowRadius = shadowRadius;
    }

    /**
     * Static bridge used by the shadow dialog's confirm handler.
     */
    public static void openColorPickerFor(AddTextFragment fragment, int colorType) {
        fragment.openColorPicker(colorType);
    }

    /**
     * Static bridge used by the main tab listener.
     */
    public static void handleTabSelected(AddTextFragment fragment, TabLayout.Tab tab) {
        fragment.onMainTabSelected(tab);
    }

    /**
     * Opens a bottom dialog with three sliders that start from the stored shadow values and redraw
     * the shadow live. Cancel only closes it, so slider changes stay. Confirm opens the color
     * picker with type 9 for the shadow color.
     */
    public final void showShadowDialog() {
        NiceDialog.init().setLayoutId(R.layout.modify_text_shader).setTheme(com.shehuan.nicedialog.R.style.NiceDialogStyle).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, BaseNiceDialog baseNiceDialog) {
                baseNiceDialog.setGravity(Gravity.BOTTOM);
                IndicatorSeekBar shadowRadiusBar = holder.getView(R.id.shadow_radius);
                IndicatorSeekBar shadowDxBar = holder.getView(R.id.shadow_dx);
                IndicatorSeekBar shadowDyBar = holder.getView(R.id.shadow_dy);
                TextView confirmButton = holder.getView(R.id.confirm_button);
                TextView cancelButton = holder.getView(R.id.cancel_button);
                shadowRadiusBar.setOnSeekChangeListener(new AddTextFragment.ShadowRadiusListener());
                shadowDxBar.setOnSeekChangeListener(new AddTextFragment.ShadowDxListener());
                shadowDyBar.setOnSeekChangeListener(new AddTextFragment.ShadowDyListener());
                shadowRadiusBar.setProgress(AddTextFragment.getShadowRadius(AddTextFragment.this));
                shadowDxBar.setProgress(AddTextFragment.getShadowDx(AddTextFragment.this));
                shadowDyBar.setProgress(AddTextFragment.getShadowDy(AddTextFragment.this));
                confirmButton.setOnClickListener((view) -> {
                    onConfirmClicked(baseNiceDialog, view);
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        baseNiceDialog.dismiss();
                    }
                });
            }

            private void onConfirmClicked(BaseNiceDialog baseNiceDialog, View view) {
                AddTextFragment.openColorPickerFor(AddTextFragment.this, 9);
                baseNiceDialog.dismiss();
            }
        }).setDimAmount(0.0F).setGravity(Gravity.CENTER).setMargin(0).setOutCancel(true).show(editActivity.getSupportFragmentManager());
    }

    /**
     * The type flags allow year, month, day, hour and minute but not seconds. The picker starts at
     * the current time and is limited to a range between two fixed days.
     */
    public final void showTimePicker() {
        Calendar startCalendar = Calendar.getInstance();
        Calendar earliestCalendar = Calendar.getInstance();
        Calendar latestCalendar = Calendar.getInstance();
        // Calendar months start at 0, so 0 is January and 11 is December.
        earliestCalendar.set(2021, 0, 1);
        latestCalendar.set(2026, 11, 31);
        timePicker = (new TimePickerBuilder(editActivity, (date, view) -> onTimeSelected(date, view))).setType(new boolean[]{true, true, true, true, true, false}).g(getResources().getString(R.string.cancel)).m(getResources().getString(R.string.confirm)).p(20).q(getString(R.string.select_time)).c(true).o(Color.BLACK).j(true).l(Color.BLUE).f(Color.parseColor("#1C86EE")).n(Color.parseColor("#C1FFC1")).e(Color.parseColor("#f1f8e9")).setDate(startCalendar).setRangDate(earliestCalendar, latestCalendar).setLabel("年", "月", "日", "时", "分", "秒").b(false).d(true).a();
        Dialog dialog = timePicker.getDialog();
        FrameLayout.LayoutParams params;
        if (dialog != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and 80 is Gravity.BOTTOM, so the
            // content fills the width at the bottom.
            params = new FrameLayout.LayoutParams(-1, -2, 80);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.k().setLayoutParams(params);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(80);
                window.setDimAmount(0.3F);
            }
        }

        dialog.show();
    }

    /**
     * The menu is anchored to the given view, which applyStyle passes as the Font tab's own view.
     */
    public final void showFontMenu(View view) {
        PopupMenu fontPopupMenu = new PopupMenu(getActivity(), view);
        fontPopupMenu.setGravity(Gravity.END);
        fontPopupMenu.getMenuInflater().inflate(R.menu.menu_typeface, fontPopupMenu.getMenu());
        fontPopupMenu.setOnMenuItemClickListener((item) ->
                onFontMenuItemClick(item));
        fontPopupMenu.show();
    }

    /**
     * Reads the list from assets each time. An empty result, which also covers a failed read,
     * shows a toast and no dialog.
     */
    public final void showCopywriterDialog() {
        List copywriterList = readCopywriterList("json/copywriter_list.json", "jasmine_copywriter");
        if (copywriterList.size() < 1) {
            ToastUtils.showShort("暂无文案!");
        } else {
            // The adapter is raw, so convert casts each item to String.
            BaseQuickAdapter copywriterAdapter = new BaseQuickAdapter(R.layout.copywriter_item, copywriterList) {
                public void bindTitle(BaseViewHolder holder, String item) {
                    // Each line gets a "* " prefix and is drawn in opaque black.
                    holder.setText(R.id.title, "* " + item).setTextColor(R.id.title, Color.BLACK);
                }

                @Override
                public void convert(BaseViewHolder holder, Object item) {
                    bindTitle(holder, (String) item);
                }
            };
            // The item click passes the same list, so the tapped position picks the matching line.
            copywriterAdapter.setOnItemClickListener((adapter, itemView, position) -> {
                onCopywriterSelected(copywriterList, adapter, itemView, position);
            });
            // Stored in a field so that onCopywriterSelected can close it.
            copywriterDialog = (new CircleDialog.Builder()).configDialog((params) -> {
                styleDialogParams(params);
            }).setYOffset(0).configItems((items) -> {
                resetItemsBottomMargin(items);
            }).setItems(copywriterAdapter, new GridLayoutManager(editActivity, 1)).configItems((items) -> {
                resetItemsBackground(items);
            }).show(editActivity.getSupportFragmentManager());
        }
    }

    /**
     * Shows eleven drawables in a horizontal list. A tap passes its position to applyPreset, so
     * the order of this array decides which preset each image applies.
     */
    public final void initStencilList() {
        LinearLayoutManager stencilManager = new LinearLayoutManager(editActivity);
        stencilManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stencilList.setLayoutManager(stencilManager);
        int[] stencilResIds = new int[]{R.drawable.raccoon1, R.drawable.raccoon2, R.drawable.raccoon3, R.drawable.raccoon4, R.drawable.raccoon5, R.drawable.raccoon6, R.drawable.raccoon7, R.drawable.raccoon8, R.drawable.raccoon9, R.drawable.raccoon10, R.drawable.raccoon11};
        // This local list hides the field of the same name, which is why the adapter is set
        // through this.stencilList.
        List stencilList = new ArrayList();

        for (int i = 0; i < stencilResIds.length; ++i) {
            stencilList.add(stencilResIds[i]);
        }

        stencilAdapter = new StencilAdapter(this, stencilList);
        stencilAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                applyPreset(position);
            }
        });
        this.stencilList.setAdapter(stencilAdapter);
    }

    /**
     * Positions 0 to 7 clear the shadow and set a fill color and outline. For example, position 2
     * gives yellow text with a black outline of width 5. Positions 8 to 10 set a shadow with
     * radius 2 and offsets 3 and leave the outline as it was. Other positions change only the
     * text.
     */
    public void applyPreset(int position) {
        if (TextUtils.isEmpty(inputText)) {
            stickerView.setText(getString(R.string.midsummer));
        } else {
            stickerView.setText(inputText);
        }

        if (position < 8) {
            stickerView.setTextColor(0);
            stickerView.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
        }

        // The third argument is the outline width.
        if (position == 0) {
            applyTextColors(Color.WHITE, Color.BLACK, 5);
        } else if (position == 1) {
            applyTextColors(Color.BLACK, Color.WHITE, 5);
        } else if (position == 2) {
            applyTextColors(Color.YELLOW, Color.BLACK, 5);
        } else if (position == 3) {
            applyTextColors(ContextCompat.getColor(editActivity, R.color.editText_color), Color.WHITE, 8);
        } else if (position == 4) {
            applyTextColors(Color.WHITE, Color.parseColor("#FF4500"), 5);
        } else if (position == 5) {
            applyTextColors(Color.WHITE, ContextCompat.getColor(editActivity, R.color.editText_color), 5);
        } else if (position == 6) {
            applyTextColors(Color.parseColor("#00CD00"), Color.WHITE, 5);
        } else if (position == 7) {
            applyTextColors(Color.parseColor("#FF4500"), Color.WHITE, 5);
        } else if (position == 8) {
            stickerView.setTextColor(Color.BLACK);
            stickerView.setShadowLayer(2.0F, 3.0F, 3.0F, Color.WHITE);
        } else if (position == 9) {
            stickerView.setTextColor(Color.WHITE);
            stickerView.setShadowLayer(2.0F, 3.0F, 3.0F, Color.BLACK);
        } else if (position == 10) {
            stickerView.setTextColor(ContextCompat.getColor(editActivity, R.color.editText_color));
            stickerView.setShadowLayer(2.0F, 3.0F, 3.0F, Color.WHITE);
        }

    }

    // Titles come in English or Chinese, depending on the chosen language
    public final void applyStyle(TabLayout.Tab selectedTab, String[] styleTitles) {
        // The position indexes the title array, so that array must match the tab order.
        String style = styleTitles[selectedTab.getPosition()];
        String lineWidthTitle = "Line width";
        String roundedCornerTitle = "Rounded corner";
        // Each case pairs an English title with an escaped one for the same action. A title that
        // matches no case does nothing.
        switch (style) {
            case "Italic":
            case "\u659c\u4f53":
                stickerView.setItalic();
                break;
            case "Normal":
            case "\u5e38\u89c4":
                stickerView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case "Text color":
            case "\u6587\u5b57\u989c\u8272":
                openColorPicker(3);
                break;
            case "Stroke style":
            case "\u753b\u7b14\u6837\u5f0f":
                showStrokeStyleDialog();
                break;
            case "Shadow":
            case "\u9634\u5f71":
                showShadowDialog();
                break;
            case "Background color":
            case "\u80cc\u666f\u989c\u8272":
                openColorPicker(4);
                break;
            case "\u5706\u89d2":
            case "Rounded corner":
                // The title is lengthened only when languageIndex is 0. The onTabUnselected callback
                // in setupTabLayout puts the short title back.
                selectedTab.setText(editActivity.languageIndex == 0 ? "\u5706\u89d2\uff08\u6587\u5b57\u8fb9\u6846\u6216\u63cf\u8fb9\uff09" : roundedCornerTitle);
                // Mode 8 sets up the slider for corner radius, and showNext brings the slider
                // panel into view.
                setupSeekBar(8);
                flipper.showNext();
                break;
            case "\u5b57\u4f53":
            case "Font":
                // The menu is anchored to the tapped tab's own view.
                showFontMenu(selectedTab.view);
                break;
            case "\u7c97\u4f53":
            case "Bold":
                stickerView.setBold();
                break;
            case "\u7ebf\u5bbd":
            case "Line width":
                selectedTab.setText(editActivity.languageIndex == 0 ? "\u7ebf\u6846\uff08\u6587\u5b57\u8fb9\u6846\u6216\u63cf\u8fb9\uff09" : lineWidthTitle);
                // Mode 6 sets up the slider for line width.
                setupSeekBar(6);
                flipper.showNext();
                break;
            case "Tilt":
            case "\u503e\u659c\u5ea6":
                // Tilt keeps its title and opens the slider in mode 10.
                setupSeekBar(10);
                flipper.showNext();
                break;
            case "\u4e0b\u5212\u7ebf":
            case "Underline":
                stickerView.setUnderline();
                break;
            case "\u900f\u660e\u5ea6":
            case "Alpha":
                // Mode 5 is the only mode that does not turn alpha 0 back into opaque, so the
                // slider can reach full transparency.
                setupSeekBar(5);
                flipper.showNext();
                break;
            case "Border color":
            case "\u8fb9\u6846\u989c\u8272":
                // Type 7 falls through to the border branch in onTextColorSelected.
                openColorPicker(7);
                break;
            default:
                break;
        }

    }

    /**
     * Joins every line of the asset into one string with no separators, then picks one field from
     * each object under the given key, using the same language test as formatDate. Any failure,
     * such as a missing file, bad JSON or a missing key, is printed, and the items read so far are
     * returned.
     */
    public final List readCopywriterList(String filePath, String title) {
        List result = new ArrayList();
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        try {
            AssetManager assetManager = editActivity.getAssets();
            inputStreamReader = new InputStreamReader(assetManager.open(filePath), StandardCharsets.UTF_8);
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
            JSONArray jsonArray = jsonObject.getJSONArray(title);
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject item = jsonArray.getJSONObject(i);
                if (LanguageUtils.getSystemLanguage().getLanguage().equals("zh")
                        && preferences.getInt("language_choice", -1) < 1 || preferences.getInt("language_choice", -1) == 0) {
                    result.add(item.getString("chinese_copywriter"));
                } else {
                    result.add(item.getString("english_copywriter"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each close has its own try, so a failure closing the buffered reader does not skip
            // closing the inner reader.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * The title order fixes the positions onMainTabSelected uses: 0 style, 1 copywriter, 2
     * stencil, 3 time, 4 location. Both arrays must have the same length.
     */
    public final void initTabs() {
        tabNames =  new String[]{
                getString(R.string.style),
                getString(R.string.copywriter),
                getString(R.string.stencil),
                getString(R.string.time),
                getString(R.string.location)
        };
        tabIconResIds =  new int[]{
                R.drawable.ic_style_white,
                R.drawable.ic_copywriter_white,
                R.drawable.ic_stencil_white,
                R.drawable.ic_add_time,
                R.drawable.ic_add_location
        };

        for(int i = 0; i < tabNames.length; ++i) {
            tabIcons.put(tabNames[i], tabIconResIds[i]);
            TabLayout tabLayout = hippoTab;
            tabLayout.addTab(tabLayout.newTab().setText(tabNames[i]).setIcon((Integer)tabIcons.get(tabNames[i])));
        }

        // The listener is attached after all tabs are added, so adding them runs no tab action.
        setupTabListener();
    }

    public final void setupTabListener() {
        // onTabSelected and onTabReselected both run onMainTabSelected, so the same tab action
        // happens from either one.
        hippoTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AddTextFragment.handleTabSelected(AddTextFragment.this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                AddTextFragment.handleTabSelected(AddTextFragment.this, tab);
            }
        });
    }

    /**
     * Hides the info panel when the point lies past half the image width and past 74% of its
     * height. For a 1000 by 1000 image, (600, 800) hides it and (600, 700) shows it. Scale is
     * shown to one decimal.
     */
    @Override
    public void onStickerTransform(int x, int y, float scale, int angle) {
        if (x > (double)editor.mainImage.getWidth() * 0.5 && y > (double)editor.mainImage.getHeight() * 0.74) {
            positionPanel.setVisibility(View.GONE);
        } else {
            positionPanel.setVisibility(View.VISIBLE);
        }

        xAxisView.setText(getString(R.string.x_axis)+":"+x);
        yAxisView.setText(getString(R.string.y_axis)+":"+y);
        scaleView.setText(getString(R.string.scale)+":"+String.format("%.1f", scale));
        angleView.setText(getString(R.string.angle)+":"+ angle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The sticker and info views come from the activity and the editor, and the tab rows come
        // from rootView, so onCreateView must have run first.
        stickerView = editActivity.findViewById(R.id.text_sticker_panel);
        dynamicLayout = editActivity.findViewById(R.id.text_dynamic_layout);
        TransformInfoBinding transformInfo = editor.transformInfo;
        positionPanel = transformInfo.container;
        xAxisView = transformInfo.centerX;
        yAxisView = transformInfo.centerY;
        scaleView = transformInfo.scaling;
        angleView = transformInfo.rotateAngle;
        hippoTab = rootView.findViewById(R.id.hippo_tab);
        styleTab = rootView.findViewById(R.id.text_style_tab);
        stencilList = rootView.findViewById(R.id.stencil);
        backToMainButton = rootView.findViewById(R.id.back_to_main);
        // Preferences and both title arrays load before the tabs are built, because formatDate,
        // readCopywriterList and setupTabLayout read them.
        preferences = editActivity.getSharedPreferences("com.elverio.xiaoxi_preferences", Context.MODE_PRIVATE);
        patterns = editActivity.getResources().getStringArray(R.array.text_pattern);
        styles = editActivity.getResources().getStringArray(R.array.text_style);
        initTabs();
        setupTabLayout(styleTab, styles);
        initStencilList();
        stickerView.setText(getString(R.string.input_hint));
        stickerView.setStickerClickListener(this);
        backToMainButton.setOnClickListener((view) -> {
            onBackToMainClicked(view);
        });
        // White is the default text color before any preset or picker is used.
        stickerView.setTextColor(Color.WHITE);
        fragmentManager = getActivity().getSupportFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Gets the input method manager used by isKeyboardActive and hideKeyboard.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Inflates with no parent, and the result is kept in rootView for onActivityCreated.
        rootView = inflater.inflate(R.layout.fragment_edit_image_add_text, null);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // preferences is set in onActivityCreated, which runs before the first resume.
        showInformation = preferences.getBoolean("enable_information_show", false);
    }

    /**
     * Reads the float progress so fractional radii are kept. It draws the whole shadow again from
     * all four stored values, so the offsets and color stay as they were.
     */
    public final class ShadowRadiusListener implements OnSeekChangeListener {
        @Override
        public void onStartTrackingTouch(IndicatorSeekBar bar) {
        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar bar) {
        }

        @Override
        public void onSeeking(SeekParams seekParams) {
            AddTextFragment.setShadowRadius(AddTextFragment.this, seekParams.progressFloat);
            AddTextFragment.getStickerView(AddTextFragment.this).setShadowLayer(AddTextFragment.getShadowRadius(AddTextFragment.this), AddTextFragment.getShadowDx(AddTextFragment.this), AddTextFragment.getShadowDy(AddTextFragment.this), AddTextFragment.getShadowColor(AddTextFragment.this));
        }

    }

    /**
     * Changes only the horizontal offset and draws the shadow again from all four stored values.
     */
    public final class ShadowDxListener implements OnSeekChangeListener {

        @Override
        public void onStartTrackingTouch(IndicatorSeekBar bar) {
        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar bar) {
        }

        @Override
        public void onSeeking(SeekParams seekParams) {
            AddTextFragment.setShadowDx(AddTextFragment.this, seekParams.progressFloat);
            AddTextFragment.getStickerView(AddTextFragment.this).setShadowLayer(AddTextFragment.getShadowRadius(AddTextFragment.this), AddTextFragment.getShadowDx(AddTextFragment.this), AddTextFragment.getShadowDy(AddTextFragment.this), AddTextFragment.getShadowColor(AddTextFragment.this));
        }

    }

    /**
     * Changes only the vertical offset and draws the shadow again from all four stored values.
     */
    public final class ShadowDyListener implements OnSeekChangeListener {

        @Override
        public void onStartTrackingTouch(IndicatorSeekBar bar) {
        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar bar) {
        }

        @Override
        public void onSeeking(SeekParams seekParams) {
            AddTextFragment.setShadowDy(AddTextFragment.this, seekParams.progressFloat);
            AddTextFragment.getStickerView(AddTextFragment.this).setShadowLayer(AddTextFragment.getShadowRadius(AddTextFragment.this), AddTextFragment.getShadowDx(AddTextFragment.this), AddTextFragment.getShadowDy(AddTextFragment.this), AddTextFragment.getShadowColor(AddTextFragment.this));
        }

    }
}
