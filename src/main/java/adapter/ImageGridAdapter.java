package adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elverio.xiaoxi.editimage.view.PickerItemView;
import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

import app.editor.widgets.PaintConfig;
import app.imageedit.ImagePickerCallback;
import config.PickerConfig;
import tips.PickerTips;

/**
 * The picture grid of a picker: one cell per picture (made by the PaintConfig's item factory), the
 * chosen ones numbered in the order they were chosen. A tap on a picture and a tap on its check
 * mark go to the ItemClickListener with a PickerTips code (0 = choosable, 2 = the most are chosen
 * already).
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ItemHolder> {

    public interface ItemClickListener {
        void onImageClick(ImageItem item, int position, int disableCode);

        void onCheckClick(ImageItem item, int disableCode);
    }

    private final ArrayList<ImageItem> selectList;
    private List<ImageItem> images;
    private final PickerConfig config;
    private final ImagePickerCallback presenter;
    private final PaintConfig uiConfig;
    private ItemClickListener onItemClickListener;
    private boolean previewMode;

    public ImageGridAdapter(ArrayList selectList, ArrayList images, PickerConfig config, ImagePickerCallback presenter, PaintConfig uiConfig) {
        this.selectList = selectList;
        this.images = images;
        this.config = config;
        this.presenter = presenter;
        this.uiConfig = uiConfig;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Shows another list (the list itself is kept, not copied).
     */
    public void refreshData(List items) {
        if (items != null) {
            this.images = items;
        }
        notifyDataSetChanged();
    }

    /**
     * True while the grid only previews (a tap is not offered to the callback for choosing).
     */
    public boolean isPreviewMode() {
        return previewMode;
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }

    @Override
    public long getItemId(int position) {
        ImageItem item = images.get(position);
        return item.path == null ? position : item.path.hashCode();
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PickerItemView itemView = uiConfig.getFactory().createItemView(parent.getContext());
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(itemView);
    }

    /**
     * Why an item cannot be chosen now, as a PickerTips code.
     */
    private int disableCode(ImageItem item) {
        if (!selectList.contains(item) && config != null && selectList.size() >= config.getMaxCount()) {
            return PickerTips.CODE_OVER_MAX_COUNT;
        }
        return PickerTips.CODE_NONE;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        ImageItem item = images.get(position);
        PickerItemView view = holder.cell;
        view.initItem(item, presenter, config);
        int code = disableCode(item);
        int index = selectList.indexOf(item);
        if (code == PickerTips.CODE_NONE) {
            view.enableItem(item, index >= 0, index);
        } else {
            view.disableItem(item, code);
        }
        view.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                ImageItem clicked = images.get(pos);
                onItemClickListener.onImageClick(clicked, pos, disableCode(clicked));
            }
        });
        view.getCheckBoxView().setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                ImageItem clicked = images.get(pos);
                onItemClickListener.onCheckClick(clicked, disableCode(clicked));
            }
        });
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        final PickerItemView cell;

        ItemHolder(PickerItemView itemView) {
            super(itemView);
            this.cell = itemView;
        }
    }
}
