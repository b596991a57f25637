/*
 * Drives the collage screen end to end under native graphics. Test photos are solid-colour PNGs
 * written to the cache directory and either served through content URIs registered on the shadow
 * resolver or passed as plain paths. MediaDecode makes MediaStore decode those real bytes, so
 * every pixel of a saved collage shows which photo it came from. tap and drag build raw touch
 * sequences on the collage view and on the seek bar. The main test goes from the main screen
 * through layout, ratio and flip, then saving and the editor, and finally back to the main
 * screen's result. The others cover an unreadable photo, rotation and padding, the gradient popup
 * with its riddle dialog, and back handling.
 */
package com.elverio.xiaoxi.editimage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.Screens;
import com.elverio.xiaoxi.editimage.puzzle.PuzzleView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Native graphics gives bitmaps real pixels, which the colour checks on the saved collage need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = PuzzleActivityTest.MediaDecode.class)
public class PuzzleActivityTest {

    /** Robolectric's MediaStore hands back a blank 100x100 bitmap; this decodes the stream as Android does. */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaDecode {
        /**
         * Decodes whatever stream the resolver hands back, so pieces carry the test photos'
         * colours; BitmapFactory gives null when the bytes are not an image.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** A picture in the media store, by its content URI, as the picker gives it. */
    static Uri media(int id, File file) throws Exception {
        // The resolver's shadow answers this URI with the file's stream, as the media store would
        // for that id.
        Uri uri = Uri.parse("content://media/external/images/media/" + id);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new FileInputStream(file));
        return uri;
    }

