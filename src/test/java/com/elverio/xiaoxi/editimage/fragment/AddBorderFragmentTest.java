/*
 * Checks the border tool, bottom tab 7, through the ToolScreen helpers. Applying the wood style
 * must give a frame of whole 32 px tiles around the picture, all scaled by 0.95, with wood at the
 * corner and the picture's colours inside. On a larger picture the whole width must survive that
 * scaling. Pressing back must restore the very bitmap the editor held before.
 */
package com.elverio.xiaoxi.editimage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.Screens;
import com.elverio.xiaoxi.editimage.activity.EditImageActivity;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AddBorderFragmentTest {

    /** Opens the border tool and picks the wood style. */
    private static void pickWood(EditImageActivity editor) {
        ToolScreen.tab(editor, 7);
        CommonTabLayout styles = editor.findViewById(R.id.border_tab);
        ((ViewGroup) styles.getChildAt(0)).getChildAt(2).performClick();      // wood
        Screens.settle();
    }

    @Test
    public void woodBorderFramesThePictureOnApply() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        ToolScreen.tab(editor, 7);
        CommonTabLayout styles = editor.findViewById(R.id.border_tab);
        assertEquals(11, styles.getTabCount());
        ((ViewGroup) styles.getChildAt(0)).getChildAt(2).performClick();      // wood
        Screens.settle();
        Screens.save(editor, "border-wood");
        ToolScreen.apply(editor);

        // 120 / 32 rounds up to 4 tiles and 80 / 32 to 3; adding one tile on each side gives 6 x
        // 32 = 192 and 5 x 32 = 160, and times 0.95 that is 182.4 and 152, whole pixels 182 and
        // 152.
        Bitmap after = editor.getMainBitmap();
        assertEquals(1, editor.edit_count);
        assertEquals(0, editor.mode);
        // 32 px wood tiles round a 120x80 picture: (4+2) x (3+2) tiles, scaled by 0.95.
        assertEquals(182, after.getWidth());
        assertEquals(152, after.getHeight());
        Bitmap wood = BitmapFactory.decodeResource(editor.getResources(), R.drawable.wood_floor);
        assertEquals(wood.getPixel(0, 0), after.getPixel(0, 0));
        // Points inside the frame keep the picture's colours: red at x 71 and blue at x 111, both
        // on row 76.
        assertEquals(Color.RED, after.getPixel(71, 76));
        assertEquals(Color.BLUE, after.getPixel(111, 76));
        Screens.save(editor, "border-applied");
    }

    /** Rule: the 0.95 of a tiled border scales tiles and picture together, so no tile covers the picture. */
    @Test
    public void scaledWoodBorderShowsTheWholePicture() throws Exception {
        EditImageActivity editor = CutoutEditFragmentTest.openEditor(Color.GREEN);     // 400x300
        pickWood(editor);
        ToolScreen.apply(editor);

        // 400 / 32 rounds up to 13 and 300 / 32 to 10, so the frame is 15 x 12 tiles, 480 x 384
        // px, and times 0.95 that is 456 x 364.8, whole pixels 456 x 364.
        Bitmap after = editor.getMainBitmap();
        // (13+2) x (10+2) tiles of 32 px, scaled by 0.95.
        assertEquals(456, after.getWidth());
        assertEquals(364, after.getHeight());
        int green = 0;
        for (int x = 0; x < after.getWidth(); x++) {
            // Counts the green pixels across the middle row; if a tile overlapped the picture,
            // fewer than 380 would remain.
            green += after.getPixel(x, after.getHeight() / 2) == Color.GREEN ? 1 : 0;
        }
        assertEquals(380, green);                                               // 400 x 0.95
    }

    @Test
    public void backDropsTheBorderPreview() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        Bitmap before = editor.getMainBitmap();
        pickWood(editor);
        editor.binding.backBtn.performClick();
        Screens.settle();

        assertEquals(0, editor.mode);
        // assertSame shows that back restores the same bitmap object, both in the editor and in
        // its image view, rather than keeping the previewed border.
        assertSame(before, editor.getMainBitmap());
        assertSame(before, ((BitmapDrawable) editor.binding.imageViewTouch.getDrawable()).getBitmap());
    }
}
