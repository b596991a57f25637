/*
 * Wraps the add-chart panel layout, a RelativeLayout with a tab bar and a bottom LinearLayout.
 * inflate builds the tree and passes it to bind, which looks up both children by id. bind returns
 * the binding or throws for the first child it cannot find. The binding keeps final references
 * only.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elverio.xiaoxi.R;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAddChartBinding implements ViewBinding {
    public final RelativeLayout root;

    public final TabLayout backgroundTab;

    public final LinearLayout mBottomLayout;

    /**
     * The root is passed in already cast, and the two children must come from the same view tree,
     * which bind ensures.
     */
    public FragmentAddChartBinding(RelativeLayout root, TabLayout backgroundTab,
            LinearLayout mBottomLayout) {
        this.root = root;
        this.backgroundTab = backgroundTab;
        this.mBottomLayout = mBottomLayout;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static FragmentAddChartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentAddChartBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Never attaches during inflation, so the returned view is this layout's own
        // RelativeLayout.
        View root = inflater.inflate(R.layout.fragment_add_chart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * background_tab is checked before m_bottom_layout, so when both are missing only
     * background_tab is reported.
     */
    public static FragmentAddChartBinding bind(View rootView) {
        int id;
        missingId: {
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

            // The root must be a RelativeLayout, or the cast throws ClassCastException.
            return new FragmentAddChartBinding((RelativeLayout) rootView, backgroundTab, mBottomLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
