/*
 * Base holder type that hands each item view straight to RecyclerView.ViewHolder.
 */
package app.imageedit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
