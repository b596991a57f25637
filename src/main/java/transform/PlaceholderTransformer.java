package transform;

import android.content.Context;
import android.graphics.Color;

import com.elverio.xiaoxi.editimage.view.PickerItemView;
import com.elverio.xiaoxi.editimage.view.wx.WXItemView;

import app.editor.widgets.ItemViewFactory;
import prefs.PreferenceUtils;

/**
 * The picker look of the collection screen: WeChat-style cells in the saved theme colour, each
 * showing a grey placeholder until its thumbnail has loaded.
 */
public class PlaceholderTransformer extends ItemViewFactory {

    @Override
    public PickerItemView createItemView(Context context) {
        WXItemView itemView = new WXItemView(context, PreferenceUtils.getThemeId(Color.parseColor("#09C768")));
        itemView.getImageView().setBackgroundColor(Color.parseColor("#FF3A3A3A"));
        return itemView;
    }
}
