/*
 * Binds four text views of an existing view tree whose root is a RoundLinearLayout from
 * com.kproduce.roundcorners. Unlike the other bindings here it has no inflate method, so callers
 * must inflate the layout themselves and pass the resulting view to bind.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elverio.xiaoxi.R;
import com.kproduce.roundcorners.RoundLinearLayout;

public final class TransformInfoBinding implements ViewBinding {
    @NonNull
    public final RoundLinearLayout rootView;

    @NonNull
    public final TextView centerX;

    @NonNull
    public final TextView centerY;

    /**
     * Refers to the same object as rootView; bind sets both from the root, so the two fields never
     * hold different views.
     */
    @NonNull
    public final RoundLinearLayout container;

    @NonNull
    public final TextView rotateAngle;

    @NonNull
    public final TextView scaling;

    /**
     * container is the last parameter even though it is declared before rotateAngle, so arguments
     * must follow this parameter order, not the field order.
     */
    public TransformInfoBinding(@NonNull RoundLinearLayout rootView, @NonNull TextView centerX,
                                @NonNull TextView centerY, @NonNull TextView rotateAngle,
                                @NonNull TextView scaling,
                                @NonNull RoundLinearLayout container) {
        this.rootView = rootView;
        this.centerX = centerX;
        this.centerY = centerY;
        this.rotateAngle = rotateAngle;
        this.scaling = scaling;
        this.container = container;
    }

    @Override
    @NonNull
    public RoundLinearLayout getRoot() {
        return rootView;
    }

    /**
     * Four lookups run from centerX to scaling; the first missing id stops the chain and is
     * reported by its resource name.
     */
    @NonNull
    public static TransformInfoBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.centerX;
            TextView centerX = ViewBindings.findChildViewById(rootView, id);
            if (centerX == null) {
                break missingId;
            }

            id = R.id.centerY;
            TextView centerY = ViewBindings.findChildViewById(rootView, id);
            if (centerY == null) {
                break missingId;
            }

            id = R.id.rotateAngle;
            TextView rotateAngle = ViewBindings.findChildViewById(rootView, id);
            if (rotateAngle == null) {
                break missingId;
            }

            id = R.id.scaling;
            TextView scaling = ViewBindings.findChildViewById(rootView, id);
            if (scaling == null) {
                break missingId;
            }

            // The root view itself serves as the container.
            RoundLinearLayout container = (RoundLinearLayout) rootView;

            // Both root arguments come from the same view, so a root that is not a
            // RoundLinearLayout fails with ClassCastException at the container cast, before the
            // constructor runs.
            return new TransformInfoBinding((RoundLinearLayout) rootView, centerX, centerY,
                    rotateAngle, scaling, container);
        }
        // Reached only through a break, with id still holding the absent view's resource id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
