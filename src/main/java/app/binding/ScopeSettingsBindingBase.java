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

    public final RelativeLayout orientationScope;

    public final TextView xAxis;

    public final TextView yAxis;

    public final AppCompatRadioButton zAxis;

    public final RelativeLayout fluteScaleLayout;

    public final RelativeLayout seekBarScope;

    public final IndicatorSeekBar sbGpuImage;

    public final RelativeLayout bottomSeekBarScope;

    public final IndicatorSeekBar topSeekBar;

    public final AppCompatRadioButton xAxisButton;

    public final AppCompatRadioButton yAxisButton;

    public final AppCompatRadioButton zAxisButton;

    /**
     * The fields are set from the arguments in order. Which view each field gets is decided by the
     * slot the subclass passes, not by the field's name. _localFieldCount goes straight to
     * ViewDataBinding.
     */
    public ScopeSettingsBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout orientationScope, TextView xAxis, TextView yAxis, AppCompatRadioButton zAxis
        , RelativeLayout fluteScaleLayout, RelativeLayout seekBarScope, IndicatorSeekBar sbGpuImage
        , RelativeLayout bottomSeekBarScope, IndicatorSeekBar topSeekBar, AppCompatRadioButton xAxisButton
        , AppCompatRadioButton yAxisButton, AppCompatRadioButton zAxisButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.orientationScope = orientationScope;
        this.xAxis = xAxis;
        this.yAxis = yAxis;
        this.zAxis = zAxis;
        this.fluteScaleLayout = fluteScaleLayout;
        this.seekBarScope = seekBarScope;
        this.sbGpuImage = sbGpuImage;
        this.bottomSeekBarScope = bottomSeekBarScope;
        this.topSeekBar = topSeekBar;
        this.xAxisButton = xAxisButton;
        this.yAxisButton = yAxisButton;
        this.zAxisButton = zAxisButton;
    }
}
