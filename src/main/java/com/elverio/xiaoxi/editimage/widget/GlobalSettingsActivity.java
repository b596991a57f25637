/*
 * Shows the global settings screen: onCreate sets up the toolbar, opens the private shared
 * preferences file and wires four preference rows to the language dialog, the about screen, the
 * update notes dialog and the color picker. The color picker stores the confirmed color under
 * "edit_page_color". The language dialog reads and writes "language_choice", applies the matching
 * locale and relaunches the app. Both dialogs use the preferences field, so it must be set in
 * onCreate before any row can be clicked. Toolbar setup registers a one-shot decor-view layout
 * listener that repaints the status bar, and each dialog's width is set from the screen width
 * after it is shown.
 */
package com.elverio.xiaoxi.editimage.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.ScreenUtils;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.dialog.ColorDialogBuilder;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.params.ButtonParams;
import com.yarolegovich.mp.MaterialPreferenceScreen;
import com.yarolegovich.mp.MaterialStandardPreference;

import java.util.Collections;
import java.util.Locale;

/**
 * 全局设置界面
 */
public class GlobalSettingsActivity extends AppCompatActivity
{
    public Toolbar toolbar;

    /**
     * Recreated from preferences on each confirm of the color dialog rather than kept open between
     * edits.
     */
    public SharedPreferences.Editor preferencesEditor;
    public SharedPreferences preferences;
    /**
     * Index of the language radio item, where -1 means nothing chosen or stored; the item callback
     * writes it and the OK callback reads it.
     */
    public int languageChoice = -1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_settings);
        initToolbar();

        // 用于存储语言选择和编辑页颜色的SharedPreferences
        preferences = getSharedPreferences("com.elverio.xiaoxi_preferences", Context.MODE_PRIVATE);


        // 获取MaterialPreferenceScreen和MaterialStandardPreference
        MaterialPreferenceScreen dialogPreferenceScreen = findViewById(R.id.icon_dialog_pref_screen);
        // The checkbox preference governs whether the list preference is shown.
        dialogPreferenceScreen.setVisibilityController(R.id.icon_dialog_pref_checkbox,
                Collections.singletonList(R.id.icon_dialog_pref_list), false);
        MaterialStandardPreference aboutPreference = findViewById(R.id.about_pref);
        MaterialStandardPreference updatePreference = findViewById(R.id.update_pref);
        MaterialStandardPreference colorPreference = findViewById(R.id.color_pref);
        MaterialStandardPreference languagePreference = findViewById(R.id.language_pref);



        languagePreference.addPreferenceClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showLanguageDialog(languagePreference);
            }
        });



        //进入关于界面
        aboutPreference.addPreferenceClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens AboutActivity on top; this screen stays on the back stack beneath it.
                Intent intent = new Intent(GlobalSettingsActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

        //显示更新弹窗
        updatePreference.addPreferenceClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showUpdateDialog();
            }
        });

        colorPreference.addPreferenceClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showColorPickerDialog();
            }
        });
    }

    /*
    其他函数
     */
    public static void applyStatusBarOnLayout(GlobalSettingsActivity activity)
    {
        activity.setStatusBarBackground();
    }

    private void onNavigationClick(View v)
    {
        onBackPressed();
    }

    /**
     * Same status bar repaint as in AboutActivity: the platform view id is looked up by name and
     * given the about drawable as its background.
     */
    public final void setStatusBarBackground()
    {
        // Get the status bar view by its resource ID
        int statusBarId = getResources().getIdentifier("statusBarBackground", "id", "android");
        View statusBarView = getWindow().findViewById(statusBarId);

        // Set the background resource of the status bar
        statusBarView.setBackgroundResource(R.drawable.background_about);
    }

    /**
     * Mutates the passed button parameters in place, giving them the dark mint text color.
     */
    private void styleButton(ButtonParams params)
    {
        params.textColor = ContextCompat.getColor(this,
                R.color.colorDarkMint);
    }
    /*
    颜色选择函数
     */
    public final void showColorPickerDialog()
    {
        ColorDialogBuilder builder = ColorDialogBuilder.create(this);
        builder.setTitle(getString(R.string.pickup_background_color));
        builder.setCancelable(true);
        builder.setShowAlpha(true);
        builder.setShowSelectedColor(true);
        //设置背景色
        builder.setBackgroundColor(getResources().getColor(R.color.lightBackground,
                null));
        builder.setWheelSize(5);
        //设置色轮渐变间隔颜色
        builder.setColors(new int[]{
                Color.GREEN,
                Color.RED,
                Color.BLUE,
                Color.YELLOW,
                Color.BLACK
        });
        //设置默认选中
        builder.setSelectedColor(Color.parseColor("#33C710"));
        //设置色轮样式
        builder.setWheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        //设置空白内边距
        builder.setPadding(12);

        //设置色轮颜色更改监听
        builder.setColorChangedListener(new OnColorChangedListener()
        {
            @Override
            public void onColorChanged(int selectedColor)
            {

            }
        });
        //设置确认按钮
        builder.setPositiveButton(getString(R.string.ok), new ColorPickerClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog,
                           int selectedColor,
                           Integer[] allColors)
            {
                // Overwrites any earlier value under the same key; apply() writes to disk
                // asynchronously without blocking the UI thread.
                preferencesEditor = preferences.edit();
                preferencesEditor.putInt("edit_page_color",selectedColor);
                preferencesEditor.apply();
            }
        });
        //设置取消按钮
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog,
                                 int which)
            {
            }
        });
        // The dialog is built and shown before its window is adjusted, so the background and width
        // changes are applied to a window that is already set up.
        Dialog mAlertDialog = builder.build();
        mAlertDialog.show();
        // Set the background of the dialog window
        mAlertDialog.getWindow()
                .setBackgroundDrawable(ContextCompat.getDrawable(this,
                        R.drawable.blue_green_round_corner));

        WindowManager.LayoutParams lp = mAlertDialog.getWindow()
                .getAttributes();
        // Upper bound in pixels for the color dialog width.
        int maxWidth = 900; // Set the maximum width in pixels

        // The width is 90% of the screen width, capped at 900 px. For example, 1080 gives 972, so 900 is
        // used, while 800 gives 720.
        if ((int) (ScreenUtils.getScreenWidth() * 0.9) > maxWidth)
        {
            lp.width = maxWidth;
        }
        else
        {
            lp.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        }
        mAlertDialog.getWindow()
                .setAttributes(lp);
    }

    public final void initToolbar()
    {
        toolbar = findViewById(R.id.toolbar);
        // Both the navigation arrow and the system back key end up in onBackPressed, which
        // finishes this activity.
        toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        // Registered before the first layout, so the status bar is repainted once the window has
        // been laid out.
        addStatusBarLayoutListener();
        toolbar.setBackgroundColor(ContextCompat.getColor(this,
                R.color.transparent));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        // setSupportActionBar was just called with a non-null toolbar, so the action bar is
        // dereferenced without a check.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.global_settings));
    }

    @Override
    public void onBackPressed()
    {
        // Calls finish() directly instead of the default back handling, so leaving always closes
        // this activity.
        finish();
    }

    public final void addStatusBarLayoutListener()
    {
        // 为 DecorView 注册 OnLayoutChangeListener
        getWindow().getDecorView()
                .addOnLayoutChangeListener(new View.OnLayoutChangeListener()
                {
                    @Override
                    public void onLayoutChange(View v,
                                               int left,
                                               int top,
                                               int right,
                                               int bottom,
                                               int oldLeft,
                                               int oldTop,
                                               int oldRight,
                                               int oldBottom)
                    {
                        // 当 DecorView 布局完成后，调用应用状态栏更改的方法
                        applyStatusBarOnLayout(GlobalSettingsActivity.this);

                        // 移除监听器，避免多次调用
                        getWindow().getDecorView()
                                .removeOnLayoutChangeListener(this);
                    }
                });
    }

    public final void showUpdateDialog()
    {
        // Each config lambda below edits the builder's parameter object for one part of the
        // dialog: title, body, subtitle or button.
        CircleDialog.Builder builder = new CircleDialog.Builder();
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(false);
        builder.setTitle(getString(R.string.update_title));
        builder.configTitle(params ->
        {
            params.textColor = Color.BLACK;
            params.gravity = Gravity.CENTER;
            params.textSize = 18;
            // Four padding values for the title, passed as an int array.
            params.padding = new int[]{10, 25, 10, 10};
        });


        builder.configDialog(params ->
        {
            params.radius = 10;
            // Below 1200 the value is 80% of the screen width, so 1000 gives 800.0. At 1200 or more it is
            // fixed at 1100, so it never goes above 1100.
            if (ScreenUtils.getScreenWidth() < 1200)
            {
                params.width = (float) (ScreenUtils.getScreenWidth() * 0.8);
            }
            else
            {
                params.width = 1100;
            }
        });
        builder.setSubTitle("2022-04-14");
        // Draws a divider line below the subtitle, separating it from the body text.
        builder.configSubTitle(params -> params.isShowBottomDivider = true);
        builder.setText("● 当选择鱼眼、旋涡、缩放模糊或者晕影滤镜的时候，点击图片可以调整滤镜的中心位置；\n\n" +
                "● 球形折射和水晶球滤镜的默认图片输出格式为PNG；\n\n" +
                "● 在涂鸦界面，当您选中五角星、四叶草等图案时，点击图片可以将该图案快速添加至图片，另外您还可以自由更改偏爱的图案颜色。");
        builder.configText(params ->
        {
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.textColor = Color.BLACK;
            params.textSize = 16;
            params.padding = new int[]{20, 15, 20, 15};
        });

        // No click listener is given; the only styling is the button color applied on the next
        // line.
        builder.setPositive(getString(R.string.got_it),
                null);
        builder.configPositive(params -> styleButton(params));

        // The dialog is shown through the support fragment manager.
        builder.show(getSupportFragmentManager());
    }

    /*
    语言选择函数
     */
    public final void showLanguageDialog(MaterialStandardPreference languagePreference)
    {
        // 创建一个包含语言选项的字符串数组
        String[] languages = {getString(R.string.chinese), getString(R.string.english)};

        // 读取存储的语言选择
        languageChoice = preferences.getInt("language_choice", -1);

        // 创建一个 AlertDialog.Builder 对象
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // 设置对话框的单选按钮列表
        builder.setSingleChoiceItems(languages, languageChoice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 获取用户选择的语言
                switch (which) {
                    case 0: // 中文
                        languageChoice = 0;
                        break;
                    case 1: // 英文
                        languageChoice = 1;
                        break;
                }
            }
        });

        // 设置对话框的“确定”按钮
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 根据用户的选择设置应用的语言

                if(languageChoice == 0)
                {
                    LanguageUtils.applyLanguage(Locale.CHINESE);
                }
                else if(languageChoice == 1)
                {
                    LanguageUtils.applyLanguage(Locale.US);
                }
                else
                {
                    LanguageUtils.applyLanguage(Locale.getDefault());
                }
                // 保存用户的语言选择
                preferences.edit().putInt("language_choice", languageChoice).apply();
                // 刷新应用以显示新的语言
                com.blankj.utilcode.util.AppUtils.relaunchApp();
                // 关闭对话框
                dialog.dismiss();
            }
        });

        // 显示对话框
        Dialog languageDialog = builder.create();
        languageDialog.show();


        // Width is set only after show(), once the dialog has its window, using the same capped
        // approach as the color dialog but at 80% of the screen width.
        WindowManager.LayoutParams lp = languageDialog.getWindow().getAttributes();
        int maxWidth = 900; // Set the maximum width in pixels

        // The width is 80% of the screen width, capped at 900 px. For example, 1440 gives 1152, so 900 is
        // used, while 1000 gives 800.
        if ((int) (ScreenUtils.getScreenWidth() * 0.8) > maxWidth) {
            lp.width = maxWidth;
        } else {
            lp.width = (int) (ScreenUtils.getScreenWidth() * 0.8);
        }
        languageDialog.getWindow().setAttributes(lp);
    }
}
