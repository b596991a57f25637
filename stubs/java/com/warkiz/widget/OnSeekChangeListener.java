// Stand-in for IndicatorSeekBar (com.github.warkiz.widget:indicatorseekbar), which is not served: only the members this app uses.
package com.warkiz.widget;

/**
 * Receives the seek bar's progress changes and its touch start and end.
 */
public interface OnSeekChangeListener {
    /**
     * Called whenever the rounded progress changes, by a touch (fromUser true) or by setProgress
     * (fromUser false).
     */
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
