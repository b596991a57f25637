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
import com.blankj.utilcode.util.x_2;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.InputParams;

import statusbar.StatusBarUtils;

import z.h_2;

/**
 * Error screen. Its main button restarts or reports depending on config, and error details sit
 * behind a one-time unlock code.
 */
public class ErrorOccurActivity extends AppCompatActivity {

    public SharedPreferences preferences;
    public u6.b_2 dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_occur);
        // The same preferences file is opened in MessageManagementActivity, so the name must stay
        // identical in both.
        preferences = getSharedPreferences("com.elverio.xiaoxi_preferences", Context.MODE_PRIVATE);
        setStatusBarStyle();
        setupToolbar();

        Button restartButton = findViewById(R.id.restart_activity);

        final g1.a_2 config = f1.a_2.v(getIntent());

        // Everything below dereferences config, so without a config the screen closes before any
        // button is wired.
        if (config == null) {
            finish();
            return;
        }

        // Both checks must hold for the restart path. Otherwise the button keeps its layout text
        // and reports instead.
        if (config.N() && config.J() != null) {
            restartButton.setText(R.string.restart_app);
            restartButton.setOnClickListener(v -> restartApp(config, v));
        } else {
            restartButton.setOnClickListener(v -> reportError(config, v));

        }

        Button detailsButton = findViewById(R.id.error_detail);
        if(config.M()){
            detailsButton.setOnClickListener(v -> onErrorDetailClick(v));
        }else{
            detailsButton.setVisibility(View.GONE);
        }

        Integer imageId = config.G();
        ImageView imageView = findViewById(R.id.error_activity_image);
        if (imageId != null) {
            Drawable errorImageDrawable = h_2.f(getResources(), imageId, getTheme());
            imageView.setImageDrawable(errorImageDrawable);
        }
    }

    private void restartApp(g1.a_2 config, View v) {
        f1.a_2.J(ErrorOccurActivity.this, config);
    }

    private void reportError(g1.a_2 config, View v) {
        f1.a_2.q(ErrorOccurActivity.this, config);
    }

    private void onErrorDetailClick(View v) {
        // The key defaults to 0 when absent, so the first tap always asks for the code. Once
        // checkUnlockCode stores 1, later taps open the details directly.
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
        final String errorDetails = f1.a_2.s(this, getIntent());

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText(getString(R.string.copy_error_details), errorDetails);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(ErrorOccurActivity.this, R.string.error_details_copied, Toast.LENGTH_SHORT).show();
        }
    }

    public final void showUnlockDialog(){
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int height;
        // The threshold is 1400 px of screen height. The chosen value is passed to s() and also
        // doubled in applyDialogStyle, for example 120 becomes 240.
        if (screenHeight < 1400)
            height = 70;
        else height = 120;

        dialog = new u6.c_2.b_2()
                .q(true)
                .p(true)
                .a(params -> applyDialogStyle(height, params))
                .t("请输入识别码").s(height)
                .r(true)
                .b(params -> applyInputStyle(params))
                .v(getResources().getString(R.string.cancel), null)
                .x(getResources().getString(R.string.confirm), (text, input) -> checkUnlockCode(text, input))
                .D(getSupportFragmentManager());
    }
    public final void showErrorDialog(){
        TextView textView = new AlertDialog.Builder(this)
                .t(R.string.error_details)
                .h(f1.a_2.s(this,getIntent()))
                .p(R.string.close, null)
                .l(R.string.copy_error_details, (d, w) -> onCopyClick(d, w))
                .x()
                .findViewById(android.R.id.message);
        // The message view is looked up by id and may be absent, so the text size is only set when
        // it is found.
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(cat.ereza.customactivityoncrash.R.dimen.customactivityoncrash_error_activity_error_details_text_size));
        }
    }

    /**
     * Empty or non-matching input shows a toast and returns false. Only an exact match returns
     * true.
     */
    private boolean checkUnlockCode(String text, EditText input){
        if (TextUtils.isEmpty(text)) {
            ToastUtils.s("你还未输入内容.");
            return false;
        } else {
            String code = text;
            if (code.equals("159aa8")) {
                showErrorDialog();
                // The flag is stored only after a correct code, so every later details tap skips
                // the unlock dialog.
                preferences.edit().putInt("errorPopupTime", 1).apply();
                dialog.a();
                return true;
            } else {
               ToastUtils.s("识别码错误!");
                return false;
            }
        }
    }

    public static void applyInputStyle(InputParams params) {
        params.o = new int[]{10, 10, 10, 20};
        params.e = R.drawable.input_text_bg;
        params.j = 20;
    }

    private void applyDialogStyle(int height, DialogParams params) {
        params.k = getResources().getColor(R.color.white, null);
        params.p = height * 2;
        // The factor is 0.8 below 1400 and 0.5 otherwise. For example, 1080 gives 864 and 1440
        // gives 720.
        if (x_2.d() < 1400)
            params.e = x_2.d() * 0.8f;
        else
            params.e = x_2.d() * 0.5f;
    }

    public final void setStatusBarStyle(){
        //Change StatusBar Color
        StatusBarUtils.setColor(this, Color.parseColor("#89f7fe"), true);
    }

    public final void setupToolbar(){
        setStatusBarStyle();
        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setTitle("");

        setSupportActionBar(toolbar);
    }
}
