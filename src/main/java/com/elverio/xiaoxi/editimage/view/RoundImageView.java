/*
 * Draws a bitmap clipped to a rounded rectangle or a circle, with an inner border. onMeasure and
 * onDraw both obtain the bitmap through getBitmap, so any drawable with an intrinsic size works,
 * not just bitmaps. onDraw fits the bitmap into the view, maps it onto a BitmapShader with a
 * scale-then-translate matrix, fills the shape with that shader and strokes the border half a
 * width inward. The setters store the value and only invalidate, so they redraw without asking for
 * a new layout.
 */
package com.elverio.xiaoxi.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows its bitmap with rounded corners (TYPE_ROUND, radius cornerRadius) or as a circle
 * (TYPE_CIRCLE), framed by a border of borderWidth in borderColor drawn inside the edge. Radius
 * and border width are in dp. The view sizes itself to the bitmap's aspect ratio within the space
 * it is offered, so a capture of the view is the whole picture and nothing else; outside the
 * rounded shape it stays transparent.
 */
public class RoundImageView extends AppCompatImageView {
    /**
     * Only TYPE_CIRCLE is tested in onDraw; any other value draws the rounded rectangle.
     */
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private final float density;
    private int type = TYPE_ROUND;
    private int borderColor;
    /**
     * Border width and corner radius are in dp; the setters turn negative values into 0.
     */
    private int borderWidth;
    private int cornerRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = Math.max(0, borderWidth);
        invalidate();
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = Math.max(0, cornerRadius);
        invalidate();
    }

    /**
     * A BitmapDrawable gives its own bitmap. Any other drawable with a positive intrinsic size is
     * drawn into a new ARGB_8888 bitmap on every call, in both measure and draw; without one there
     * is no bitmap.
     */
    private Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** The largest size of the bitmap's aspect ratio that fits the offered space. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // UNSPECIFIED uses the bitmap's own size as the limit; AT_MOST and EXACTLY are both
        // treated as a maximum, so even an exact size may be measured smaller. A 400x300 bitmap
        // offered 200x200 gets scale min(0.5, 0.667) = 0.5 and measures 200x150.
        float maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? bitmap.getWidth() : MeasureSpec.getSize(widthMeasureSpec);
        float maxHeight = heightMode == MeasureSpec.UNSPECIFIED ? bitmap.getHeight() : MeasureSpec.getSize(heightMeasureSpec);
        float scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        // At least 1 px per side, so the view never measures to zero.
        setMeasuredDimension(Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The picture fills the view, centred with its aspect ratio kept if the view differs.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        RectF rect = new RectF((getWidth() - width) / 2f, (getHeight() - height) / 2f,
                (getWidth() + width) / 2f, (getHeight() + height) / 2f);
        // The matrix scales bitmap pixels to the fitted size, then moves them to the rect's
        // top-left, so the shader lines up with the shape drawn.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(rect.left, rect.top);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);

        float border = borderWidth * density;
        // The radius is capped at half the shorter side: 12 dp at density 3 is 36 px, cut to 25 on
        // a rect 50 px high.
        float radius = Math.min(cornerRadius * density, Math.min(rect.width(), rect.height()) / 2f);
        if (type == TYPE_CIRCLE) {
            // The circle's diameter is the shorter side, so a non-square picture loses its longer
            // ends.
            float r = Math.min(rect.width(), rect.height()) / 2f;
            canvas.drawCircle(rect.centerX(), rect.centerY(), r, bitmapPaint);
            if (border > 0) {
                borderPaint.setColor(borderColor);
                borderPaint.setStrokeWidth(border);
                // A stroke is centred on its path, so shrinking the radius by half the border
                // keeps it inside: a 6 px border on a 100 px circle is drawn at 97 and covers 94
                // to 100.
                canvas.drawCircle(rect.centerX(), rect.centerY(), r - border / 2f, borderPaint);
            }
            return;
        }
        canvas.drawRoundRect(rect, radius, radius, bitmapPaint);
        if (border > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(border);
            RectF inner = new RectF(rect);
            // The same half-width inset applies to the rectangle, with the radius reduced so the
            // border stays parallel to the rounded edge.
            inner.inset(border / 2f, border / 2f);
            float innerRadius = Math.max(0f, radius - border / 2f);
            canvas.drawRoundRect(inner, innerRadius, innerRadius, borderPaint);
        }
    }
}
