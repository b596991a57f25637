/*
 * Robolectric tests of CollectActivity, a grid of pictures kept in the "collect" folder of the
 * external files dir. They run with native graphics, so views draw and Screens can save PNGs. Each
 * test writes n solid-colour PNGs there, starts the activity and waits for loading to settle. It
 * then ticks grid cells and selects a bottom tab by index: 0 deletes, 1 edits, 2 shares, 3 builds
 * a puzzle, 4 shows attributes and 5 identifies a colour. The checks look at the files left on
 * disk, the count at the end of the title, toasts, dialogs, the clipboard and the intents started.
 * Several tests follow a started intent into the next activity.
 */
package com.elverio.xiaoxi.editimage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.Screens;
import com.elverio.xiaoxi.editimage.puzzle.PuzzleView;
import com.elverio.xiaoxi.editimage.view.PickerItemView;
import com.google.android.material.tabs.TabLayout;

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
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CollectActivityTest {

    /**
     * One colour per picture index. open() indexes this array by i, so it handles at most four
     * pictures. The colour test expects the first entry back as a hex string.
     */
    private static final int[] COLORS = {0xffe53935, 0xff1e88e5, 0xff43a047, 0xfffdd835};

    /**
     * Rebuilt on each call from the application's external files dir. open() writes here and the
     * tests list it to count what is left.
     */
    private static File collectDir() {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "collect");
    }

    /** n pictures in files/collect, then the screen as the main screen's Collect tab opens it. */
    private static CollectActivity open(int n) throws Exception {
        // Picture i is c<i>.png, 200 + 40*i pixels wide and 300 high. So c0 is 200x300 and c3 is
        // 320x300, sizes the editor and attributes tests rely on.
        for (int i = 0; i < n; i++) {
            PuzzleActivityTest.photo(collectDir(), "c" + i + ".png", COLORS[i], 200 + 40 * i, 300);
        }
        // An explicit intent with no extras, the plain way the activity is opened. settle()
        // afterwards lets the background loading fill the grid.
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectActivity.class)).setup().get();
        Screens.settle();
        return collect;
    }

    /**
     * index is a child index in the RecyclerView, not an adapter position. The tests show at most
     * four pictures.
     */
    private static void check(CollectActivity collect, int index) {
        RecyclerView grid = collect.findViewById(R.id.photo_list);
        ((PickerItemView) grid.getChildAt(index)).getCheckBoxView().performClick();
        Screens.settle();
    }

    /**
     * Selecting the tab runs its action. settle() then lets background work and the UI updates it
     * posts finish before the test asserts.
     */
    private static void action(CollectActivity collect, int tab) {
        TabLayout tabs = collect.findViewById(R.id.collect_tab);
        tabs.getTabAt(tab).select();
        Screens.settle();
    }

    /**
     * The title ends with the picture count in parentheses, for example "(3)".
     */
    private static String title(CollectActivity collect) {
        return ((TextView) collect.findViewById(R.id.title_text)).getText().toString();
    }

    /**
     * Joins, depth first, the text of every TextView below view, one per line; other views add
     * nothing. This lets a dialog be searched without knowing its ids.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void gridShowsTheCountAndDeleteRemovesTheFile() throws Exception {
        CollectActivity collect = open(3);
        RecyclerView grid = collect.findViewById(R.id.photo_list);
        // All three pictures are laid out as children, so the child count equals the number of
        // pictures.
        assertEquals(3, grid.getChildCount());
        assertTrue(title(collect).endsWith("(3)"));
        Screens.save(collect, "collect-01-grid");
        // Ticks the first picture, then runs delete. The file, the adapter item and the title
        // count all drop from 3 to 2.
        check(collect, 0);
        action(collect, 0);
        assertEquals(2, collectDir().listFiles().length);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(title(collect).endsWith("(2)"));
    }

    @Test
    public void emptyFolderShowsTheEmptyView() throws Exception {
        CollectActivity collect = open(0);
        // With no pictures the empty view is shown and the title reads (0).
        assertEquals(View.VISIBLE, collect.findViewById(R.id.tv_data_empty).getVisibility());
        assertTrue(title(collect).endsWith("(0)"));
        Screens.save(collect, "collect-00-empty");
    }

    @Test
    public void actionsWithoutASelectionOnlyAsk() throws Exception {
        CollectActivity collect = open(2);
        // Nothing is ticked, so none of the six actions does anything but show a toast. The puzzle
        // tab (3) gives image_limit_prompt and the others give picture_limit_prompt.
        for (int tab = 0; tab < 6; tab++) {
            // Clears the recorded toasts, so the toast read next belongs to this tab.
            org.robolectric.shadows.ShadowToast.reset();
            action(collect, tab);
            assertEquals(collect.getString(tab == 3 ? R.string.image_limit_prompt : R.string.picture_limit_prompt), PuzzleActivityTest.toast());
        }
        // With one picture ticked, puzzle still refuses with the same prompt. The final checks
        // confirm nothing was started or deleted.
        check(collect, 0);
        action(collect, 3);
        assertEquals(collect.getString(R.string.image_limit_prompt), PuzzleActivityTest.toast());
        assertNull(shadowOf(collect).getNextStartedActivity());
        assertEquals(2, collectDir().listFiles().length);
    }

    @Test
    public void editStartsTheEditorOnTheSelectedPicture() throws Exception {
        CollectActivity collect = open(1);
        check(collect, 0);
        action(collect, 1);
        Intent editor = shadowOf(collect).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        // The editor gets the ticked picture's path, c0.png.
        assertTrue(editor.getStringExtra(EditImageActivity.FILE_PATH).endsWith("c0.png"));
        EditImageActivity edit = Robolectric.buildActivity(EditImageActivity.class, editor).setup().get();
        Screens.settle();
        // Width 200 is c0's width, so the editor holds the chosen file at its own size.
        assertEquals(200, edit.getMainBitmap().getWidth());
        Screens.save(edit, "collect-02-editor");
    }

    @Test
    public void shareStartsAChooserWithFileProviderUris() throws Exception {
        CollectActivity collect = open(2);
        check(collect, 0);
        check(collect, 1);
        action(collect, 2);
        Intent chooser = shadowOf(collect).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SEND_MULTIPLE intent carrying one content URI for each ticked
        // picture.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("content", uris.get(0).getScheme());
        // The URIs come from the FileProvider whose authority is the package name plus
        // ".authority".
        assertEquals(collect.getPackageName() + ".authority", uris.get(0).getAuthority());
    }

    @Test
    public void attributesShowTypeSizeAndResolution() throws Exception {
        CollectActivity collect = open(1);
        check(collect, 0);
        action(collect, 4);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = texts(dialog.getWindow().getDecorView());
        assertTrue(text, text.contains("png"));
        // The resolution is written width×height with the multiplication sign, as in 200×300 for
        // c0.
        assertTrue(text, text.contains("200×300"));
        // The expected size string comes from the same utility call, so it matches that library's
        // format exactly.
        assertTrue(text, text.contains(com.blankj.utilcode.util.FileUtils.getSize(new File(collectDir(), "c0.png"))));
        Screens.save(collect, dialog, "collect-03-attributes");
    }

    @Test
    public void identifyColourCopiesTheHex() throws Exception {
        CollectActivity collect = open(1);
        check(collect, 0);
        action(collect, 5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        com.skydoves.colorpickerview.ColorPickerView picker = dialog.findViewById(R.id.modify_color);
        // Puts the selector in the middle of the picker. The copied value is expected to equal
        // COLORS[0] as uppercase ARGB hex.
        picker.setSelectorPoint(picker.getWidth() / 2, picker.getHeight() / 2);
        Screens.settle();
        Screens.save(collect, dialog, "collect-04-colour");
        dialog.findViewById(R.id.confirm_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) collect.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("#FFE53935", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Confirm copies the colour and also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void identifyColourOnAPictureGoneFromDiskOnlySaysSo() throws Exception {
        CollectActivity collect = open(1);
        check(collect, 0);
        // The file is deleted after the grid has loaded, so the cell is still there and can be
        // ticked. Identify colour then only shows the unreadable-picture toast.
        assertTrue(new File(collectDir(), "c0.png").delete());
        action(collect, 5);
        assertEquals(collect.getString(R.string.picture_unreadable), PuzzleActivityTest.toast());
    }

    @Test
    public void puzzleOfFourReturnsCode15ThroughCollect() throws Exception {
        CollectActivity collect = open(4);
        for (int i = 0; i < 4; i++) {
            check(collect, i);
        }
        Screens.save(collect, "collect-05-four-selected");
        action(collect, 3);
        // A puzzle of four is started for a result with request code 15.
        ShadowActivity.IntentForResult started = shadowOf(collect).getNextStartedActivityForResult();
        assertEquals(15, started.requestCode);
        PuzzleActivity puzzle = Robolectric.buildActivity(PuzzleActivity.class, started.intent).setup().get();
        Screens.settle();
        PuzzleView view = puzzle.findViewById(R.id.puzzle_view);
        assertEquals(4, view.getPieces().size());
        Screens.save(puzzle, "puzzle-04-four-from-collect");
        // Done in the puzzle starts the editor on a file that exists and sets RESULT_OK.
        puzzle.findViewById(R.id.tv_done).performClick();
        Screens.settle();
        Intent editor = shadowOf(puzzle).getNextStartedActivity();
        assertTrue(new File(editor.getStringExtra(EditImageActivity.FILE_PATH)).isFile());
        assertEquals(Activity.RESULT_OK, shadowOf(puzzle).getResultCode());
        // Passing the puzzle's result back to Collect makes Collect finish with RESULT_OK as well.
        shadowOf(collect).receiveResult(started.intent, shadowOf(puzzle).getResultCode(), shadowOf(puzzle).getResultIntent());
        assertTrue(collect.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(collect).getResultCode());
    }

    @Test
    public void aTapPreviewsAndTheChoiceThereComesBackAsTheSelection() throws Exception {
        CollectActivity collect = open(2);
        RecyclerView grid = collect.findViewById(R.id.photo_list);
        // Tapping a cell, not its check box, opens the multi-image preview.
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(collect).getNextStartedActivity();
        assertEquals(MultiImagePreviewActivity.class.getName(), started.getComponent().getClassName());
        MultiImagePreviewActivity preview = Robolectric.buildActivity(MultiImagePreviewActivity.class, started).setup().get();
        Screens.settle();
        Screens.save(preview, "collect-06-preview");
        ViewGroup bottom = preview.findViewById(R.id.preview_bottom_bar);
        ((com.elverio.xiaoxi.editimage.view.PreviewControllerView) bottom.getChildAt(0)).getCanClickToSelectView().performClick();
        preview.onBackPressed();
        Screens.settle();
        action(collect, 0); // delete now acts on the picture chosen in the preview
        assertEquals(1, collectDir().listFiles().length);
        assertTrue(title(collect).endsWith("(1)"));
    }
}
