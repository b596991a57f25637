/*
 * Fills whatever canvas it draws on with a checkerboard. The constructor copies the cell size and
 * two colours from Options and builds a small tile once, and draw repeats that tile through a
 * shader. Changing the fields afterwards has no effect until buildTile runs again.
 */
package widget.checkerboard;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CheckerboardDrawable extends Drawable {
    /**
     * This paint only carries the tiled shader, alpha and colour filter used by draw.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Side of one square in pixels. The tile is twice this size each way, so the default of 40
     * gives an 80 by 80 bitmap, and 0 makes createBitmap throw.
     */
    public int cellSize;
    public int firstColor;
    public int secondColor;

    public CheckerboardDrawable(Options options) {
        this.cellSize = Options.getSize(options);
        this.firstColor = Options.getFirstColor(options);
        this.secondColor = Options.getSecondColor(options);
        buildTile();
    }

    public static CheckerboardDrawable create() {
        return new CheckerboardDrawable(new Options());
    }

    // Draws a 2x2 tile of alternating colours and repeats it as the paint's shader.
    public final void buildTile() {
        int size = this.cellSize;
        Bitmap bitmap = Bitmap.createBitmap(size * 2, size * 2, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        Canvas canvas = new Canvas(bitmap);
        Rect rect = new Rect(0, 0, this.cellSize, this.cellSize);
        paint.setColor(this.firstColor);
        canvas.drawRect(rect, paint);
        rect.offset(this.cellSize, this.cellSize);
        // The first colour fills the top-left and bottom-right squares; the two offsets below
        // place the second colour bottom-left, then top-right.
        canvas.drawRect(rect, paint);
        paint.setColor(this.secondColor);
        rect.offset(-this.cellSize, 0);
        canvas.drawRect(rect, paint);
        rect.offset(this.cellSize, -this.cellSize);
        canvas.drawRect(rect, paint);
        // REPEAT on both axes lets the tile cover any area, aligned to the canvas origin rather
        // than to the bounds.
        this.paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void draw(Canvas canvas) {
        // drawPaint fills the whole clip, so the checkerboard ignores getBounds and covers
        // everything the canvas allows.
        canvas.drawPaint(this.paint);
    }

    public final static class Options {
        public int size         = 40;
        public int firstColor   = 0xFFC2C2C2;
        public int secondColor  = 0xFFF3F3F3;

        public static int getSize(Options options) {
            return options.size;
        }

        public static int getFirstColor(Options options) {
            return options.firstColor;
        }

        public static int getSecondColor(Options options) {
            return options.secondColor;
        }
    }
}
