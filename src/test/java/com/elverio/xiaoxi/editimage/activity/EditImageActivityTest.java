/*
 * Robolectric tests of EditImageActivity, the photo editor, run with native graphics. Each test
 * writes a small solid-colour picture into the app's files dir. It opens the editor with the
 * intent that EditImageActivity.start builds from a throwaway caller activity, then lets loading
 * settle. The tests drive the editor through the bottom TabLayout, the binding's buttons and the
 * list in the More popup. They check the main bitmap, the view pager page, mode and edit_count.
 * They also check the files written to Pictures/xiaoxi in external storage or to files/collect,
 * plus toasts, dialogs, the clipboard and the intents started.
 */
package com.elverio.xiaoxi.editimage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.Screens;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.skydoves.colorpickerview.ColorPickerView;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class EditImageActivityTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * FileProvider keeps the roots it resolved in a static map, but Robolectric gives every test a
     * new data dir: forget the roots of earlier tests.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // getDeclaredField throws if FileProvider has no such field, and then every test in the
        // class fails before it starts.
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** A small coloured picture (120x80) in the app's files dir. */
    private static File picture(String name, int color) throws Exception {
        // Files whose names end in .png are written as PNG and all others as JPEG. That is why the
        // tests that compare pixel colours use .png names.
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** Opens the editor with the Intent EditImageActivity.start builds, as Collect and Puzzle do. */
    private static EditImageActivity open(String path, int index) {
        // start() launches from an activity, so a bare one is made to call it, and its next
        // started intent is the editor's.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The output path passed to start() is Pictures/xiaoxi/out_1.jpg in external storage. The
        // index is the last argument and picks a bundled cover when the path is no file.
        String out = new File(Environment.getExternalStorageDirectory(), "Pictures/xiaoxi/out_1.jpg").getPath();
        EditImageActivity.start(caller, path, out, "main_page_code", index);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        Screens.settle();
        return editor;
    }

    private static EditImageActivity openPicture(String name, int color) throws Exception {
        // Stores octopus_show_time as 2 before opening. Per the guide test, the first-run guide
        // appears only on the first two opens, so it stays out of these tests.
        app().getSharedPreferences("com.elverio.xiaoxi_preferences", Context.MODE_PRIVATE).edit()
                .putInt("octopus_show_time", 2).commit();
        return open(picture(name, color).getPath(), 0);
    }

    private static void tab(EditImageActivity editor, int position) {
        TabLayout tabs = editor.findViewById(R.id.edit_bottom_tab);
        // Clicks the tab's own view, as a tap would, and then settles.
        tabs.getTabAt(position).view.performClick();
        Screens.settle();
    }

    /** The rotate tool: a quarter turn, then Apply. */
    private static void rotate(EditImageActivity editor) {
        tab(editor, 3);
        editor.findViewById(R.id.rotate_angle).performClick();
        // Apply commits the rotation, which turns the 120x80 picture to 80 wide and leaves mode at
        // 0.
        editor.binding.apply.performClick();
        Screens.settle();
    }

    /** Taps item i of the More menu (share, collect, identify colour). */
    private static void more(EditImageActivity editor, int item) {
        editor.binding.moreOption.performClick();
        // Runs pending main-thread work so the popup is showing before the latest popup window is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) findList(shadowOf(app()).getLatestPopupWindow().getContentView());
        // A null item view is allowed here. Both the position and the id are the item index.
        list.performItemClick(null, item, item);
        Screens.settle();
    }

    /**
     * Walks the views in pre-order and returns the first ListView, or null if there is none.
     */
    private static android.view.View findList(android.view.View view) {
        if (view instanceof ListView) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String toast() {
        // Throws rather than returning null if no toast has been shown, because the latest toast
        // is then null.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static File[] saved() {
        // listFiles() returns null while the folder does not exist; an empty array then lets the
        // tests simply compare lengths with 0.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Pictures/xiaoxi").listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void opensAFileAndShowsItZoomable() throws Exception {
        EditImageActivity editor = openPicture("red.png", Color.RED);
        Screens.save(editor, "editor-open-file");
        // Checks a pixel near the corner of the solid red picture.
        assertEquals(Color.RED, editor.getMainBitmap().getPixel(5, 5));
        // The drawable's intrinsic width is the picture's 120 pixels, so it is shown from the
        // full-size bitmap.
        assertEquals(120, editor.binding.imageViewTouch.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void opensAContentUriAndABundledCover() throws Exception {
        // A content URI from the app's own FileProvider, so the editor is opened through a content
        // resolver rather than a file path.
        Uri uri = FileProvider.getUriForFile(app(), "com.elverio.xiaoxi.authority", picture("green.png", Color.GREEN));
        assertEquals(Color.GREEN, open(uri.toString(), 0).getMainBitmap().getPixel(5, 5));

        // The main screen's Edit tab passes the cover's resource path, which is no file: the index picks the cover.
        int cover = XiaoxiActivity.coverImageIds[4];
        EditImageActivity editor = open("/drawable/featured_material4", 4);
        // sameAs compares pixels, so the editor must hold exactly the decoded cover at index 4.
        assertTrue(editor.getMainBitmap().sameAs(BitmapFactory.decodeResource(app().getResources(), cover)));
    }

    @Test
    public void firstRunGuideShowsTwiceAndIKnowRemovesIt() throws Exception {
        String path = picture("guide.png", Color.YELLOW).getPath();
        // Uses open() and not openPicture(), so octopus_show_time is not preset and the guide's
        // own counting is tested.
        EditImageActivity first = open(path, 0);
        Screens.save(first, "editor-guide");
        first.findViewById(R.id.tv_i_know).performClick();
        assertNull(first.findViewById(R.id.tv_i_know));
        assertNotNull(open(path, 0).findViewById(R.id.tv_i_know));
        assertNull(open(path, 0).findViewById(R.id.tv_i_know));
    }

    @Test
    public void everyMenuTabOpensItsPageAndBackReturnsThenLeaves() throws Exception {
        EditImageActivity editor = openPicture("blue.png", Color.BLUE);
        // Tab i opens page pages[i] of the view pager. Fifteen tabs are covered, the page numbers
        // don't follow tab order, and page 0 is the plain editor.
        int[] pages = {6, 2, 3, 4, 8, 1, 5, 9, 10, 11, 12, 13, 15, 16, 17};
        for (int i = 0; i < pages.length; i++) {
            tab(editor, i);
            assertEquals(pages[i], editor.binding.viewPager.getCurrentItem());
            if (i == 3) {
                Screens.save(editor, "editor-rotate-page");
            }
            // Back from a tool page returns to page 0 with mode 0. Only a back press on page 0
            // finishes the activity.
            editor.binding.backBtn.performClick();
            assertEquals(0, editor.binding.viewPager.getCurrentItem());
            assertEquals(0, editor.mode);
        }
        assertFalse(editor.isFinishing());
        editor.binding.backBtn.performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void applyCommitsTheToolAndUndoRedoStepThroughIt() throws Exception {
        EditImageActivity editor = openPicture("wide.png", Color.MAGENTA);
        // Keeps the bitmap from before the edit, so undo can be checked against it.
        Bitmap original = editor.getMainBitmap();
        rotate(editor);
        Screens.save(editor, "editor-rotated");
        assertEquals(0, editor.mode);
        // A quarter turn of the 120x80 picture gives width 80, and one edit is counted.
        assertEquals(80, editor.getMainBitmap().getWidth());
        assertEquals(1, editor.edit_count);

        // Undo brings back the earlier bitmap and redo gives the rotated one again. edit_count
        // stays 1 after redo.
        editor.findViewById(R.id.uodo_btn).performClick();
        assertEquals(original, editor.getMainBitmap());
        editor.findViewById(R.id.redo_btn).performClick();
        assertEquals(80, editor.getMainBitmap().getWidth());
        assertEquals(1, editor.edit_count);
    }

    @Test
    public void saveWritesTheChosenFormatToPicturesXiaoxi() throws Exception {
        // Both media permissions are granted in advance, so saving needs no permission dialog.
        shadowOf(app()).grantPermissions("android.permission.READ_MEDIA_VISUAL_USER_SELECTED", "android.permission.READ_MEDIA_IMAGES");
        EditImageActivity editor = openPicture("photo.jpg", Color.CYAN);
        // Nothing edited: nothing is written, the user is asked to edit first.
        editor.binding.saveBtn.performClick();
        Screens.settle();
        assertEquals(0, saved().length);
        assertEquals(app().getString(R.string.modify_picture_prompt), toast());

        // The first tool applied with no change still counts as an edit, enough for save to write
        // a file.
        tab(editor, 0);
        editor.binding.apply.performClick();
        Screens.settle();
        editor.binding.saveBtn.performClick();
        Screens.settle();
        assertEquals(1, saved().length);
        // A .jpg source is saved with the .jpeg extension.
        assertTrue(saved()[0].getName().endsWith(".jpeg"));
        assertNotNull(BitmapFactory.decodeFile(saved()[0].getPath()));

        // Rotate asks for PNG.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rotate(editor);
        editor.binding.saveBtn.performClick();
        Screens.settle();
        assertEquals(2, saved().length);
        // listFiles() order is unspecified, so the PNG may be either of the two files.
        assertTrue(saved()[0].getName().endsWith(".png") || saved()[1].getName().endsWith(".png"));
    }

    @Test
    public void shareStartsAChooserWithAContentUri() throws Exception {
        EditImageActivity editor = openPicture("share.png", Color.RED);
        more(editor, 0);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.elverio.xiaoxi.authority", uri.getAuthority());
        // The shared URI resolves through the content resolver and decodes as an image.
        assertNotNull(BitmapFactory.decodeStream(app().getContentResolver().openInputStream(uri)));
    }

    @Test
    public void saveTappedBeforeAShareEndsLetsTheShareFinish() throws Exception {
        EditImageActivity editor = openPicture("share2.png", Color.RED);
        editor.binding.moreOption.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) findList(shadowOf(app()).getLatestPopupWindow().getContentView());
        // Share and save are tapped back to back with no settle between them. The chooser must
        // still be started once background work finishes.
        list.performItemClick(null, 0, 0);          // share: the picture is written in the background
        editor.binding.saveBtn.performClick(); // save, before the share reports back
        Screens.settle();
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @Test
    public void collectWritesToFilesCollectAndRefusesPastSixty() throws Exception {
        EditImageActivity editor = openPicture("collect.png", Color.GREEN);
        File dir = new File(app().getExternalFilesDir(null), "collect");
        dir.mkdirs();
        // 59 empty placeholder files, so the collected picture makes 60 in all.
        for (int i = 0; i < 59; i++) {
            new File(dir, i + ".png").createNewFile();
        }
        more(editor, 1);
        assertEquals(60, dir.listFiles().length);
        assertEquals(app().getString(R.string.picture_collected), toast());

        // Moves the clock 1 s so the second Collect tap is treated as a new tap. The folder stays
        // at 60 files and the limit toast is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        more(editor, 1);
        assertEquals(60, dir.listFiles().length);
        assertEquals(app().getString(R.string.collect_limit_prompt), toast());
    }

    @Test
    public void identifyColourCopiesTheHex() throws Exception {
        EditImageActivity editor = openPicture("colour.png", Color.RED);
        more(editor, 2);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ColorPickerView picker = dialog.findViewById(R.id.modify_color);
        // The picker's centre shows the solid red picture, so the copied value is #FFFF0000.
        picker.selectCenter();
        Screens.settle();
        Screens.save(editor, dialog, "editor-identify-colour");
        dialog.findViewById(R.id.confirm_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("#FFFF0000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void saveWithOnlySelectedPhotosAccessWritesNothing() throws Exception {
        EditImageActivity editor = openPicture("partial.png", Color.RED);
        rotate(editor);
        editor.binding.saveBtn.performClick();
        // The user allows "selected photos" only.
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        // Answers the save's permission request with the first permission granted and the second
        // denied. The tests take this as selected photos only: nothing is written and the
        // partial-permission toast appears.
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        Screens.settle();
        assertEquals(0, saved().length);
        assertEquals(app().getString(R.string.partial_permission_prompt), toast());
    }

    @Test
    public void pickAnotherPhotoOpensThePickerAndShowsTheChoice() throws Exception {
        EditImageActivity editor = openPicture("pick.png", Color.RED);
        // Moves the clock 1 s before tapping the album button, as in the save test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor.binding.selectFromAlbum.performClick();
        Intent picker = shadowOf(editor).getNextStartedActivity();
        assertTrue(picker.getComponent().getClassName().startsWith("com.luck.picture.lib"));

        LocalMedia chosen = new LocalMedia();
        chosen.setPath(picture("chosen.png", Color.BLUE).getPath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(chosen);
        // Calls the picker's result listener directly with one chosen picture, as the picker
        // would. The editor then replaces its bitmap with that blue picture.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
        Screens.settle();
        assertEquals(Color.BLUE, editor.getMainBitmap().getPixel(5, 5));
    }
}
