package app.imageedit;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

/**
 * Styles a Snackbar step by step: {@code SnackbarFactory.make(view, text).backColor(..)
 * .messageColor(..).gravityFrameLayout(..).radius(..).margins(..).getSnackbar()}.
 * The snackbar stays until it is dismissed.
 */
public final class SnackbarFactory {

    private final Snackbar snackbar;
    private int backColor = 0xFF323232;
    private float radius;

    private SnackbarFactory(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static SnackbarFactory make(View view, String text) {
        return new SnackbarFactory(Snackbar.make(view, text, Snackbar.LENGTH_INDEFINITE));
    }

    private TextView messageView() {
        return snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
    }

    /** Centres the message text. */
    public SnackbarFactory messageCenter() {
        TextView message = messageView();
        if (message != null) {
            message.setGravity(Gravity.CENTER);
            message.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        return this;
    }

    public SnackbarFactory backColor(int color) {
        backColor = color;
        applyBackground();
        return this;
    }

    public SnackbarFactory messageColor(int color) {
        TextView message = messageView();
        if (message != null) {
            message.setTextColor(color);
        }
        return this;
    }

    public SnackbarFactory messageMaxLines(int lines) {
        TextView message = messageView();
        if (message != null) {
            message.setMaxLines(lines);
        }
        return this;
    }

    /** Places the snackbar in its FrameLayout parent (e.g. Gravity.TOP). */
    public SnackbarFactory gravityFrameLayout(int gravity) {
        View view = snackbar.getView();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
            view.setLayoutParams(params);
        }
        return this;
    }

    /** Rounds the corners of the background, in pixels. */
    public SnackbarFactory radius(float radius) {
        this.radius = radius;
        applyBackground();
        return this;
    }

    /**
     * Snackbar puts its original left, right and bottom margins back when it is shown, so the side
     * margins are also kept by narrowing a full-width bar to the screen width minus both margins
     * (centred by its gravity); the top margin stays as set.
     */
    public SnackbarFactory margins(int left, int top, int right, int bottom) {
        View view = snackbar.getView();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
            if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                params.width = view.getResources().getDisplayMetrics().widthPixels - left - right;
            }
            view.setLayoutParams(params);
        }
        return this;
    }

    public Snackbar getSnackbar() {
        return snackbar;
    }

    private void applyBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(backColor);
        background.setCornerRadius(radius);
        snackbar.getView().setBackground(background);
    }
}
