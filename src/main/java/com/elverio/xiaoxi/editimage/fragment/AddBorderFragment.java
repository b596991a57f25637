/*
 * Lets the user frame the current image with one of eleven border styles picked from a tab strip,
 * previewing each pick before it is committed or discarded. enterBorderMode seeds borderBitmap
 * with the activity's main bitmap and builds a BitmapComposer over it, so it must run before any
 * tab is picked. Each tab pick reconfigures that one composer, replaces borderBitmap with a fresh
 * composition and shows it. applyBorder hands borderBitmap to the activity as the new main bitmap,
 * and both it and the back button end in exitBorderMode, which restores the editor's controls and
 * flips the view back.
 */
package com.elverio.xiaoxi.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.activity.EditImageActivity;
import com.elverio.xiaoxi.editimage.view.imagezoom.ImageViewTouchBase;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import entity.IconTabEntity;

import app.imageedit.BitmapComposer;

public class AddBorderFragment extends EditBaseFragment {
    public View mainView;
    public FragmentManager fm;

    public View backToMain;
    /**
     * Starts as the main bitmap on entry, then holds the latest composed preview; applyBorder
     * commits whatever it holds at that moment, so applying without picking a tab passes the
     * unchanged main bitmap.
     */
    public Bitmap borderBitmap;
    /**
     * Rebuilt on every entry from the main bitmap of that moment; the tab handlers reuse this one
     * instance and only change its layout mode and tile ids before composing.
     */
    public BitmapComposer borderHelper;
    public CommonTabLayout tabLayout;

    public final ArrayList mTabEntities = new ArrayList<>();

    /**
     * Eleven entries, one per tab: index i here pairs with icons[i] and with the branch for
     * position i in onTabSelect, so adding a style means extending both arrays and adding a
     * branch.
     */
    public final int[] previewRes = new int[] {
            R.drawable.frame_around2,
            R.drawable.image_paper_border,
            R.drawable.high_quality_wood,
            R.drawable.longan,
            R.drawable.white_wall,
            R.drawable.little_panda,
            R.drawable.south_street,
            R.drawable.dream_border8,
            R.drawable.dream_border9,
            R.drawable.dream_border10,
            R.drawable.dream_border11
    };

    public final int[] icons = new int[]{
            R.drawable.frame_around2,
            R.drawable.image_paper_border,
            R.drawable.high_quality_wood,
            R.drawable.longan,
            R.drawable.white_wall,
            R.drawable.little_panda,
            R.drawable.south_street,
            R.drawable.dream_border8,
            R.drawable.dream_border9,
            R.drawable.dream_border10,
            R.drawable.dream_border11
    };

