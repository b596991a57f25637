package util;

import android.os.SystemClock;
import android.view.View;

/**
 * Filters repeated taps: a click on the same view within MIN_INTERVAL ms of the last one is not
 * valid.
 */
public final class ClickUtils {

    public static final long MIN_INTERVAL = 500;
    private static int lastViewId = View.NO_ID;
    private static long lastClickTime;

    private ClickUtils() {
    }

    public static boolean isValidClick(View view) {
        long now = SystemClock.elapsedRealtime();
        int id = view == null ? View.NO_ID : System.identityHashCode(view);
        boolean valid = id != lastViewId || now - lastClickTime >= MIN_INTERVAL;
        if (valid) {
            lastViewId = id;
            lastClickTime = now;
        }
        return valid;
    }
}
