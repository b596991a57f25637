/*
 * Wraps the main menu fragment layout, a LinearLayout whose one required child is the edit bottom
 * tab bar. Only the three-argument inflate exists, so callers must state a parent and whether to
 * attach.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elverio.xiaoxi.R;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentMainMenuBinding implements ViewBinding {
    public final LinearLayout root;

    public final TabLayout editBottomTab;

    public FragmentMainMenuBinding(LinearLayout root, TabLayout editBottomTab) {
        this.root = root;
        this.editBottomTab = editBottomTab;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static FragmentMainMenuBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching and then adds the view to the parent only when attachToParent
        // is true. A true flag with a null parent throws.
        View root = inflater.inflate(R.layout.fragment_main_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The one lookup decides the outcome: the binding is returned, or a NullPointerException names
     * edit_bottom_tab.
     */
    public static FragmentMainMenuBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.edit_bottom_tab;
            TabLayout editBottomTab = ViewBindings.findChildViewById(rootView, id);
            if (editBottomTab == null) {
                break missingId;
            }

            return new FragmentMainMenuBinding((LinearLayout) rootView, editBottomTab);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
