/*
 * Keeps text stickers in an ordered map keyed by rising ids, draws them in insertion order, and
 * lets touch gestures select, drag, rotate or delete them. A touch down walks every sticker and
 * tests its delete area, then its rotate area, then its body. From the hit it sets touchMode (0
 * idle, 1 drag, 2 delete, 3 rotate) and selectedSticker. Move events then act on that mode, and up
 * or cancel resets it to 0. The style setters work on selectedSticker, so most change nothing
 * until a sticker is selected by touch. addGridText tiles one text as many rotated stickers, and
 * setGrapeText adds single stickers at stepped positions.
 */
package com.elverio.xiaoxi.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import app.imageedit.StringHelper;

/**
 * 贴纸View
 */
public class LitchiTextView extends View {
    /**
     * 画笔
     */
    public final Paint paint;
    public EditText editText;

    //region # 变量
    /**
     * 当前选中的贴纸
     */
    public StickerItem selectedSticker;
    /**
     * 贴纸索引值
     */
    public int nextId = 0;
    /**
     * 存放贴纸用的Map
     */
    public final LinkedHashMap<Integer, StickerItem> stickers;
    // 贴纸点击监听器
    public TextStickerView.StickerClickListener stickerClickListener;
    public final Point origin = new Point(0, 0);
    /**
     * 偏移量X
     */
    public int offsetX;
    /**
     * 偏移量Y
     */
    public int offsetY;
    /**
     * 是否第一次布局
     */
    public boolean firstLayout;
    /**
     * 触摸点X坐标
     */
    public float lastTouchX;
    /**
     * 触摸点Y坐标
     */
    public float lastTouchY;
    /**
     * 触摸模式
     */
    public int touchMode;
    public HashMap stickerCache;
    public Context context;
//endregion

    public long lastTouchTime;

    //region # 构造函数

    public LitchiTextView(Context context) {
        // All three constructors build the same state: an empty sticker map and cache, firstLayout
        // set, then init for the shared paint.
        super(context);
        paint = new Paint();
        // Insertion order is kept, so onDraw paints stickers added later over earlier ones.
        stickers = new LinkedHashMap<>();
        firstLayout = true;
        stickerCache = new HashMap();
        init(context);
    }

