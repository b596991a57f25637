package app.imageedit;

import android.content.Context;

import androidx.lifecycle.o_2;

import com.elverio.xiaoxi.R;
import com.skydoves.powermenu.CircularEffect;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.PowerMenu;

public abstract class PowerMenuFactory {
    public static PowerMenu createPowerMenu(Context context, o_2 lifecycleOwner, v6.n_2 listener) {
        // Adds four entries in this fixed order, each built with false. The only app resources
        // used are the header layout and the md_grey_800 color.
        return new PowerMenu.a_2(context)
                .p(R.layout.layout_header)
                .k(new v6.o_2("Palette", false))
                .k(new v6.o_2("Palette(Gallery)", false))
                .k(new v6.o_2("Selector", false))
                .k(new v6.o_2("Dialog", false))
                .q(lifecycleOwner)
                .m(MenuAnimation.SHOWUP_TOP_LEFT)
                .n(CircularEffect.BODY)
                .s(10)
                .t(10)
                .z(context.getResources().getColor(R.color.md_grey_800))
                .v(false)
                .y(false)
                .r(-1)
                .u(listener)
                .l();
    }
}
