/*
 * Wraps the main screen layout, a LinearLayout holding a page indicator, a photo pager, an image
 * and two tab bars. It uses view binding, with no data binding. inflate builds the view tree and
 * always ends in bind, which looks up each child by id in a fixed order. If every child is found,
 * bind returns a binding that holds direct references to them. Otherwise it throws, naming the
 * first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.view.PhotoViewPager;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.relex.circleindicator.CircleIndicator;

/**
 * View binding for R.layout.activity_main. getRoot() returns the root LinearLayout.
 */
public final class ActivityMainBinding implements ViewBinding {
    public final LinearLayout root;

    public final CircleIndicator circleIndicator;

    /**
     * This field is looked up under R.id.honeybee, not an id named pager.
     */
    public final PhotoViewPager pager;

    public final ImageView img;

    public final TabLayout mainBottomTab;

    public final TabLayout mainTab;

    public ActivityMainBinding(LinearLayout root, CircleIndicator circleIndicator, PhotoViewPager pager, ImageView img, TabLayout mainBottomTab, TabLayout mainTab) {
        this.root = root;
        this.circleIndicator = circleIndicator;
        this.pager = pager;
        this.img = img;
        this.mainBottomTab = mainBottomTab;
        this.mainTab = mainTab;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The view is always inflated with attachToRoot false, so the inflater returns the
        // layout's own root and not the parent. That is what bind needs.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        // Holds the id of the lookup in progress, so that after a break it names the view that was
        // not found.
        int id;
        // Each failed lookup breaks out of this labeled block to the throw below. Only a full set
        // of views reaches the return.
        missingId: {
            id = R.id.circle_indicator;
            CircleIndicator circleIndicator = ViewBindings.findChildViewById(rootView, id);
            if (circleIndicator == null) {
                break missingId;
            }

            id = R.id.honeybee;
            PhotoViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.img;
            ImageView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) {
                break missingId;
            }

            id = R.id.main_bottom_tab;
            TabLayout mainBottomTab = ViewBindings.findChildViewById(rootView, id);
            if (mainBottomTab == null) {
                break missingId;
            }

            id = R.id.main_tab;
            TabLayout mainTab = ViewBindings.findChildViewById(rootView, id);
            if (mainTab == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
            return new ActivityMainBinding((LinearLayout) rootView, circleIndicator, pager, img, mainBottomTab, mainTab);
        }
        // Turns the numeric id into its full resource name, so the exception message reads as a
        // name and not a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