    public LitchiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        stickers = new LinkedHashMap<>();
        firstLayout = true;
        stickerCache = new HashMap();
        init(context);
    }

    public LitchiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        stickers = new LinkedHashMap<>();
        firstLayout = true;
        stickerCache = new HashMap();
        init(context);
    }
    //endregion

    public void addGridText(String text, int w, int h,int textColor,int textSize) {
        // length sets the spacing below, since each grid step is getScreenWidth() / 21 times it.
        // Longer text therefore spreads the copies further apart.
        int length = StringHelper.visualLength(text);
        //多行文字取最长一行的长度
        if (text.contains("\n")){
            String lines[] = text.split("\n");
            length = StringHelper.visualLength(lines[0]);
            for (int i = 1; i < lines.length; i++) {
                if (StringHelper.visualLength(lines[i])> length){
                    length = StringHelper.visualLength(lines[i]);
                }
            }
            // Lengths over 6 are cut to 80% and truncated, for example 10 becomes 8, which narrows
            // the grid step.
            if (length > 6){
                length = (int) (length * 0.8);
            }
        }else if (length > 6){
            length = (int) (length * 0.8);
        }
        //根据传入的大小选择字号
        if (textSize < 1200){
            textSize = 65;
        }else if (textSize < 2000){
            textSize = 75;
        }else{
            textSize = 85;
        }
        //动态设置间距
        int distance = ScreenUtils.getScreenWidth() /21 * length;

        // x counts back from w in 6 steps of distance and y from h in 10 steps. With a screen
        // width of 1080 and length 4, distance is 1080 / 21 = 51, times 4 = 204, so x runs from w
        // - 1224 up to w. If length is 0, distance is 0, every anchor equals w or h, and no
        // sticker is added.
        int[] x = {
                w - distance * 6,
                w - distance * 5,
                w - distance * 4,
                w - distance * 3,
                w - distance * 2,
                w - distance,
                w};
        int[] y = {
                h - distance * 10,
                h - distance * 9,
                h - distance * 8,
                h - distance * 7,
                h - distance * 6,
                h - distance * 5,
                h - distance * 4,
                h - distance * 3,
                h - distance * 2,
                h - distance,
                h};
        //判断加水印的位置不能太小
        for (int j = 0; j < x.length; j++) {
            // Every (x, y) pair is tried, so up to 6 × 10 stickers can be added in one call.
            for (int i = 0; i < y.length; i++) {
                // The bounds are strict, so the last entries (w and h) are never used. Anchors may
                // sit up to ScreenUtils.getScreenWidth() / 5 beyond the left and top edges.
                if (y[i] > (- ScreenUtils.getScreenWidth() / 5)&& y[i] < h && x[j] > (- ScreenUtils.getScreenWidth() / 5) && x[j] < w) {
                    StickerItem sticker = new StickerItem(getContext());
                    sticker.initText(text);
                    sticker.textPaint.setColor(textColor);
                    sticker.textPaint.setTextSize(textSize);
                    // Each sticker sits getScreenWidth() / 20 right of and getScreenWidth() / 10
                    // below its anchor, turned 45 degrees, and unselected.
                    sticker.positionX = x[j] + ScreenUtils.getScreenWidth() / 20;
                    sticker.positionY = y[i] + ScreenUtils.getScreenWidth() / 10;
                    sticker.rotation = 45;
                    sticker.selected = false;
                    // The pre-increment makes the first id 1, and ids are never reused, which the
                    // deleteId > 0 check in onTouchEvent relies on.
                    stickers.put(++nextId, sticker);
                }
            }
        }
        invalidate();
    }

    public void clearStickers() {
        // selectedSticker is kept, so a later addTextSticker can put it back into the emptied map.
        this.stickers.clear();
        invalidate();
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public final void init(final Context context) {
        this.context = context;
        touchMode = 0;
        paint.setColor(Color.RED);
        paint.setAlpha(100);
    }

    /**
     * 重置贴纸
     */
    public void resetStickers() {
        // With a selection, moves it to a third of the measured width and height / 2.8 (1080 ×
        // 1920 gives 360, 685), clears rotation and scale, then empties the map. With no selection
        // the map is left as it is.
        if (selectedSticker != null) {
            selectedSticker.positionX = (int) ((double) getMeasuredWidth() / 3);
            selectedSticker.positionY = (int) ((double) getMeasuredHeight() / 2.8);
            selectedSticker.rotation = 0;
            selectedSticker.scale = 1;
            this.stickers.clear();
        }
    }

    /**
     * 添加新的贴纸到画布
     *
     * @param text 贴纸文字
     */
    public void addTextSticker(String text) {
        if (selectedSticker != null) {
            // Stores the selected sticker under a fresh id unless the map already holds it (once
            // per sticker, so it is drawn once and one delete removes it); without a selection
            // this only redraws.
            selectedSticker.initText(text, selectedSticker.positionX, selectedSticker.positionY);
            selectedSticker.selected = false;
            if (!stickers.containsValue(selectedSticker)) {
                stickers.put(++nextId, selectedSticker);
            }
        }
        invalidate();
    }

    /**
     * 获取贴纸列表
     *
     * @return Sticker Map 列表
     */
    public LinkedHashMap<Integer, StickerItem> getBank() {
        // Returns the map itself, so changes a caller makes show up at the next draw.
        return stickers;
    }

    /**
     * 获取当前选中贴纸的文字
     *
     * @return 当前选中贴纸的文字；无选中贴纸则返回""
     */
    public String getCurrentItemText() {
        return selectedSticker != null ? selectedSticker.text : "";
    }

    //region # 生命周期方法

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Iterator iterator;
        // The loop's update clause does the drawing: each step takes the next key and draws that
        // sticker, and the body is empty.
        for (iterator = stickers.keySet().iterator(); iterator.hasNext(); stickers.get(iterator.next()).draw(canvas)) {
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (firstLayout) {
            firstLayout = false;
        }
    }
    //endregion

    /**
     * 触摸事件监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // handled starts from View's own result, and the down loop sets it true once any sticker
        // is hit.
        boolean handled = super.onTouchEvent(event);
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        // The mask strips the pointer index, so second-finger down and up reach their own cases,
        // which do nothing.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Marks the press time for the under-100 ms tap check on up.
                lastTouchTime = System.currentTimeMillis();
                // -1 means no delete hit, since real ids start at 1.
                int deleteId = -1;
                Iterator<Integer> iterator = stickers.keySet().iterator();
                // The loop never breaks, so every sticker is tested. When areas overlap, the last
                // hit sticker in map order ends up as the selection and sets touchMode.
                while (iterator.hasNext()) {
                    Integer id = iterator.next();
                    StickerItem sticker = stickers.get(id);

                    // The delete rect is checked before rotateRect and the inside test, so a tap on
                    // the delete area always means delete.
                    if (sticker.deleteRect.contains(x, y)) {// 更新删除模块的UI
                        sticker.selected = true;
                        deleteId = id;
                        touchMode = 2;// 变为删除模式
                    } else if (sticker.rotateRect.contains(x, y)) { // 更新控制模块UI
                        if (selectedSticker != null) {
                            selectedSticker.selected = false;
                        }
                        selectedSticker = sticker;
                        sticker.selected = true;
                        touchMode = 3;
                        // Rotation deltas are measured from the rotateRect centre, not from the touch
                        // point.
                        lastTouchX = sticker.rotateRect.centerX();
                        lastTouchY = sticker.rotateRect.centerY();
                    } else if (sticker.isPointInside(x, y)) {// 更新拖动模块的UI
                        if (selectedSticker != null) {
                            selectedSticker.selected = false;
                        }
                        selectedSticker = sticker;
                        sticker.selected = true;
                        touchMode = 1;
                        lastTouchX = x;
                        lastTouchY = y;
                        offsetX = sticker.positionX;
                        offsetY = sticker.positionY;
                    } else {// 更新未选中UI
                        // A sticker that is missed is unmarked, and continue skips setting handled
                        // for it.
                        sticker.selected = false;
                        invalidate();
                        continue;
                    }
                    handled = true;
                }

                // A tap on empty space, when no sticker is hit and no mode is active, drops the
                // current selection.
                if (!handled && selectedSticker != null && touchMode == 0) {
                    selectedSticker.selected = false;
                    selectedSticker = null;
                    invalidate();
                }

                // Removal waits until after the loop, because removing from the map while its key
                // iterator is still in use would throw ConcurrentModificationException.
                if (deleteId > 0 && touchMode == 2) {
                    // A deleted sticker is no longer the selection, so later edits and
                    // addTextSticker cannot bring it back.
                    if (stickers.get(deleteId) == selectedSticker) {
                        selectedSticker = null;
                    }
                    stickers.remove(deleteId);// 删除该贴纸
                    touchMode = 0;
invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // offsetX and offsetY start at the sticker position on down and add each move's
                // delta. For example, 100 with the finger going 100 to 130 and then 130 to 125
                // gives 130 and then 125.
                if (touchMode == 1) { // 移动中。。。
                    float scrollX = x - lastTouchX;
                    float scrollY = y - lastTouchY;
                    offsetX = (int) (offsetX + scrollX);
                    offsetY = (int) (offsetY + scrollY);

                    if (selectedSticker != null) {
                        selectedSticker.drag(offsetX, offsetY, scrollX, scrollY);
                    }
                    invalidate();
                    lastTouchX = x;
                    lastTouchY = y;
                } else if (touchMode == 3) {// 如果是旋转模式
                    // The first delta is measured from the rotateRect centre set on down, and each
                    // later one from the previous move point.
                    float dx = x - lastTouchX;
                    float dy = y - lastTouchY;
                    if (selectedSticker != null) {
                        selectedSticker.rotateBy(dx, dy);

                        invalidate();
                    }
                    lastTouchX = x;
                    lastTouchY = y;
                }
                // 动态定位线
                if (stickerClickListener != null && selectedSticker != null) {
                    // Runs on every move while a sticker is selected, in any mode, and always
                    // passes the drag offsets.
                    selectedSticker.dispatchPosition(stickerClickListener, this.offsetX, this.offsetY);
                }

                handled = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A release within 100 ms of the down, inside the selected sticker, counts as a
                // click. Cancel shares this branch.
                if (System.currentTimeMillis() - lastTouchTime < 100L && selectedSticker != null) {
                    if (selectedSticker.isPointInside(x, y) && stickerClickListener != null) {
                        stickerClickListener.onStickerClick();
                    }
                }

                // Resets to idle, and this event reports as not handled.
                touchMode = 0;
                handled = false;
                break;
            default:
                break;
        }
        return handled;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Sets the selected sticker's background fill instead of the view background. Without a
        // selection nothing changes, since super is not called.
        if (selectedSticker != null) {
            selectedSticker.backgroundPaint.setStyle(Paint.Style.FILL);
            selectedSticker.backgroundPaint.setColor(color);
            invalidate();
        }
    }

    public void setBold() {
        if (selectedSticker != null) {
            // It replaces the typeface rather than combining with italic.
            selectedSticker.textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            selectedSticker.outlinePaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            invalidate();
        }
    }

    public void setBorderColor(int color) {
        if (selectedSticker != null) {
            // Uses the same backgroundPaint as setBackgroundColor, so a border replaces a fill set
            // earlier.
            selectedSticker.backgroundPaint.setStyle(Paint.Style.STROKE);
            selectedSticker.backgroundPaint.setColor(color);
            invalidate();
        }
    }

    public void setCornerRadius(int cornerRadius) {
        // Like the other style setters, does nothing without a selected sticker.
        if (selectedSticker == null) {
            return;
        }
        selectedSticker.cornerType = StickerItem.CORNER_ALL;
        selectedSticker.cornerRadius = (cornerRadius);
        invalidate();
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setGrapeText(String text, int position) {
        StickerItem sticker = new StickerItem(getContext());
        // Each position steps a further ScreenUtils.getScreenWidth() / 22, truncated before the multiply.
        int step = ScreenUtils.getScreenWidth() / 22 + (ScreenUtils.getScreenWidth() / 22 * position);
        if (position < 1){
            sticker.initText(text);
        }else if (position < 9){
            sticker.initText(text, (int)((double) ScreenUtils.getScreenWidth() / 3) + step, (int)(ScreenUtils.getScreenHeight() / 2.8) + step);
        }else {
            sticker.initText(text, (int)((double)ScreenUtils.getScreenWidth() / 2) - step, (int)(ScreenUtils.getScreenHeight() / 2.0) - step);
        }
        // The previous sticker is only unmarked, and selectedSticker still points to it, so the
        // style setters keep acting on it rather than on the new sticker.
        if (this.selectedSticker != null)
            this.selectedSticker.selected = false;
        stickers.put(++nextId, sticker);
        invalidate();
    }

    public void setItalic() {
        if (selectedSticker != null) {
            selectedSticker.textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            selectedSticker.outlinePaint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            invalidate();
        }
    }

    public void setOutline(int strokeWidth, int color) {
        if (selectedSticker != null) {
            // Only this setter turns the outline on. setPaintStyle, setShadowLayer, setStrokeWidth
            // and setUnderline each turn it off.
            selectedSticker.outlineEnabled = true;
            selectedSticker.outlinePaint.setStrokeWidth(strokeWidth);
            selectedSticker.outlinePaint.setColor(color);
            invalidate();
        }
    }

    public void setPaintStyle(Paint.Style style) {
        if (selectedSticker != null) {
            selectedSticker.textPaint.setStyle(style);
            selectedSticker.outlineEnabled = false;
            invalidate();
        }
    }

    public void setShadowLayer(float radius, float dx, float dy, int color) {
        if (selectedSticker != null) {
            selectedSticker.outlineEnabled = false;
            selectedSticker.textPaint.setShadowLayer(radius, dx, dy, color);
            invalidate();
        }
    }

    public void setStickerClickListener(TextStickerView.StickerClickListener listener) {
        this.stickerClickListener = listener;
    }

    public void setStrokeWidth(int strokeWidth) {
        if (selectedSticker != null) {
            selectedSticker.outlineEnabled = false;
            selectedSticker.textPaint.setStrokeWidth(strokeWidth);
            // The width goes to both the text paint and the background paint, so it also sets the
            // border thickness from setBorderColor.
            selectedSticker.backgroundPaint.setStrokeWidth(strokeWidth);
            invalidate();
        }
    }

    public void setTextAlpha(int alpha) {
        if (selectedSticker != null) {
            selectedSticker.textPaint.setAlpha(alpha);
            selectedSticker.outlinePaint.setAlpha(alpha);
            invalidate();
        }
    }

    public void setTextColor(int color) {
        // Unlike the other setters, this redraws even when nothing is selected.
        if (selectedSticker != null)
            selectedSticker.textPaint.setColor(color);
        invalidate();
    }

    public void setTextSkewX(float skew) {
        if (selectedSticker != null) {
            selectedSticker.textPaint.setTextSkewX(skew);
            selectedSticker.outlinePaint.setTextSkewX(skew);
            invalidate();
        }
    }

    public void setTypeface(Typeface face) {
        if (selectedSticker != null) {
            selectedSticker.textPaint.setTypeface(face);
            // Choosing the default normal typeface also clears any underline set by setUnderline.
            if (face.equals(Typeface.defaultFromStyle(Typeface.NORMAL)) && selectedSticker.textPaint.isUnderlineText()) {
                selectedSticker.textPaint.setUnderlineText(false);
            }
            selectedSticker.outlinePaint.setTypeface(face);
            invalidate();
        }
    }

    public void setUnderline() {
        if (selectedSticker != null) {
            // Each call toggles the underline, so calling it twice restores the original state.
            selectedSticker.textPaint.setUnderlineText(!selectedSticker.textPaint.isUnderlineText());
            selectedSticker.outlineEnabled = false;
            invalidate();
        }
    }
}
