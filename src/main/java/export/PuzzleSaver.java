package export;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import com.elverio.xiaoxi.editimage.puzzle.PuzzleView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.imageedit.SaveListener;

/**
 * Writes a finished collage to a PNG file.
 * The picture is drawn on the calling (UI) thread; the file is written on a worker thread and the
 * listener is called back on the UI thread:
 * onSaved(file) when written; onFailed(e) when writing fails; onStart() only when no folder can be
 * made to save into (PuzzleActivity then closes).
 */
public class PuzzleSaver {
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();

    /**
     * @param activity    the screen; callbacks run on its UI thread
     * @param wrapper     the container the puzzle sits in (drawn when the puzzle itself has no size)
     * @param puzzleView  the collage
     * @param width       width of the picture in pixels
     * @param height      height of the picture in pixels
     * @param dir         folder to save into; when it cannot be made, the app's own Pictures
     *                    folder is used
     * @param notifyMedia whether the media store is told of the new file
     */
    public void savePuzzle(Activity activity, View wrapper, PuzzleView puzzleView, int width, int height,
                           String dir, boolean notifyMedia, SaveListener listener) {
        View source = puzzleView.getWidth() > 0 && puzzleView.getHeight() > 0 ? puzzleView : wrapper;
        if (width <= 0 || height <= 0) {
            width = source.getWidth();
            height = source.getHeight();
        }
        if (width <= 0 || height <= 0) {
            listener.onFailed(new IOException("The puzzle has no size to draw"));
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaled so the view fills the requested size.
        canvas.scale((float) width / source.getWidth(), (float) height / source.getHeight());
        source.draw(canvas);
        write(activity, bitmap, dir, "puzzle_", notifyMedia, listener);
    }

    private void write(Activity activity, Bitmap bitmap, String dir, String prefix, boolean notifyMedia, SaveListener listener) {
        WRITER.execute(() -> {
            File folder = usableFolder(activity, dir);
            if (folder == null) {
                activity.runOnUiThread(listener::onStart);
                return;
            }
            File file = new File(folder, prefix + System.currentTimeMillis() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Cannot encode " + file);
                }
            } catch (IOException e) {
                activity.runOnUiThread(() -> listener.onFailed(e));
                return;
            }
            if (notifyMedia) {
                MediaScannerConnection.scanFile(activity.getApplicationContext(),
                        new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
            }
            activity.runOnUiThread(() -> listener.onSaved(file));
        });
    }

    /**
     * The folder asked for if it exists or can be made and written to, else the app's own
     * Pictures folder, else null.
     */
    private static File usableFolder(Activity activity, String dir) {
        if (dir != null && !dir.isEmpty()) {
            File folder = new File(dir);
            if ((folder.isDirectory() || folder.mkdirs()) && folder.canWrite()) {
                return folder;
            }
        }
        File own = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (own != null && (own.isDirectory() || own.mkdirs())) {
            return own;
        }
        return null;
    }
}
