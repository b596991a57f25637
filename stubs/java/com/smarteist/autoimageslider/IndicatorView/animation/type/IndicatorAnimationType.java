// Stand-in for smarteist AutoImageSlider (com.github.smarteist:autoimageslider), which is not served: only the members this app uses.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

/**
 * How the page indicator moves between dots. The stand-in's indicator marks the current page
 * the same way for every type.
 */
public enum IndicatorAnimationType {
    NONE, COLOR, SCALE, WORM, SLIDE, FILL, THIN_WORM, DROP, SWAP, SCALE_DOWN
}
