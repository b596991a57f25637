/*
 * Builds the picker's title bar in code: a back glyph at the start, a centred title, and a
 * complete button at the end with a rounded filled background. The picker sizes the bar from
 * getViewHeight and wires its back and complete actions to the views the two getters return. It
 * calls setTitle and onSelectedChanged to keep the texts current.
 */
package com.elverio.xiaoxi.editimage.view.wx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.elverio.xiaoxi.R;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.views.base.PickerControllerView;

import java.util.ArrayList;

/**
 * A dark title bar in the WeChat style: back at the left, the title in the middle, the complete
 * button with the chosen count at the right.
 */
public class WXTitleBar extends PickerControllerView {
    private final TextView backView;
    private final TextView titleView;
    private final TextView completeView;
    /**
     * 52 dp in pixels; it serves both as the back view's width and as the height getViewHeight
     * reports.
     */
    private final int barHeight;

    public WXTitleBar(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        barHeight = (int) (52 * density);
        setBackgroundColor(Color.parseColor("#E6303030"));
        backView = new TextView(context);
        backView.setText("‹");
        backView.setTextSize(28);
        backView.setTextColor(Color.WHITE);
        backView.setGravity(Gravity.CENTER);
        // The back view is as wide as the bar's height and fills the bar vertically.
        addView(backView, new LayoutParams(barHeight, LayoutParams.MATCH_PARENT, Gravity.START));
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        completeView = new TextView(context);
        completeView.setTextSize(14);
        completeView.setTextColor(Color.WHITE);
        completeView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        completeView.setPadding(pad, 0, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(4 * density);
        bg.setColor(Color.parseColor("#09C768"));
        completeView.setBackground(bg);
        // 32 dp high, centred vertically, 12 dp in from the end edge.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (32 * density), Gravity.END | Gravity.CENTER_VERTICAL);
        lp.setMarginEnd(pad);
        addView(completeView, lp);
        // A plain label until the first onSelectedChanged adds the count.
        completeView.setText(context.getString(R.string.picker_complete));
    }

    @Override
    public int getViewHeight() {
        return barHeight;
    }

    @Override
    public View getCanClickToBackView() {
        return backView;
    }

    @Override
    public View getCanClickToCompleteView() {
        return completeView;
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void onSelectedChanged(ArrayList<ImageItem> selectedList, int maxCount) {
        // A null list counts as nothing chosen.
        int count = selectedList == null ? 0 : selectedList.size();
        String label = getContext().getString(R.string.picker_complete);
        // With nothing chosen the label stands alone and the button fades to 0.6 alpha; with 3 of
        // at most 9 it reads the label followed by (3/9) at full opacity.
        completeView.setText(count == 0 ? label : label + "(" + count + "/" + maxCount + ")");
        completeView.setAlpha(count == 0 ? 0.6f : 1f);
    }
}
