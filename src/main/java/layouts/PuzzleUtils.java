package layouts;

import com.elverio.xiaoxi.editimage.puzzle.PuzzleLayout;
import com.elverio.xiaoxi.editimage.puzzle.slant.SlantPuzzleLayout;
import com.elverio.xiaoxi.editimage.puzzle.straight.StraightPuzzleLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The collage templates for 2 to 9 photos. Each template is a stack of rows (or, turned, a row of
 * columns); every row is split into equal cells. Straight templates have level borders; slant
 * templates tilt the inner borders.
 * Type 0 = slant (PuzzleLayout.TYPE_SLANT), type 1 = straight (PuzzleLayout.TYPE_STRAIGHT).
 */
public final class PuzzleUtils {
    /** How far (fraction of the view) a slanted border leans from one end to its middle. */
    private static final float TILT = 0.06f;

    private PuzzleUtils() {
    }

    /**
     * One template description: turned (columns instead of rows), row weights (null = equal) and
     * the number of cells in each row.
     */
    private static final class Spec {
        final boolean turned;
        final float[] weights;
        final int[] cells;

        Spec(boolean turned, float[] weights, int... cells) {
            this.turned = turned;
            this.weights = weights;
            this.cells = cells;
        }
    }

    private static Spec rows(int... cells) {
        return new Spec(false, null, cells);
    }

    private static Spec cols(int... cells) {
        return new Spec(true, null, cells);
    }

    private static Spec rowsW(float[] weights, int... cells) {
        return new Spec(false, weights, cells);
    }

    private static Spec colsW(float[] weights, int... cells) {
        return new Spec(true, weights, cells);
    }

    private static float[] w(float... weights) {
        return weights;
    }

    private static List<Spec> specs(int count) {
        List<Spec> list = new ArrayList<>();
        switch (count) {
            case 1:
                list.add(rows(1));
                break;
            case 2:
                list.add(rows(2));
                list.add(rows(1, 1));
                list.add(colsW(w(1, 2), 1, 1));
                list.add(colsW(w(2, 1), 1, 1));
                list.add(rowsW(w(1, 2), 1, 1));
                list.add(rowsW(w(2, 1), 1, 1));
                break;
            case 3:
                list.add(rows(3));
                list.add(rows(1, 1, 1));
                list.add(cols(1, 2));
                list.add(cols(2, 1));
                list.add(rows(1, 2));
                list.add(rows(2, 1));
                list.add(rowsW(w(2, 1), 1, 2));
                list.add(colsW(w(2, 1), 1, 2));
                break;
            case 4:
                list.add(rows(2, 2));
                list.add(rows(4));
                list.add(rows(1, 1, 1, 1));
                list.add(rows(1, 3));
                list.add(rows(3, 1));
                list.add(cols(1, 3));
                list.add(cols(3, 1));
                list.add(rowsW(w(2, 1), 1, 3));
                list.add(rows(1, 2, 1));
                list.add(cols(1, 2, 1));
                break;
            case 5:
                list.add(rows(2, 3));
                list.add(rows(3, 2));
                list.add(cols(2, 3));
                list.add(cols(3, 2));
                list.add(rows(1, 4));
                list.add(rows(4, 1));
                list.add(rows(2, 1, 2));
                list.add(cols(2, 1, 2));
                list.add(rowsW(w(2, 1), 1, 4));
                list.add(rows(1, 1, 1, 1, 1));
                break;
            case 6:
                list.add(rows(2, 2, 2));
                list.add(rows(3, 3));
                list.add(rows(1, 2, 3));
                list.add(rows(3, 2, 1));
                list.add(cols(1, 2, 3));
                list.add(rows(2, 1, 3));
                list.add(rowsW(w(2, 1, 1), 1, 2, 3));
                list.add(rows(1, 5));
                list.add(cols(1, 5));
                list.add(rows(2, 4));
                break;
            case 7:
                list.add(rows(3, 4));
                list.add(rows(4, 3));
                list.add(rows(2, 3, 2));
                list.add(cols(2, 3, 2));
                list.add(rows(1, 3, 3));
                list.add(rows(3, 1, 3));
                list.add(rows(2, 2, 3));
                list.add(rows(3, 2, 2));
                list.add(cols(3, 4));
                list.add(rowsW(w(2, 1, 1), 1, 3, 3));
                break;
            case 8:
                list.add(rows(4, 4));
                list.add(rows(2, 2, 2, 2));
                list.add(rows(3, 2, 3));
                list.add(cols(3, 2, 3));
                list.add(rows(2, 3, 3));
                list.add(rows(3, 3, 2));
                list.add(rows(1, 3, 4));
                list.add(rows(2, 4, 2));
                list.add(rowsW(w(2, 1, 1), 2, 3, 3));
                list.add(cols(2, 4, 2));
                break;
            case 9:
                list.add(rows(3, 3, 3));
                list.add(rows(2, 3, 4));
                list.add(rows(4, 3, 2));
                list.add(cols(2, 3, 4));
                list.add(rows(4, 1, 4));
                list.add(cols(4, 1, 4));
                list.add(rows(2, 2, 2, 3));
                list.add(rows(3, 2, 2, 2));
                list.add(rowsW(w(2, 1, 1), 1, 4, 4));
                break;
            default:
                break;
        }
        return list;
    }

