package com.elverio.xiaoxi.editimage.puzzle;

/**
 * Told when the user selects a piece of a PuzzleView: the piece and its index, or null and -1
 * when the selection is cleared.
 */
public interface PieceSelectedListener {
    void onPieceSelected(PuzzlePiece piece, int position);
}
