package com.elverio.xiaoxi.editimage.puzzle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A collage template: the areas (slots) a PuzzleView lays its pieces into.
 * Each area is a convex polygon given in fractions of the view (0..1 on both axes), its corners
 * listed in order around it. A template never changes once built, so one instance can be shown by
 * several views at once (the template list and the collage).
 */
public class PuzzleLayout {
    /** Layouts with slanted borders (puzzle.slant). */
    public static final int TYPE_SLANT = 0;
    /** Layouts whose borders are straight horizontal and vertical lines (puzzle.straight). */
    public static final int TYPE_STRAIGHT = 1;

    private final int type;
    private final int index;
    private final List<float[]> shapes;

    /**
     * @param type   TYPE_SLANT or TYPE_STRAIGHT
     * @param index  position of this template among the templates of its type for its piece count
     * @param shapes one float[] per area: x0, y0, x1, y1, ... as fractions of the view
     */
    public PuzzleLayout(int type, int index, List<float[]> shapes) {
        this.type = type;
        this.index = index;
        List<float[]> copy = new ArrayList<>();
        for (float[] shape : shapes) {
            copy.add(shape.clone());
        }
        this.shapes = Collections.unmodifiableList(copy);
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public int getAreaCount() {
        return shapes.size();
    }

    /**
     * The fractional corners of area i (a copy).
     */
    public float[] getShape(int i) {
        return shapes.get(i).clone();
    }

    /**
     * One area covering the whole view.
     */
    public static float[] fullShape() {
        return new float[]{0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f};
    }
}
