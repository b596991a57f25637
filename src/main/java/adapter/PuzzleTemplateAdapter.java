/*
 * Keeps its own copy of the template list and resets the selection whenever that copy is replaced.
 * Each row's PuzzleView is set up as a preview with inner and outer lines and touch turned off,
 * and the selected row gets a frame background. A tap moves the selection, refreshes the old and
 * new rows, and then tells the listener the tapped layout's type and index rather than the adapter
 * position.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.puzzle.PuzzleLayout;
import com.elverio.xiaoxi.editimage.puzzle.PuzzleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of collage templates under the puzzle: each item draws a template's outline; a tap
 * marks it and tells the listener its type and its index within that type.
 */
public class PuzzleTemplateAdapter extends RecyclerView.Adapter<PuzzleTemplateAdapter.TemplateHolder> {

    public interface OnLayoutChangedListener {
        /**
         * @param themeType  PuzzleLayout.TYPE_SLANT (0) or TYPE_STRAIGHT (1)
         * @param themeIndex the template's index among the templates of that type
         */
        void onLayoutChanged(int themeType, int themeIndex);
    }

    /**
     * setData copies into this list, so later changes to the caller's list do not reach the
     * adapter.
     */
    private final List<PuzzleLayout> layouts = new ArrayList<>();
    private OnLayoutChangedListener listener;
    private int selectedPosition = -1;

    public void setData(List<PuzzleLayout> data) {
        layouts.clear();
        if (data != null) {
            layouts.addAll(data);
        }
        // The old index could point at a different template, or past the end, of the new data, so
        // nothing is selected after a reload.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setListener(OnLayoutChangedListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public TemplateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_puzzle_easy_photos, parent, false);
        return new TemplateHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateHolder holder, int position) {
        PuzzleLayout layout = layouts.get(position);
        holder.puzzleView.setNeedDrawLine(true);
        holder.puzzleView.setNeedDrawOuterLine(true);
        // With touch off the preview's cells cannot be dragged, and it serves only as a thumbnail.
        holder.puzzleView.setTouchEnable(false);
        holder.puzzleView.setPuzzleLayout(layout);
        if (position == selectedPosition) {
            holder.puzzleView.setBackgroundResource(R.drawable.bg_selected_frame_puzzle_easy_photos);
        } else {
            // Resource 0 removes the background. A recycled holder that was once selected would
            // otherwise keep its frame.
            holder.puzzleView.setBackgroundResource(0);
        }
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // old is kept so both rows redraw. For example, moving from 2 to 5 refreshes row 2
            // (frame removed) and row 5 (frame added).
            int old = selectedPosition;
            selectedPosition = pos;
            // -1 means nothing was selected before, so there is no old row to refresh.
            if (old >= 0) {
                notifyItemChanged(old);
            }
            notifyItemChanged(pos);
            if (listener != null) {
                PuzzleLayout chosen = layouts.get(pos);
                // The layout's own type and index are passed, not pos. For example, the fourth row
                // may be index 0 of the straight templates.
                listener.onLayoutChanged(chosen.getType(), chosen.getIndex());
            }
        });
    }

    @Override
    public int getItemCount() {
        return layouts.size();
    }

    public static class TemplateHolder extends RecyclerView.ViewHolder {
        final PuzzleView puzzleView;

        TemplateHolder(View itemView) {
            super(itemView);
            puzzleView = itemView.findViewById(R.id.puzzle);
        }
    }
}
