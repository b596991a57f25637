/*
 * Binds the slides screen's layout to typed fields. The inflate methods create the view tree and
 * hand it to bind. bind looks up the slider, then the close button, throws if either id is
 * missing, and keeps the root as a FrameLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elverio.xiaoxi.R;
import com.smarteist.autoimageslider.SliderView;

/**
 * View binding for R.layout.slides_activity: the slider and the close button over it.
 */
public final class SlidesActivityBinding implements ViewBinding {

    public final FrameLayout rootView;
    public final SliderView slider;
    public final ImageView closeButton;

    private SlidesActivityBinding(FrameLayout rootView, SliderView slider, ImageView closeButton) {
        this.rootView = rootView;
        this.slider = slider;
        this.closeButton = closeButton;
    }

    public static SlidesActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SlidesActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, then added to the parent by hand when asked; in that case
        // parent must not be null.
        View root = inflater.inflate(R.layout.slides_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SlidesActivityBinding bind(View root) {
        SliderView slider = root.findViewById(R.id.slider);
        // Failing here names the missing id's resource instead of leaving a null field for the
        // screen to trip on.
        if (slider == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + root.getResources().getResourceName(R.id.slider));
        }
        ImageView closeButton = root.findViewById(R.id.close_button);
        if (closeButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + root.getResources().getResourceName(R.id.close_button));
        }
        // The cast requires the layout's root to be a FrameLayout; any other root throws
        // ClassCastException.
        return new SlidesActivityBinding((FrameLayout) root, slider, closeButton);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
