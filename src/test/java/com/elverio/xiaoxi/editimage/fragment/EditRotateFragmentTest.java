/*
 * Robolectric tests of the rotate tool, tab 3, on ToolScreen's 120x80 picture, red on the left and
 * blue on the right. The rotate_angle button steps the angle by quarter turns, and the seek bar
 * sets a free angle. Apply bakes the rotation into a new bitmap, while Back or an apply with no
 * turn keeps the same bitmap object. A free angle leaves corners that are filled with a colour
 * confirmed in the fragment's back-button dialog.
 */
package com.elverio.xiaoxi.editimage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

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
public class EditRotateFragmentTest {

    @Test
    public void quarterTurnStandsTheImageUpOnApply() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        ToolScreen.tab(editor, 3);
        // One click is a 90 degree turn, as the stepping test below shows.
        editor.rotateFragment.getView().findViewById(R.id.rotate_angle).performClick();
        Screens.settle();
        Screens.save(editor, "rotate-90");
        ToolScreen.apply(editor);

        Bitmap after = editor.getMainBitmap();
        assertEquals(0, editor.mode);
        // 120x80 turned a quarter becomes 80x120.
        assertEquals(80, after.getWidth());
        assertEquals(120, after.getHeight());
        // Clockwise: the red left half is now on top, the blue right half below.
        assertEquals(Color.RED, after.getPixel(40, 20));
        assertEquals(Color.BLUE, after.getPixel(40, 100));
        Screens.save(editor, "rotate-applied");
    }

    @Test
    public void applyWithoutATurnAndBackAfterOneKeepTheImage() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        Bitmap before = editor.getMainBitmap();
        ToolScreen.tab(editor, 3);
        ToolScreen.apply(editor);
        assertEquals(0, editor.mode);
        // Apply with angle 0 keeps the identical bitmap object.
        assertSame(before, editor.getMainBitmap());

        ToolScreen.tab(editor, 3);
        editor.rotateFragment.getView().findViewById(R.id.rotate_angle).performClick();
        // Back discards the pending quarter turn.
        editor.binding.backBtn.performClick();
        Screens.settle();
        assertEquals(0, editor.mode);
        assertSame(before, editor.getMainBitmap());
    }

    @Test
    public void theButtonStepsByQuarterTurnsAndWrapsToZero() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        ToolScreen.tab(editor, 3);
        android.view.View button = editor.rotateFragment.getView().findViewById(R.id.rotate_angle);
        // Four clicks step 90, 180 and 270 and then wrap to 0.
        int[] expected = {90, 180, 270, 0};
        for (int angle : expected) {
            button.performClick();
            assertEquals(angle, editor.binding.rotateImageView.getRotateAngle());
        }
        // From a free angle set by the bar, the button goes to the next multiple of 90.
        ToolScreen.drag(editor.rotateFragment.rotationSeekBar, 0.125f);
        int free = editor.binding.rotateImageView.getRotateAngle();
        assertTrue(free > 0 && free < 90);
        button.performClick();
        assertEquals(90, editor.binding.rotateImageView.getRotateAngle());
    }

    @Test
    public void freeAngleFillsTheCornersWithTheConfirmedTint() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        ToolScreen.tab(editor, 3);
        ToolScreen.drag(editor.rotateFragment.rotationSeekBar, 0.125f);
        int angle = editor.binding.rotateImageView.getRotateAngle();
        // This back button belongs to the rotate fragment and opens a dialog with a text field for
        // the fill colour; the value typed is opaque green, equal to Color.GREEN.
        editor.rotateFragment.backButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        GridLineFragmentTest.find(dialog.getWindow().getDecorView()).setText("#FF00FF00");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        Screens.save(editor, "rotate-tint");
        ToolScreen.apply(editor);

        Bitmap after = editor.getMainBitmap();
        double a = Math.toRadians(angle);
        // The width of the bounding box of a 120x80 picture turned by a is 120cos a + 80sin a,
        // with a tolerance of 1. For example, at 30 degrees this is 103.9 + 40 = 143.9, so 143.
        assertEquals((int) (120 * Math.cos(a) + 80 * Math.sin(a)), after.getWidth(), 1);
        // Pixel (1,1) lies outside the turned picture, so it holds the fill colour.
        assertEquals(Color.GREEN, after.getPixel(1, 1));
        // A point 10 px up and to the left of the centre still falls in the red half.
        assertEquals(Color.RED, after.getPixel(after.getWidth() / 2 - 10, after.getHeight() / 2 - 10));
    }
}
