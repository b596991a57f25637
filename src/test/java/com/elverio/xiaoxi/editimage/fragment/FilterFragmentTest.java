/*
 * Robolectric tests of the filter tab, 1, run with ToolScreen.CallingBackScanner as a shadow.
 * tap() scrolls a RecyclerView row into view and clicks it, and the other test classes here reuse
 * it. One test opens a group row, picks the effect, moves the bar, applies, and compares the saved
 * file with the reloaded bitmap and its watermark; the other applies with no filter and expects
 * nothing saved and a prompt toast.
 */
package com.elverio.xiaoxi.editimage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.Screens;
import com.elverio.xiaoxi.editimage.activity.EditImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = ToolScreen.CallingBackScanner.class)
public class FilterFragmentTest {

    static void tap(RecyclerView list, int position) {
        // Scrolling first makes the adapter create the row's holder; otherwise
        // findViewHolderForAdapterPosition returns null and the click throws.
        list.scrollToPosition(position);
        Screens.settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Screens.settle();
    }

    @Test
    public void embossWithBarMovedIsSavedWatermarkedAndReloadedIntoTheEditor() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        Bitmap before = editor.getMainBitmap();
        ToolScreen.tab(editor, 1);
        RecyclerView list = editor.findViewById(R.id.filter_type_list);
        tap(list, 5);            // group "Art" opens: Sketch, Toon, Emboss, Box Blur, Gold Outline
        // With the group at 5 expanded, positions 6 and 7 are its first two entries, so 8 is its
        // third.
        tap(list, 8);            // Emboss
        assertEquals(View.VISIBLE, editor.binding.gpuImageView.getVisibility());
        View bar = editor.binding.includedPanel.sbGpuImage;
        assertEquals(View.VISIBLE, bar.getVisibility());
        ToolScreen.drag(bar, 0.7f);
        // Dragging to 0.7 of the bar leaves the progress above 50.
        assertTrue(editor.binding.includedPanel.sbGpuImage.getProgress() > 50);
        Screens.save(editor, "filter-emboss");
        ToolScreen.apply(editor);

        File saved = new File(editor.getExternalFilesDir(null), "xiaoxi/honeyGlider.png");
        assertTrue(saved.exists());
        Bitmap after = editor.getMainBitmap();
        assertNotSame(before, after);
        assertEquals(120, after.getWidth());
        assertEquals(80, after.getHeight());
        assertEquals(1, editor.edit_count);
        assertEquals(0, editor.mode);
        // Emboss carries the white XIAOXI watermark at the bottom right; the red half is untouched.
        assertEquals(Color.RED, after.getPixel(5, 5));
        // Counts pure white pixels in x 60 to 119 and y 40 to 79, the bottom right quarter of the
        // 120x80 picture.
        int white = 0;
        for (int x = 60; x < 120; x++) {
            for (int y = 40; y < 80; y++) {
                white += after.getPixel(x, y) == Color.WHITE ? 1 : 0;
            }
        }
        assertTrue(white > 0);
        // At (100,70) the decoded file matches the editor's bitmap, so the file holds the same
        // result, watermark included.
        assertEquals(after.getPixel(100, 70), BitmapFactory.decodeFile(saved.getPath()).getPixel(100, 70));
        assertNotEquals(View.VISIBLE, editor.binding.gpuImageView.getVisibility());
        Screens.save(editor, "filter-applied");
    }

    /** Error path: Apply before any filter is picked writes nothing and asks for an edit. */
    @Test
    public void applyWithoutAFilterSavesNothing() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        Bitmap before = editor.getMainBitmap();
        ToolScreen.tab(editor, 1);
        ToolScreen.apply(editor);

        // No xiaoxi folder is created, the same bitmap object stays, and no edit is counted.
        assertFalse(new File(editor.getExternalFilesDir(null), "xiaoxi").exists());
        assertSame(before, editor.getMainBitmap());
        assertEquals(0, editor.edit_count);
        android.widget.TextView toast = org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(editor.getString(R.string.modify_picture_prompt), toast.getText().toString());
    }
}
