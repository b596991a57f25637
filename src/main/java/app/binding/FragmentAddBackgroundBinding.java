/*
 * Wraps the add-background panel layout, a RelativeLayout holding two tab bars, a seek bar inside
 * its own area, and a bottom LinearLayout. inflate creates the tree and hands it to bind. bind
 * checks five ids in turn and either returns a binding that references each view or throws for the
 * first one that is absent. The binding holds only final view references and has no state of its
 * own.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elverio.xiaoxi.R;
import com.google.android.material.tabs.TabLayout;
import com.warkiz.widget.IndicatorSeekBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAddBackgroundBinding implements ViewBinding {
    public final RelativeLayout root;

    /**
     * An IndicatorSeekBar found under R.id.background_angel.
     */
    public final IndicatorSeekBar backgroundAngel;

    public final TabLayout backgroundTab;

    /**
     * The m prefix is part of the layout id m_bottom_layout, not a marker of a member variable.
     */
    public final LinearLayout mBottomLayout;

    /**
     * Found under R.id.main_tab within this layout. It is a separate view from
     * ActivityMainBinding's mainTab, even though the two share an id name.
     */
    public final TabLayout mainTab;

    public final LinearLayout seekbarArea;

    public FragmentAddBackgroundBinding(RelativeLayout root, IndicatorSeekBar backgroundAngel,
            TabLayout backgroundTab, LinearLayout mBottomLayout, TabLayout mainTab,
            LinearLayout seekbarArea) {
        this.root = root;
        this.backgroundAngel = backgroundAngel;
        this.backgroundTab = backgroundTab;
        this.mBottomLayout = mBottomLayout;
        this.mainTab = mainTab;
        this.seekbarArea = seekbarArea;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static FragmentAddBackgroundBinding inflate(LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    public static FragmentAddBackgroundBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent, when given, only supplies layout params here, and it is attached separately
        // below.
        View root = inflater.inflate(R.layout.fragment_add_background, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup order is background_angel, background_tab, m_bottom_layout, main_tab,
     * seekbar_area. The first id found missing is the one reported.
     */
    public static FragmentAddBackgroundBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.background_angel;
            IndicatorSeekBar backgroundAngel = ViewBindings.findChildViewById(rootView, id);
            if (backgroundAngel == null) {
                break missingId;
            }

            id = R.id.background_tab;
            TabLayout backgroundTab = ViewBindings.findChildViewById(rootView, id);
            if (backgroundTab == null) {
                break missingId;
            }

            id = R.id.m_bottom_layout;
            LinearLayout mBottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (mBottomLayout == null) {
                break missingId;
            }

            id = R.id.main_tab;
            TabLayout mainTab = ViewBindings.findChildViewById(rootView, id);
            if (mainTab == null) {
                break missingId;
            }

            id = R.id.seekbar_area;
            LinearLayout seekbarArea = ViewBindings.findChildViewById(rootView, id);
            if (seekbarArea == null) {
                break missingId;
            }

            // The casts and argument order must follow the constructor. A root that is not a
            // RelativeLayout throws ClassCastException.
            return new FragmentAddBackgroundBinding((RelativeLayout) rootView, backgroundAngel, backgroundTab, mBottomLayout, mainTab, seekbarArea);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message is "Missing required view with ID: " followed by the full resource name of
        // the absent view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
