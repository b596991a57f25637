package app.imageedit;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public abstract class SnackbarUtils {
    public static Snackbar makeSnackbar(String text, View view) {
        // The margins are 0.07 of w_2.d(), 0.05 of w_2.c(), 0.07 of w_2.d(), and a fixed 20, in
        // that argument order.
        return SnackbarFactory.make(view, text).f()
                .b(Color.WHITE)
                .h(Color.BLACK)
                .e(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                .i(30.0f)
                .j(4)
                .g((int) (0.07 * com.blankj.utilcode.util.w_2.d()),
                        (int) (0.05 * com.blankj.utilcode.util.w_2.c()),
                        (int) (0.07 * com.blankj.utilcode.util.w_2.d()), 20)
                .d();
    }

    /**
     * Both helpers ignore null, so a snackbar that was never built can be passed.
     */
    public static void dismissSnackbar(Snackbar snackbar) {
        if (snackbar != null) {
            snackbar.u();
        }
    }

    public static void showSnackbar(Snackbar snackbar) {
        if (snackbar != null) {
            snackbar.U();
        }
    }
}
