/*
 * Chooses a language code from the saved language_choice preference and the system locale.
 */
package app.imageedit;

import android.content.SharedPreferences;

public abstract class LanguageUtils {
    public static int getLanguageChoice(SharedPreferences pref) {
        // Checks run in order, and && binds before ||. A zh-CN system locale gives 0 while the
        // saved value is below 1, and a saved 0 always gives 0. A Korean or French system locale
        // beats any saved value other than 0 and 1; for example, system ko with saved 4 returns 3.
        // A saved 4 maps to 5. Every other case gives 2, including an unset value (-1) on an
        // English system.
        if (com.blankj.utilcode.util.LanguageUtils.getSystemLanguage().getLanguage().equals("zh") && com.blankj.utilcode.util.LanguageUtils.getSystemLanguage().getCountry().equals("CN") && pref.getInt("language_choice", -1) < 1 || pref.getInt("language_choice", -1) == 0)
            return 0;
        else if (pref.getInt("language_choice", -1) == 1)
            return 1;
        else if (com.blankj.utilcode.util.LanguageUtils.getSystemLanguage().getLanguage().equals("ko") || pref.getInt("language_choice", -1) == 3)
            return 3;
        else if (com.blankj.utilcode.util.LanguageUtils.getSystemLanguage().getLanguage().equals("fr") || pref.getInt("language_choice", -1) == 4)
            return 5;
        return 2;
    }
}
