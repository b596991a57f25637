/*
 * Builds a white, rounded, top-centred Snackbar through SnackbarFactory, with margins taken from
 * the screen size. The show and dismiss helpers skip a null Snackbar.
 */
package app.imageedit;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public abstract class SnackbarUtils {
    public static Snackbar makeSnackbar(String text, View view) {
        // The margins are 0.07 of the screen width, 0.05 of the screen height, 0.07 of the screen
        // width, and a fixed 20, in that argument order.
        return SnackbarFactory.make(view, text).messageCenter()
                .backColor(Color.WHITE)
                .messageColor(Color.BLACK)
                .gravityFrameLayout(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                .radius(30.0f)
                .messageMaxLines(4)
                .margins((int) (0.07 * com.blankj.utilcode.util.ScreenUtils.getScreenWidth()),
                        (int) (0.05 * com.blankj.utilcode.util.ScreenUtils.getScreenHeight()),
                        (int) (0.07 * com.blankj.utilcode.util.ScreenUtils.getScreenWidth()), 20)
                .getSnackbar();
    }

    /**
     * A null Snackbar is ignored, so this can be called before one has been made.
     */
    public static void dismissSnackbar(Snackbar snackbar) {
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    public static void showSnackbar(Snackbar snackbar) {
        if (snackbar != null) {
            snackbar.show();
        }
    }
}
