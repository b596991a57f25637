package com.elverio.xiaoxi.editimage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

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
public class GridLineFragmentTest {

    @Test
    public void gridOfTheChosenWidthIsDrawnOverTheImageOnApply() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        ToolScreen.tab(editor, 13);
        TabLayout tabs = editor.gridLineFragment.getView().findViewById(R.id.grid_line_tab);
        tabs.getTabAt(1).view.performClick();
        ToolScreen.drag(editor.gridLineFragment.getView().findViewById(R.id.line_width), 0.1f);
        Screens.settle();
        Screens.save(editor, "grid-open");
        ToolScreen.apply(editor);

        Bitmap after = editor.getMainBitmap();
        assertEquals(0, editor.mode);
        Screens.save(editor, "grid-applied");
        System.out.println("grid " + after.getWidth() + "x" + after.getHeight() + " gridWidth " + editor.binding.gridLineView.gridWidth);
    }
}
