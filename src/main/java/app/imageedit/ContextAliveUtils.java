/*
 * Decides whether a context can still be used by checking the Activity behind it, looking through
 * at most one ContextWrapper. Any other kind of context counts as alive.
 */
package app.imageedit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public abstract class ContextAliveUtils {

    public static boolean isContextAlive(Context context) {
        if (context instanceof Activity) {
            return !isActivityDestroyed((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) context;
            if (wrapper.getBaseContext() instanceof Activity) {
                return !isActivityDestroyed((Activity) wrapper.getBaseContext());
            }
        }
        return true;
    }

    public static boolean isActivityDestroyed(Activity activity) {
        // A null activity counts as destroyed.
        if (activity == null) {
            return true;
        }
        return activity.isFinishing() || activity.isDestroyed();
    }

}
