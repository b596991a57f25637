package app.imageedit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Common base for the view holders. It adds nothing to RecyclerView.ViewHolder.
 */
public abstract class BaseViewHolder2 extends RecyclerView.ViewHolder {
    public BaseViewHolder2(View itemView) {
        super(itemView);
    }
}
