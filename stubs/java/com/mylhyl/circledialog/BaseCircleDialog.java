// Stand-in for mylhyl Android-CircleDialog (com.mylhyl:circleDialog), which is not served: only the members this app calls.
package com.mylhyl.circledialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.InputParams;
import com.mylhyl.circledialog.params.SubTitleParams;
import com.mylhyl.circledialog.params.TextParams;
import com.mylhyl.circledialog.params.TitleParams;
import com.mylhyl.circledialog.view.listener.OnButtonClickListener;

/**
 * The dialog a {@link CircleDialog.Builder} shows: a rounded body with an optional title,
 * subtitle, text, input field or item list, and a bar of up to two buttons.
 */
public class BaseCircleDialog extends DialogFragment {

    private CircleParams params;
    private EditText inputView;
    private View bodyView;

    static BaseCircleDialog newInstance(CircleParams params) {
        BaseCircleDialog dialog = new BaseCircleDialog();
        dialog.params = params;
        return dialog;
    }

    /** Closes the dialog. */
    public void dialogDismiss() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (params == null) {
            // Re-created by the system without its builder: nothing to show.
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return;
        }
        setCancelable(params.dialogParams.cancelable);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (params != null) {
            bodyView = buildBody(requireContext());
            dialog.setContentView(bodyView);
            dialog.setCanceledOnTouchOutside(params.dialogParams.canceledOnTouchOutside);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null || params == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DialogParams dp = params.dialogParams;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = dp.width <= 1f ? (int) (metrics.widthPixels * dp.width) : (int) dp.width;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (dp.maxHeight > 0 && bodyView != null && lp.width > 0) {
            bodyView.measure(View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (bodyView.getMeasuredHeight() > dp.maxHeight) {
                lp.height = dp.maxHeight;
            }
        }
        lp.gravity = dp.gravity;
        lp.y = dp.yOff;
        window.setAttributes(lp);
        if (params.inputParams != null && params.inputParams.showSoftKeyboard && inputView != null) {
            inputView.requestFocus();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private View buildBody(Context context) {
        DialogParams dp = params.dialogParams;
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(dp.backgroundColor);
        background.setCornerRadius(dip(context, dp.radius));
        body.setBackground(background);
        body.setClipToOutline(true);
        if (dp.mPadding != null) {
            body.setPadding(dip(context, dp.mPadding[0]), dip(context, dp.mPadding[1]),
                    dip(context, dp.mPadding[2]), dip(context, dp.mPadding[3]));
        }

        TitleParams title = params.titleParams;
        if (title != null) {
            TextView titleView = textView(context, title.text, title.textColor, title.textSize, title.gravity,
                    title.padding, title.backgroundColor, title.height);
            titleView.setTypeface(titleView.getTypeface(), title.styleText);
            body.addView(titleView);
        }
        SubTitleParams subTitle = params.subTitleParams;
        if (subTitle != null) {
            body.addView(textView(context, subTitle.text, subTitle.textColor, subTitle.textSize,
                    subTitle.gravity, subTitle.padding, subTitle.backgroundColor, 0));
            if (subTitle.isShowBottomDivider) {
                body.addView(divider(context), new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
        TextParams text = params.textParams;
        if (text != null) {
            body.addView(textView(context, text.text, text.textColor, text.textSize, text.gravity,
                    text.padding, text.backgroundColor, text.height));
        }
        InputParams input = params.inputParams;
        if (input != null) {
            inputView = new EditText(context);
            inputView.setHint(input.hintText);
            inputView.setHintTextColor(input.hintTextColor);
            if (input.text != null) {
                inputView.setText(input.text);
            }
            inputView.setTextColor(input.textColor);
            inputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, input.textSize);
            inputView.setGravity(input.gravity);
            if (!input.isEmojiInput) {
                inputView.setFilters(new InputFilter[]{BaseCircleDialog::dropEmoji});
            }
            if (input.inputBackgroundResourceId != 0) {
                inputView.setBackgroundResource(input.inputBackgroundResourceId);
            } else if (input.backgroundColor != 0) {
                inputView.setBackgroundColor(input.backgroundColor);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, input.inputHeight);
            lp.setMargins(dip(context, input.margins[0]), dip(context, input.margins[1]),
                    dip(context, input.margins[2]), dip(context, input.margins[3]));
            body.addView(inputView, lp);
        }
        if (params.itemsParams != null && params.itemsAdapter != null) {
            RecyclerView list = new RecyclerView(context);
            list.setLayoutManager(params.itemsLayoutManager != null
                    ? params.itemsLayoutManager : new LinearLayoutManager(context));
            list.setAdapter(params.itemsAdapter);
            if (params.itemsParams.backgroundColor != 0) {
                list.setBackgroundColor(params.itemsParams.backgroundColor);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    params.itemsParams.itemHeight > 0 ? dip(context, params.itemsParams.itemHeight)
                            : ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = dip(context, params.itemsParams.bottomMargin);
            body.addView(list, lp);
        }
        if (params.positiveParams != null || params.negativeParams != null) {
            body.addView(divider(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            LinearLayout bar = new LinearLayout(context);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            if (params.negativeParams != null) {
                bar.addView(button(context, params.negativeParams, v -> onButton(params.negativeListener, v)),
                        new LinearLayout.LayoutParams(0, dip(context, params.negativeParams.height), 1f));
            }
            if (params.positiveParams != null && params.negativeParams != null) {
                bar.addView(divider(context), new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (params.positiveParams != null) {
                bar.addView(button(context, params.positiveParams, this::onPositive),
                        new LinearLayout.LayoutParams(0, dip(context, params.positiveParams.height), 1f));
            }
            body.addView(bar);
        }
        return body;
    }

    private void onPositive(View view) {
        if (params.inputListener != null) {
            String typed = inputView == null ? "" : inputView.getText().toString();
            if (params.inputListener.onClick(typed, inputView)) {
                close();
            }
            return;
        }
        onButton(params.positiveListener, view);
    }

    private void onButton(OnButtonClickListener listener, View view) {
        if (listener == null || listener.onClick(view)) {
            close();
        }
    }

    private void close() {
        if (inputView != null) {
            InputMethodManager imm = (InputMethodManager) inputView.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
            }
        }
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    private TextView textView(Context context, String text, int color, int sizeSp, int gravity,
            int[] padding, int backgroundColor, int height) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(gravity);
        if (padding != null) {
            view.setPadding(dip(context, padding[0]), dip(context, padding[1]),
                    dip(context, padding[2]), dip(context, padding[3]));
        }
        if (backgroundColor != 0) {
            view.setBackgroundColor(backgroundColor);
        }
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private TextView button(Context context, ButtonParams button, View.OnClickListener listener) {
        TextView view = new TextView(context);
        view.setText(button.text);
        view.setTextColor(button.textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, button.textSize);
        view.setGravity(Gravity.CENTER);
        StateListDrawable states = new StateListDrawable();
        int pressed = button.backgroundColorPress != 0 ? button.backgroundColorPress
                : params.dialogParams.backgroundColorPress;
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressed));
        states.addState(new int[]{}, new ColorDrawable(button.backgroundColor));
        view.setBackground(states);
        view.setClickable(true);
        view.setOnClickListener(listener);
        return view;
    }

    private View divider(Context context) {
        View view = new View(context);
        view.setBackgroundColor(0xFFD9D9D9);
        return view;
    }

    /** InputFilter that removes emoji (surrogate pairs and symbol-other characters). */
    private static CharSequence dropEmoji(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; ) {
            int codePoint = Character.codePointAt(source, i);
            int length = Character.charCount(codePoint);
            boolean emoji = length > 1 || Character.getType(codePoint) == Character.OTHER_SYMBOL;
            if (emoji && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (!emoji && kept != null) {
                kept.appendCodePoint(codePoint);
            }
            i += length;
        }
        return kept;
    }

    private static int dip(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
