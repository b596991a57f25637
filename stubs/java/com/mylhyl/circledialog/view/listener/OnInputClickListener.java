// Stand-in for mylhyl Android-CircleDialog (com.mylhyl:circleDialog), which is not served: only the members this app calls.
package com.mylhyl.circledialog.view.listener;

import android.widget.EditText;

public interface OnInputClickListener {
    /** @return true to close the dialog, false to keep it open */
    boolean onClick(String text, EditText editText);
}
