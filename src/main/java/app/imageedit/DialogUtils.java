/*
 * Helpers that build and style dialogs. showConfirmDialog builds a CircleDialog with a width ratio
 * that depends on the screen width and left-aligned padded text. It keeps the dialog in a static
 * field so its positive button can dismiss it. showListDialog adds a divider and custom title to
 * an AlertDialog list, caps its width, and enlarges its button text.
 */
package app.imageedit;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.elverio.xiaoxi.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.mylhyl.circledialog.BaseCircleDialog;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.TextParams;

public abstract class DialogUtils {
    /**
     * Holds the dialog from the latest showConfirmDialog call. Each new call replaces it, and
     * onReallyKnowClick dismisses whatever it holds at that moment.
     */
    public static BaseCircleDialog dialog;

    /**
     * Sets the width to 0.7 of the screen when the screen width is below 1300, and 0.6 otherwise.
     */
    public static void setDialogWidthRatio(DialogParams params) {
        // Example: a 1080 px wide screen gets a 0.7 width ratio, and a 1440 px screen gets 0.6.
        if (ScreenUtils.getScreenWidth() < 1300) {
            params.width = 0.7f;
        } else {
            params.width = 0.6f;
        }
    }

    public static void setTextParamsStyle(TextParams params) {
        params.gravity = Gravity.START;
        // The padding values are in the order left, top, right, bottom.
        params.padding = new int[]{20, 10, 20, 10};
    }

    public static boolean onReallyKnowClick(View view) {
        // If showConfirmDialog has not run yet, dialog is null and this call throws.
        dialog.dialogDismiss();
        return false;
    }

    public static void showConfirmDialog(AppCompatActivity activity, String message) {
        // The dialog closes on a touch outside it, but is not cancelable in other ways.
        dialog = new CircleDialog.Builder()
                .setCanceledOnTouchOutside(true)
                .setCancelable(false)
                .configDialog(params -> setDialogWidthRatio(params))
                .setText(message)
                .setTextColor(Color.BLACK)
                .configText(params -> setTextParamsStyle(params))
                .setPositive(activity.getString(R.string.really_know), view -> onReallyKnowClick(view))
                .show(activity.getSupportFragmentManager());
    }

    public static void showListDialog(Context context, AlertDialog.Builder builder, int titleLayoutId) {
        AlertDialog listDialog = builder.create();
        // The list view is taken from the created dialog so its divider can be styled before the
        // dialog is shown.
        ListView listView = listDialog.getListView();
        listView.setDivider(ResourcesCompat.getDrawable(context.getResources(), R.drawable.divider, null));
        listView.setDividerHeight(2);
        //加载自定义布局
        listDialog.setCustomTitle(LayoutInflater.from(context).inflate(titleLayoutId, null));
        listDialog.show();

        WindowManager.LayoutParams params = listDialog.getWindow().getAttributes();

        // The width is 85% of the screen width, capped at 900. Example: 1200 gives 1020, so 900 is used;
        // 1000 gives 850.
        int width = (int) (ScreenUtils.getScreenWidth() * 0.85);
        if (width > 900) {
            params.width = 900;
        } else {
            params.width = width;
        }

        listDialog.getWindow().setAttributes(params);
        // AlertDialog.getButton returns null until the dialog has been shown, so these calls must
        // come after show().
        listDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(17);
        listDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(17);

    }


}
