/*
 * Runs the settings screen, where each preference row opens another screen or a dialog for the
 * user guide, language, editing-page colour or home cover images. The cover path runs in this
 * order: permission request, daily limit check, multi-image picker, background copy into app
 * storage, then a broadcast and finish. SharedPreferences hold the state along that path: the
 * grant flag, the day-of-year stamp, the daily count and each cover path, plus the language choice
 * and page colour. Dialog widths are computed from the screen width in pixels and written to the
 * dialog window after show(). A one-shot decor layout listener paints the status bar background.
 */
package com.elverio.xiaoxi.editimage.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.widget.XiaoBeautify;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.snackbar.Snackbar;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.SubTitleParams;
import com.mylhyl.circledialog.params.TextParams;
import com.mylhyl.circledialog.params.TitleParams;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.yarolegovich.mp.MaterialStandardPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import permissionhelper.PermissionListener;
import permissionhelper.PermissionManager;
import permissionhelper.PermissionRequest;
import runtimepermission.PermissionCallback;
import runtimepermission.PermissionRequester;
import com.mylhyl.circledialog.CircleDialog;
import progress.ProgressDialogFragment;
import androidx.core.content.ContextCompat;
import app.imageedit.ImageCompressEngine;
import utils.PictureImageEngine;
import app.imageedit.SnackbarUtils;

public class GlobalSettingsActivity extends AppCompatActivity {

    public Toolbar toolbar;

    public SharedPreferences preferences;
    public String coverDescription;

    /**
     * Created only while the storage grant flag is still false; every permission callback
     * dismisses whatever this field last held.
     */
    public Snackbar snackbar;
    /**
     * Overwritten on each legacy request with the single permission chosen for the running API
     * level.
     */
    public String[] permissions;
    /**
     * Same object as this; lets the lambdas and anonymous callbacks reach findViewById,
     * sendBroadcast, finish and openSettings.
     */
    public GlobalSettingsActivity selfRef;

    // 被选图片保存到软件内部的路径
    public String coverImagePath;
    // 用户指南的内容
    public String guideText;

    /**
     * Today's count of cover changes, loaded in checkModifyTimes and incremented after each
     * returned pick. A value above 1 blocks the picker, so two changes fit in one day.
     */
    public int maxModifyTimes;

    // 语言选择
    public int languageChoice = -1;

    public int reservedCount = 0;

    /**
     * Only finishes this activity; the toolbar arrow reaches here through navigateBack.
     */
    @Override
    public void onBackPressed() {
        // 系统返回键
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whole_setting);

        initToolBar();

        // This file holds every key used here: allow_storage_permission, comb_yesterday,
        // max_modify_times, main_cover_image plus a number, selected_image_number,
        // language_choice and edit_page_color.
        preferences = getSharedPreferences("com.elverio.xiaoxi_preferences",
                Context.MODE_PRIVATE);

        selfRef = GlobalSettingsActivity.this;

        MaterialStandardPreference aboutSoftware = findViewById(R.id.about_xiaoxi);
        MaterialStandardPreference operationGuide = findViewById(R.id.operation_guide);
        MaterialStandardPreference languageOption = findViewById(R.id.language_option);
        MaterialStandardPreference threeDimensionalSetting = findViewById(R.id.three_dimensional);
        MaterialStandardPreference feedbackSetting = findViewById(R.id.feedback);
        MaterialStandardPreference markDown = findViewById(R.id.markdown_editor);
        MaterialStandardPreference coverImage = findViewById(R.id.cover_image);

        // Each row gets one click handler; only the language row passes its own preference object
        // along to the dialog.
        aboutSoftware.addPreferenceClickListener(this::openAbout);

        operationGuide.addPreferenceClickListener(this::openGuide);

        coverImage.addPreferenceClickListener(this::checkStoragePermission);

        languageOption.addPreferenceClickListener((view) -> chooseLanguage(languageOption, view));

        threeDimensionalSetting.addPreferenceClickListener(this::open3DGallery);

        feedbackSetting.addPreferenceClickListener(this::openFeedback);

        markDown.addPreferenceClickListener(this::openMarkdownEditor);

