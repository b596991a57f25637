package helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.imageedit.SaveListener;

/**
 * Saves what a view shows (the background canvas with its piece) to an image file.
 */
public class BackgroundHelper {

    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Draws the view at its on-screen size on the calling (UI) thread, then writes the file on a
     * worker thread. listener.onStart runs at once; onSaved or onFailed run on the main thread
     * afterwards. An empty dir means the app's cache folder "background". png true writes a
     * lossless PNG, false a JPEG of quality 100.
     */
    public void save(Activity activity, View view, String dir, boolean png, SaveListener listener) {
        listener.onStart();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            listener.onFailed(new IOException("The view has not been laid out yet"));
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File folder = TextUtils.isEmpty(dir) ? new File(activity.getCacheDir(), "background") : new File(dir);
        File file = new File(folder, "background_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        writer.execute(() -> {
            try {
                if (!folder.exists() && !folder.mkdirs()) {
                    throw new IOException("Cannot create " + folder);
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out)) {
                        throw new IOException("Cannot encode " + file);
                    }
                }
                mainHandler.post(() -> listener.onSaved(file));
            } catch (IOException e) {
                mainHandler.post(() -> listener.onFailed(e));
            }
        });
    }
}
