package com.elverio.xiaoxi.editimage.view;

import android.content.Context;
import android.view.Gravity;

import com.elverio.xiaoxi.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * The text style popup (pop_text_style_view): a text input with a confirm button, and a flipper
 * whose first page holds the style tabs and whose second page holds a value slider with a back
 * button. It opens at the bottom edge, left-aligned to the point it is shown at (showPopupWindow
 * (0, screenHeight) puts it at the bottom of the screen).
 */
public class PopTextStyleView extends BasePopupWindow {

    public PopTextStyleView(Context context) {
        super(context);
        setContentView(R.layout.pop_text_style_view);
        setPopupGravityMode(GravityMode.ALIGN_TO_ANCHOR_SIDE, GravityMode.RELATIVE_TO_ANCHOR);
        setPopupGravity(Gravity.START | Gravity.TOP);
    }
}
