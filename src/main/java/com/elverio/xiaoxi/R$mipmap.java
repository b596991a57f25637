/*
 * Holds three mipmap IDs, 2131755008 to 2131755010, as consecutive static ints with no instances
 * allowed.
 */
package com.elverio.xiaoxi;

public final class R$mipmap {
    public static int ic_controller_easy_photos = 2131755008;
    public static int ic_delete_easy_photos = 2131755009;
    public static int ic_xiaoxi = 2131755010;

    private R$mipmap() {
    }
}
