/*
 * Shows the image clipped to a chosen outline. buildPath makes shapePath for the view's measured
 * size, and updateShader wraps the drawable's bitmap in a BitmapShader placed by the image matrix.
 * onDraw fills the path with that shader, then strokes an optional solid, gradient or dotted
 * border and draws an optional decoration bitmap in a corner. Setters only store fields, raise
 * pathDirty or shaderDirty and invalidate, so the costly rebuilds happen lazily on the next draw.
 * Images and decorations pass through normalizeDrawable, which turns them into BitmapDrawables
 * where it can, so the shader has a bitmap to sample.
 */
package com.elverio.xiaoxi.editimage.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.elverio.xiaoxi.R;

import utils.AngleUtils;

/**
 * 多形状的自定义容器
 */

public class EffectiveShapeView extends AppCompatImageView {
    /* UI绘制数据 */
    public final boolean enabled = true;
    /**
     * Canvas scale applied around the view's centre in onDraw; 1.0 leaves the size unchanged, and
     * changing it needs no path or shader rebuild.
     */
    public float scale = 1.0F;
    /**
     * Corner radii used only by shape 3, the rounded rectangle.
     */
    public float radiusX = 24.0F;
    public float radiusY = 24.0F;
    /**
     * borderWidth starts at 0, which means no border is stroked and the outline is not inset.
     */
    public int borderColor = Color.BLUE, borderWidth;
    public boolean borderGradientEnabled = false;

    public int decorationsMargin;
    /**
     * Corner for the decoration bitmap: 1 top-left, 2 bottom-left, 3 top-right, 4 bottom-right;
     * any other value draws no decoration.
     */
    public int decorationsDirection = 4;

    /**
     * Created on first use by shape 3 and reused on later rebuilds.
     */
    public RectF roundRect;

    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Shape code read by buildPath: 1 circle, 2 rectangle, 3 rounded rectangle, 4 square, 5
     * polygon, 6 heart, 7 star, 8 arc-topped shape, 9 pentagon; any other value leaves the path
     * empty, so nothing is drawn.
     */
    public int photoShape = 2;
    /**
     * Vertex count, used only when photoShape is 5.
     */
    public int sides = 6;

    /**
     * onDraw rebuilds the path or the shader only while these flags are set. setShape,
     * setBorderWidth and setDegreeForRoundRectangle set pathDirty; every normalizeDrawable call sets shaderDirty; a size change
     * sets both.
     */
    public boolean pathDirty = true;
    public boolean shaderDirty = true;

    public Drawable decorations;
    public final Path shapePath = new Path();
    /**
     * Created on the first odd-sided polygon and reset and reused after that.
     */
    public Matrix rotationMatrix;

    /**
     * Id of the resource being loaded; 0 means none. setImageDrawable clears it back to 0.
     */
    public int imageResId;

    public int borderGradientStart = Color.WHITE;
    public int borderGradientEnd = Color.GREEN;
    public int rotateAngle = 0;
    /**
     * When lineStyle equals dashLineStyle (1), the border is drawn as dots; any other value gives
     * a solid border.
     */
    public int lineStyle = 0;
    public int extraOffset = 0;
    public int dashLineStyle = 1;
    /**
     * Dot radius, recomputed in every dotted draw as min(borderWidth, 20).
     */
    public int dashRadius = 5;

    public EffectiveShapeView(Context context) {
        this(context, null);
    }

