/*
 * Grid-line tool panel over the editor image. showGridView hides the main image view, gives
 * gridLineView the main bitmap with the stored cell length and line width, and flips the overlay
 * forward. Five tabs then set line color, width, cell length, line style or background opacity,
 * with width and length sharing one seek bar switched by gridMode. loadBitmapAsync exports the
 * drawn result on the activity's executor and posts applyBitmap to the main thread, which commits
 * it as the main bitmap in PNG and calls restoreMainView to undo showGridView's view changes.
 */
package com.elverio.xiaoxi.editimage.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.view.GridLineView;
import com.blankj.utilcode.util.ScreenUtils;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

public class GridLineFragment extends EditBaseFragment {


    /**
     * Starts at 10, which is neither mode; the seek code only tests for 2, so any other value acts
     * as line-width mode.
     */
    private int gridMode = 10; //1: 调整线宽, 2: 调整网格长度
    /**
     * One seek bar serves both width and length; its range, thumb and label are swapped when the
     * width or length tab is picked.
     */
    private IndicatorSeekBar lineWidthBar;
    private View rootView;
    private TabLayout tabLayout;
    private int lineStyleValue = GridLineView.LINE_STYLE_SOLID;
    /**
     * Checked row of the line-style dialog, kept so the dialog reopens on the last choice.
     */
    private int styleIndex = 0;
    /**
     * Last line width, inside the width range 1 to 40; reapplied by showGridView and by the width
     * tab.
     */
    private int gridWidth = 15;
    /**
     * Last cell length, inside the length range 50 to 300; applied to both sides of a cell.
     */
    private int gridLength = 100;
    private int minWidth;
    private int maxWidth;

    /**
     * Written on the executor thread by loadEditBitmap and read on the main thread by applyBitmap
     * after the post.
     */
    private Bitmap bitmap; //当前操作中的图片源

    public GridLineFragment() {
        // Required empty public constructor
    }

    public static GridLineFragment newInstance() {
        GridLineFragment fragment = new GridLineFragment();
        return fragment;
    }

    //加载当前编辑位图
    private void loadEditBitmap() {
        // Runs on the executor; applyBitmap is posted rather than called directly because it
        // changes views.
        bitmap = editor.gridLineView.exportBitmap();
        postApplyBitmap();
    }

    //在编辑页面上应用这个位图
    private void applyBitmap() {
        // The main bitmap is committed first, then gridLineView is pointed at the same bitmap, and
        // only then are the views reset.
        editActivity.changeMainBitmap(bitmap, true);
        editor.gridLineView.setBitmap(bitmap);
        editActivity.setCompressFormat(Bitmap.CompressFormat.PNG);         //更改存储格式为PNG

        restoreMainView();      //恢复初始界面
    }

    private void postApplyBitmap() {
        // A Handler on the main Looper queues applyBitmap to run on the UI thread.
        new Handler(Looper.getMainLooper()).post(this::applyBitmap);
    }

    public void loadBitmapAsync() {
        // The returned Future is dropped, so an exception thrown in loadEditBitmap stays inside it
        // and applyBitmap is never posted.
        editActivity.executor.submit(this::loadEditBitmap);
    }

    //恢复编辑界面
    public void restoreMainView() {
        // Reverses showGridView: mode goes back to 0 and the pager to its first page.
        editActivity.mode = 0;
        editor.viewPager.setCurrentItem(0);

        //编辑界面切换回主视图
        editor.gridLineView.invalidate();
        editor.gridLineView.setVisibility(View.GONE);
        editor.imageViewTouch.setVisibility(View.VISIBLE);
        editor.selectFromAlbum.setVisibility(View.VISIBLE);
        editor.moreOption.setVisibility(View.VISIBLE);
        editor.saveBtn.setVisibility(View.VISIBLE);
        editor.backBtn.setImageDrawable(ContextCompat.getDrawable(editActivity, R.drawable.ic_back_white));
        // Pairs with the showNext in showGridView, stepping the overlay back to the child shown
        // before it.
        editor.viewFlipper.showPrevious();
    }

