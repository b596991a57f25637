// Stand-in for IndicatorSeekBar (com.github.warkiz.widget:indicatorseekbar), which is not served: only the members this app uses.
package com.warkiz.widget;

/**
 * The state handed to OnSeekChangeListener.onSeeking.
 */
public class SeekParams {
    /** The seek bar that changed. */
    public IndicatorSeekBar seekBar;
    /** The progress, rounded to an int, between the bar's min and max. */
    public int progress;
    /** The exact progress. */
    public float progressFloat;
    /** True when the change came from a touch. */
    public boolean fromUser;
    /** The tick the thumb sits on, when the bar has ticks; else 0. */
    public int thumbPosition;
    /** The tick text under the thumb; the stand-in has no tick texts, so it is the progress. */
    public String tickText;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
