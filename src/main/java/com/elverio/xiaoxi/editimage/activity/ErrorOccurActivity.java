/*
 * Shows a crash screen driven by the CustomActivityOnCrash config carried in the launching intent,
 * offering restart or close plus an optional error-details button. The details are gated by the
 * "errorPopupTime" preference: while it is below 1, a tap opens a CircleDialog asking for a code,
 * and a matching entry shows the details and stores 1 so later taps open the details dialog
 * directly. The details dialog can copy the full error report to the clipboard. The preferences
 * field is opened in onCreate and the dialog field is set by showUnlockDialog; checkUnlockCode
 * needs both.
 */
package com.elverio.xiaoxi.editimage.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.elverio.xiaoxi.R;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.mylhyl.circledialog.BaseCircleDialog;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.InputParams;

import statusbar.StatusBarUtils;

import androidx.core.content.res.ResourcesCompat;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

public class ErrorOccurActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before any listener is attached, so click handlers can read it without
     * a null check.
     */
    public SharedPreferences preferences;
    /**
     * Null until showUnlockDialog first runs; checkUnlockCode dismisses the unlock dialog through
     * it.
     */
    public BaseCircleDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_occur);
        preferences = getSharedPreferences("com.elverio.xiaoxi_preferences", Context.MODE_PRIVATE);
        setStatusBarStyle();
        // setupToolbar calls setStatusBarStyle again, so the status bar color is applied twice
        // with the same values.
        setupToolbar();

        Button restartButton = findViewById(R.id.restart_activity);

        // The config is read from the intent that started this activity.
        final CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(getIntent());

        // With no config the screen has nothing to show, so it closes before any button is wired.
        if (config == null) {
            finish();
            return;
        }

        // Both conditions must hold; if either fails, the button keeps its layout text and closes
        // the application instead.
        if (config.isShowRestartButton() && config.getRestartActivityClass() != null) {
            restartButton.setText(R.string.restart_app);
            restartButton.setOnClickListener(v -> restartApp(config, v));
        } else {
            restartButton.setOnClickListener(v -> reportError(config, v));

        }

        Button detailsButton = findViewById(R.id.error_detail);
        // When details are disabled the button is removed from layout (GONE), not just hidden.
        if(config.isShowErrorDetails()){
            detailsButton.setOnClickListener(v -> onErrorDetailClick(v));
        }else{
            detailsButton.setVisibility(View.GONE);
        }

        // A null drawable id leaves whatever image the layout already sets.
        Integer imageId = config.getErrorDrawable();
        ImageView imageView = findViewById(R.id.error_activity_image);
        if (imageId != null) {
            Drawable errorImageDrawable = ResourcesCompat.getDrawable(getResources(), imageId, getTheme());
            imageView.setImageDrawable(errorImageDrawable);
        }
    }

    private void restartApp(CaocConfig config, View v) {
        CustomActivityOnCrash.restartApplication(ErrorOccurActivity.this, config);
    }

    private void reportError(CaocConfig config, View v) {
        CustomActivityOnCrash.closeApplication(ErrorOccurActivity.this, config);
    }

    private void onErrorDetailClick(View v) {
        // The default of 0 means never unlocked, so a missing key is treated the same as 0; any
        // value of 1 or more skips the code prompt.
        int days = preferences.getInt("errorPopupTime", 0);
        if(days < 1){
            showUnlockDialog();
        }else{
            showErrorDialog();
        }

    }

    private void onCopyClick(DialogInterface dialog, int which) {
        copyErrorDetails();
    }

    public final void copyErrorDetails() {
        // The report text comes from the extras of the crash intent, so this only yields details
        // when the activity was started by the crash library.
        final String errorDetails = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent());

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // If the clipboard service is unavailable, nothing is copied and no toast appears.
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText(getString(R.string.copy_error_details), errorDetails);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(ErrorOccurActivity.this, R.string.error_details_copied, Toast.LENGTH_SHORT).show();
        }
    }

    public final void showUnlockDialog(){
        // Height is read from display metrics here, while applyDialogStyle sizes the width from
        // ScreenUtils.
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int height;
        // The threshold is 1400 px of screen height. The chosen value is passed to setInputHeight and also
        // doubled in applyDialogStyle, for example 120 becomes 240.
        if (screenHeight < 1400)
            height = 70;
        else height = 120;

        // Assigned to the field only after show returns; checkUnlockCode relies on that field to
        // dismiss this dialog.
        dialog = new CircleDialog.Builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .configDialog(params -> applyDialogStyle(height, params))
                .setInputHint("请输入识别码").setInputHeight(height)
                .autoInputShowKeyboard(true)
                .configInput(params -> applyInputStyle(params))
                .setNegative(getResources().getString(R.string.cancel), null)
                .setPositiveInput(getResources().getString(R.string.confirm), (text, input) -> checkUnlockCode(text, input))
                .show(getSupportFragmentManager());
    }
    public final void showErrorDialog(){
        // The message view can only be looked up on the shown dialog, so show() runs before
        // findViewById in the same chain.
        TextView textView = new AlertDialog.Builder(this)
                .setTitle(R.string.error_details)
                .setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(this,getIntent()))
                .setPositiveButton(R.string.close, null)
                .setNeutralButton(R.string.copy_error_details, (d, w) -> onCopyClick(d, w))
                .show()
                .findViewById(android.R.id.message);
        // If the message view is not found, the dialog keeps its default text size.
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(cat.ereza.customactivityoncrash.R.dimen.customactivityoncrash_error_activity_error_details_text_size));
        }
    }

    /**
     * Empty input and a wrong code each toast and return false; a match opens the details dialog,
     * stores 1 under "errorPopupTime", then dismisses the unlock dialog and returns true.
     */
    private boolean checkUnlockCode(String text, EditText input){
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShort("你还未输入内容.");
            return false;
        } else {
            String code = text;
            if (code.equals("159aa8")) {
                showErrorDialog();
                preferences.edit().putInt("errorPopupTime", 1).apply();
                dialog.dialogDismiss();
                return true;
            } else {
               ToastUtils.showShort("识别码错误!");
                return false;
            }
        }
    }

    public static void applyInputStyle(InputParams params) {
        // The four margin values are passed to CircleDialog in the order it defines for
        // InputParams.margins.
        params.margins = new int[]{10, 10, 10, 20};
        params.inputBackgroundResourceId = R.drawable.input_text_bg;
        params.textSize = 20;
    }

    private void applyDialogStyle(int height, DialogParams params) {
        params.backgroundColor = getResources().getColor(R.color.white, null);
        // For example, an input height of 70 gives a maximum dialog height of 140.
        params.maxHeight = height * 2;
        // The 1400 px cutoff is compared with screen width here; for example, 1080 wide gives 864
        // (0.8), and 1440 wide gives 720 (0.5).
        if (ScreenUtils.getScreenWidth() < 1400)
            params.width = ScreenUtils.getScreenWidth() * 0.8f;
        else
            params.width = ScreenUtils.getScreenWidth() * 0.5f;
    }

    public final void setStatusBarStyle(){
        //Change StatusBar Color
        StatusBarUtils.setColor(this, Color.parseColor("#89f7fe"), true);
    }

    /**
     * The toolbar is made transparent with an empty title before becoming the support action bar,
     * so no title text shows over the crash screen.
     */
    public final void setupToolbar(){
        setStatusBarStyle();
        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setTitle("");

        setSupportActionBar(toolbar);
    }
}
