/*
 * Builds a square picker cell in code: a centre-cropped thumbnail, a mask over it, and a small
 * circle at the top end inside a larger tap frame. The picker calls initItem to load the thumbnail
 * through the presenter, then enableItem or disableItem to set the circle and mask for the item's
 * state. getCheckBoxView hands out the tap frame, not the circle, so the larger area takes the
 * clicks. Both states share the one mask view and recolour it on each call, so the latest call
 * decides how it looks.
 */
package com.elverio.xiaoxi.editimage.view.wx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverio.xiaoxi.editimage.view.PickerItemView;
import com.ypx.imagepicker.bean.ImageItem;

import app.imageedit.ImagePickerCallback;
import config.PickerConfig;

/**
 * A square grid cell in the WeChat style: the thumbnail, a round check mark at the top right that
 * shows the item's number in the choice, a dim layer over chosen or unavailable items.
 */
public class WXItemView extends PickerItemView {
    private final ImageView imageView;
    private final View mask;
    private final TextView checkView;
    /**
     * Fill of the circle on chosen items; the one-argument constructor passes a fixed default
     * colour.
     */
    private final int themeColor;

    public WXItemView(Context context) {
        this(context, Color.parseColor("#09C768"));
    }

    public WXItemView(Context context, int themeColor) {
        super(context);
        this.themeColor = themeColor;
        // Converts dp to pixels: at density 3 the 24 dp circle is 72 px and its 4 dp margins are
        // 12 px.
        float density = context.getResources().getDisplayMetrics().density;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mask = new View(context);
        mask.setBackgroundColor(Color.parseColor("#80000000"));
        // Hidden until enableItem or disableItem decides whether it shows.
        mask.setVisibility(GONE);
        addView(mask, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        checkView = new TextView(context);
        checkView.setGravity(Gravity.CENTER);
        checkView.setTextColor(Color.WHITE);
        checkView.setTextSize(12);
        int size = (int) (24 * density);
        LayoutParams lp = new LayoutParams(size, size, Gravity.TOP | Gravity.END);
        lp.setMargins(0, (int) (4 * density), (int) (4 * density), 0);
        // A larger touch area than the circle itself.
        FrameLayout checkArea = new FrameLayout(context);
        checkArea.addView(checkView, lp);
        // The frame is 40 dp square and the 24 dp circle sits 4 dp in from its top and end, so a
        // tap up to 12 dp left of or below the circle still lands in the frame.
        addView(checkArea, new LayoutParams((int) (40 * density), (int) (40 * density), Gravity.TOP | Gravity.END));
    }

    /** A square cell as wide as its column. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec gives the cell a height equal to its width, so
        // rows are square whatever height the grid offers.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public View getCheckBoxView() {
        // Returns the 40 dp frame around the circle, so a click listener set on it covers the
        // larger touch area; enableItem makes this frame visible as well.
        return (View) checkView.getParent();
    }

    @Override
    public void initItem(ImageItem item, ImagePickerCallback presenter, PickerConfig config) {
        if (presenter != null) {
            // Before the first layout the measured width is 0, so it is estimated as screen width
            // over the column count (4 without a config, at least 1 against division by zero): a
            // 1080 px screen with 4 columns asks for 270 px.
            int width = getMeasuredWidth() > 0 ? getMeasuredWidth() : getResources().getDisplayMetrics().widthPixels / Math.max(1, config == null ? 4 : config.getColumnCount());
            presenter.displayImage(imageView, item, width, true);
        }
    }

    @Override
    public void enableItem(ImageItem item, boolean isChecked, int selectIndex) {
        getCheckBoxView().setVisibility(VISIBLE);
        mask.setBackgroundColor(Color.parseColor("#80000000"));
        // The mask colour is reset first because disableItem paints it lighter; a chosen item is
        // dimmed, an unchosen one shows plainly.
        mask.setVisibility(isChecked ? VISIBLE : GONE);
        // Built fresh on each call, filled with the theme colour when chosen, outlined in white
        // when not.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        float density = getResources().getDisplayMetrics().density;
        if (isChecked) {
            circle.setColor(themeColor);
            // selectIndex counts from 0, so the first chosen item shows 1.
            checkView.setText(String.valueOf(selectIndex + 1));
        } else {
            circle.setColor(Color.parseColor("#33000000"));
            circle.setStroke((int) (1.5f * density), Color.WHITE);
            checkView.setText("");
        }
        checkView.setBackground(circle);
    }

    @Override
    public void disableItem(ImageItem item, int disableCode) {
        // Resets the circle to the empty outlined look first; that call hides the mask and gives
        // it the dim colour, so the lighter colour and the visibility must be set after it.
        enableItem(item, false, -1);
        mask.setBackgroundColor(Color.parseColor("#B3FFFFFF"));
        mask.setVisibility(VISIBLE);
    }
}