    static File photo(File dir, String name, int color, int w, int h) throws Exception {
        // mkdirs so the write succeeds even when the directory does not exist yet.
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A solid fill means any pixel of the photo has this colour.
        new Canvas(bitmap).drawColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** blankj ToastUtils shows its own view. */
    static String toast() {
        // Throws if no toast has been shown.
        return ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    static void tap(View view, float x, float y) {
        // Down and up at the same point 50 ms apart form a tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void fromMainScreenTwoPhotosAreLaidOutEditedSavedAndOpenInTheEditor() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        ArrayList<Uri> uris = new ArrayList<>();
        // A red 300x400 portrait photo and a blue 400x300 landscape photo under ids 1 and 2.
        uris.add(media(1, photo(dir, "a.png", 0xffff0000, 300, 400)));
        uris.add(media(2, photo(dir, "b.png", 0xff0000ff, 400, 300)));
        XiaoxiActivity main = Robolectric.buildActivity(XiaoxiActivity.class).setup().get();
        File saveDir = new File(dir, "xiaoxi");
        // Request code 15 is checked on the started-for-result intent and used later when the
        // result is handed back.
        PuzzleActivity.start(main, uris, saveDir.getPath(), 15, "main_activity", false);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(15, started.requestCode);

        PuzzleActivity puzzle = Robolectric.buildActivity(PuzzleActivity.class, started.intent).setup().get();
        Screens.settle();
        PuzzleView view = puzzle.findViewById(R.id.puzzle_view);
        assertEquals(2, view.getPieces().size());
        Screens.save(puzzle, "puzzle-01-two");

        RecyclerView templates = puzzle.findViewById(R.id.rv_puzzle_template);
        // Picks the second listed template, then the 1:1 tab, which must make the collage view
        // square.
        templates.getChildAt(1).performClick();
        TabLayout ratios = puzzle.findViewById(R.id.adjust_image_ratio);
        ratios.getTabAt(2).select(); // 1:1
        Screens.settle();
        assertEquals(view.getWidth(), view.getHeight());

        // Tapping inside the top-left quarter selects the piece there and shows the tool tabs.
        tap(view, view.getWidth() / 4f, view.getHeight() / 4f);
        TabLayout tools = puzzle.findViewById(R.id.puzzle_bottom_tab);
        assertEquals(View.VISIBLE, tools.getVisibility());
        tools.getTabAt(2).select(); // flip horizontally
        Screens.settle();
        Screens.save(puzzle, "puzzle-02-square-flipped");

        puzzle.findViewById(R.id.tv_done).performClick();
        Screens.settle();
        // Saving writes exactly one file into the requested directory.
        File[] saved = saveDir.listFiles();
        assertEquals(1, saved.length);
        Bitmap collage = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(collage.getWidth(), collage.getHeight());
        // A flip keeps a solid colour, so red at one eighth down and blue at seven eighths down
        // show the red photo on top. For a side of 800, that is rows 100 and 700 at x 400.
        assertEquals(0xffff0000, collage.getPixel(collage.getWidth() / 2, collage.getHeight() / 8));
        assertEquals(0xff0000ff, collage.getPixel(collage.getWidth() / 2, collage.getHeight() * 7 / 8));
        Intent editor = shadowOf(puzzle).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        // The editor is given the saved file's path under FILE_PATH.
        assertEquals(saved[0].getPath(), editor.getStringExtra(EditImageActivity.FILE_PATH));
        // The screen reports RESULT_OK and closes after starting the editor.
        assertEquals(Activity.RESULT_OK, shadowOf(puzzle).getResultCode());
        assertTrue(puzzle.isFinishing());

        EditImageActivity edit = Robolectric.buildActivity(EditImageActivity.class, editor).setup().get();
        Screens.settle();
        Screens.save(edit, "puzzle-03-editor");
        // The editor loads the collage at its saved width.
        assertEquals(collage.getWidth(), edit.getMainBitmap().getWidth());

        // Handing the puzzle's result back to the main screen makes it finish.
        shadowOf(main).receiveResult(started.intent, shadowOf(puzzle).getResultCode(), shadowOf(puzzle).getResultIntent());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aPhotoThatCannotBeReadLeavesItsPieceEmpty() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(media(1, photo(dir, "a.png", 0xffff0000, 300, 400)));
        uris.add(Uri.parse("content://media/external/images/media/99")); // removed: neither it nor its path reads
        XiaoxiActivity main = Robolectric.buildActivity(XiaoxiActivity.class).setup().get();
        PuzzleActivity.start(main, uris, new File(dir, "xiaoxi").getPath(), 15, "main_activity", false);
        PuzzleActivity puzzle = Robolectric.buildActivity(PuzzleActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        Screens.settle();
        PuzzleView view = puzzle.findViewById(R.id.puzzle_view);
        // Both pieces exist, but the one whose photo could not be read has no bitmap.
        assertEquals(2, view.getPieces().size());
        assertNotNull(view.getPieces().get(0).getBitmap());
        assertNull(view.getPieces().get(1).getBitmap());
    }

    /** Two pictures started the way Collect starts the screen. */
    private static PuzzleActivity openTwo() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse(photo(dir, "a.png", 0xffff0000, 300, 400).getPath()));
        uris.add(Uri.parse(photo(dir, "b.png", 0xff0000ff, 400, 300).getPath()));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PuzzleActivity.start(host, uris, new File(dir, "out").getPath(), 15, "collect_activity", false);
        PuzzleActivity puzzle = Robolectric.buildActivity(PuzzleActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Screens.settle();
        return puzzle;
    }

    /**
     * A horizontal drag from the view's centre at y 10; a negative dx moves left.
     */
    private static void drag(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, 10, 0));
    }

