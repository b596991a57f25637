/*
 * Tests the shape tool at bottom-bar tab 11, using helpers from CutoutEditFragmentTest and
 * AddBackgroundFragmentTest. The first test chooses shape tab 1, applies it, and checks the pixels
 * of the result. The second opens the custom border gradient, answers its riddle wrongly and then
 * rightly, and checks the toast, the dialogShowTime preference and the dialog that follows.
 */
package com.elverio.xiaoxi.editimage.fragment;

import static com.elverio.xiaoxi.editimage.fragment.CutoutEditFragmentTest.apply;
import static com.elverio.xiaoxi.editimage.fragment.CutoutEditFragmentTest.openEditor;
import static com.elverio.xiaoxi.editimage.fragment.CutoutEditFragmentTest.tapTab;
import static com.elverio.xiaoxi.editimage.fragment.CutoutEditFragmentTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.Screens;
import com.elverio.xiaoxi.editimage.activity.EditImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ShapeImageFragmentTest {

    @Test
    public void squareShapeThenApplyCutsThePictureToASquare() throws Exception {
        EditImageActivity editor = openEditor(Color.RED);
        tapTab(editor, R.id.edit_bottom_tab, 11);
        // Opening this tool puts the editor in mode 14.
        assertEquals(14, editor.mode);
        editor.shapeFragment.shapeTab.getTabAt(1).view.performClick();
        Screens.settle();
        Screens.save(editor, "tools4-shape");

        apply(editor);
        Screens.save(editor, "tools4-shape-applied");
        Bitmap result = editor.getMainBitmap();
        // The shorter edge bounds the sampled points, so every sample stays within the square cut.
        int side = Math.min(result.getWidth(), result.getHeight());
        assertEquals(1, editor.edit_count);
        assertEquals(Color.RED, result.getPixel(side / 2, side / 2));
        // Corners of the square (the circle shown on entry leaves them out); the border is white.
        assertEquals(Color.RED, result.getPixel(side / 10, side * 9 / 10));
        assertEquals(Color.WHITE, result.getPixel(1, 1));
    }

    @Test
    public void customBorderGradientAsksTheRiddleAndRefusesAWrongAnswer() throws Exception {
        EditImageActivity editor = openEditor(Color.RED);
        tapTab(editor, R.id.edit_bottom_tab, 11);
        ShapeImageFragment tool = editor.shapeFragment;
        tool.gourdTab.getTabAt(2).view.performClick();
        tool.gradientPopup.customGradientButton.performClick();
        // The first answer is refused. The toast shows wrong_answer, and dialogShowTime is not
        // even written, so contains stays false.
        AddBackgroundFragmentTest.answer("3673");
        assertEquals(editor.getString(R.string.wrong_answer), toastText());
        assertFalse(AddBackgroundFragmentTest.prefs(editor).contains("dialogShowTime"));

        tool.gradientPopup.customGradientButton.performClick();
        AddBackgroundFragmentTest.answer("1197");
        // The second answer is accepted. dialogShowTime becomes 1, and a dialog with
        // confirm_button is now the newest one shown.
        assertEquals(1, AddBackgroundFragmentTest.prefs(editor).getInt("dialogShowTime", 0));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button) != null);
    }
}
