/*
 * Holds typed references to the six child views of the fragment_sketch layout, under a
 * LinearLayout root. inflate builds the layout and delegates to bind. bind finds each child by id
 * in a fixed order and throws on the first one missing, naming it by its resource name. The paint
 * view type comes from the app's own editimage package, while the tab and list views come from the
 * Material and RecyclerView libraries.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.view.PaintModeView;
import com.google.android.material.tabs.TabLayout;

public final class SketchBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView backToMain;

    @NonNull
    public final RecyclerView paintColorList;

    @NonNull
    public final ImageView paintEraser;

    /**
     * Each lookup result is cast to its field type on assignment, so a view of another class at
     * paint_thumb in the layout fails with ClassCastException rather than being reported as
     * missing.
     */
    @NonNull
    public final PaintModeView paintThumb;

    /**
     * Two separate TabLayout fields; nothing in this class ties the selections of
     * recommendedColors and strokeTab together.
     */
    @NonNull
    public final TabLayout recommendedColors;

    @NonNull
    public final TabLayout strokeTab;

    public SketchBinding(@NonNull LinearLayout rootView, @NonNull ImageView backToMain,
                         @NonNull RecyclerView paintColorList, @NonNull ImageView paintEraser,
                         @NonNull PaintModeView paintThumb, @NonNull TabLayout recommendedColors,
                         @NonNull TabLayout strokeTab) {
        this.rootView = rootView;
        this.backToMain = backToMain;
        this.paintColorList = paintColorList;
        this.paintEraser = paintEraser;
        this.paintThumb = paintThumb;
        this.recommendedColors = recommendedColors;
        this.strokeTab = strokeTab;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The view is inflated detached and added by hand afterwards, so attachToParent set to true
     * requires a non-null parent.
     */
    @NonNull
    public static SketchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_sketch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return SketchBinding.bind(root);
    }

    /**
     * Checks ids from back_to_main to stroke_tab in order. If only paint_thumb were missing, the
     * first three checks would pass and the exception would name paint_thumb.
     */
    @NonNull
    public static SketchBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.back_to_main;
            ImageView backToMain = ViewBindings.findChildViewById(rootView, id);
            if (backToMain == null) {
                break missingId;
            }

            id = R.id.paint_color_list;
            RecyclerView paintColorList = ViewBindings.findChildViewById(rootView, id);
            if (paintColorList == null) {
                break missingId;
            }

            id = R.id.paint_eraser;
            ImageView paintEraser = ViewBindings.findChildViewById(rootView, id);
            if (paintEraser == null) {
                break missingId;
            }

            id = R.id.paint_thumb;
            PaintModeView paintThumb = ViewBindings.findChildViewById(rootView, id);
            if (paintThumb == null) {
                break missingId;
            }

            id = R.id.recommended_colors;
            TabLayout recommendedColors = ViewBindings.findChildViewById(rootView, id);
            if (recommendedColors == null) {
                break missingId;
            }

            id = R.id.stroke_tab;
            TabLayout strokeTab = ViewBindings.findChildViewById(rootView, id);
            if (strokeTab == null) {
                break missingId;
            }

            // The root cast requires the layout's top element to be a LinearLayout.
            return new SketchBinding((LinearLayout) rootView, backToMain, paintColorList,
                    paintEraser, paintThumb, recommendedColors, strokeTab);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
