/*
 * Drives the grid-line tool in the editor through Robolectric with native graphics on a 360x640dp
 * screen, using the 120x80 red/blue PNG from ToolScreen. Each test opens the editor, taps
 * bottom-bar tab 13, and then works the tool's grid_line_tab bar, its line_width bar or its colour
 * dialog. It then either applies or backs out, and checks the editor's mode, the grid view's
 * fields and the resulting bitmap's pixels. find digs the colour dialog's text field out of its
 * view tree.
 */
package com.elverio.xiaoxi.editimage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.Screens;
import com.elverio.xiaoxi.editimage.activity.EditImageActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class GridLineFragmentTest {

    @Test
    public void gridOfTheChosenWidthIsDrawnOverTheImageOnApply() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        ToolScreen.tab(editor, 13);
        TabLayout tabs = editor.gridLineFragment.getView().findViewById(R.id.grid_line_tab);
        // Tab 1 is chosen before line_width is dragged to a tenth of its width, and the test
        // expects that drag to leave the grid view's gridWidth at 3.
        tabs.getTabAt(1).view.performClick();
        ToolScreen.drag(editor.gridLineFragment.getView().findViewById(R.id.line_width), 0.1f);
        Screens.settle();
        Screens.save(editor, "grid-open");
        ToolScreen.apply(editor);

        Bitmap after = editor.getMainBitmap();
        // Applying returns the editor to mode 0, the state with no tool open.
        assertEquals(0, editor.mode);
        assertEquals(3, editor.binding.gridLineView.gridWidth);
        // The 120x80 picture shows at 360x240 with lines every 100 from its corner: 5 columns of
        // lines (400 wide plus 3 half strokes) and 4 rows (300 high plus 4 strokes).
        assertEquals(403, after.getWidth());
        assertEquals(312, after.getHeight());
        // Sample along the middle row of the exported bitmap, which is 156 for a height of 312.
        int y = after.getHeight() / 2;
        // At mid-height, x 101 lands on a grid line, which is drawn white here. x 97 and x 50
        // still fall in the red half of the picture, and x 250 falls in the blue half.
        assertEquals(Color.WHITE, after.getPixel(101, y));
        assertEquals(Color.RED, after.getPixel(97, y));
        assertEquals(Color.RED, after.getPixel(50, y));
        assertEquals(Color.BLUE, after.getPixel(250, y));
        Screens.save(editor, "grid-applied");
    }

    @Test
    public void backLeavesTheImageWithoutAGrid() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        Bitmap before = editor.getMainBitmap();
        ToolScreen.tab(editor, 13);
        editor.binding.backBtn.performClick();
        Screens.settle();
        assertEquals(0, editor.mode);
        assertSame(before, editor.getMainBitmap());
        assertEquals(android.view.View.GONE, editor.binding.gridLineView.getVisibility());
    }

    @Test
    public void colourTypedInThePickerColoursTheLinesOnConfirm() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        ToolScreen.tab(editor, 13);
        TabLayout tabs = editor.gridLineFragment.getView().findViewById(R.id.grid_line_tab);
        tabs.getTabAt(0).view.performClick();
        // Clicking tab 0 opens the colour dialog. It is the newest dialog Robolectric has
        // recorded, so no tag or id is needed to reach it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText hex = find(dialog.getWindow().getDecorView());
        // Android reads this as #AARRGGBB: alpha FF, red FF, green FF, blue 00. That is opaque
        // yellow, the value gridColor must hold once the positive button is clicked.
        hex.setText("#FFFFFF00");
        Screens.settle();
        Screens.save(editor, dialog, "grid-colour");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals(Color.YELLOW, editor.binding.gridLineView.gridColor);
    }

    /**
     * Depth-first search that returns the first EditText it meets in pre-order, or null if the
     * tree has none. The loop condition tests instanceof ViewGroup, so a leaf that is not an
     * EditText ends the search at once.
     */
    static EditText find(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
