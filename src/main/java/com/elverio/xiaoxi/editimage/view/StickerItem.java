package com.elverio.xiaoxi.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;

import com.elverio.xiaoxi.R;

/**
 * One text sticker of LitchiTextView. (positionX, positionY) is the centre of the text box in
 * view coordinates; the box is scaled by scale and turned by rotation (degrees, clockwise) around
 * that centre. The text is drawn with textPaint, after an outline pass with outlinePaint when
 * outlineEnabled; backgroundPaint fills (FILL) or frames (STROKE) the box, with rounded corners
 * when cornerType is 6 (all corners) and cornerRadius is above 0. When selected, a dashed box
 * with a delete handle (deleteRect, top left) and a rotate/scale handle (rotateRect, bottom right)
 * is drawn; both rects are empty while the sticker is not selected.
 */
public class StickerItem {
    public static final int CORNER_ALL = 6;
    /** Space between the text and the box edge, in px at scale 1. */
    private static final float PADDING = 16f;
    /** The box cannot be scaled below this width in view pixels. */
    private static final float MIN_WIDTH = 60f;

    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int positionX;
    public int positionY;
    public float rotation;
    public float scale = 1f;
    public boolean selected;
    public String text = "";
    public boolean outlineEnabled;
    public int cornerType;
    public int cornerRadius;
    /** The delete handle in view coordinates. */
    public final RectF deleteRect = new RectF();
    /** The rotate/scale handle in view coordinates. */
    public final RectF rotateRect = new RectF();

    private final Context context;
    private final float handleRadius;
    private final Paint helpBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap deleteHandle;
    private Bitmap rotateHandle;

