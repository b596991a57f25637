/*
 * The public static int fields are looked up by name and never through an instance, because the
 * private constructor blocks creation. Several names here also exist in R$id with different
 * values, so a string ID and a view ID with the same name are never interchangeable. The fields
 * are not final, so they are not compile-time constants and any assignment changes them for all
 * readers.
 */
package com.elverio.xiaoxi;

/**
* 提供来资源文件中字符串id的声明
*/
public final class R$string {
    /**
     * about_xiaoxi (2131951651) is the lowest value in the class and differs from
     * R$id.about_xiaoxi (2131361837).
     */
    public static int about_xiaoxi = 2131951651;
    public static int action_settings = 2131951653;
    public static int add = 2131951654;
    public static int agree = 2131951655;
    public static int album = 2131951656;
    /**
     * and (2131951657) is a legal Java field name because and is not a keyword. The value is an
     * ordinary ID like the rest.
     */
    public static int and = 2131951657;
    public static int angle = 2131951660;
    public static int answer_following_questions = 2131951661;
    public static int answer_wrong_reminder = 2131951662;
    public static int app_name = 2131951663;
    public static int apply = 2131951665;
    public static int attributes = 2131951666;
    public static int auto_newline = 2131951667;
    public static int back = 2131951668;
    public static int beauty = 2131951679;
    public static int blurriness = 2131951680;
    public static int both_stroke_fill = 2131951681;
    public static int bottom = 2131951682;
    public static int camera = 2131951693;
    public static int camera_permission_description = 2131951694;
    public static int cancel = 2131951695;
    public static int category = 2131951696;
    public static int chart = 2131951712;
    public static int check_data = 2131951713;
    /**
     * The language names are separate IDs ordered by spelling: chinese (2131951714), english
     * (2131951760), french (2131951783), korean (2131951804), simplified_chinese (2131952130) and
     * traditional_chinese (2131952149). R$array.language_array (2130903045) is a different, array
     * ID.
     */
    public static int chinese = 2131951714;
    public static int choose_image = 2131951715;
    public static int clear = 2131951716;
    public static int close = 2131951718;
    public static int collect = 2131951719;
    public static int collect_limit_prompt = 2131951720;
    public static int color = 2131951721;
    public static int color_copied = 2131951722;
    public static int confirm = 2131951723;
    public static int copied_to_clipboard = 2131951724;
    public static int copy_color = 2131951726;
    public static int copywriter = 2131951727;
    public static int copywriter_list = 2131951728;
    public static int cover_image = 2131951729;
    public static int crop = 2131951730;
    public static int curve = 2131951739;
    public static int custom = 2131951740;
    public static int cutout = 2131951741;
    public static int data = 2131951742;
    public static int default_option = 2131951743;
    public static int default_watermark = 2131951744;
    public static int delete = 2131951745;
    public static int disagree = 2131951749;
    public static int dotted_line = 2131951751;
    public static int edges = 2131951752;
    public static int edit = 2131951753;
    public static int edit_image = 2131951754;
    public static int edit_page_color = 2131951755;
    public static int edit_photo = 2131951756;
    public static int editing_chart_data = 2131951757;
    public static int editing_chart_title = 2131951758;
    public static int editing_data_catagory = 2131951759;
    public static int english = 2131951760;
    public static int enter_answer = 2131951761;
    public static int enter_watermark = 2131951762;
    /**
     * exit_without_save (2131951770) and expired_reminder (2131951772) are two apart, so a value
     * between them matches no field here.
     */
    public static int exit_without_save = 2131951770;
    public static int expired_reminder = 2131951772;
    public static int fail_obtain_permission = 2131951776;
    public static int feedback = 2131951777;
    public static int fill_inside = 2131951778;
    public static int filter = 2131951779;
    public static int find = 2131951780;
    public static int form = 2131951781;
    public static int free_ratio = 2131951782;
    public static int french = 2131951783;
    public static int given = 2131951784;
    public static int got_it = 2131951785;
    public static int gradient = 2131951786;
    public static int grape_category = 2131951787;
    public static int grape_line = 2131951788;
    public static int grid = 2131951789;
    public static int grid_line = 2131951790;
    public static int handing = 2131951791;
    public static int have_not_enter = 2131951792;
    public static int hello_world = 2131951793;
    public static int identify_color = 2131951796;
    public static int image_border = 2131951797;
    public static int image_limit_prompt = 2131951798;
    public static int image_mosaic = 2131951799;
    public static int images = 2131951800;
    public static int input_hint = 2131951801;
    public static int insert_picture = 2131951802;
    public static int korean = 2131951804;
    public static int language = 2131951805;
    public static int last_modified = 2131951806;
    public static int left = 2131951807;
    public static int line = 2131951808;
    public static int line_style = 2131951809;
    public static int line_width = 2131951810;
    public static int location = 2131951811;
    public static int markdown_editor = 2131951823;
    /**
     * The five materialcolorpicker__ strings fill 2131951844 to 2131951848 without gaps, from
     * app_name to inputColor.
     */
    public static int materialcolorpicker__app_name = 2131951844;
    public static int materialcolorpicker__btnSelectColor = 2131951845;
    public static int materialcolorpicker__descLib = 2131951846;
    public static int materialcolorpicker__errHex = 2131951847;
    public static int materialcolorpicker__inputColor = 2131951848;
    public static int midsummer = 2131951889;
    public static int modify_line_style = 2131951890;
    public static int modify_picture_prompt = 2131951891;
    public static int modify_rotation_angle = 2131951892;
    public static int modify_times = 2131951893;
    public static int more = 2131951894;
    public static int no_choose = 2131951951;
    public static int no_collection_yet = 2131951952;
    public static int no_images = 2131951953;
    public static int opacity = 2131951955;
    public static int operate_reminder = 2131951956;
    public static int padding = 2131951957;
    public static int partial_permission_prompt = 2131951958;
    /**
     * pdef_location (2131951964) and pdef_temp_units (2131951965) are consecutive and distinct
     * from the pkey_ strings below. pkey_location (2131952025) and pkey_temperature (2131952027)
     * are separate values.
     */
    public static int pdef_location = 2131951964;
    public static int pdef_temp_units = 2131951965;
    public static int picture_collected = 2131952017;
    public static int picture_limit_prompt = 2131952018;
    public static int picture_saved = 2131952019;
    /**
     * The eleven pkey_ strings run without gaps from pkey_adequate (2131952020) to pkey_use_lovely
     * (2131952030), ordered by spelling.
     */
    public static int pkey_adequate = 2131952020;
    public static int pkey_auto_location = 2131952021;
    public static int pkey_color = 2131952022;
    public static int pkey_date_format = 2131952023;
    public static int pkey_experience = 2131952024;
    public static int pkey_location = 2131952025;
    public static int pkey_techs = 2131952026;
    public static int pkey_temperature = 2131952027;
    public static int pkey_time_format = 2131952028;
    public static int pkey_update_interval = 2131952029;
    public static int pkey_use_lovely = 2131952030;
    /**
     * privacy_policy (2131952032) and xiaoxi_privacy_policy (2131952186) are different IDs, as are
     * user_agreement (2131952171) and xiaoxi_user_agreement (2131952187).
     */
    public static int privacy_policy = 2131952032;
    public static int puzzle = 2131952109;
    public static int read_hint = 2131952110;
    public static int really_know = 2131952111;
    public static int reject_permission_prompt = 2131952112;
    public static int resolution = 2131952113;
    public static int rotate = 2131952114;
    public static int rotate_gallery = 2131952115;
    public static int rounded_corner = 2131952116;
    /**
     * save (2131952117), save_error, save_path and saving_image run consecutively to 2131952120.
     * Each is a separate string chosen by its own field.
     */
    public static int save = 2131952117;
    public static int save_error = 2131952118;
    public static int save_path = 2131952119;
    public static int saving_image = 2131952120;
    public static int scale = 2131952121;
    public static int select_date = 2131952123;
    public static int select_time = 2131952124;
    public static int select_tint = 2131952125;
    /**
     * setting (2131952126) and settings (2131952127) differ only by a trailing s and hold
     * different values.
     */
    public static int setting = 2131952126;
    public static int settings = 2131952127;
    public static int shape = 2131952128;
    public static int share = 2131952129;
    public static int simplified_chinese = 2131952130;
    public static int size = 2131952131;
    public static int smooth = 2131952132;
    public static int solid_line = 2131952133;
    public static int special_effects = 2131952134;
    public static int stencil = 2131952136;
    public static int stickers = 2131952137;
    public static int still_refuse = 2131952138;
    public static int storage_permission_description = 2131952139;
    public static int straight_line = 2131952140;
    public static int stroke = 2131952141;
    public static int style = 2131952142;
    public static int take_photo = 2131952144;
    /**
     * text (2131952145) here and R$id.text (2131362819) share a name but not a value, and title
     * (2131952147) likewise differs from R$id.title (2131362856).
     */
    public static int text = 2131952145;
    public static int time = 2131952146;
    public static int title = 2131952147;
    public static int top = 2131952148;
    public static int traditional_chinese = 2131952149;
    /**
     * type (2131952150) differs from R$attr.type (2130970218), the last element of
     * R$styleable.RoundImageView.
     */
    public static int type = 2131952150;
    public static int under_development = 2131952161;
    public static int update_background = 2131952162;
    public static int update_background_description = 2131952163;
    public static int update_cover_image_description = 2131952164;
    public static int update_info = 2131952165;
    public static int update_privacy_info = 2131952166;
    public static int update_record = 2131952167;
    public static int upper_limit_reminder = 2131952168;
    public static int usage_restriction = 2131952169;
    public static int use_hint = 2131952170;
    public static int user_agreement = 2131952171;
    public static int user_guide = 2131952172;
    public static int version = 2131952175;
    public static int vertex = 2131952176;
    public static int watermark = 2131952177;
    public static int welcome_to_use = 2131952178;
    public static int white_skin = 2131952179;
    public static int width = 2131952180;
    public static int wrong_answer = 2131952181;
    /**
     * x_axis (2131952182) and y_axis (2131952188) are string IDs, not the view IDs R$id.x_axis and
     * R$id.y_axis. The xiaoxi_ strings sit between them in spelling order.
     */
    public static int x_axis = 2131952182;
    /**
     * The five xiaoxi_ strings run without gaps from xiaoxi_agreement (2131952183) to
     * xiaoxi_user_agreement (2131952187).
     */
    public static int xiaoxi_agreement = 2131952183;
    public static int xiaoxi_kind_reminder = 2131952184;
    public static int xiaoxi_privacy = 2131952185;
    public static int xiaoxi_privacy_policy = 2131952186;
    public static int xiaoxi_user_agreement = 2131952187;
    public static int y_axis = 2131952188;

    private R$string() {
    }
}
