/*
 * Holds dimension resource IDs as mutable public static ints on a final class with a private
 * constructor. Callers read them by name. The values rise down the list with gaps, so the ID of
 * one dimension cannot be derived from another's.
 */
package com.elverio.xiaoxi;

public final class R$dimen {
    public static int activity_vertical_margin = 2131165274;
    public static int border_icon_width = 2131165276;
    public static int bottom_banner_height = 2131165277;
    public static int bottom_horizontal_margin = 2131165278;
    public static int circle_indicator_height = 2131165286;
    public static int collect_tab_min_width = 2131165288;
    public static int custom_viewpager_height = 2131165298;
    public static int effects_icon_height = 2131165362;
    public static int eraser_width = 2131165363;
    public static int fence_bottom_margin = 2131165367;
    public static int firefly_margin = 2131165368;
    public static int image_button_width = 2131165380;
    public static int image_edit_menu_margin = 2131165381;
    public static int image_edit_text_padding = 2131165382;
    public static int image_edit_text_size = 2131165383;
    public static int main_text_height = 2131165596;
    public static int main_text_layout_height = 2131165597;
    /**
     * The two materialcolorpicker__ margins (2131165635 and 2131165636) are one apart, and their
     * names differ only in horizontal versus vertical.
     */
    public static int materialcolorpicker__activity_horizontal_margin = 2131165635;
    public static int materialcolorpicker__activity_vertical_margin = 2131165636;
    public static int mosaic_horizontal_margin = 2131165694;
    public static int mosaic_image_height = 2131165695;
    /**
     * mosaic_tab_max_height (2131165696) and mosaic_tab_min_height (2131165697) are separate IDs.
     * Which one bounds which is set by the names alone, not by their order here.
     */
    public static int mosaic_tab_max_height = 2131165696;
    public static int mosaic_tab_min_height = 2131165697;
    public static int note_item_drawable_padding = 2131165893;
    public static int octopus_bottom_margin = 2131165909;
    /**
     * puzzle_tab_max_height (2131165920) and tab_max_height (2131165935) are distinct fields, so
     * using the general name where the puzzle one is meant selects a different resource.
     */
    public static int puzzle_tab_max_height = 2131165920;
    public static int rotate_width = 2131165921;
    public static int seekbar_padding = 2131165922;
    public static int tab_max_height = 2131165935;
    /**
     * The three top_imageview_ fields (height, margin, padding) take the consecutive values
     * 2131165944 to 2131165946 and end the class.
     */
    public static int top_imageview_height = 2131165944;
    public static int top_imageview_margin = 2131165945;
    public static int top_imageview_padding = 2131165946;

    private R$dimen() {
    }
}
