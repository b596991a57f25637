/*
 * newInstance stores the message in the fragment arguments; onCreateDialog reads it back and
 * builds the layout in code, a spinner followed by the text, inside an AlertDialog.
 */
package progress;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A modal "working" dialog: a spinning progress bar with an optional message. It cannot be
 * cancelled by the user; the caller dismisses it when the work is done.
 */
public class ProgressDialogFragment extends DialogFragment {

    private static final String ARG_MESSAGE = "message";

    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        // Fragment arguments are restored when the system re-creates the fragment, so the message
        // survives a rotation.
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        // Set on the fragment, not on the dialog, because DialogFragment applies its own
        // cancelable flag to the dialog it shows, covering back presses and taps outside.
        fragment.setCancelable(false);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Null arguments, as from a plain constructor, give no message, so only the spinner shows.
        String message = getArguments() == null ? null : getArguments().getString(ARG_MESSAGE);
        // 24 dp in pixels for this screen; at density 2.0 that is 48 px.
        int pad = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics()));
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        content.addView(new ProgressBar(requireContext()));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(requireContext());
            text.setText(message);
            // Left padding only, to space the text from the spinner.
            text.setPadding(pad, 0, 0, 0);
            content.addView(text);
        }
        return new AlertDialog.Builder(requireContext()).setView(content).create();
    }
}
