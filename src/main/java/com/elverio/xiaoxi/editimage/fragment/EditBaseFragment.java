/*
 * Base fragment that, once the host activity is created, stores the host as an EditImageActivity
 * and its view binding in public fields, so subclasses can drive the shared editor views.
 */
package com.elverio.xiaoxi.editimage.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.binding.ActivityEditImageBinding;

import com.elverio.xiaoxi.editimage.activity.EditImageActivity;

public abstract class EditBaseFragment extends Fragment {
    public EditImageActivity editActivity;
    public ActivityEditImageBinding editor;

    public EditImageActivity getEditActivity() {
        // Cached after the first call; the cast throws ClassCastException if the host is not an
        // EditImageActivity.
        if (editActivity == null) {
            editActivity = (EditImageActivity) getActivity();
        }
        return editActivity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getEditActivity();
        // getEditActivity must run first, or editActivity may still be null here.
        editor = editActivity.binding;
    }
}
