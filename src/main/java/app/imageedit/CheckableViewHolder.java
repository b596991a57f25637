/*
 * Lets a click anywhere on a RecyclerView row toggle that row's checkable widget. The new checked
 * state and the adapter position then go to an optional listener.
 */
package app.imageedit;

import android.view.View;
import android.widget.Checkable;

import interfaces.OnCheckChangedListener;

public abstract class CheckableViewHolder extends BaseViewHolder implements View.OnClickListener {
    public Checkable checkable;
    public OnCheckChangedListener listener;

    public CheckableViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public abstract Checkable getCheckable();

    /**
     * Must run before the row can be clicked, because onClick toggles the widget cached here
     * rather than calling getCheckable again.
     */
    public void bindChecked(int position, boolean isChecked) {
        this.checkable = getCheckable();
        this.checkable.setChecked(isChecked);
    }

    public void setListener(OnCheckChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        this.checkable.toggle();
        // The listener is read into a local so that the null check and the call use the same
        // reference.
        OnCheckChangedListener listener = this.listener;
        if (listener != null) {
            listener.onCheckChanged(v, this.checkable.isChecked(), getAdapterPosition());
        }
    }
}
