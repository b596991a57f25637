/*
 * Runs the mosaic tool. enterMosaicMode hands the main bitmap and a default mosaic texture to
 * drawMosaicView. The tab strip then picks the eraser or the texture the brush paints with, and a
 * popup seek bar sets the brush width. applyMosaic reads the painted result on the activity's
 * executor and posts back to the main looper, where the result replaces the main bitmap and
 * exitMosaicMode restores the editor views. sourceBitmap is shared by these steps: it holds the
 * image being edited while the tool is open, and the painted result after applyMosaic.
 */
package com.elverio.xiaoxi.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.dialog.FoxPopupWindow;
import com.elverio.xiaoxi.editimage.utils.MosaicUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.tabs.TabLayout;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import androidx.core.content.ContextCompat;

import razerdp.basepopup.BasePopupWindow;

public class MosaicFragment extends EditBaseFragment implements View.OnClickListener{
    public FoxPopupWindow popupWindow;
    public View rootView;
    public IndicatorSeekBar mosaicSeekBar;
    /**
     * Set by enterMosaicMode to the main bitmap and used by tabs 1 and 2 to build their textures.
     * fetchMosaicBitmap overwrites it with the painted result.
     */
    public Bitmap sourceBitmap = null;
    /**
     * brushSize is the width last chosen in the popup. bitmapWidth and bitmapHeight are the image
     * size recorded by enterMosaicMode, and they size textures loaded through Glide.
     */
    public int brushSize = 5, bitmapWidth, bitmapHeight;

    public View backButton;
    public ImageView mosaicSizeButton;
    public TabLayout mosaicTabLayout;

    public static MosaicFragment newInstance() {
        MosaicFragment fragment = new MosaicFragment();
        return fragment;
    }

    public void applyMosaic() {
        // The dialog stays up until applyFetchedMosaic dismisses it on the main thread, whether or
        // not a bitmap came back.
        editActivity.loadingDialog.show();
        editActivity.executor.submit(
                this::fetchMosaicBitmap
        );
    }

    private void fetchMosaicBitmap() {
        // This runs on the executor thread, so it only reads the painted bitmap. Every view change
        // is left to the main-thread step that postApplyMosaic schedules.
        sourceBitmap = editor.drawMosaicView.getMosaicBitmap();
        postApplyMosaic();
    }

    public void exitMosaicMode() {
        editActivity.mode = 0;
        editor.viewPager.setCurrentItem(0);
        editor.drawMosaicView.setVisibility(View.GONE);
        editor.imageViewTouch.setVisibility(View.VISIBLE);
        editor.stickerView.setVisibility(View.VISIBLE);
        editor.textStickerView.setVisibility(View.VISIBLE);
        // The paint view is the brush overlay, hidden outside its tool; shown here it would cover
        // the image and take its touches.
        editor.customPaintView.setVisibility(View.GONE);
        editor.backBtn.setImageDrawable(ContextCompat.getDrawable(editActivity, R.drawable.ic_back_white));
        editor.viewFlipper.showPrevious();
    }

    private void applyFetchedMosaic() {
        editActivity.loadingDialog.dismiss();
        // With no bitmap, the dialog closes but mosaic mode stays open and the main bitmap is
        // unchanged.
        if (sourceBitmap == null) {
            return;
        }
        editActivity.changeMainBitmap(sourceBitmap, true);
        editor.drawMosaicView.setMosaicResource(sourceBitmap);
        exitMosaicMode();
    }

    public void enterMosaicMode() {
        // Mode 10 stays set until exitMosaicMode puts it back to 0.
        editActivity.mode = 10;
        editor.imageViewTouch.setImageBitmap(editActivity.getMainBitmap());
        editor.drawMosaicView.setVisibility(View.VISIBLE);
        sourceBitmap = editActivity.getMainBitmap();
        editor.drawMosaicView.setMosaicBackgroundResource(sourceBitmap);
        // The width and height recorded here size every texture loadMosaicResource loads later.
        bitmapWidth = sourceBitmap.getWidth();
        bitmapHeight = sourceBitmap.getHeight();
        // The basic pixelated mosaic is the starting texture, the same one tab 1 builds, and the
        // brush starts at width 10 rather than brushSize.
        Bitmap mosaic = MosaicUtil.makeMosaic(sourceBitmap);
        editor.drawMosaicView.setMosaicResource(mosaic);
        editor.drawMosaicView.setMosaicBrushWidth(10);
        editor.viewFlipper.showNext();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        backButton = rootView.findViewById(R.id.back_to_main);
        mosaicSizeButton = rootView.findViewById(R.id.mosaic_size);
        mosaicTabLayout = rootView.findViewById(R.id.mosaic_tab);

        // The eraser tab is added first at position 0, so icon i belongs to tab i + 1, giving
        // positions 0 to 11. The position switch in setupTabs relies on this order; for example,
        // ground_glass_mosaic is tab 2, which builds the frosted-glass texture.
        int[] mosaicIcons = new int[]{
                R.drawable.basic_mosaic,
                R.drawable.ground_glass_mosaic,
                R.drawable.ancient_paper_mosaic,
                R.drawable.cotton_mosaic,
                R.drawable.blue_brick_mosaic,
                R.drawable.mosaic_material_icon05,
                R.drawable.mosaic_material_icon01,
                R.drawable.mosaic_material_icon02,
                R.drawable.mosaic_material_icon03,
                R.drawable.mosaic_material_icon04,
                R.drawable.mosaic_material_icon06
        };

        mosaicTabLayout.addTab(mosaicTabLayout.newTab().setIcon(R.drawable.eraser));
        for (int icon : mosaicIcons) {
            mosaicTabLayout.addTab(mosaicTabLayout.newTab().setIcon(icon));
        }

        backButton.setOnClickListener(this);
        mosaicSizeButton.setOnClickListener(this);
        // setupTabs creates the popup, so it exists before any click can reach onClick.
        setupTabs();
    }

