/*
 * Exercises the chart tool, bottom tab 14 and mode 17, on a white 400x300 picture. Applying must
 * draw the sample chart over the picture, and a second chart can be applied after the first with
 * the loading dialog closed. The style dialog must store the stroke width its bar shows. The data
 * tab is gated by two questions, with wrong answers counted per day in the preferences and a
 * fourth try on the same day refused.
 */
package com.elverio.xiaoxi.editimage.fragment;

import static com.elverio.xiaoxi.editimage.fragment.CutoutEditFragmentTest.apply;
import static com.elverio.xiaoxi.editimage.fragment.CutoutEditFragmentTest.openEditor;
import static com.elverio.xiaoxi.editimage.fragment.CutoutEditFragmentTest.tapTab;
import static com.elverio.xiaoxi.editimage.fragment.CutoutEditFragmentTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

import com.mylhyl.circledialog.BaseCircleDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ChartEditFragmentTest {

    @Test
    public void sampleChartThenApplyIsDrawnOverThePicture() throws Exception {
        EditImageActivity editor = openEditor(Color.WHITE);
        tapTab(editor, R.id.edit_bottom_tab, 14);
        assertEquals(17, editor.mode);
        Screens.settle();
        Screens.save(editor, "tools4-chart");

        apply(editor);
        Screens.save(editor, "tools4-chart-applied");
        Bitmap result = editor.getMainBitmap();
        assertEquals(1, editor.edit_count);
        assertEquals(400, result.getWidth());
        int drawn = 0;
        // Samples every fourth pixel in both directions, 100 x 75 = 7500 points; more than 200
        // non-white points counts as a chart drawn.
        for (int x = 0; x < 400; x += 4) {
            for (int y = 0; y < 300; y += 4) {
                drawn += result.getPixel(x, y) == Color.WHITE ? 0 : 1;
            }
        }
        assertTrue("chart pixels: " + drawn, drawn > 200);
    }

    @Test
    public void aSecondChartIsDrawnOverTheFirst() throws Exception {
        EditImageActivity editor = openEditor(Color.WHITE);
        tapTab(editor, R.id.edit_bottom_tab, 14);
        apply(editor);
        tapTab(editor, R.id.edit_bottom_tab, 14);
        apply(editor);
        assertEquals(2, editor.edit_count);
        // After the second apply, edit_count is 2 and the loading dialog must no longer be
        // showing.
        assertFalse(editor.loadingDialog.isShowing());
    }

    @Test
    public void styleDialogAppliesTheWidthShownForTheWidthRadioShown() throws Exception {
        EditImageActivity editor = openEditor(Color.WHITE);
        tapTab(editor, R.id.edit_bottom_tab, 14);
        ChartEditFragment tool = editor.chartFragment;
        tool.binding.backgroundTab.getTabAt(4).view.performClick();                  // style, confirmed as shown
        confirm();
        // Confirming the style dialog as it opens stores a stroke width of 5.
        assertEquals(5, tool.solidStrokeWidth);

        tool.binding.backgroundTab.getTabAt(3).view.performClick();                  // colour of the grid lines
        // Picks the grid-line option in the colour dialog of tab 3 and confirms it before the
        // style dialog is opened again.
        ShadowDialog.getLatestDialog().findViewById(R.id.grid_line).performClick();
        confirm();
        tool.binding.backgroundTab.getTabAt(4).view.performClick();                  // style: line width dragged
        Screens.settle();
        com.warkiz.widget.IndicatorSeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.line_stroke_size);
        // ToolScreen.drag moves the bar to half its length; the progress is read before
        // confirming, so the stored width is compared with exactly the value the bar displayed.
        ToolScreen.drag(bar, 0.5f);
        int shown = bar.getProgress();
        confirm();
        assertTrue(shown != 5);
        assertEquals(shown, tool.solidStrokeWidth);
        // The stroke-width radio choice is stored as 0 in the preferences.
        assertEquals(0, AddBackgroundFragmentTest.prefs(editor).getInt("select_stroke_width_radio", -1));
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }

    @Test
    public void dataTabAsksTwoQuestionsAndCountsWrongAnswersPerDay() throws Exception {
        EditImageActivity editor = openEditor(Color.WHITE);
        tapTab(editor, R.id.edit_bottom_tab, 14);
        ChartEditFragment tool = editor.chartFragment;
        android.content.SharedPreferences prefs = AddBackgroundFragmentTest.prefs(editor);
        // Each wrong first answer shows the toast and raises answer_wrong_times by one, so it
        // reads 1, 2 and then 3.
        for (int wrong = 1; wrong <= 3; wrong++) {
            tool.binding.backgroundTab.getTabAt(0).view.performClick();
            choose(R.id.first_option);
            assertEquals(editor.getString(R.string.wrong_answer), toastText());
            assertEquals(wrong, prefs.getInt("answer_wrong_times", 0));
        }
        // The fourth try of the day is refused, even with the right choice.
        tool.binding.backgroundTab.getTabAt(0).view.performClick();
        choose(R.id.third_option);
        // The refused try shows a circle dialog under the tag circleDialog instead of the
        // question, and chart_verified stays unset.
        assertTrue(editor.getSupportFragmentManager().findFragmentByTag("circleDialog") instanceof BaseCircleDialog);
        assertFalse(prefs.getBoolean("chart_verified", false));

        // A new day resets the tries: the first answer is right, the second question follows.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Stores a day of the year other than today as the last day, 2 when today is day 1, so the
        // next tap sees a new day.
        prefs.edit().putInt("comb_yesterday", today == 1 ? 2 : today - 1).commit();
        tool.binding.backgroundTab.getTabAt(0).view.performClick();
        choose(R.id.third_option);
        // On a new day the count is back at 0, and the right first answer brings the second
        // question.
        assertEquals(0, prefs.getInt("answer_wrong_times", -1));
        choose(R.id.second_option);
        assertTrue(prefs.getBoolean("chart_verified", false));
        // After both answers chart_verified is set, and the data dialog with its title area is
        // showing.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.chart_title_area));
    }

    static void choose(int option) {
        // Clicks the given option in the latest question dialog, confirms it, and settles so the
        // toast or the next dialog is present before the caller checks.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(option).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }
}
