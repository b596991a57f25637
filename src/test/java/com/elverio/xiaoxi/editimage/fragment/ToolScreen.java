/*
 * Shared helpers for the tool tests. png writes a fixed 120x80 picture to the cache. open launches
 * the editor from the Intent that EditImageActivity.start builds. tab and apply click controls and
 * then call Screens.settle, while drag and touchCentre send synthetic touch sequences without
 * settling. CallingBackScanner is a Robolectric shadow of MediaScannerConnection.scanFile that
 * does report completion to its listener.
 */
package com.elverio.xiaoxi.editimage.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.Screens;
import com.elverio.xiaoxi.editimage.activity.EditImageActivity;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;

/** Opens the editor on a known PNG the way the app does, and works its tool menu and bars. */
final class ToolScreen {

    private ToolScreen() {
    }

    /** A 120x80 PNG: left half red, right half blue. */
    static File png() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        // Clipping to x 60..119 makes the second drawColor cover only the right half, so columns
        // 0..59 stay red.
        canvas.clipRect(60, 0, 120, 80);
        canvas.drawColor(Color.BLUE);
        // The file name is fixed, so each call overwrites the previous picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "known.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the editor decodes exactly these red and blue pixels, and tests
            // can compare exact colours.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Starts EditImageActivity with the Intent EditImageActivity.start builds and waits for the image. */
    static EditImageActivity open() throws Exception {
        // The preference is written with commit, which is synchronous, before the editor starts,
        // so the activity sees it on first read.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.elverio.xiaoxi_preferences", Context.MODE_PRIVATE)
                .edit().putInt("octopus_show_time", 2).commit();
        // A plain activity exists only so start can be called; its Intent is then captured with
        // getNextStartedActivity instead of being launched.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String path = png().getAbsolutePath();
        EditImageActivity.start(caller, path, path, "1", 0);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // setup takes the editor through create, start and resume, so its views and fragments
        // exist when it is returned.
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        Screens.settle();
        return editor;
    }

    /** Taps the tool's tab in EditMenuFragment's edit_bottom_tab. */
    static void tab(EditImageActivity editor, int position) {
        TabLayout tabs = editor.findViewById(R.id.edit_bottom_tab);
        tabs.getTabAt(position).view.performClick();
        Screens.settle();
    }

    static void apply(EditImageActivity editor) {
        editor.findViewById(R.id.apply).performClick();
        Screens.settle();
        // A second settle lets work queued during the first one finish before tests read the main
        // bitmap.
        Screens.settle();
    }

    /** Drags a bar's thumb from its left end to fraction of its width, as a finger does. */
    static void drag(View bar, float fraction) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        float x = bar.getWidth() * fraction;
        // Down at x 1, a move to the target and an up, all at mid-height. For example, a 300-px
        // bar with fraction 0.2 receives its move and up at x 60.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void touchCentre(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // A down and an up 50 ms apart at the centre form a tap. Callers settle afterwards if they
        // need the result.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The OS scanner answers on one of its own threads; Robolectric's never answers. */
    @Implements(MediaScannerConnection.class)
    public static class CallingBackScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // The callback runs on a new thread, but join makes scanFile return only after it has
            // finished. Only paths[0] is reported, and mimeTypes is ignored.
            Thread thread = new Thread(() -> callback.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0]))));
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                // The interrupt flag is set again, so the caller can still see the interruption.
                Thread.currentThread().interrupt();
            }
        }
    }
}
