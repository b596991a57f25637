/*
 * Holds direct references to the views of the image-editing screen, plus two bindings for included
 * layouts, as public final fields so callers reach them without lookups. The class is abstract and
 * extends ViewDataBinding, so a concrete subclass must supply the binding behaviour and build this
 * object through the one constructor. That constructor takes its arguments in a fixed order that
 * differs from the field order. Several arguments share a type, so position alone decides which
 * view lands in which field.
 */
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
 * The fields are final and set only in the constructor, so a binding always refers to the views it
 * was built with; a different inflated layout needs a new binding.
 */
public abstract class ActivityEditImageBinding extends ViewDataBinding {
    public final BackgroundView backgroundView;
    public final LinearLayout redoUodoPanel;
    public final ColorPickerView colorPickerView;
    public final CropImageView cropImageView;
    public final CropPictureView cropPictureView;
    public final CustomPaintView customPaintView;
    public final DrawMosaicView drawMosaicView;
    public final DrawView cutoutView;
    public final DrawingBoardView drawingBoardView;
    public final EffectiveShapeView effectiveShapeView;
    public final FrameLayout frameLayout;
    public final FrameLayout loadingModal;
    public final FrameLayout workArea;
    public final GestureFrameLayout gestureFrameLayout;
    public final GridLineView gridLineView;
    public final CoralGPUImageView gpuImageView;
    /**
     * Seven ImageView fields are declared across this class, and their declaration order does not
     * match the constructor, so moving one argument swaps two buttons without any compile error.
     */
    public final ImageView moreOption;
    public final ImageView uodoBtn;
    public final ImageView apply;
    public final ImageView saveBtn;
    public final ImageView redoBtn;
    public final ImageView backBtn;
    public final ImageViewTouch imageViewTouch;
    public final LinearLayout linearLayout;
    public final LitchiTextView litchiTextView;
    public final ProgressBar progressBar;
    public final RoundImageView roundImageView;
    public final RotateImageView rotateImageView;
    public final RotateMaskView rotateMaskView;
    public final RelativeLayout banner;
    /**
     * includedPanel and textDynamicLayout are bindings of included layouts, not views. Their own
     * views are reached through them.
     */
    public final ScopeSettingsBindingBase includedPanel;
    public final TextStickerView textStickerView;
    public final TextView title;
    public final RelativeLayout rootLayout;
    public final ViewFlipper viewFlipper;
    public final CustomViewPager viewPager;
    public final XYPlot xyPlot;
    /**
     * selectFromAlbum is a plain ImageView, separate from stickerView.
     */
    public final ImageView selectFromAlbum;
    public final StickerView stickerView;
    public final TransformInfoBinding textDynamicLayout;

    /**
     * Each view or binding argument is stored unchanged in the field of the same name. Nothing is
     * checked for null, so a null argument stays null until the field is used. Arguments of a
     * shared type, such as the ImageViews, FrameLayouts, LinearLayouts and RelativeLayouts, must
     * be passed in exactly this order.
     */
    public ActivityEditImageBinding(Object bindingComponent, View root, int localFieldCount,
            BackgroundView backgroundView, ImageView apply, ImageView backBtn,
            RelativeLayout banner, ViewFlipper viewFlipper,
            CustomViewPager viewPager, LinearLayout linearLayout,
            CropImageView cropImageView, CropPictureView cropPictureView,
            DrawView cutoutView, DrawingBoardView drawingBoardView,
            FrameLayout frameLayout, RelativeLayout rootLayout,
            GestureFrameLayout gestureFrameLayout, CoralGPUImageView gpuImageView,
            LitchiTextView litchiTextView, GridLineView gridLineView,
            FrameLayout loadingModal, ProgressBar progressBar,
            ImageViewTouch imageViewTouch, ColorPickerView colorPickerView,
            ImageView moreOption, DrawMosaicView drawMosaicView,
            CustomPaintView customPaintView, XYPlot xyPlot,
            ImageView redoBtn, LinearLayout redoUodoPanel,
            RotateMaskView rotateMaskView, RotateImageView rotateImageView,
            RoundImageView roundImageView, ImageView saveBtn,
            ScopeSettingsBindingBase includedPanel, ImageView selectFromAlbum,
            EffectiveShapeView effectiveShapeView, StickerView stickerView,
            TransformInfoBinding textDynamicLayout, TextStickerView textStickerView,
            TextView title, ImageView uodoBtn,
            FrameLayout workArea) {
        // bindingComponent, root and localFieldCount go to the base binding unchanged.
        super(bindingComponent, root, localFieldCount);
        this.backgroundView = backgroundView;
        // The first two ImageViews become apply and backBtn, in that order.
        this.apply = apply;
        this.backBtn = backBtn;
        // The first RelativeLayout is banner. The second, further down, is rootLayout.
        this.banner = banner;
        // viewFlipper and viewPager are taken right after banner, though they are declared near
        // the end of the field list.
        this.viewFlipper = viewFlipper;
        this.viewPager = viewPager;
        this.linearLayout = linearLayout;
        this.cropImageView = cropImageView;
        this.cropPictureView = cropPictureView;
        this.cutoutView = cutoutView;
        this.drawingBoardView = drawingBoardView;
        // The first FrameLayout is frameLayout, the next is loadingModal, and the last argument is
        // workArea.
        this.frameLayout = frameLayout;
        this.rootLayout = rootLayout;
        this.gestureFrameLayout = gestureFrameLayout;
        // gpuImageView, like every view here, is stored as passed; the constructor does no
        // configuring of its own.
        this.gpuImageView = gpuImageView;
        this.litchiTextView = litchiTextView;
        this.gridLineView = gridLineView;
        this.loadingModal = loadingModal;
        this.progressBar = progressBar;
        this.imageViewTouch = imageViewTouch;
        this.colorPickerView = colorPickerView;
        // moreOption, redoBtn, saveBtn, selectFromAlbum and uodoBtn follow the argument
        // order, not the field order above.
        this.moreOption = moreOption;
        // drawMosaicView and customPaintView sit between moreOption and xyPlot in the argument
        // list, not next to the other drawing views.
        this.drawMosaicView = drawMosaicView;
        this.customPaintView = customPaintView;
        this.xyPlot = xyPlot;
        this.redoBtn = redoBtn;
        // redoUodoPanel is the second LinearLayout argument; the first went to linearLayout above.
        this.redoUodoPanel = redoUodoPanel;
        this.rotateMaskView = rotateMaskView;
        this.rotateImageView = rotateImageView;
        this.roundImageView = roundImageView;
        this.saveBtn = saveBtn;
        // includedPanel and textDynamicLayout arrive already built; this constructor only keeps
        // references to them.
        this.includedPanel = includedPanel;
        this.selectFromAlbum = selectFromAlbum;
        this.effectiveShapeView = effectiveShapeView;
        this.stickerView = stickerView;
        this.textDynamicLayout = textDynamicLayout;
        this.textStickerView = textStickerView;
        this.title = title;
        this.uodoBtn = uodoBtn;
        this.workArea = workArea;
    }
}
