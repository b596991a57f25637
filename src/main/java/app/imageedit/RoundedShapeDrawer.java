/*
 * Rounded-rectangle shape for ShaderImageHelper. The border is stroked in view coordinates on
 * borderRect. The image is drawn in bitmap coordinates through the shared matrix, so its corner
 * radius is divided by the scale to look the same on screen. onSizeChanged sets the border
 * rectangle, configureBorder sets the image rectangle, and reset clears it.
 */
package app.imageedit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.elverio.xiaoxi.R;

public class RoundedShapeDrawer extends ShaderImageHelper {

    public final RectF borderRect = new RectF();
    public final RectF imageRect = new RectF();
    public int radius = 0;
    public int innerRadius;

    @Override
    public void configureBorder(int width, int height, float availableWidth, float availableHeight, float scale, float dx, float dy) {
        // dx and dy are zero or negative, so the rectangle shrinks to the visible part of the
        // bitmap. For example, width 200 with dx -20 spans 20 to 180.
        imageRect.set(-dx, -dy, width + dx, height + dy);
        // A radius of 20 at scale 0.5 gives 40 bitmap pixels, which the matrix scales back to 20
        // on screen.
        innerRadius = Math.round(radius / scale);
    }

    @Override
    public void drawShape(Canvas canvas, Paint imagePaint, Paint borderPaint) {

        // Draws border
        canvas.drawRoundRect(borderRect, radius, radius, borderPaint);

        // Draws the rectangle with the shader taking the matrix into account
        canvas.save();
        canvas.concat(matrix);

        canvas.drawRoundRect(imageRect, innerRadius, innerRadius, imagePaint);

        canvas.restore();
    }

    @Override
    public void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        super.loadAttributes(context, attrs, defStyle);
        // The stroke is centred on borderRect, which is inset by borderWidth. Doubling the width
        // lets the outer half reach the view edge.
        borderPaint.setStrokeWidth(borderWidth * 2);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShaderImageView, defStyle, 0);
            radius = a.getDimensionPixelSize(R.styleable.ShaderImageView_siRadius, radius);
            a.recycle();
        }
    }

    @Override
    public void onSizeChanged(int w, int h) {
        super.onSizeChanged(w, h);
        // viewWidth and viewHeight are read after super has applied them, so a square view gets a
        // square border.
        borderRect.set(borderWidth, borderWidth, viewWidth - borderWidth, viewHeight - borderWidth);
    }

    @Override
    public void reset() {
        imageRect.set(0, 0, 0, 0);
        innerRadius = 0;
    }




    public final int getRadius() {
        return radius;
    }

    public final void setRadius(int radius) {
        this.radius = radius;
    }

}
