/*
 * Holds four animator resource IDs as mutable static ints, with the same private-constructor,
 * no-instance pattern as the other classes in this package.
 */
package com.elverio.xiaoxi;

public final class R$animator {
    public static int fade_in = 2130837507;
    /**
     * Each fade variant has its own value. For example, fade_in is 2130837507 and fade_in_support
     * is 2130837508, so choosing the wrong field selects a different resource.
     */
    public static int fade_in_support = 2130837508;
    public static int fade_out = 2130837509;
    public static int fade_out_support = 2130837510;

    private R$animator() {
    }
}
