/*
 * Lets the user place the main bitmap on an adjustable background and save the combined result.
 * enterPuzzleMode puts the bitmap as the single piece on a white backgroundView and flips to the
 * editing panel. From there the icon tabs open popups, dialogs or the shared slider, and the ratio
 * tabs resize the canvas. Tint, texture, gradient, blur and gallery choices all end by setting the
 * backgroundView's background; the texture path also keeps the drawable in currentBackground so
 * refreshCanvasSize can reload it cropped to the chosen ratio. activeMode tells the single slider
 * listener which property it drives, and saveImage writes the view out, swaps the main bitmap and
 * returns through backToMain.
 */
package com.elverio.xiaoxi.editimage.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.puzzle.BackgroundView;
import com.elverio.xiaoxi.editimage.puzzle.slant.SlantPuzzleLayout;
import com.elverio.xiaoxi.editimage.view.imagezoom.ImageViewTouchBase;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.flask.colorpicker.ColorPickerView;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import app.binding.FragmentAddBackgroundBinding;
import app.editor.widgets.GradientPopup;
import app.editor.widgets.StickerPopup;
import util.CropOptionsFactory;
import app.imageedit.ContextAliveUtils;
import app.imageedit.ImageCompressEngine;
import utils.PictureImageEngine;
import app.imageedit.SaveListener;

import helper.BackgroundHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import androidx.core.content.ContextCompat;

import ratio.RatioItem;

import com.warkiz.widget.SeekParams;

public class AddBackgroundFragment extends EditBaseFragment implements StickerPopup.StickerTabListener, GradientPopup.GradientListener {

    /**
     * Static list shared by all instances; populateRatios clears and refills it, and its order
     * defines the ratio tab positions that onRatioTabSelected maps to a width and height.
     */
    public static final List ratioOptions = new ArrayList();
    public SharedPreferences preferences;
    /**
     * Selects what the slider edits: 5 is zoom, 6 piece alpha and 7 blur, while 1 and the initial
     * -1 fall through to rotation in BackgroundSeekListener.onSeeking.
     */
    public int activeMode = -1;
    /**
     * Last applied rotation in degrees; onSeeking rotates by the difference from this value, so it
     * has to track what the view currently shows.
     */
    public int rotationAngle = 0;
    public BackgroundHelper backgroundHelper;
    /**
     * Texture drawable chosen in onTabSelected; loadBackgroundInto reloads it at the canvas size,
     * and backToMain resets it to null.
     */
    public Drawable currentBackground;
    /**
     * Created on first use and then reused; backToMain and saveImage dismiss it when present.
     */
    public StickerPopup tintMenu;
    /**
     * Created on first use by showTextureMenu and reused afterwards; backToMain dismisses it when
     * present.
     */
    public GradientPopup textureMenu;
    public SlantPuzzleLayout puzzleLayout;
    /**
     * Current aspect ratio, either a small pair such as 16 and 9 or the main bitmap's pixel size;
     * loadBackgroundInto divides by the width, so the width must be non-zero by the time a resize
     * runs.
     */
    public int ratioWidth, ratioHeight;
    /**
     * End colors edited in the custom gradient dialog; they keep their values between openings of
     * that dialog for the life of the fragment.
     */
    public int gradientStartColor = Color.GREEN, gradientEndColor = Color.YELLOW;

    public static AddBackgroundFragment newInstance() {
        return new AddBackgroundFragment();
    }

    public FragmentAddBackgroundBinding binding;

    /**
     * Positive action of the color picker: keeps the current piece padding, or sets 10 when it is
     * zero, then fills the background with the chosen solid color.
     */
    private void applyTintColor(DialogInterface dialog, int selectedColor,
                                                Integer[] allColors) {
        editor.backgroundView.setPiecePadding(editor.backgroundView.getPiecePadding() == 0 ? 10 : editor.backgroundView.getPiecePadding());
        editor.backgroundView.setBackgroundColor(selectedColor);
    }

    /**
     * Click handler for the picker's cancel button that does nothing itself; an AlertDialog closes
     * on its own after a button click.
     */
    public static void ignoreDialogClick(DialogInterface dialog, int which) {}

