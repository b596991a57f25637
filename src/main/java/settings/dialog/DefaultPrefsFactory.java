/*
 * Builds a SharedPrefsStore over the named preference file, or over the app's default preferences
 * when the name is null; each create call returns a new wrapper.
 */
package settings.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DefaultPrefsFactory implements PrefsStore.PrefsFactory {

    public String prefsName;

    public DefaultPrefsFactory(String prefsName) {
        this.prefsName = prefsName;
    }

    @Override
    public PrefsStore create(Context context) {
        SharedPreferences preferences;
        // e.g. the null prefsName that ServiceLocator passes selects the default file.
        if (prefsName != null) {
            preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        } else {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return new SharedPrefsStore(preferences);
    }
}
