/*
 * Turns the file names of one assets folder into relative paths and decodes each path into a
 * thumbnail when its row is bound. A tap sends that path back to the owning sticker fragment.
 * Nothing shows until addStickerImages is called, and each call rebuilds the list from scratch.
 */
package adapter;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.fragment.EditImageStickerFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stickers of one category: every picture in an asset folder, in name order. A tap hands the
 * picture's asset path to EditImageStickerFragment.showAssetImage, which puts it on the image.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
    private final EditImageStickerFragment fragment;
    private final List<String> pathList = new ArrayList<>();

    public StickerAdapter(EditImageStickerFragment fragment) {
        this.fragment = fragment;
    }

    /** Replaces the list with the pictures of folderPath (an assets folder, e.g. stickers/type1). */
    public void addStickerImages(String folderPath) {
        // Clearing first means a folder that cannot be listed leaves an empty list instead of the
        // previous category's stickers.
        pathList.clear();
        try {
            // AssetManager.list returns bare names, which is why each one is prefixed with the
            // folder below.
            String[] files = fragment.requireContext().getAssets().list(folderPath);
            if (files != null) {
                // Plain string order, so "10.png" sorts before "2.png". StickerTypeAdapter sorts
                // the same way for its preview.
                Arrays.sort(files);
                for (String name : files) {
                    pathList.add(folderPath + "/" + name);
                }
            }
        } catch (IOException e) {
            // The error is only logged. The list stays empty and the refresh below still runs.
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sticker_item, parent, false);
        return new StickerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerHolder holder, int position) {
        String path = pathList.get(position);
        // The decode happens on every bind, and the stream is closed by try-with-resources.
        try (InputStream in = holder.itemView.getContext().getAssets().open(path)) {
            holder.image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // Clearing on failure stops a recycled holder from showing the sticker it had before.
            holder.image.setImageDrawable(null);
        }
        // path is a local captured by the lambda, so each binding reports its own sticker.
        holder.itemView.setOnClickListener(v -> fragment.showAssetImage(path));
    }

    @Override
    public int getItemCount() {
        return pathList.size();
    }

    public static class StickerHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public StickerHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
        }
    }
}