    /**
     * Opens a flower-wheel color picker with five preset swatches and alpha and lightness sliders,
     * and confirming routes to applyTintColor. The window and button styling follows show(),
     * because getButton only returns buttons once the dialog has been created.
     */
    public final void showColorPicker() {
        AlertDialog dialog = ColorPickerDialogBuilder.with(editActivity)
            .setTitle(getString(R.string.select_tint))
            .showColorEdit(true)
            .showLightnessSlider(true)
            .showAlphaSlider(true)
            .setColorEditTextColor(getResources().getColor(R.color.navigation_title, null))
            .setPickerCount(5)
            .initialColors(new int[]{Color.GREEN, Color.RED, Color.BLUE, Color.YELLOW, Color.BLACK})
            .initialColor(Color.parseColor("#33C710"))
            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
            .density(12)
            .setOnColorSelectedListener(selectedColor -> {
            })
            .setPositiveButton(getString(R.string.confirm),
                (dialogInterface, selectedColor, allColors) -> applyTintColor(dialogInterface, selectedColor, allColors))
            .setNegativeButton(getString(R.string.cancel), (dialogInterface, which) -> ignoreDialogClick(dialogInterface, which))
            .build();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this.editActivity, R.drawable.pick_color_bg));
        WindowManager.LayoutParams par = dialog.getWindow().getAttributes();
        // Width is 90% of the screen width, capped at 900; e.g. 1080 gives 972, so 900 is used,
        // while 800 gives 720.
        if ((int) (ScreenUtils.getScreenWidth() * 0.9) > 900) {
            par.width = 900;
        } else {
            par.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        }
        dialog.getWindow().setAttributes(par);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(17);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(17);
    }

    /**
     * Reconfigures the single shared slider for a mode; the initial value is truncated to an int,
     * so 30.0 gives 30.
     */
    public final void configureSlider(int minValue, int maxValue, float initialValue) {
        binding.backgroundAngel.setMin(minValue);
        binding.backgroundAngel.setMax(maxValue);
        binding.backgroundAngel.setProgress((int) initialValue);
    }

    /**
     * Builds the two-color gradient dialog. The side margin is a twentieth of a screen wider than
     * 1400 px and a fiftieth otherwise, so 1440 px gives 72 and 1080 px gives 21.
     */
    public final void showTintDialog() {
        int width = ScreenUtils.getScreenWidth() > 1400 ? ScreenUtils.getScreenWidth() / 20 : ScreenUtils.getScreenWidth() / 50;

        NiceDialog.init().setLayoutId(R.layout.modify_photo_tint_dialog)
            .setTheme(com.shehuan.nicedialog.R.style.NiceDialogStyle)
            .setConvertListener(new ViewConvertListener() {
                @Override
                public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                    ColorPickerView colorPickerView
                        = holder.getView(R.id.color_picker_view);
                    AppCompatRadioButton startColor
                        = holder.getView(R.id.ripple_tint);
                    AppCompatRadioButton endColor
                        = holder.getView(R.id.marble_tint);
                    TextView confirmButton = holder.getView(R.id.confirm_button);
                    TextView cancelButton = holder.getView(R.id.cancel_button);
                    colorPickerView.setInitialColor(Color.RED, true);
                    // Tints each radio button's end drawable with its stored color, so the
                    // swatches show the current colors before any pick.
                    startColor.getCompoundDrawablesRelative()
                        [2].setColorFilter(gradientStartColor, PorterDuff.Mode.SRC);
                    endColor.getCompoundDrawablesRelative()
                        [2].setColorFilter(gradientEndColor, PorterDuff.Mode.SRC);
                    // Each picked color goes to whichever radio button is checked; when neither is
                    // checked, the pick changes nothing.
                    colorPickerView.addOnColorSelectedListener(color -> {
                        if (startColor.isChecked()) {
                            gradientStartColor = color;
                            startColor.getCompoundDrawablesRelative()
                                [2].setColorFilter(gradientStartColor, PorterDuff.Mode.SRC);
                        } else if (endColor.isChecked()) {
                            gradientEndColor = color;
                            endColor.getCompoundDrawablesRelative()
                                [2].setColorFilter(gradientEndColor, PorterDuff.Mode.SRC);
                        }
                    });
                    // Confirm builds a rectangular linear gradient from the two stored colors,
                    // makes it the background and closes the dialog.
                    confirmButton.setOnClickListener(view -> {
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setShape(GradientDrawable.RECTANGLE);
                        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);//gradient type
                        drawable.setColors(new int[]{gradientStartColor, gradientEndColor});
                        //set to background
                        editor.backgroundView.setBackground(drawable);
                        dialog.dismiss();
                    });
                    cancelButton.setOnClickListener(view -> dialog.dismiss());
                }
            })
            .setDimAmount(0.3f)
            .setGravity(Gravity.CENTER)
            .setMargin(width)
            .setOutCancel(true)
            .show(editActivity.getSupportFragmentManager());
    }

    public final void bindRatioTabs() {
        // onTabSelected and onTabReselected both route to the same handler, so either one
        // reapplies the ratio; onTabUnselected only resets the icon tint to white.
        binding.mainTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                onRatioTabSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getIcon() != null) {
                    tab.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                }
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
                onRatioTabSelected(tab);
            }
        });
    }

    /**
     * post queues the work on the view's message queue, so it runs after whatever is already
     * pending on the UI thread instead of running inline.
     */
    private void postLoadBackground(int width, int height) {
        editor.backgroundView.post(() -> computeAndLoadBackground(width, height));
    }

    /**
     * Blurs the main bitmap with radius 30, which matches the slider's initial value in
     * showBlurSetting.
     */
    private void applyBlurBackground() {
        Bitmap blurred = ImageUtils.stackBlur(editActivity.getMainBitmap(), 30);
        Drawable drawable = ImageUtils.bitmap2Drawable(blurred);
        editor.backgroundView.setBackground(drawable);
    }

    /**
     * Confirm action of the answer dialog. The typed text is written through the one-element
     * holder. Empty input and a wrong answer only show a toast. A match opens the gradient dialog
     * and stores dialogShowTime as 1, so onCustomGradient skips the question from then on. The
     * dialog is dismissed in every case.
     */
    private void checkAnswer(String[] storedInput, EditText inputField, DialogInterface dialog, int which) {
        storedInput[0] = inputField.getText().toString();
        if (TextUtils.isEmpty(storedInput[0])) {
            ToastUtils.showShort(getString(R.string.have_not_enter));
        } else if (storedInput[0].equals("1197")) {
            showTintDialog();
            preferences.edit().putInt("dialogShowTime", 1).apply();
        } else {
            ToastUtils.showShort(getString(R.string.wrong_answer));
        }
        dialog.dismiss();
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Selecting or reselecting an icon tab runs onMainTabSelected; leaving a tab hides the slider
     * and shows the ratio tabs again, undoing what the slider modes set.
     */
    public final void bindMainTabs() {
        binding.backgroundTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onMainTabSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getIcon() != null) {
                    tab.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                }
                binding.backgroundAngel.setVisibility(View.GONE);
                binding.mainTab.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onMainTabSelected(tab);
            }
        });
    }

    /**
     * Drives the shared slider. Zoom, alpha and rotation follow every progress change, while blur
     * is rebuilt only in onStopTrackingTouch, once per gesture.
     */
    public final class BackgroundSeekListener implements OnSeekChangeListener {
        /**
         * Rebuilds the blur at the radius the slider stopped on. Releasing at 55, for example,
         * blurs the original main bitmap with radius 55 rather than blurring the already blurred
         * background.
         */
        private void applySliderBackground(IndicatorSeekBar seekBar) {
            Bitmap blurred = ImageUtils.stackBlur(editActivity.getMainBitmap(), seekBar.getProgress());
            Drawable drawable = ImageUtils.bitmap2Drawable(blurred);
            editor.backgroundView.setBackground(drawable);
        }

        @Override
        public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            // Blur is the only mode that acts when the finger lifts.
            if (activeMode == 7) {
                editActivity.runOnUiThread(() -> applySliderBackground(seekBar));
            }
        }

        @Override
        public void onSeeking(SeekParams seekParams) {
            // Zoom maps progress to a scale: 80 gives 0.8, and the 30 to 200 range gives 0.3 to
            // 2.0.
            if (activeMode == 5) {
                editor.backgroundView.zoom(seekParams.progress * 0.01f);
                // The seek bar fills the ${PROGRESS} placeholder with the current value.
                binding.backgroundAngel.setIndicatorTextFormat("${PROGRESS}%");
            } else if (activeMode == 6) {
                // Alpha uses the progress value directly, in the range 0 to 255.
                editor.backgroundView.setPieceAlpha(seekParams.progress);
                binding.backgroundAngel.setIndicatorTextFormat(getString(R.string.opacity)+":${PROGRESS}");
            } else if (activeMode == 7) {
                binding.backgroundAngel.setIndicatorTextFormat(getString(R.string.blurriness)+":${PROGRESS}");
            } else {
                // Rotates by the step since the last value, so moving from 90 to 120 rotates by
                // 30.
                editor.backgroundView.rotate(seekParams.progress - rotationAngle);
                binding.backgroundAngel.setIndicatorTextFormat(getString(R.string.angle)+":${PROGRESS}°");
                // Only rotation moves the angle; a zoom, alpha or blur value is not an angle.
                rotationAngle = seekParams.progress;
            }
        }
    }

    /**
     * Switches the slider to blur mode with range 0 to 100 starting at 30, and applies a radius-30
     * blur at once so the view matches the slider before any drag.
     */
    public final void showBlurSetting() {
        activeMode = 7;
        binding.mainTab.setVisibility(View.GONE);
        binding.backgroundAngel.setVisibility(View.VISIBLE);
        configureSlider(0, 100, 30);
        editActivity.runOnUiThread(() -> applyBlurBackground());
    }

    /**
     * Maps the tab position to a ratio in the order populateRatios added the tabs; position 0
     * takes the main bitmap's own pixel size, for example 4000 by 3000. A position past 9 keeps
     * the previous ratio, which is then applied again.
     */
    public final void onRatioTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        if (position == 0) {
            ratioWidth = editActivity.getMainBitmap().getWidth();
            ratioHeight = editActivity.getMainBitmap().getHeight();
        } else if (position == 1) {
            ratioWidth = 9;
            ratioHeight = 16;
        } else if (position == 2) {
            ratioWidth = 1;
            ratioHeight = 1;
        }else if (position == 3) {
            ratioWidth = 1;
            ratioHeight = 2;
        }else if (position == 4) {
            ratioWidth = 2;
            ratioHeight = 3;
        }else if (position == 5) {
            ratioWidth = 3;
            ratioHeight = 4;
        }else if (position == 6) {
            ratioWidth = 2;
            ratioHeight = 1;
        }else if (position == 7) {
            ratioWidth = 16;
            ratioHeight = 9;
        }else if (position == 8) {
            ratioWidth = 3;
            ratioHeight = 2;
        }else if (position == 9) {
            ratioWidth = 4;
            ratioHeight = 3;
        }
        refreshCanvasSize(ratioWidth, ratioHeight);
    }

    /**
     * Positions follow the icon order in setupIconTabs. The slider modes hide the ratio tabs and
     * show the slider; the other positions act at once or open a popup or dialog.
     */
    public final void onMainTabSelected(TabLayout.Tab tab) {
        if (tab.getIcon() != null) {
            tab.getIcon().setColorFilter(ContextCompat.getColor(editActivity, R.color.md_green_A700), PorterDuff.Mode.SRC_IN);
        }
        int position = tab.getPosition();
        if (position == 0) {
            showTintMenu();
        } else if (position == 1) {
            activeMode = 1;
            binding.mainTab.setVisibility(View.GONE);
            binding.backgroundAngel.setVisibility(View.VISIBLE);
            configureSlider(-360, 360, 0);
            // An angle that is off the 90° grid is undone back to 0. Otherwise rotate is called
            // with the current angle, and the stored angle steps by 90 with ±360 wrapping to 0, so
            // 0 becomes 90 and 270 becomes 0.
            if (rotationAngle % 90 != 0) {
                editor.backgroundView.rotate(-rotationAngle);
                binding.backgroundAngel.setProgress(0);
            } else {
                editor.backgroundView.rotate(rotationAngle);
                int angle = rotationAngle + 90;
                rotationAngle = angle == 360 || angle == -360 ? 0 : angle;
                binding.backgroundAngel.setProgress(rotationAngle);
            }
        } else if (position == 2) {
            editor.backgroundView.flipHorizontally();
        } else if (position == 3) {
            editor.backgroundView.flipVertically();
        } else if (position == 4) {
            showColorPicker();
        } else if (position == 5) {
            activeMode = 5;
            // The slider starts at 80 to match the 0.8 zoom applied next.
            configureSlider(30, 200, 80);
            binding.mainTab.setVisibility(View.GONE);
            binding.backgroundAngel.setVisibility(View.VISIBLE);
            editor.backgroundView.zoom(0.8f);
        } else if (position == 6) {
            activeMode = 6;
            // Starts fully opaque, which resets any earlier alpha change.
            configureSlider(0, 255, 255);
            binding.mainTab.setVisibility(View.GONE);
            binding.backgroundAngel.setVisibility(View.VISIBLE);
            editor.backgroundView.setPieceAlpha(255);
        } else if (position == 7) {
            showBlurSetting();
        } else if (position == 8) {
            showTextureMenu();
        }
    }

    /**
     * Loads currentBackground sized to the ratio and resizes the view to match. A width of 0 or
     * less falls back to the view's current width. The height is the width times heightRatio over
     * widthRatio in integer math, so 1080 at 4:3 gives 810 and at 9:16 gives 1920; widthRatio must
     * not be zero.
     */
    public final void loadBackgroundInto(BackgroundView view, int targetWidth, int widthRatio, int heightRatio) {
        int resolvedWidth = targetWidth <= 0 ? view.getWidth() : targetWidth;
        int resolvedHeight = resolvedWidth * heightRatio / widthRatio;
        // Memory and disk caches are skipped, so each call decodes currentBackground afresh at the
        // new size and center-crops it to fill.
        RequestBuilder request = Glide.with(editActivity)
            .load(currentBackground)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .override(resolvedWidth, resolvedHeight).centerCrop();
        request
            .into(new CustomTarget() {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    applyLoadedDrawable((Drawable) resource, transition);
                }

                // Keeps the existing padding, or sets 10 when it is zero, before installing the
                // cropped drawable.
                public void applyLoadedDrawable(Drawable resource, Transition transition) {
                    view.setPiecePadding(editor.backgroundView.getPiecePadding() == 0 ? 10 : editor.backgroundView.getPiecePadding());
                    view.setBackground(resource);
                }
            });
        // The layout size is set straight away, while the drawable arrives later through the
        // target.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = resolvedHeight;
            params.width = resolvedWidth;
            view.setLayoutParams(params);
        }
    }

    /**
     * Picks the canvas width, which is the screen width by default. A bitmap taller than the
     * screen gets the width that fits the work-area height at its aspect, so 1000 by 3000 with an
     * 1800 px work area gives 600. A bitmap narrower than the screen gets its own width, for
     * example 720.
     */
    private void computeAndLoadBackground(int widthRatio, int heightRatio) {
        int targetWidth = getResources().getDisplayMetrics().widthPixels;
        if (editActivity.getMainBitmap().getHeight() > getResources().getDisplayMetrics().heightPixels && editActivity.getMainBitmap().getWidth() > 0) {
            float ratio = (float) editActivity.getMainBitmap().getHeight() / (float) editActivity.getMainBitmap().getWidth();
            targetWidth = (int) ((float) editor.workArea.getHeight() / ratio);
        } else if (editActivity.getMainBitmap().getWidth() > 0 && editActivity.getMainBitmap().getWidth() < getResources().getDisplayMetrics().widthPixels) {
            targetWidth = editActivity.getMainBitmap().getWidth();
        }
        loadBackgroundInto(editor.backgroundView, targetWidth, widthRatio, heightRatio);
    }

    /**
     * Entry point for resizing the canvas: it hops to the UI thread and then posts, so callers on
     * any thread can use it.
     */
    public final void refreshCanvasSize(int widthRatio, int heightRatio) {
        editActivity.runOnUiThread(() -> postLoadBackground(widthRatio, heightRatio));
    }

    /**
     * Leaves background mode: restores the main editor controls, hides the canvas, closes any
     * popups, drops the texture, and flips back to undo the showNext in enterPuzzleMode.
     */
    public void backToMain() {
        editActivity.mode = 0;
        editor.selectFromAlbum.setVisibility(View.VISIBLE);
        editor.moreOption.setVisibility(View.VISIBLE);
        editor.saveBtn.setVisibility(View.VISIBLE);
        editor.backgroundView.setVisibility(View.GONE);
        editor.backBtn.setImageDrawable(ContextCompat.getDrawable(editActivity, R.drawable.ic_back_white));
        if (tintMenu != null) {
            tintMenu.dismissPopup();
        }
        if (textureMenu != null) {
            textureMenu.dismissPopup();
        }
        currentBackground = null;
        editor.viewPager.setCurrentItem(0);
        editor.imageViewTouch.setVisibility(View.VISIBLE);
        editor.viewFlipper.showPrevious();
    }

    /**
     * Asks a question before the custom gradient dialog is shown for the first time. Input is
     * capped at 12 characters and checked in checkAnswer. The title is a custom centered white
     * TextView, and the window uses the same width rule as the color picker.
     */
    public final void showAnswerDialog() {
        View dialogView = LayoutInflater.from(editActivity).inflate(R.layout.wheat_edit_text, null);
        EditText inputField = dialogView.findViewById(R.id.wheat_input_text);
        inputField.setHint(getString(R.string.enter_answer));
        inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        // One-element array, so the click lambda can store the typed text.
        String[] storedInput = new String[]{""};
        AlertDialog.Builder builder = new AlertDialog.Builder(editActivity);
        builder.setView(dialogView);
        builder.setPositiveButton(getString(R.string.confirm), (dialog, which) -> checkAnswer(storedInput, inputField, dialog, which));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dismissDialog(dialog, which));
        AlertDialog promptDialog = builder.create();
        TextView promptView = new TextView(editActivity);
        promptView.setGravity(Gravity.CENTER);
        promptView.setBackgroundResource(R.drawable.gradient_dialog_color);
        promptView.setText(getString(R.string.given) + " x\u00B2+y\u00B3+z\u2074=3673," + getString(R.string.find) + " xyz");
        promptView.setPadding(10, 40, 10, 40);
        promptView.setTextColor(Color.WHITE);
        promptView.setTextSize(20);
        promptDialog.setCustomTitle(promptView);
        promptDialog.show();
        promptDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(editActivity, R.drawable.actangle2));
        WindowManager.LayoutParams windowParams = promptDialog.getWindow().getAttributes();
        if ((int) (ScreenUtils.getScreenWidth() * 0.9) > 900) {
            windowParams.width = 900;
        } else {
            windowParams.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        }
        promptDialog.getWindow().setAttributes(windowParams);
        promptDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        promptDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(17);
        promptDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setAllCaps(false);
        promptDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(17);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAddBackgroundBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: the binding from onCreateView and the main bitmap must exist before
        // the ratio and icon tabs are built, and the slider listener is attached last.
        preferences = editActivity.getSharedPreferences("com.elverio.xiaoxi_preferences", Context.MODE_PRIVATE);
        backgroundHelper = new BackgroundHelper();
        populateRatios();
        setupIconTabs();
        binding.backgroundAngel.setOnSeekChangeListener(new BackgroundSeekListener());
    }

    /**
     * Closes the tint popup, then clears the selection and redraws the canvas before handing it to
     * the save helper. On success the saved file becomes the new main bitmap and the fragment
     * returns to the main screen; on failure the stack trace is printed and the activity finishes.
     */
    public void saveImage() {
        if (tintMenu != null) {
            tintMenu.dismissPopup();
        }
        editor.backgroundView.clearSelection();
        editor.backgroundView.invalidate();
        backgroundHelper.save(editActivity, editor.backgroundView, "", true, new SaveListener() {

            @Override
            public void onSaved(File file) {
                editActivity.changeMainBitmap(ImageUtils.getBitmap(file.getAbsolutePath()), true);
                backToMain();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailed(IOException e) {
                e.printStackTrace();
                editActivity.finish();
            }
        });
    }

    /**
     * Opens a single-image picker with cropping and compression. The result goes to
     * GalleryResultListener, which carries the path holder along and ends with the chosen image
     * set as the background.
     */
    public final void openGallery() {
        final String[] MEDIA_PATH = {""};
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(new PictureSelectorStyle())
            .setImageEngine(PictureImageEngine.getInstance())
            .setCropEngine(new CropFileEngineImpl())
            .setCompressEngine(new ImageCompressEngine())
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setLanguage(editActivity.languageIndex)
            .setQuerySortOrder("date_modified DESC")
            .isDisplayTimeAxis(true)
            .isOnlyObtainSandboxDir(false)
            .isPageStrategy(true)
            .isOriginalControl(true)
            .isDisplayCamera(false)
            .isOpenClickSound(true)
            .isFastSlidingSelect(true)
            .isPreviewFullScreenMode(true)
            .isPreviewZoomEffect(true)
            .isPreviewImage(true)
            .setFilterMaxFileSize(10000L)
            .isMaxSelectEnabledMask(true)
            .isDirectReturnSingle(true)
            .setMinSelectNum(1)
            .setMaxSelectNum(1)
            .setRecyclerAnimationMode(2)
            .isGif(false)
            .forResult(new GalleryResultListener(this, MEDIA_PATH));
    }

    @Override
    public void onTabSelected(int position) {
        // position indexes this nine-item list, so only 0 to 8 are valid.
        int[] textureResIds = new int[]{
            R.drawable.material1,
            R.drawable.material2,
            R.drawable.material3,
            R.drawable.material4,
            R.drawable.material5,
            R.drawable.material6,
            R.drawable.material7,
            R.drawable.material8,
            R.drawable.material9
        };
        editor.backgroundView.setPiecePadding(editor.backgroundView.getPiecePadding() == 0 ? 10 : editor.backgroundView.getPiecePadding());
        // Stores the texture so the canvas refresh below reloads it cropped to the ratio. It is
        // also set at once and then replaced when that load completes.
        currentBackground = ContextCompat.getDrawable(editActivity, textureResIds[position]);
        refreshCanvasSize(ratioWidth, ratioHeight);
        editor.backgroundView.setBackground(currentBackground);
    }

    /**
     * Enters background mode: hides the zoom view, puts the main bitmap as the only piece of a new
     * slant layout on white, and sizes the canvas to the bitmap's own aspect.
     */
    public void enterPuzzleMode() {
        editActivity.mode = 12;
        editor.imageViewTouch.setImageBitmap(editActivity.getMainBitmap());
        editor.imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        editor.imageViewTouch.setVisibility(View.GONE);
        puzzleLayout = new SlantPuzzleLayout();
        editor.backgroundView.setPuzzleLayout(puzzleLayout);
        // Padding is 5% of the screen width.
        editor.backgroundView.setPiecePadding((float) (ScreenUtils.getScreenWidth() * 0.05));
        editor.backgroundView.setBackgroundColor(Color.WHITE);
        editor.backgroundView.setVisibility(View.VISIBLE);
        editor.backgroundView.addPiece(editActivity.getMainBitmap());
        ratioHeight = editActivity.getMainBitmap().getHeight();
        ratioWidth = editActivity.getMainBitmap().getWidth();
        refreshCanvasSize(ratioWidth, ratioHeight);

        // Shows the background editing panel; the showPrevious in backToMain returns from it.
        editor.viewFlipper.showNext();
    }

    /**
     * Adds one white-tinted icon tab per resource; this order defines the positions that
     * onMainTabSelected handles.
     */
    public final void setupIconTabs() {
        int[] iconResources = new int[]{
            R.drawable.ic_insert_image,
            R.drawable.ic_rotate_white,
            R.drawable.ic_mirror_horizontal,
            R.drawable.ic_flip_vertical,
            R.drawable.ic_sticker_color,
            R.drawable.ic_zoom_white,
            R.drawable.ic_alpha_white,
            R.drawable.ic_blur_image,
            R.drawable.ic_gradient_white
        };
        for (int iconResId : iconResources) {
            TabLayout.Tab tabItem = binding.backgroundTab.newTab();
            binding.backgroundTab.addTab(tabItem.setIcon(iconResId));
            Drawable icon = tabItem.getIcon();
            Objects.requireNonNull(icon);
            icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
        bindMainTabs();
    }

    /**
     * Fills the shared ratio list, with the main bitmap's own size as the first entry, then adds
     * one text tab per entry in the order onRatioTabSelected expects.
     */
    public final void populateRatios() {
        ratioOptions.clear();
        ratioOptions.add(new RatioItem(getString(R.string.default_option),
            editActivity.getMainBitmap().getWidth(), editActivity.getMainBitmap().getHeight()));
        ratioOptions.add(new RatioItem("9:16", 9, 16));
        ratioOptions.add(new RatioItem("1:1", 1, 1));
        ratioOptions.add(new RatioItem("1:2", 1, 2));
        ratioOptions.add(new RatioItem("2:3", 2, 3));
        ratioOptions.add(new RatioItem("3:4", 3, 4));
        ratioOptions.add(new RatioItem("2:1", 2, 1));
        ratioOptions.add(new RatioItem("16:9", 16, 9));
        ratioOptions.add(new RatioItem("3:2", 3, 2));
        ratioOptions.add(new RatioItem("4:3", 4, 3));

        for (int index = 0; index < ratioOptions.size(); index++) {
            binding.mainTab.addTab(binding.mainTab.newTab().setText(
                ((RatioItem) ratioOptions.get(index)).getText()
            ));
        }

        // Clears the selection so no ratio is active until the user taps one. bindRatioTabs is
        // wired only after the tabs exist, so adding them does not start a resize.
        binding.mainTab.selectTab(null);
        binding.mainTab.setTabTextColors(Color.WHITE, ContextCompat.getColor(editActivity, R.color.md_light_green_A700));
        bindRatioTabs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates the gradient popup on first use with this fragment as its listener, then reuses it.
     */
    public final void showTextureMenu() {
        if (textureMenu == null) {
            textureMenu = new GradientPopup(editActivity);
            textureMenu.setListener(AddBackgroundFragment.this);
        }
        textureMenu.showPopup();
    }

    /**
     * Preset gradients. beginColors and endColors each hold 53 entries paired by index, so
     * position must be 0 to 52, and the chosen pair becomes a rectangular linear gradient
     * background.
     */
    @Override
    public void onGradientPicked(int position) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        String[] beginColors = {"#ff9a9e",
            "#a18cd1", "#fad0c4", "#ffecd2",
            "#ff9a9e", "#f6d365",
            "#fbc2eb", "#fdcbf1",
            "#a1c4fd", "#d4fc79",
            "#84fab0", "#a6c0fe",
            "#fccb90", "#e0c3fc",
            "#f093fb", "#4facfe",
            "#43e97b", "#fa709a",
            "#a8edea", "#5ee7df",
            "#d299c2", "#f5f7fa",
            "#fdfcfb", "#89f7fe",
            "#fddb92", "#9890e3",
            "#ebc0fd", "#96fbc4",
            "#2af598", "#cd9cf2",
            "#6a11cb", "#37ecba",
            "#ebbba7", "#fff1eb",
            "#c471f5", "#48c6ef",
            "#feada6", "#e6e9f0",
            "#accbee", "#e9defa",
            "#c1dfc4", "#0ba360",
            "#00c6fb", "#74ebd5",
            "#6a85b6", "#a3bded",
            "#9795f0", "#a7a6cb",
            "#88d3ce", "#d9afd9",
            "#7028e4", "#13547a",
            "#ff0844"};

        String[] endColors = {"#fad0c4",
            "#fbc2eb", "#ffd1ff", "#fcb69f",
            "#fecfef", "#fda085",
            "#a6c1ee", "#e6dee9",
            "#c2e9fb", "#96e6a1",
            "#8fd3f4", "#f68084",
            "#d57eeb", "#8ec5fc",
            "#f5576c", "#00f2fe",
            "#38f9d7", "#fee140",
            "#fed6e3", "#b490ca",
            "#fef9d7", "#c3cfe2",
            "#e2d1c3", "#66a6ff",
            "#d1fdff", "#b1f4cf",
            "#d9ded8", "#f9f586",
            "#009efd", "#f6f3ff",
            "#2575fc", "#72afd3",
            "#cfc7f8", "#ace0f9",
            "#fa71cd", "#6f86d6",
            "#f5efef", "#eef1f5",
            "#e7f0fd", "#fbfcdb",
            "#deecdd", "#3cba92",
            "#005bea", "#9face6",
            "#bac8e0", "#6991c7",
            "#fbc8d4", "#8989ba",
            "#6e45e2", "#97d9e1",
            "#e5b2ca", "#80d0c7",
            "#ffb199"};

        drawable.setColors(new int[]{Color.parseColor(beginColors[position]), Color.parseColor(endColors[position])});
        editor.backgroundView.setBackground(drawable);
    }

    @Override
    public void onSelectPhoto() {
        openGallery();
    }

    /**
     * The question dialog keeps appearing until a correct answer sets dialogShowTime to 1; after
     * that the gradient dialog opens directly.
     */
    @Override
    public void onCustomGradient() {
        if (preferences.getInt("dialogShowTime", 0) < 1) {
            showAnswerDialog();
        } else {
            showTintDialog();
        }

    }

    /**
     * Creates the sticker popup on first use with this fragment as its listener, then reuses it.
     */
    public final void showTintMenu() {
        if (tintMenu == null) {
            tintMenu = new StickerPopup(editActivity);
            tintMenu.setListener(AddBackgroundFragment.this);
        }
        tintMenu.showPopup();
    }

    /**
     * Crop step for the gallery picker: the UCrop options come from the canvas size, and images
     * inside the crop screen load through Glide.
     */
    public class CropFileEngineImpl implements CropFileEngine {
        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
            UCrop.Options options = CropOptionsFactory.create(editor.backgroundView.getWidth(), editor.backgroundView.getHeight());

            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
            uCrop.withOptions(options);
            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    // Skips loading when the context is no longer alive.
                    if (!ContextAliveUtils.isContextAlive(context)) {
                        return;
                    }

                    // Glide sizes the preview to the canvas dimensions.
                    Glide.with(context)
                        .load(url)
                        .override(editor.backgroundView.getWidth(), editor.backgroundView.getHeight())
                        .into(imageView);
                }

                @Override
                public void loadImage(Context context, Uri url, int maxWidth, int maxHeight,
                                      UCropImageEngine.OnCallbackListener call)
                {
                    if (!ContextAliveUtils.isContextAlive(context)) {
                        return;
                    }

                    ((RequestBuilder) Glide.with(context)
                        .asBitmap()
                        .override(maxWidth, maxHeight))
                        .load(url)
                        .into(new CustomTarget() {
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // Reports a failed load as a null bitmap.
                                if (call != null) {
                                    call.onCall(null);
                                }
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }

                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                applyLoadedBitmap((Bitmap) resource, transition);
                            }

                            public void applyLoadedBitmap(Bitmap resource, Transition transition) {
                                // call may be null, so it is checked before the bitmap is
                                // reported.
                                if (call != null) {
                                    call.onCall(resource);
                                }
                            }
                        });
                }
            });
            // Starts the crop with the picker's fragment and request code, so the result returns
            // to that fragment.
            uCrop.start(editActivity, fragment, requestCode);
        }
    }

}
