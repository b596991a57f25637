/*
 * Adapts SharedPreferences to PrefsStore: reads go straight to the preferences, and each write
 * opens its own editor and applies it.
 */
package settings.dialog;

import android.content.SharedPreferences;

import java.util.Set;

public class SharedPrefsStore implements PrefsStore {

    public SharedPreferences prefs;

    public SharedPrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public Set getStringSet(String key, Set defaultValues) {
        return prefs.getStringSet(key, defaultValues);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background; separate
     * puts are saved one by one, not as a single batch.
     */
    public void putStringSet(String key, Set values) {
        prefs.edit().putStringSet(key, values).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
