/*
 * Tests DrawView on its own, without an activity. view() builds a 100x50 view over a picture that
 * is red on the left and blue on the right, laid out at exactly that size. pixel() renders the
 * whole view into a fresh bitmap and reads one pixel. The tests cover auto-clear of a tapped
 * colour on a worker thread with a loading view shown meanwhile, manual-clear strokes, zoom mode
 * leaving the picture untouched, and how undo and redo step through history.
 */
package com.elverio.xiaoxi.editimage.view;

import static com.elverio.xiaoxi.editimage.fragment.CutoutEditFragmentTest.swipe;
import static com.elverio.xiaoxi.editimage.fragment.CutoutEditFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class DrawViewTest {

    /** Red left half, blue right half, 100x50, laid out at its own size. */
    private static DrawView view() {
        Bitmap picture = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        // The picture is filled blue first, then clipped to the left 50 columns and painted red
        // there.
        picture.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(picture);
        canvas.clipRect(0, 0, 50, 50);
        canvas.drawColor(Color.RED);
        DrawView view = new DrawView(RuntimeEnvironment.getApplication());
        view.setBitmap(picture);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 50);
        return view;
    }

    private static int pixel(View view, int x, int y) {
        // A new 100x50 bitmap is made on each call, so each sample reflects only the current
        // drawing.
        Bitmap shot = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(x, y);
    }

    @Test
    public void autoClearErasesTheTappedColourOnAWorkerAndUndoRedoStepThroughIt() throws Exception {
        DrawView view = view();
        View loading = new View(RuntimeEnvironment.getApplication());
        // The loading view is made visible while the worker runs and set to GONE when it ends. The
        // test waits on that change instead of on a timer.
        view.setLoadingModal(loading);
        view.setAction(DrawView.DrawViewAction.AUTO_CLEAR);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 20, 0));
        // Right after the up event the worker is still running, so the loading view is still
        // visible.
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(() -> loading.getVisibility() == View.GONE);
        // The red area tapped at (20,20) is now transparent at (10,10), while blue at (90,10)
        // survives, since only the tapped colour is erased.
        assertEquals(0, Color.alpha(pixel(view, 10, 10)));
        assertEquals(Color.BLUE, pixel(view, 90, 10));

        view.undo();
        assertEquals(Color.RED, pixel(view, 10, 10));
        view.redo();
        assertEquals(0, Color.alpha(pixel(view, 10, 10)));
    }

    @Test
    public void aNewStrokeDropsTheRedoStepsAndZoomIgnoresTouches() {
        DrawView view = view();
        view.setStrokeWidth(10);
        view.setAction(DrawView.DrawViewAction.ZOOM);
        // In ZOOM mode the swipe draws nothing, so (20,25) stays red.
        swipe(view, 20, 5, 45);
        assertEquals(Color.RED, pixel(view, 20, 25));

        view.setAction(DrawView.DrawViewAction.MANUAL_CLEAR);
        swipe(view, 20, 5, 45);
        assertEquals(0, Color.alpha(pixel(view, 20, 25)));
        view.undo();
        assertEquals(Color.RED, pixel(view, 20, 25));
        // A new stroke after an undo drops the redo step. So redo does not clear (20,25) again,
        // and only the new stroke at x 80 is cleared.
        swipe(view, 80, 5, 45);
        view.redo();
        assertEquals(Color.RED, pixel(view, 20, 25));
        assertEquals(0, Color.alpha(pixel(view, 80, 25)));
    }
}
