/*
 * Tests the text tool, reached from bottom-bar tab 6. The tests cover stamping a stencil preset
 * into the picture, turning zoom back on when the tool is left, keeping a deleted text deleted,
 * and the watermark tab's weekday gate. textTab taps the tool's own hippo_tab bar, and
 * FilterFragmentTest.tap picks a preset from the stencil list. Touches go as raw MotionEvents to
 * the grape_sticker board, whose bank holds the text items. findText walks a dialog's views
 * looking for a given string.
 */
package com.elverio.xiaoxi.editimage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.Screens;
import com.elverio.xiaoxi.editimage.activity.EditImageActivity;
import com.elverio.xiaoxi.editimage.view.LitchiTextView;
import com.elverio.xiaoxi.editimage.view.StickerItem;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LitchiTextFragmentTest {

    /**
     * Settling after the click lets the fragment finish reacting to the tab before the caller
     * checks anything.
     */
    private static void textTab(EditImageActivity editor, int position) {
        TabLayout tabs = editor.findViewById(R.id.hippo_tab);
        tabs.getTabAt(position).view.performClick();
        Screens.settle();
    }

    @Test
    public void stencilTextIsDrawnIntoTheImageOnApply() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        ToolScreen.tab(editor, 6);
        ToolScreen.touchCentre(editor.findViewById(R.id.grape_sticker));        // selects the hint text
        textTab(editor, 3);                                                     // Stencil
        FilterFragmentTest.tap(editor.findViewById(R.id.stencil), 2);           // yellow, black outline
        Screens.save(editor, "text-stencil");
        ToolScreen.apply(editor);

        Bitmap after = editor.getMainBitmap();
        // Apply counts exactly one edit, so the stencil text was committed as a single step.
        assertEquals(1, editor.edit_count);
        assertEquals(0, editor.mode);
        // Preset 2: yellow text in a black outline, drawn at the picture's scale.
        int yellow = 0;
        int black = 0;
        for (int x = 0; x < after.getWidth(); x++) {
            for (int y = 0; y < after.getHeight(); y++) {
                int c = after.getPixel(x, y);
                yellow += Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) < 80 ? 1 : 0;
                black += Color.red(c) < 60 && Color.green(c) < 60 && Color.blue(c) < 60 ? 1 : 0;
            }
        }
        assertTrue(yellow > 0);
        assertTrue(black > 0);
        Screens.save(editor, "text-applied");
    }

    @Test
    public void leavingTheTextToolLetsThePictureZoomAgain() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        ToolScreen.tab(editor, 6);
        // While the text tool is open, pinch scaling on the image view is off; the back button
        // must turn it on again.
        assertFalse(editor.binding.imageViewTouch.isScaleEnabled());
        editor.binding.backBtn.performClick();
        Screens.settle();
        assertEquals(0, editor.mode);
        assertTrue(editor.binding.imageViewTouch.isScaleEnabled());
    }

    @Test
    public void aDeletedTextStaysGoneWhenAStencilIsPicked() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        ToolScreen.tab(editor, 6);
        LitchiTextView board = editor.findViewById(R.id.grape_sticker);
        ToolScreen.touchCentre(board);                                          // selects the hint text
        Screens.save(editor, "text-selected");                                  // drawn with its delete handle
        // The only item in the bank is the hint text that the earlier centre touch selected. Its
        // deleteRect is the handle tapped next.
        StickerItem hint = board.getBank().values().iterator().next();
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point on the delete handle count as a tap. That tap must
        // empty the bank.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, hint.deleteRect.centerX(), hint.deleteRect.centerY(), 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, hint.deleteRect.centerX(), hint.deleteRect.centerY(), 0));
        assertTrue(board.getBank().isEmpty());

        textTab(editor, 3);                                                     // Stencil
        FilterFragmentTest.tap(editor.findViewById(R.id.stencil), 2);
        // Choosing a stencil preset must not recreate the hint text that was just deleted.
        assertTrue(board.getBank().isEmpty());
    }

    /** Gate: the watermark opens only on Saturdays (its puzzle first); other days show a notice. */
    @Test
    public void watermarkTabOpensOnlyOnSaturday() throws Exception {
        EditImageActivity editor = ToolScreen.open();
        ToolScreen.tab(editor, 6);
        textTab(editor, 5);
        // The notice is looked up by its fragment tag. On a Saturday it is never added, so this
        // lookup gives null.
        DialogFragment notice = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("circleDialog");
        // The branch depends on the weekday when the test runs, so each run checks only one of the
        // two outcomes.
        if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            assertNull(notice);
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.wheat_input_text));
        } else {
            Dialog dialog = notice.getDialog();
            Screens.save(editor, dialog, "text-watermark-gate");
            assertTrue(dialog.isShowing());
            assertTrue(findText(dialog.getWindow().getDecorView(), editor.getString(R.string.usage_restriction)));
        }
    }

    /**
     * Depth-first search that returns true at the first TextView whose text equals the string.
     * contentEquals compares the CharSequence from getText, so styled text still matches on its
     * characters.
     */
    private static boolean findText(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
