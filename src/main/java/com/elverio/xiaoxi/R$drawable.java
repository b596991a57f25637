/*
 * Holds drawable resource IDs as public static int fields, read by name on a final class that
 * cannot be instantiated. Many names come in numbered or state-suffixed families whose values sit
 * side by side. Because the values follow the spelling of the names, numeric suffixes such as 10
 * sort before 2, so neither a loop over consecutive values nor sorting by value yields the natural
 * number order. The fields are not final, so they cannot serve as switch case labels.
 */
package com.elverio.xiaoxi;

public final class R$drawable {
    /**
     * actangle2 (2131230841) is the lowest value in the class, and the values rise from here with
     * gaps. For example, alpha_white is 2131230844, three above it.
     */
    public static int actangle2 = 2131230841;
    public static int alpha_white = 2131230844;
    public static int ancient_paper_mosaic = 2131230845;
    public static int back_arrow = 2131230851;
    public static int basic_mosaic = 2131230852;
    public static int bg_selected_frame_puzzle_easy_photos = 2131230856;
    public static int blue_brick = 2131230857;
    public static int blue_brick_mosaic = 2131230858;
    /**
     * Each thumb drawable pairs a default and a pressed state one apart.
     * blue_thumb_default/pressed are 2131230859/2131230860, green_thumb_default/pressed are
     * 2131230953/2131230954 and red_thumb_default/pressed are 2131231315/2131231316.
     */
    public static int blue_thumb_default = 2131230859;
    public static int blue_thumb_pressed = 2131230860;
    public static int border_pattern = 2131230862;
    public static int border_pattern2 = 2131230863;
    public static int branded_background = 2131230865;
    public static int colorful_heart = 2131230879;
    public static int cotton_mosaic = 2131230880;
    public static int crayon = 2131230881;
    /**
     * crop_normal (2131230885) and crop_pressed (2131230886) follow the same normal/pressed
     * pattern as fliters_, sticker_ and texture_ further down, each pressed value one above its
     * normal value.
     */
    public static int crop_normal = 2131230885;
    public static int crop_pressed = 2131230886;
    public static int custom_seekbar_thumb = 2131230889;
    public static int dark_sky = 2131230890;
    public static int dialog_head_background = 2131230897;
    public static int divider = 2131230898;
    /**
     * The dream_border fields are ordered by spelling, not by the number in the name.
     * dream_border10 (2131230900) and dream_border11 (2131230901) come before dream_border8
     * (2131230902) and dream_border9 (2131230903).
     */
    public static int dream_border10 = 2131230900;
    public static int dream_border11 = 2131230901;
    public static int dream_border8 = 2131230902;
    public static int dream_border9 = 2131230903;
    public static int dried_shrimp = 2131230904;
    /**
     * eraser, eraser_normal, eraser_seleced and eraser_selected hold four different consecutive
     * values, 2131230907 to 2131230910. Each name is its own field and they are not
     * interchangeable.
     */
    public static int eraser = 2131230907;
    public static int eraser_normal = 2131230908;
    public static int eraser_seleced = 2131230909;
    public static int eraser_selected = 2131230910;
    /**
     * featured_material1 to featured_material9 take the consecutive values 2131230911 to
     * 2131230919, so featured_materialN equals 2131230910 + N for N from 1 to 9.
     */
    public static int featured_material1 = 2131230911;
    public static int featured_material2 = 2131230912;
    public static int featured_material3 = 2131230913;
    public static int featured_material4 = 2131230914;
    public static int featured_material5 = 2131230915;
    public static int featured_material6 = 2131230916;
    public static int featured_material7 = 2131230917;
    public static int featured_material8 = 2131230918;
    public static int featured_material9 = 2131230919;
    public static int flag = 2131230920;
    /**
     * fliters_normal (2131230921) and fliters_pressed (2131230922) are spelled as shown, and code
     * must use that spelling to reach them.
     */
    public static int fliters_normal = 2131230921;
    public static int fliters_pressed = 2131230922;
    public static int forest_snow = 2131230924;
    public static int four_leaf_clover = 2131230925;
    public static int four_leaf_mosaic = 2131230926;
    /**
     * frame_around1 and its eight edge and corner variants fill 2131230927 to 2131230935. The
     * variants are ordered by spelling (bottom, left, left_bottom, left_top, right, ...), not by
     * position around the frame.
     */
    public static int frame_around1 = 2131230927;
    public static int frame_around1_bottom = 2131230928;
    public static int frame_around1_left = 2131230929;
    public static int frame_around1_left_bottom = 2131230930;
    public static int frame_around1_left_top = 2131230931;
    public static int frame_around1_right = 2131230932;
    public static int frame_around1_right_bottom = 2131230933;
    public static int frame_around1_right_top = 2131230934;
    public static int frame_around1_top = 2131230935;
    /**
     * frame_around2 repeats the nine-field layout of frame_around1 in the next block, 2131230936
     * to 2131230944, so each frame_around2 field is exactly 9 above its frame_around1 namesake.
     * For example, frame_around2_top (2131230944) equals frame_around1_top (2131230935) plus 9.
     */
    public static int frame_around2 = 2131230936;
    public static int frame_around2_bottom = 2131230937;
    public static int frame_around2_left = 2131230938;
    public static int frame_around2_left_bottom = 2131230939;
    public static int frame_around2_left_top = 2131230940;
    public static int frame_around2_right = 2131230941;
    public static int frame_around2_right_bottom = 2131230942;
    public static int frame_around2_right_top = 2131230943;
    public static int frame_around2_top = 2131230944;
    public static int frame_round_paper = 2131230945;
    public static int gallery_3d_bg = 2131230946;
    public static int gold_foil = 2131230948;
    public static int gold_line = 2131230949;
    public static int gradient_dialog_color = 2131230950;
    public static int green_ball = 2131230951;
    public static int green_grass = 2131230952;
    public static int green_thumb_default = 2131230953;
    public static int green_thumb_pressed = 2131230954;
    public static int ground_glass_mosaic = 2131230955;
    public static int high_quality_wood = 2131230960;
    /**
     * The ic_ icon fields run from ic_add_background (2131230962) to ic_zoom_white (2131231093)
     * with gaps between some neighbours.
     */
    public static int ic_add_background = 2131230962;
    public static int ic_add_chart = 2131230963;
    public static int ic_add_date = 2131230964;
    public static int ic_add_location = 2131230965;
    public static int ic_add_text = 2131230966;
    public static int ic_add_time = 2131230967;
    public static int ic_add_watermark = 2131230968;
    public static int ic_alpha_white = 2131230969;
    /**
     * ic_arrow_down (2131230970) and ic_arrow_up (2131230972) are two apart, so stepping one value
     * from ic_arrow_down lands on a number no field here holds.
     */
    public static int ic_arrow_down = 2131230970;
    public static int ic_arrow_up = 2131230972;
    public static int ic_auto_white = 2131230973;
    public static int ic_back_black = 2131230974;
    public static int ic_back_white = 2131230975;
    /**
     * Many icons come in black/white or similar variants one apart, such as ic_beauty_black
     * (2131230976) and ic_beauty_white (2131230977). Each variant must be chosen by its own field.
     */
    public static int ic_beauty_black = 2131230976;
    public static int ic_beauty_white = 2131230977;
    public static int ic_bliss_white = 2131230978;
    public static int ic_blur_image = 2131230979;
    public static int ic_blur_white = 2131230980;
    public static int ic_border_white = 2131230981;
    public static int ic_camera_white = 2131230984;
    public static int ic_circle_crop = 2131230985;
    public static int ic_close_white = 2131230987;
    public static int ic_collect_green = 2131230988;
    public static int ic_collect_white = 2131230989;
    public static int ic_color_picker = 2131230990;
    public static int ic_color_selector = 2131230991;
    public static int ic_confirm_white = 2131230992;
    public static int ic_copywriter_white = 2131230993;
    public static int ic_corner_white = 2131230994;
    public static int ic_crop_white = 2131230995;
    public static int ic_current_year = 2131230996;
    public static int ic_curve_white = 2131230997;
    public static int ic_cutout_white = 2131230998;
    public static int ic_delete_white = 2131230999;
    public static int ic_diamond_white = 2131231000;
    public static int ic_diligent_white = 2131231001;
    public static int ic_display_color = 2131231002;
    public static int ic_display_white = 2131231003;
    public static int ic_edit_image = 2131231004;
    public static int ic_expand_white = 2131231005;
    public static int ic_filter_white = 2131231006;
    public static int ic_flip_vertical = 2131231007;
    public static int ic_flower_white = 2131231008;
    public static int ic_font_pattern = 2131231009;
    public static int ic_forest_white = 2131231010;
    public static int ic_forward_white = 2131231011;
    public static int ic_fu_white = 2131231012;
    public static int ic_gradient_white = 2131231013;
    public static int ic_heart_white = 2131231014;
    public static int ic_insert_image = 2131231015;
    public static int ic_line_style = 2131231017;
    public static int ic_line_white = 2131231018;
    public static int ic_little_white = 2131231019;
    public static int ic_loop_white = 2131231020;
    public static int ic_manual_white = 2131231024;
    public static int ic_menu_gallery = 2131231025;
    public static int ic_mirror_black = 2131231026;
    public static int ic_mirror_horizontal = 2131231027;
    public static int ic_mirror_vertical = 2131231028;
    public static int ic_more_white = 2131231029;
    public static int ic_navigate_black = 2131231034;
    public static int ic_normal_line = 2131231035;
    public static int ic_padding_white = 2131231036;
    public static int ic_pentagram = 2131231037;
    public static int ic_pick_photo = 2131231038;
    public static int ic_plum_white = 2131231039;
    public static int ic_polygon_white = 2131231040;
    public static int ic_pretty_white = 2131231041;
    public static int ic_puzzle_more = 2131231042;
    public static int ic_recommend_color = 2131231043;
    public static int ic_rectangle_crop = 2131231044;
    /**
     * ic_redo_operation (2131231045) and ic_redo_white (2131231046) are separate icons, as are
     * ic_undo_operation (2131231087) and ic_undo_white (2131231088).
     */
    public static int ic_redo_operation = 2131231045;
    public static int ic_redo_white = 2131231046;
    public static int ic_remove = 2131231047;
    public static int ic_replace_white = 2131231048;
    public static int ic_reply_white = 2131231049;
    public static int ic_rich_white = 2131231050;
    /**
     * The rotate icons follow spelling order. ic_rotate_180 (2131231051) comes before
     * ic_rotate_270 (2131231052), and ic_rotate_90 is last at 2131231053, so the lowest angle has
     * the highest value.
     */
    public static int ic_rotate_180 = 2131231051;
    public static int ic_rotate_270 = 2131231052;
    public static int ic_rotate_90 = 2131231053;
    public static int ic_rotate_picture = 2131231054;
    public static int ic_rotate_sticker = 2131231055;
    public static int ic_rotate_white = 2131231056;
    public static int ic_rounded_rectangle = 2131231057;
    public static int ic_rounded_square = 2131231058;
    public static int ic_save_white = 2131231059;
    public static int ic_sector_white = 2131231060;
    public static int ic_seekbar_slider = 2131231061;
    public static int ic_setting_white = 2131231062;
    public static int ic_shape_white = 2131231063;
    public static int ic_share_white = 2131231064;
    public static int ic_sketch_white = 2131231065;
    public static int ic_smile_white = 2131231066;
    public static int ic_snow_white = 2131231067;
    public static int ic_special_effects = 2131231068;
    public static int ic_square_white = 2131231069;
    public static int ic_star_fill = 2131231070;
    public static int ic_star_white = 2131231071;
    public static int ic_stencil_white = 2131231072;
    public static int ic_sticker_color = 2131231073;
    public static int ic_sticker_white = 2131231074;
    public static int ic_stop_white = 2131231075;
    public static int ic_stroke_width = 2131231076;
    public static int ic_style_white = 2131231077;
    public static int ic_summer_white = 2131231078;
    public static int ic_tab_bg = 2131231079;
    public static int ic_text_bold = 2131231080;
    public static int ic_text_italic = 2131231081;
    public static int ic_text_vertical = 2131231082;
    public static int ic_text_white = 2131231083;
    public static int ic_thumb_green = 2131231084;
    public static int ic_thumb_still = 2131231085;
    public static int ic_triangle_white = 2131231086;
    public static int ic_undo_operation = 2131231087;
    public static int ic_undo_white = 2131231088;
    public static int ic_unfold_more = 2131231089;
    public static int ic_unfold_white = 2131231090;
    public static int ic_view_quilt = 2131231091;
    public static int ic_xiaoxi_log = 2131231092;
    public static int ic_zoom_white = 2131231093;
    public static int icon_loading = 2131231094;
    /**
     * The five image_edit_ fields (back plus four icon_ variants) run without gaps from 2131231095
     * to 2131231099.
     */
    public static int image_edit_back = 2131231095;
    public static int image_edit_icon_crop = 2131231096;
    public static int image_edit_icon_filter = 2131231097;
    public static int image_edit_icon_sticker = 2131231098;
    public static int image_edit_icon_text = 2131231099;
    public static int image_paper_border = 2131231100;
    public static int island_border = 2131231104;
    public static int list_preference_dialog_button = 2131231108;
    public static int litchi = 2131231109;
    public static int little_flower = 2131231110;
    public static int little_panda = 2131231111;
    public static int longan = 2131231113;
    public static int magic_ball = 2131231122;
    public static int markdown_bg = 2131231123;
    public static int marker = 2131231124;
    /**
     * material1 to material9 take the consecutive values 2131231125 to 2131231133. They are a
     * separate family from featured_material1 to featured_material9, and the two families' values
     * are 214 apart.
     */
    public static int material1 = 2131231125;
    public static int material2 = 2131231126;
    public static int material3 = 2131231127;
    public static int material4 = 2131231128;
    public static int material5 = 2131231129;
    public static int material6 = 2131231130;
    public static int material7 = 2131231131;
    public static int material8 = 2131231132;
    public static int material9 = 2131231133;
    /**
     * The seven materialcolorpicker__ drawables fill 2131231144 to 2131231150. The green and red
     * thumb drawables here are different IDs from green_thumb_default and red_thumb_default above.
     */
    public static int materialcolorpicker__blue_progress = 2131231144;
    public static int materialcolorpicker__blue_thumb_drawable = 2131231145;
    public static int materialcolorpicker__color_button = 2131231146;
    public static int materialcolorpicker__color_button_16 = 2131231147;
    public static int materialcolorpicker__green_progress = 2131231148;
    public static int materialcolorpicker__green_thumb_drawable = 2131231149;
    public static int materialcolorpicker__red_thumb_drawable = 2131231150;
    public static int mosaic_bg = 2131231161;
    /**
     * mosaic_material01 to mosaic_material06 fill 2131231162 to 2131231167, and
     * mosaic_material_icon01 to mosaic_material_icon06 fill the next six values. So each icon is
     * its material's value plus 6. For example, mosaic_material03 is 2131231164 and
     * mosaic_material_icon03 is 2131231170.
     */
    public static int mosaic_material01 = 2131231162;
    public static int mosaic_material02 = 2131231163;
    public static int mosaic_material03 = 2131231164;
    public static int mosaic_material04 = 2131231165;
    public static int mosaic_material05 = 2131231166;
    public static int mosaic_material06 = 2131231167;
    public static int mosaic_material_icon01 = 2131231168;
    public static int mosaic_material_icon02 = 2131231169;
    public static int mosaic_material_icon03 = 2131231170;
    public static int mosaic_material_icon04 = 2131231171;
    public static int mosaic_material_icon05 = 2131231172;
    public static int mosaic_material_icon06 = 2131231173;
    public static int multi_star = 2131231211;
    public static int natural_snow = 2131231212;
    public static int nature_heart = 2131231213;
    public static int normal_stroke = 2131231215;
    public static int palettebar = 2131231229;
    public static int paper_mosaic = 2131231230;
    public static int parrot = 2131231231;
    public static int pick_color_bg = 2131231232;
    public static int pretty_lotus = 2131231235;
    public static int qiandao = 2131231299;
    public static int qiandaohu = 2131231300;
    /**
     * The raccoon fields are ordered by spelling. raccoon10 (2131231302) and raccoon11
     * (2131231303) sit between raccoon1 (2131231301) and raccoon2 (2131231304), so raccoon1 + 1 is
     * raccoon10, not raccoon2.
     */
    public static int raccoon1 = 2131231301;
    public static int raccoon10 = 2131231302;
    public static int raccoon11 = 2131231303;
    public static int raccoon2 = 2131231304;
    public static int raccoon3 = 2131231305;
    public static int raccoon4 = 2131231306;
    public static int raccoon5 = 2131231307;
    public static int raccoon6 = 2131231308;
    public static int raccoon7 = 2131231309;
    public static int raccoon8 = 2131231310;
    public static int raccoon9 = 2131231311;
    public static int recognize_color_background = 2131231312;
    /**
     * recommed_color (2131231313) is spelled as shown and is a different field from
     * ic_recommend_color (2131231043).
     */
    public static int recommed_color = 2131231313;
    public static int red_progress = 2131231314;
    public static int red_thumb_default = 2131231315;
    public static int red_thumb_pressed = 2131231316;
    public static int remove_sticker = 2131231317;
    public static int sample_image = 2131231320;
    public static int seekbar_thumb = 2131231321;
    public static int shape_rect = 2131231323;
    public static int sketch_pattern = 2131231326;
    public static int south_street = 2131231328;
    public static int spring_cherry = 2131231329;
    public static int spring_grass = 2131231330;
    public static int stamp0star = 2131231332;
    public static int star2 = 2131231333;
    public static int starry_sky_mosaic = 2131231334;
    public static int status_color = 2131231335;
    /**
     * sticker_delete, sticker_normal, sticker_pressed and sticker_rotate run from 2131231336 to
     * 2131231339. remove_sticker (2131231317) is a separate drawable outside that block.
     */
    public static int sticker_delete = 2131231336;
    public static int sticker_normal = 2131231337;
    public static int sticker_pressed = 2131231338;
    public static int sticker_rotate = 2131231339;
    /**
     * The three switch_ fields run from 2131231340 to 2131231343 with a gap at
     * 2131231341-2131231342? No: switch_common_track_selected is 2131231340,
     * switch_common_track_unselected 2131231341, switch_thumb 2131231342 and switch_track_style
     * 2131231343, so all four are consecutive.
     */
    public static int switch_common_track_selected = 2131231340;
    public static int switch_common_track_unselected = 2131231341;
    public static int switch_thumb = 2131231342;
    public static int switch_track_style = 2131231343;
    public static int texture_normal = 2131231347;
    public static int texture_pressed = 2131231348;
    public static int textview_bg = 2131231349;
    public static int transparent_bg = 2131231356;
    public static int wall_paper = 2131231384;
    public static int watercolor = 2131231386;
    public static int wheat_cotton = 2131231387;
    public static int wheel = 2131231388;
    public static int wheel_dark = 2131231389;
    /**
     * white here (2131231390) is a drawable ID and differs from R$color.white (2131100509).
     * Passing one where the other is expected selects a different resource.
     */
    public static int white = 2131231390;
    public static int white_wall = 2131231392;
    public static int winter_house = 2131231393;
    public static int wood_floor = 2131231394;
    /**
     * yd_image_tx (2131231396) is the highest value in the class.
     */
    public static int yd_image_tx = 2131231396;

    private R$drawable() {
    }
}
