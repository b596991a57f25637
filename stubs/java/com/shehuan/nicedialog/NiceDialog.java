// Stand-in for NiceDialog (com.github.SheHuan:NiceDialog), which is not served: only the members this app uses.
package com.shehuan.nicedialog;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

/**
 * NiceDialog.init().setLayoutId(layout).setTheme(style).setConvertListener(listener)
 * .setDimAmount(..).setGravity(..).setMargin(..).setOutCancel(..).show(fragmentManager).
 */
public class NiceDialog extends BaseNiceDialog {
    private ViewConvertListener convertListener;

    public static NiceDialog init() {
        return new NiceDialog();
    }

    @Override
    public int intLayoutId() {
        return layoutId;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        }
    }

    public NiceDialog setTheme(@StyleRes int theme) {
        this.theme = theme;
        return this;
    }

    public NiceDialog setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public NiceDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A dialog recreated by the system has lost its listener, so its views stay unfilled:
        // it is closed rather than shown empty.
        if (convertListener == null) {
            dismissAllowingStateLoss();
        }
    }
}
