/*
 * Holds color resource IDs as public static int fields, read by name and never instantiated.
 * Several names also appear in other classes of this package with different values, so the class
 * prefix matters. For example, R$color.white is 2131100509 while R$drawable.white is 2131231390.
 * The values are not contiguous, so arithmetic on one ID can land on a number no field here holds.
 */
package com.elverio.xiaoxi;

public final class R$color {
    public static int about_bg = 2131099675;
    public static int action_color = 2131099693;
    public static int action_mode_bg = 2131099694;
    public static int action_mode_text_color = 2131099695;
    public static int alert = 2131099696;
    public static int black_overlay = 2131099708;
    public static int black_tint = 2131099709;
    public static int button_board = 2131099716;
    public static int card_undobar_material_text_color = 2131099719;
    public static int category_color = 2131099724;
    public static int change_information_color = 2131099725;
    public static int checkbox_color = 2131099726;
    /**
     * colorAccent, colorAccentPressed, colorPrimary and colorPrimaryDark take the consecutive
     * values 2131099727 to 2131099730, in the order of their spelling rather than by role.
     */
    public static int colorAccent = 2131099727;
    public static int colorAccentPressed = 2131099728;
    public static int colorPrimary = 2131099729;
    public static int colorPrimaryDark = 2131099730;
    public static int color_button_normal = 2131099731;
    public static int color_control_normal = 2131099732;
    public static int confirm = 2131099733;
    public static int cream = 2131099734;
    public static int dark_cyan = 2131099735;
    public static int dark_green = 2131099736;
    public static int detail_bg = 2131099775;
    public static int drawer_line = 2131099780;
    public static int drawer_text = 2131099781;
    public static int editText_color = 2131099782;
    public static int effects_select_color = 2131099783;
    public static int effects_text_color = 2131099784;
    public static int fab_button_color = 2131099787;
    public static int filter_background = 2131099788;
    public static int flesh_colored = 2131099789;
    public static int gold = 2131099792;
    public static int gray_bg = 2131099793;
    public static int half_black = 2131099794;
    /**
     * The dark and light variants come as pairs one apart: hint_foreground_material_dark/light are
     * 2131099797/2131099798. The holo_blue and kitkat_gray pairs follow the same pattern.
     */
    public static int hint_foreground_material_dark = 2131099797;
    public static int hint_foreground_material_light = 2131099798;
    public static int holo_blue_dark = 2131099799;
    public static int holo_blue_light = 2131099800;
    public static int info = 2131099801;
    public static int ivory = 2131099804;
    public static int kitkat_gray_dark = 2131099805;
    public static int kitkat_gray_light = 2131099806;
    public static int labels_background = 2131099807;
    public static int light_gray = 2131099809;
    public static int light_green = 2131099810;
    public static int light_pink = 2131099811;
    public static int light_red = 2131099812;
    public static int light_yellow = 2131099813;
    public static int lime_gray = 2131099814;
    /**
     * The nine list_ fields run without gaps from list_back (2131099815) to list_selector_color
     * (2131099823), and location_text follows at 2131099824.
     */
    public static int list_back = 2131099815;
    public static int list_bg_pressed = 2131099816;
    public static int list_bg_selected = 2131099817;
    public static int list_check_color = 2131099818;
    public static int list_last_modification_color = 2131099819;
    public static int list_lock_text = 2131099820;
    public static int list_note_dates = 2131099821;
    public static int list_note_title = 2131099822;
    public static int list_selector_color = 2131099823;
    public static int location_text = 2131099824;
    /**
     * main_backgroud (2131100152) jumps 328 above location_text (2131099824). The values here rise
     * but are not consecutive.
     */
    public static int main_backgroud = 2131100152;
    /**
     * The ten materialcolorpicker__ colors occupy 2131100257 to 2131100266 without gaps.
     * md_black_1000 continues right after at 2131100267, so the two groups' ranges touch and only
     * the names tell them apart.
     */
    public static int materialcolorpicker__black = 2131100257;
    public static int materialcolorpicker__blue = 2131100258;
    public static int materialcolorpicker__dialogcolor = 2131100259;
    public static int materialcolorpicker__dribble = 2131100260;
    public static int materialcolorpicker__dribbledark = 2131100261;
    public static int materialcolorpicker__green = 2131100262;
    public static int materialcolorpicker__grey = 2131100263;
    public static int materialcolorpicker__lightgrey = 2131100264;
    public static int materialcolorpicker__red = 2131100265;
    public static int materialcolorpicker__white = 2131100266;
    /**
     * The ten md_ fields run without gaps from md_black_1000 (2131100267) to md_yellow_400
     * (2131100276).
     */
    public static int md_black_1000 = 2131100267;
    public static int md_blue_500 = 2131100268;
    public static int md_cyan_700 = 2131100269;
    public static int md_deep_purple_A100 = 2131100270;
    public static int md_green_600 = 2131100271;
    public static int md_green_A700 = 2131100272;
    public static int md_grey_800 = 2131100273;
    public static int md_light_green_A700 = 2131100274;
    public static int md_red_700 = 2131100275;
    public static int md_yellow_400 = 2131100276;
    public static int nav_icon_color = 2131100373;
    public static int nav_icon_dark_color = 2131100374;
    public static int navigation_bg = 2131100375;
    public static int navigation_title = 2131100376;
    public static int orange = 2131100381;
    public static int orange_red = 2131100382;
    public static int pattern_color = 2131100383;
    public static int preference_statusbar_color = 2131100394;
    public static int preference_theme_color = 2131100395;
    public static int pressed_color = 2131100396;
    public static int progress_color = 2131100405;
    public static int radio_button_color = 2131100449;
    public static int search_color = 2131100452;
    public static int search_hint_color = 2131100453;
    public static int search_text_color = 2131100454;
    public static int selected = 2131100459;
    public static int settings_bg = 2131100460;
    public static int settings_toolbar_color = 2131100461;
    public static int special_text_color = 2131100462;
    public static int statusbar_overlay = 2131100463;
    public static int sublime_color = 2131100465;
    public static int swipe_button = 2131100466;
    public static int text_color = 2131100473;
    public static int text_color_lighter = 2131100474;
    public static int text_gray = 2131100475;
    public static int transparent = 2131100478;
    public static int undobar_background_color = 2131100507;
    public static int warning = 2131100508;
    /**
     * white (2131100509) and white_overlay (2131100511) are two apart, while white_pressed follows
     * white_overlay at 2131100512. Neighbouring names do not imply neighbouring values.
     */
    public static int white = 2131100509;
    public static int white_overlay = 2131100511;
    public static int white_pressed = 2131100512;

    private R$color() {
    }
}
