/*
 * Runs the shape-editing mode of an image editor. applyBitmapToEditor hands the main bitmap to a
 * shape view on the host editor and flips the editor to show it. Two tab rows then pick a clip
 * shape and a tool: border color, width, gradient, rotation, scale or line style. Width, rotation
 * and scale share one seek bar, and onTopTabSelected sets currentTab before BorderSeekListener
 * reads it to route each change. processImageAsync captures the shape view on the activity's
 * executor, then posts back to the main thread to install the result, and resetEditState undoes
 * the view changes made on entry.
 */
package com.elverio.xiaoxi.editimage.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.PopupMenu;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.view.EffectiveShapeView;
import com.elverio.xiaoxi.editimage.widget.XiaoBeautify;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flask.colorpicker.ColorPickerView;
import com.google.android.material.tabs.TabLayout;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.warkiz.widget.IndicatorSeekBar;

import java.io.File;

import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import app.editor.widgets.GradientPopup;
import utils.ViewCaptureUtils;
import app.imageedit.MediaUtils;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import androidx.core.content.ContextCompat;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

/**
 * Serves as the GradientPopup listener. onGradientPicked receives a preset index and
 * onCustomGradient opens the custom two-color dialog. Its public fields are shared with the inner
 * seek listeners and the dialog callbacks, which all run on the main thread.
 */
public class ShapeImageFragment extends EditBaseFragment implements GradientPopup.GradientListener {

    /**
     * Row holding the shared seek bar and back button. While width, rotation or scale is being
     * adjusted it is shown in place of gourdTab, and onBackClick swaps the two back.
     */
    public View topActionScope;
    public TabLayout shapeTab;
    /**
     * Holds the "dialogShowTime" flag. A value of 0, or no value, means the quiz has not been
     * passed, so onCustomGradient shows it first.
     */
    public SharedPreferences prefs;
    /**
     * Tool tabs whose positions 0 to 5 are the branches of onTopTabSelected.
     */
    public TabLayout gourdTab;
    /**
     * Border width applied on entry by applyBitmapToEditor. The padding tab later resets the width
     * to its own start value of 20 instead.
     */
    public final int defaultBorderWidth = 10;
    /**
     * Last value of the shared seek bar, in seek bar units. Each tab resets it on entry: 20 for
     * padding, 0 for rotate, 80 for scale.
     */
    public int progressValue = 20;
    public ImageView backButton;
    /**
     * One seek bar shared by width, rotation and scale. currentTab decides which property its
     * changes reach.
     */
    public IndicatorSeekBar borderWidthSeekBar;
    /**
     * Written by SidesSeekListener while dragging and read by the polygon confirm button. It also
     * seeds the dialog's seek bar, so the dialog reopens at the last count, 6 at first.
     */
    public int polygonSides = 6;
    /**
     * Start and end colors of the border gradient. The custom dialog shows them as swatches, so
     * before any pick they appear as green and yellow.
     */
    public int borderColor = Color.GREEN;
    public int gradientEndColor = Color.YELLOW;
    /**
     * The values 1, 3 and 4 equal the gourdTab positions of padding, rotate and scale, which
     * select these modes in onTopTabSelected.
     */
    private static final int CURRENT_TAB_BORDER = 1;
    private static final int CURRENT_TAB_ROTATE = 3;
    private static final int CURRENT_TAB_SCALE = 4;

    public int currentTab = CURRENT_TAB_BORDER;

    /**
     * Created on first use by showGradientPopup and reused afterwards. It stays null until then,
     * which is why resetEditState checks it.
     */
    public GradientPopup gradientPopup;
    public View rootView;

