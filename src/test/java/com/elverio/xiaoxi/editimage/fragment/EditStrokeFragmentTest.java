/*
 * Robolectric tests of the brush tool, tab 0, on ToolScreen's 120x80 picture, red on the left and
 * blue on the right. The swipe helper draws one stroke as a down event, nine moves and an up
 * event, and greenStroke uses it to draw a horizontal green line across the middle. The tests
 * check the applied pixels and the 3:2 aspect ratio, that Back keeps the same bitmap and leaves
 * the board empty, painting after a rotation, and erasing with the eraser on and off.
 */
package com.elverio.xiaoxi.editimage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.Screens;
import com.elverio.xiaoxi.editimage.activity.EditImageActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class EditStrokeFragmentTest {

    /** A finger drawn across a view from (x0,y0) to (x1,y1), given as fractions of its size. */
    static void swipe(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        float w = view.getWidth();
        float h = view.getHeight();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * x0, h * y0, 0));
        // Ten even steps from the start point. For example, at i = 5 with x0 = 0.05 and x1 = 0.95,
        // x = w*(0.05 + 0.9*0.5) = 0.5w. Events are 20 ms apart, and the tenth one is ACTION_UP at
        // (x1, y1).
        for (int i = 1; i <= 10; i++) {
            float x = w * (x0 + (x1 - x0) * i / 10f);
            float y = h * (y0 + (y1 - y0) * i / 10f);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x, y, 0));
        }
        Screens.settle();
    }

    private static void greenStroke(EditImageActivity editor) {
        ToolScreen.tab(editor, 0);
        TabLayout colors = editor.strokeFragment.getView().findViewById(R.id.recommended_colors);
        // Colour tab 4 paints green, as the pixel checks show.
        colors.getTabAt(4).view.performClick();
        swipe(editor.binding.drawingBoardView, 0.05f, 0.5f, 0.95f, 0.5f);
    }

    @Test
    public void eraserTurnedOffPaintsAgain() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        ToolScreen.tab(editor, 0);
        TabLayout colors = editor.strokeFragment.getView().findViewById(R.id.recommended_colors);
        colors.getTabAt(4).view.performClick();
        View eraser = editor.strokeFragment.getView().findViewById(R.id.paint_eraser);
        eraser.performClick();
        // The second click turns the eraser off again, so the swipe paints green.
        eraser.performClick();
        swipe(editor.binding.drawingBoardView, 0.05f, 0.5f, 0.95f, 0.5f);
        ToolScreen.apply(editor);

        Bitmap after = editor.getMainBitmap();
        assertEquals(Color.GREEN, after.getPixel(after.getWidth() / 4, after.getHeight() / 2));
    }

    @Test
    public void greenStrokeAcrossTheMiddleIsPaintedOnApply() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        greenStroke(editor);
        Screens.save(editor, "stroke-drawn");
        ToolScreen.apply(editor);

        Bitmap after = editor.getMainBitmap();
        assertEquals(0, editor.mode);
        // Apply keeps the 3:2 shape: 120*h equals 80*w.
        assertEquals(120 * after.getHeight(), 80 * after.getWidth());
        assertEquals(Color.GREEN, after.getPixel(after.getWidth() / 4, after.getHeight() / 2));
        assertEquals(Color.GREEN, after.getPixel(after.getWidth() * 3 / 4, after.getHeight() / 2));
        // The corners keep their original colours, so the stroke stays in the middle band.
        assertEquals(Color.RED, after.getPixel(2, 2));
        assertEquals(Color.BLUE, after.getPixel(after.getWidth() - 3, after.getHeight() - 3));
        Screens.save(editor, "stroke-applied");
    }

    @Test
    public void backLeavesTheImageUnpainted() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        Bitmap before = editor.getMainBitmap();
        greenStroke(editor);
        editor.binding.backBtn.performClick();
        Screens.settle();

        assertEquals(0, editor.mode);
        assertSame(before, editor.getMainBitmap());
        assertEquals(Color.RED, before.getPixel(30, 40));
        // Back also hides the drawing board.
        assertEquals(View.GONE, editor.binding.drawingBoardView.getVisibility());

        // Opened again, the board holds no stroke from before Back.
        ToolScreen.tab(editor, 0);
        ToolScreen.apply(editor);
        Bitmap after = editor.getMainBitmap();
        // Applying a freshly reopened board leaves the quarter point red, so no earlier stroke
        // survived.
        assertEquals(Color.RED, after.getPixel(after.getWidth() / 4, after.getHeight() / 2));
    }

    @Test
    public void brushDrawsOnTheImageAnotherToolLeft() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        ToolScreen.tab(editor, 3);
        editor.rotateFragment.getView().findViewById(R.id.rotate_angle).performClick();
        ToolScreen.apply(editor);
        greenStroke(editor);
        Screens.save(editor, "stroke-after-rotate");
        ToolScreen.apply(editor);

        Bitmap after = editor.getMainBitmap();
        // After the quarter turn the picture is 2:3, and the brush works on that shape.
        assertEquals(80 * after.getHeight(), 120 * after.getWidth());
        // Red is now along the top, as after a clockwise turn, with the green stroke through the
        // centre.
        assertEquals(Color.RED, after.getPixel(after.getWidth() / 2, 3));
        assertEquals(Color.GREEN, after.getPixel(after.getWidth() / 2, after.getHeight() / 2));
    }

    @Test
    public void eraserTakesTheStrokeOffAgain() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        greenStroke(editor);
        // With the eraser on, the same path removes the green, and both halves show their original
        // colours.
        editor.strokeFragment.getView().findViewById(R.id.paint_eraser).performClick();
        swipe(editor.binding.drawingBoardView, 0.05f, 0.5f, 0.95f, 0.5f);
        Screens.save(editor, "stroke-erased");
        ToolScreen.apply(editor);

        Bitmap after = editor.getMainBitmap();
        assertEquals(Color.RED, after.getPixel(after.getWidth() / 4, after.getHeight() / 2));
        assertEquals(Color.BLUE, after.getPixel(after.getWidth() * 3 / 4, after.getHeight() / 2));
    }
}