    public EffectiveShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectiveShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Each attribute falls back to the field's current value, so the defaults above apply
            // when an attribute is absent.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EffectiveShapeView);
            this.photoShape = typedArray.getInt(R.styleable.EffectiveShapeView_photo_shape, this.photoShape);
            this.decorationsDirection = typedArray.getInt(R.styleable.EffectiveShapeView_decorations_direction, this.decorationsDirection);
            this.sides = typedArray.getInt(R.styleable.EffectiveShapeView_sides, this.sides);
            this.radiusX = typedArray.getFloat(R.styleable.EffectiveShapeView_radius_x, this.radiusX);
            this.radiusY = typedArray.getFloat(R.styleable.EffectiveShapeView_radius_y, this.radiusY);
            // normalizeDrawable(null) returns null, so a layout without decorations_src leaves
            // decorations unset.
            this.decorations = normalizeDrawable(typedArray.getDrawable(R.styleable.EffectiveShapeView_decorations_src));
            typedArray.recycle();
        }

        // Turns off bitmap filtering for the image paint, so the shader samples the bitmap without
        // smoothing when it is scaled.
        this.imagePaint.setFilterBitmap(false);
    }

    public void setPhotoShape(int shape) {
        // Passing 0 sides means that choosing the polygon here replaces the side count with 6,
        // unless the side count is already 0.
        setShape(shape, 0);
    }

    /**
     * 更改形态，非矩形图形，则需要重新计算图片显示区域
     *
     * @param shape 形状
     * @param sides 边
     */
    public void setShape(int shape, int sides) {
        // For a polygon, a different side count forces a rebuild, and any count below 3 becomes 6;
        // for example, setShape(5, 2) gives a hexagon.
        if (5 == shape && this.sides != sides) {
            this.pathDirty = true;
            if (sides < 3)
                sides = 6;
            this.sides = sides;
        } else if (photoShape != shape) {
            pathDirty = true;
        }
        // The shape is stored even when nothing is marked dirty. invalidate only schedules onDraw,
        // which rebuilds the path if a flag asks for it.
        this.photoShape = shape;
        invalidate();
    }

    /**
     * Rebuilds shapePath in view-local pixels for the given size. Every outline is inset by half
     * the border width, so a stroke centred on the path stays inside the view. FILL is set here,
     * but onDraw switches to STROKE before it draws the border.
     */
    public final void buildPath(int width, int height) {
        this.shapePath.reset();
        this.borderPaint.setStyle(Paint.Style.FILL);
        // Integer division: a border of 5 gives an inset of 2.
        int halfBorder = this.borderWidth / 2;
        int border = this.borderWidth;
        switch (photoShape) {
            // Sized by width only, with height fixed at 0.9 × width. For W=100 with no border, the
            // top edge runs from x 20 to 80, the side points sit at y 31.5, and the bottom point
            // is at (50, 90).
            case 9: {
                // 以宽度为基准的五边形
                double W = width;
                float H = (float) (0.9 * W);
                this.shapePath.moveTo((float) (0.2 * W - halfBorder), halfBorder);
                shapePath.lineTo((float) (0.8 * W + halfBorder), halfBorder);
                float sideY = (float) (H * 0.35 - halfBorder);
                shapePath.lineTo(width - halfBorder, sideY);
                shapePath.lineTo((float) (W * 0.5), H - halfBorder);
                shapePath.lineTo(halfBorder, sideY);
                shapePath.close();
                break;
            }
            case 8: {
                // 顶部为圆弧，底部收于中点
                RectF arcRect = new RectF(halfBorder, halfBorder, width - halfBorder, height - halfBorder);
                // An arc from 210° sweeping 120° passes over the top of the oval, from lower left
                // through 270° (the top) to lower right. The line then closes it to the bottom
                // centre.
                shapePath.arcTo(arcRect, 210.0F, 120.0F, false);
                shapePath.lineTo(width * 0.5F, height - halfBorder * 2);
                shapePath.close();
                break;
            }
            case 6: {
                // 心形
                float W = width;
                float H = height;
                shapePath.moveTo(W * 0.5f, 0.16f * H + halfBorder);
                // Two cubics run from the notch at 16% of the height down to the bottom centre and
                // back up. Their control points lie outside the view (x at −0.4W and 1.4W, y at
                // −0.2H) to make the rounded lobes.
                shapePath.cubicTo(0.15f * W + halfBorder, -0.2f * H + halfBorder, -0.4f * W + halfBorder, 0.45f * H + halfBorder, 0.5f * W, height - halfBorder);
                shapePath.cubicTo(0.4f * W + W - halfBorder, 0.45f * H + halfBorder, W - 0.15f * W - halfBorder, -0.2f * H + halfBorder, 0.5f * W, 0.16f * H + halfBorder);
                shapePath.close();
                break;
            }
            case 7: {
                // 五角星
                float R = width / 2.0f - border;
                addStarPath(this.shapePath, R, border);
                break;
            }
            case 1: {
                // 圆形
                float r = Math.min(width, height) / 2.0f;
                shapePath.addCircle(r, r, r - halfBorder, Path.Direction.CW);
                break;
            }
            case 3:
                // 圆角矩形
                if (this.roundRect == null) this.roundRect = new RectF();
                this.roundRect.set(halfBorder, halfBorder, width - halfBorder, height - halfBorder);
                this.shapePath.addRoundRect(this.roundRect, this.radiusX, this.radiusY, Path.Direction.CW);
                break;
            case 2:
                // 矩形
                shapePath.addRect(halfBorder, halfBorder, width - halfBorder, height - halfBorder, Path.Direction.CW);
                break;
            case 5:
                // 多边形
                buildPolygonPath(width, height, this.sides);
                break;
            case 4: {
                // 正方形
                int side = width;
                if (height < width) side = height;
                side -= halfBorder;
                shapePath.addRect(halfBorder, halfBorder, side, side, Path.Direction.CW);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Appends to shapePath without resetting it, so it relies on buildPath having reset the path
     * first. Vertices lie on a circle of radius min/2 − borderWidth/2 around (radius, radius),
     * starting at angle 0 (the right-hand point) and stepping 360°/n. For 200×200, n=6 and no
     * border, the points are (200,100), (150,186.6), and so on.
     */
    public final void buildPolygonPath(int width, int height, int numberOfSides) {
        numberOfSides = Math.abs(numberOfSides);
        // Integer division happens before the float conversion, so a width of 201 gives 100, not
        // 100.5.
        float radius = Math.min(width, height) / 2;
        float borderRadius = radius - this.borderWidth / 2;
        float angle = (float) ((0.0f * Math.PI) / 180.0D);
        for (int i = 0; i < numberOfSides; i++) {
            float x = (float) (radius + Math.cos(angle) * borderRadius);
            float y = (float) (radius + borderRadius * Math.sin(angle));
            angle = (float) (angle + (Math.PI * 2) / (numberOfSides));
            if (i == 0) {
                shapePath.moveTo(x, y);
            } else {
                shapePath.lineTo(x, y);
            }
        }
        shapePath.close();
        /* 对于奇数多边形 需旋转90度 */
        if (numberOfSides % 2 != 0) {
            if (rotationMatrix == null) {
                rotationMatrix = new Matrix();
            } else {
                rotationMatrix.reset();
            }
            rotationMatrix.postRotate(-90f, radius, radius);
            shapePath.transform(rotationMatrix);
        }
    }

    /**
     * The image matrix from scaleType is applied to the shader, so the picture shows through the
     * path where ImageView would place it. CLAMP repeats edge pixels outside the bitmap. Without a
     * drawable or its bitmap, the shader is dropped and nothing is drawn.
     */
    public final void updateShader() {
        Drawable drawable = getDrawable();
        Bitmap bitmap = drawable == null ? null : drawableToBitmap(drawable);
        if (bitmap == null) {
            this.imagePaint.setShader(null);
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(getImageMatrix());
        this.imagePaint.setShader(shader);
    }

    /**
     * Ten vertices alternate outer and inner points around circumradius R, using 36° spokes. Both
     * x and y are shifted by offset. For R=100 and offset 0: the top is (95.1,0), the side
     * points are at y 69.1 with x 0 and 190.2, and the lower points are at y 180.9.
     */
    public final void addStarPath(Path path, float R, int offset) {
        float dangle = AngleUtils.toRadians(1 * 36);  //36度 默认五角星
        // Distance from the star's centre to its inner vertices. For R=100 this is 38.2, putting
        // the bottom inner point at y 138.2 and the right inner point at (131.4, 111.8).
        float edgeLength = (float) (R * Math.sin(dangle / 2) / Math.cos(dangle));

        path.moveTo((float) (R * Math.cos(dangle / 2) + offset), offset);
        path.lineTo((float) (R * Math.cos(dangle / 2) + edgeLength * Math.sin(dangle) + offset), (float) (R - R * Math.sin(dangle / 2) + offset));
        path.lineTo((float) (R * Math.cos(dangle / 2) * 2 + offset), (float) (R - R * Math.sin(dangle / 2) + offset));
        path.lineTo((float) (R * Math.cos(dangle / 2) + edgeLength * Math.cos(dangle / 2) + offset), (float) (R + edgeLength * Math.sin(dangle / 2) + offset));
        path.lineTo((float) (R * Math.cos(dangle / 2) + R * Math.sin(dangle) + offset), (float) (R + R * Math.cos(dangle) + offset));
        path.lineTo((float) (R * Math.cos(dangle / 2) + offset), (R + edgeLength + offset));
        path.lineTo((float) (R * Math.cos(dangle / 2) - R * Math.sin(dangle) + offset), (float) (R + R * Math.cos(dangle) + offset));
        path.lineTo((float) (R * Math.cos(dangle / 2) - edgeLength * Math.cos(dangle / 2) + offset), (float) (R + edgeLength * Math.sin(dangle / 2) + offset));
        path.lineTo((offset), (float) (R - R * Math.sin(dangle / 2) + offset));
        path.lineTo((float) (R * Math.cos(dangle / 2) - edgeLength * Math.sin(dangle) + offset), (float) (R - R * Math.sin(dangle / 2) + offset));
        path.close();
    }

    /**
     * A BitmapDrawable yields its own bitmap. Other drawables are painted into a new ARGB_8888
     * bitmap at their intrinsic size, at least 2×2, so sizeless ones (intrinsic −1) still get a
     * bitmap. Any Exception thrown while doing this returns null.
     */
    public final Bitmap drawableToBitmap(final Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = null;
        try {
            // 表示Bitmap占用内存大小的，RGB_565表示占用两个字节，ARGB_888表示占4个字节
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            if (drawable instanceof ColorDrawable) {
                // 单色Drawable没有大小 建立个空的
                bitmap = Bitmap.createBitmap(2, 2, config);
            } else {  // 建立新的bitmap
                bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 2), Math.max(drawable.getIntrinsicHeight(), 2), config);
            }
            //用制定的宽度 高度 通过RGB_8888格式 来创建Bitmap
            Canvas canvas = new Canvas(bitmap);  //以bitmap构建画布
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());//将drawable绘制为宽是canvas的宽度，高为canvas的高的一张图
            drawable.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Raises shaderDirty even for null, so the next draw rebuilds or drops the shader. A
     * LayerDrawable is reduced to its first layer, and a StateListDrawable to the drawable for its
     * current state. Anything still not a BitmapDrawable is rasterised, but if rasterising fails
     * it is returned unchanged.
     */
    public final Drawable normalizeDrawable(Drawable drawable) {
        this.shaderDirty = true;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) return drawable;
            if (drawable instanceof LayerDrawable) {
                drawable = ((LayerDrawable) drawable).getDrawable(0);
            } else if (drawable instanceof StateListDrawable) {
                drawable = ((StateListDrawable) drawable).getCurrent();
            }
            if (!(drawable instanceof BitmapDrawable)) {
                Bitmap bitmap = drawableToBitmap(drawable);
                if (bitmap != null) {
                    drawable = new BitmapDrawable(getResources(), bitmap);
                }
            }
        }
        return drawable;
    }

    /**
     * Returns null when there are no resources, no id, or the lookup throws. A failed lookup also
     * resets imageResId to 0.
     */
    public final Drawable loadResourceDrawable() {

        Resources resources = getResources();

        if (resources == null) return null;

        Drawable drawable = null;

        if (imageResId != 0) {
            try {
                drawable = resources.getDrawable(imageResId);
            } catch (Exception e) {
                imageResId = 0;
            }
        }

        return normalizeDrawable(drawable);
    }

    /**
     * The outline is built for the view's size and the shader uses the image matrix of that size,
     * so both are rebuilt when the size changes (e.g. for a picture of another shape).
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.pathDirty = true;
        this.shaderDirty = true;
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!isInEditMode()) {

            // The flag is cleared before the rebuild, and the measured size is used, which is the
            // same size onSizeChanged reported.
            if (pathDirty) {
                pathDirty = false;
                buildPath(getMeasuredWidth(), getMeasuredHeight());//创建路径
            }

            // Rebuilt on every dotted draw. Circles of radius min(borderWidth, 20) are stamped
            // every 5% of the view height and bent along curves by MORPH. For example, height 400
            // and border 8 give dots of radius 8 every 20 px.
            if (lineStyle == dashLineStyle) {
                Path path = new Path();
                dashRadius = Math.min(borderWidth, 20);
                /* 创建虚线路径, 圆点半径, 点与点之间的间距, style */
                path.addCircle(0, 0, dashRadius, Path.Direction.CW);
                final PathDashPathEffect dashPathEffect = new PathDashPathEffect(path, getMeasuredHeight() * 0.05f, 0, PathDashPathEffect.Style.MORPH);
                borderPaint.setPathEffect(dashPathEffect);
            } else {
                borderPaint.setPathEffect(null);
            }
            if (shaderDirty) {
                shaderDirty = false;
                updateShader();//根据drawable绘制shader，用于裁剪
            }

            // Without a shader (no image, or a failed conversion), nothing is drawn: no image,
            // border or decoration.
            if (this.imagePaint.getShader() != null) {
                /* 缩放起点为画布的中心点 */
                canvas.scale(scale, scale, getWidth() >> 1, getHeight() >> 1);//缩放画布
                // Positive angles turn clockwise on screen.
                canvas.rotate(rotateAngle, getWidth() >> 1, getHeight() >> 1);//旋转画布
                canvas.drawPath(shapePath, imagePaint);//绘制裁剪路径

                if (borderWidth > 0) {
                    borderPaint.setStyle(Paint.Style.STROKE);
                    borderPaint.setStrokeWidth(borderWidth);
                    borderPaint.setStrokeCap(Paint.Cap.ROUND);

                    if (borderGradientEnabled) { //内边框渐变
                        int[] colors = {borderGradientStart, borderGradientEnd};
                        // The gradient runs diagonally from the top-left corner to the
                        // bottom-right corner of the view.
                        LinearGradient gradient = new LinearGradient(0, 0, getMeasuredWidth(), getMeasuredHeight(), colors, null, Shader.TileMode.CLAMP);
                        borderPaint.setShader(gradient);
                    } else { // 无渐变
                        borderPaint.setShader(null);
                        borderPaint.setColor(borderColor);
                    }
                    canvas.drawPath(shapePath, borderPaint);
                }

                if (decorations != null) {
                    // 当前只支持BitmapDrawable
                    Bitmap bitmap = ((BitmapDrawable) decorations).getBitmap();
                    int w = decorations.getIntrinsicWidth();
                    int h = decorations.getIntrinsicHeight();
                    switch (decorationsDirection) {
                        case 4://右下角
                            // The bitmap's intrinsic size sets its position. For example, width
                            // 300, w 40 and margin 10 put its left edge at 250.
                            canvas.drawBitmap(bitmap, getWidth() - w - decorationsMargin, getHeight() - h - decorationsMargin, imagePaint);
                            break;
                        case 3: // 右上
                            canvas.drawBitmap(bitmap, getWidth() - w - decorationsMargin, decorationsMargin, imagePaint);
                            break;
                        case 1://左上
                            canvas.drawBitmap(bitmap, decorationsMargin, decorationsMargin, imagePaint);
                            break;
                        case 2://左下
                            canvas.drawBitmap(bitmap, decorationsMargin, getHeight() - h - decorationsMargin, imagePaint);
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * 设置边框的颜色
     *
     * @param color 边框颜色
     */
    public void setBorderColor(int color) {
        // A plain colour turns off any gradient set earlier.
        this.borderGradientEnabled = false;
        this.borderColor = color;
        invalidate();
    }

    /**
     * 开始边框的渐变
     *
     * @param startColor 渐变起始颜色
     * @param endColor   渐变结束颜色
     */
    public void setBorderGradient(int startColor, int endColor) {
        this.borderGradientEnabled = true;
        this.borderGradientStart = startColor;
        this.borderGradientEnd = endColor;
        invalidate();
    }

    /**
     * 边框宽度
     *
     * @param borderWidth 宽度
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        // The outline is inset by half the border width, so it is rebuilt.
        this.pathDirty = true;
        invalidate();
    }

    /**
     * 装饰图标
     *
     * @param direction 位置
     * @param margin    偏移
     * @param drawable  装饰图
     */
    public void setDecorations(int direction, int margin, Drawable drawable) {
        this.decorationsDirection = direction;
        this.decorationsMargin = margin;
        decorations = normalizeDrawable(drawable);
        invalidate();
    }

    /**
     * 设置圆角弧度
     *
     * @param radiusX x方向圆角半径
     * @param radiusY y方向圆角半径
     */
    public void setDegreeForRoundRectangle(int radiusX, int radiusY) {
        // The int radii are stored as floats. They affect only shape 3, but the path is rebuilt
        // whatever the shape.
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        this.pathDirty = true;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Wrapping the bitmap with this view's resources sets its density before it is normalised.
        setImageDrawable(new BitmapDrawable(getResources(), bm));
    }

    /**
     * 先将drawable转换为BitmapDrawable再设置
     *
     * @param drawable 图片
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        imageResId = 0;
        // Normalising here makes the drawable that ImageView keeps a BitmapDrawable where
        // possible, and marks the shader for rebuilding.
        super.setImageDrawable(normalizeDrawable(drawable));
    }

    @Override
    public void setImageResource(int imageResId) {
        if (this.imageResId != imageResId) {
            // Stored before loading because loadResourceDrawable reads the field, not the
            // argument.
            this.imageResId = imageResId;
            setImageDrawable(loadResourceDrawable());
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // ImageView loads the URI itself; passing the result back through setImageDrawable
        // normalises it and marks the shader dirty.
        setImageDrawable(getDrawable());
    }

    public void setLineStyle(int style) {
        lineStyle = style;
        invalidate();
    }

    public void setRotateAngle(int angle) {
        rotateAngle = angle;
        invalidate();
    }

    /**
     * fit_xy 会被替换为 center_crop
     *
     * @param scaleType 缩放类型
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (ScaleType.FIT_XY == scaleType) {
            scaleType = ScaleType.CENTER_CROP;
        }
        super.setScaleType(scaleType);
    }
}
