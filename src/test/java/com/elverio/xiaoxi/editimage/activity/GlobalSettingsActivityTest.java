/*
 * Opens the settings screen fresh before every test, taps its rows, and checks which screen each
 * row starts, which dialog appears and what lands in the app's default preference file. tap clicks
 * and then drains the main looper so posted work runs. started pops the next started intent, or
 * null. grantMedia grants the media permissions the cover picker needs. The cover tests call the
 * picker's stored result listener directly and then settle repeatedly, because copying the picked
 * file completes over several rounds. The quota test steers the daily limit through the
 * comb_yesterday and max_modify_times keys.
 */
package com.elverio.xiaoxi.editimage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.Screens;
import com.elverio.xiaoxi.SplashActivity;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * A fixed 360x640dp screen for every test here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GlobalSettingsActivityTest {

    private GlobalSettingsActivity settings;

    @Before
    public void start() throws Exception {
        XiaoxiActivityTest.pickerReady();
        // Opened by the main screen's Settings tab with a plain intent.
        settings = Robolectric.buildActivity(GlobalSettingsActivity.class).setup().get();
    }

    /**
     * The file name follows the platform default preferences naming, package name plus
     * "_preferences", so these are the values the screen reads and writes through default
     * preferences.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.elverio.xiaoxi_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Idle the main looper after the click so dialogs and activity starts posted by the handler
     * happen before any assertion.
     */
    private void tap(int row) {
        settings.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call consumes one started intent, so consecutive calls see consecutive starts; null
     * means nothing was started.
     */
    private String started() {
        Intent next = shadowOf(settings).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Both permissions are granted up front so the cover row opens the picker instead of asking
     * for permission.
     */
    private void grantMedia() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_MEDIA_IMAGES);
    }

    /**
     * Each started() call consumes the intent from the tap before it, so every assertion checks
     * only its own row.
     */
    @Test
    public void rowsOpenTheirScreens() {
        tap(R.id.about_xiaoxi);
        assertEquals(AboutActivity.class.getName(), started());
        tap(R.id.three_dimensional);
        assertEquals(Gallery3DActivity.class.getName(), started());
        tap(R.id.feedback);
        assertEquals(FeedbackActivity.class.getName(), started());
        tap(R.id.markdown_editor);
        assertEquals(MarkdownEditorActivity.class.getName(), started());
    }

    /**
     * Native graphics mode makes the views draw real pixels for the saved screens.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void guideRowShowsTheGuide() {
        Screens.settle();
        Screens.save(settings, "mainscreens-settings");
        tap(R.id.operation_guide);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertTrue(XiaoxiActivityTest.shows(guide.getWindow().getDecorView(), settings.getString(R.string.user_guide)));
        // The guide text is checked against the English resources used by the default test locale.
        assertTrue(settings.guideText.startsWith("● When selecting the fisheye"));
        Screens.save(settings, guide, "mainscreens-settings-guide");
    }

    @Test
    public void coverRowCopiesPickedImagesAndBroadcasts() throws Exception {
        grantMedia();
        tap(R.id.cover_image);
        assertEquals(PictureSelectorSupporterActivity.class.getName(), started());
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        // The cover picker allows up to nine images.
        assertEquals(9, config.maxSelectNum);

        // The content does not need to be a real image; the copy is checked later by its length of
        // 3 bytes.
        File picked = new File(settings.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{1, 2, 3});
        }
        LocalMedia media = XiaoxiActivityTest.media("file://" + picked.getPath());
        media.setNum(1);
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        // Calls the listener the picker would call on confirm, without running the picker's own
        // screens.
        config.onResultCallListener.onResult(result);
        // At most 50 settle rounds, stopping as soon as the screen finishes, so a hang ends in the
        // assertion below rather than a loop.
        for (int i = 0; i < 50 && !settings.isFinishing(); i++) {
            Screens.settle();
        }

        assertTrue(settings.isFinishing());
        // After one pick, the day's change count, the selected count and the first cover path are
        // all set, and the copy keeps the source length of 3 in a morning_glory folder.
        assertEquals(1, prefs().getInt("max_modify_times", 0));
        assertEquals(1, prefs().getInt("selected_image_number", 0));
        File cover = new File(prefs().getString("main_cover_image1", null));
        assertEquals("morning_glory", cover.getParentFile().getName());
        assertEquals(3, cover.length());
        // The first broadcast sent tells other screens that the cover changed.
        Intent broadcast = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("changeCoverImage", broadcast.getAction());
    }

    @Test
    public void aPickedFileGoneFromDiskClosesTheProgressAndChangesNothing() throws Exception {
        grantMedia();
        tap(R.id.cover_image);
        started();
        LocalMedia media = XiaoxiActivityTest.media("file://" + new File(settings.getCacheDir(), "gone.jpg").getPath());
        media.setNum(1);
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
        Screens.settle();
        // Up to five more rounds while the progress fragment is still attached.
        for (int i = 0; i < 5 && settings.getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment") != null; i++) {
            Screens.settle();
        }

        assertNull(settings.getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment"));
        assertFalse(settings.isFinishing());
        assertFalse(prefs().contains("selected_image_number"));
    }

    @Test
    public void coverQuotaRefusesAThirdChangeTodayAndResetsNextDay() {
        grantMedia();
        // DAY_OF_YEAR runs 1 to 366. With today = 150 and a count of 2 stored, the tap is refused;
        // later the stored day becomes 149, or 2 when today is 1, so it always differs from today.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // commit writes synchronously, so the values are in place when the tap reads them.
        prefs().edit().putInt("comb_yesterday", today).putInt("max_modify_times", 2).commit();
        tap(R.id.cover_image);
        // A refused tap starts nothing and shows the modify-times dialog instead.
        assertNull(started());
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        assertTrue(XiaoxiActivityTest.shows(refusal.getWindow().getDecorView(), settings.getString(R.string.modify_times)));

        // Another day: the count starts again and the picker opens.
        prefs().edit().putInt("comb_yesterday", today == 1 ? 2 : today - 1).commit();
        // Advance the main looper's clock by a second so delayed work from the refusal runs before
        // the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(R.id.cover_image);
        assertEquals(PictureSelectorSupporterActivity.class.getName(), started());
        // On a new day the count is rewritten to 0 before the picker opens.
        assertEquals(0, prefs().getInt("max_modify_times", -1));
    }

    @Test
    public void languageChoiceIsSavedAndAppRelaunched() {
        tap(R.id.language_option);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog lists five languages; picking index 3 and confirming stores 3 and relaunches
        // the app from the splash screen.
        assertEquals(5, dialog.getListView().getCount());
        shadowOf(dialog.getListView()).performItemClick(3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, prefs().getInt("language_choice", -1));
        // The relaunch is read from the application's shadow, so it is started through the
        // application.
        Intent relaunch = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(relaunch);
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
    }

    @Test
    public void editPageColourRowSavesTheColour() {
        // No colour is stored before the dialog is used.
        assertFalse(prefs().contains("edit_page_color"));
        tap(R.id.edit_page_view);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming without touching the picker stores its preselected colour, 0xFF33C710.
        assertEquals(0xFF33C710, prefs().getInt("edit_page_color", 0));
    }
}
