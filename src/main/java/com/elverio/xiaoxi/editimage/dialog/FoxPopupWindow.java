package com.elverio.xiaoxi.editimage.dialog;

import android.content.Context;

import com.elverio.xiaoxi.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup window whose constructor sets the mosaic_popup_dialog layout as its content.
 */
public class FoxPopupWindow extends BasePopupWindow {
    public FoxPopupWindow(Context context) {
        super(context);
        setContentView(R.layout.mosaic_popup_dialog);
    }
}
