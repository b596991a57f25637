// Stand-in for mylhyl Android-CircleDialog (com.mylhyl:circleDialog), which is not served: only the members this app calls.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.TextParams;

/** Adjusts the TextParams before the dialog is built. */
public interface ConfigText {
    void onConfig(TextParams params);
}
