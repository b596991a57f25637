/*
 * Holds the two factories behind one shared instance; getPrefs and getDialogs build a new object
 * on each call, so replacing a factory field changes what every later call returns.
 */
package settings.dialog;

import android.content.Context;

public class ServiceLocator {

    public static final ServiceLocator instance = new ServiceLocator();

    public Dialogs.DialogsFactory dialogFactory = new DefaultDialogFactory();
    /**
     * A null name means the default shared preferences.
     */
    public PrefsStore.PrefsFactory prefsFactory = new DefaultPrefsFactory(null);

    public static PrefsStore getPrefs(Context context) {
        return instance.prefsFactory.create(context);
    }

    public static Dialogs getDialogs(Context context) {
        return instance.dialogFactory.create(context);
    }

    public static class DefaultDialogFactory implements Dialogs.DialogsFactory {

        @Override
        public Dialogs create(Context context) {
            return new DefaultDialogs(context);
        }
    }
}
