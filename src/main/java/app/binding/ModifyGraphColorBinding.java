/*
 * Holds typed references to the views of the modify_graph_color layout, so callers can reach them
 * without repeated lookups. A caller either calls inflate, which builds the layout and passes the
 * new root to bind, or calls bind directly on a view tree that already exists. bind looks up
 * seventeen child ids in a fixed order and calls the constructor only when every one of them is
 * found. The first missing id stops the lookups and raises an exception that names it. Once built,
 * every field is final and keeps pointing at the same views for the life of the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elverio.xiaoxi.R;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;

/**
 * Implements ViewBinding so code that only knows the interface can still call getRoot. The root
 * must be a RelativeLayout, so a tree with another root type fails in bind with a
 * ClassCastException.
 */
public final class ModifyGraphColorBinding implements ViewBinding {
    /**
     * Top-level view of the layout; getRoot returns it, and every other field was found beneath
     * it.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final LinearLayout categoryArea;

    @NonNull
    public final TextView categoryScope;

    /**
     * One of nine AppCompatRadioButton fields; any grouping or exclusive selection among them
     * comes from the layout or the caller, since this class sets up none.
     */
    @NonNull
    public final AppCompatRadioButton chartLine;

    @NonNull
    public final LinearLayout colorChoiceArea;

    /**
     * Picker from the com.flask.colorpicker library; the alpha and lightness sliders below are
     * separate fields, and this class does not connect them to the picker, so any link must be
     * made by the caller or the layout.
     */
    @NonNull
    public final ColorPickerView colorPickerView;

    @NonNull
    public final AppCompatRadioButton fifthLine;

    @NonNull
    public final AppCompatRadioButton firstLine;

    @NonNull
    public final AppCompatRadioButton fourthLine;

    @NonNull
    public final AppCompatRadioButton gridLine;

    @NonNull
    public final LinearLayout lineColorArea;

    @NonNull
    public final TextView lineScope;

    @NonNull
    public final AppCompatRadioButton secondLine;

    @NonNull
    public final AppCompatRadioButton thirdLine;

    @NonNull
    public final AlphaSlider vAlphaSlider;

    @NonNull
    public final LightnessSlider vLightnessSlider;

    @NonNull
    public final AppCompatRadioButton vertex;

    @NonNull
    public final AppCompatRadioButton vertexText;

