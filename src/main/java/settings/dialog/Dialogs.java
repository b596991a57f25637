/*
 * Declares the dialogs a settings screen can ask for. Each one shows a UI and returns the user's
 * pick through ResultCallback instead of a return value, and a factory creates an implementation
 * for each Context.
 */
package settings.dialog;

import android.content.Context;

import java.util.Set;

public interface Dialogs {

    /**
     * callback is raw here; the default implementation passes it a String.
     */
    void showSingleChoice(String key, CharSequence title, CharSequence[] items,
                          CharSequence[] values, int selected, ResultCallback callback);

    void showTextInput(String key, CharSequence title, CharSequence initialValue,
                       final ResultCallback<String> callback);

    void showColorPicker(String key, CharSequence title, int selected,
                         ResultCallback<Integer> callback);

    void showMultiChoice(String key, CharSequence title, CharSequence[] items,
                         CharSequence[] values, boolean[] checkedItems,
                         ResultCallback<Set<String>> callback);

    interface ResultCallback<T> {

        void onResult(T result);
    }

    interface DialogsFactory {

        Dialogs create(Context context);
    }
}