    public StickerItem(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 26,
                context.getResources().getDisplayMetrics()));
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        outlinePaint.setStrokeWidth(5);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setTextAlign(Paint.Align.CENTER);
        backgroundPaint.setColor(Color.TRANSPARENT);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setStrokeWidth(5);
        helpBoxPaint.setColor(Color.WHITE);
        helpBoxPaint.setStyle(Paint.Style.STROKE);
        helpBoxPaint.setStrokeWidth(2 * density);
        helpBoxPaint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
        handlePaint.setColor(Color.WHITE);
    }

    /** Sets the text and places the sticker at the default spot (screen centre, 1/2.8 down). */
    public void initText(String text) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        initText(text, width / 2, (int) (height / 2.8));
    }

    /** Sets the text and the centre; the styling of the sticker is kept. */
    public void initText(String text, int x, int y) {
        this.text = text == null ? "" : text;
        positionX = x;
        positionY = y;
    }

    /** The text box around (0, 0), before scale and rotation. */
    private RectF contentRect() {
        String[] lines = text.split("\n", -1);
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, textPaint.measureText(line));
        }
        float height = textPaint.getFontSpacing() * lines.length;
        float halfWidth = width / 2f + PADDING;
        float halfHeight = height / 2f + PADDING;
        return new RectF(-halfWidth, -halfHeight, halfWidth, halfHeight);
    }

    /** Maps box coordinates (around 0, 0) to view coordinates. */
    private Matrix transform(float x, float y, float scale, float rotation) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        matrix.postTranslate(x, y);
        return matrix;
    }

    /** True if the view point lies in the (scaled, turned) text box. */
    public boolean isPointInside(float x, float y) {
        Matrix inverse = new Matrix();
        if (!transform(positionX, positionY, scale, rotation).invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return contentRect().contains(point[0], point[1]);
    }

    /** Moves the centre to (offsetX, offsetY); dx, dy is the step that got it there. */
    public void drag(int offsetX, int offsetY, float dx, float dy) {
        positionX = offsetX;
        positionY = offsetY;
        deleteRect.offset(dx, dy);
        rotateRect.offset(dx, dy);
    }

    /**
     * The rotate handle moved by (dx, dy): the sticker turns by the angle the handle swept around
     * the centre and scales by the change of its distance from the centre.
     */
    public void rotateBy(float dx, float dy) {
        float handleX = rotateRect.centerX();
        float handleY = rotateRect.centerY();
        float oldDx = handleX - positionX;
        float oldDy = handleY - positionY;
        float newDx = oldDx + dx;
        float newDy = oldDy + dy;
        float oldLength = (float) Math.hypot(oldDx, oldDy);
        float newLength = (float) Math.hypot(newDx, newDy);
        if (oldLength < 1f || newLength < 1f) {
            return;
        }
        float factor = newLength / oldLength;
        if (contentRect().width() * scale * factor >= MIN_WIDTH) {
            scale *= factor;
        }
        rotation += (float) Math.toDegrees(Math.atan2(newDy, newDx) - Math.atan2(oldDy, oldDx));
        rotateRect.offset(dx, dy);
    }

    /** Reports centre, scale and angle (degrees, 0..359) to the listener. */
    public void dispatchPosition(TextStickerView.StickerClickListener listener, int offsetX, int offsetY) {
        int angle = Math.round(rotation) % 360;
        if (angle < 0) {
            angle += 360;
        }
        listener.onStickerTransform(positionX, positionY, scale, angle);
    }

    /** Draws the sticker as shown in the view, with its help box when selected. */
    public void draw(Canvas canvas) {
        draw(canvas, positionX, positionY, scale, rotation);
        if (!selected) {
            deleteRect.setEmpty();
            rotateRect.setEmpty();
            return;
        }
        RectF box = contentRect();
        float[] corners = {box.left, box.top, box.right, box.top, box.right, box.bottom, box.left, box.bottom};
        transform(positionX, positionY, scale, rotation).mapPoints(corners);
        Path path = new Path();
        path.moveTo(corners[0], corners[1]);
        path.lineTo(corners[2], corners[3]);
        path.lineTo(corners[4], corners[5]);
        path.lineTo(corners[6], corners[7]);
        path.close();
        canvas.drawPath(path, helpBoxPaint);
        deleteRect.set(corners[0] - handleRadius, corners[1] - handleRadius, corners[0] + handleRadius, corners[1] + handleRadius);
        rotateRect.set(corners[4] - handleRadius, corners[5] - handleRadius, corners[4] + handleRadius, corners[5] + handleRadius);
        if (deleteHandle == null) {
            deleteHandle = BitmapFactory.decodeResource(context.getResources(), R.drawable.remove_sticker);
            rotateHandle = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_rotate_sticker);
        }
        drawHandle(canvas, deleteHandle, deleteRect);
        drawHandle(canvas, rotateHandle, rotateRect);
    }

    private void drawHandle(Canvas canvas, Bitmap handle, RectF rect) {
        if (handle != null) {
            canvas.drawBitmap(handle, null, rect, handlePaint);
        } else {
            canvas.drawCircle(rect.centerX(), rect.centerY(), handleRadius, handlePaint);
        }
    }

    /**
     * Draws only the text box (background, outline, text) centred at (x, y) with the given scale
     * and rotation; used for the view and for rendering into the image.
     */
    public void draw(Canvas canvas, float x, float y, float scale, float rotation) {
        RectF box = contentRect();
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(rotation);
        canvas.scale(scale, scale);
        if (Color.alpha(backgroundPaint.getColor()) != 0) {
            if (cornerType == CORNER_ALL && cornerRadius > 0) {
                canvas.drawRoundRect(box, cornerRadius, cornerRadius, backgroundPaint);
            } else {
                canvas.drawRect(box, backgroundPaint);
            }
        }
        outlinePaint.setTextSize(textPaint.getTextSize());
        outlinePaint.setUnderlineText(textPaint.isUnderlineText());
        String[] lines = text.split("\n", -1);
        float lineHeight = textPaint.getFontSpacing();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float top = box.top + PADDING;
        for (int i = 0; i < lines.length; i++) {
            float baseline = top + i * lineHeight - metrics.ascent;
            if (outlineEnabled) {
                canvas.drawText(lines[i], 0, baseline, outlinePaint);
            }
            canvas.drawText(lines[i], 0, baseline, textPaint);
        }
        canvas.restore();
    }
}
