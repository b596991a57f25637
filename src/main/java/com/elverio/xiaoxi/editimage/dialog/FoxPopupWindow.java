package com.elverio.xiaoxi.editimage.dialog;

import android.content.Context;

import com.elverio.xiaoxi.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup window whose constructor passes the mosaic_popup_dialog layout to X.
 */
public class FoxPopupWindow extends BasePopupWindow {
    public FoxPopupWindow(Context context) {
        super(context);
        X(R.layout.mosaic_popup_dialog);
    }
}
