/*
 * Robolectric test of the special effects tab, 4, run with ToolScreen.CallingBackScanner as a
 * shadow. Row 5 shows the seek bar scope; dragging the bar to 0.8 raises SpecialFilterHelper's
 * tone value above 60. Apply writes honeyGlider.png under the xiaoxi folder of the external files
 * directory and loads a new main bitmap, and the test checks the edit count, the mode, the width
 * and the colours of both halves.
 */
package com.elverio.xiaoxi.editimage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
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

import imaging.SpecialFilterHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = ToolScreen.CallingBackScanner.class)
public class FilterEffectsFragmentTest {

    @Test
    public void whiteBalanceWithToneMovedIsSavedAndReloadedIntoTheEditor() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        Bitmap before = editor.getMainBitmap();
        ToolScreen.tab(editor, 4);
        RecyclerView list = editor.findViewById(R.id.special_effects_list);
        FilterFragmentTest.tap(list, 5);     // White Balance: tone and temperature bars
        assertEquals(View.VISIBLE, editor.binding.includedPanel.seekBarScope.getVisibility());
        ToolScreen.drag(editor.binding.includedPanel.sbGpuImage, 0.8f);
        assertTrue(SpecialFilterHelper.getToneValue() > 60);
        Screens.save(editor, "effects-white-balance");
        ToolScreen.apply(editor);

        // The saved file must exist after apply.
        assertTrue(new File(editor.getExternalFilesDir(null), "xiaoxi/honeyGlider.png").exists());
        Bitmap after = editor.getMainBitmap();
        assertNotSame(before, after);
        assertEquals(1, editor.edit_count);
        assertEquals(0, editor.mode);
        // GL does not draw here: the capture hands the picture through at the image's own size.
        assertEquals(120, after.getWidth());
        // Both halves keep their original colours.
        assertEquals(Color.RED, after.getPixel(10, 40));
        assertEquals(Color.BLUE, after.getPixel(110, 40));
        Screens.save(editor, "effects-applied");
    }
}
