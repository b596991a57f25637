/*
 * Builds the editor's bottom tool strip and routes each tab tap to a tool panel. initTabs adds
 * fifteen tabs from two parallel arrays of titles and icons, then attaches the listener. Every
 * select or reselect goes to showToolPage, which hides the top chrome, moves the shared view pager
 * to that tool's page and calls the tool fragment's entry method through the activity. Tab
 * position is the only link between a title and its panel, so the array order and the index chain
 * in showToolPage must change together.
 */
package com.elverio.xiaoxi.editimage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.binding.FragmentMainMenuBinding;

import com.elverio.xiaoxi.R;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

public class EditMenuFragment extends EditBaseFragment implements View.OnClickListener {

    private FragmentMainMenuBinding binding;

    String [] toolNames;
    int [] toolIcons;
    /**
     * Raw map from tab title to boxed icon id, read back with an Integer cast; each get follows
     * its own put, so every tab still gets its own icon even if two titles are equal.
     */
    HashMap iconByTitle = new HashMap();

    public static EditMenuFragment newInstance() {
        EditMenuFragment fragment = new EditMenuFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMainMenuBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // super must run first, because it sets editActivity and editor, which the chrome calls
        // below dereference.
        super.onActivityCreated(savedInstanceState);
        initTabs();
        editor.selectFromAlbum.setVisibility(View.VISIBLE);
        editor.moreOption.setVisibility(View.VISIBLE);
        editor.saveBtn.setVisibility(View.VISIBLE);
    }

    public void closeEditor() {
        // Finishes the host activity, so the whole editor closes, not only this strip.
        editActivity.finish();
    }
    @Override
    public void onClick(View v) {
        // Hides the main chrome; the right button becomes a close icon.
        editor.selectFromAlbum.setVisibility(View.GONE);
        editor.moreOption.setVisibility(View.GONE);
        editor.saveBtn.setVisibility(View.GONE);
        editor.backBtn.setImageDrawable(ContextCompat.getDrawable(editActivity, R.drawable.ic_close_white));
    }

    private void setTabListener() {
        binding.editBottomTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showToolPage(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselect opens the panel as well, so tapping the tab that is still selected from an
            // earlier visit enters that tool again; onTabSelected alone would ignore that tap.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                showToolPage(tab);
            }
        });
    }

    //显示不同工具面板
    private void showToolPage(TabLayout.Tab tab) {
        // The top chrome is hidden for every position, including ones that match no branch below.
        editor.selectFromAlbum.setVisibility(View.GONE);
        editor.moreOption.setVisibility(View.GONE);
        editor.saveBtn.setVisibility(View.GONE);
        // Positions map to fixed pager pages that are not the same numbers: tab 0 opens page 6,
        // tab 1 page 2 and tab 13 page 16, and pages 0, 7 and 14 are never picked here. Positions
        // above 14 change nothing beyond the chrome.
        int index = tab.getPosition();
        if (index == 0) {
            editor.viewPager.setCurrentItem(6);
            editActivity.strokeFragment.showEditPanel();
        } else if (index == 1) {
            editor.viewPager.setCurrentItem(2);
            editActivity.filterFragment.enterFilterMode();
        } else if (index == 2) {
            editor.viewPager.setCurrentItem(3);
            editActivity.cropFragment.enterCropMode();
        } else if (index == 3) {
            editor.viewPager.setCurrentItem(4);
            editActivity.rotateFragment.enterRotateMode();
        } else if (index == 4) {
            editor.viewPager.setCurrentItem(8);
            editActivity.filterEffectsFragment.showFilterPanel();
        } else if (index == 5) {
            editor.viewPager.setCurrentItem(1);
            editActivity.stickerFragment.showStickerPanel();
        } else if (index == 6) {
            editor.viewPager.setCurrentItem(5);
            editActivity.textFragment.showInputMode();
        } else if (index == 7) {
            editor.viewPager.setCurrentItem(9);
            editActivity.borderFragment.enterBorderMode();     //进入相框面板
        } else if (index == 8) {
            editor.viewPager.setCurrentItem(10);
            editActivity.mosaicFragment.enterMosaicMode();
        } else if (index == 9) {
            editor.viewPager.setCurrentItem(11);
            editActivity.roundedCornerFragment.showRoundedCornerPanel();
        } else if (index == 10) {
            editor.viewPager.setCurrentItem(12);
            editActivity.backgroundFragment.enterPuzzleMode();
        } else if (index == 11) {
            editor.viewPager.setCurrentItem(13);
            editActivity.shapeFragment.applyBitmapToEditor();
        } else if (index == 12) {
            editor.viewPager.setCurrentItem(15);
            editActivity.cutoutFragment.enterCutoutMode();
        } else if (index == 13) {
            editor.viewPager.setCurrentItem(16);    //切换至网格面板
            editActivity.gridLineFragment.showGridView();
        } else if (index == 14) {
            editor.viewPager.setCurrentItem(17);    //图表面板
            editActivity.chartFragment.onImageReady();
        }
    }

    private void initTabs() {
        // This order fixes each tool's tab position and must match toolIcons and the index chain
        // in showToolPage.
        toolNames = new String[]{
            getString(R.string.edit),
            getString(R.string.filter),
            getString(R.string.crop),
            getString(R.string.rotate),
            getString(R.string.special_effects),
            getString(R.string.stickers),
            getString(R.string.text),
            getString(R.string.image_border),
            getString(R.string.image_mosaic),
            getString(R.string.rounded_corner),
            getString(R.string.update_background),
            getString(R.string.shape),
            getString(R.string.cutout),
            getString(R.string.grid),
            getString(R.string.chart)
        };

        //设置对应图标
        toolIcons = new int[] {
                R.drawable.ic_sketch_white,
                R.drawable.ic_filter_white,
                R.drawable.ic_crop_white,
                R.drawable.ic_rotate_picture,
                R.drawable.ic_special_effects,
                R.drawable.ic_sticker_white,
                R.drawable.ic_text_white,
                R.drawable.ic_border_white,
                R.drawable.ic_blur_white,
                R.drawable.ic_corner_white,
                R.drawable.ic_add_background,
                R.drawable.ic_shape_white,
                R.drawable.ic_cutout_white,
                R.drawable.ic_puzzle_more,
                R.drawable.ic_add_chart
        };

        // The loop runs over toolNames.length, so toolIcons needs at least as many entries or
        // indexing it throws; both hold fifteen.
        for (int i = 0; i < toolNames.length; i++) {
            iconByTitle.put(toolNames[i], toolIcons[i]);
            binding.editBottomTab.addTab(binding.editBottomTab.newTab().setText(toolNames[i]).setIcon((Integer)iconByTitle.get(toolNames[i])));
        }

        // The listener is attached after the tabs because TabLayout selects the first tab it gets;
        // attaching it first would fire showToolPage for tab 0 and open the edit panel during
        // setup.
        setTabListener();
    }
}
