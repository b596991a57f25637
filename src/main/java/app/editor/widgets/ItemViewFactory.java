/*
 * Creates the picker's item view, preview controller and title bar from a context, returning new
 * WX-styled instances on each call; PaintConfig.getFactory falls back to a fresh one of these when
 * no factory is set.
 */
package app.editor.widgets;

import android.content.Context;

import com.elverio.xiaoxi.editimage.view.PickerItemView;
import com.elverio.xiaoxi.editimage.view.PreviewControllerView;
import com.elverio.xiaoxi.editimage.view.wx.WXItemView;
import com.elverio.xiaoxi.editimage.view.wx.WXPreviewControllerView;
import com.elverio.xiaoxi.editimage.view.wx.WXTitleBar;
import com.ypx.imagepicker.views.base.PickerControllerView;

public class ItemViewFactory {
    public PickerItemView createItemView( Context context) {
        return new WXItemView(context);
    }

    public PreviewControllerView createPreviewView( Context context) {
        return new WXPreviewControllerView(context);
    }

    public PickerControllerView createTitleBar( Context context) {
        return new WXTitleBar(context);
    }
}
