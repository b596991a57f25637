/*
 * Runs the sketch panel of the image editor. It builds tabs for preset and custom stroke colors
 * and for brush and stamp shapes, a popup seek bar for stroke width, and an eraser toggle, and
 * sends each choice to a ScrawlController that draws over a scaled copy of the main bitmap. Shared
 * fields decide what setPaintColor, the seek bar and the shape tabs send to that controller:
 * drawStatus, brushResId, marlinResId, isPenErase, and decode options whose inSampleSize follows
 * the width. onCreateView must run before onActivityCreated, which must run before any click or
 * tab callback. loadInBackground reads the drawing on the activity's executor and posts back to
 * the main looper to replace the main bitmap.
 */
package com.elverio.xiaoxi.editimage.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.scrawl.DrawAttribute;
import com.blankj.utilcode.util.ScreenUtils;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import app.binding.SketchBinding;

import drawing.ScrawlController;

import app.imageedit.BitmapScaler;


/**
 * 画笔列表
 */
public class EditStrokeFragment extends EditBaseFragment implements View.OnClickListener {


    /**
     * Ten preset colors, indexed by color tab position 0 to 9 as initPenColors adds them; the
     * custom-color tab comes after them at position 10, and the tab listener tests against the
     * literal 10.
     */
    private int paintColors[] = new int[]{Color.BLACK, Color.GRAY, Color.WHITE, Color.RED, Color.GREEN, Color.parseColor("#1C86EE"),
            Color.YELLOW, Color.MAGENTA, Color.DKGRAY, Color.LTGRAY};

    /**
     * Chooses the controller call: PEN_STAMP sends marlinResId through setStampResource, and every
     * other status sends the decoded brushResId bitmap through setBrushBitmap.
     */
    private DrawAttribute.DrawStatus drawStatus = DrawAttribute.DrawStatus.PEN_WATER;

    /**
     * Brush bitmap for non-stamp modes; onShapeSelected switches it between marker and crayon.
     */
    private int brushResId = R.drawable.marker;
    /**
     * Stamp resource used whenever drawStatus is PEN_STAMP; shape tabs 2 to 8 overwrite it.
     */
    private int marlinResId = R.drawable.ic_pentagram;
    /**
     * Icons for the nine shape tabs, whose positions 0 to 8 onShapeSelected maps to modes.
     */
    private int[] marlinIcons;

    private boolean isPenErase;
    private PopupWindow popupWindow;
    private View contentView;
    /**
     * Always the seek level times 8, so the default 32 matches level 4 in currentPosition.
     */
    private int strokeWidth = 32; //宽度*8
    /**
     * Seek level restored each time showStrokePopup opens, so the popup reopens at the last chosen
     * width.
     */
    private int currentPosition = 4; // 宽度等级
    private IndicatorSeekBar indicatorSeekBar;
    SketchBinding binding;
    /**
     * Decode options for the brush bitmap. inSampleSize is 2 to the power of (5 - width / 8):
     * width 8 gives 16, and width 40 gives 1. BitmapFactory treats values below 1 as 1.
     */
    private BitmapFactory.Options options;


    public static EditStrokeFragment newInstance() {

        return new EditStrokeFragment();
    }

    public EditStrokeFragment() {
        // Required empty public constructor
    }


    /*************************
     * choose stroke color logic
     **********************/

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Positions 0 to 9 apply a preset and re-tint the tab's droplet; position 10, the
            // custom tab, opens the color picker instead.
            if (tab.getPosition() < 10) {

                setPaintColor(paintColors[tab.getPosition()]);
                Drawable insertIcon = ContextCompat.getDrawable(editActivity, R.drawable.ic_recommend_color);
                insertIcon.setColorFilter(paintColors[tab.getPosition()], PorterDuff.Mode.SRC_IN);
                tab.setIcon(insertIcon);
            } else {
                double scale = 0.9;


                // Only the confirm button changes the paint, through onColorConfirmed; the change
                // listener is empty, so dragging across the wheel does not alter the stroke.
                final AlertDialog colorDialog = ColorPickerDialogBuilder.with(editActivity)
                        .setTitle(getString(R.string.select_tint)).showAlphaSlider(true).showLightnessSlider(true).showColorEdit(true).setColorEditTextColor(
                                getResources().getColor(R.color.navigation_title, null))
                        .setPickerCount(5).initialColors(new int[]{Color.GREEN, Color.RED, Color.BLUE, Color.YELLOW, Color.BLACK}).initialColor(0xFF33C710)
                        .wheelType( ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorChangedListener(new OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int selectedColor) {



                            }
                        })
                        .setPositiveButton(getString(R.string.confirm), (dialogInterface, selectedColor, allColors) -> onColorConfirmed(dialogInterface,  selectedColor,  allColors))
                        .setNegativeButton(getString(R.string.cancel), ((dialogInterface, which) -> onColorCancelled(dialogInterface,  which)))
                        .build();

