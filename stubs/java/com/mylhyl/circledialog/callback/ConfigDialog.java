// Stand-in for mylhyl Android-CircleDialog (com.mylhyl:circleDialog), which is not served: only the members this app calls.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.DialogParams;

/** Adjusts the DialogParams before the dialog is built. */
public interface ConfigDialog {
    void onConfig(DialogParams params);
}