    @Override
    public void onClick(View view) {
        // One popup, made in setupTabs, so a second tap finds it showing and closes it.
        if (popupWindow == null) {
            popupWindow = new FoxPopupWindow(getContext());
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            if (view == mosaicSizeButton) {
                popupWindow.setBackgroundColor(0);
                popupWindow.showPopupWindow(mosaicSizeButton);
            }
        }

        // After the show/dismiss toggle above, a tap on the size button also runs
        // showBrushSizePopup, which sets up the seek bar inside the popup.
        if (view == backButton) {
            exitMosaicMode();
        } else if (view == mosaicSizeButton) {
            showBrushSizePopup();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mosaic, null);
        return rootView;
    }

    public final void showBrushSizePopup() {
        // The seek bar lives in the popup's layout, so it is looked up through popupWindow, which
        // must already exist.
        mosaicSeekBar = popupWindow.findViewById(R.id.mosaic_seekBar);
        popupWindow.setPopupGravity(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, 49);
        popupWindow.setBlurBackgroundEnable(false);
        popupWindow.setBackgroundColor(0);
        popupWindow.setOffsetY(-20);

        mosaicSeekBar.setMin(5f);
        mosaicSeekBar.setMax(25f);
        // Maps the stored width back to a bar position, undoing the +5 applied in onSeeking. Width
        // 15 puts the bar at 10, while a width of 5 or less is shown as is.
        if (brushSize > 5) {
            mosaicSeekBar.setProgress(brushSize - 5);
        } else {
            mosaicSeekBar.setProgress(brushSize);
        }
        mosaicSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
            }

            @Override
            public void onSeeking(SeekParams seekParams) {
                // The bar position is echoed back and then turned into a width. Position 10 gives
                // brushSize 15, and a position of 30 or more wraps brushSize to 5.
                brushSize = seekParams.progress;
                mosaicSeekBar.setProgress(brushSize);
                // 超过最大尺寸设限,循环地自增
                if (brushSize >= 30) {
                    brushSize = 5;

                } else {
                    brushSize += 5;
                }
                editor.drawMosaicView.setMosaicBrushWidth(brushSize);
            }
        });
    }

    public final void postApplyMosaic() {
        // applyFetchedMosaic touches views, so it is posted to the main looper instead of running
        // on the executor thread.
        new Handler(Looper.getMainLooper()).post(this::applyFetchedMosaic);
    }

    public final void setupTabs() {
        popupWindow = new FoxPopupWindow(getContext());

        // In onTabUnselected the tab look returns to normal; selecting (or reselecting) a tab
        // enlarges it or swaps in the selected eraser icon, then applies that position's effect.
        mosaicTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting and reselecting share one path, so tapping the current tab again
                // reapplies its effect.
                onTabReselected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    tab.setIcon(R.drawable.eraser);
                } else {
                    tab.view.setScaleX(1.0f);
                    tab.view.setScaleY(1.0f);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int position = tab.getPosition();

                if (position == 0) {
                    tab.setIcon(R.drawable.eraser_selected);
                } else {
                    tab.view.setScaleX(1.2f);
                    tab.view.setScaleY(1.2f);
                }

                // Apply corresponding mosaic effect
                if (position == 0) {
                    editor.drawMosaicView.setMosaicType(MosaicUtil.MosaicType.ERASER);
                } else if (position == 1) {
                    Bitmap mosaic = MosaicUtil.makeMosaic(sourceBitmap);
                    editor.drawMosaicView.setMosaicResource(mosaic);
                } else if (position == 2) {
                    Bitmap mosaic = MosaicUtil.makeFrostedGlass(sourceBitmap);
                    editor.drawMosaicView.setMosaicResource(mosaic);
                } else if (position == 3) {
                    loadMosaicResource(R.drawable.paper_mosaic);
                } else if (position == 4) {
                    loadMosaicResource(R.drawable.wheat_cotton);
                } else if (position == 5) {
                    loadMosaicResource(R.drawable.blue_brick);
                } else if (position == 6) {
                    loadMosaicResource(R.drawable.mosaic_material05);
                } else if (position == 7) {
                    loadMosaicResource(R.drawable.mosaic_material01);
                } else if (position == 8) {
                    loadMosaicResource(R.drawable.mosaic_material02);
                } else if (position == 9) {
                    loadMosaicResource(R.drawable.mosaic_material03);
                } else if (position == 10) {
                    loadMosaicResource(R.drawable.mosaic_material04);
                } else if (position == 11) {
                    loadMosaicResource(R.drawable.mosaic_material06);
                }
            }
        });
    }

    /**
     * 加载素材
     * @param resourceId 素材资源Id
     */
    public final void loadMosaicResource(int resourceId) {
        // The drawable is scaled and center-cropped to the bitmapWidth by bitmapHeight recorded in
        // enterMosaicMode. A failed or cleared load does nothing, so the current texture stays in
        // place.
        Glide.with(this)
                .asBitmap()
                .override(bitmapWidth, bitmapHeight)
                .load(resourceId).centerCrop()
                .into(new CustomTarget() {
                    // The request was built with asBitmap, which is why the untyped resource can
                    // be cast to Bitmap below.
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        // Bitmap from resource loaded successfully
                        applyBitmap((Bitmap) resource, transition);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                    }

                    public void applyBitmap(Bitmap bitmap, Transition transition) {
                        editor.drawMosaicView.setMosaicResource(bitmap);
                    }
                });
    }
}
