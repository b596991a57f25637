/*
 * Maps layout resources to their binding classes for the data binding runtime. A layout id is
 * first turned into a local number from 1 to 3 through layoutIds. The view's tag is then checked
 * against the expected "layout/<name>_0" text before the matching binding is built. getLayoutId
 * goes the other way, from tag to layout id. Layouts outside these three give null or 0, and
 * collectDependencies hands the runtime a further mapper for library layouts.
 */
package com.elverio.xiaoxi;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding.ActivityEditImageBindingImpl;
import app.binding.ScopeSettingsBindingImpl;
import app.binding.ViewWebBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for absent keys, so 0 is never used as a local number and "> 0"
     * below means a known layout.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(3);

    static {
        layoutIds.put(R.layout.activity_3d_gallery, 1);
        layoutIds.put(R.layout.activity_image_edit, 2);
        layoutIds.put(R.layout.filter_seekbar, 3);
    }

    public abstract static class LayoutTags {
        /**
         * Tags have the form "layout/<name>_0". getLayoutId() uses this map to turn a tag back
         * into its layout id.
         */
        public static final HashMap<String, Integer> layoutTagMap = new HashMap<>(3);
        static {
            layoutTagMap.put("layout/activity_3d_gallery_0", R.layout.activity_3d_gallery);
            layoutTagMap.put("layout/activity_image_edit_0", R.layout.activity_image_edit);
            layoutTagMap.put("layout/filter_seekbar_0", R.layout.filter_seekbar);
        }
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Layouts of the base adapters library are resolved by this dependency mapper, not by this
        // class.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // e.g. R.layout.activity_image_edit gives 2, while any other layout gives 0 and the method
        // falls through to null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                // A known layout inflated without its tag cannot be checked, so this throws
                // instead of returning null.
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    if ("layout/activity_3d_gallery_0".equals(tag)) {
                        return new ViewWebBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_3d_gallery is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/activity_image_edit_0".equals(tag)) {
                        return new ActivityEditImageBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_image_edit is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/filter_seekbar_0".equals(tag)) {
                        return new ScopeSettingsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for filter_seekbar is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array has no root view to read a tag from, so no binding is produced.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked; none of the three layouts has a case here, so
            // a tagged array still ends in null.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 serves as "no layout" for both a null tag and an unknown one.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutTags.layoutTagMap.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * The layouts bind no variables, so the only BR id is 0, "_all".
     */
    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }
}
