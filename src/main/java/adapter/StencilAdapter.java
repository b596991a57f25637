/*
 * Shows one drawable resource per position from a list owned by the caller. Taps go to an
 * OnItemClickListener with the tapped view and the row's adapter position. Rows are inflated with
 * the owning fragment's context.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elverio.xiaoxi.R;

import java.util.List;

import listener.OnItemClickListener;

/**
 * The text-style stencils: one thumbnail (a drawable id) per preset; a tap reports the preset's
 * position to the listener.
 */
public class StencilAdapter extends RecyclerView.Adapter<StencilAdapter.StencilHolder> {
    private final Fragment fragment;
    private final List<Integer> images;
    private OnItemClickListener listener;

    public StencilAdapter(Fragment fragment, List<Integer> images) {
        this.fragment = fragment;
        this.images = images;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public StencilHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // requireContext throws IllegalStateException when the fragment is not attached, so rows
        // can only be created while it is.
        View view = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.text_stencil_item, parent, false);
        return new StencilHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StencilHolder holder, int position) {
        // The list element is an Integer resource id, unboxed for setImageResource.
        holder.image.setImageResource(images.get(position));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the tap happens, not when the row was bound.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public static class StencilHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public StencilHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.stencil1);
        }
    }
}
