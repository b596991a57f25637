package com.elverio.xiaoxi.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 网格view
 */
public class GridLineView extends View {
    //region # 变量
    /**
     * 目标Bitmap
     */
    public Bitmap sourceBitmap;

    public Bitmap scaledBitmap;
    // 画笔
    public Paint paint;
    public Context context;
    public Rect rect;
    // 网格的列宽（用于计算列数）
    public int columnWidth = 10;
    // 网格的行高
    public int rowHeight = 10;
    // 视图宽度
    public int viewWidth;
    // 视图高度
    public int viewHeight;
    // 是否已经初始化
    public boolean initialized = false;
    // 网格颜色
    public int gridColor = Color.WHITE;
    // 网格线宽度
    public int gridWidth = 15;
    // 变换矩阵
    public Matrix matrix;
    // 绘制位置
    public Rect destRect;
    // Bitmap  view的中心点
    public Point viewCenter;
    // Bitmap的中心点
    public Point bitmapCenter;
    // 显示区域总高度
    public float contentHeight;
    // 显示区域总宽度
    public float contentWidth;
    // 线段样式
    public int lineStyle = 0;
    public RectF gridRect;
    public int bitmapHeight;

    public int bitmapWidth;

    /**
     * 线段样式--实线
     */
    public static int LINE_STYLE_SOLID = 0;
    /**
     * 线段样式--虚线
     */
    public static int LINE_STYLE_DASH = 1;

    /**
     * 线段样式--虚点
     */
    public static int LINE_STYLE_PATH_DOT = 2;

    public int backgroundAlpha = 255;
    public Paint bitmapPaint;
    //endregion

    //region # 构造函数

    public GridLineView(Context context) {
        super(context);
        initContext(context);
    }

