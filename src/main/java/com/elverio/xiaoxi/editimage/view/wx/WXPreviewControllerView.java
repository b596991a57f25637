/*
 * Builds the preview's bottom bar in code: a position text at the start and, at the end, a
 * tappable row holding a numbered circle and the select label. The preview calls onPageSelected on
 * each page change to redraw both. It hooks its select action onto the row that
 * getCanClickToSelectView returns.
 */
package com.elverio.xiaoxi.editimage.view.wx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.view.PreviewControllerView;
import com.ypx.imagepicker.bean.ImageItem;

/**
 * The preview's dark bottom bar in the WeChat style: the position of the picture shown at the
 * left, a "select" check mark at the right.
 */
public class WXPreviewControllerView extends PreviewControllerView {
    private final TextView positionView;
    private final LinearLayout selectView;
    private final TextView checkView;

    public WXPreviewControllerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.parseColor("#E6303030"));
        int pad = (int) (16 * density);
        positionView = new TextView(context);
        positionView.setTextColor(Color.WHITE);
        positionView.setTextSize(14);
        positionView.setGravity(Gravity.CENTER_VERTICAL);
        positionView.setPadding(pad, 0, pad, 0);
        // Both children are 52 dp high and placed by gravity in the frame, one at the start and
        // one at the end.
        addView(positionView, new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (52 * density), Gravity.START));
        selectView = new LinearLayout(context);
        selectView.setOrientation(LinearLayout.HORIZONTAL);
        selectView.setGravity(Gravity.CENTER_VERTICAL);
        selectView.setPadding(pad, 0, pad, 0);
        checkView = new TextView(context);
        checkView.setGravity(Gravity.CENTER);
        checkView.setTextColor(Color.WHITE);
        checkView.setTextSize(12);
        int size = (int) (22 * density);
        // A 22 dp circle; the label after it gets 8 dp of start padding as its gap.
        selectView.addView(checkView, new LinearLayout.LayoutParams(size, size));
        TextView label = new TextView(context);
        label.setText(context.getString(R.string.picker_select));
        label.setTextColor(Color.WHITE);
        label.setTextSize(14);
        label.setPadding((int) (8 * density), 0, 0, 0);
        selectView.addView(label);
        addView(selectView, new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (52 * density), Gravity.END));
    }

    @Override
    public View getCanClickToSelectView() {
        // The whole row, circle and label, takes the tap, not the circle alone.
        return selectView;
    }

    @Override
    public void onPageSelected(ImageItem item, int position, int total, int selectIndex) {
        // position counts from 0: page 0 of 5 reads 1/5.
        positionView.setText((position + 1) + "/" + total);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // A negative selectIndex means the shown picture is not chosen; index 2 shows 3 on a
        // filled circle.
        if (selectIndex >= 0) {
            circle.setColor(Color.parseColor("#09C768"));
            checkView.setText(String.valueOf(selectIndex + 1));
        } else {
            // Transparent fill with a 1.5 dp white ring, so an unchosen picture shows an empty
            // circle.
            circle.setColor(Color.TRANSPARENT);
            circle.setStroke((int) (1.5f * getResources().getDisplayMetrics().density), Color.WHITE);
            checkView.setText("");
        }
        checkView.setBackground(circle);
    }
}
