/*
 * Binds the image-editing screen's inflated views to the fields of ActivityEditImageBinding using
 * data binding. The static tables map each view to a slot in a 40-entry array, and mapBindings
 * fills that array from the root. The second constructor then casts every slot into the base class
 * fields, including the included seek bar panel in slot 3 and a view-binding wrapper built from
 * slot 2. The layout declares no variables, so the only bind work is to keep the included panel in
 * step. Dirty flags record a full invalidation (0x2) or a change reported by the panel (0x1), and
 * executeBindings clears them before forwarding to the panel.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elverio.xiaoxi.R;

public class ActivityEditImageBindingImpl extends ActivityEditImageBinding {

    /**
     * Describes the one include: the view in slot 1 holds the filter_seekbar layout, and its
     * binding lands in slot 3. That slot is passed to the base class as the
     * ScopeSettingsBindingBase panel.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots for views that have no binding tag. Slots 0, 1 and 3 are not listed
     * here because mapBindings finds them through layout tags and the include table.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        // The 40 must equal the array size passed to mapBindings below, or a slot such as 39
        // (gridview) would fall outside the array.
        sIncludes = new ViewDataBinding.IncludedLayouts(40);
        sIncludes.setIncludes(1, new String[] {"filter_seekbar"}, new int[] {3}, new int[] {R.layout.filter_seekbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_dynamic_layout, 2);
        sViewsWithIds.put(R.id.banner, 4);
        sViewsWithIds.put(R.id.back_btn, 5);
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.redo_uodo_panel, 7);
        sViewsWithIds.put(R.id.uodo_btn, 8);
        sViewsWithIds.put(R.id.redo_btn, 9);
        sViewsWithIds.put(R.id.select_from_album, 10);
        sViewsWithIds.put(R.id.save_btn, 11);
        sViewsWithIds.put(R.id.banner_flipper, 12);
        sViewsWithIds.put(R.id.more_option, 13);
        sViewsWithIds.put(R.id.apply, 14);
        sViewsWithIds.put(R.id.bottom_option, 15);
        sViewsWithIds.put(R.id.bottom_gallery, 16);
        sViewsWithIds.put(R.id.gestureView, 17);
        sViewsWithIds.put(R.id.drawViewLayout, 18);
        sViewsWithIds.put(R.id.cutout_view, 19);
        sViewsWithIds.put(R.id.loadingModal, 20);
        sViewsWithIds.put(R.id.loadingView, 21);
        sViewsWithIds.put(R.id.add_background, 22);
        sViewsWithIds.put(R.id.main_image, 23);
        sViewsWithIds.put(R.id.gpu_filter_image, 24);
        sViewsWithIds.put(R.id.sticker_panel, 25);
        sViewsWithIds.put(R.id.crop_panel, 26);
        sViewsWithIds.put(R.id.rotate_panel, 27);
        sViewsWithIds.put(R.id.rotate_mask, 28);
        sViewsWithIds.put(R.id.crop_panel2, 29);
        sViewsWithIds.put(R.id.text_sticker_panel, 30);
        sViewsWithIds.put(R.id.grape_sticker, 31);
        sViewsWithIds.put(R.id.paint_view, 32);
        sViewsWithIds.put(R.id.drawView, 33);
        sViewsWithIds.put(R.id.mosaic, 34);
        sViewsWithIds.put(R.id.shape_image_view, 35);
        sViewsWithIds.put(R.id.rounded_view, 36);
        sViewsWithIds.put(R.id.modify_color, 37);
        sViewsWithIds.put(R.id.plot, 38);
        sViewsWithIds.put(R.id.gridview, 39);
    }

    public ActivityEditImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and returns an Object[40] with each slot holding
        // the matched view or included binding, or null where nothing matched.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    public ActivityEditImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves field 0 for the included panel, which onFieldChange checks
        // as localFieldId 0. Each cast must match its slot, for example bindings[22] is the
        // add_background view and bindings[39] is gridview. Slot 2 is wrapped by
        // TransformInfoBinding.bind only when present, so a missing text_dynamic_layout gives a
        // null field instead of an exception.
        super(bindingComponent, root, 1
            , (com.elverio.xiaoxi.editimage.puzzle.BackgroundView) bindings[22]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.ViewFlipper) bindings[12]
            , (com.elverio.xiaoxi.editimage.view.CustomViewPager) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (com.elverio.xiaoxi.editimage.view.CropImageView) bindings[26]
            , (com.elverio.xiaoxi.editimage.view.CropPictureView) bindings[29]
            , (com.elverio.xiaoxi.editimage.view.DrawView) bindings[19]
            , (com.elverio.xiaoxi.editimage.scrawl.DrawingBoardView) bindings[33]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.alexvasilkov.gestures.views.GestureFrameLayout) bindings[17]
            , (com.elverio.xiaoxi.editimage.view.CoralGPUImageView) bindings[24]
            , (com.elverio.xiaoxi.editimage.view.LitchiTextView) bindings[31]
            , (com.elverio.xiaoxi.editimage.view.GridLineView) bindings[39]
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.ProgressBar) bindings[21]
            , (com.elverio.xiaoxi.editimage.view.imagezoom.ImageViewTouch) bindings[23]
            , (com.skydoves.colorpickerview.ColorPickerView) bindings[37]
            , (android.widget.ImageView) bindings[13]
            , (com.elverio.xiaoxi.editimage.view.DrawMosaicView) bindings[34]
            , (com.elverio.xiaoxi.editimage.view.CustomPaintView) bindings[32]
            , (com.androidplot.xy.XYPlot) bindings[38]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (com.elverio.xiaoxi.editimage.view.RotateMaskView) bindings[28]
            , (com.elverio.xiaoxi.editimage.view.RotateImageView) bindings[27]
            , (com.elverio.xiaoxi.editimage.view.RoundImageView) bindings[36]
            , (android.widget.ImageView) bindings[11]
            , (app.binding.ScopeSettingsBindingBase) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (com.elverio.xiaoxi.editimage.view.EffectiveShapeView) bindings[35]
            , (com.elverio.xiaoxi.editimage.view.StickerView) bindings[25]
            , bindings[2] != null ? TransformInfoBinding.bind((View) bindings[2]) : null
            , (com.elverio.xiaoxi.editimage.view.TextStickerView) bindings[30]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.FrameLayout) bindings[1]
            );
        // Clears the layout tag on the root (slot 0), which mapBindings already used to locate it,
        // before setRootTag stores this binding on the root.
        this.rootLayout.setTag(null);
        // Marks the panel as contained in this binding, so the panel's own rebind requests go
        // through this binding. executeBindings then forwards them.
        setContainedBinding(this.includedPanel);
        // workArea is slot 1, the include container, and its layout tag is cleared for the same
        // reason as the root's.
        this.workArea.setTag(null);
        setRootTag(root);
        // Sets the dirty flags so that the first scheduled pass runs executeBindings for this
        // binding and for the panel.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means a full rebind, and bit 0x1 is kept for panel changes, so
                // assignment rather than OR drops any earlier panel bit.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the panel as well, so both bindings are rebound in the same pass.
        this.includedPanel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the panel counts as pending here, because executeBindings is the route
        // by which the panel gets rebound.
        if (this.includedPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the panel runs. A change that arrives during
            // the run sets a bit again and schedules another pass instead of being lost.
            mDirtyFlags = 0L;
        }
        // Runs the panel's pending bindings, if any. For example, after onFieldChange(0, panel, 0)
        // the flags are 0x1, hasPendingBindings is true, and this call both rebinds the panel and
        // leaves the flags at 0.
        ViewDataBinding.executeBindingsOn(this.includedPanel);
    }

    /**
     * The layout declares no variables, so every id is accepted and ignored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning true tells the caller that the id was handled, even though nothing is stored.
        return true;
    }

    /**
     * Local field 0 is the included panel. A change of all its properties (BR._all, id 0) marks
     * this binding dirty so the panel is rebound with it.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any other field id, or a change on a field other than 0, returns false and leaves the
        // flags untouched.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
