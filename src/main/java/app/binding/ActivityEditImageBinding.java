package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.databinding.ViewDataBinding;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.androidplot.xy.XYPlot;
import com.elverio.xiaoxi.editimage.puzzle.BackgroundView;
import com.elverio.xiaoxi.editimage.scrawl.DrawingBoardView;
import com.elverio.xiaoxi.editimage.view.CoralGPUImageView;
import com.elverio.xiaoxi.editimage.view.CropImageView;
import com.elverio.xiaoxi.editimage.view.CropPictureView;
import com.elverio.xiaoxi.editimage.view.CustomPaintView;
import com.elverio.xiaoxi.editimage.view.CustomViewPager;
import com.elverio.xiaoxi.editimage.view.DrawMosaicView;
import com.elverio.xiaoxi.editimage.view.DrawView;
import com.elverio.xiaoxi.editimage.view.EffectiveShapeView;
import com.elverio.xiaoxi.editimage.view.GridLineView;
import com.elverio.xiaoxi.editimage.view.LitchiTextView;
import com.elverio.xiaoxi.editimage.view.RotateImageView;
import com.elverio.xiaoxi.editimage.view.RotateMaskView;
import com.elverio.xiaoxi.editimage.view.RoundImageView;
import com.elverio.xiaoxi.editimage.view.StickerView;
import com.elverio.xiaoxi.editimage.view.TextStickerView;
import com.elverio.xiaoxi.editimage.view.imagezoom.ImageViewTouch;
import com.skydoves.colorpickerview.ColorPickerView;

/**
 * This binding holds the edit-image layout's views and two nested bindings. Every field is final
 * and assigned once in the constructor.
 */
public abstract class ActivityEditImageBinding extends ViewDataBinding {
    public final BackgroundView backgroundView;
    public final LinearLayout bottomPanel;
    public final ColorPickerView colorPickerView;
    public final CropImageView cropImageView;
    public final CropPictureView cropPictureView;
    public final CustomPaintView customPaintView;
    public final DrawMosaicView drawMosaicView;
    public final DrawView drawView;
    public final DrawingBoardView drawingBoardView;
    public final EffectiveShapeView effectiveShapeView;
    public final FrameLayout frameLayout;
    public final FrameLayout frameOverlay;
    public final FrameLayout frameOverlay2;
    public final GestureFrameLayout gestureFrameLayout;
    public final GridLineView gridLineView;
    public final CoralGPUImageView gpuImageView;
    public final ImageView imageBottom;
    public final ImageView imageHint;
    public final ImageView imageLeft;
    public final ImageView imageOverlay;
    public final ImageView imagePreview;
    public final ImageView imageRight;
    public final ImageViewTouch imageViewTouch;
    public final LinearLayout linearLayout;
    public final LitchiTextView litchiTextView;
    public final ProgressBar progressBar;
    public final RoundImageView roundImageView;
    public final RotateImageView rotateImageView;
    public final RotateMaskView rotateMaskView;
    public final RelativeLayout rootLayout;
    /**
     * includedPanel and includedToolbar are bindings of included layouts, not views. Their own
     * views are reached through them.
     */
    public final ScopeSettingsBindingBase includedPanel;
    public final TextStickerView textStickerView;
    public final TextView textView;
    public final RelativeLayout toolbarLayout;
    public final ViewFlipper viewFlipper;
    public final CustomViewPager viewPager;
    public final XYPlot xyPlot;
    /**
     * stickerBadge is a plain ImageView, separate from stickerView.
     */
    public final ImageView stickerBadge;
    public final StickerView stickerView;
    public final TransformInfoBinding includedToolbar;

    /**
     * The arguments are positional and several share a type, such as the seven ImageViews, three
     * FrameLayouts and two RelativeLayouts. Swapping two of them still compiles but wires the
     * wrong views, so the caller's order must match this list exactly.
     */
    public ActivityEditImageBinding(Object bindingComponent, View root, int localFieldCount,
            BackgroundView backgroundView, ImageView imageLeft, ImageView imageRight,
            RelativeLayout rootLayout, ViewFlipper viewFlipper,
            CustomViewPager viewPager, LinearLayout linearLayout,
            CropImageView cropImageView, CropPictureView cropPictureView,
            DrawView drawView, DrawingBoardView drawingBoardView,
            FrameLayout frameLayout, RelativeLayout toolbarLayout,
            GestureFrameLayout gestureFrameLayout, CoralGPUImageView gpuImageView,
            LitchiTextView litchiTextView, GridLineView gridLineView,
            FrameLayout frameOverlay, ProgressBar progressBar,
            ImageViewTouch imageViewTouch, ColorPickerView colorPickerView,
            ImageView imageBottom, DrawMosaicView drawMosaicView,
            CustomPaintView customPaintView, XYPlot xyPlot,
            ImageView imagePreview, LinearLayout bottomPanel,
            RotateMaskView rotateMaskView, RotateImageView rotateImageView,
            RoundImageView roundImageView, ImageView imageOverlay,
            ScopeSettingsBindingBase includedPanel, ImageView stickerBadge,
            EffectiveShapeView effectiveShapeView, StickerView stickerView,
            TransformInfoBinding includedToolbar, TextStickerView textStickerView,
            TextView textView, ImageView imageHint,
            FrameLayout frameOverlay2) {
        // bindingComponent, root and localFieldCount go to the base binding unchanged.
        super(bindingComponent, root, localFieldCount);
        this.backgroundView = backgroundView;
        // The first two ImageViews become imageLeft and imageRight, in that order.
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        // The first RelativeLayout is rootLayout. The second, further down, is toolbarLayout.
        this.rootLayout = rootLayout;
        this.viewFlipper = viewFlipper;
        this.viewPager = viewPager;
        this.linearLayout = linearLayout;
        this.cropImageView = cropImageView;
        this.cropPictureView = cropPictureView;
        this.drawView = drawView;
        this.drawingBoardView = drawingBoardView;
        // The first FrameLayout is frameLayout, the next is frameOverlay, and the last argument is
        // frameOverlay2.
        this.frameLayout = frameLayout;
        this.toolbarLayout = toolbarLayout;
        this.gestureFrameLayout = gestureFrameLayout;
        this.gpuImageView = gpuImageView;
        this.litchiTextView = litchiTextView;
        this.gridLineView = gridLineView;
        this.frameOverlay = frameOverlay;
        this.progressBar = progressBar;
        this.imageViewTouch = imageViewTouch;
        this.colorPickerView = colorPickerView;
        // imageBottom, imagePreview, imageOverlay, stickerBadge and imageHint follow the argument
        // order, not the field order above.
        this.imageBottom = imageBottom;
        this.drawMosaicView = drawMosaicView;
        this.customPaintView = customPaintView;
        this.xyPlot = xyPlot;
        this.imagePreview = imagePreview;
        this.bottomPanel = bottomPanel;
        this.rotateMaskView = rotateMaskView;
        this.rotateImageView = rotateImageView;
        this.roundImageView = roundImageView;
        this.imageOverlay = imageOverlay;
        // The nested bindings are stored as given, including a null one.
        this.includedPanel = includedPanel;
        this.stickerBadge = stickerBadge;
        this.effectiveShapeView = effectiveShapeView;
        this.stickerView = stickerView;
        this.includedToolbar = includedToolbar;
        this.textStickerView = textStickerView;
        this.textView = textView;
        this.imageHint = imageHint;
        this.frameOverlay2 = frameOverlay2;
    }
}
