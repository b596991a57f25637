/*
 * Applies rounded corners and a border to the main image. The main bitmap is shown in the editor's
 * RoundImageView; seek bars set the corner radius and border width, and a color picker sets the
 * border color. Applying captures that view on the activity's executor, then posts to the main
 * looper to install the capture as the main bitmap, switch the compress format to PNG and restore
 * the toolbar. showRoundedCornerPanel needs onActivityCreated to have run, since it uses the round
 * view and color icon looked up there. Radius and width live in fields, so reopening the panel
 * reuses the last values.
 */
package com.elverio.xiaoxi.editimage.fragment;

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
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.view.RoundImageView;
import com.elverio.xiaoxi.editimage.view.imagezoom.ImageViewTouchBase;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import utils.ViewCaptureUtils;

public class RoundedCornerFragment extends EditBaseFragment {
   public View backToMainView;
   public View fragmentView;
   public ImageView borderWidthView;
   public ImageView borderColorView;
   public IndicatorSeekBar cornerSeekBar;
   public IndicatorSeekBar borderWidthSeekBar;
   /**
    * Written by createRoundedBitmap on the executor thread and read by saveRoundedImage on the
    * main thread; null until the first capture.
    */
   public Bitmap roundedBitmap;
   public RoundImageView roundImageView;
   /**
    * Latest seek-bar values; they seed both the bars and the round view.
    */
   public int cornerRadius;
   public int borderWidth;
   public int borderColor;

   /**
    * Defaults are no rounding and no border; the border color starts as opaque white.
    */
   public RoundedCornerFragment() {
      this.cornerRadius = 0;
      this.borderWidth = 0;
      this.borderColor = Color.WHITE;
   }

   public static RoundedCornerFragment newInstance() {
      return new RoundedCornerFragment();
   }

   /**
    * The capture runs on the activity's executor; saving is posted back to the main looper
    * because it touches views.
    */
   public void applyRoundedCornerAsync() {
      this.editActivity.executor.submit(() -> createRoundedBitmap());
   }

   private void createRoundedBitmap() {
      // The output is taken from the RoundImageView rather than from the main bitmap, so the
      // corner and border settings reach the image only through that view.
      this.roundedBitmap = ViewCaptureUtils.captureView(this.roundImageView);
     this.postApplyCorner();
   }
   private void saveRoundedImage() {
      Bitmap bitmap = this.roundedBitmap;
      // A missing capture leaves the main image, the mode and the panels unchanged.
      if (bitmap == null) {
         return;
      }
      this.editActivity.changeMainBitmap(bitmap, true);
      // PNG keeps an alpha channel, which JPEG cannot store, so any transparent pixels in the
      // capture survive saving.
      this.editActivity.setCompressFormat(Bitmap.CompressFormat.PNG);
      this.restoreMainToolbar();
   }

