package com.elverio.xiaoxi.editimage.puzzle;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The canvas of the editor's background tool (AddBackgroundFragment): one photo as a single piece
 * on a coloured, textured or gradient background. Unlike the collage, the tools act on that photo
 * even when it is not selected, and a zoom below covering stays as set.
 */
public class BackgroundView extends PuzzleView {

    public BackgroundView(Context context) {
        super(context);
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The selected piece, else the first one.
     */
    @Override
    protected PuzzlePiece targetPiece() {
        if (handlingPiece != null) {
            return handlingPiece;
        }
        return pieces.isEmpty() ? null : pieces.get(0);
    }

    /**
     * Sets the photo's size: 1 just covers the canvas, 0.8 leaves a margin of background.
     */
    public void zoom(float scale) {
        PuzzlePiece piece = targetPiece();
        if (piece == null) {
            return;
        }
        piece.setZoom(scale);
        invalidate();
    }

    /**
     * Opacity of the photo, 0 (clear) to 255 (opaque).
     */
    public void setPieceAlpha(int alpha) {
        PuzzlePiece piece = targetPiece();
        if (piece == null) {
            return;
        }
        piece.setAlpha(alpha);
        invalidate();
    }

    /** Clears the selection (before saving). */
    public void clearSelection() {
        clearHandling();
    }

    @Override
    protected void zoomBack(PuzzlePiece piece) {
        // The zoom the user set is kept.
    }
}