    /**
     * Assigns the arguments as given, with no null or type checks of its own; bind is the path
     * that ensures each view was found. Parameters follow alphabetical field order, and nine of
     * them share the AppCompatRadioButton type, so swapping two in a call still compiles but binds
     * the wrong buttons.
     */
    public ModifyGraphColorBinding(@NonNull RelativeLayout rootView,
                                   @NonNull LinearLayout categoryArea,
                                   @NonNull TextView categoryScope,
                                   @NonNull AppCompatRadioButton chartLine,
                                   @NonNull LinearLayout colorChoiceArea,
                                   @NonNull ColorPickerView colorPickerView,
                                   @NonNull AppCompatRadioButton fifthLine,
                                   @NonNull AppCompatRadioButton firstLine,
                                   @NonNull AppCompatRadioButton fourthLine,
                                   @NonNull AppCompatRadioButton gridLine,
                                   @NonNull LinearLayout lineColorArea,
                                   @NonNull TextView lineScope,
                                   @NonNull AppCompatRadioButton secondLine,
                                   @NonNull AppCompatRadioButton thirdLine,
                                   @NonNull AlphaSlider vAlphaSlider,
                                   @NonNull LightnessSlider vLightnessSlider,
                                   @NonNull AppCompatRadioButton vertex,
                                   @NonNull AppCompatRadioButton vertexText) {
        this.rootView = rootView;
        this.categoryArea = categoryArea;
        this.categoryScope = categoryScope;
        this.chartLine = chartLine;
        this.colorChoiceArea = colorChoiceArea;
        this.colorPickerView = colorPickerView;
        this.fifthLine = fifthLine;
        this.firstLine = firstLine;
        this.fourthLine = fourthLine;
        this.gridLine = gridLine;
        this.lineColorArea = lineColorArea;
        this.lineScope = lineScope;
        this.secondLine = secondLine;
        this.thirdLine = thirdLine;
        this.vAlphaSlider = vAlphaSlider;
        this.vLightnessSlider = vLightnessSlider;
        this.vertex = vertex;
        this.vertexText = vertexText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * parent is passed to the inflater only so it can derive layout parameters, while attaching is
     * forced off. When attachToParent is true the view is added by hand, so that case needs a
     * non-null parent. Either way the result comes from bind, so a missing id surfaces here as the
     * same exception.
     */
    @NonNull
    public static ModifyGraphColorBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.modify_graph_color, parent, false);
        // Adding the view here, rather than letting inflate attach it, keeps root as the inflated
        // view itself; with attaching on, inflate would return the parent instead.
        if (attachToParent) {
            parent.addView(root);
        }
        return ModifyGraphColorBinding.bind(root);
    }

    /**
     * Every lookup assigns id before it searches, so when a break leaves the labelled block, id
     * still holds the one that failed. Lookups run alphabetically and stop at the first miss: if
     * both category_area and vertex were absent, only category_area would be reported.
     */
    @NonNull
    public static ModifyGraphColorBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be reported by name.
        int id;
        // Leaving this block by break is the only way to reach the exception below, because the
        // block otherwise ends in a return.
        missingId: {
            id = R.id.category_area;
            LinearLayout categoryArea = ViewBindings.findChildViewById(rootView, id);
            if (categoryArea == null) {
                break missingId;
            }

            id = R.id.category_scope;
            TextView categoryScope = ViewBindings.findChildViewById(rootView, id);
            if (categoryScope == null) {
                break missingId;
            }

            id = R.id.chart_line;
            AppCompatRadioButton chartLine = ViewBindings.findChildViewById(rootView, id);
            if (chartLine == null) {
                break missingId;
            }

            id = R.id.color_choice_area;
            LinearLayout colorChoiceArea = ViewBindings.findChildViewById(rootView, id);
            if (colorChoiceArea == null) {
                break missingId;
            }

            id = R.id.color_picker_view;
            ColorPickerView colorPickerView = ViewBindings.findChildViewById(rootView, id);
            if (colorPickerView == null) {
                break missingId;
            }

            id = R.id.fifth_line;
            AppCompatRadioButton fifthLine = ViewBindings.findChildViewById(rootView, id);
            if (fifthLine == null) {
                break missingId;
            }

            id = R.id.first_line;
            AppCompatRadioButton firstLine = ViewBindings.findChildViewById(rootView, id);
            if (firstLine == null) {
                break missingId;
            }

            id = R.id.fourth_line;
            AppCompatRadioButton fourthLine = ViewBindings.findChildViewById(rootView, id);
            if (fourthLine == null) {
                break missingId;
            }

            id = R.id.grid_line;
            AppCompatRadioButton gridLine = ViewBindings.findChildViewById(rootView, id);
            if (gridLine == null) {
                break missingId;
            }

            id = R.id.line_color_area;
            LinearLayout lineColorArea = ViewBindings.findChildViewById(rootView, id);
            if (lineColorArea == null) {
                break missingId;
            }

            id = R.id.line_scope;
            TextView lineScope = ViewBindings.findChildViewById(rootView, id);
            if (lineScope == null) {
                break missingId;
            }

            id = R.id.second_line;
            AppCompatRadioButton secondLine = ViewBindings.findChildViewById(rootView, id);
            if (secondLine == null) {
                break missingId;
            }

            id = R.id.third_line;
            AppCompatRadioButton thirdLine = ViewBindings.findChildViewById(rootView, id);
            if (thirdLine == null) {
                break missingId;
            }

            id = R.id.v_alpha_slider;
            AlphaSlider vAlphaSlider = ViewBindings.findChildViewById(rootView, id);
            if (vAlphaSlider == null) {
                break missingId;
            }

            id = R.id.v_lightness_slider;
            LightnessSlider vLightnessSlider = ViewBindings.findChildViewById(rootView, id);
            if (vLightnessSlider == null) {
                break missingId;
            }

            id = R.id.vertex;
            AppCompatRadioButton vertex = ViewBindings.findChildViewById(rootView, id);
            if (vertex == null) {
                break missingId;
            }

            id = R.id.vertex_text;
            AppCompatRadioButton vertexText = ViewBindings.findChildViewById(rootView, id);
            if (vertexText == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups succeeded. The cast assumes the layout's top
            // element is a RelativeLayout; any other type throws ClassCastException here.
            return new ModifyGraphColorBinding((RelativeLayout) rootView, categoryArea,
                    categoryScope, chartLine, colorChoiceArea, colorPickerView, fifthLine, firstLine,
                    fourthLine, gridLine, lineColorArea, lineScope, secondLine, thirdLine,
                    vAlphaSlider, vLightnessSlider, vertex, vertexText);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // names the missing view rather than showing a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
