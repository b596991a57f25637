/*
 * Checks the combined skin-smoothing and whitening filter on 20x20 checkerboards, with native
 * graphics so that pixel values are real. Contrast is the red difference between two neighbouring
 * squares. Smoothing must flatten it for skin-like colours, leave it at level 0, and leave blue
 * untouched. Whitening must raise mid grey while pure black and white stay as they are.
 */
package com.elverio.xiaoxi.editimage.fliter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PhotoProcessingTest {

    /** A 20x20 checkerboard of two colours. */
    private static Bitmap board(int a, int b) {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                // Pixels where x + y is even get the first colour, so horizontally neighbouring
                // pixels always alternate.
                bitmap.setPixel(x, y, (x + y) % 2 == 0 ? a : b);
            }
        }
        return bitmap;
    }

    private static int contrast(Bitmap bitmap) {
        // (10, 10) has an even sum and so holds the first colour, while (11, 10) holds the second;
        // for the skin board that gives 230 - 210 = 20.
        return Math.abs(Color.red(bitmap.getPixel(10, 10)) - Color.red(bitmap.getPixel(11, 10)));
    }

    @Test
    public void smoothingFlattensSkinTonesOnlyAndLevelZeroChangesNothing() {
        Bitmap skin = board(Color.rgb(230, 180, 150), Color.rgb(210, 160, 130));
        // Both levels 0 must leave the picture alone, so the contrast stays 20.
        PhotoProcessing.handleSmoothAndWhiteSkin(skin, 0, 0);
        assertEquals(20, contrast(skin));
        PhotoProcessing.handleSmoothAndWhiteSkin(skin, 100, 0);
        assertTrue("skin contrast " + contrast(skin), contrast(skin) < 5);

        Bitmap blue = board(Color.rgb(40, 60, 200), Color.rgb(20, 40, 180));
        // Blue lies outside the skin tones, so even at level 100 the first-colour pixel keeps its
        // exact value.
        PhotoProcessing.handleSmoothAndWhiteSkin(blue, 100, 0);
        assertEquals(Color.rgb(40, 60, 200), blue.getPixel(10, 10));
    }

    @Test
    public void whiteningLiftsMidTonesAndKeepsBlackAndWhite() {
        Bitmap bitmap = board(Color.rgb(128, 128, 128), Color.BLACK);
        // (0, 1) has an odd sum and was black; it is made white so that both extremes can be
        // checked.
        bitmap.setPixel(0, 1, Color.WHITE);
        PhotoProcessing.handleSmoothAndWhiteSkin(bitmap, 0, 50);
        // (0, 0) was grey 128 and must rise above 170 at whitening level 50, while (1, 0) stays
        // pure black.
        assertTrue(Color.red(bitmap.getPixel(0, 0)) > 170);
        assertEquals(Color.BLACK, bitmap.getPixel(1, 0));
        assertEquals(Color.WHITE, bitmap.getPixel(0, 1));
    }
}
