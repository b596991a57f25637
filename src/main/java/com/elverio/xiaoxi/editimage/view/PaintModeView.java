/*
 * Shows a brush preview: a filled circle of radius 0.7 × strokeWidth at the view centre, with a
 * ring at 1.4 times that radius, both in strokeColor. strokeWidth starts at -1, meaning unset, and
 * getStokenWidth then stores the measured height in its place. The setters store a value and
 * redraw, and strokeShape is only held and handed back.
 */
package com.elverio.xiaoxi.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PaintModeView extends View {
    //region # 变量
    /**
     * 填充画笔
     */
    public Paint fillPaint;
    /**
     * 边框画笔
     */
    public Paint strokePaint;
    /**
     * 边框宽度
     */
    public float strokeWidth = -1;
    /**
     * 边框颜色
     */
    public int strokeColor;
    /**
     * 内圆半径
     */
    public float innerRadius;
    /**
     * 边框形状
     */
    public CustomPaintView.PaintStrokeShape strokeShape;
    //endregion

    //region # 构造函数

    public PaintModeView(Context context) {
        super(context);
        this.initPaints(context);
    }

    public PaintModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPaints(context);
    }

    public PaintModeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initPaints(context);
    }
    //endregion

    //region # 初始化

    /**
     * 初始化画笔
     *
     * @param context 上下文
     */
    public void initPaints(Context context) {
        // Both paints start red and green, but onDraw recolours them with strokeColor on every
        // draw, so these colours never show.
        this.fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.RED);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.GREEN);
        strokePaint.setStrokeWidth(4.0f);
        strokePaint.setStyle(Paint.Style.STROKE);
    }
    //endregion

    //region # 公有方法

    /**
     * 边框样式
     *
     * @return 边框样式
     */
    public CustomPaintView.PaintStrokeShape getStokeShape() {
        return strokeShape;
    }

    /**
     * 获取边框颜色
     *
     * @return 边框颜色
     */
    public int getStokenColor() {
        return strokeColor;
    }

    /**
     * 获取边框宽度
     *
     * @return 边框宽度
     */
    public float getStokenWidth() {
        // The fallback writes the height into the field, so later calls return it even after a
        // resize. onDraw reads the field directly, so the fallback applies there only after this
        // getter has run.
        if (strokeWidth< 0){
// 如果没有设定边框宽度，则返回控件高度
            strokeWidth = getMeasuredHeight();
        }
        return strokeWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fillPaint.setColor(strokeColor);
        strokePaint.setColor(strokeColor);

        // For example, strokeWidth 20 gives an inner radius of 14 and a ring radius of 19.6, drawn
        // with the 4 px outline.
        this.innerRadius = (float) (strokeWidth* 0.7);

        // 以控件中心为圆心，先画实心内圆，再画外圈
        canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, this.innerRadius, fillPaint);
        canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, (float) (innerRadius * 1.4), strokePaint);
    }

    /**
     * 设置边框颜色
     *
     * @param paintStrokeColor 边框颜色
     */
    public void setPaintStrokeColor(int paintStrokeColor) {
        this.strokeColor = paintStrokeColor;
        invalidate();
    }

    /**
     * 设置边框宽度
     *
     * @param w 边框宽度
     */
    public void setPaintStrokeWidth(float w) {
        this.strokeWidth = w;
        invalidate();
    }

    /**
     * 设置边框样式
     *
     * @param shape 边框样式
     */
    public void setStrokeShape(CustomPaintView.PaintStrokeShape shape) {
        this.strokeShape = shape;
        invalidate();
    }
    //endregion
}
