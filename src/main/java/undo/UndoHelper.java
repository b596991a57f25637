package undo;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.activity.EditImageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Undo and redo of the applied edits. Each applied edit adds its result to a history of main
 * bitmaps; the undo and redo buttons of the panel step through that history and show the bitmap
 * reached (without counting a new edit). A new edit after an undo drops the redo steps.
 */
public class UndoHelper implements View.OnClickListener {
    /**
     * The most bitmaps kept; the oldest step is dropped beyond it.
     */
    private static final int MAX_STEPS = 10;

    private final EditImageActivity activity;
    private final View panel;
    private final View undoButton;
    private final View redoButton;
    private final List<Bitmap> history = new ArrayList<>();
    private int position = -1;

    public UndoHelper(EditImageActivity activity, LinearLayout panel) {
        this.activity = activity;
        this.panel = panel;
        this.undoButton = panel.findViewById(R.id.uodo_btn);
        this.redoButton = panel.findViewById(R.id.redo_btn);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        updateButtons();
    }

    /**
     * Records an applied edit from oldBitmap (null before the first image) to newBitmap.
     */
    public void push(Bitmap oldBitmap, Bitmap newBitmap) {
        if (newBitmap == null) {
            return;
        }
        // Steps after the current one can no longer be redone.
        while (history.size() > position + 1) {
            history.remove(history.size() - 1);
        }
        if (oldBitmap != null && (history.isEmpty() || history.get(history.size() - 1) != oldBitmap)) {
            history.add(oldBitmap);
        }
        history.add(newBitmap);
        while (history.size() > MAX_STEPS) {
            history.remove(0);
        }
        position = history.size() - 1;
        updateButtons();
    }

    public boolean canUndo() {
        return position > 0;
    }

    public boolean canRedo() {
        return position >= 0 && position < history.size() - 1;
    }

    public void undo() {
        if (canUndo()) {
            position--;
            show(history.get(position));
        }
    }

    public void redo() {
        if (canRedo()) {
            position++;
            show(history.get(position));
        }
    }

    private void show(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            activity.changeMainBitmap(bitmap, false);
        }
        updateButtons();
    }

    @Override
    public void onClick(View v) {
        if (v == undoButton) {
            undo();
        } else if (v == redoButton) {
            redo();
        }
    }

    private void updateButtons() {
        undoButton.setVisibility(canUndo() ? View.VISIBLE : View.INVISIBLE);
        redoButton.setVisibility(canRedo() ? View.VISIBLE : View.INVISIBLE);
        panel.setVisibility(canUndo() || canRedo() ? View.VISIBLE : View.GONE);
    }

    /**
     * Frees the history: every kept bitmap except the one on screen is recycled.
     */
    public void release() {
        Bitmap current = activity.getMainBitmap();
        for (Bitmap bitmap : history) {
            if (bitmap != null && bitmap != current && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        history.clear();
        position = -1;
    }
}
