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

import com.elverio.xiaoxi.R;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.TextParams;

public abstract class DialogUtils {
    /**
     * This holds only the latest confirm dialog. A second showConfirmDialog replaces the one
     * onReallyKnowClick acts on.
     */
    public static q5.b_2 dialog;

    /**
     * Sets e to 0.7 when w_2.d() is below 1300, and 0.6 otherwise.
     */
    public static void setDialogWidthRatio(DialogParams params) {
        if (com.blankj.utilcode.util.w_2.d() < 1300) {
            params.e = 0.7f;
        } else {
            params.e = 0.6f;
        }
    }

    public static void setTextParamsStyle(TextParams params) {
        params.g = Gravity.START;
        params.a = new int[]{20, 10, 20, 10};
    }

    public static boolean onReallyKnowClick(View view) {
        // This throws NullPointerException if it runs before showConfirmDialog has assigned
        // dialog.
        dialog.a();
        return false;
    }

    public static void showConfirmDialog(AppCompatActivity activity, String message) {
        dialog = new q5.c_2.b_2()
                .n(true)
                .m(false)
                .a(params -> setDialogWidthRatio(params))
                .r(message)
                .s(Color.BLACK)
                .e(params -> setTextParamsStyle(params))
                .p(activity.getString(R.string.really_know), view -> onReallyKnowClick(view))
                .v(activity.getSupportFragmentManager());
    }

    public static void showListDialog(Context context, AlertDialog.Builder builder, int input) {
        AlertDialog listDialog = builder.a();
        ListView listView = listDialog.getListView();
        listView.setDivider(z.h_2.f(context.getResources(), R.drawable.divider, null));
        listView.setDividerHeight(2);
        //加载自定义布局
        listDialog.k(LayoutInflater.from(context).inflate(input, null));
        // The dialog is shown before its window and buttons are touched. AlertDialog creates its
        // buttons only once shown, so getButton would return null earlier.
        listDialog.show();

        listDialog.getWindow();
        WindowManager.LayoutParams params = listDialog.getWindow().getAttributes();

        // The width is 85% of w_2.d(), capped at 900. Example: 1200 gives 1020, so 900 is used;
        // 1000 gives 850.
        int width = (int) (com.blankj.utilcode.util.w_2.d() * 0.85);
        if (width > 900) {
            params.width = 900;
        } else {
            params.width = (int) (com.blankj.utilcode.util.w_2.d() * 0.85);
        }

        listDialog.getWindow().setAttributes(params);
        listDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(17);
        listDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextSize(17);

    }


}
