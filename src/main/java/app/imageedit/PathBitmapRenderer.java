/*
 * Keeps one reusable path that subclasses rebuild for a given size, and can draw it with an
 * anti-aliased paint into a new ARGB_8888 bitmap. updatePath has to run before renderBitmap; until
 * then the path is empty and the bitmap comes out blank.
 */
package app.imageedit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public abstract class PathBitmapRenderer {
    public final Path path = new Path();
    public final Paint paint =
            new Paint(Paint.ANTI_ALIAS_FLAG);

    public abstract Path buildPath(int width, int height);

    public Bitmap renderBitmap(int width, int height) {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bmp).drawPath(this.path, this.paint);
        return bmp;
    }

    public final Path getPath(int width, int height) {
        return buildPath(width, height);
    }

    public void updatePath(int width, int height) {
        this.path.reset();
        Path path = getPath(width, height);
        // When the subclass returns null, the path stays reset, so later renders draw nothing.
        if (path == null) return;
        this.path.set(path);
    }


}
