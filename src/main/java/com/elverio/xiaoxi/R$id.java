/*
 * Holds view ID constants as public static ints on a final class with a private constructor. Many
 * names here also exist in R$string, R$layout or R$attr with different values. For example,
 * R$id.toolbar is 2131362866 while R$layout.toolbar is 2131558701, so the class prefix decides
 * which ID a lookup gets. Java names are case-sensitive, so fields differing only in case or
 * underscores are separate IDs.
 */
package com.elverio.xiaoxi;

public final class R$id {
    /**
     * CropOverlayView, CropProgressBar and ImageView_image begin with capitals and come first,
     * with values 2131361807 to 2131361815. That is below about_frame (2131361835), the first
     * lowercase name.
     */
    public static int CropOverlayView = 2131361807;
    public static int CropProgressBar = 2131361808;
    public static int ImageView_image = 2131361815;
    public static int about_frame = 2131361835;
    /**
     * about_xiaoxi here (2131361837) differs from R$string.about_xiaoxi (2131951651), and
     * action_settings here (2131361898) differs from R$string.action_settings (2131951653).
     */
    public static int about_xiaoxi = 2131361837;
    public static int action_settings = 2131361898;
    public static int add_background = 2131361903;
    public static int adjust_border_width = 2131361904;
    public static int adjust_image_ratio = 2131361905;
    public static int adjust_rounded_corner = 2131361906;
    public static int alphaSlideBar = 2131361912;
    public static int alphaTileView = 2131361914;
    public static int apply = 2131361924;
    public static int back_btn = 2131361932;
    public static int back_to_edit = 2131361933;
    public static int back_to_main = 2131361934;
    public static int back_to_previous = 2131361935;
    public static int back_to_type = 2131361936;
    public static int background_angel = 2131361938;
    public static int background_tab = 2131361939;
    public static int banner = 2131361940;
    public static int banner_flipper = 2131361941;
    public static int bevel = 2131361952;
    /**
     * Each color seek bar and its tooltip are one apart. blueSeekBar/blueToolTip are
     * 2131361954/2131361955, greenSeekBar/greenToolTip are 2131362198/2131362199 and
     * redSeekBar/redToolTip are 2131362635/2131362636.
     */
    public static int blueSeekBar = 2131361954;
    public static int blueToolTip = 2131361955;
    /**
     * border_color (2131361957) and border_width (2131361959) are view IDs, unlike
     * R$attr.border_color (2130968694) and R$attr.border_width (2130968695). Mixing the two
     * classes passes a value from the wrong range.
     */
    public static int border_color = 2131361957;
    public static int border_tab = 2131361958;
    public static int border_width = 2131361959;
    public static int bottom_gallery = 2131361963;
    public static int bottom_layout = 2131361964;
    public static int bottom_option = 2131361968;
    public static int bottom_seekBar_scope = 2131361969;
    public static int bottom_title = 2131361970;
    public static int brightnessSlide = 2131361976;
    public static int butt = 2131361986;
    public static int button_layout = 2131361988;
    public static int cancel_button = 2131361992;
    public static int category_area = 2131361995;
    public static int category_scope = 2131361996;
    public static int centerX = 2131362001;
    public static int centerY = 2131362002;
    public static int change_rate = 2131362008;
    public static int chart_line = 2131362010;
    public static int chart_title_area = 2131362011;
    public static int circle = 2131362015;
    /**
     * circle (2131362015) and circle_crop (2131362017) are different views, as are crop_panel
     * (2131362073) and crop_panel2 (2131362074).
     */
    public static int circle_crop = 2131362017;
    public static int circle_indicator = 2131362018;
    public static int close_page = 2131362024;
    public static int codHex = 2131362027;
    public static int collect_tab = 2131362030;
    public static int colorPickerView = 2131362031;
    public static int colorView = 2131362034;
    public static int color_choice_area = 2131362036;
    public static int color_panel_more = 2131362039;
    public static int color_panel_view = 2131362040;
    public static int color_picker_view = 2131362041;
    public static int column_line = 2131362045;
    public static int confirm_button = 2131362048;
    public static int confirm_setting = 2131362049;
    /**
     * cover_image (2131362063) and R$string.cover_image (2131951729) share a name but not a value.
     */
    public static int cover_image = 2131362063;
    public static int crop_panel = 2131362073;
    public static int crop_panel2 = 2131362074;
    public static int curve = 2131362077;
    public static int curve_shape = 2131362078;
    public static int custom_gradient = 2131362081;
    public static int custom_sticker = 2131362082;
    public static int cutout_tab = 2131362084;
    public static int cutout_view = 2131362085;
    public static int degree_seek_bar = 2131362093;
    public static int dialog_divider = 2131362106;
    public static int dotted_line = 2131362115;
    public static int drawView = 2131362124;
    public static int drawViewLayout = 2131362125;
    public static int dynamic_radius = 2131362128;
    public static int edit_bottom_tab = 2131362133;
    public static int edit_page_view = 2131362134;
    public static int enable_show_information = 2131362139;
    public static int et = 2131362145;
    public static int fab = 2131362149;
    public static int feedback = 2131362151;
    /**
     * The ordinal line fields follow spelling order, not ordinal order: fifth_line 2131362152,
     * first_line 2131362162, fourth_line 2131362180, second_line 2131362704, third_line
     * 2131362848. The option fields behave the same way, so sorting these IDs does not give
     * first-to-fifth.
     */
    public static int fifth_line = 2131362152;
    public static int fill = 2131362153;
    public static int filter_effect = 2131362157;
    public static int filter_group = 2131362158;
    public static int filter_picture = 2131362159;
    public static int filter_type_list = 2131362160;
    public static int first_line = 2131362162;
    public static int first_option = 2131362163;
    public static int fiv = 2131362169;
    public static int flipper = 2131362174;
    public static int flute_scale = 2131362176;
    public static int fourth_line = 2131362180;
    public static int fourth_option = 2131362181;
    public static int gestureView = 2131362186;
    public static int given_problem = 2131362190;
    public static int gourd_tab = 2131362193;
    public static int gpu_filter_image = 2131362194;
    public static int grape_sticker = 2131362195;
    public static int greenSeekBar = 2131362198;
    public static int greenToolTip = 2131362199;
    public static int grid = 2131362200;
    public static int grid_line = 2131362201;
    public static int grid_line_tab = 2131362202;
    public static int gridview = 2131362203;
    /**
     * guideline2 (2131362208) and guideline3 (2131362209) are consecutive and independent. Neither
     * value is computed from the other.
     */
    public static int guideline2 = 2131362208;
    public static int guideline3 = 2131362209;
    public static int hippo_tab = 2131362216;
    public static int honeybee = 2131362219;
    public static int huangyou = 2131362224;
    public static int icon = 2131362226;
    public static int image_rotation_angel = 2131362234;
    public static int img = 2131362240;
    public static int indicator_text = 2131362251;
    /**
     * The iv_ color fields (black to yellow) run from 2131362267 to 2131362284 with gaps, such as
     * 2131362274 between iv_green and iv_orange. Their values cannot be reached by stepping one at
     * a time.
     */
    public static int iv_black = 2131362267;
    public static int iv_blue = 2131362268;
    public static int iv_clear = 2131362269;
    public static int iv_cyan = 2131362270;
    public static int iv_del = 2131362271;
    public static int iv_gray = 2131362272;
    public static int iv_green = 2131362273;
    public static int iv_orange = 2131362275;
    public static int iv_purple = 2131362280;
    public static int iv_red = 2131362281;
    public static int iv_white = 2131362283;
    public static int iv_yellow = 2131362284;
    public static int kiwi_gradient = 2131362287;
    public static int kiwi_list = 2131362288;
    public static int language_option = 2131362291;
    public static int left = 2131362313;
    public static int left_bottom = 2131362315;
    public static int left_title = 2131362317;
    public static int left_top = 2131362318;
    public static int line_color_area = 2131362324;
    public static int line_scope = 2131362325;
    public static int line_shape = 2131362326;
    public static int line_stroke_size = 2131362327;
    public static int line_width = 2131362328;
    public static int linearLayout = 2131362330;
    public static int list_item_artist_name = 2131362333;
    public static int list_item_genre_arrow = 2131362334;
    public static int list_item_genre_icon = 2131362335;
    public static int list_item_genre_name = 2131362336;
    public static int ll_color = 2131362337;
    public static int loadingModal = 2131362345;
    public static int loadingView = 2131362346;
    public static int lucky_scope = 2131362350;
    /**
     * The m-prefixed fields mRoot, mTvIndex and the m_ group are all distinct. mTvIndex
     * (2131362380) sorts before m_bottom_layout (2131362386) because a capital letter sorts before
     * an underscore.
     */
    public static int mRoot = 2131362369;
    public static int mTvIndex = 2131362380;
    public static int m_bottom_layout = 2131362386;
    public static int m_root_view = 2131362387;
    public static int m_seek_bar = 2131362388;
    public static int m_selector = 2131362389;
    public static int m_top_bar = 2131362390;
    public static int main_bottom_tab = 2131362392;
    public static int main_image = 2131362393;
    public static int main_tab = 2131362394;
    public static int manual_clear_settings_layout = 2131362395;
    public static int marble_tint = 2131362396;
    public static int markdown_editor = 2131362397;
    public static int mirror_horizontal = 2131362460;
    public static int mirror_vertical = 2131362461;
    public static int miter = 2131362462;
    public static int modify_color = 2131362463;
    public static int monospace = 2131362464;
    public static int more_option = 2131362472;
    public static int mosaic = 2131362473;
    public static int mosaic_seekBar = 2131362474;
    public static int mosaic_size = 2131362475;
    public static int mosaic_tab = 2131362476;
    public static int new_category = 2131362527;
    public static int okColorButton = 2131362541;
    public static int operation_guide = 2131362550;
    public static int orientation_scope = 2131362555;
    public static int out_screenshot = 2131362556;
    public static int oval = 2131362561;
    public static int overflowMenu = 2131362562;
    public static int paint_color_list = 2131362565;
    public static int paint_eraser = 2131362566;
    public static int paint_thumb = 2131362567;
    public static int paint_view = 2131362568;
    public static int patient_top = 2131362577;
    public static int pattern_scope = 2131362578;
    public static int pentagon = 2131362580;
    public static int pentagram = 2131362581;
    public static int photo_item_img = 2131362583;
    public static int photo_item_selcet = 2131362584;
    public static int photo_list = 2131362585;
    public static int plot = 2131362589;
    public static int polygon = 2131362590;
    public static int polygon_sides = 2131362591;
    public static int preference_screen = 2131362597;
    /**
     * progress (2131362600), progressBar1 (2131362601) and progress_frame (2131362603) are three
     * separate views whose names share a prefix.
     */
    public static int progress = 2131362600;
    public static int progressBar1 = 2131362601;
    public static int progress_frame = 2131362603;
    public static int prompt_information = 2131362606;
    public static int puzzle = 2131362623;
    public static int puzzle_bottom_tab = 2131362624;
    public static int puzzle_view = 2131362625;
    public static int ratio_list_group = 2131362628;
    public static int recommended_colors = 2131362629;
    public static int rectangle = 2131362630;
    public static int redSeekBar = 2131362635;
    public static int redToolTip = 2131362636;
    /**
     * redo_btn (2131362637), redo_uodo_panel (2131362638) and uodo_btn (2131362928) are spelled as
     * shown, and code must use those exact names.
     */
    public static int redo_btn = 2131362637;
    public static int redo_uodo_panel = 2131362638;
    public static int right = 2131362646;
    public static int right_bottom = 2131362648;
    public static int right_top = 2131362652;
    public static int ripple_tint = 2131362653;
    public static int rootView = 2131362655;
    /**
     * rotateAngle (2131362657) and rotate_angle (2131362659) differ only by case and an underscore
     * but are two IDs with different values.
     */
    public static int rotateAngle = 2131362657;
    public static int rotateOverlayView = 2131362658;
    public static int rotate_angle = 2131362659;
    public static int rotate_mask = 2131362660;
    public static int rotate_panel = 2131362661;
    public static int round = 2131362663;
    public static int round_rectangle = 2131362666;
    public static int rounded_view = 2131362669;
    public static int rv_puzzle_template = 2131362674;
    public static int sans_serif = 2131362677;
    public static int save_btn = 2131362678;
    public static int sb_gpuImage = 2131362682;
    public static int scaling = 2131362685;
    public static int screenshot_layout = 2131362687;
    public static int scroll = 2131362688;
    /**
     * second_line (2131362704) and second_option (2131362705) sit together, as do third_line and
     * third_option (2131362848 and 2131362849). fifth_line and first_option stay in the low range.
     */
    public static int second_line = 2131362704;
    public static int second_option = 2131362705;
    public static int seekBar_scope = 2131362706;
    public static int seekbar_area = 2131362708;
    public static int seekbar_layout = 2131362709;
    public static int select_from_album = 2131362713;
    public static int select_photo = 2131362714;
    public static int select_picture = 2131362715;
    public static int serif = 2131362718;
    public static int sexangle = 2131362719;
    public static int shadow_dx = 2131362720;
    public static int shadow_dy = 2131362721;
    public static int shadow_radius = 2131362722;
    public static int shape_border_width = 2131362723;
    public static int shape_image_view = 2131362724;
    public static int shape_tab = 2131362725;
    public static int slash_image = 2131362738;
    public static int smooth_value_bar = 2131362740;
    public static int solid_line = 2131362746;
    public static int special_effects_list = 2131362754;
    public static int specific_color = 2131362755;
    public static int square = 2131362762;
    public static int stencil = 2131362779;
    /**
     * stencil (2131362779) and stencil1 (2131362780) are distinct. R$string.stencil (2131952136)
     * is a third, unrelated value.
     */
    public static int stencil1 = 2131362780;
    public static int sticker_alpha = 2131362781;
    public static int sticker_filter = 2131362782;
    public static int sticker_panel = 2131362783;
    public static int sticker_tab = 2131362784;
    public static int stickers_list = 2131362785;
    public static int stickers_type_list = 2131362786;
    public static int stoke_width_seekbar = 2131362787;
    public static int straight_line = 2131362789;
    public static int stroke = 2131362791;
    public static int stroke_seekbar = 2131362792;
    public static int stroke_tab = 2131362793;
    public static int stroke_width_area = 2131362794;
    public static int text = 2131362819;
    public static int textView = 2131362826;
    public static int text_dynamic_layout = 2131362828;
    public static int text_flipper = 2131362829;
    public static int text_input = 2131362830;
    public static int text_parameters = 2131362834;
    public static int text_seekBar = 2131362835;
    public static int text_sticker_panel = 2131362836;
    public static int text_style_tab = 2131362837;
    public static int third_line = 2131362848;
    public static int third_option = 2131362849;
    public static int three_dimensional = 2131362850;
    public static int title = 2131362856;
    public static int title_text = 2131362864;
    /**
     * toolbar here is a view ID (2131362866). The layout of the same name is R$layout.toolbar
     * (2131558701).
     */
    public static int toolbar = 2131362866;
    public static int top_action_scope = 2131362872;
    public static int top_layout = 2131362874;
    public static int top_seekBar = 2131362877;
    public static int top_title = 2131362879;
    public static int triangle = 2131362889;
    public static int tv_back = 2131362895;
    public static int tv_data_empty = 2131362900;
    public static int tv_dialog_no = 2131362901;
    public static int tv_dialog_ok = 2131362902;
    public static int tv_done = 2131362903;
    public static int tv_duration = 2131362904;
    public static int tv_i_know = 2131362906;
    public static int tv_message = 2131362908;
    public static int tv_sample = 2131362911;
    public static int tv_sprint_content = 2131362913;
    public static int tv_sprint_title = 2131362914;
    public static int txtPatient = 2131362920;
    /**
     * uodo_btn (2131362928) sits far from redo_btn (2131362637) because the values follow
     * spelling, not the pairing of the buttons.
     */
    public static int uodo_btn = 2131362928;
    public static int v_alpha_slider = 2131362937;
    public static int v_lightness_slider = 2131362938;
    public static int v_mask = 2131362939;
    public static int v_select = 2131362941;
    public static int vertex = 2131362942;
    public static int vertex_text = 2131362943;
    public static int vertex_width = 2131362944;
    /**
     * webView (2131362964) and webview (2131362965) are two fields that differ only by case. Each
     * holds its own value.
     */
    public static int webView = 2131362964;
    public static int webview = 2131362965;
    public static int wheat_input_text = 2131362967;
    public static int white_skin_value_bar = 2131362968;
    public static int work_space = 2131362972;
    public static int wrapper_view = 2131362981;
    /**
     * x_axis (2131362982), y_axis (2131362986) and z_axis (2131362988) are view IDs.
     * R$string.x_axis (2131952182) and R$string.y_axis (2131952188) are different values with the
     * same names.
     */
    public static int x_axis = 2131362982;
    public static int y_axis = 2131362986;
    public static int z_axis = 2131362988;

    private R$id() {
    }
}
