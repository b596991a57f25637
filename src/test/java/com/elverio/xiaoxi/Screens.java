package com.elverio.xiaoxi;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/** Draws a window's decor view into a PNG under target/screens, as a person would see it. */
public final class Screens {

    private Screens() {
    }

    public static File save(Activity activity, String name) {
        return save(activity.getWindow().getDecorView(), name);
    }

    public static File save(Dialog dialog, String name) {
        return save(dialog.getWindow().getDecorView(), name);
    }

    /** The activity's window, dimmed, with the dialog's window drawn centred over it. */
    public static File save(Activity activity, Dialog dialog, String name) {
        View screen = activity.getWindow().getDecorView();
        View window = dialog.getWindow().getDecorView();
        Bitmap bitmap = draw(screen);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0x99000000);
        canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
        window.draw(canvas);
        return write(bitmap, name);
    }

    public static File save(View view, String name) {
        return write(draw(view), name);
    }

    /** Lets background work (Glide, executors) finish and runs what it posts to the main thread; the clock moves 1 s. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    private static Bitmap draw(View view) {
        int width = view.getWidth() > 0 ? view.getWidth() : 720;
        int height = view.getHeight() > 0 ? view.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static File write(Bitmap bitmap, String name) {
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return file;
    }
}
