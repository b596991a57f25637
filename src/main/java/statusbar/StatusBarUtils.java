/*
 * Sets the window's status-bar colour and turns the light-status-bar flag on or off in one call,
 * acting on the activity's current window at once.
 */
package statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar and picks dark or light icons to stay readable on that colour.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static void setColor(Activity activity, int color, boolean darkIcons) {
        Window window = activity.getWindow();
        // Translucent status must be cleared and system-bar background drawing enabled, or
        // setStatusBarColor shows no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // Only the light-status-bar bit changes; other visibility flags read here are written back
        // as they were.
        int flags = decor.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
