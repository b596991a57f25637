/*
 * Binds two parallel lists into icon-and-name rows and keeps one selected index that only drives
 * the highlight. A tap never changes that index here: it only reaches the listener, so the caller
 * decides the selection through setSelectedPosition and then notifies the adapter so the rows
 * redraw. Each bind decodes its icon again from the app's assets.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elverio.xiaoxi.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import listener.OnItemClickListener;

/**
 * The special-effect list: an icon (an asset path) and a name per effect, paired by position; the
 * selected effect's name is highlighted, and a tap reports the position to the listener.
 */
public class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.EffectHolder> {
    private final Context context;
    private final List<String> iconPaths;
    private final List<String> names;
    private OnItemClickListener listener;
    /**
     * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public EffectsAdapter(Context context, List<String> iconPaths, List<String> names) {
        this.context = context;
        this.iconPaths = iconPaths;
        this.names = names;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the index. Rows already on screen keep their old colours until the adapter is
     * notified of a change.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public EffectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_image, parent, false);
        return new EffectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EffectHolder holder, int position) {
        holder.icon.setImageBitmap(loadIcon(iconPaths.get(position)));
        holder.name.setText(names.get(position));
        // One comparison drives both the text colour and the icon's selected state, so the two
        // cannot disagree.
        boolean selected = position == selectedPosition;
        holder.name.setTextColor(ContextCompat.getColor(context,
                selected ? R.color.effects_select_color : R.color.effects_text_color));
        holder.icon.setSelected(selected);
        holder.itemView.setOnClickListener(v -> {
            // Reads the position when the tap happens instead of using the bound position, because
            // rows can move after binding. NO_POSITION, a row being removed or not yet laid out,
            // is ignored.
            int adapterPosition = holder.getAdapterPosition();
            if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, adapterPosition);
            }
        });
    }

    /**
     * Null (an empty icon) when the asset is missing.
     */
    private Bitmap loadIcon(String assetPath) {
        // try-with-resources closes the stream on both paths. A file that cannot be decoded also
        // gives null, and setImageBitmap(null) leaves the icon empty.
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // The shorter list bounds the count, so get(position) never runs past either list. For
        // example, 5 paths and 4 names give 4 rows.
        return Math.min(iconPaths.size(), names.size());
    }

    public static class EffectHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public EffectHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.filter_picture);
            name = itemView.findViewById(R.id.filter_effect);
        }
    }
}
