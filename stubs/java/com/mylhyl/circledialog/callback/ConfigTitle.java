// Stand-in for mylhyl Android-CircleDialog (com.mylhyl:circleDialog), which is not served: only the members this app calls.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.TitleParams;

/** Adjusts the TitleParams before the dialog is built. */
public interface ConfigTitle {
    void onConfig(TitleParams params);
}
