/*
 * Robolectric test of the cutout tool, plus static helpers that the other editor tests reuse.
 * openEditor writes a 400x300 PNG of one colour to the cache, calls EditImageActivity.start from a
 * plain stub activity, rebuilds the editor from the intent that call recorded, and then polls
 * until the main bitmap has loaded. waitFor, tapTab, apply and toastText idle the main looper so
 * that work posted to it runs before the next check. The test draws two vertical strokes, taps
 * cutout tab 3, applies, and reads pixels: the left stroke is erased and the right one is not.
 */
package com.elverio.xiaoxi.editimage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.Screens;
import com.elverio.xiaoxi.editimage.activity.EditImageActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CutoutEditFragmentTest {

    /** Opens the editor as the app does, on a 400x300 PNG of one colour, and waits for the picture. */
    static EditImageActivity openEditor(int color) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the value is stored before the editor activity is
        // built.
        app.getSharedPreferences("com.elverio.xiaoxi_preferences", Context.MODE_PRIVATE).edit()
                .putInt("octopus_show_time", 2).commit();
        File png = new File(app.getCacheDir(), "in.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // EditImageActivity.start needs a caller. Under Robolectric the started activity is not
        // launched; its intent is only recorded, and the next line reads it back.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EditImageActivity.start(caller, png.getAbsolutePath(), new File(app.getCacheDir(), "out.png").getAbsolutePath(), "main_page_code", 0);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // setup() takes the editor through create, start, resume and visible, so its views are
        // laid out before the test touches them.
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        waitFor(() -> editor.getMainBitmap() != null);
        return editor;
    }

    /**
     * Up to 200 rounds, each a 20 ms real sleep followed by 20 ms of looper time, about 4 s in
     * all. The real sleep lets background threads make progress, and idleFor runs main-thread
     * tasks that are due. The condition is tested before each round, so a true condition costs no
     * wait. The final assert fails the test if it is still false.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    static void tapTab(Activity activity, int tabId, int position) {
        TabLayout tabs = activity.findViewById(tabId);
        // Clicking the tab's own view selects it as a user tap would; the idle then runs whatever
        // the selection posted.
        tabs.getTabAt(position).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void apply(EditImageActivity editor) throws InterruptedException {
        editor.findViewById(R.id.apply).performClick();
        // Returns only once mode is back to 0, the value every test here expects after an apply or
        // Back.
        waitFor(() -> editor.mode == 0);
    }

    /**
     * Coordinates are in view pixels, unlike EditStrokeFragmentTest.swipe, which takes fractions.
     * Three events 10 ms apart share one down time: down at fromY, one move at the midpoint, and
     * up at toY.
     */
    public static void swipe(View view, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, toY, 0));
    }

    static String toastText() {
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the message TextView of the latest toast's view. If no toast was shown,
        // getLatestToast() returns null and this throws.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void manualStrokeWithUndoThenApplyErasesOnlyTheKeptStroke() throws Exception {
        EditImageActivity editor = openEditor(Color.RED);
        tapTab(editor, R.id.edit_bottom_tab, 12);
        // Bottom tab 12 is expected to put the editor into mode 15.
        assertEquals(15, editor.mode);
        tapTab(editor, R.id.cutout_tab, 2);
        View drawView = editor.binding.cutoutView;
        int w = drawView.getWidth(), h = drawView.getHeight();
        swipe(drawView, w / 4f, h / 4f, h * 3 / 4f);
        swipe(drawView, w * 3 / 4f, h / 4f, h * 3 / 4f);
        // The pixel checks after apply show what this tab did: the second stroke, at three
        // quarters of the width, is gone, and only the first is cut out.
        tapTab(editor, R.id.cutout_tab, 3);
        Screens.save(editor, "tools4-cutout");

        apply(editor);
        Screens.save(editor, "tools4-cutout-applied");
        Bitmap result = editor.getMainBitmap();
        assertEquals(1, editor.edit_count);
        // The kept stroke, at a quarter of the width and mid-height, is fully transparent.
        assertEquals(0, Color.alpha(result.getPixel(result.getWidth() / 4, result.getHeight() / 2)));
        assertEquals(Color.RED, result.getPixel(result.getWidth() * 3 / 4, result.getHeight() / 2));
        // The corner at (2,2), away from both strokes, keeps its colour, so the erase is limited
        // to the stroke.
        assertEquals(Color.RED, result.getPixel(2, 2));
    }
}