                // show() comes before the button and window tweaks because an AlertDialog creates
                // its buttons only once it is shown.
                colorDialog.show();
                colorDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(editActivity, R.drawable.pick_color_bg));
                WindowManager.LayoutParams attributes = colorDialog.getWindow().getAttributes();
                // Width is 90% of the screen width, capped at 900: 1080 gives 972, capped to 900; 720
                // gives 648, used as is.
                int maxWidth = 900;
                int width = (int) (ScreenUtils.getScreenWidth() * scale);
                if (width > maxWidth) {
                    attributes.width = maxWidth;
                } else {
                    attributes.width = width;
                }

                colorDialog.getWindow().setAttributes(attributes);
                colorDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(17);
                colorDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(17);

            }

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        // This repeats the body of onTabSelected(), so this callback reapplies a preset or reopens
        // the picker just as onTabSelected() does.
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            if (tab.getPosition() < 10) {

                setPaintColor(paintColors[tab.getPosition()]);
                Drawable insertIcon = ContextCompat.getDrawable(editActivity, R.drawable.ic_recommend_color);
                insertIcon.setColorFilter(paintColors[tab.getPosition()], PorterDuff.Mode.SRC_IN);
                tab.setIcon(insertIcon);
            } else {
                double scale = 0.9;


                final AlertDialog colorDialog = ColorPickerDialogBuilder.with(editActivity)
                        .setTitle(getString(R.string.select_tint)).showAlphaSlider(true).showLightnessSlider(true).showColorEdit(true).setColorEditTextColor(
                                getResources().getColor(R.color.navigation_title, null))
                        .setPickerCount(5).initialColors(new int[]{Color.GREEN, Color.RED, Color.BLUE, Color.YELLOW, Color.BLACK}).initialColor(0xFF33C710)
                        .wheelType( ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorChangedListener(new OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int selectedColor) {



                            }
                        })
                        .setPositiveButton(getString(R.string.confirm), (dialogInterface, selectedColor, allColors) -> onColorConfirmed(dialogInterface,  selectedColor,  allColors))
                        .setNegativeButton(getString(R.string.cancel), ((dialogInterface, which) -> onColorCancelled(dialogInterface,  which)))
                        .build();

                colorDialog.show();
                colorDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(editActivity, R.drawable.pick_color_bg));
                WindowManager.LayoutParams attributes = colorDialog.getWindow().getAttributes();
                int maxWidth = 900;
                int width = (int) (ScreenUtils.getScreenWidth() * scale);
                if (width > maxWidth) {
                    attributes.width = maxWidth;
                } else {
                    attributes.width = width;
                }

                colorDialog.getWindow().setAttributes(attributes);
                colorDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(17);
                colorDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(17);

            }

        }
    };

    /**
     * Applies the confirmed color through setPaintColor; the other picker colors in allColors are
     * ignored.
     */
    private void onColorConfirmed(DialogInterface dialog, int selectedColor, Integer[] allColors) {

        setPaintColor(selectedColor) ;


    }

    private static void onColorCancelled(DialogInterface dialog, int which) {
    }

    /**
     * Runs on the main thread after postBitmapUpdate. The loading dialog is dismissed even when no
     * bitmap was produced, but the main bitmap is replaced and the main panel shown only for a
     * non-null result.
     */
    private void applyLoadedBitmap() {
        editActivity.loadingDialog.dismiss();
        Bitmap newBitmap = editActivity.editedBitmap;
        if (newBitmap == null) {
            return;
        }
        editActivity.changeMainBitmap(newBitmap, true);
        showMainPanel();
    }

    /**
     * Runs on the executor thread; the result is handed over through editActivity.editedBitmap,
     * and postBitmapUpdate then moves the rest onto the main thread.
     */
    private void loadEditedBitmap() {
        editActivity.editedBitmap = drawView.getResultBitmap();
        postBitmapUpdate();
    }



    /**
     * Stays null until onActivityCreated, so every brush, stamp or eraser update must come after
     * that call.
     */
    private ScrawlController drawView = null;

    /**
     * init paint options
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initMarlinView();
        binding.backToMain.setOnClickListener(this);
        initPenColors();
        binding.paintThumb.setOnClickListener(this);
        binding.paintEraser.setOnClickListener(this);
        initPopupWindow();
        setEraserImage();

        // The drawing board is sized to exactly the scaled bitmap and centred, so the controller's
        // view and its bitmap have the same dimensions.
        Bitmap scaledBitmap = new BitmapScaler(editActivity).scaleBitmapToFit(editActivity.getMainBitmap(), editor.workArea);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(scaledBitmap.getWidth(), scaledBitmap.getHeight());
        layoutParams.gravity = Gravity.CENTER;
        editor.drawingBoardView.setLayoutParams(layoutParams);
        drawView = new ScrawlController(editActivity, editor.drawingBoardView, scaledBitmap);

        options = new BitmapFactory.Options();
        // Uses the same width formula as resetPaint. A width of 32, as initPopupWindow sets, gives
        // 2^(5 - 4) = 2, which decodes the brush at half size.
        options.inSampleSize = (int)Math.pow(2, 5.0F - binding.paintThumb.getStokenWidth()  / 8.0F  );
        // The default mode, PEN_WATER, is the marker tab's brush.
        brushResId = R.drawable.marker;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), brushResId , options) ;

        // Applies the starting mode to the controller so the first stroke already uses the thumb's
        // color.
        if ( drawStatus == DrawAttribute.DrawStatus.PEN_STAMP) {
            drawView.setStampResource(drawStatus, marlinResId, binding.paintThumb.getStokenColor());
        } else {
            drawView.setBrushBitmap(drawStatus, bitmap, binding.paintThumb.getStokenColor());
        }

    }

    /**
     * Builds the width popup. Being focusable and outside-touchable with a background drawable
     * lets a tap outside close it. The thumb starts white at width 32, with the seek bar at level
     * 4. resetPaint runs here before drawView exists; that is allowed because isPenErase is false,
     * so setEraserImage does not touch the controller.
     */
    private void initPopupWindow() {

        contentView = LayoutInflater.from(editActivity).inflate(
                R.layout.view_set_stoke_width, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        indicatorSeekBar = contentView.findViewById(R.id.stoke_width_seekbar);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);

        binding.paintThumb.setPaintStrokeColor(Color.WHITE);
        binding.paintThumb.setPaintStrokeWidth(strokeWidth);
        indicatorSeekBar.setProgress(currentPosition);

        resetPaint();

    }


    /**
     * Adds one tinted droplet tab per preset color, then the custom tab last at index 10. The
     * listener is attached only after all tabs exist, so TabLayout's automatic selection of the
     * first added tab does not reach setPaintColor.
     */
    private void initPenColors() {

        for (int color : paintColors) {
            Drawable droplet = ContextCompat.getDrawable(editActivity, R.drawable.ic_recommend_color);
            droplet.setColorFilter(color, PorterDuff.Mode.SRC_IN);


            TabLayout.Tab colorTab = binding.recommendedColors.newTab().setIcon(droplet);
            binding.recommendedColors.addTab(colorTab);

        }


        TabLayout.Tab customColorTab = binding.recommendedColors.newTab().setIcon(R.drawable.ic_more_white);
        binding.recommendedColors.addTab(customColorTab);

        setupTabListener();
    }

    /**
     * Adds the nine shape tabs in marlinIcons order, then attaches the shape listener so tab
     * positions line up with the cases in onShapeSelected.
     */
    private void initMarlinView() {

        binding.strokeTab.selectTab(null);

        this.marlinIcons = new int[]{
                R.drawable.normal_stroke,
                R.drawable.watercolor,
                R.drawable.ic_star_white,
                R.drawable.little_flower,
                R.drawable.nature_heart,
                R.drawable.natural_snow,
                R.drawable.four_leaf_clover,
                R.drawable.spring_grass,
                R.drawable.sketch_pattern};


        for (int i = 0; i < marlinIcons.length; i++) {

            Drawable icon = ContextCompat.getDrawable(editActivity, marlinIcons[i]);
            TabLayout.Tab marlinTab = binding.strokeTab.newTab().setIcon(icon);
            binding.strokeTab.addTab(marlinTab);
        }

        binding.backToMain.setOnClickListener(this);


        setupShapeTabListener();
    }

    /**
     * Flips eraser mode. Turning it on sends the eraser bitmap through setEraserImage.
     */
    private void toggleEraser() {
        isPenErase = !isPenErase;

        setEraserImage();
        // Turning the eraser off gives the view its brush or stamp back.
        if (!isPenErase) {
            setPaintColor(binding.paintThumb.getStokenColor());
        }
    }

    /**
     * The button icon always mirrors isPenErase, but the controller receives the eraser brush only
     * when erasing is on. Switching back to a brush is left to the caller, as toggleEraser does
     * with setPaintColor.
     */
    private void setEraserImage() {

        if (isPenErase) {
            binding.paintEraser.setImageResource(R.drawable.eraser_selected);

        } else {
            binding.paintEraser.setImageResource(R.drawable.eraser);

        }

        Bitmap eraser = BitmapFactory.decodeResource(getResources(), R.drawable.eraser);
        if (isPenErase) {
            drawView.setBrushBitmap(DrawAttribute.DrawStatus.PEN_ERASER, eraser, binding.paintThumb.getStokenColor());
        }
    }






    /**
     * Switches to stamp mode with the current marlinResId, then resetPaint drops eraser mode and
     * recomputes the decode options.
     */
    private void applyStampMode() {
        drawStatus = DrawAttribute.DrawStatus.PEN_STAMP;
        drawView.setStampResource(drawStatus, marlinResId, binding.paintThumb.getStokenColor());
        resetPaint();


    }


    /**
     * Selecting or reselecting a shape tab applies it; unselecting paints its icon white again,
     * undoing the theme tint set by onShapeSelected.
     */
    void setupShapeTabListener() {
        binding.strokeTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onShapeSelected(tab);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int color = Color.WHITE;

                if (tab.getIcon() != null) {
                    tab.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onShapeSelected(tab);

            }
        });
    }

    /**
     * Leaves eraser mode, syncs the board's paint color with the thumb, and recomputes
     * inSampleSize from the thumb width. It sends no brush to the controller itself, so callers
     * decode and send one afterwards.
     */
    private void resetPaint() {
        isPenErase = false;
        setEraserImage();
        editor.drawingBoardView.setPaintColor(binding.paintThumb.getStokenColor());
        options = new BitmapFactory.Options();
        options.inSampleSize = (int)Math.pow(2, 5.0F - binding.paintThumb.getStokenWidth()  / 8.0F  );
    }



    /**
     * Mode 0 with viewFlipper.showPrevious() undoes showEditPanel's mode 6 and showNext(); the
     * main controls return and the drawing board is hidden.
     */
    public void showMainPanel() {
        editActivity.mode = 0; // main mode
        editor.viewPager.setCurrentItem(0);
        editor.imageViewTouch.setVisibility(View.VISIBLE);

        editor.selectFromAlbum.setVisibility(View.VISIBLE);
        editor.moreOption.setVisibility(View.VISIBLE);
        editor.saveBtn.setVisibility(View.VISIBLE);

        editor.backBtn.setImageDrawable(ContextCompat.getDrawable(editActivity, R.drawable.ic_back_white));
        editor.viewFlipper.showPrevious();

        editor.drawingBoardView.setVisibility(View.GONE);
    }


    /**
     * Shows the current main bitmap under the drawing board and flips forward to the sketch
     * controls.
     */
    public void showEditPanel() {

        editActivity.mode = 6; // draw mode
        editor.imageViewTouch.setImageBitmap(editActivity.getMainBitmap());
        editor.viewFlipper.showNext();
        editor.drawingBoardView.setVisibility(View.VISIBLE);
    }



    /**
     * Back returns to the main panel, the thumb opens the width popup, and the eraser button
     * toggles erasing.
     */
    @Override
    public void onClick(View v) {
        if (v == binding.backToMain) {
            showMainPanel();

        } else if (v == binding.paintThumb) {
            showStrokePopup();
        } else if (v == binding.paintEraser) {
            toggleEraser();
        }

    }




    /**
     * The thumb gets the color first, because resetPaint and the stamp branch read it back from
     * the thumb. resetPaint also refreshes the options before the brush is decoded and sent.
     */
    public void setPaintColor(int selectedColor) {
        binding.paintThumb.setPaintStrokeColor(selectedColor);
        resetPaint();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), brushResId , options) ;
        if ( drawStatus == DrawAttribute.DrawStatus.PEN_STAMP) {
            drawView.setStampResource(drawStatus, marlinResId, binding.paintThumb.getStokenColor());
        } else {
            drawView.setBrushBitmap(drawStatus, bitmap, selectedColor);
        }



    }


    private void setupTabListener() {

            binding.recommendedColors.addOnTabSelectedListener(onTabSelectedListener);

    }







    /**
     * Places the popup directly above the view pager: with the pager's top at y 1600 and a popup
     * 300 high, it opens at y 1300. The seek listener is replaced on every opening.
     */
    public void showStrokePopup() {

        // The content is measured only once, with unspecified specs, to learn its natural height
        // before it is first shown.
        if (contentView.getMeasuredHeight() == 0) {
            contentView.measure(0, 0);

        }

        indicatorSeekBar.setProgress(currentPosition);
        // A seek level p gives width 8p and inSampleSize 2^(5 - p): level 1 gives width 8 and a
        // 16× reduced brush; level 5 gives width 40 at full size. The current mode then receives
        // the new brush or stamp.
        indicatorSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                options = new BitmapFactory.Options();
                options.inSampleSize = (int)Math.pow(2, 5 - seekParams.progress    );
                strokeWidth = seekParams.progress * 8;
                currentPosition = seekParams.progress;
                binding.paintThumb.setPaintStrokeWidth(strokeWidth);
                Bitmap bitmap = BitmapFactory.decodeResource(editActivity.getResources(), brushResId , options) ;


                if ( drawStatus == DrawAttribute.DrawStatus.PEN_STAMP) {
                    drawView.setStampResource(drawStatus, marlinResId, binding.paintThumb.getStokenColor());
                } else {
                    drawView.setBrushBitmap(drawStatus, bitmap, binding.paintThumb.getStokenColor());
                }


            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });


        int[] location = new int[2];
        editor.viewPager.getLocationOnScreen(location);

        popupWindow.showAtLocation(editor.viewPager, Gravity.NO_GRAVITY, 0,
                (location[1] - contentView.getMeasuredHeight()));


    }

    /**
     * Positions 0 and 1 select the marker and crayon brushes, decoded with the options as they
     * stand before resetPaint refreshes them. Positions 2 to 8 select stamps; any other position
     * only tints the icon.
     */
    private void onShapeSelected(TabLayout.Tab tab) {

        // Choosing a shape always leaves eraser mode; the icon is tinted with the theme color, and
        // onTabUnselected() resets it to white when deselected.
        isPenErase = false;
        int color = ContextCompat.getColor(editActivity, R.color.preference_theme_color);
        if (tab.getIcon() != null) {
            tab.getIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        int position = tab.getPosition();


        if (position == 0) {


            drawStatus = DrawAttribute.DrawStatus.PEN_WATER;
            brushResId = R.drawable.marker;
            drawView.setBrushBitmap(drawStatus, BitmapFactory.decodeResource(editActivity.getResources(), brushResId , options) , binding.paintThumb.getStokenColor());
            resetPaint();

        } else if (position == 1) {
            drawStatus = DrawAttribute.DrawStatus.PEN_CRAYON;
            brushResId = R.drawable.crayon;
            drawView.setBrushBitmap(drawStatus, BitmapFactory.decodeResource(editActivity.getResources(), brushResId , options), binding.paintThumb.getStokenColor());
            resetPaint();

        } else if (position == 2) {
            marlinResId = R.drawable.ic_pentagram;
            applyStampMode();
        } else if (position == 3) {
            marlinResId = R.drawable.little_flower;
            applyStampMode();


        } else if (position == 4) {
            marlinResId = R.drawable.nature_heart;
            applyStampMode();

        } else if (position == 5) {
            marlinResId = R.drawable.natural_snow;
            applyStampMode();

        } else if (position == 6) {
            marlinResId = R.drawable.four_leaf_clover;
            applyStampMode();

        } else if (position == 7) {
            marlinResId = R.drawable.spring_grass;
            applyStampMode();

        } else if (position == 8) {
            marlinResId = R.drawable.sketch_pattern;
            applyStampMode();
        }


    }

    /**
     * Sends applyLoadedBitmap to the main looper, since it dismisses a dialog and changes views
     * from work finished on the executor thread.
     */
    private void postBitmapUpdate() {
        new Handler(Looper.getMainLooper()).post(() -> {
            applyLoadedBitmap();
        });
    }

    /**
     * The loading dialog shows first and is dismissed in applyLoadedBitmap; the result travels
     * through editActivity.editedBitmap.
     */
    public void loadInBackground() {
        editActivity.loadingDialog.show();

        editActivity.executor.submit(() -> {
            EditStrokeFragment.this.loadEditedBitmap();
        });

    }

    /**
     * Every other method reads views through binding, so it must be inflated here before
     * onActivityCreated or any click handler runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        binding = SketchBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }


}
