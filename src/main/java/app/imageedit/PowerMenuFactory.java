/*
 * Builds a PowerMenu with a header layout, four fixed items, and rounded white shadowed styling.
 * It is tied to the given lifecycle owner and reports clicks to the given listener.
 */
package app.imageedit;

import android.content.Context;
import android.graphics.Color;

import androidx.lifecycle.LifecycleOwner;

import com.elverio.xiaoxi.R;
import com.skydoves.powermenu.CircularEffect;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;

public abstract class PowerMenuFactory {
    public static PowerMenu createPowerMenu(Context context, LifecycleOwner lifecycleOwner, OnMenuItemClickListener<PowerMenuItem> listener) {
        // Items are added in this order, so the listener sees Palette, Palette(Gallery), Selector
        // and Dialog at positions 0 to 3. Because the selected effect is off, no item stays
        // highlighted after a click.
        return new PowerMenu.Builder(context)
                .setHeaderView(R.layout.layout_header)
                .addItem(new PowerMenuItem("Palette", false))
                .addItem(new PowerMenuItem("Palette(Gallery)", false))
                .addItem(new PowerMenuItem("Selector", false))
                .addItem(new PowerMenuItem("Dialog", false))
                .setLifecycleOwner(lifecycleOwner)
                .setAnimation(MenuAnimation.SHOWUP_TOP_LEFT)
                .setCircularEffect(CircularEffect.BODY)
                .setMenuRadius(10)
                .setMenuShadow(10)
                .setTextColor(context.getResources().getColor(R.color.md_grey_800))
                .setSelectedEffect(false)
                .setShowBackground(false)
                .setMenuColor(Color.WHITE)
                .setOnMenuItemClickListener(listener)
                .build();
    }
}
