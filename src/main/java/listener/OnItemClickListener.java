package listener;

import android.view.View;

/** A tap on the item at position of a RecyclerView adapter. */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