    public GridLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
        initialize();
    }

    public GridLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }
    //endregion

    //region # 公有方法

    /**
     * 输出为位图
     *
     * @return 位图
     */
    public Bitmap exportBitmap() {
        // contentWidth and contentHeight are only set in onDraw, so the view must have drawn at
        // least once. Before that both are 0, and createBitmap rejects a zero width.
        clearFocus();
        Bitmap bitmap = Bitmap.createBitmap(
                (int) contentWidth,
                (int) contentHeight + gridWidth * 4,
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(bitmap);

        // Cleared each time, so a second export is not shifted twice.
        matrix.reset();

        // scaledBitmap, matrix and gridRect are created in onSizeChanged and onDraw, so calling
        // this before layout throws.
        int imageWidth = scaledBitmap.getWidth();
        int imageHeight = scaledBitmap.getHeight();
        // Bitmap  view的中心点
        viewCenter = new Point(viewWidth / 2, viewHeight / 2);
        // Bitmap的中心点
        bitmapCenter = new Point(imageWidth / 2, imageHeight / 2);

        // The horizontal shift puts the grid's left edge (gridRect.left) half a stroke in, so the
        // left grid line is not cut at x = 0. The vertical shift puts its top edge (gridRect.top)
        // two strokes down, the middle of the 4 strokes the height leaves, so the bottom line is
        // not cut either. For example, a grid top at 350 with gridWidth 15 moves up 320.
        matrix.postTranslate((float) gridWidth / 2.0f - gridRect.left,
                gridWidth * 2 - gridRect.top);
        canvas.setMatrix(matrix);
        // Renders the whole view through the matrix into the bitmap, including onDraw's image and
        // grid.
        draw(canvas);
        // Detaches the bitmap so the throwaway canvas no longer draws into it.
        canvas.setBitmap(null);
        return bitmap;
    }

    //endregion

    //region # 其他方法

    public final void initialize() {
    }

    public final void initContext(Context context) {
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rect = new Rect();
    }

    /**
     * 用于压缩Bitmap
     *
     * @param bitmap 原图，缩放后会被回收
     * @param ratio  缩放比例
     * @return 缩放后的Bitmap
     */
    public final Bitmap scaleBitmap(Bitmap bitmap, float ratio) {
        // A null input gives null. Otherwise the input is always recycled, so callers must not
        // reuse it. For example, 2000x1000 at 0.5 gives 1000x500, with filtering off.
        if (bitmap == null) {
            return null;
        }
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return scaled;

    }

    /**
     * 获取背景Bitmap透明度
     *
     * @return 背景Bitmap透明度
     */
    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Alpha is re-applied on every draw so setBackgroundAlpha takes effect on the next
        // invalidate.
        bitmapPaint.setAlpha(backgroundAlpha);

        bitmapHeight = scaledBitmap.getHeight();
        bitmapWidth = scaledBitmap.getWidth();
        paint.setColor(gridColor);
        paint.setStrokeWidth(gridWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        setWillNotDraw(false);
        if (lineStyle == LINE_STYLE_DASH) {
            // Dash and gap are both gridWidth long; the phase of 1 offsets the pattern start.
            paint.setPathEffect(new DashPathEffect(new float[]{gridWidth, gridWidth}, 1));
        } else if (lineStyle == LINE_STYLE_PATH_DOT) {
            Path path = new Path();
            // Stamps a dot of diameter gridWidth every 2 * gridWidth along each line.
            path.addCircle(gridWidth, 0, gridWidth / 2.0f, Path.Direction.CW);
            paint.setPathEffect(new PathDashPathEffect(path, gridWidth * 2, 0, PathDashPathEffect.Style.MORPH));
        } else {
            paint.setPathEffect(null);
        }
        // 获取到每个格子显示出来的长宽，再加2保证格子画满
        int rows = (bitmapHeight / rowHeight) + 2;
        // For example, a 600 px wide image with columnWidth 10 gives 62 columns.
        int columns = (bitmapWidth / columnWidth) + 2;
        float left = viewCenter.x - scaledBitmap.getWidth() / 2;
        float top = viewCenter.y - scaledBitmap.getHeight() / 2;
        // Integer division, so gridWidth 15 gives 7.
        float gridPadding = gridWidth / 2;
        // Columns step by columnWidth and rows by rowHeight.
        gridRect = new RectF(left, top, left + (columns - 1) * columnWidth, top + (rows - 1) * rowHeight);
        canvas.drawBitmap(scaledBitmap, null, destRect, bitmapPaint);
        for (int i = 0; i < rows; i++) {
            // Horizontal lines overrun each end by half a stroke so the corners are filled.
            canvas.drawLine(left - gridPadding, top + i * rowHeight, left + (columns - 1) * columnWidth + gridPadding, top + i * rowHeight, paint);
        }
        for (int i = 0; i < columns; i++) {
            canvas.drawLine(left + i * columnWidth, top, left + i * columnWidth, top + (rows - 1) * rowHeight, paint);
        }
        // These are the sizes exportBitmap reads, and they are refreshed only here.
        contentWidth = (columns - 1) * columnWidth + gridPadding * 3;
        contentHeight = (rows - 1) * rowHeight;
        canvas.save();
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 获取View的大小
        viewWidth = w;
        viewHeight = h;
        // matrix and bitmapPaint exist only after the first size change, and both onDraw and
        // exportBitmap depend on them.
        matrix = new Matrix();
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setAlpha(backgroundAlpha);
        // sourceBitmap must be set via setBitmap before layout. Working on a copy means
        // scaleBitmap's recycle leaves the caller's bitmap intact.
        Bitmap bitmap = Bitmap.createBitmap(sourceBitmap.copy(Bitmap.Config.ARGB_8888, true));
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float wr = 1.0f * viewWidth / width;
        float hr = 1.0f * viewHeight / height;
        // 求出最小的一个比例
        float scale = Math.min(wr, hr);
        // 缩放图片
        scaledBitmap = scaleBitmap(bitmap, scale);
        int imageWidth = scaledBitmap.getWidth();
        int imageHeight = scaledBitmap.getHeight();
        // Bitmap  view的中心点
        viewCenter = new Point(viewWidth / 2, viewHeight / 2);
        // Bitmap的中心点
        bitmapCenter = new Point(imageWidth / 2, imageHeight / 2);
        // 创建居中显示图片的位置
        destRect = new Rect(
                viewCenter.x - imageWidth / 2,
                viewCenter.y - imageHeight / 2,
                viewCenter.x + imageWidth / 2,
                viewCenter.y + imageHeight / 2
        );
    }

    /**
     * 设置背景Bitmap透明度
     *
     * @param backgroundAlpha 背景Bitmap透明度
     */
    public void setBackgroundAlpha(int backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
        invalidate();
    }

    /**
     * 设置目标Bitmap
     *
     * @param sourceBitmap 目标Bitmap
     */
    public void setBitmap(Bitmap sourceBitmap) {
        // Once the view has a size the bitmap is scaled to it at once; before that, at the first
        // onSizeChanged.
        this.sourceBitmap = sourceBitmap;
        if (getWidth() > 0 && getHeight() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
            invalidate();
        }
    }

    /**
     * 设置网格颜色
     *
     * @param gridColor 网格颜色
     */
    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
        invalidate();
    }

    /**
     * 设置网格长度
     *
     * @param rowHeight    横向长度
     * @param columnWidth 纵向长度
     */
    public void setGridLength(int rowHeight, int columnWidth) {
        this.rowHeight = rowHeight;
        this.columnWidth = columnWidth;
        // postInvalidate lets this be called from a non-UI thread.
        postInvalidate();
    }

    /**
     * 设置网格宽度
     *
     * @param gridWidth 网格宽度
     */
    public void setGridWidth(int gridWidth) {
        this.gridWidth = gridWidth;
        invalidate();
    }

    /**
     * 设置线段样式
     *
     * @param lineStyle 线段样式
     */
    public void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
        invalidate();
    }
    //endregion
}