    /**
     * Adds six text tabs in a fixed order. onTopTabSelected branches on their positions, so
     * reordering this array needs the same change there.
     */
    public final void initGourdTabs() {

        gourdTab = rootView.findViewById(R.id.gourd_tab);
        String[] tabLabels = new String[]{getString(R.string.color), getString(R.string.padding)
                , getString(R.string.gradient), getString(R.string.rotate), getString(R.string.scale), getString(R.string.style)};
        
        for (String label : tabLabels) {
            gourdTab.addTab(gourdTab.newTab().setText(label));
        }
        // The listener is attached after the tabs are added, so TabLayout's automatic selection of
        // the first tab fires no callback. A first tap on that tab then arrives as a reselect.
        setupGourdTabListener();
    }

    /**
     * Icon resources whose index is the shape tab's position. The eight entries match the eight
     * branches of the shape listener.
     */
    public int[] shapeIds;
    /**
     * Cached from editor in onActivityCreated. processImage captures this reference, while the
     * other methods go through editor.effectiveShapeView.
     */
    public EffectiveShapeView effectiveShapeView;
    // shape id picked on the shape tab
    public int shapeType = 8;
    /**
     * Requires rootView from onCreateView. Shape tabs are built and wired first, then the tool
     * tabs, the seek bar and the back button.
     */
    public final void initViews() {

        shapeTab = rootView.findViewById(R.id.shape_tab);
        shapeTab.newTab();
        shapeIds = new int[]{R.drawable.ic_recommend_color, R.drawable.ic_square_white, R.drawable.ic_rounded_square, R.drawable.ic_polygon_white,
                R.drawable.heart_vector, R.drawable.ic_star_fill,
                R.drawable.ic_sector_white, R.drawable.ic_diamond_white};
        for (int shapeId : shapeIds) {
            Drawable shapeIcon = ContextCompat.getDrawable(editActivity, shapeId);
            // Every icon starts white so the green tint that the listener gives the selected tab
            // stands out. SRC_IN keeps each icon's own outline.
            shapeIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            shapeTab.addTab(shapeTab.newTab().setIcon(shapeIcon));
        }
        topActionScope = rootView.findViewById(R.id.top_action_scope);
        setupShapeTabListener();
        initGourdTabs();
        borderWidthSeekBar = rootView.findViewById(R.id.shape_border_width);
        borderWidthSeekBar.setOnSeekChangeListener(new BorderSeekListener());
        backButton = rootView.findViewById(R.id.back_to_previous);
        backButton.setOnClickListener(v -> onBackClick(v));
    }

    /**
     * Only swaps the visible rows. The seek bar's last effect stays applied to the shape view and
     * is not reverted.
     */
    private void onBackClick(View v) {
        topActionScope.setVisibility(View.GONE);
        gourdTab.setVisibility(View.VISIBLE);
    }

