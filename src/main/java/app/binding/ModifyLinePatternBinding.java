/*
 * Holds typed references to the modify_line_pattern layout: a RelativeLayout root plus eight
 * children found by id. inflate builds the layout and hands its root to bind, and bind can also be
 * called on its own for a tree that already exists. bind checks the ids one after another and
 * builds the binding only if all of them are present. Otherwise it throws, naming the first id it
 * could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elverio.xiaoxi.R;
import com.warkiz.widget.IndicatorSeekBar;

public final class ModifyLinePatternBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout chartTitleArea;

    @NonNull
    public final AppCompatRadioButton curve;

    /**
     * Seek bar from the com.warkiz.widget library; this class only holds the reference, so the
     * bar's range and listeners are set by the layout or by whoever uses the binding.
     */
    @NonNull
    public final IndicatorSeekBar lineStrokeSize;

    @NonNull
    public final AppCompatRadioButton lineWidth;

    @NonNull
    public final LinearLayout patternScope;

    @NonNull
    public final AppCompatRadioButton straightLine;

    @NonNull
    public final LinearLayout strokeWidthArea;

    @NonNull
    public final AppCompatRadioButton vertexWidth;

    /**
     * Assigns the arguments without checking them. curve, lineWidth, straightLine and vertexWidth
     * share one type, so swapping two of them in a call compiles but binds the wrong buttons.
     */
    public ModifyLinePatternBinding(@NonNull RelativeLayout rootView,
                                    @NonNull RelativeLayout chartTitleArea,
                                    @NonNull AppCompatRadioButton curve,
                                    @NonNull IndicatorSeekBar lineStrokeSize,
                                    @NonNull AppCompatRadioButton lineWidth,
                                    @NonNull LinearLayout patternScope,
                                    @NonNull AppCompatRadioButton straightLine,
                                    @NonNull LinearLayout strokeWidthArea,
                                    @NonNull AppCompatRadioButton vertexWidth) {
        this.rootView = rootView;
        this.chartTitleArea = chartTitleArea;
        this.curve = curve;
        this.lineStrokeSize = lineStrokeSize;
        this.lineWidth = lineWidth;
        this.patternScope = patternScope;
        this.straightLine = straightLine;
        this.strokeWidthArea = strokeWidthArea;
        this.vertexWidth = vertexWidth;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * parent only supplies layout parameters during inflation, and the view is attached by hand
     * when attachToParent is true, which then requires a non-null parent. bind does every lookup,
     * so an incomplete layout fails here too.
     */
    @NonNull
    public static ModifyLinePatternBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.modify_line_pattern, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ModifyLinePatternBinding.bind(root);
    }

    /**
     * Lookups run in field order from chart_title_area to vertex_width, and the first null breaks
     * out with id still set. For example, a tree lacking both line_width and vertex_width reports
     * only line_width.
     */
    @NonNull
    public static ModifyLinePatternBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.chart_title_area;
            RelativeLayout chartTitleArea = ViewBindings.findChildViewById(rootView, id);
            if (chartTitleArea == null) {
                break missingId;
            }

            id = R.id.curve;
            AppCompatRadioButton curve = ViewBindings.findChildViewById(rootView, id);
            if (curve == null) {
                break missingId;
            }

            id = R.id.line_stroke_size;
            IndicatorSeekBar lineStrokeSize = ViewBindings.findChildViewById(rootView, id);
            if (lineStrokeSize == null) {
                break missingId;
            }

            id = R.id.line_width;
            AppCompatRadioButton lineWidth = ViewBindings.findChildViewById(rootView, id);
            if (lineWidth == null) {
                break missingId;
            }

            id = R.id.pattern_scope;
            LinearLayout patternScope = ViewBindings.findChildViewById(rootView, id);
            if (patternScope == null) {
                break missingId;
            }

            id = R.id.straight_line;
            AppCompatRadioButton straightLine = ViewBindings.findChildViewById(rootView, id);
            if (straightLine == null) {
                break missingId;
            }

            id = R.id.stroke_width_area;
            LinearLayout strokeWidthArea = ViewBindings.findChildViewById(rootView, id);
            if (strokeWidthArea == null) {
                break missingId;
            }

            id = R.id.vertex_width;
            AppCompatRadioButton vertexWidth = ViewBindings.findChildViewById(rootView, id);
            if (vertexWidth == null) {
                break missingId;
            }

            // Only reached when all eight lookups succeeded; the cast fails with
            // ClassCastException if the layout's top element is not a RelativeLayout.
            return new ModifyLinePatternBinding((RelativeLayout) rootView, chartTitleArea, curve,
                    lineStrokeSize, lineWidth, patternScope, straightLine, strokeWidthArea,
                    vertexWidth);
        }
        // Reached only through a break, so id names the view that was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
