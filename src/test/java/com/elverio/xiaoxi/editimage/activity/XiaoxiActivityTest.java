/*
 * Drives the main screen: its cover pager, its tab bar, which depends on the language, and each of
 * its five tabs. Before each test the PictureSelector start debounce is cleared and a fresh
 * activity is built. Tabs are clicked through their views and the main looper idled. Outcomes are
 * read from the next started intent recorded by Robolectric, from the picker's shared
 * SelectorConfig, from the app preferences file, or from the latest dialog. Picker results are
 * delivered by calling the config's result listener directly instead of going through the picker
 * screen.
 */
package com.elverio.xiaoxi.editimage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.Screens;
import com.google.android.material.tabs.TabLayout;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class XiaoxiActivityTest {

    /**
     * Granted before tapping the album, puzzle, edit and collect tabs; the refused-permission and
     * settings tests leave them ungranted.
     */
    private static final String[] MEDIA = {Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};

    private XiaoxiActivity main;

    /** PictureSelector ignores a start within 600 ms of the last one, whose time outlives a test. */
    public static void pickerReady() throws Exception {
        // lastClickTime is static, so setLong takes null as its target; setting it to 0 makes the
        // last start look long past, and one second of looper time then passes, more than the 600
        // ms window.
        java.lang.reflect.Field last = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Before
    public void start() throws Exception {
        // The reset comes before the activity is built, so the first tab tap in a test is not
        // swallowed by a start time left over from an earlier test.
        pickerReady();
        main = Robolectric.buildActivity(XiaoxiActivity.class).setup().get();
    }

    private static SharedPreferences prefs() {
        // Uses the same file name as the app's default preferences, so values written here are the
        // ones the screen reads, and values it writes can be checked here.
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.elverio.xiaoxi_preferences", Context.MODE_PRIVATE);
    }

    private void tap(int position) {
        TabLayout.Tab tab = main.tabLayout.getTabAt(position);
        // Clicking the tab's own view goes through TabLayout's normal selection; idling then runs
        // posted work, so a started intent or dialog exists when the caller looks.
        tab.view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String started() {
        Intent next = shadowOf(main).getNextStartedActivity();
        // Returns the class name of the next recorded start, or null when there is none; each call
        // consumes one intent, so a second call looks at the one after.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The picker's config as the tab left it, once its screen was asked for. */
    private SelectorConfig picker() {
        assertEquals(PictureSelectorSupporterActivity.class.getName(), started());
        return SelectorProviders.getInstance().getSelectorConfig();
    }

    static LocalMedia media(String path) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        return media;
    }

    static boolean shows(View view, String text) {
        // Depth-first search of the view tree for any TextView whose text equals the given text
        // exactly; contentEquals compares against a CharSequence, so styled text also matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void assertExpiredDialog(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The expiry dialog is recognised by the reminder string appearing anywhere in its
        // window's views, not by a view id.
        assertTrue(shows(dialog.getWindow().getDecorView(), activity.getString(R.string.expired_reminder)));
    }

    @Test
    public void coversShowBundledSetThenCustomOnesAfterBroadcast() throws Exception {
        // With no custom covers, nine bundled covers are paged; moving to page 3 must update
        // currentPosition through the pager's page listener.
        assertEquals(9, main.binding.pager.getAdapter().getCount());
        main.binding.pager.setCurrentItem(3);
        assertEquals(3, main.currentPosition);

        File cover = new File(main.getFilesDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            // Three arbitrary bytes suffice, because only the file's existence is used here, not
            // whether it decodes.
            out.write(new byte[]{1, 2, 3});
        }
        // commit writes the values before returning, so they are in place when the broadcast is
        // handled; selected_image_number 2 names both keys, one pointing at a file that does not
        // exist.
        prefs().edit().putString("main_cover_image1", cover.getPath())
                .putString("main_cover_image2", "/missing/cover.png")
                .putInt("selected_image_number", 2).commit();
        // Sent as the settings screen sends it.
        main.sendBroadcast(new Intent().setAction("changeCoverImage"));
        shadowOf(Looper.getMainLooper()).idle();

        // The missing file is skipped, so only the existing custom cover is paged, from page 0.
        assertEquals(1, main.binding.pager.getAdapter().getCount());
        // The new adapter brings the position back to 0 even though page 3 was shown before.
        assertEquals(0, main.currentPosition);
        assertEquals(cover.getPath(), main.coverPaths.get(0));
    }

    @Test
    public void englishUsesBottomTabsChineseChoiceUsesTopTabs() {
        // With default preferences the bottom bar is used: five tabs, each with an icon, the fifth
        // labelled with the settings string.
        assertEquals(View.VISIBLE, main.binding.mainBottomTab.getVisibility());
        assertEquals(View.GONE, main.binding.mainTab.getVisibility());
        assertEquals(5, main.binding.mainBottomTab.getTabCount());
        assertEquals(main.getString(R.string.setting), main.binding.mainBottomTab.getTabAt(4).getText());
        for (int i = 0; i < 5; i++) {
            assertNotNull(main.binding.mainBottomTab.getTabAt(i).getIcon());
        }

        // language_choice 1 selects the top tab layout; only an activity built afterwards reads
        // it, so a second activity is built.
        prefs().edit().putInt("language_choice", 1).commit();
        XiaoxiActivity chinese = Robolectric.buildActivity(XiaoxiActivity.class).setup().get();
        assertEquals(View.VISIBLE, chinese.binding.mainTab.getVisibility());
        assertEquals(View.GONE, chinese.binding.mainBottomTab.getVisibility());
        assertEquals(5, chinese.binding.mainTab.getTabCount());
    }

    @Test
    public void albumTabOpensSinglePickerThenExpiryDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        tap(0);
        SelectorConfig config = picker();
        // The album tab asks for a single picture with a camera entry and records camera
        // permission as allowed in the preferences.
        assertEquals(1, config.maxSelectNum);
        assertTrue(config.isDisplayCamera);
        assertTrue(prefs().getBoolean("allow_camera_permission", false));

        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media("/sdcard/DCIM/a.jpg"));
        // Calling the listener hands the picked list to the activity as the picker would when it
        // returns; the path is kept in imagePath.
        config.onResultCallListener.onResult(picked);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/sdcard/DCIM/a.jpg", main.imagePath);
        // Gate: past 2026-06-30 the editor is not opened.
        assertExpiredDialog(main);
        // No editor start is recorded, because the expiry dialog is shown instead.
        assertNull(started());
    }

    @Test
    public void refusedPermissionOpensAppSettingsAndNoPicker() {
        tap(0);
        // Without granted permissions the album tab requests them; every requested permission is
        // then answered as DENIED through the activity's callback.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertNotNull(request);
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        // A refusal leads to the app's details page in the system settings, and
        // allow_storage_permission is never written.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertTrue(!prefs().contains("allow_storage_permission"));
    }

    @Test
    public void puzzleTabPicksTwoToNineAndHandsOnPuzzleResult() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        tap(1);
        SelectorConfig config = picker();
        // The puzzle tab's picker needs at least 2 and at most 9 pictures.
        assertEquals(2, config.minSelectNum);
        assertEquals(9, config.maxSelectNum);

        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media("/sdcard/DCIM/a.jpg"));
        picked.add(media("/sdcard/DCIM/b.jpg"));
        config.onResultCallListener.onResult(picked);
        // Two picked pictures start the puzzle screen for a result, carrying both under
        // keyOfPuzzleFiles.
        Intent puzzle = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PuzzleActivity.class.getName(), puzzle.getComponent().getClassName());
        assertEquals(2, puzzle.getParcelableArrayListExtra("keyOfPuzzleFiles").size());

        Intent result = new Intent().putExtra("file_path", "/sdcard/xiaoxi/puzzle.png");
        // An OK result carrying file_path makes the main screen finish with the same OK code and
        // the same path in its own result intent.
        shadowOf(main).receiveResult(puzzle, Activity.RESULT_OK, result);
        assertTrue(main.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        assertEquals("/sdcard/xiaoxi/puzzle.png", shadowOf(main).getResultIntent().getStringExtra("file_path"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editTabShowsExpiryDialog() {
        // The main screen is saved as an image before the tap, and the expiry dialog over it
        // after.
        Screens.settle();
        Screens.save(main, "mainscreens-main");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        tap(2);
        assertExpiredDialog(main);
        assertNull(started());
        Screens.save(main, ShadowDialog.getLatestDialog(), "mainscreens-main-expired");
    }

    @Test
    public void collectTabOpensCollectScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        tap(3);
        // With permissions granted, the collect tab starts the collect screen directly.
        assertEquals(CollectActivity.class.getName(), started());
    }

    @Test
    public void settingsTabOpensSettingsWithoutPermission() {
        // No permissions are granted, yet the settings tab still opens its screen, so this tab
        // asks for none.
        tap(4);
        assertEquals(GlobalSettingsActivity.class.getName(), started());
    }
}