        // 编辑页背景颜色 (the colour row of the settings screen of the other version)
        MaterialStandardPreference editPageColor = findViewById(R.id.edit_page_view);
        editPageColor.addPreferenceClickListener(this::openEditPageColor);

    }

    private void openAbout(View view) {
        // 跳转至关于页面
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    private void openGuide(View view) {
        // 弹出操作指南
        showUserGuide();
    }

    /**
     * The explanatory snackbar is shown only until a grant has once been stored. Example: on API
     * 34 the media request runs; on API 33 the legacy request runs.
     */
    private void checkStoragePermission(View view) {
        // 更新首页封面
        if (!preferences.getBoolean("allow_storage_permission", false)) {
            coverDescription = getString(R.string.update_cover_image_description);
            snackbar = SnackbarUtils.makeSnackbar(coverDescription,
                    selfRef.findViewById(android.R.id.content));
            SnackbarUtils.showSnackbar(snackbar);
        }

        // Above API 33 the partial media permission is requested too. API 33 and below go through
        // requestLegacyPermission.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
            requestMediaPermission();
        else
            requestLegacyPermission();
    }

    private void chooseLanguage(MaterialStandardPreference languageOption, View view) {
        // 选择语言
        showLanguageDialog(languageOption);
    }

    private void open3DGallery(View view) {
        // 跳转至添加3D相册
        Intent intent = new Intent(this, Gallery3DActivity.class);
        startActivity(intent);
    }

    private void openFeedback(View view) {
        // 意见反馈
        Intent intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);
    }

    private void openMarkdownEditor(View view) {
        // MarkdownEditor
        Intent intent = new Intent(this, MarkdownEditorActivity.class);
        startActivity(intent);
    }

    private void openEditPageColor(View view) {
        // 编辑页背景颜色
        showColorPickerDialog();
    }

    /**
     * The background colour of the editing page: the editor reads pref edit_page_color (default
     * black). Only the positive button saves; cancelling or moving the wheel keeps the stored
     * colour.
     */
    public final void showColorPickerDialog() {
        // The wheel always opens on the same fixed colour, not on the stored one. The positive
        // lambda stores the picked int, which may carry alpha since the alpha slider is on. The
        // negative listener is empty, so that button only closes the dialog.
        Dialog colorDialog = ColorPickerDialogBuilder.with(this)
                .setTitle(getString(R.string.edit_page_color))
                .showAlphaSlider(true)
                .showColorPreview(true)
                .density(12)
                .initialColor(Color.parseColor("#33C710"))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .setPositiveButton(getString(R.string.confirm), (dialog, selectedColor, allColors) ->
                        preferences.edit().putInt("edit_page_color", selectedColor).apply())
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                })
                .build();
        colorDialog.show();

        // The width is 90% of the screen, capped at 900 px.
        WindowManager.LayoutParams colorDialogParams = colorDialog.getWindow().getAttributes();
        // Example: a 1080 px wide screen gives 972, over the cap, so 900; a 720 px screen gives
        // 648, used as is.
        if ((int) (ScreenUtils.getScreenWidth() * 0.9) > 900)
            colorDialogParams.width = 900;
        else
            colorDialogParams.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        colorDialog.getWindow().setAttributes(colorDialogParams);
    }

    /**
     * Reached from checkStoragePermission only on API 33 and below. So the first branch applies
     * only on API 33 itself (33 > 32), which asks for READ_MEDIA_IMAGES; API 32 and older ask for
     * READ_EXTERNAL_STORAGE.
     */
    public final void requestLegacyPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        PermissionManager.getInstance(getApplicationContext())
                .request(new PermissionRequest.Builder().permissions(permissions).build(),
                        new PermissionListener() {
                            @Override
                            public void onDenied(List<String> permissions) {
                                SnackbarUtils.dismissSnackbar(snackbar);
                                ToastUtils.showShort(getString(R.string.fail_obtain_permission));
                            }

                            @Override
                            public void onGranted() {
                                SnackbarUtils.dismissSnackbar(snackbar);
                                // The picker is opened before the grant flag is written; the flag
                                // only suppresses the snackbar on later taps.
                                checkModifyTimes();

                                preferences.edit().putBoolean("allow_storage_permission", true).apply();
                            }
                        });
    }

    public final void requestMediaPermission() {
        PermissionRequester.with(this)
                .permission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                .permission(Manifest.permission.READ_MEDIA_IMAGES)
                .request(new PermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        SnackbarUtils.dismissSnackbar(snackbar);
                        // allGranted is false when only part of the request was granted, e.g. the
                        // user allowed selected photos only. Then no picker opens and the flag
                        // stays false, so the next tap shows the snackbar again.
                        if (!allGranted) {
                            ToastUtils.showShort(getString(R.string.partial_permission_prompt));
                            return;
                        }
                        checkModifyTimes();

                        preferences.edit().putBoolean("allow_storage_permission", true).apply();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        SnackbarUtils.dismissSnackbar(snackbar);
                        // doNotAskAgain means the system prompt will no longer appear, so the
                        // app's settings screen is the remaining way to grant access.
                        if (doNotAskAgain) {
                            ToastUtils.showShort(getString(R.string.reject_permission_prompt));
                            // 如果是被永久拒绝就跳转到应用程序权限界面
                            PermissionRequester.openSettings(selfRef, permissions);
                        } else {
                            ToastUtils.showShort(getString(R.string.fail_obtain_permission));
                        }
                    }
                });
    }

    /**
     * The limit is tracked per day of the year, and only this method resets it.
     */
    public final void checkModifyTimes() {
        // 每日重置修改封面的次数，次数用完则弹出提示

        int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Defaults to today, so on first use no reset happens and the stored count (0 when absent)
        // stands.
        int yesterday = preferences.getInt("comb_yesterday", dayOfYear);

        // Any change of day-of-year resets the count and stamps the new day. Example: stamp 40,
        // today 41 gives count 0 and stamp 41; stamp 41, today 41 leaves the count as stored.
        if (dayOfYear != yesterday) {
            preferences.edit().putInt("max_modify_times", 0).apply();
            preferences.edit().putInt("comb_yesterday", dayOfYear).apply();
        } else
            preferences.edit().putInt("comb_yesterday", yesterday).apply();

        maxModifyTimes = preferences.getInt("max_modify_times", 0);

        // Count 0 or 1 opens the picker; 2 or more shows the limit dialog, so the third change on
        // one day is refused until the day changes.
        if (maxModifyTimes > 1) {
            showModifyLimitDialog();
        } else
            openImagePicker();

    }

    /**
     * Lets the user pick 1 to 9 still images, GIFs excluded, sorted newest modified first. The
     * camera tile is hidden and preview is full-screen. The picker language follows the saved
     * language choice.
     */
    public final void openImagePicker() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(PictureImageEngine.getInstance())
                .setCompressEngine(new ImageCompressEngine())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setLanguage(app.imageedit.LanguageUtils.getLanguageChoice(preferences))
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
                .setFilterMaxFileSize(10000L)
                .isMaxSelectEnabledMask(true)
                .isDirectReturnSingle(true)
                .setMinSelectNum(1)
                .setMaxSelectNum(9)
                .setRecyclerAnimationMode(2)
                .isGif(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Counted only when a selection returns, so cancelling costs nothing. The
                        // count is saved before copying starts, so a copy that stops early still
                        // uses up one change.
                        maxModifyTimes++;

                        // 记录修改次数，并且写入 SharedPreferences
                        preferences.edit().putInt("max_modify_times", maxModifyTimes).apply();

                        updateCoverImages(result);
                    }

                    @Override
                    public void onCancel() {
                        // 取消选图
                    }
                });
    }

    /**
     * Creates a fresh single-thread executor on each call and a Handler bound to the main looper.
     * The progress dialog is shown on the main thread first and the copy runs on the executor.
     * Every later UI step is posted back through the handler.
     */
    public final void updateCoverImages(ArrayList<LocalMedia> result) {
        Executor executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance("");
        progressDialog.show(getSupportFragmentManager(), "ProgressDialogFragment");

        executor.execute(() -> copyCoverImages(result, handler, progressDialog));

    }

    /**
     * Runs off the main thread. Each image is copied to the morning_glory folder under the
     * external files directory, named from "kangaroo", the media number and fileRear. If one file
     * is missing the method returns early. Copies already made stay, the dialog is dismissed,
     * nothing is broadcast and selected_image_number is left unchanged.
     */
    private void copyCoverImages(ArrayList<LocalMedia> result, Handler handler, ProgressDialogFragment progressDialog) {
        // One intent is filled during the loop and broadcast only after the whole loop finishes.
        Intent intent = new Intent();
        intent.setAction("changeCoverImage");

        for (LocalMedia media : result) {
            // PictureFileUtils.getPath turns the picker's path string, parsed as a Uri, into a
            // filesystem path that File can check and read.
            File file = new File(
                    PictureFileUtils.getPath(this, Uri.parse(media.getPath())));

            if (!file.exists()) {
                ToastUtils.showShort("文件路径不存在！");
                handler.post(progressDialog::dismiss);
                return;
            }

            // 更新首页封面图片
            String fileDir = XiaoBeautify.getInstance().getExternalFilesDir(null) + "/morning_glory";
            String fileRear = FileUtils.getFileExtension(media.getPath());
            // The name and the pref key both come from the picker's selection number. Example:
            // number 3 gives key main_cover_image3 and a file name that starts with kangaroo3,
            // followed by the extension from FileUtils.
            coverImagePath = fileDir + "/kangaroo" + media.getNum() + fileRear;

            // 拷贝文件至应用外部文件目录下的 morning_glory 文件夹
            FileUtils.copy(file, new File(coverImagePath));

            // 记录新的封面图片路径
            preferences.edit().putString("main_cover_image" + media.getNum(), coverImagePath).apply();
            // The same extra key is written on each pass, so the broadcast carries only the last
            // image's path.
            intent.putExtra("select_image_path", media.getPath());
        }

        // Records how many images this pick produced, after every file was copied.
        preferences.edit().putInt("selected_image_number", result.size()).apply();

        // 回到主线程
        handler.post(() -> finishCoverUpdate(progressDialog, intent));
    }

    /**
     * Runs on the main thread: it dismisses the progress dialog, sends the changeCoverImage
     * broadcast, then closes the settings screen.
     */
    private void finishCoverUpdate(ProgressDialogFragment progressDialog, Intent intent) {
        progressDialog.dismiss();
        selfRef.sendBroadcast(intent);
        selfRef.finish();
    }

    /**
     * Tells the user the daily limit is reached. The positive button has no listener and only
     * closes the dialog; back closes it too, but a touch outside does not.
     */
    public final void showModifyLimitDialog() {
        new CircleDialog.Builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .configDialog(GlobalSettingsActivity::styleLimitDialog)
                .setText(getString(R.string.modify_times))
                .setTextColor(Color.BLACK)
                .configText(GlobalSettingsActivity::styleLimitText)
                .setPositive(getString(R.string.got_it), null)
                .show(getSupportFragmentManager());
    }

    /**
     * Sets the width as a fraction of the screen: 0.7 below 1300 px, else 0.6. Example: a 1080 px
     * screen gets 0.7.
     */
    public static void styleLimitDialog(DialogParams params) {
        if (ScreenUtils.getScreenWidth() < 1300) {
            params.width = 0.7f;
        } else {
            params.width = 0.6f;
        }
    }

    public static void styleLimitText(TextParams params) {
        params.gravity = Gravity.START;
        params.padding = new int[]{20, 10,
                20, 10};
    }

    /**
     * guideText is rebuilt on each call from the saved choice and the system language, then shown
     * in a dialog that closes through its button or the back key.
     */
    public final void showUserGuide() {

        // The Chinese text is used when the saved choice is 0, or when the language from LanguageUtils.getSystemLanguage()
        // is "zh" and no choice is saved (-1). Any other saved choice, including 1, gets the
        // English text.
        if ((LanguageUtils.getSystemLanguage().getLanguage().equals("zh")
                && preferences.getInt("language_choice", -1) < 1)
                || preferences.getInt("language_choice", -1) == 0) {
            guideText = "● 当选择鱼眼、旋涡、缩放模糊或者晕影滤镜的时候，点击图片可以调整滤镜的中心位置；\n\n"
                    + "● 球形折射和水晶球滤镜的默认图片输出格式为PNG；\n\n"
                    + "● 在涂鸦界面，当您选中五角星、四叶草等图案时，点击图片可以将该图案快速添加至图片，"
                    + "另外您还可以自由更改偏爱的图案颜色。";
        } else {
            guideText = "● When selecting the fisheye, vortex, zoom blur or vignette filter, click on the image "
                    + "to adjust the center position of the filter;\n\n"
                    + "● The default image output format for the spherical refraction and crystal ball " +
                    "filters is PNG;\n\n"
                    + "● In the graffiti interface, when you select a pattern such as a five-pointed"
                    + " star or four-leaf clover, click on the image to quickly add the pattern to "
                    + "the image. In addition, you can also " + "freely change the color of the preferred pattern.";
        }

        new CircleDialog.Builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setTitle(getString(R.string.user_guide))
                .configTitle(GlobalSettingsActivity::styleGuideTitle)
                .configDialog(GlobalSettingsActivity::styleGuideDialog)
                .setSubTitle("2022-04-14")
                .configSubTitle(GlobalSettingsActivity::styleSubTitle)
                .setText(guideText)
                .configText(GlobalSettingsActivity::styleGuideText)
                .setPositive(getString(R.string.really_know), null)
                .configPositive((box) -> this.styleGuideButton(box))
                .show(getSupportFragmentManager());
    }

    public static void styleGuideTitle(TitleParams titleParams) {
        titleParams.textColor = Color.BLACK;
        titleParams.gravity = Gravity.CENTER;
        titleParams.textSize = 18;
        titleParams.padding = new int[]{10, 25, 10, 10};
    }

    /**
     * Example: a 1080 px screen gives 864, while screens 1200 px and wider get 1100. Unlike
     * styleLimitDialog, this assigns a pixel-derived value rather than a fraction below 1.
     */
    public static void styleGuideDialog(DialogParams params) {
        params.radius = 10;
        if (ScreenUtils.getScreenWidth() < 1200)
            params.width = (float) (ScreenUtils.getScreenWidth() * 0.8);
        else
            params.width = 1100;
    }

    public static void styleSubTitle(SubTitleParams subTitleParams) {
        subTitleParams.isShowBottomDivider = true;
    }

    public static void styleGuideText(TextParams textParams) {
        textParams.gravity = Gravity.TOP | Gravity.LEFT;
        textParams.textColor = Color.BLACK;
        textParams.textSize = 16;
        textParams.padding = new int[]{20, 15,
                20, 15};
    }

    /**
     * An instance method, unlike the static stylers, because resolving the colour resource needs
     * this Context.
     */
    private void styleGuideButton(ButtonParams buttonParams) {
        buttonParams.textColor = ContextCompat.getColor(this, R.color.preference_theme_color);
    }

    /**
     * The array order fixes the indices that applyLanguage maps to locales, from 0 for simplified
     * Chinese to 4 for French. languageChoice starts from the saved value, and -1 leaves no row
     * checked. A tap only updates the field; nothing is saved until confirm.
     */
    public final void showLanguageDialog(MaterialStandardPreference languageOption) {
        final String[] languages = {
                getString(R.string.simplified_chinese),
                getString(R.string.traditional_chinese),
                getString(R.string.english),
                getString(R.string.korean),
                getString(R.string.french)};

        languageChoice = preferences.getInt("language_choice", -1);

        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(this)
                        .setSingleChoiceItems(languages, languageChoice, (dialog, which) -> languageChoice = which);
        builder.setPositiveButton(R.string.confirm, this::applyLanguage);

        Dialog languageDialog = builder.create();
        languageDialog.show();

        WindowManager.LayoutParams languageDialogParams = languageDialog.getWindow().getAttributes();
        // Example: a 1440 px screen gives 1152, capped to 900; a 1080 px screen gives 864, used as
        // is.
        int curWidth = (int) (ScreenUtils.getScreenWidth() * 0.8);

        if (curWidth > 900)
            languageDialogParams.width = 900;
        else
            languageDialogParams.width = (int) (ScreenUtils.getScreenWidth() * 0.8);

        languageDialog.getWindow().setAttributes(languageDialogParams);
    }

    /**
     * If confirm is pressed with no row ever checked, languageChoice stays -1. The device default
     * locale is then applied and -1 is saved, which showUserGuide reads as no choice.
     */
    private void applyLanguage(DialogInterface dialog, int which) {

        if (languageChoice == 0)
            LanguageUtils.applyLanguage(Locale.SIMPLIFIED_CHINESE);
        else if (languageChoice == 1)
            LanguageUtils.applyLanguage(Locale.TRADITIONAL_CHINESE);
        else if (languageChoice == 2)
            LanguageUtils.applyLanguage(Locale.ENGLISH);
        else if (languageChoice == 3)
            LanguageUtils.applyLanguage(Locale.KOREAN);
        else if (languageChoice == 4)
            LanguageUtils.applyLanguage(Locale.FRENCH);
        else
            LanguageUtils.applyLanguage(Locale.getDefault());

        // Saved before the whole app is relaunched, so the restarted screens can read the new
        // choice.
        preferences.edit().putInt("language_choice", languageChoice).apply();
        com.blankj.utilcode.util.AppUtils.relaunchApp();

        dialog.dismiss();
    }

    /**
     * The toolbar's back arrow goes through navigateBack to onBackPressed, which finishes the
     * activity.
     */
    public final void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::navigateBack);
        toolbar.setNavigationIcon(R.drawable.ic_navigate_black);
        listenDecorLayout();
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.settings_toolbar_color));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.setting));
    }

    private void navigateBack(View view) {
        // ToolBar 的返回按钮
        onBackPressed();
    }

    /**
     * The listener removes itself in its first callback, so colorStatusBar runs once; later layout
     * passes do not repaint the status bar.
     */
    public final void listenDecorLayout() {
        // 首次布局完成后设置状态栏背景，然后移除监听
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                colorStatusBar();
                getWindow().getDecorView().removeOnLayoutChangeListener(this);
            }
        });
    }

    public final void colorStatusBar() {
        // The view is looked up by its name in the android package. A window that draws no status
        // bar (no top inset, e.g. multi-window or a host without system bars) has no such view.
        int statusId = getResources().getIdentifier("statusBarBackground", "id", "android");
        View statusBarView = getWindow().findViewById(statusId);
        if (statusBarView != null)
            statusBarView.setBackgroundResource(R.drawable.status_color);
    }
}
