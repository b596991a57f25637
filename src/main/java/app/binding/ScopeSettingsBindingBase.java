/*
 * Holds final references to the views of the seek bar settings layout: three axis radio buttons, a
 * scale radio button, two IndicatorSeekBars, their labels, and the RelativeLayouts that group
 * them. The references are passed in once through the constructor, in a fixed order, along with
 * the local field count that ViewDataBinding needs. The class has no bind logic of its own, and
 * subclasses supply the views and the dirty-flag handling.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.ViewDataBinding;

import com.warkiz.widget.IndicatorSeekBar;

/**
 * Data-binding base for the seek bar settings layout. ScopeSettingsBindingImpl fills the fields by
 * slot, and ActivityEditImageBindingImpl holds it as the included binding in slot 3.
 */
public abstract class ScopeSettingsBindingBase extends ViewDataBinding {

    public final RelativeLayout bottomSeekBarScope;

    public final TextView changeRate;

    public final TextView dynamicRadius;

    public final AppCompatRadioButton fluteScale;

    /**
     * In ScopeSettingsBindingImpl this is slot 0, the root view of the included layout, not a
     * child found by id.
     */
    public final RelativeLayout rootLayout;

    public final RelativeLayout orientationScope;

    public final IndicatorSeekBar sbGpuImage;

    public final RelativeLayout seekBarScope;

    public final IndicatorSeekBar topSeekBar;

    public final AppCompatRadioButton xAxis;

    public final AppCompatRadioButton yAxis;

    public final AppCompatRadioButton zAxis;

    /**
     * _localFieldCount is handed to ViewDataBinding to size its observable-field tracking.
     * ScopeSettingsBindingImpl passes 0 because it observes nothing. The view parameters are
     * positional, and several share a type, so a subclass that swaps two of them still compiles.
     */
    public ScopeSettingsBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout bottomSeekBarScope, TextView changeRate, TextView dynamicRadius, AppCompatRadioButton fluteScale
        , RelativeLayout rootLayout, RelativeLayout orientationScope, IndicatorSeekBar sbGpuImage
        , RelativeLayout seekBarScope, IndicatorSeekBar topSeekBar, AppCompatRadioButton xAxis
        , AppCompatRadioButton yAxis, AppCompatRadioButton zAxis
    ) {
        // The superclass must be built first, as Java requires, and each final field below is then
        // assigned exactly once.
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomSeekBarScope = bottomSeekBarScope;
        this.changeRate = changeRate;
        this.dynamicRadius = dynamicRadius;
        this.fluteScale = fluteScale;
        this.rootLayout = rootLayout;
        this.orientationScope = orientationScope;
        this.sbGpuImage = sbGpuImage;
        this.seekBarScope = seekBarScope;
        this.topSeekBar = topSeekBar;
        this.xAxis = xAxis;
        this.yAxis = yAxis;
        this.zAxis = zAxis;
    }
}
