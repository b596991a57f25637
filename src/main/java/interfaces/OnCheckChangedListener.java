package interfaces;

import android.view.View;

/** A checkable row was clicked: its new state and its adapter position. */
public interface OnCheckChangedListener {
    void onCheckChanged(View view, boolean checked, int flatPos);
}
