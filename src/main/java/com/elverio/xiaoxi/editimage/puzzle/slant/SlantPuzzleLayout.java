package com.elverio.xiaoxi.editimage.puzzle.slant;

import com.elverio.xiaoxi.editimage.puzzle.PuzzleLayout;

import java.util.Collections;
import java.util.List;

/**
 * A template with slanted borders. Built without arguments it holds one area covering the whole
 * view (AddBackgroundFragment shows the photo as that single piece).
 */
public class SlantPuzzleLayout extends PuzzleLayout {

    public SlantPuzzleLayout() {
        this(0, Collections.singletonList(PuzzleLayout.fullShape()));
    }

    public SlantPuzzleLayout(int index, List<float[]> shapes) {
        super(TYPE_SLANT, index, shapes);
    }
}