    /**
     * The templates of one type for a number of photos, in list order.
     */
    private static List<PuzzleLayout> layouts(int type, int count) {
        List<PuzzleLayout> result = new ArrayList<>();
        List<Spec> all = specs(count);
        if (type == PuzzleLayout.TYPE_SLANT) {
            // The first three arrangements, with tilted borders.
            for (int i = 0; i < all.size() && i < 3; i++) {
                if (count > 1) {
                    result.add(new SlantPuzzleLayout(result.size(), build(all.get(i), true)));
                }
            }
        } else {
            for (Spec spec : all) {
                result.add(new StraightPuzzleLayout(result.size(), build(spec, false)));
            }
        }
        return result;
    }

    /**
     * Template number index of a type (0 slant, 1 straight) for count photos. An index past the
     * end gives the first template; a type without templates for count gives the other type's.
     */
    public static PuzzleLayout getPuzzleLayout(int type, int count, int index) {
        List<PuzzleLayout> list = layouts(type, count);
        if (list.isEmpty()) {
            list = layouts(type == PuzzleLayout.TYPE_SLANT ? PuzzleLayout.TYPE_STRAIGHT : PuzzleLayout.TYPE_SLANT, count);
        }
        if (list.isEmpty()) {
            return new StraightPuzzleLayout(0, Collections.singletonList(PuzzleLayout.fullShape()));
        }
        return list.get(index >= 0 && index < list.size() ? index : 0);
    }

    /**
     * Every template for count photos: the slanted ones first, then the straight ones.
     */
    public static List<PuzzleLayout> getPuzzleLayouts(int count) {
        List<PuzzleLayout> list = new ArrayList<>();
        list.addAll(layouts(PuzzleLayout.TYPE_SLANT, count));
        list.addAll(layouts(PuzzleLayout.TYPE_STRAIGHT, count));
        return list;
    }

    // ------------------------------------------------------------------ geometry

    /**
     * Builds the cells of a spec. Borders are lines: level-ish ones y = a + k*x, upright-ish ones
     * x = c + m*y (fractions of the view). Slanted borders get k or m non-zero.
     */
    private static List<float[]> build(Spec spec, boolean slant) {
        List<float[]> shapes = new ArrayList<>();
        int rowCount = spec.cells.length;
        float total = 0f;
        for (int i = 0; i < rowCount; i++) {
            total += spec.weights == null ? 1f : spec.weights[i];
        }
        // Row borders: rowCount + 1 lines from top (0) to bottom (1).
        float[] a = new float[rowCount + 1];
        float[] k = new float[rowCount + 1];
        float y = 0f;
        for (int i = 0; i <= rowCount; i++) {
            if (i > 0) {
                y += (spec.weights == null ? 1f : spec.weights[i - 1]) / total;
            }
            boolean inner = i > 0 && i < rowCount;
            float tilt = slant && inner ? (i % 2 == 1 ? TILT : -TILT) : 0f;
            a[i] = i == rowCount ? 1f : y - tilt;
            k[i] = 2 * tilt;
        }
        for (int r = 0; r < rowCount; r++) {
            int n = spec.cells[r];
            for (int c = 0; c < n; c++) {
                float left = (float) c / n;
                float right = (float) (c + 1) / n;
                float tiltL = slant && c > 0 ? ((c + r) % 2 == 0 ? TILT : -TILT) : 0f;
                float tiltR = slant && c + 1 < n ? ((c + 1 + r) % 2 == 0 ? TILT : -TILT) : 0f;
                // x = c0 + m*y: leaning by tilt at the top and -tilt at the bottom.
                float cL = left + tiltL, mL = -2 * tiltL;
                float cR = right + tiltR, mR = -2 * tiltR;
                float[] tl = cross(a[r], k[r], cL, mL);
                float[] tr = cross(a[r], k[r], cR, mR);
                float[] br = cross(a[r + 1], k[r + 1], cR, mR);
                float[] bl = cross(a[r + 1], k[r + 1], cL, mL);
                float[] shape = new float[]{tl[0], tl[1], tr[0], tr[1], br[0], br[1], bl[0], bl[1]};
                if (spec.turned) {
                    for (int i = 0; i < shape.length; i += 2) {
                        float t = shape[i];
                        shape[i] = shape[i + 1];
                        shape[i + 1] = t;
                    }
                }
                shapes.add(shape);
            }
        }
        return shapes;
    }

    /**
     * Where y = a + k*x meets x = c + m*y.
     */
    private static float[] cross(float a, float k, float c, float m) {
        float x = (c + m * a) / (1 - m * k);
        float y = a + k * x;
        return new float[]{clamp(x), clamp(y)};
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }
}
