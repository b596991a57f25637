/*
 * Decides at launch whether to show the first-use consent dialog or to go on to the main screen.
 * onCreate reads two first-use flags from two preference files. Only when both still hold true
 * does showWelcomeDialog run; otherwise a delayed handler message opens the main screen after one
 * second. buildAgreementText builds the dialog text: it picks Chinese or English asset pages,
 * stores their URLs in fields, and turns each mention of the agreement and privacy titles into a
 * link that opens them.
 */
package com.elverio.xiaoxi;

import app.editor.widgets.ToggleClickSpan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.elverio.xiaoxi.editimage.activity.UserAgreementActivity;
import com.elverio.xiaoxi.editimage.activity.XiaoxiActivity;
import com.elverio.xiaoxi.editimage.widget.XiaoBeautify;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.umeng.commonsdk.UMConfigure;

import dialog.ConfirmDialog;
import statusbar.StatusBarUtils;
import androidx.core.content.ContextCompat;

public class SplashActivity extends AppCompatActivity {

    /**
     * Copy of the "isFirstUse" key in prefs as read in onCreate; the agree handler writes the
     * preference, not this field.
     */
    public boolean isFirstUse;
    /**
     * Same key in the separate "isFirstUse" preference file, which the agree handler does not
     * write, so only the prefs flag turns the dialog off.
     */
    public boolean isFirstUseLegacy;
    public SharedPreferences prefs;
    public ImageView logoImage;
    /**
     * Both URLs are null until buildAgreementText sets them; the span clicks read them back
     * through the static getters.
     */
    public String userAgreementUrl;
    public String privacyPolicyUrl;

    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 is the only value handled: it opens the main screen with isFirstEnter
                // false and closes the splash; other values are ignored.
                case 1:
                    Intent intent = new Intent(SplashActivity.this, XiaoxiActivity.class);
                    intent.putExtra("isFirstEnter", false);
                    startActivity(intent);
                    finish();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtils.setColor(this, Color.WHITE, true);
        // When the activity is not the task root and was started by the launcher's main intent, it
        // finishes at once, leaving the activities already in the task on screen.
        if (!isTaskRoot()) { //非根Activity
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        } else {
            setContentView(R.layout.activity_splash);
            logoImage = findViewById(R.id.slash_image);
            // The logo is capped at 40% of ScreenUtils.getScreenWidth(), e.g. 1080 gives 432.
            logoImage.setMaxWidth((int) (ScreenUtils.getScreenWidth() * 0.4));
            Glide.with(this)
                    .load(R.drawable.ic_xiaoxi_log)
                    .into(logoImage);
            // prefs is kept in a field because buildAgreementText and the agree handler read and
            // write it later.
            prefs = getSharedPreferences("com.elverio.xiaoxi_preferences", MODE_PRIVATE);
            SharedPreferences firstUse = getSharedPreferences("isFirstUse", Context.MODE_PRIVATE);
            isFirstUse = prefs.getBoolean("isFirstUse", true);
            isFirstUseLegacy = firstUse.getBoolean("isFirstUse", true);
            // Both flags default to true, so a fresh install shows the dialog; a false value in
            // either file skips it.
            if (isFirstUse&&isFirstUseLegacy) {
                //第一次进入软件需要弹出委托协议
                showWelcomeDialog();
            } else {
                // Sends message 1 after 1000 ms, which the handler above turns into the
                // main-screen launch.
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Leaving during the delay (Back) drops the pending message, so the main screen does not open
     * after the user left.
     */
    @Override
    public void onDestroy() {
        handler.removeMessages(1);
        super.onDestroy();
    }

    public final SpannableString buildAgreementText(String message) {
        String userAgreementTitle;
        String privacyPolicyTitle;
        final String useAgreement = getString(R.string.xiaoxi_agreement);
        final String privacyPolicy = getString(R.string.xiaoxi_privacy);
        userAgreementTitle = getString(R.string.xiaoxi_user_agreement);
        privacyPolicyTitle = getString(R.string.xiaoxi_privacy_policy);
        SpannableString spannableString = new SpannableString(message);
        boolean zh = LanguageUtils.getSystemLanguage().getLanguage().equals("zh");
        // Traced cases: system "zh" with language_choice unset (-1) or 0 gives the Chinese pages,
        // and system "en" with choice 0 also gives Chinese. "zh" with choice 2, or "en" with
        // choice -1, gives the English pages.
        if ((zh && prefs.getInt("language_choice", -1) < 1) || prefs.getInt("language_choice", -1) == 0) {
            //去掉默认值china显示繁体
            privacyPolicyUrl = "file:///android_asset/web/privacyPolicy.html";
            userAgreementUrl = "file:///android_asset/web/useragreement.html";
        } else {
            //外国的显示英文
            privacyPolicyUrl = "file:///android_asset/web/privacyPolicy_en.html";
            userAgreementUrl = "file:///android_asset/web/useragreement_en.html";

        }
        // index carries over between the two loops; each search starts where the previous match
        // ended, so matches never overlap.
        int index = 0;
        int found;
        do {
            // Every occurrence of the agreement title gets its own span; the loop ends when
            // indexOf returns -1.
            found = message.indexOf(useAgreement, index);
            if (found > -1) {
                index = found + useAgreement.length();
                // The span covers found up to index with the end excluded, e.g. a title of length
                // 4 found at 10 spans characters 10 to 13.
                spannableString.setSpan(new ToggleClickSpan(ContextCompat.getColor(this, R.color.navigation_title),
                                ContextCompat.getColor(this, R.color.navigation_title),
                                ContextCompat.getColor(this, R.color.white),
                                ContextCompat.getColor(this, R.color.white)) {
                    @Override
                    public void onSpanClick(View widget) {
                        Intent intent = new Intent(XiaoBeautify.getAppContext(), UserAgreementActivity.class);
                        // The URL is read from the field at click time, not captured when the span
                        // is created.
                        intent.putExtra("load_web_url",getUserAgreementUrl(SplashActivity.this));
                        intent.putExtra("web_view_title", userAgreementTitle);
                        SplashActivity.this.startActivity(intent);
                    }
                }, found, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        } while (found > -1);
        // the privacy policy search goes on from the end of the last agreement match
        do {
            found = message.indexOf(privacyPolicy, index);
            if (found > -1) {
                index = found + privacyPolicy.length();
                spannableString.setSpan(new ToggleClickSpan(ContextCompat.getColor(this, R.color.navigation_title),
                                ContextCompat.getColor(this, R.color.navigation_title),
                                ContextCompat.getColor(this, R.color.white),
                                ContextCompat.getColor(this, R.color.white)) {
                    @Override
                    public void onSpanClick(View widget) {
                        Intent intent = new Intent(XiaoBeautify.getAppContext(), UserAgreementActivity.class);
                        intent.putExtra("load_web_url",getPrivacyPolicyUrl(SplashActivity.this));
                        intent.putExtra("web_view_title", privacyPolicyTitle);
                        SplashActivity.this.startActivity(intent);
                    }


                }, found, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } while (found > -1);
        return spannableString;
    }

    /**
     * message and toastStr hold the same text except that message begins with the welcome line;
     * message is made clickable, and toastStr is shown as plain text when the user declines.
     */
    public final void showWelcomeDialog() {
        String message = getString(R.string.welcome_to_use) + getString(R.string.use_hint) + getString(R.string.xiaoxi_agreement) + getString(R.string.and) + getString(R.string.xiaoxi_privacy) + getString(R.string.read_hint);
        final String toastStr = getString(R.string.use_hint) + getString(R.string.xiaoxi_agreement) + getString(R.string.and) + getString(R.string.xiaoxi_privacy) + getString(R.string.read_hint);
        SpannableString messageString = buildAgreementText(message);
        new ConfirmDialog(this,
                messageString,
                null,
                getString(R.string.xiaoxi_kind_reminder)
        ).setButtonTexts(getString(R.string.agree),
                getString(R.string.disagree))
                .setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Agreeing records consent and isUpdateVersion, and stores AppUtils.getAppVersionCode() as
                        // currentAppVersion. Only then does it initialise analytics and open the
                        // main screen.
                        if (v.getId() == R.id.tv_dialog_ok) {
                            // apply() writes to disk in the background, but the new values are
                            // visible in prefs at once, before the next activity starts.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("isFirstUse", false);
                            editor.putBoolean("isUpdateVersion", true);
                            editor.putInt("currentAppVersion", AppUtils.getAppVersionCode());
                            editor.apply();
                            UMConfigure.init(
                                    getApplicationContext(),
                                    "YOUR_UMENG_APP_KEY",
                                    "Umeng",
                                    UMConfigure.DEVICE_TYPE_PHONE,
                                    ""
                            );
                            Intent i = new Intent(SplashActivity.this, XiaoxiActivity.class);
                            SplashActivity.this.startActivity(i);
                            SplashActivity.this.finish();
                        }
                        // Declining writes nothing and starts nothing; it only shows toastStr.
                        if (v.getId() == R.id.tv_dialog_no) {
                            ToastUtils.showShort(toastStr);
                        }
                    }
                }).show();
    }

    /**
     * Static accessors for the click handlers; each returns whatever the field holds at the moment
     * of the call.
     */
    public static String getUserAgreementUrl(SplashActivity splashActivity) {
        return splashActivity.userAgreementUrl;
    }

    public static String getPrivacyPolicyUrl(SplashActivity splashActivity) {
        return splashActivity.privacyPolicyUrl;
    }

    /**
     * prefs is null if onCreate took the non-root branch, because it is assigned only on the
     * task-root path.
     */
    public static SharedPreferences getPrefs(SplashActivity splashActivity) {
        return splashActivity.prefs;
    }
}
