/*
 * Fragment that inflates its layout with no parent and offers one action, restoreToolbar, which
 * returns the shared editor screen to its main state: mode 0, top chrome shown, color picker
 * hidden, back icon reset, pager on page 0 and the flipper stepped back one child.
 */
package com.elverio.xiaoxi.editimage.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.elverio.xiaoxi.R;

public class ColorModifyFragment extends EditBaseFragment {
    private View rootView;

    /**
     * Filled in onActivityCreated from the host, after the base class call has set editActivity.
     */
    FragmentManager fragmentManager;

    int backgroundColor = Color.BLACK;

    public ColorModifyFragment() {

    }

    public static ColorModifyFragment newInstance() {
        ColorModifyFragment fragment = new ColorModifyFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_modify_color, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentManager = editActivity.getSupportFragmentManager();
    }

    //恢复编辑界面
    public void restoreToolbar() {
        // editActivity and editor are only set once onActivityCreated has run, so calling this
        // earlier throws NullPointerException.
        editActivity.mode = 0;
        editor.selectFromAlbum.setVisibility(View.VISIBLE);
        editor.moreOption.setVisibility(View.VISIBLE);
        editor.saveBtn.setVisibility(View.VISIBLE);
        editor.colorPickerView.setVisibility(View.GONE);
        editor.backBtn.setImageDrawable(ContextCompat.getDrawable(editActivity, R.drawable.ic_back_white));
        editor.viewPager.setCurrentItem(0);
        editor.imageViewTouch.setVisibility(View.VISIBLE);
        editor.viewFlipper.setVisibility(View.VISIBLE);
        // Steps the flipper back one child; if it is already on its first child, ViewFlipper wraps
        // to the last one.
        editor.viewFlipper.showPrevious();
    }
}
