/*
 * Lays out a RadioGroup's visible children as a flow: left to right with MARGIN gaps, wrapping to
 * a new row when the next child would pass the right edge. onMeasure measures each child at its
 * natural size and repeats the same wrapping sums to find the height. The height of a row is taken
 * from the child being placed.
 */
package com.elverio.xiaoxi.editimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class GrapeFlowRadioGroup extends RadioGroup {
	public GrapeFlowRadioGroup(Context context) {
		super(context);
	}

	public GrapeFlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		int row = 0;
		int lineY = 0;
		int xPos = MARGIN;
		final int width = r - l;
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childw = child.getMeasuredWidth();
				final int childh = child.getMeasuredHeight();

				// lineY is the bottom of the child. With a height of 40, row 1 gives 50 + 40 + 10
				// = 100, so the top is at 60.
				lineY = row * (childh + MARGIN) + childh + MARGIN;
				xPos += childw + MARGIN;
				if (xPos > width) {
					// The first child never starts a new row, even if it overflows.
					if (i != 0) {
						row += 1;
					}
					// 子控件比整行还宽时收窄
					if (childw >= width) {
						// A child wider than the row is squeezed. For a width of 300, it gets 270
						// and sits from x 20 to 290.
						childw = width - MARGIN * 3;
					}
					xPos = MARGIN * 2 + childw;
					lineY = row * (childh + MARGIN) + childh + MARGIN;
				}
				child.layout(xPos - childw, lineY - childh, xPos, lineY);
			}
		}
	}

	final static int MARGIN = 10;

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int viewWidth = MeasureSpec.getSize(widthMeasureSpec);

		// Starts at MARGIN as onLayout's xPos does, so both wrap at the same child.
		int lineWidth = MARGIN;
		// Thirty pixels is the height reported when no child is visible.
		int lineHeight = MARGIN * 3;
		int row = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE)
				continue;
			// UNSPECIFIED lets each child take its natural size, whatever the group's width.
			int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			lineWidth += childWidth + MARGIN;
			lineHeight = row * (childHeight + MARGIN) + childHeight + MARGIN;
			if (lineWidth > viewWidth) {
				if (i != 0) {
					row += 1;
				}
				// 子控件比整行还宽时收窄
				if (childWidth >= viewWidth) {
					childWidth = viewWidth - MARGIN * 3;
				}
				lineWidth = childWidth + MARGIN * 2;
				lineHeight = row * (childHeight + MARGIN) + childHeight + MARGIN;
			}
		}
		// The group takes the full offered width; its height is the bottom of the last visible
		// child.
		setMeasuredDimension(viewWidth, lineHeight);
	}

	
}
