/*
 * Holds three menu resource IDs, menu_main, menu_shape_style and menu_typeface, as consecutive
 * mutable ints from 2131689473 to 2131689475.
 */
package com.elverio.xiaoxi;

public final class R$menu {
    public static int menu_main = 2131689473;
    public static int menu_shape_style = 2131689474;
    public static int menu_typeface = 2131689475;

    private R$menu() {
    }
}
