/*
 * Robolectric tests of the launcher splash screen on a 360x640dp screen. Each test starts
 * SplashActivity from a MAIN/LAUNCHER intent, then checks the preferences file, the latest dialog
 * shown and the next activity the splash started. A returning user, with isFirstUse stored as
 * false, gets no dialog and is sent on to XiaoxiActivity after a delay. On a first run a consent
 * dialog appears. Its agree button records consent and moves on straight away, its disagree button
 * changes nothing, and its message holds clickable words that open the agreement and privacy
 * pages.
 */
package com.elverio.xiaoxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.elverio.xiaoxi.editimage.activity.UserAgreementActivity;
import com.elverio.xiaoxi.editimage.activity.XiaoxiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import android.os.Looper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SplashActivityTest {

    /**
     * The preferences file the splash reads and writes. Tests write to it before launch(), so the
     * activity sees the value when it is created.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.elverio.xiaoxi_preferences", Context.MODE_PRIVATE);
    }

    /**
     * setup() runs create, start, resume and make-visible, so a dialog shown in those callbacks is
     * already showing when this returns.
     */
    private static SplashActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /**
     * Takes the next started intent off the shadow's queue, so each intent is returned once. Null
     * means nothing more was started.
     */
    private static String startedClass(SplashActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void returningUserReachesMainScreenAfterOneSecond() {
        // commit() writes at once, so the value is stored before launch() creates the activity.
        prefs().edit().putBoolean("isFirstUse", false).commit();
        SplashActivity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        // The main looper clock moves 900 ms and then 100 ms more. Nothing has started at 900 ms
        // and XiaoxiActivity has started by 1000 ms, so the forward fires between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(startedClass(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(XiaoxiActivity.class.getName(), startedClass(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunAgreeRecordsConsentAndOpensMainScreen() {
        // No preference is written first, so isFirstUse is absent and the activity takes the
        // first-run path with its dialog.
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        // Besides clearing isFirstUse, agreeing stores isUpdateVersion as true.
        assertFalse(prefs().getBoolean("isFirstUse", true));
        assertTrue(prefs().getBoolean("isUpdateVersion", false));
        assertEquals(XiaoxiActivity.class.getName(), startedClass(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunDisagreeKeepsTheDialogAndStoresNothing() {
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_no).performClick();
        assertTrue(dialog.isShowing());
        // contains() is used rather than getBoolean(), so the key must be missing altogether, not
        // just hold its default.
        assertFalse(prefs().contains("isFirstUse"));
        assertNull(startedClass(splash));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void agreementAndPrivacyWordsOpenTheirPages() {
        SplashActivity splash = launch();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two clickable words; the first one covers the agreement string.
        assertEquals(2, spans.length);
        assertEquals(splash.getString(R.string.xiaoxi_agreement),
                text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        spans[0].onClick(message);
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/web/useragreement_en.html", page.getStringExtra("load_web_url"));

        // A second tap within ClickUtils' interval is ignored, so the clock moves on first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        prefs().edit().putInt("language_choice", 0).commit();
        // buildAgreementText is called directly with the privacy word. The fresh text's first span
        // is then the privacy link, whatever the span order in the dialog.
        Spanned privacy = splash.buildAgreementText(splash.getString(R.string.xiaoxi_privacy));
        ClickableSpan[] privacySpans = privacy.getSpans(0, privacy.length(), ClickableSpan.class);
        privacySpans[0].onClick(message);
        page = shadowOf(splash).getNextStartedActivity();
        assertNotNull(page);
        assertEquals("file:///android_asset/web/privacyPolicy.html", page.getStringExtra("load_web_url"));
    }
}
