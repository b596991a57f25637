/*
 * Builds a non-cancelable dialog from first_install_dialog with a transparent window background,
 * then fills in the title and message. Both buttons go through one lambda. The lambda dismisses
 * for the ok button only, then passes every click on to the listener field. That field is read at
 * click time, so setOnButtonClickListener may be called after construction.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.elverio.xiaoxi.R;

/**
 * A title, a message whose clickable spans work, and two buttons (tv_dialog_ok, tv_dialog_no).
 * Both buttons reach the one click listener; the dialog closes on the ok button only.
 */
public class ConfirmDialog extends Dialog {

    public final TextView titleView;
    public final TextView messageView;
    public final TextView okButton;
    public final TextView noButton;
    public View.OnClickListener listener;

    public ConfirmDialog(Context context, CharSequence message, String okText, String title) {
        super(context);
        setContentView(R.layout.first_install_dialog);
        // Back presses and outside taps don't close it, so only a button can.
        setCancelable(false);
        if (getWindow() != null) {
            // Clears the window's own background so only the layout's background shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.tv_message);
        okButton = findViewById(R.id.tv_dialog_ok);
        noButton = findViewById(R.id.tv_dialog_no);
        titleView.setText(title);
        messageView.setText(message);
        // Required for ClickableSpan links in the message to react to taps; the transparent
        // highlight hides the colour a pressed link would get.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setHighlightColor(Color.TRANSPARENT);
        // A null or empty okText keeps the layout's own button text.
        if (!TextUtils.isEmpty(okText)) {
            okButton.setText(okText);
        }
        View.OnClickListener click = v -> {
            if (v.getId() == R.id.tv_dialog_ok) {
                // The no button does not dismiss; a listener that wants the dialog closed on it
                // must dismiss it itself.
                dismiss();
            }
            if (listener != null) {
                listener.onClick(v);
            }
        };
        okButton.setOnClickListener(click);
        noButton.setOnClickListener(click);
    }

    public ConfirmDialog setButtonTexts(String okText, String noText) {
        okButton.setText(okText);
        noButton.setText(noText);
        return this;
    }

    public ConfirmDialog setOnButtonClickListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }
}
