// Stand-in for NiceDialog (com.github.SheHuan:NiceDialog), which is not served: only the members this app uses.
package com.shehuan.nicedialog;

/**
 * Fills in the dialog's views once its layout is inflated.
 */
public abstract class ViewConvertListener {
    protected abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