    @Test
    public void rotateFollowsTheBarThenTurnsByQuartersAndATemplateResetsIt() throws Exception {
        PuzzleActivity puzzle = openTwo();
        PuzzleView view = puzzle.findViewById(R.id.puzzle_view);
        tap(view, view.getWidth() / 4f, view.getHeight() / 4f);
        TabLayout tools = puzzle.findViewById(R.id.puzzle_bottom_tab);
        View bar = puzzle.findViewById(R.id.degree_seek_bar);
        tools.getTabAt(1).select();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Dragging the bar 37 px left leaves the first piece at a positive angle that is not a
        // multiple of 90.
        drag(bar, -37);
        float turned = view.getPieces().get(0).getDegrees();
        assertTrue(turned > 0 && turned % 90 != 0);
        tools.getTabAt(1).select(); // a second tap undoes an off-grid angle
        assertEquals(0f, view.getPieces().get(0).getDegrees(), 0f);
        tools.getTabAt(1).select(); // then turns by 90
        assertEquals(90f, view.getPieces().get(0).getDegrees(), 0f);
        // The screen keeps each piece's angle by index, in step with the view.
        assertEquals(90, (int) puzzle.pieceDegrees.get(0));

        tools.getTabAt(5).select(); // padding
        drag(bar, -40);
        // Dragging the bar in padding mode opens gaps between pieces.
        assertTrue(view.getPiecePadding() > 0);

        ((RecyclerView) puzzle.findViewById(R.id.rv_puzzle_template)).getChildAt(2).performClick();
        // Choosing a template hides the tools, shows the ratio tabs and clears the stored and
        // shown rotation.
        assertEquals(View.GONE, tools.getVisibility());
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.adjust_image_ratio).getVisibility());
        assertEquals(0, (int) puzzle.pieceDegrees.get(0));
        assertEquals(0f, view.getPieces().get(0).getDegrees(), 0f);
    }

    @Test
    public void gradientsFillTheGapsAndTheCustomOneIsBehindTheRiddle() throws Exception {
        PuzzleActivity puzzle = openTwo();
        PuzzleView view = puzzle.findViewById(R.id.puzzle_view);
        tap(view, view.getWidth() / 4f, view.getHeight() / 4f);
        ((TabLayout) puzzle.findViewById(R.id.puzzle_bottom_tab)).getTabAt(8).select();
        // Tab 8 opens the gradient popup.
        assertTrue(puzzle.gradientPopup.popupWindow.isShowing());
        Screens.settle();
        puzzle.gradientPopup.gradientList.getChildAt(0).performClick();
        // The first gradient sets a padding of 10 so that the gradient background shows in the
        // gaps.
        assertEquals(10f, view.getPiecePadding(), 0f);
        assertTrue(view.getBackground() instanceof android.graphics.drawable.GradientDrawable);

        // The custom gradient first asks a question in a dialog.
        puzzle.gradientPopup.customGradientButton.performClick();
        AlertDialog riddle = (AlertDialog) ShadowDialog.getLatestDialog();
        Screens.settle();
        Screens.save(puzzle, riddle, "puzzle-05-riddle");
        ((EditText) riddle.findViewById(R.id.wheat_input_text)).setText("1234");
        // A wrong answer leaves dialogShowTime at 0 and shows the wrong-answer toast.
        riddle.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals(0, puzzle.preferences.getInt("dialogShowTime", 0));
        assertEquals(puzzle.getString(R.string.wrong_answer), toast());

        puzzle.gradientPopup.customGradientButton.performClick();
        riddle = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) riddle.findViewById(R.id.wheat_input_text)).setText("1197");
        // The accepted answer sets dialogShowTime to 1 and opens the tint dialog, whose confirm
        // button closes it.
        riddle.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals(1, puzzle.preferences.getInt("dialogShowTime", 0));
        Dialog tint = ShadowDialog.getLatestDialog();
        assertNotNull(tint.findViewById(R.id.ripple_tint));
        Screens.save(puzzle, tint, "puzzle-06-tint");
        tint.findViewById(R.id.confirm_button).performClick();
        Screens.settle();
        assertFalse(tint.isShowing());
    }

    @Test
    public void backFirstFoldsThePanel() throws Exception {
        PuzzleActivity puzzle = openTwo();
        // The first back press only folds the bottom panel; the second one finishes the screen.
        puzzle.onBackPressed();
        assertEquals(View.GONE, puzzle.findViewById(R.id.m_bottom_layout).getVisibility());
        assertFalse(puzzle.isFinishing());
        puzzle.onBackPressed();
        assertTrue(puzzle.isFinishing());
    }
}
