/*
 * Runs the sticker panel of the image editor. A flipper first shows a horizontal list of sticker
 * categories, then the stickers of the chosen one; an asset sticker or a gallery image (optionally
 * cropped with UCrop and compressed) is added to the editor's StickerView overlay. A seek bar sets
 * the overlay's alpha, and a color dialog tints the last sticker in the overlay's bank through the
 * WindGPUImage helper and turns watermarking on. startStickerRender runs StickerRenderTask on the
 * main bitmap, whose onPostResult clears the overlay, optionally watermarks, installs the result
 * as the main bitmap and leaves the mode. onCreateView must run before onActivityCreated, which
 * reads fragmentView and the editor's sticker view.
 */
package com.elverio.xiaoxi.editimage.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.activity.EditImageActivity;
import com.elverio.xiaoxi.editimage.utils.WindGPUImage;
import com.elverio.xiaoxi.editimage.view.StickerView;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import adapter.StickerAdapter;
import adapter.StickerTypeAdapter;

import sticker.StickerItem;

import task.BitmapRenderTask;

import utils.ColorTintHelper;
import app.imageedit.ContextAliveUtils;
import app.imageedit.ImageCompressEngine;
import utils.PictureImageEngine;
import util.CropOptionsFactory;
import app.imageedit.WatermarkUtils;

/**
 * Views, adapters and helpers are looked up or built in onActivityCreated rather than in a
 * constructor, so these fields stay null until that callback has run.
 */
public class EditImageStickerFragment extends EditBaseFragment {
   public View backToMainView;
   public View backToTypeView;
   public String[] stickerTypes;
   public RecyclerView stickerTypeList;
   public RecyclerView stickersList;
   public StickerAdapter stickerAdapter;
   public ImageView customStickerView;
   public ImageView stickerFilterView;
   public PictureSelectorStyle pictureSelectorStyle;
   public StickerView stickerView;
   public Bitmap sourceBitmap; // 从 assets 加载的贴图
   public IndicatorSeekBar stickerAlphaSeekBar;
   public WindGPUImage gpuImage;
   public StickerRenderTask renderTask;
   /**
    * Set only by the tint dialog: the bitmap it last tinted, or null when the bank was empty at
    * confirm time.
    */
   public Bitmap stickerBitmap;
   /**
    * The bitmap last handed to changeMainBitmap by a finished render, with or without the
    * watermark.
    */
   public Bitmap resultBitmap;
   public SharedPreferences preferences;
   public View fragmentView;
   public ViewFlipper stickerFlipper;
   /**
    * False after onActivityCreated and switched on by the first confirmed tint; nothing shown
    * turns it off again, so every later render in this fragment instance is watermarked.
    */
   public boolean watermarkEnabled;
   // 当前水印文案字号：分辨率越高字号越大
   public int watermarkTextSize;
   public final List unusedItems=new ArrayList();

   /**
    * Moves the flipper back from the sticker grid to the category list, the reverse of the
    * showNext in showStickerList.
    */
   private void onBackToTypeClicked(View v) {
      this.stickerFlipper.showPrevious();
   }

   public static EditImageStickerFragment newInstance() {
      return new EditImageStickerFragment();
   }

   /**
    * Opens the gallery for exactly one still image (minimum and maximum selection are both 1, GIFs
    * excluded). The chosen image may pass through UCropFileEngine and ImageCompressEngine before
    * its path comes back, and the decoded bitmap joins the overlay just like an asset sticker.
    */
   public final void openImagePicker() {
      PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setSelectorUIStyle(this.pictureSelectorStyle).setImageEngine(PictureImageEngine.getInstance()).setCropEngine(new EditImageStickerFragment.UCropFileEngine()).setCompressEngine(new ImageCompressEngine()).setSelectionMode(SelectModeConfig.MULTIPLE).setLanguage(this.editActivity.languageIndex).setQuerySortOrder("date_modified DESC").isDisplayTimeAxis(true).isOnlyObtainSandboxDir(false).isPageStrategy(true).isOriginalControl(false).isDisplayCamera(false).isOpenClickSound(true).isFastSlidingSelect(true).isPreviewFullScreenMode(true).isPreviewZoomEffect(true).isPreviewImage(true).setFilterMaxFileSize(3000L).isMaxSelectEnabledMask(true).isDirectReturnSingle(true).setMinSelectNum(1).setMaxSelectNum(1).setRecyclerAnimationMode(2).isGif(false).forResult(new OnResultCallbackListener() {
         public void onResult(ArrayList result) {
            // Index 0 is the only entry, because the selection limits are both 1.
            LocalMedia media = (LocalMedia)result.get(0);
            // Uses the compressed file when the compress engine produced one, else the crop output,
            // else the original file (getPath may be a content URI).
            String path = media.isCompressed() ? media.getCompressPath() : media.isCut() ? media.getCutPath() : media.getRealPath();
            EditImageStickerFragment.this.stickerView.addBitmap(ImageUtils.getBitmap(path));
         }
         public void onCancel() {
         }
      });
   }

