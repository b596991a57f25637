/*
 * Robolectric tests of the crop tool, opened as tab 2 on the two-colour picture from
 * ToolScreen.open(): red on the left half, blue on the right. They pick a ratio or the oval, press
 * Back, drag the rotation bar or tap the mirror button. After each step they check the mode,
 * whether the bitmap object was replaced, and the colours and alpha of the cropped result.
 */
package com.elverio.xiaoxi.editimage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class EditCropFragmentTest {

    @Test
    public void squareRatioCropsASquareOnApply() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        ToolScreen.tab(editor, 2);
        // Ratio entry 1 gives a square crop, as the width-equals-height assert below checks.
        editor.cropFragment.ratioViews.get(1).performClick();
        Screens.settle();
        Screens.save(editor, "crop-1to1");
        ToolScreen.apply(editor);

        Bitmap after = editor.getMainBitmap();
        assertEquals(0, editor.mode);
        assertEquals(after.getWidth(), after.getHeight());
        // Strictly under 80 px, the picture's height, so the square frame does not reach the
        // picture's top and bottom edges.
        assertTrue(after.getHeight() < 80);
        assertEquals(Color.RED, after.getPixel(2, after.getHeight() / 2));
        // Red near the left edge and blue near the right edge show that the square spans the
        // boundary between the two halves.
        assertEquals(Color.BLUE, after.getPixel(after.getWidth() - 3, after.getHeight() / 2));
        Screens.save(editor, "crop-applied");
    }

    @Test
    public void ovalCropLeavesClearCornersAndBackKeepsTheImage() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        Bitmap before = editor.getMainBitmap();
        ToolScreen.tab(editor, 2);
        editor.cropFragment.ratioViews.get(1).performClick();
        // Back after a ratio was picked commits nothing: the mode returns to 0 and the very same
        // bitmap object remains.
        editor.binding.backBtn.performClick();
        Screens.settle();
        assertEquals(0, editor.mode);
        assertSame(before, editor.getMainBitmap());

        ToolScreen.tab(editor, 2);
        editor.cropFragment.getView().findViewById(R.id.circle_crop).performClick();
        Screens.settle();
        Screens.save(editor, "crop-oval");
        ToolScreen.apply(editor);
        Bitmap after = editor.getMainBitmap();
        assertEquals(after.getWidth(), after.getHeight());
        // The oval leaves corner (0,0) fully transparent, while the centre keeps alpha 255.
        assertEquals(0, Color.alpha(after.getPixel(0, 0)));
        assertEquals(255, Color.alpha(after.getPixel(after.getWidth() / 2, after.getHeight() / 2)));
    }

    @Test
    public void theCropFrameShowsAgainWhenTheRotationBarIsLetGo() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        ToolScreen.tab(editor, 2);
        // The bar is dragged to 0.6 of its length; after the looper settles, the crop overlay
        // found inside the crop view must be visible.
        ToolScreen.drag(editor.cropFragment.getView().findViewById(R.id.image_rotation_angel), 0.6f);
        Screens.settle();
        assertEquals(android.view.View.VISIBLE, overlay(editor.binding.cropPictureView).getVisibility());
    }

    /**
     * Depth-first search that returns the first CropOverlayView in pre-order, or null if there is
     * none. The loop condition also checks for ViewGroup, so a leaf view runs no iterations and
     * the cast never fails.
     */
    private static android.view.View overlay(android.view.View view) {
        if (view instanceof com.canhub.cropper.CropOverlayView) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = overlay(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void secondTapOnTheMirrorButtonFlipsLeftAndRight() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        ToolScreen.tab(editor, 2);
        android.view.View mirror = editor.cropFragment.getView().findViewById(R.id.mirror_horizontal);
        mirror.performClick();
        // After one tap the crop view reports a vertical flip.
        assertTrue(editor.binding.cropPictureView.isFlippedVertically());
        mirror.performClick();
        Screens.settle();
        Screens.save(editor, "crop-mirror");
        ToolScreen.apply(editor);

        Bitmap after = editor.getMainBitmap();
        // After the second tap and apply, the halves have swapped sides: blue on the left and red
        // on the right.
        assertEquals(Color.BLUE, after.getPixel(2, after.getHeight() / 2));
        assertEquals(Color.RED, after.getPixel(after.getWidth() - 3, after.getHeight() / 2));
    }
}
