/*
 * Tests the mosaic tool, reached from bottom-bar tab 8. texture picks a texture from
 * mosaicTabLayout, and EditStrokeFragmentTest.swipe drags across drawMosaicView in fractions of
 * its size. The tests check a painted stroke after apply, that tab 0 paints the picture back and
 * that back discards the work, and how the size bar maps to brushSize.
 */
package com.elverio.xiaoxi.editimage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.elverio.xiaoxi.Screens;
import com.elverio.xiaoxi.editimage.activity.EditImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MosaicFragmentTest {

    private static void texture(EditImageActivity editor, int tab) {
        editor.mosaicFragment.mosaicTabLayout.getTabAt(tab).view.performClick();
        Screens.settle();
    }

    @Test
    public void brickStrokeAcrossTheMiddleIsPaintedOnApply() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        ToolScreen.tab(editor, 8);
        texture(editor, 5);
        View view = editor.binding.drawMosaicView;
        // A horizontal stroke along the middle row, from 5% to 95% of the view's width, crosses
        // both the red and the blue half.
        EditStrokeFragmentTest.swipe(view, 0.05f, 0.5f, 0.95f, 0.5f);
        Screens.save(editor, "mosaic-stroke");
        ToolScreen.apply(editor);

        Bitmap after = editor.getMainBitmap();
        assertEquals(0, editor.mode);
        // Apply keeps the picture at 120x80. Row 40 on the stroke is changed in both halves, while
        // the corners at (2,2) and (117,77), away from the stroke, keep their red and blue.
        assertEquals(120, after.getWidth());
        assertEquals(80, after.getHeight());
        assertNotEquals(Color.RED, after.getPixel(30, 40));
        assertNotEquals(Color.BLUE, after.getPixel(90, 40));
        assertEquals(Color.RED, after.getPixel(2, 2));
        assertEquals(Color.BLUE, after.getPixel(117, 77));
        Screens.save(editor, "mosaic-applied");
    }

    @Test
    public void eraserPaintsTheImageBackAndBackKeepsIt() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        Bitmap before = editor.getMainBitmap();
        ToolScreen.tab(editor, 8);
        texture(editor, 5);
        View view = editor.binding.drawMosaicView;
        EditStrokeFragmentTest.swipe(view, 0.05f, 0.5f, 0.95f, 0.5f);
        // Tab 0, swiped over the same path, restores the original colours in the mosaic bitmap.
        // Pixels (30,40) and (90,40) read red and blue again.
        texture(editor, 0);
        EditStrokeFragmentTest.swipe(view, 0.05f, 0.5f, 0.95f, 0.5f);
        Bitmap painted = editor.binding.drawMosaicView.getMosaicBitmap();
        assertEquals(Color.RED, painted.getPixel(30, 40));
        assertEquals(Color.BLUE, painted.getPixel(90, 40));

        editor.binding.backBtn.performClick();
        Screens.settle();
        assertEquals(0, editor.mode);
        // Back leaves the very same Bitmap object as the main bitmap, so nothing painted reached
        // it.
        assertSame(before, editor.getMainBitmap());
    }

    @Test
    public void sizeBarSetsTheBrushToItsValuePlusFive() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        ToolScreen.tab(editor, 8);
        editor.mosaicFragment.mosaicSizeButton.performClick();
        Screens.settle();
        View bar = editor.mosaicFragment.mosaicSeekBar;
        Screens.save(bar.getRootView(), "mosaic-size");
        // Dragging to half the bar's width gives progress 15, and the brush size is progress plus
        // five: 15 + 5 = 20.
        ToolScreen.drag(bar, 0.5f);
        assertEquals(15, editor.mosaicFragment.mosaicSeekBar.getProgress());
        assertEquals(20, editor.mosaicFragment.brushSize);
    }
}
