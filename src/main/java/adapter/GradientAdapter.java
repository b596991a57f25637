/*
 * Builds a new rounded GradientDrawable for each bound swatch from the two colour strings at that
 * index. Taps are reported by index only, so the caller looks the colours up again in its own
 * arrays. No selection state is kept, and every swatch looks the same whether or not it was
 * picked.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elverio.xiaoxi.R;

/**
 * Swatches of two-colour linear gradients for GradientPopup. Item i shows startColors[i] to
 * endColors[i], top to bottom, the same way the callers build the picked gradient.
 */
public class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.GradientHolder> {

    /** position is the index of the tapped swatch in the colour arrays. */
    public interface OnGradientClickListener {
        void onGradientClick(int position);
    }

    private final Context context;
    private final String[] startColors;
    private final String[] endColors;
    private OnGradientClickListener listener;

    public GradientAdapter(Context context, String[] startColors, String[] endColors) {
        this.context = context;
        this.startColors = startColors;
        this.endColors = endColors;
    }

    public void setListener(OnGradientClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public GradientHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_gradient, parent, false);
        return new GradientHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull GradientHolder holder, int position) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // GradientDrawable takes the corner radius in pixels, not dp, so the rounding looks
        // smaller on denser screens.
        drawable.setCornerRadius(12f);
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
        // IllegalArgumentException on a string it cannot parse. A drawable with no orientation set
        // runs from top to bottom.
        drawable.setColors(new int[]{Color.parseColor(startColors[position]), Color.parseColor(endColors[position])});
        holder.swatch.setImageDrawable(drawable);
        holder.itemView.setOnClickListener(v -> {
            // Position is taken at tap time. A recycled holder's older binding therefore cannot
            // report a stale index.
            int index = holder.getAdapterPosition();
            if (listener != null && index != RecyclerView.NO_POSITION) {
                listener.onGradientClick(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both arrays are read at the same index, so the shorter one bounds the count. For
        // example, 6 starts and 5 ends give 5 swatches.
        return Math.min(startColors.length, endColors.length);
    }

    public static final class GradientHolder extends RecyclerView.ViewHolder {
        public final ImageView swatch;

        public GradientHolder(@NonNull View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.kiwi_gradient);
        }
    }
}
