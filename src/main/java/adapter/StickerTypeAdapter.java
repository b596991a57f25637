/*
 * Maps each position to a numbered assets folder through folderOf. Each row shows the name from
 * the types array and a preview decoded from the folder's first file in sorted order. A tap sends
 * the folder path to the fragment. The row count follows the names array alone, so a position with
 * no matching folder shows no icon but still opens its path.
 */
package adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.fragment.EditImageStickerFragment;

import java.io.IOException;
import java.io.InputStream;

/**
 * The sticker categories. Category i (its name is types[i], from R.array.stickers_type) is the
 * asset folder stickers/type(i+1); the item shows the name and the folder's first picture, and a
 * tap opens the folder's stickers through EditImageStickerFragment.showStickerList.
 */
public class StickerTypeAdapter extends RecyclerView.Adapter<StickerTypeAdapter.TypeHolder> {
    public static final String STICKER_FOLDER = "stickers/type";

    private final EditImageStickerFragment fragment;
    private final String[] types;

    public StickerTypeAdapter(EditImageStickerFragment fragment, String[] types) {
        this.fragment = fragment;
        this.types = types;
    }

    public static String folderOf(int position) {
        // The number is position + 1. Position 0 maps to "stickers/type1" and position 2 to
        // "stickers/type3".
        return STICKER_FOLDER + (position + 1);
    }

    @NonNull
    @Override
    public TypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sticker_type_item, parent, false);
        return new TypeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TypeHolder holder, int position) {
        String folder = folderOf(position);
        holder.text.setText(types[position]);
        holder.icon.setImageBitmap(firstPicture(holder.itemView, folder));
        // The folder computed for this binding is captured, so a tap always opens the category
        // shown.
        holder.itemView.setOnClickListener(v -> fragment.showStickerList(folder));
    }

    /**
     * Lists and decodes on every bind. Returns null when the folder is missing, empty or
     * unreadable, which leaves the icon blank.
     */
    private static Bitmap firstPicture(View view, String folder) {
        try {
            String[] names = view.getContext().getAssets().list(folder);
            if (names == null || names.length == 0) {
                return null;
            }
            // Same Arrays.sort as StickerAdapter, so the preview is the first sticker that
            // category's list will show.
            java.util.Arrays.sort(names);
            // The inner try closes the stream. An IOException from open or decode falls to the
            // outer catch.
            try (InputStream in = view.getContext().getAssets().open(folder + "/" + names[0])) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // Only the names array sets the count. Folders beyond it are never shown.
        return types.length;
    }

    public static class TypeHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView text;

        public TypeHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            text = itemView.findViewById(R.id.text);
        }
    }
}