   /**
    * Fills the sticker adapter with the images of the given category before flipping forward, so
    * the grid is populated when it appears.
    */
   public void showStickerList(String title) {
      this.stickerAdapter.addStickerImages(title);
      this.stickerFlipper.showNext();
   }

   /**
    * Opens the file by its path relative to the assets root. It returns null when opening fails
    * (the stack trace is printed) or when BitmapFactory cannot decode the stream.
    */
   public final Bitmap loadAssetBitmap(String filename) {
      AssetManager assets = this.getResources().getAssets();
      Bitmap bitmap = null;
      try {
         InputStream input = assets.open(filename);
         bitmap = BitmapFactory.decodeStream(input);
         input.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
      return bitmap;
   }

   /**
    * Keeps the decoded asset in sourceBitmap and places it on the overlay; a null from
    * loadAssetBitmap is passed on unchanged.
    */
   public void showAssetImage(String filename) {
      this.sourceBitmap = this.loadAssetBitmap(filename);
      this.stickerView.addBitmap(this.sourceBitmap);
   }

   /**
    * Enters sticker mode by setting the activity mode to 1, showing the overlay and moving the
    * editor's flipper forward; restoreMainToolbar reverses each of these steps.
    */
   public void showStickerPanel() {
      EditImageActivity activity = this.editActivity;
      activity.mode = 1;
      activity.stickerFragment.getStickerView().setVisibility(View.VISIBLE);
      this.editor.viewFlipper.showNext();
   }

   /**
    * Cancels any earlier render before starting a new one, so this fragment keeps at most one
    * task. The input is the current image from getMainBitmap.
    */
   public void startStickerRender() {
      if(this.renderTask != null) {
         this.renderTask.cancel(true);
      }

      // The task's constructor reads the editor's current image-view matrix, so the task must be
      // built while that matrix still matches the displayed image.
      this.renderTask = new EditImageStickerFragment.StickerRenderTask((EditImageActivity)this.getActivity());
      // The main bitmap is the only input; the stickers are drawn onto it in
      // StickerRenderTask.handleImage.
      this.renderTask.execute(new Bitmap[]{this.editActivity.getMainBitmap()});
   }

   /**
    * Leaves sticker mode: mode 0, the first page of the view pager, the overlay hidden, the album,
    * more and save controls shown again and the back icon reset. It is called both by the back
    * button and at the end of every render.
    */
   public void restoreMainToolbar() {
      this.editActivity.mode = 0;
      this.editor.viewPager.setCurrentItem(0);
      this.stickerView.setVisibility(View.GONE);
      this.editor.selectFromAlbum.setVisibility(View.VISIBLE);
      this.editor.moreOption.setVisibility(View.VISIBLE);
      this.editor.saveBtn.setVisibility(View.VISIBLE);
      this.editor.backBtn.setImageDrawable(ContextCompat.getDrawable(this.editActivity, R.drawable.ic_back_white));
      // Pairs with the showNext in showStickerPanel.
      this.editor.viewFlipper.showPrevious();
   }

   public StickerView getStickerView() {
      return this.stickerView;
   }

   /**
    * Opens a color picker whose confirm button tints one overlay sticker with the chosen color, or
    * shows a toast when the overlay holds none. After show, the dialog window gets its background
    * drawable and a width based on the screen.
    */
   public final void showTintDialog() {
      final LinkedHashMap<Integer, StickerItem> bank = this.stickerView.getBank();
      final Paint paint = new Paint();
      Dialog dialog = ColorPickerDialogBuilder.with(this.editActivity).setTitle(this.getString(R.string.select_tint)).showAlphaSlider(true).showLightnessSlider(true).showColorEdit(true).setColorEditTextColor(this.getResources().getColor(R.color.navigation_title, null)).setPickerCount(5).initialColors(new int[]{Color.GREEN, Color.RED, Color.BLUE, Color.YELLOW, Color.BLACK}).initialColor(Color.parseColor("#33C710")).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
         public void onColorSelected(int color) {
         }
      }).setPositiveButton(this.getString(R.string.confirm), new ColorPickerClickListener() {
         public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
            // Set before the bank is checked, so watermarking turns on even when the toast path
            // below is taken.
            EditImageStickerFragment.this.watermarkEnabled=true;

            // After the loop, stickerBitmap is the last entry in the bank's iteration order, which
            // is insertion order for a LinkedHashMap; only that bitmap is tinted. An empty bank
            // leaves it null, whatever an earlier tint held.
            EditImageStickerFragment.this.stickerBitmap = null;
            for (Integer key : bank.keySet()) {
               StickerItem item = bank.get(key);
               Matrix matrix = new Matrix();
               item.matrix.postConcat(matrix);
               paint.setAlpha((int)(EditImageStickerFragment.this.stickerView.getAlpha() * 255.0F));
               EditImageStickerFragment.this.stickerBitmap = item.bitmap;
            }

            if(EditImageStickerFragment.this.stickerBitmap != null) {
               // ColorTintHelper builds the tinted bitmap from stickerBitmap and selectedColor
               // using the fragment's shared gpuImage; replaceBitmap then puts that result into
               // the overlay.
               EditImageStickerFragment.this.stickerView.replaceBitmap(ColorTintHelper.tintBitmap(EditImageStickerFragment.this.gpuImage, EditImageStickerFragment.this.stickerBitmap, selectedColor));
            } else {
               // Empty bank: only a short toast is shown, and the overlay and image stay
               // unchanged.
               ToastUtils.showShort("\u8bf7\u6dfb\u52a0\u4efb\u610f\u8d34\u56fe\u540e\u518d\u64cd\u4f5c.");
            }
         }
      }).setNegativeButton(this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int which) {
         }
      }).build();
      dialog.show();
      dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this.editActivity, R.drawable.pick_color_bg));
      WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
      // Dialog width is 90% of the screen width, capped at 900. For example, 1080 gives 972, so 900 is
      // used; 800 gives 720.
      if((int)(ScreenUtils.getScreenWidth() * 0.9D) > 900) {
         layoutParams.width = 900;
      } else {
         layoutParams.width = (int)(ScreenUtils.getScreenWidth() * 0.9D);
      }

      // Changing the object from getAttributes has no effect on the window until it is passed back
      // through setAttributes.
      dialog.getWindow().setAttributes(layoutParams);
   }

   /**
    * Starts the bar at 100 to match the overlay alpha of 1.0 set in onActivityCreated. Progress is
    * divided by 100, so 40 gives alpha 0.4; the render then gives every sticker paint alpha
    * (int)(0.4 * 255) = 102.
    */
   public final void setupAlphaSeekBar() {
      this.stickerAlphaSeekBar.setProgress(100.0F);
      this.stickerAlphaSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
         public void onSeeking(SeekParams seekParams) {
            // Sets the alpha of the whole view, so all stickers change together rather than only
            // the selected one.
            EditImageStickerFragment.this.stickerView.setAlpha(seekParams.progress * 0.01F);
         }

         public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
         }

         public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
         }
      });
   }

   /**
    * Needs fragmentView from onCreateView and the editor's sticker view. Each run wires both
    * horizontal lists, the alpha bar and the click listeners, and resets the overlay alpha to 1.0
    * and watermarkEnabled to false.
    */
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      this.stickerView = this.editor.stickerView;
      this.preferences = this.editActivity.getSharedPreferences("com.elverio.xiaoxi_preferences", Context.MODE_PRIVATE);
      this.stickerFlipper = this.fragmentView.findViewById(R.id.flipper);
      this.stickerFlipper.setInAnimation(this.editActivity, R.anim.in_bottom_to_top);
      this.stickerFlipper.setOutAnimation(this.editActivity, R.anim.out_bottom_to_top);
      this.backToMainView = this.fragmentView.findViewById(R.id.back_to_main);
      this.stickerTypeList = this.fragmentView.findViewById(R.id.stickers_type_list);
      this.stickerTypeList.setHasFixedSize(true);
      this.stickerTypes = this.editActivity.getResources().getStringArray(R.array.stickers_type);
      LinearLayoutManager typeLayoutManager = new LinearLayoutManager(this.editActivity);
      // Both lists scroll sideways.
      typeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
      this.stickerTypeList.setLayoutManager(typeLayoutManager);
      this.stickerTypeList.setAdapter(new StickerTypeAdapter(this, this.stickerTypes));
      this.backToTypeView = this.fragmentView.findViewById(R.id.back_to_type);
      this.customStickerView = this.fragmentView.findViewById(R.id.custom_sticker);
      this.stickersList = this.fragmentView.findViewById(R.id.stickers_list);
      this.stickerAlphaSeekBar = this.fragmentView.findViewById(R.id.sticker_alpha);
      this.stickerFilterView = this.fragmentView.findViewById(R.id.sticker_filter);
      this.stickersList.setHasFixedSize(true);
      LinearLayoutManager stickerLayoutManager = new LinearLayoutManager(this.editActivity);
      stickerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
      this.stickersList.setLayoutManager(stickerLayoutManager);
      this.stickerAdapter = new StickerAdapter(this);
      this.stickersList.setAdapter(this.stickerAdapter);
      // Full opacity, matching the alpha bar's starting value of 100.
      this.stickerView.setAlpha(1.0F);
      this.gpuImage = new WindGPUImage(this.editActivity);
      this.pictureSelectorStyle = new PictureSelectorStyle();
      this.watermarkEnabled = false;
      this.setupAlphaSeekBar();
      this.backToMainView.setOnClickListener(new EditImageStickerFragment.BackToMainClickListener());
      this.customStickerView.setOnClickListener(new EditImageStickerFragment.CustomStickerClickListener());
      this.stickerFilterView.setOnClickListener(new EditImageStickerFragment.StickerFilterClickListener());
      this.backToTypeView.setOnClickListener(view -> this.onBackToTypeClicked(view));
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   /**
    * Inflates with a null parent, so the container's layout params are not applied to the root;
    * the view is kept in fragmentView for onActivityCreated.
    */
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      this.fragmentView = inflater.inflate(R.layout.fragment_edit_image_sticker_type, null);
      return this.fragmentView;
   }

   public void onDestroy() {
      super.onDestroy();
   }

   /**
    * Leaves sticker mode without rendering, so the overlay is hidden but its stickers are not
    * merged into the image and remain in the view's bank.
    */
   public final class BackToMainClickListener implements View.OnClickListener {
      public void onClick(View v) {
         EditImageStickerFragment.this.restoreMainToolbar();
      }
   }

   public final class CustomStickerClickListener implements View.OnClickListener {
      public void onClick(View v) {
         EditImageStickerFragment.this.openImagePicker();
      }
   }

   public final class StickerFilterClickListener implements View.OnClickListener {
      public void onClick(View v) {
         EditImageStickerFragment.this.showTintDialog();
      }
   }

   /**
    * Crop engine handed to the picker. It starts UCrop for the chosen source, with options from
    * CropOptionsFactory and a Glide-backed image loader.
    */
   public class UCropFileEngine implements CropFileEngine {
      @Override
      public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList dataSource, int requestCode) {
         UCrop.Options options = CropOptionsFactory.create(-1, -1);
         UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
         uCrop.withOptions(options);
         uCrop.setImageEngine(new UCropImageEngine() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
               // Glide.with refuses a destroyed activity, so loading is skipped once the context
               // is no longer alive.
               if (!ContextAliveUtils.isContextAlive(context)) {
                  return;
               }
               Glide.with(context).load(url)
                  .into(imageView);
            }

            // Loads the image as a bitmap with a requested size of maxWidth by maxHeight and
            // reports it through call, or null when loading fails. When the context is gone, call
            // is never invoked.
            @Override
            public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener call) {
               if (!ContextAliveUtils.isContextAlive(context)) {
                  return;
               }
               Glide.with(context)
                  .asBitmap()
                  .override(maxWidth, maxHeight)
                  .load(url)
                  .into(new CustomTarget<Bitmap>() {
                     @Override
                     public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        if (call != null) {
                           call.onCall(bitmap);
                        }
                     }

                     @Override
                     public void onLoadFailed(Drawable errorDrawable) {
                        if (call != null) {
                           call.onCall(null);
                        }
                     }

                     // Nothing to release here, because the bitmap was already handed to call.
                     @Override
                     public void onLoadCleared(Drawable placeholder) {
                     }
                  });
            }
         });
         // Started with the fragment so the crop result is delivered back to it under requestCode.
         uCrop.start(fragment.requireActivity(), fragment, requestCode);
      }
   }

   /**
    * Render task that draws the overlay's stickers onto the main bitmap, then applies the result
    * and leaves sticker mode.
    */
   public final class StickerRenderTask extends BitmapRenderTask {
      public StickerRenderTask(EditImageActivity activity){
         super(activity);
         // Hands the image view's current display matrix to the base task at construction time.
         this.setImageMatrix(editor.imageViewTouch.getImageViewMatrix());
      }

      /**
       * Draws the stickers in the bank's insertion order, so later stickers paint over earlier
       * ones. Each sticker's own matrix is post-concatenated with the given matrix before drawing,
       * and this changes the stored item matrix itself.
       */
      @Override
      public void handleImage(Canvas canvas, Matrix matrix) {
         LinkedHashMap<Integer, StickerItem> stickerItems = EditImageStickerFragment.this.stickerView.getBank();
         Paint paint = new Paint();

         for (Integer key : stickerItems.keySet()) {
            StickerItem item = stickerItems.get(key);
            item.matrix.postConcat(matrix);
            // Every sticker uses the overlay's view alpha; for example, 0.5 gives (int)(0.5 * 255)
            // = 127.
            paint.setAlpha((int)(EditImageStickerFragment.this.stickerView.getAlpha() * 255.0F));
            paint.setAntiAlias(true);
            paint.setDither(true);
            canvas.drawBitmap(item.bitmap, item.matrix, paint);
         }
      }

      /**
       * Clears the overlay, because its stickers now live in newBitmap. It then picks a watermark
       * size, draws the watermark when enabled, installs the result as the main bitmap and leaves
       * sticker mode.
       */
      @Override
      public void onPostResult(Bitmap newBitmap) {
         EditImageStickerFragment.this.stickerView.clear();

         // Width at most 1080 gives 12; a wider portrait image gives 14; a wider landscape or
         // square image gives 18. For example, 1080×1920 gives 12, 1440×2560 gives 14 and
         // 2000×2000 gives 18.
         if(newBitmap.getWidth() <= 1080){
            EditImageStickerFragment.this.watermarkTextSize = 12;
         }
         else if(newBitmap.getWidth() < newBitmap.getHeight()){
            EditImageStickerFragment.this.watermarkTextSize = 14;
         }
         else{
            EditImageStickerFragment.this.watermarkTextSize = 18;
         }

         Bitmap resultBitmap = newBitmap;
         if (EditImageStickerFragment.this.watermarkEnabled) {
            // Draws the fixed text in the serif typeface and white color at the size chosen above.
            resultBitmap = WatermarkUtils.drawWatermark(
                  EditImageStickerFragment.this.editActivity,
                  newBitmap,
                  "PHOTOEDIT",
                  EditImageStickerFragment.this.watermarkTextSize,
                  Typeface.SERIF,
                  ContextCompat.getColor(EditImageStickerFragment.this.editActivity, R.color.white),
                  18,
                  18
            );
         }
         EditImageStickerFragment.this.resultBitmap = resultBitmap;

         // Replaces the activity's main bitmap before restoreMainToolbar switches the panels back.
         EditImageStickerFragment.this.editActivity.changeMainBitmap(EditImageStickerFragment.this.resultBitmap, true);
         EditImageStickerFragment.this.restoreMainToolbar();
      }
   }
}
