/*
 * The public static int fields are read by name on a final class whose private constructor blocks
 * instances. The values rise with spelling, so capitalized style names come before the lowercase
 * myActionBarTheme and popwin_anim_style. Because the fields are not final, an assignment from any
 * class would be seen by every later reader.
 */
package com.elverio.xiaoxi;

/**
 * 提供资源文件中相应的style值的声明
 */
public final class R$style {
    public static int APDefacto_TRANSPARENT = 2132017155;
    public static int CollectImageTheme = 2132017434;
    public static int CollectTabTextStyle = 2132017435;
    public static int CustomButtonStyle = 2132017436;
    public static int DialogTitleStyle = 2132017438;
    public static int EditImageTheme = 2132017439;
    public static int EditTextStyle = 2132017440;
    public static int FullScreenTheme = 2132017451;
    public static int MainPageTabStyle = 2132017453;
    public static int MainTabTextStyle = 2132017454;
    public static int PreferenceAlertDialogTheme = 2132017519;
    public static int PreferencesTheme = 2132017535;
    public static int ProgressBarStyle = 2132017536;
    public static int RadioButtonPattern = 2132017537;
    public static int RadioButtonStyle = 2132017538;
    public static int TabLayoutTextStyle = 2132017607;
    public static int WalnutEditTextStyle = 2132017939;
    public static int XiaoxiPaintTheme = 2132018299;
    /**
     * XiaoxiTheme, XiaoxiTheme_ApiSpec and XiaoxiTheme_ApiSpec_Branded are three separate
     * consecutive values (2132018300 to 2132018302). Nothing here computes one from another.
     */
    public static int XiaoxiTheme = 2132018300;
    public static int XiaoxiTheme_ApiSpec = 2132018301;
    public static int XiaoxiTheme_ApiSpec_Branded = 2132018302;
    public static int myActionBarTheme = 2132018322;
    public static int popwin_anim_style = 2132018326;

    private R$style() {
    }
}