    public final void setupShapeTabListener() {

        // onTabSelected and onTabReselected map a tab position to a photo shape, and
        // onTabUnselected turns the icon back to white.
        // Position 3 applies nothing here; the polygon shape is set only from its dialog's confirm
        // button.
        shapeTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getIcon() != null) {
                    tab.getIcon().setColorFilter(ContextCompat.getColor(editActivity, R.color.md_green_A700), PorterDuff.Mode.SRC_IN);
                }
                int position = tab.getPosition();
                // Position to shape code: 0→1, 1→4, 2→3, 4→6, 5→7, 6→8, 7→9. Each code is passed
                // unchanged to setPhotoShape.
                if (position == 0) {
                    editor.effectiveShapeView.setPhotoShape(1);
                } else if (position == 1) {
                    editor.effectiveShapeView.setPhotoShape(4);
                } else if (position == 2) {
                    editor.effectiveShapeView.setPhotoShape(3);
                } else if (position == 3) {
                    showPolygonSidesDialog();
                } else if (position == 4) {
                    editor.effectiveShapeView.setPhotoShape(6);
                } else if (position == 5) {
                    editor.effectiveShapeView.setPhotoShape(7);
                } else if (position == 6) {
                    editor.effectiveShapeView.setPhotoShape(8);
                } else if (position == 7) {
                    editor.effectiveShapeView.setPhotoShape(9);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getIcon() != null) {
                    tab.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getIcon() != null) {
                    tab.getIcon().setColorFilter(ContextCompat.getColor(editActivity, R.color.md_green_A700), PorterDuff.Mode.SRC_IN);
                }
                // Indexed by the tab position. For example, reselecting position 3 stores 7 in
                // shapeType.
                int[] shapeTypes = new int[]{8, 1, 4, 7,
                        2, 10,
                        11, 13,
                        14, 22,
                        24, 25,
                        30, 33,
                        36, 37,
                        38, 42,
                        39, 40,
                        41, 43,
                        44, 45,
                        46};
                int position = tab.getPosition();
                // Only reselection writes shapeType; onTabSelected leaves it as it was.
                shapeType = shapeTypes[position];
                if (position == 0) {
                    editor.effectiveShapeView.setPhotoShape(1);
                } else if (position == 1) {
                    editor.effectiveShapeView.setPhotoShape(4);
                } else if (position == 2) {
                    editor.effectiveShapeView.setPhotoShape(3);
                } else if (position == 3) {
                    showPolygonSidesDialog();
                } else if (position == 4) {
                    editor.effectiveShapeView.setPhotoShape(6);
                } else if (position == 5) {
                    editor.effectiveShapeView.setPhotoShape(7);
                } else if (position == 6) {
                    editor.effectiveShapeView.setPhotoShape(8);
                } else if (position == 7) {
                    editor.effectiveShapeView.setPhotoShape(9);
                }


            }
        });
    }

    /**
     * Sets the range before the progress, so a default is placed against the tab's own range
     * instead of the previous tab's. For example, scale's 80 goes into 50..120, not rotate's
     * -360..360. The float default is truncated by the int cast.
     */
    public final void setupSeekBar(int min, int max, float defaultValue) {
        borderWidthSeekBar.setMin(min);
        borderWidthSeekBar.setMax(max);
        borderWidthSeekBar.setProgress((int) defaultValue);
    }


    /**
     * Both onTabSelected and onTabReselected call onTopTabSelected, so either event reopens the
     * tool for that tab.
     */
    public final void setupGourdTabListener() {
        gourdTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTopTabSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // gourdTab tabs carry only text, so getIcon returns null and this branch does
                // nothing for them.
                if (tab.getIcon() != null) {
                    tab.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onTopTabSelected(tab);
            }
        });
    }

    @Override
    public void onCustomGradient() {
        // the quiz is asked until it has been answered correctly once
        int times = prefs.getInt("dialogShowTime", 0);
        // A stored value of 1 or more skips the quiz. onAnswerConfirm writes 1 after a correct
        // answer.
        if (times < 1) {
            showQuizDialog();
        } else {
            showColorPickerDialog();
        }
    }

    /**
     * Empty public constructor that the framework needs to re-create the fragment. newInstance
     * only wraps it.
     */
    public ShapeImageFragment() {
    }

    public static ShapeImageFragment newInstance() {
        return new ShapeImageFragment();
    }

    /**
     * Enters shape mode. It sets mode 14, swaps the touch view for the shape view, applies shape
     * code 1 (the same as shape tab 0), a white border and a width of 10, then advances the view
     * flipper.
     */
    public void applyBitmapToEditor() {
        // 更新图片
        editActivity.mode = 14;
        editor.imageViewTouch.setImageBitmap(editActivity.getMainBitmap());
        editor.imageViewTouch.setVisibility(View.GONE);
        // Must be set before saveTempImage, which writes this field to disk.
        bitmap = editActivity.getMainBitmap();
        editor.effectiveShapeView.setVisibility(View.VISIBLE);
        saveTempImage();
        editor.effectiveShapeView.setImageBitmap(editActivity.getMainBitmap());
        editor.effectiveShapeView.setPhotoShape(1);
        editor.effectiveShapeView.setBorderColor(Color.WHITE);
        editor.effectiveShapeView.setBorderWidth(defaultBorderWidth);
        editor.effectiveShapeView.invalidate();
        // Paired with showPrevious in resetEditState, which flips back to the earlier view.
        editor.viewFlipper.showNext();
    }

    public final void showQuizDialog() {

        LayoutInflater inflater = LayoutInflater.from(editActivity);
        View dialogView = inflater.inflate(R.layout.wheat_edit_text, null);
        EditText answerEditText = dialogView.findViewById(R.id.wheat_input_text);
        answerEditText.setHint(getString(R.string.enter_answer));
        // Input is limited to 12 characters.
        answerEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        // A one-element array lets the button lambda store the typed text, since a lambda may only
        // capture effectively final locals.
        final String[] answer = new String[]{""};
        AlertDialog.Builder builder = new AlertDialog.Builder(editActivity);
        builder.setView(dialogView)
                .setPositiveButton(getString(R.string.confirm), (dialog, which) -> onAnswerConfirm(answer, answerEditText, dialog, which))
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> onAnswerCancel(dialog, which));
        AlertDialog dialog = builder.create();
        TextView questionTextView = new TextView(editActivity);
        questionTextView.setGravity(Gravity.CENTER);
        questionTextView.setBackgroundResource(R.drawable.gradient_dialog_color);
        questionTextView.setText(getString(R.string.given) + " x²+y³+z⁴=3673," + getString(R.string.find) + " xyz");
        questionTextView.setPadding(10, 40, 10, 40);
        questionTextView.setTextColor(Color.WHITE);
        questionTextView.setTextSize(20f);
        // The custom title view replaces the standard dialog title and shows the question.
        dialog.setCustomTitle(questionTextView);
        // Shown before the window and buttons are adjusted, because an AlertDialog's buttons exist
        // only once the dialog has been created by show.
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(editActivity, R.drawable.actangle2));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is 0.9 of the screen width, capped at 900. For example, 1080 gives 972, so 900 is
        // used; 800 gives 720.
        if ((int) (ScreenUtils.getScreenWidth() * 0.9) > 900) {
            params.width = 900;
        } else {
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        }

        dialog.getWindow().setAttributes(params);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(17);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(17);
    }

    /**
     * The assignment inside the condition stores the typed text in answer[0]. Empty text shows a
     * toast, the fixed answer string opens the color dialog and saves the flag, and anything else
     * shows a wrong-answer toast. The quiz is dismissed in all three cases, so another try needs a
     * new call to onCustomGradient.
     */
    private void onAnswerConfirm(String[] answer, EditText answerEditText, DialogInterface dialog, int which) {

        if (TextUtils.isEmpty(answer[0] = answerEditText.getText().toString())) {
            ToastUtils.showShort(getString(R.string.have_not_enter));
        } else if (answer[0].equals("1197")) {
            showColorPickerDialog();
            // apply stores the flag in the background; the next onCustomGradient then goes
            // straight to the color dialog.
            prefs.edit().putInt("dialogShowTime", 1).apply();
        } else {
            ToastUtils.showShort(getString(R.string.wrong_answer));
        }
        dialog.dismiss();
    }

    public static void onAnswerCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Holds the main bitmap on entry and the captured result after processImage. It is written on
     * the executor thread and read on the main thread after the post in postImageSaved.
     */
    public Bitmap bitmap;

    /**
     * processImage runs on the executor, so the UI work in onImageSaved is posted to the main
     * looper.
     */
    public final void postImageSaved() {
        new Handler(Looper.getMainLooper()).post(() -> onImageSaved());
    }

    /**
     * Dismisses the loading dialog opened by processImageAsync, installs the captured bitmap as
     * the main bitmap, sets PNG as the compress format and leaves shape mode.
     */
    private void onImageSaved() {
        editActivity.loadingDialog.dismiss();
        editActivity.changeMainBitmap(bitmap, true);
        editActivity.setCompressFormat(Bitmap.CompressFormat.PNG);
        resetEditState();
    }

    /**
     * Writes the current bitmap field under a fixed name, as JPEG, into a subfolder of the app's
     * external files directory.
     */
    public final void saveTempImage() {
        File dir = new File(XiaoBeautify.getInstance().getExternalFilesDir(null), "/octopus");

        MediaUtils.saveBitmapToDirectory(editActivity, bitmap, "tulip." + "jpeg", dir);
    }

    /**
     * Runs on the executor thread, capturing the shape view as drawn, with its shape, border,
     * rotation and scale.
     */
    private void processImage() {
        bitmap = ViewCaptureUtils.captureView(effectiveShapeView);
        postImageSaved();
    }

    /**
     * The loading dialog is shown before the task is submitted. onImageSaved dismisses it once the
     * capture is posted back.
     */
    public void processImageAsync() {
        editActivity.loadingDialog.show();
        editActivity.executor.submit(() -> processImage());
    }

    /**
     * Reverses applyBitmapToEditor. It sets mode 0, restores the toolbar buttons and back icon,
     * hides the shape view and any open gradient popup, re-enables zoom on the touch view and
     * flips the view flipper back.
     */
    public void resetEditState() {
        editActivity.mode = 0;
        editor.moreOption.setVisibility(View.VISIBLE);
        editor.selectFromAlbum.setVisibility(View.VISIBLE);
        editor.saveBtn.setVisibility(View.VISIBLE);
        editor.backBtn.setImageDrawable(ContextCompat.getDrawable(editActivity, R.drawable.ic_back_white));
        editor.viewPager.setCurrentItem(0);
        editor.effectiveShapeView.setVisibility(View.GONE);
        if (gradientPopup != null) {
            gradientPopup.dismissPopup();
        }
        editor.viewPager.setCurrentItem(0);
        editor.imageViewTouch.setVisibility(View.VISIBLE);
        editor.imageViewTouch.setScaleEnabled(true);
        editor.viewFlipper.showPrevious();
    }

    /**
     * Positions 1, 3 and 4 swap gourdTab for the seek bar row, then reset the value and apply it
     * at once so the view matches the bar. Padding gets 20 in 0..60, rotate gets 0 in -360..360,
     * and scale gets 80, which is 0.8, in 50..120. Positions 0, 2 and 5 open the tint picker,
     * gradient popup and style menu and leave currentTab unchanged.
     */
    public final void onTopTabSelected(TabLayout.Tab tab) {

        if (tab.getIcon() != null) {
            tab.getIcon().setColorFilter(ContextCompat.getColor(editActivity, R.color.md_green_A700), PorterDuff.Mode.SRC_IN);
        }
        int position = tab.getPosition();
        if (position == 0) {
            showTintPicker();
        } else if (position == 1) {
            // currentTab is set before the seek bar is changed, so BorderSeekListener routes any
            // progress callback to this property.
            currentTab = CURRENT_TAB_BORDER;
            gourdTab.setVisibility(View.GONE);
            topActionScope.setVisibility(View.VISIBLE);
            progressValue = 20;
            editor.effectiveShapeView.setBorderWidth(progressValue);
            setupSeekBar(0, 60, progressValue);
        } else if (position == 2) {
            showGradientPopup();
        } else if (position == 3) {
            currentTab = CURRENT_TAB_ROTATE;
            gourdTab.setVisibility(View.GONE);
            topActionScope.setVisibility(View.VISIBLE);
            progressValue = 0;
            editor.effectiveShapeView.setRotateAngle(progressValue);
            setupSeekBar(-360, 360, progressValue);
        } else if (position == 4) {
            currentTab = CURRENT_TAB_SCALE;
            gourdTab.setVisibility(View.GONE);
            topActionScope.setVisibility(View.VISIBLE);
            progressValue = 80;
            editor.effectiveShapeView.setScale(progressValue * 0.01f);
            setupSeekBar(50, 120, progressValue);
        } else if (position == 5) {
            // The tab's own view anchors the popup menu below that tab.
            showStyleMenu(tab.view);
        }
    }


    /**
     * Solid maps to line style 0 and dotted to 1; other item ids change nothing. It returns false
     * for every item.
     */
    private boolean onStyleMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.solid_line) {
            editor.effectiveShapeView.setLineStyle(0);
        } else if (id == R.id.dotted_line) {
            editor.effectiveShapeView.setLineStyle(1);
        }
        return false;
    }

    public final void showStyleMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(editActivity, view);
        popupMenu.setGravity(Gravity.END);
        popupMenu.getMenuInflater().inflate(R.menu.menu_shape_style, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> onStyleMenuItemClick(item));
        popupMenu.show();
    }

    /**
     * Two parallel arrays of 53 entries each, so position must be 0..52. The same index gives a
     * start and an end color; for example, 0 gives "#ff9a9e" to "#fad0c4". Both are stored in the
     * fields, so the custom dialog then shows them as its starting swatches.
     */
    @Override
    public void onGradientPicked(int position) {

        String[] borderColors = {"#ff9a9e", "#a18cd1", "#fad0c4", "#ffecd2", "#ff9a9e", "#f6d365", "#fbc2eb", "#fdcbf1",
                "#a1c4fd", "#d4fc79", "#84fab0", "#a6c0fe", "#fccb90", "#e0c3fc", "#f093fb", "#4facfe", "#43e97b",
                "#fa709a", "#a8edea", "#5ee7df", "#d299c2", "#f5f7fa", "#fdfcfb", "#89f7fe", "#fddb92", "#9890e3",
                "#ebc0fd", "#96fbc4", "#2af598", "#cd9cf2", "#6a11cb", "#37ecba", "#ebbba7", "#fff1eb", "#c471f5",
                "#48c6ef", "#feada6", "#e6e9f0", "#accbee", "#e9defa", "#c1dfc4", "#0ba360", "#00c6fb", "#74ebd5",
                "#6a85b6", "#a3bded", "#9795f0", "#a7a6cb", "#88d3ce", "#d9afd9", "#7028e4", "#13547a", "#ff0844"};
        String[] paddingColors = {"#fad0c4", "#fbc2eb", "#ffd1ff", "#fcb69f", "#fecfef", "#fda085", "#a6c1ee", "#e6dee9",
                "#c2e9fb", "#96e6a1", "#8fd3f4", "#f68084", "#d57eeb", "#8ec5fc", "#f5576c", "#00f2fe", "#38f9d7",
                "#fee140", "#fed6e3", "#b490ca", "#fef9d7", "#c3cfe2", "#e2d1c3", "#66a6ff", "#d1fdff", "#b1f4cf",
                "#d9ded8", "#f9f586", "#009efd", "#f6f3ff", "#2575fc", "#72afd3", "#cfc7f8", "#ace0f9", "#fa71cd",
                "#6f86d6", "#f5efef", "#eef1f5", "#e7f0fd", "#fbfcdb", "#deecdd", "#3cba92", "#005bea", "#9face6",
                "#bac8e0", "#6991c7", "#fbc8d4", "#8989ba", "#6e45e2", "#97d9e1", "#e5b2ca", "#80d0c7", "#ffb199"};
        borderColor = Color.parseColor(borderColors[position]);
        gradientEndColor = Color.parseColor(paddingColors[position]);
        editor.effectiveShapeView.setBorderGradient(borderColor, gradientEndColor);
    }

    /**
     * The margin is a twentieth of the screen width above 1400 and a fiftieth otherwise. For
     * example, 1440 gives 72 and 1080 gives 21.
     */
    public final void showColorPickerDialog() {
        int bottomMargin = ScreenUtils.getScreenWidth() > 1400 ? ScreenUtils.getScreenWidth() / 20 : ScreenUtils.getScreenWidth() / 50;

        NiceDialog.init()
                .setLayoutId(R.layout.modify_photo_tint_dialog)
                .setTheme(com.shehuan.nicedialog.R.style.NiceDialogStyle)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {

                        ColorPickerView colorPickerView = holder.getView(R.id.color_picker_view);
                        AppCompatRadioButton borderRadioButton = holder.getView(R.id.ripple_tint);
                        AppCompatRadioButton shaderRadioButton = holder.getView(R.id.marble_tint);
                        TextView confirmButton = holder.getView(R.id.confirm_button);
                        TextView cancelButton = holder.getView(R.id.cancel_button);

                        // The wheel always starts on red, whatever the current border colors are.
                        colorPickerView.setInitialColor(Color.RED, true);
                        // Index 2 of the relative compound drawables is the end drawable, used as
                        // a swatch. SRC fills it with the stored color.
                        borderRadioButton.getCompoundDrawablesRelative()[2].setColorFilter(borderColor, PorterDuff.Mode.SRC);
                        shaderRadioButton.getCompoundDrawablesRelative()[2].setColorFilter(gradientEndColor, PorterDuff.Mode.SRC);
                        colorPickerView.addOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int color) {
                                // A pick updates only the checked color field and its swatch, and
                                // does so at once. With neither radio button checked the pick is
                                // ignored. Cancel does not restore the fields; the shape view just
                                // keeps its old gradient.
                                if (borderRadioButton.isChecked()) {
                                    borderColor = color;
                                    borderRadioButton.getCompoundDrawablesRelative()[2].setColorFilter(borderColor, PorterDuff.Mode.SRC);
                                } else if (shaderRadioButton.isChecked()) {
                                    gradientEndColor = color;
                                    shaderRadioButton.getCompoundDrawablesRelative()[2].setColorFilter(gradientEndColor, PorterDuff.Mode.SRC);
                                }
                            }
                        });

                        confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only confirm pushes both colors to the shape view.
                                editor.effectiveShapeView.setBorderGradient(borderColor, gradientEndColor);
                                dialog.dismiss();
                            }
                        });

                        cancelButton.setOnClickListener(v -> dismissDialog(dialog, v));

                    }
                })
                .setDimAmount(0.3f)
                .setGravity(Gravity.CENTER)
                .setMargin(bottomMargin)
                .setOutCancel(true)
                .show(editActivity.getSupportFragmentManager());
    }

    public static void dismissDialog(BaseNiceDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Sets a single solid border color. Only the confirm button applies it, the empty listeners
     * mean dragging shows no preview, and borderColor and gradientEndColor are not changed.
     */
    public final void showTintPicker() {

        int textColor = getResources().getColor(R.color.navigation_title, null);

        int[] presetColors = new int[]{Color.GREEN, Color.RED, Color.BLUE, Color.YELLOW, Color.BLACK};
        int panelTint = Color.parseColor("#33C710");
        AlertDialog dialog = ColorPickerDialogBuilder.with(editActivity).setTitle(getString(R.string.select_tint))
                .showAlphaSlider(true)
                .showLightnessSlider(true)
                .showColorEdit(true)
                .setColorEditTextColor(textColor)
                .setPickerCount(5)
                .initialColors(presetColors)
                .initialColor(panelTint)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {

                    }
                })
                .setPositiveButton(getString(R.string.confirm), new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        editor.effectiveShapeView.setBorderColor(selectedColor);

                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build();

        dialog.show();
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(editActivity, R.drawable.pick_color_bg));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The same width rule as the quiz dialog: 0.9 of the screen width, capped at 900.
        if ((int) (ScreenUtils.getScreenWidth() * 0.9) > 900) {
            params.width = 900;
        } else {
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        }
        dialog.getWindow().setAttributes(params);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(17);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(17);
    }

    /**
     * Registers this fragment as listener once, on creation. Later calls reuse the same popup.
     */
    public final void showGradientPopup() {

        if (gradientPopup == null) {
            gradientPopup = new GradientPopup(editActivity);
            gradientPopup.setListener(this);
        }
        gradientPopup.showPopup();
    }

    /**
     * Confirm applies the polygon but leaves the dialog open, so several side counts can be tried
     * in turn; only cancel or an outside tap closes it.
     */
    public final void showPolygonSidesDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.modify_polygon_sides)
                .setTheme(com.shehuan.nicedialog.R.style.NiceDialogStyle)
                .setConvertListener(new ViewConvertListener() {

                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        dialog.setGravity(Gravity.BOTTOM);
                        IndicatorSeekBar shapeSidesSeekBar = holder.getView(R.id.polygon_sides);
                        TextView confirmButton = holder.getView(R.id.confirm_button);
                        TextView cancelButton = holder.getView(R.id.cancel_button);
                        // IndicatorSeekBar replaces the ${PROGRESS} placeholder in this pattern
                        // with the live value.
                        shapeSidesSeekBar.setIndicatorTextFormat(getString(R.string.edges) + ":${PROGRESS}");
                        shapeSidesSeekBar.setOnSeekChangeListener(new SidesSeekListener());
                        shapeSidesSeekBar.setProgress(polygonSides);
                        confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Shape code 5 with the side count. This is the only call that
                                // applies the polygon shape.
                                editor.effectiveShapeView.setShape(5, polygonSides);
                            }
                        });
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                    }
                })
                .setDimAmount(0)
                .setGravity(Gravity.CENTER)
                .setMargin(0)
                .setOutCancel(true)
                .show(editActivity.getSupportFragmentManager());
    }

    /**
     * Drives whichever property currentTab names. seekParams.progress goes to that setter and is
     * kept in progressValue; for scale it is multiplied by 0.01f, so 120 becomes 1.2.
     */
    public final class BorderSeekListener implements OnSeekChangeListener {

        @Override
        public void onSeeking(SeekParams seekParams) {
            if (currentTab == CURRENT_TAB_BORDER) {
                editor.effectiveShapeView.setBorderWidth(seekParams.progress);
                borderWidthSeekBar.setIndicatorTextFormat(getString(R.string.padding) + ":${PROGRESS}");
            } else if (currentTab == CURRENT_TAB_ROTATE) {
                editor.effectiveShapeView.setRotateAngle(seekParams.progress);
                borderWidthSeekBar.setIndicatorTextFormat(getString(R.string.angle) + ":${PROGRESS}°");
            } else if (currentTab == CURRENT_TAB_SCALE) {
                editor.effectiveShapeView.setScale(seekParams.progress * 0.01f);
                borderWidthSeekBar.setIndicatorTextFormat(getString(R.string.scale) + ":${PROGRESS}%");
            }
            // Stored whatever currentTab is, so progressValue always follows the bar.
            progressValue = seekParams.progress;
        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

        }
    }

    /**
     * Only records the side count while dragging. The shape view changes when the dialog's confirm
     * button is pressed.
     */
    public final class SidesSeekListener implements OnSeekChangeListener {

        @Override
        public void onSeeking(SeekParams seekParams) {
            polygonSides = seekParams.progress;
        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

        }
    }

    /**
     * prefs must be set here because onCustomGradient and onAnswerConfirm read it. initViews needs
     * rootView from onCreateView and the editor views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on the base class having set editor before this call.
        effectiveShapeView = editor.effectiveShapeView;
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = editActivity.getSharedPreferences("com.elverio.xiaoxi_preferences", 0);
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root are not applied.
        // The view is kept in rootView, which initViews reads.
        rootView = inflater.inflate(R.layout.fragment_deform, null);
        return rootView;
    }
}
