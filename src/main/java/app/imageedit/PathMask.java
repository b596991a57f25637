/*
 * Mask shape whose outline comes from a pluggable PathProvider. onSizeChanged asks the provider
 * for a path at the new size and copies it into one reusable path, which each getter returns. The
 * mask is ready only when a provider is set and reports itself available. The paint fills the
 * shape in solid black.
 */
package app.imageedit;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import interfaces.MaskShape;

public class PathMask implements MaskShape {
    public interface PathProvider {
        boolean isAvailable();
        Path createPath(int width, int height);
    }
    public final Path path;
    public final Paint paint;
    public PathProvider callback = null;

    public PathMask() {
        super();
        this.path = new Path();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(Color.BLACK);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(1.0f);
    }

    @Override
    public boolean isReady() {
        return this.callback != null && this.callback.isAvailable();
    }

    @Override
    public void onSizeChanged(int width, int height) {
        this.path.reset();
        Path tempPath = requestPath(width, height);
        // With no provider, or when the provider returns null, the mask stays empty after the
        // reset.
        if (tempPath == null) return;
        this.path.set(tempPath);
    }

    @Override
    public Path getPathForSize(int width, int height) {
        return this.path;
    }

    @Override
    public Path getCurrentPath() {
        return this.path;
    }

    @Override
    public Paint getPaint() {
        return this.paint;
    }

    public final Path requestPath(int width, int height) {
        if(this.callback != null) {
            return this.callback.createPath(width, height);
        }
        return null;
    }

    public void setCallback(PathProvider callback) {
        this.callback = callback;
    }
}
