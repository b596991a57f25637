/*
 * Declares five animation resource IDs as public static int fields. The class is final and its
 * constructor is private, so callers only read the fields by name and never create an instance.
 */
package com.elverio.xiaoxi;

public final class R$anim {
    /**
     * None of the fields is final, so none is a compile-time constant. A switch case label cannot
     * use one, and an assignment from any class would change the value every later reader gets.
     */
    public static int anim_rotate = 2130771982;
    public static int in_bottom_to_top = 2130772004;
    /**
     * menuhide (2130772028) and menushow (2130772029) differ by one, but each is its own literal.
     * Changing one leaves the other as it is.
     */
    public static int menuhide = 2130772028;
    public static int menushow = 2130772029;
    public static int out_bottom_to_top = 2130772033;

    private R$anim() {
    }
}
