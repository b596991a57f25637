/*
 * Implements Dialogs with AppCompat alert dialogs and a color picker fragment, each reporting the
 * user's choice through a ResultCallback. Single choice reports on the first tap, text input on
 * its confirm button, color on selection, and multi choice on dismissal. None of these methods
 * reads its key argument.
 */
package settings.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.kunzisoft.androidclearchroma.IndicatorMode;
import com.kunzisoft.androidclearchroma.colormode.ColorMode;
import com.yarolegovich.mp.R;

import java.util.HashSet;
import java.util.Set;

import colorevents.ColorPickListener;
import colorpicker.ColorPickerDialog;

public class DefaultDialogs implements Dialogs {

    /**
     * Used to build the dialogs and, for the color picker, as the FragmentActivity that hosts it.
     */
    public Context context;

    public DefaultDialogs(Context context) {
        this.context = context;
    }

    @Override
    public void showSingleChoice(String key, final CharSequence title, final CharSequence[] items,
                                 final CharSequence[] values, int selected, final ResultCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // items and values are parallel arrays: the index of the tapped label
                        // picks the value reported, e.g. tapping the third label reports
                        // values[2].
                        String res = values[which].toString();
                        callback.onResult(res);
                        // Dismissing right after reporting makes a single tap both choose and
                        // close.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void showTextInput(String prefKey, CharSequence title, CharSequence initialValue, final ResultCallback<String> callback) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.dialog_edittext, null);
        final EditText input = root.findViewById(R.id.mp_text_input);
        if (initialValue != null) {
            // The cursor goes to the end of the preset text, e.g. after the fifth character of
            // "hello".
            input.setText(initialValue);
            input.setSelection(initialValue.length());
        }
        // The dialog has no builder buttons and the confirm button comes from the inflated layout,
        // so closing the dialog any other way reports nothing.
        final Dialog dialog =
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setView(root)
                        .show();
        root.findViewById(R.id.mp_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResult(input.getText().toString());
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showColorPicker(String key, final CharSequence title, final int selected, final ResultCallback<Integer> callback) {
        FragmentActivity activity;
        try {
            // The picker is a fragment and needs the activity's fragment manager; any other
            // context type ends in an AssertionError carrying a string resource message.
            activity = (FragmentActivity) context;
        } catch (ClassCastException c) {
            throw new AssertionError(context.getString(R.string.exc_not_frag_activity_subclass));
        }
        // The fragment tag is the callback's simple class name, so callbacks of the same class
        // share a tag.
        String tag = callback.getClass().getSimpleName();

        ColorPickerDialog colorPicker = new ColorPickerDialog.Builder()
                .initialColor(selected)
                .colorMode(ColorMode.ARGB)
                .indicatorMode(IndicatorMode.HEX)
                .create();
        colorPicker.setOnColorPickListener(new ColorPickListener() {
            @Override
            public void onColorSelected(int color) {
                callback.onResult(color);
            }

            // Cancelling calls no callback.
            @Override
            public void onSelectionCancelled(int color) {

            }
        });
        colorPicker.show(activity.getSupportFragmentManager(),
                tag);
    }

    @Override
    public void showMultiChoice(String key, CharSequence title, CharSequence[] items,
                                final CharSequence[] values, final boolean[] checkedItems,
                                final ResultCallback<Set<String>> callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // The caller's checkedItems array is changed in place as boxes toggle, so
                        // it holds the latest state when the dialog closes.
                        checkedItems[which] = isChecked;
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Set<String> result = new HashSet<>();
                        for (int i = 0; i < values.length; i++) {
                            if (checkedItems[i]) {
                                result.add(values[i].toString());
                            }
                        }
                        callback.onResult(result);
                    }
                })
                .show();
    }
}
