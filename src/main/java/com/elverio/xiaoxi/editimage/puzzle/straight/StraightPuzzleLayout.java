package com.elverio.xiaoxi.editimage.puzzle.straight;

import com.elverio.xiaoxi.editimage.puzzle.PuzzleLayout;

import java.util.List;

/**
 * A template whose borders are straight horizontal and vertical lines.
 */
public class StraightPuzzleLayout extends PuzzleLayout {

    public StraightPuzzleLayout(int index, List<float[]> shapes) {
        super(TYPE_STRAIGHT, index, shapes);
    }
}
