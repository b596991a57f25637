package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.elverio.xiaoxi.editimage.widget.XiaoBeautify;

/**
 * Picker settings kept in the app's preferences: the theme colour of the picture picker and
 * whether previews load pictures at full quality.
 */
public final class PreferenceUtils {
    private static final String PREFS = "com.elverio.xiaoxi_preferences";
    private static final String KEY_THEME = "picker_theme_color";
    private static final String KEY_HIGH_QUALITY = "picker_high_quality";

    private PreferenceUtils() {
    }

    private static SharedPreferences prefs() {
        return XiaoBeautify.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveThemeId(int themeId) {
        prefs().edit().putInt(KEY_THEME, themeId).apply();
    }

    public static int getThemeId(int defaultValue) {
        return prefs().getInt(KEY_THEME, defaultValue);
    }

    public static boolean isHighQuality() {
        return prefs().getBoolean(KEY_HIGH_QUALITY, false);
    }
}
