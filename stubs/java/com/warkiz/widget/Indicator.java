// Stand-in for IndicatorSeekBar (com.github.warkiz.widget:indicatorseekbar), which is not served: only the members this app uses.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The bubble that floats above the thumb while the bar is dragged. By default it shows the
 * formatted progress; setContentView / setTopContentView replace or top it with a view of the
 * caller's, which the caller keeps up to date itself (e.g. from onSeeking).
 */
public class Indicator {
    private final IndicatorSeekBar seekBar;
    private final Context context;
    private final TextView progressText;
    private View contentView;
    private View topContentView;
    private final LinearLayout container;
    private PopupWindow popup;
    private int indicatorColor;

    Indicator(Context context, IndicatorSeekBar seekBar, int indicatorColor, int textColor, float textSize) {
        this.context = context;
        this.seekBar = seekBar;
        this.indicatorColor = indicatorColor;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        progressText = new TextView(context);
        progressText.setTextColor(textColor);
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        progressText.setGravity(Gravity.CENTER);
        int pad = dp(6);
        progressText.setPadding(pad * 2, pad, pad * 2, pad);
        progressText.setBackground(bubble(indicatorColor));
        container.addView(progressText);
    }

    private int dp(float v) {
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static GradientDrawable bubble(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        // The bubble is a plain box whose corner radius is a fixed 16 pixels and which has no
        // arrow under it, while the library's indicator points down at the thumb with an arrow.
        d.setCornerRadius(16f);
        return d;
    }

    private static void detach(View v) {
        if (v == null) {
            return;
        }
        ViewParent p = v.getParent();
        if (p instanceof ViewGroup) {
            ((ViewGroup) p).removeView(v);
        }
    }

    private void rebuild() {
        container.removeAllViews();
        if (topContentView != null) {
            detach(topContentView);
            container.addView(topContentView);
        }
        if (contentView != null) {
            detach(contentView);
            container.addView(contentView);
        } else {
            container.addView(progressText);
        }
    }

    /** Replaces the default bubble with the given view. */
    public void setContentView(View view) {
        contentView = view;
        rebuild();
    }

    /** Shows the given view above the bubble. */
    public void setTopContentView(View view) {
        topContentView = view;
        rebuild();
    }

    public View getContentView() {
        return contentView != null ? contentView : progressText;
    }

    public View getTopContentView() {
        return topContentView;
    }

    boolean hasCustomContent() {
        return contentView != null || topContentView != null;
    }

    void setIndicatorColor(int color) {
        indicatorColor = color;
        progressText.setBackground(bubble(color));
    }

    void setText(String text) {
        progressText.setText(text);
    }

    boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    /** Shows or moves the bubble so that it is centred over thumbX (a coordinate in the bar). */
    void show(float thumbX) {
        if (seekBar.getWindowToken() == null) {
            return;
        }
        container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = container.getMeasuredWidth();
        int h = container.getMeasuredHeight();
        int[] loc = new int[2];
        seekBar.getLocationInWindow(loc);
        int x = loc[0] + Math.round(thumbX) - w / 2;
        int y = loc[1] - h;
        if (popup == null) {
            popup = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popup.setTouchable(false);
            popup.setClippingEnabled(false);
            popup.setBackgroundDrawable(new GradientDrawable());
            ((GradientDrawable) popup.getBackground()).setColor(Color.TRANSPARENT);
        }
        if (popup.isShowing()) {
            popup.update(x, y, -1, -1);
        } else {
            popup.showAtLocation(seekBar, Gravity.NO_GRAVITY, x, y);
        }
    }

    void hide() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
