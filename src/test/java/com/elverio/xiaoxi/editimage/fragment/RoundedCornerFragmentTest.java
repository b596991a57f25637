/*
 * Tests the rounded-corner tool at bottom-bar tab 9. Dragging adjust_rounded_corner to a fifth of
 * its width must give a radius of at least 20. Apply must then produce an ARGB_8888 bitmap whose
 * outermost corner pixels have alpha 0, while the red and blue halves remain intact inside the
 * corners.
 */
package com.elverio.xiaoxi.editimage.fragment;

import static org.junit.Assert.assertEquals;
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
public class RoundedCornerFragmentTest {

    @Test
    public void radiusFromTheBarCutsTransparentCornersOnApply() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        ToolScreen.tab(editor, 9);
        ToolScreen.drag(editor.findViewById(R.id.adjust_rounded_corner), 0.2f);
        assertTrue(editor.roundedCornerFragment.cornerRadius >= 20);
        Screens.settle();
        Screens.save(editor, "corner-radius");
        ToolScreen.apply(editor);

        Bitmap after = editor.getMainBitmap();
        assertEquals(1, editor.edit_count);
        assertEquals(0, editor.mode);
        // A config with an alpha channel is required for the cut corners to read as transparent.
        assertEquals(Bitmap.Config.ARGB_8888, after.getConfig());
        // Both the top-left and bottom-right pixels fall inside the cut-away arc.
        assertEquals(0, Color.alpha(after.getPixel(0, 0)));
        assertEquals(0, Color.alpha(after.getPixel(after.getWidth() - 1, after.getHeight() - 1)));
        // A quarter and three quarters of the width, at mid-height, lie well inside the rounded
        // edge, in the red and blue halves.
        assertEquals(Color.RED, after.getPixel(after.getWidth() / 4, after.getHeight() / 2));
        assertEquals(Color.BLUE, after.getPixel(after.getWidth() * 3 / 4, after.getHeight() / 2));
        Screens.save(editor, "corner-applied");
    }
}