    private void setTabListener() {
        // Select and reselect run the same branches, so tapping the current tab again reopens its
        // dialog or flips the opacity again; unselect tints the icon back to white.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getIcon() != null) {
                    tab.getIcon().setColorFilter(ContextCompat.getColor(editActivity, R.color.md_green_A700), PorterDuff.Mode.SRC_IN);   //设置图标为绿色
                }
                int index = tab.getPosition();
                // Positions follow the tab order set in initTabs: 0 color, 1 width, 2 length, 3
                // line style, 4 opacity.
                if (index == 0) {
                    openColorPicker();
                } else if (index == 1) {
                    //切换线宽
                    gridMode = 1;
                    // The range is set before the progress so that the restored gridWidth falls
                    // inside it.
                    lineWidthBar.setMin(1);
                    lineWidthBar.setMax(40);
                    lineWidthBar.setThumbDrawable(ContextCompat.getDrawable(editActivity, R.drawable.custom_seekbar_thumb));
                    lineWidthBar.setIndicatorTextFormat("线宽:${PROGRESS}");
                    lineWidthBar.setProgress(gridWidth);
                } else if (index == 2) {
                    //切换网格尺寸
                    gridMode = 2;
                    // Length mode on the same bar: range 50 to 300, with progress restored from
                    // gridLength, which is 100 on first use.
                    lineWidthBar.setMin(50);
                    lineWidthBar.setMax(300);
                    lineWidthBar.setIndicatorTextFormat("长度:${PROGRESS}");
                    lineWidthBar.setThumbDrawable(ContextCompat.getDrawable(editActivity, R.drawable.ic_thumb_green));
                    lineWidthBar.setProgress(gridLength);
                } else if (index == 3) {
                    openLineStyleDialog();
                } else if (index == 4) {
                    // 255 goes to 0, and any other value, including a partial one, goes to 255.
                    if (editor.gridLineView.getBackgroundAlpha() == 255) {
                        editor.gridLineView.setBackgroundAlpha(0);
                    } else {
                        editor.gridLineView.setBackgroundAlpha(255);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getIcon() != null) {
                    tab.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getIcon() != null) {
                    tab.getIcon().setColorFilter(ContextCompat.getColor(editActivity, R.color.md_green_A700), PorterDuff.Mode.SRC_IN);   //设置图标为绿色
                }
                int index = tab.getPosition();
                if (index == 0) {
                    openColorPicker();
                } else if (index == 1) {
                    //切换线宽
                    gridMode = 1;
                    lineWidthBar.setMin(1);
                    lineWidthBar.setMax(40);
                    lineWidthBar.setThumbDrawable(ContextCompat.getDrawable(editActivity, R.drawable.custom_seekbar_thumb));
                    lineWidthBar.setIndicatorTextFormat("线宽:${PROGRESS}");
                    lineWidthBar.setProgress(gridWidth);
                } else if (index == 2) {
                    //切换网格尺寸
                    gridMode = 2;
                    lineWidthBar.setMin(50);
                    lineWidthBar.setMax(300);
                    lineWidthBar.setIndicatorTextFormat("长度:${PROGRESS}");
                    lineWidthBar.setThumbDrawable(ContextCompat.getDrawable(editActivity, R.drawable.ic_thumb_green));
                    lineWidthBar.setProgress(gridLength);
                } else if (index == 3) {
                    openLineStyleDialog();
                } else if (index == 4) {
                    if (editor.gridLineView.getBackgroundAlpha() == 255) {
                        editor.gridLineView.setBackgroundAlpha(0);
                    } else {
                        editor.gridLineView.setBackgroundAlpha(255);
                    }
                }
            }
        });
    }

    /**
     * Width follows the thumb while dragging; length changes only when the finger lifts.
     */
    private class GridSeekListener implements OnSeekChangeListener {

        @Override
        public void onSeeking(SeekParams seekParams) {
            // Any mode other than 2 counts as width, including the starting value 10.
            if (gridMode != 2) {
                editor.gridLineView.setGridWidth(seekParams.progress);
                gridWidth = seekParams.progress;
            }
        }

        @Override
        public void onStartTrackingTouch(IndicatorSeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            editActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // For example, dragging to 180 in length mode changes nothing until release;
                    // then cells become 180 by 180 and gridLength becomes 180.
                    if (gridMode == 2) {
                        editor.gridLineView.setGridLength(seekBar.getProgress(), seekBar.getProgress());
                        gridLength = seekBar.getProgress();
                    }
                }
            });
        }
    }

    private void initTabs() {
        // The order in which tabs are added here sets the positions the listener branches on.
        tabLayout = rootView.findViewById(R.id.grid_line_tab);
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_sticker_color));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_stroke_width));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_zoom_white));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_line_style));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_alpha_white));
        // Attached after the tabs, so TabLayout's automatic selection of the first tab does not
        // open the color picker during setup.
        setTabListener();

        lineWidthBar = rootView.findViewById(R.id.line_width);
        // gridMode is 10 on first creation, so the bar starts in the width range 1 to 40; only
        // when gridMode is already 2 does it start at 50 to 300.
        if (gridMode == 2) {
            minWidth = 50;
            maxWidth = 300;
        } else {
            minWidth = 1;
            maxWidth = 40;
        }
        lineWidthBar.setMin(minWidth);
        lineWidthBar.setMax(maxWidth);
        lineWidthBar.setOnSeekChangeListener(new GridSeekListener());
    }

    private void openColorPicker() {
        // Only the confirm button changes the grid color; the color-changed listener is empty, so
        // moving the wheel does not preview anything on the grid.
        Dialog colorPickerDialog = ColorPickerDialogBuilder
                .with(editActivity)
                .setTitle(getString(R.string.select_tint))
                .showColorPreview(true)
                .showColorEdit(true)
                .showAlphaSlider(true)
                .setColorEditTextColor(getResources().getColor(R.color.navigation_title, null))
                .setPickerCount(5)
                .initialColors(new int[]{Color.GREEN, Color.RED, Color.BLUE, Color.YELLOW, Color.BLACK})   //预设颜色，供选择
                .initialColor(Color.parseColor("#33C710"))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorChangedListener(new OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int selectedColor) {}
                })
                .setPositiveButton(getString(R.string.confirm), new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        editor.gridLineView.setGridColor(selectedColor);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build();
        colorPickerDialog.show();
        colorPickerDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(editActivity, R.drawable.pick_color_bg));
        WindowManager.LayoutParams layoutParams = colorPickerDialog.getWindow().getAttributes();
        // 90 percent of screen width, capped at 900 px: a 1080 px screen gives 972, so 900 is
        // used, while a 720 px screen gives 648.
        int newWidth = (int)(ScreenUtils.getScreenWidth()*0.9);
        if (newWidth > 900) {
            layoutParams.width = 900;
        } else {
            layoutParams.width = (int)(ScreenUtils.getScreenWidth()*0.9);
        }
        colorPickerDialog.getWindow().setAttributes(layoutParams);
    }

    private void openLineStyleDialog() {
        String[] items = new String[]{"实线", "虚线I", "虚线II"};
        Dialog lineStyleDialog = new AlertDialog.Builder(editActivity)
                .setSingleChoiceItems(items, styleIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                          // Saved before applying, so the next open checks this row; 0 is solid, 1
                          // is dash, and any other row is the dotted path style.
                          styleIndex = which;
                          if (which == 0) {
                              editor.gridLineView.setLineStyle(GridLineView.LINE_STYLE_SOLID);
                          } else if (which == 1) {
                              lineStyleValue = GridLineView.LINE_STYLE_SOLID;
                              editor.gridLineView.setLineStyle(GridLineView.LINE_STYLE_DASH);
                          } else {
                              editor.gridLineView.setLineStyle(GridLineView.LINE_STYLE_PATH_DOT);
                          }
                        dialog.dismiss();
                    }
                })
                .create();
        lineStyleDialog.show();
        lineStyleDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(editActivity, R.drawable.pick_color_bg));
        WindowManager.LayoutParams layoutParams = lineStyleDialog.getWindow().getAttributes();
        // 80 percent of screen width, capped at 900 px: 1080 gives 864, which is kept, and 1440
        // gives 1152, which is capped.
        int newWidth = (int)(ScreenUtils.getScreenWidth()*0.8);
        if (newWidth > 900) {
            layoutParams.width = 900;
        } else {
            layoutParams.width = (int)(ScreenUtils.getScreenWidth()*0.8);
        }
        lineStyleDialog.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_grid, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTabs();
    }

    public void showGridView() {
        //编辑界面切换到网格线视图
        editActivity.mode = 16;
        editor.imageViewTouch.setImageBitmap(editActivity.getMainBitmap());
        editor.imageViewTouch.setVisibility(View.GONE);
        editor.gridLineView.setVisibility(View.VISIBLE);
        editor.gridLineView.setBitmap(editActivity.getMainBitmap()); //网格线绘制层获取到当前位图
        // The length goes to both sides of a cell and then the width is set, so the last session's
        // values come back.
        editor.gridLineView.setGridLength(gridLength, gridLength);
        editor.gridLineView.setGridWidth(gridWidth);

        //切换overlay视图
        editor.viewFlipper.showNext();
    }
}
