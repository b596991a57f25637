/*
 * Stores the text around the cursor in an EditorInfo so an input method can read it. From API 30
 * the platform call does this. On older versions the selection is shifted by the offset and
 * checked, password fields get no text, and long text is trimmed to a window around the selection
 * before it goes into the extras bundle under fixed keys.
 */
package widget.inputmethod;

import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import androidx.core.util.Preconditions;

public abstract class EditorInfoCompat {
    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    public static void setContentMimeTypes(EditorInfo editorInfo, String[] mimeTypes) {
        editorInfo.contentMimeTypes = mimeTypes;
    }

    public static void setSurroundingText(EditorInfo editorInfo, CharSequence charSequence) {
        if (Build.VERSION.SDK_INT >= 30) {
            Api30Impl.setInitialSurroundingSubText(editorInfo, charSequence, 0);
        } else {
            setSurroundingTextAround(editorInfo, charSequence, 0);
        }
    }

    public static void setSurroundingTextAround(EditorInfo editorInfo, CharSequence charSequence, int offset) {
        int selStart;
        // A null text throws NullPointerException here, before any field is read.
        Preconditions.checkNotNull(charSequence);
        if (Build.VERSION.SDK_INT >= 30) {
            Api30Impl.setInitialSurroundingSubText(editorInfo, charSequence, offset);
            return;
        }
        int initialSelStart = editorInfo.initialSelStart;
        int initialSelEnd = editorInfo.initialSelEnd;
        // A reversed selection is put in order; for example, start 10, end 4 and offset 2 give
        // selStart 2 and selEnd 8.
        if (initialSelStart > initialSelEnd) {
            selStart = initialSelEnd - offset;
        } else {
            selStart = initialSelStart - offset;
        }
        int selEnd;
        if (initialSelStart > initialSelEnd) {
            selEnd = initialSelStart - offset;
        } else {
            selEnd = initialSelEnd - offset;
        }
        int length = charSequence.length();
        // An out-of-range selection stores null text with positions 0 and 0 instead of a wrong
        // slice.
        if (offset < 0 || selStart < 0 || selEnd > length) {
            putSurroundingText(editorInfo, null, 0, 0);
            return;
        }
        int inputType = editorInfo.inputType;
        if (!isPasswordInputType(inputType)) {
            if (length <= 2048) {
                putSurroundingText(editorInfo, charSequence, selStart, selEnd);
            } else {
                putTrimmedSurroundingText(editorInfo, charSequence, selStart, selEnd);
            }
        } else {
            putSurroundingText(editorInfo, null, 0, 0);
        }
    }

    public static boolean isPasswordInputType(int inputType) {
        // Masks the class and variation bits; 129, 225 and 18 are the text password, web password
        // and number password types.
        int variation = inputType & 4095;
        return variation == 129 || variation == 225 || variation == 18;
    }

    // Direction 0 checks for a low surrogate at a cut's start, 1 for a high surrogate at its end.
    public static boolean isSurrogateAt(CharSequence src, int index, int direction) {
        if (direction == 0) {
            return Character.isLowSurrogate(src.charAt(index));
        }
        if (direction != 1) {
            return false;
        }
        return Character.isHighSurrogate(src.charAt(index));
    }

    public static void putSurroundingText(EditorInfo editorInfo, CharSequence text, int start, int end) {
        Bundle bundle;
        Bundle extras = editorInfo.extras;
        if (extras == null) {
            bundle = new Bundle();
            editorInfo.extras = bundle;
        } else {
            bundle = extras;
        }
        CharSequence charSequence = null;
        if (text != null) {
            // The text is copied into a SpannableStringBuilder, so later edits to the caller's
            // text do not change what was stored.
            charSequence = new SpannableStringBuilder(text);
        }
        bundle.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", charSequence);
        bundle.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", start);
        bundle.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", end);
    }

    // Keeps at most 2048 characters around the selection; a selection longer than 1024 is left out.
    public static void putTrimmedSurroundingText(EditorInfo editorInfo, CharSequence charSequence, int selStart, int selEnd) {
        int selLength = selEnd - selStart;
        if (selLength > 1024) {
            selLength = 0;
        }
        int length = charSequence.length() - selEnd;
        int budget = 2048 - selLength;
        // The text before the selection gets at most 80 percent of the budget, and the rest goes
        // after it. Example: length 5000, selection 3000 to 3010, budget 2038, before capped at
        // 1630, after 408, so start is 1370 and the new selection is 1630 to 1640.
        int afterLength = Math.min(length, budget - Math.min(selStart, (int) (budget * 0.8d)));
        int beforeLength = Math.min(selStart, budget - afterLength);
        int start = selStart - beforeLength;
        // Each cut is moved inward off a split surrogate pair, so no half character is kept at
        // either end.
        if (isSurrogateAt(charSequence, start, 0)) {
            start++;
            beforeLength--;
        }
        if (isSurrogateAt(charSequence, (selEnd + afterLength) - 1, 1)) {
            afterLength--;
        }
        int total = beforeLength + selLength + afterLength;
        // When the selection was dropped, only the text before and after it is joined, and the new
        // selection collapses to one point.
        CharSequence trimmed = selLength != selEnd - selStart ? TextUtils.concat(charSequence.subSequence(start, beforeLength + start), charSequence.subSequence(selEnd, afterLength + selEnd)) : charSequence.subSequence(start, total + start);
        int head = beforeLength;
        putSurroundingText(editorInfo, trimmed, head, selLength + head);
    }

    public static abstract class Api30Impl {
        public static void setInitialSurroundingSubText(EditorInfo editorInfo, CharSequence charSequence, int offset) {
            editorInfo.setInitialSurroundingSubText(charSequence, offset);
        }
    }
}
