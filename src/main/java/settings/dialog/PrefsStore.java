/*
 * Typed read and write access to stored settings, where each getter falls back to its default
 * value when the key is absent, plus a factory that creates a store for a Context.
 */
package settings.dialog;

import android.content.Context;

import java.util.Set;

public interface PrefsStore {

    int getInt(String key, int defaultValue);
    String getString(String key, String defaultValue);
    boolean getBoolean(String key, boolean defaultValue);
    Set getStringSet(String key, Set defaultValues);

    void putStringSet(String key, Set values);
    void putString(String key, String value);
    void putBoolean(String key, boolean value);
    void putInt(String key, int value);

    interface PrefsFactory {

        PrefsStore create(Context context);
    }
}