   /**
    * Reverses showRoundedCornerPanel: mode 0, the touch image view shown again, the round view
    * hidden, the main controls and back icon restored, and the flipper moved back.
    */
   public void restoreMainToolbar() {
      this.editActivity.mode = 0;
      this.editor.viewPager.setCurrentItem(0);
      this.editor.imageViewTouch.setVisibility(View.VISIBLE);
      this.editor.selectFromAlbum.setVisibility(View.VISIBLE);
      this.editor.moreOption.setVisibility(View.VISIBLE);
      this.editor.saveBtn.setVisibility(View.VISIBLE);
      this.editor.backBtn.setImageDrawable(ContextCompat.getDrawable(this.editActivity, R.drawable.ic_back_white));
      this.roundImageView.setVisibility(View.GONE);
      this.editor.viewFlipper.showPrevious();
   }
   /**
    * Requires fragmentView from onCreateView. The bars start at the stored radius and width, which
    * are 0 for a new fragment.
    */
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      this.backToMainView = this.fragmentView.findViewById(R.id.back_to_main);
      this.cornerSeekBar=this.fragmentView.findViewById(R.id.adjust_rounded_corner);
      this.borderWidthSeekBar=this.fragmentView.findViewById(R.id.adjust_border_width);
      this.borderColorView=this.fragmentView.findViewById(R.id.border_color);
      this.cornerSeekBar.setProgress(cornerRadius);
      this.borderWidthSeekBar.setProgress(borderWidth);
      this.borderWidthView = this.fragmentView.findViewById(R.id.border_width);
      this.roundImageView=this.editor.roundImageView;
      this.backToMainView.setOnClickListener(new ShowAdjustPanelClickListener());
      this.borderWidthView.setOnClickListener(new ShowBorderPanelClickListener());
      this.borderColorView.setOnClickListener(new BorderColorClickListener());
      // The bar replaces ${PROGRESS} with its current value, so progress 30 appears as the
      // localized label, then 30 and a degree sign.
      this.cornerSeekBar.setIndicatorTextFormat(getString(R.string.angle) + ":${PROGRESS}°");
      this.borderWidthSeekBar.setIndicatorTextFormat("边距：${PROGRESS}");
      this.cornerSeekBar.setOnSeekChangeListener(new CornerRadiusSeekListener());
      this.borderWidthSeekBar.setOnSeekChangeListener(new BorderWidthSeekListener());
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   /**
    * Kept in fragmentView so onActivityCreated can look up the controls.
    */
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.fragmentView = inflater.inflate(R.layout.fragment_rounded_corner, null);
      return this.fragmentView;
   }

   @Override
   public void onResume() {
      super.onResume();
   }
   /**
    * Enters mode 11. The touch view receives the main bitmap fitted to the screen but is hidden,
    * and the round view shows the same bitmap with the stored width and radius.
    */
   public void showRoundedCornerPanel() {
      this.editActivity.mode = 11;
      this.editor.imageViewTouch.setImageBitmap(this.editActivity.getMainBitmap());
      this.editor.imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
      this.editor.imageViewTouch.setVisibility(View.GONE);
      this.roundImageView.setImageBitmap(this.editActivity.getMainBitmap());
      this.roundImageView.setType(RoundImageView.TYPE_ROUND);
      // Color 0 is fully transparent, and the icon below is tinted white even when borderColor
      // holds an earlier pick. A visible border color comes back once the width bar moves or a
      // color is picked.
      this.roundImageView.setBorderColor(0);
      this.roundImageView.setBorderWidth(this.borderWidth);
      this.roundImageView.setCornerRadius(this.cornerRadius);
      this.borderColorView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
      this.roundImageView.setVisibility(View.VISIBLE);
      this.editor.viewFlipper.showNext();
   }


   /**
    * Returns to the main thread, because saveRoundedImage changes views and the main bitmap.
    */
   public final void postApplyCorner() {
      (new Handler(Looper.getMainLooper())).post(() -> saveRoundedImage());
   }

   /**
    * Stores the color, applies it to the border and tints the icon with it, so the icon previews
    * the current border color.
    */
   private void onBorderColorPicked(DialogInterface dialog, int selectedColor, Integer[] allColors) {
      this.borderColor = selectedColor;
      this.roundImageView.setBorderColor(selectedColor);
      this.borderColorView.setColorFilter(this.borderColor, PorterDuff.Mode.SRC_IN);
   }

   public static void onBorderColorCancelled(DialogInterface dialog, int which) {
   }

   public final class BorderColorClickListener implements View.OnClickListener {
      public void onClick(View v) {
         RoundedCornerFragment.this.showColorPicker();
      }
   }

   public final class BorderWidthSeekListener implements OnSeekChangeListener {
      public void onSeeking(SeekParams seekParams) {
         // Each move sets the stored color before the width, which replaces the transparent color
         // set by showRoundedCornerPanel.
         RoundedCornerFragment.this.borderWidth = seekParams.progress;
         if(RoundedCornerFragment.this.borderColor == Color.WHITE) {
            RoundedCornerFragment.this.roundImageView.setBorderColor(Color.WHITE);
         } else {
            RoundedCornerFragment.this.roundImageView.setBorderColor(RoundedCornerFragment.this.borderColor);
         }

         RoundedCornerFragment.this.roundImageView.setBorderWidth(RoundedCornerFragment.this.borderWidth);
      }

      public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
      }

      public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
      }
   }

   public final class CornerRadiusSeekListener implements OnSeekChangeListener {
      public void onSeeking(SeekParams seekParams) {
         // Kept in the field so the next showRoundedCornerPanel and onActivityCreated reuse it.
         RoundedCornerFragment.this.cornerRadius = seekParams.progress;
         RoundedCornerFragment.this.roundImageView.setCornerRadius(seekParams.progress);
      }

      public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
      }

      public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
      }
   }

   /**
    * Switches from the border page to the corner page: the corner bar and color icon are shown,
    * and the width bar and this back button are hidden.
    */
   public final class ShowAdjustPanelClickListener implements View.OnClickListener {
      public void onClick(View v) {
         RoundedCornerFragment.this.cornerSeekBar.setVisibility(View.VISIBLE);
         RoundedCornerFragment.this.borderWidthSeekBar.setVisibility(View.GONE);
         RoundedCornerFragment.this.borderColorView.setVisibility(View.VISIBLE);
         RoundedCornerFragment.this.backToMainView.setVisibility(View.GONE);
      }
   }

   /**
    * Opposite of the listener above: only the width bar and the back button are visible.
    */
   public final class ShowBorderPanelClickListener implements View.OnClickListener {
      public void onClick(View v) {
         RoundedCornerFragment.this.cornerSeekBar.setVisibility(View.GONE);
         RoundedCornerFragment.this.borderWidthSeekBar.setVisibility(View.VISIBLE);
         RoundedCornerFragment.this.borderColorView.setVisibility(View.GONE);
         RoundedCornerFragment.this.backToMainView.setVisibility(View.VISIBLE);
      }
   }

   /**
    * The picker always starts at red, not at the stored borderColor, and only the positive button
    * changes any state.
    */
   public final void showColorPicker() {
      ColorPickerDialogBuilder.with(this.getActivity())
         .setTitle("选择颜色")
         .showAlphaSlider(true)
         .showColorEdit(true)
         .showLightnessSlider(true)
         .setColorEditTextColor(this.getResources().getColor(R.color.colorPrimary, null))
         .initialColor(Color.RED)
         .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
         .density(12)
         .setOnColorSelectedListener(new OnColorSelectedListener() {
            public void onColorSelected(int color) {
            }
         })
         .setPositiveButton(this.getString(R.string.confirm), (dialog, selectedColor, allColors) -> onBorderColorPicked(dialog, selectedColor, allColors))
         .setNegativeButton(this.getString(R.string.cancel), (dialog, which) -> onBorderColorCancelled(dialog, which))
         .build().show();
   }
}
