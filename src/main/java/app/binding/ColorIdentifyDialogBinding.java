/*
 * Wraps the color identify dialog layout: a FrameLayout root holding a color picker, an alpha
 * tile, a color label, a rounded layout and a pair of text buttons with a divider. Both inflate
 * overloads end in bind, which finds each child by id in field order. The first child that is
 * missing stops the search and raises a NullPointerException naming its id. screenshotFrame is not
 * searched for: it is the root itself, so it never fails.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverio.xiaoxi.R;
import com.kproduce.roundcorners.RoundLinearLayout;
import com.skydoves.colorpickerview.AlphaTileView;
import com.skydoves.colorpickerview.ColorPickerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ColorIdentifyDialogBinding implements ViewBinding {
    public final FrameLayout root;

    public final AlphaTileView alphaTileView;

    public final LinearLayout buttonLayout;

    public final TextView cancelButton;

    public final View columnLine;

    public final TextView confirmButton;

    public final ColorPickerView modifyColor;

    /**
     * Refers to the same object as root, since bind assigns the root view to both.
     */
    public final FrameLayout screenshotFrame;

    public final RoundLinearLayout screenshotLayout;

    public final TextView specificColor;

    /**
     * Callers must pass the views in this order. Two adjacent parameters share a type, for example
     * cancelButton and confirmButton are both TextView, so swapping them compiles without error.
     */
    public ColorIdentifyDialogBinding(FrameLayout root, AlphaTileView alphaTileView,
            LinearLayout buttonLayout, TextView cancelButton, View columnLine,
            TextView confirmButton, ColorPickerView modifyColor, FrameLayout screenshotFrame,
            RoundLinearLayout screenshotLayout, TextView specificColor) {
        this.root = root;
        this.alphaTileView = alphaTileView;
        this.buttonLayout = buttonLayout;
        this.cancelButton = cancelButton;
        this.columnLine = columnLine;
        this.confirmButton = confirmButton;
        this.modifyColor = modifyColor;
        this.screenshotFrame = screenshotFrame;
        this.screenshotLayout = screenshotLayout;
        this.specificColor = specificColor;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ColorIdentifyDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ColorIdentifyDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching, so root is the dialog's FrameLayout and can be passed to
        // bind unchanged.
        View root = inflater.inflate(R.layout.color_identify_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The checks run in field order, so if both cancel_button and specific_color are missing, the
     * message names cancel_button.
     */
    public static ColorIdentifyDialogBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.alphaTileView;
            AlphaTileView alphaTileView = ViewBindings.findChildViewById(rootView, id);
            if (alphaTileView == null) {
                break missingId;
            }

            id = R.id.button_layout;
            LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = R.id.cancel_button;
            TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.column_line;
            // Typed as a plain View, so any widget under R.id.column_line satisfies the lookup.
            View columnLine = ViewBindings.findChildViewById(rootView, id);
            if (columnLine == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.modify_color;
            ColorPickerView modifyColor = ViewBindings.findChildViewById(rootView, id);
            if (modifyColor == null) {
                break missingId;
            }

            // Taken from the root by cast, not by id lookup. It leaves id unchanged and cannot
            // trigger the missing-view path. A non-FrameLayout root throws ClassCastException
            // here, before screenshot_layout is checked.
            FrameLayout screenshotFrame = (FrameLayout) rootView;

            id = R.id.screenshot_layout;
            RoundLinearLayout screenshotLayout = ViewBindings.findChildViewById(rootView, id);
            if (screenshotLayout == null) {
                break missingId;
            }

            id = R.id.specific_color;
            TextView specificColor = ViewBindings.findChildViewById(rootView, id);
            if (specificColor == null) {
                break missingId;
            }

            // The root is passed twice, as root and as screenshotFrame, matching the constructor's
            // parameter order.
            return new ColorIdentifyDialogBinding((FrameLayout) rootView, alphaTileView, buttonLayout, cancelButton, columnLine, confirmButton, modifyColor, screenshotFrame, screenshotLayout, specificColor);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Only a missing child reaches this line, and the id named is the one stored by the last
        // lookup before the break.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