    public final String[] names = new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};

    /**
     * Clears first so that a repeated call does not append a second set of eleven tabs.
     */
    public final void initTabItems() {
        mTabEntities.clear();

        for (int i = 0; i < previewRes.length; ++i) {
            mTabEntities.add(new IconTabEntity(previewRes[i], icons[i]));
        }
        setupTabListener();
    }

    public final void setupTabListener() {
        // Gets the filled list, because initTabItems adds all entries before calling this method.
        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
                // The highlighted tab (tab 0 at first, the last pick after re-entering) is only
                // reselected by a tap, so it applies its style the same way.
                onTabSelect(position);
            }

            @Override
            public void onTabSelect(int position) {
                // Each branch sets layout mode 2 and eight tile drawables on the shared composer,
                // then composes a new preview into borderBitmap; a position outside 0 to 10 leaves
                // borderBitmap as it was and only redraws it.
                if (position == 0) {
                    borderHelper.setLayoutMode(2);
                    // Style 0 passes eight distinct pieces, in the order their names read:
                    // left-top, left, left-bottom, bottom, right-bottom, right, right-top, top;
                    // every other style repeats one drawable in all eight slots.
                    borderHelper.setTileIds(
                            R.drawable.frame_around2_left_top,
                            R.drawable.frame_around2_left,
                            R.drawable.frame_around2_left_bottom,
                            R.drawable.frame_around2_bottom,
                            R.drawable.frame_around2_right_bottom,
                            R.drawable.frame_around2_right,
                            R.drawable.frame_around2_right_top,
                            R.drawable.frame_around2_top);
                    borderBitmap = borderHelper.createBitmap(1.0, Color.WHITE);
                } else if (position == 1) {
                    borderHelper.setLayoutMode(2);
                    borderHelper.setTileIds(R.drawable.frame_round_paper, R.drawable.frame_round_paper, R.drawable.frame_round_paper,
                            R.drawable.frame_round_paper, R.drawable.frame_round_paper, R.drawable.frame_round_paper,
                            R.drawable.frame_round_paper, R.drawable.frame_round_paper);
                    // Styles 1 to 6 pass 0.95 as the first argument with a white fill, while
                    // styles 0 and 7 to 10 pass 1.0.
                    borderBitmap = borderHelper.createBitmap(0.95, Color.WHITE);
                } else if (position == 2) {
                    borderHelper.setLayoutMode(2);
                    borderHelper.setTileIds(R.drawable.wood_floor, R.drawable.wood_floor, R.drawable.wood_floor,
                            R.drawable.wood_floor, R.drawable.wood_floor, R.drawable.wood_floor,
                            R.drawable.wood_floor, R.drawable.wood_floor);
                    borderBitmap = borderHelper.createBitmap(0.95, Color.WHITE);
                } else if (position == 3) {
                    borderHelper.setLayoutMode(2);
                    borderHelper.setTileIds(R.drawable.litchi, R.drawable.litchi, R.drawable.litchi,
                            R.drawable.litchi, R.drawable.litchi, R.drawable.litchi,
                            R.drawable.litchi, R.drawable.litchi);
                    borderBitmap = borderHelper.createBitmap(0.95, Color.WHITE);
                } else if (position == 4) {
                    borderHelper.setLayoutMode(2);
                    borderHelper.setTileIds(R.drawable.wall_paper, R.drawable.wall_paper, R.drawable.wall_paper,
                            R.drawable.wall_paper, R.drawable.wall_paper, R.drawable.wall_paper,
                            R.drawable.wall_paper, R.drawable.wall_paper);
                    borderBitmap = borderHelper.createBitmap(0.95, Color.WHITE);
                } else if (position == 5) {
                    borderHelper.setLayoutMode(2);
                    borderHelper.setTileIds(R.drawable.spring_cherry, R.drawable.spring_cherry, R.drawable.spring_cherry,
                            R.drawable.spring_cherry, R.drawable.spring_cherry, R.drawable.spring_cherry,
                            R.drawable.spring_cherry, R.drawable.spring_cherry);
                    borderBitmap = borderHelper.createBitmap(0.95, Color.WHITE);
                } else if (position == 6) {
                    borderHelper.setLayoutMode(2);
                    borderHelper.setTileIds(R.drawable.green_grass, R.drawable.green_grass, R.drawable.green_grass,
                            R.drawable.green_grass, R.drawable.green_grass, R.drawable.green_grass,
                            R.drawable.green_grass, R.drawable.green_grass);
                    borderBitmap = borderHelper.createBitmap(0.95, Color.WHITE);
                } else if (position == 7) {
                    borderHelper.setLayoutMode(2);
                    borderHelper.setTileIds(R.drawable.multi_star, R.drawable.multi_star, R.drawable.multi_star,
                            R.drawable.multi_star, R.drawable.multi_star, R.drawable.multi_star,
                            R.drawable.multi_star, R.drawable.multi_star);
                    // Styles 7 to 10 compose over Color.TRANSPARENT, so the activity is switched
                    // to PNG output, which keeps the alpha channel that JPEG would drop.
                    borderBitmap = borderHelper.createBitmap(1.0, Color.TRANSPARENT);
                    editActivity.setCompressFormat(Bitmap.CompressFormat.PNG);
                } else if (position == 8) {
                    borderHelper.setLayoutMode(2);
                    borderHelper.setTileIds(R.drawable.forest_snow, R.drawable.forest_snow, R.drawable.forest_snow,
                            R.drawable.forest_snow, R.drawable.forest_snow, R.drawable.forest_snow,
                            R.drawable.forest_snow, R.drawable.forest_snow);
                    borderBitmap = borderHelper.createBitmap(1.0, Color.TRANSPARENT);
                    editActivity.setCompressFormat(Bitmap.CompressFormat.PNG);
                } else if (position == 9) {
                    borderHelper.setLayoutMode(2);
                    borderHelper.setTileIds(R.drawable.border_pattern, R.drawable.border_pattern, R.drawable.border_pattern,
                            R.drawable.border_pattern, R.drawable.border_pattern, R.drawable.border_pattern,
                            R.drawable.border_pattern, R.drawable.border_pattern);
                    borderBitmap = borderHelper.createBitmap(1.0, Color.TRANSPARENT);
                    editActivity.setCompressFormat(Bitmap.CompressFormat.PNG);
                } else if (position == 10) {
                    borderHelper.setLayoutMode(2);
                    borderHelper.setTileIds(R.drawable.border_pattern2, R.drawable.border_pattern2, R.drawable.border_pattern2,
                            R.drawable.border_pattern2, R.drawable.border_pattern2, R.drawable.border_pattern2,
                            R.drawable.border_pattern2, R.drawable.border_pattern2);
                    borderBitmap = borderHelper.createBitmap(1.0, Color.TRANSPARENT);
                    editActivity.setCompressFormat(Bitmap.CompressFormat.PNG);
                }
                redrawImage();
            }
        });
    }

    public static AddBorderFragment newInstance() {
        return new AddBorderFragment();
    }

    /**
     * Creates the composer the tab listener depends on; a tab picked before this call would find
     * borderHelper still null.
     */
    public void enterBorderMode() {
        // 9 marks the border editing mode
        editActivity.mode = 9;
        borderBitmap = editActivity.getMainBitmap();

        editor.imageViewTouch.setImageBitmap(borderBitmap);
        editor.imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        borderHelper = new BitmapComposer(editActivity, borderBitmap);

        // Pairs with showPrevious in exitBorderMode, so each entry and exit leave the flipper on
        // the child it started from.
        editor.viewFlipper.showNext();
    }

    /**
     * Called after every tab pick: it puts borderBitmap into the view and requests a redraw.
     */
    public final void redrawImage() {
        editor.imageViewTouch.setImageBitmap(borderBitmap);
        editor.imageViewTouch.invalidate();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mainView is set in onCreateView, which the fragment lifecycle runs before this callback,
        // so these lookups have a view to search.
        backToMain = mainView.findViewById(R.id.back_to_main);
        tabLayout = mainView.findViewById(R.id.border_tab);
        fm = editActivity.getSupportFragmentManager();

        // Must come after tabLayout is found, because setupTabListener gives it the tab data and
        // the listener.
        initTabItems();

        backToMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the main bitmap untouched, so the back button discards any preview.
                exitBorderMode();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent the inflater returns the layout root unattached, and the fragment
        // framework adds it to the container itself.
        mainView = inflater.inflate(R.layout.fragment_add_border, null);
        return mainView;
    }

    public void applyBorder() {
        // Commits before exiting because exitBorderMode shows getMainBitmap, so this order makes
        // the view show the bordered image rather than the old one.
        editActivity.changeMainBitmap(borderBitmap, true);
        exitBorderMode();
    }

    public void exitBorderMode() {
        // 0 returns to the main mode
        editActivity.mode = 0;

        // Shows the main screen's album, more and save controls again, resets the back icon and
        // returns the pager to its first page.
        editor.selectFromAlbum.setVisibility(View.VISIBLE);
        editor.moreOption.setVisibility(View.VISIBLE);
        editor.saveBtn.setVisibility(View.VISIBLE);
        editor.backBtn.setImageDrawable(ContextCompat.getDrawable(editActivity, R.drawable.ic_back_white));
        editor.viewPager.setCurrentItem(0);

        editor.imageViewTouch.setVisibility(View.VISIBLE);
        // Drops the preview: the view shows the main bitmap, the applied border if any.
        editor.imageViewTouch.setImageBitmap(editActivity.getMainBitmap());

        editor.viewFlipper.showPrevious();
    }
}
