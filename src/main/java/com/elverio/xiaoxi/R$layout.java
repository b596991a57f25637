/*
 * Holds layout resource IDs as public static ints, read by name on a final class that cannot be
 * instantiated. The names fall into families (activity_, fragment_, item_, modify_, view_ and
 * others) whose values rise by spelling with occasional gaps. The fields are not final, so they
 * cannot be switch case labels and an assignment would be seen by every later reader.
 */
package com.elverio.xiaoxi;

public final class R$layout {
    /**
     * activity_3d_gallery (2131558430) is the lowest value here, and the eleven activity_ layouts
     * run without gaps to activity_whole_setting (2131558440).
     */
    public static int activity_3d_gallery = 2131558430;
    public static int activity_about = 2131558431;
    public static int activity_collect = 2131558432;
    public static int activity_color_picker = 2131558433;
    public static int activity_feedback = 2131558434;
    public static int activity_image_edit = 2131558435;
    public static int activity_main = 2131558436;
    public static int activity_markdown = 2131558437;
    public static int activity_puzzle_easy_photos = 2131558438;
    public static int activity_splash = 2131558439;
    public static int activity_whole_setting = 2131558440;
    public static int bucketitem = 2131558442;
    public static int color_identify_dialog = 2131558447;
    public static int content_splash = 2131558452;
    public static int copywriter_item = 2131558453;
    public static int crop_picture_view = 2131558456;
    public static int dialog_loadprogress = 2131558478;
    public static int dialog_title_layout = 2131558483;
    public static int edit_view_guide = 2131558484;
    public static int filter_seekbar = 2131558486;
    public static int first_install_dialog = 2131558487;
    /**
     * The fragment_ layouts fill 2131558489 to 2131558511 without gaps, ordered by spelling rather
     * than by the screen they belong to.
     */
    public static int fragment_add_background = 2131558489;
    public static int fragment_add_border = 2131558490;
    /**
     * fragment_add_chart (2131558491) and fragment_add_chart2 (2131558492) are separate layouts.
     * The suffix 2 marks only a different field, not a version of the first.
     */
    public static int fragment_add_chart = 2131558491;
    public static int fragment_add_chart2 = 2131558492;
    public static int fragment_cutout = 2131558493;
    public static int fragment_deform = 2131558494;
    public static int fragment_edit_image_add_text = 2131558495;
    public static int fragment_edit_image_beauty = 2131558496;
    public static int fragment_edit_image_crop = 2131558497;
    public static int fragment_edit_image_fliter = 2131558498;
    public static int fragment_edit_image_rotate = 2131558499;
    public static int fragment_edit_image_sticker_type = 2131558500;
    public static int fragment_edit_paint = 2131558501;
    public static int fragment_filter = 2131558502;
    public static int fragment_gpu_filter = 2131558503;
    public static int fragment_grid = 2131558504;
    public static int fragment_main_menu = 2131558505;
    public static int fragment_modify_color = 2131558506;
    public static int fragment_mosaic = 2131558507;
    public static int fragment_rounded_corner = 2131558508;
    public static int fragment_sketch = 2131558509;
    public static int fragment_special_effects = 2131558510;
    public static int fragment_text_sticker_easy_photos = 2131558511;
    public static int gallery = 2131558512;
    public static int gradient_list_view = 2131558513;
    public static int gv_filter_image = 2131558514;
    public static int imageitem = 2131558516;
    public static int indicator_text_view = 2131558518;
    public static int item_filter_image = 2131558520;
    public static int item_gradient = 2131558522;
    public static int item_grid_image = 2131558523;
    public static int item_puzzle_easy_photos = 2131558525;
    public static int layout_header = 2131558529;
    public static int list_item_child = 2131558539;
    public static int list_item_group = 2131558540;
    /**
     * materialcolorpicker__layout_color_picker (2131558559) and its _old_android variant
     * (2131558560) are two separate layouts one apart.
     */
    public static int materialcolorpicker__layout_color_picker = 2131558559;
    public static int materialcolorpicker__layout_color_picker_old_android = 2131558560;
    /**
     * The seven modify_ layouts run from modify_graph_color (2131558577) to modify_watermark_style
     * (2131558583) without gaps.
     */
    public static int modify_graph_color = 2131558577;
    public static int modify_graph_data = 2131558578;
    public static int modify_line_pattern = 2131558579;
    public static int modify_photo_tint_dialog = 2131558580;
    public static int modify_polygon_sides = 2131558581;
    public static int modify_text_shader = 2131558582;
    public static int modify_watermark_style = 2131558583;
    public static int mosaic_popup_dialog = 2131558584;
    public static int picker_item_root = 2131558643;
    public static int pop_paster_view = 2131558649;
    public static int pop_text_style_view = 2131558650;
    public static int pre_verification_dialog = 2131558651;
    public static int privacy_layout = 2131558669;
    public static int rotate_picture_view = 2131558692;
    public static int settings_layout = 2131558696;
    public static int text_change_information = 2131558698;
    public static int text_more_attributes = 2131558699;
    public static int text_stencil_item = 2131558700;
    /**
     * toolbar here (2131558701) is a layout ID, not the view ID R$id.toolbar (2131362866).
     */
    public static int toolbar = 2131558701;
    public static int view_color_more_panel = 2131558716;
    public static int view_color_panel = 2131558717;
    public static int view_set_stoke_width = 2131558723;
    public static int view_sticker_item = 2131558725;
    public static int view_sticker_type_item = 2131558726;
    /**
     * wheat_edit_text (2131558731) is the highest value in the class.
     */
    public static int wheat_edit_text = 2131558731;

    private R$layout() {
    }
}
