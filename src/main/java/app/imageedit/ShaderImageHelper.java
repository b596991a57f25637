/*
 * Holds the state for drawing a drawable's bitmap clipped to a shape: a BitmapShader on
 * imagePaint, a matrix that centre-crops the bitmap into the area inside the border, and a stroke
 * paint for the border. draw builds the shader lazily and then hands off to the subclass's
 * drawShape. prepareBitmap computes the scale and offsets and passes them to configureBorder, or
 * calls reset when there is no usable bitmap. setImageDrawable drops the shader so the next draw
 * rebuilds it, and onSizeChanged recomputes the matrix for a new size.
 */
package app.imageedit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.elverio.xiaoxi.R;

public abstract class ShaderImageHelper {

    public final Paint imagePaint;
    public final Paint borderPaint;
    public final Matrix matrix = new Matrix();
    public Drawable drawable;
    public BitmapShader shader;

    public int viewWidth;
    public int viewHeight;
    public int borderColor = Color.BLACK;
    public int borderWidth = 0;
    public float borderAlpha = 1.0f;
    public boolean square = false;

    {
        // This instance initializer runs before any constructor body, so both final paints exist
        // before loadAttributes or a setter uses them.
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
    }

    public Bitmap prepareBitmap() {
        Bitmap bitmap = getDrawableBitmap();
        if (bitmap != null) {
            // An empty bitmap skips the shader and goes to reset().
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            if (bitmapWidth > 0 && bitmapHeight > 0) {

                // This is the space left inside the border on each side; a view 300 wide with
                // border 10 gives 280.
                float availableWidth = Math.round(viewWidth - borderWidth * 2.0f);
                float availableHeight = Math.round(viewHeight - borderWidth * 2.0f);

                // Scale radio and bitmap raw position
                float scale;
                float dx = 0;
                float dy = 0;
                // Compares aspect ratios without dividing. A bitmap wider than the area fills the
                // height and loses its sides; otherwise it fills the width and loses top and
                // bottom. For a 400x200 bitmap in 280x280, scale is 1.4 and dx = round((200 - 400)
                // / 2) = -100, so 100 bitmap pixels are cut from each side.
                if (bitmapWidth * availableHeight > availableWidth * bitmapHeight) {
                    scale = availableHeight / bitmapHeight;
                    // crop horizontally
                    dx = Math.round((availableWidth / scale - bitmapWidth) / 2);
                } else {
                    scale = availableWidth / bitmapWidth;
                    // crop vertically
                    dy = Math.round((availableHeight / scale - bitmapHeight) / 2);
                }

                // Prepare matrix to transform raw bitmap to fill in view
                matrix.setScale(scale, scale);
                // The order of the two translations matters. preTranslate shifts in bitmap pixels
                // before scaling, and postTranslate shifts by the border in view pixels after it,
                // giving view = scale * (bitmap + d) + borderWidth.
                matrix.preTranslate(dx, dy);
                // Skip border
                matrix.postTranslate(borderWidth, borderWidth);

                configureBorder(bitmapWidth, bitmapHeight, availableWidth, availableHeight, scale, dx, dy);

                return bitmap;
            }
        }

        // This is reached for a null or non-bitmap drawable or a zero-sized bitmap. Returning null
        // leaves the shader unset.
        reset();

        return null;
    }

    /**
     * Called once the scale and offsets for the current bitmap have been computed.
     */
    public abstract void configureBorder(
            int bitmapWidth, int bitmapHeight,
            float availableWidth, float availableHeight,
            float scale, float dx, float dy);

    public void createShader() {

        Bitmap bitmap = prepareBitmap();
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // CLAMP repeats the edge pixels outside the bitmap. While the shader stays null, every
            // draw tries to build it again.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            imagePaint.setShader(shader);
        }
    }



    public Bitmap getDrawableBitmap() {
        // Only a BitmapDrawable is supported; any other drawable type gives null, so nothing is
        // drawn.
        if (drawable == null || !(drawable instanceof BitmapDrawable)) {
            return null;
        }

        return ((BitmapDrawable) drawable).getBitmap();
    }

    public final float getBorderAlpha() {
        return borderAlpha;
    }

    public final int getBorderWidth() {
        return borderWidth;
    }

    public void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShaderImageView, defStyle, 0);
            borderColor = a.getColor(R.styleable.ShaderImageView_siBorderColor, borderColor);
            borderWidth = a.getDimensionPixelSize(R.styleable.ShaderImageView_siBorderWidth, borderWidth);
            borderAlpha = a.getFloat(R.styleable.ShaderImageView_siBorderAlpha, borderAlpha);
            square = a.getBoolean(R.styleable.ShaderImageView_siSquare, square);
            a.recycle();
        }

        borderPaint.setColor(borderColor);
        // Alpha 0..1 is truncated to 0..255, so 0.5 gives 127. It is set after the colour, so it
        // replaces the colour's own alpha channel.
        borderPaint.setAlpha(Float.valueOf(borderAlpha * 255).intValue());
        borderPaint.setStrokeWidth(borderWidth);
    }

    public final boolean isSquare() {
        return square;
    }

    public boolean draw(Canvas canvas) {
        if (shader == null) {
            createShader();
        }

        // Drawing needs both a shader and a known size. false tells the caller nothing was drawn.
        if (shader != null && viewWidth > 0 && viewHeight > 0) {
            drawShape(canvas, imagePaint, borderPaint);
            return true;
        }

        return false;
    }

    public abstract void drawShape(Canvas canvas, Paint imagePaint, Paint borderPaint);

    public final void setImageDrawable(Drawable drawable) {
        this.drawable = drawable;
        // Clearing the shader makes the next draw rebuild it from the new drawable.
        shader = null;
        imagePaint.setShader(null);
    }

    public void onSizeChanged(int w, int h) {
        if (viewWidth == w && viewHeight == h) {
            return;
        }

        viewWidth = w;
        viewHeight = h;

        if (this.isSquare()) {
            // Square mode uses the shorter side, so 300x200 becomes 200x200.
            viewWidth = viewHeight = Math.min(w, h);
        }

        // The matrix is redone only when a shader exists; otherwise the next draw's createShader
        // prepares it.
        if (shader != null) {
            prepareBitmap();
        }
    }

    /**
     * Called when there is no bitmap that can be drawn.
     */
    public abstract void reset();

    public final void setBorderAlpha(float alpha) {
        this.borderAlpha = alpha;
        if (borderPaint != null) {
            borderPaint.setAlpha(Float.valueOf(alpha * 255).intValue());
        }
    }

    public final void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        if (borderPaint != null) {
            borderPaint.setColor(borderColor);
        }
    }

    public final void setBorderWidth(int borderWidth) {
        // Only the stroke changes here. The matrix keeps the old border offset until prepareBitmap
        // runs again.
        this.borderWidth = borderWidth;
        if (borderPaint != null) {
            borderPaint.setStrokeWidth(borderWidth);
        }
    }

    public final void setSquare(boolean square) {
        // Takes effect at the next onSizeChanged whose size differs from the stored one.
        this.square = square;
    }
}
