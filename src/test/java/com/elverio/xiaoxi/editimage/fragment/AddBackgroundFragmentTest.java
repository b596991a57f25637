/*
 * Exercises the background tool of the image editor, reached as bottom tab 10 on a solid-colour
 * picture opened with the cutout tests' helpers. One test picks a ratio and a tint and applies
 * them, then checks that the result is square, tinted at its corner and red in its middle. Another
 * checks that the custom gradient is gated by a question dialog and that only a right answer is
 * stored in the preferences, after which the gradient dialog opens at once. The last checks that
 * rotating after zooming keeps the background on a whole quarter turn.
 */
package com.elverio.xiaoxi.editimage.fragment;

import static com.elverio.xiaoxi.editimage.fragment.CutoutEditFragmentTest.apply;
import static com.elverio.xiaoxi.editimage.fragment.CutoutEditFragmentTest.openEditor;
import static com.elverio.xiaoxi.editimage.fragment.CutoutEditFragmentTest.tapTab;
import static com.elverio.xiaoxi.editimage.fragment.CutoutEditFragmentTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;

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
public class AddBackgroundFragmentTest {

    @Test
    public void squareRatioAndTintThenApplyFramesThePicture() throws Exception {
        EditImageActivity editor = openEditor(Color.RED);
        tapTab(editor, R.id.edit_bottom_tab, 10);
        // Bottom tab 10 puts the editor into mode 12.
        assertEquals(12, editor.mode);
        AddBackgroundFragment tool = editor.backgroundFragment;
        // Main tab 2 and then background tab 4 lead to a dialog whose positive button accepts its
        // preselected choice.
        tool.binding.mainTab.getTabAt(2).view.performClick();
        tool.binding.backgroundTab.getTabAt(4).view.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
        Screens.save(editor, "tools4-background");

        apply(editor);
        Screens.save(editor, "tools4-background-applied");
        Bitmap result = editor.getMainBitmap();
        // One apply counts as one edit, and the editor itself stays open.
        assertEquals(1, editor.edit_count);
        assertFalse(editor.isFinishing());                                      // back on the editor's menu
        assertEquals(result.getWidth(), result.getHeight());
        // (2, 2) lies in the added margin and carries the tint, while the centre still shows the
        // red picture.
        assertEquals(Color.parseColor("#33C710"), result.getPixel(2, 2));
        assertEquals(Color.RED, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
    }

    @Test
    public void customGradientAsksTheRiddleUntilAnsweredRight() throws Exception {
        EditImageActivity editor = openEditor(Color.RED);
        tapTab(editor, R.id.edit_bottom_tab, 10);
        AddBackgroundFragment tool = editor.backgroundFragment;
        // Tab 8 shows the texture menu, whose custom gradient button opens the question dialog.
        tool.binding.backgroundTab.getTabAt(8).view.performClick();
        tool.textureMenu.customGradientButton.performClick();
        answer("1234");
        assertEquals(editor.getString(R.string.wrong_answer), toastText());
        // A wrong answer shows the wrong-answer toast and writes no dialogShowTime.
        assertFalse(prefs(editor).contains("dialogShowTime"));

        tool.textureMenu.customGradientButton.performClick();
        answer("1197");
        // The right answer stores dialogShowTime as 1 and opens the gradient dialog; confirming it
        // sets a green-to-yellow gradient as the background view's background.
        assertEquals(1, prefs(editor).getInt("dialogShowTime", 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        GradientDrawable gradient = (GradientDrawable) editor.binding.backgroundView.getBackground();
        assertEquals(Color.GREEN, gradient.getColors()[0]);
        assertEquals(Color.YELLOW, gradient.getColors()[1]);

        // Once answered, the gradient dialog opens straight away.
        tool.textureMenu.customGradientButton.performClick();
        Screens.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button) != null);
    }

    /** Rule: the zoom bar's value is no angle, so the rotate tab after it turns by quarters only. */
    @Test
    public void rotateAfterZoomKeepsTheBackgroundOnAQuarterTurn() throws Exception {
        EditImageActivity editor = openEditor(Color.RED);
        tapTab(editor, R.id.edit_bottom_tab, 10);
        AddBackgroundFragment tool = editor.backgroundFragment;
        tool.binding.backgroundTab.getTabAt(5).view.performClick();            // zoom: the bar shows 80
        tool.binding.backgroundTab.getTabAt(1).view.performClick();            // rotate
        // Degrees modulo 90 within 0.01 of zero means the piece sits on a whole number of quarter
        // turns.
        assertEquals(0f, editor.binding.backgroundView.getPieces().get(0).getDegrees() % 90f, 0.01f);
    }

    static void answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.wheat_input_text)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }

    static android.content.SharedPreferences prefs(Context context) {
        // The same preferences file the app writes to; ChartEditFragmentTest reads it through this
        // helper as well.
        return context.getSharedPreferences("com.elverio.xiaoxi_preferences", Context.MODE_PRIVATE);
    }
}
