package com.elverio.xiaoxi.editimage.puzzle;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * One slot of a layout in view pixels: the template's polygon mapped onto the view's bounds,
 * shrunk by the piece padding, with its corners rounded by the radian.
 */
public class PuzzleArea {
    /** Polygon on the view, before padding: x0, y0, x1, y1, ... */
    private final float[] outer;
    /** Polygon after padding. */
    private float[] inner;
    private final RectF bounds = new RectF();
    private final Path path = new Path();
    private float padding;
    private float radian;

    public PuzzleArea(float[] fractions, RectF viewBounds) {
        outer = new float[fractions.length];
        for (int i = 0; i < fractions.length; i += 2) {
            outer[i] = viewBounds.left + fractions[i] * viewBounds.width();
            outer[i + 1] = viewBounds.top + fractions[i + 1] * viewBounds.height();
        }
        update(0f, 0f);
    }

    /**
     * Recomputes the padded polygon and its outline for a new padding and corner radian.
     */
    public void update(float padding, float radian) {
        this.padding = Math.max(0f, padding);
        this.radian = Math.max(0f, radian);
        inner = inset(outer, this.padding);
        computeBounds(inner, bounds);
        buildPath();
    }

    public float getPadding() {
        return padding;
    }

    public float getRadian() {
        return radian;
    }

    /** Bounds of the padded polygon. */
    public RectF getBounds() {
        return bounds;
    }

    public float centerX() {
        return bounds.centerX();
    }

    public float centerY() {
        return bounds.centerY();
    }

    /** The padded, rounded outline the piece is clipped to. */
    public Path getPath() {
        return path;
    }

    /** The padded polygon's corners. */
    public float[] getInnerPoints() {
        return inner.clone();
    }

    /** The unpadded polygon (used to draw the template's lines). */
    public float[] getOuterPoints() {
        return outer.clone();
    }

    /**
     * Whether (x, y) lies in the unpadded polygon, so a tap in the gap still finds its slot.
     */
    public boolean contains(float x, float y) {
        return polygonContains(outer, x, y);
    }

    private void buildPath() {
        path.reset();
        int n = inner.length / 2;
        if (n < 3) {
            return;
        }
        for (int i = 0; i < n; i++) {
            float vx = inner[2 * i], vy = inner[2 * i + 1];
            int p = (i + n - 1) % n, q = (i + 1) % n;
            float px = inner[2 * p], py = inner[2 * p + 1];
            float qx = inner[2 * q], qy = inner[2 * q + 1];
            float lenP = (float) Math.hypot(px - vx, py - vy);
            float lenQ = (float) Math.hypot(qx - vx, qy - vy);
            // A corner can take at most half of each edge it touches.
            float r = Math.min(radian, Math.min(lenP, lenQ) / 2f);
            float ax = lenP == 0 ? vx : vx + (px - vx) / lenP * r;
            float ay = lenP == 0 ? vy : vy + (py - vy) / lenP * r;
            float bx = lenQ == 0 ? vx : vx + (qx - vx) / lenQ * r;
            float by = lenQ == 0 ? vy : vy + (qy - vy) / lenQ * r;
            if (i == 0) {
                path.moveTo(ax, ay);
            } else {
                path.lineTo(ax, ay);
            }
            path.quadTo(vx, vy, bx, by);
        }
        path.close();
    }

    private static void computeBounds(float[] pts, RectF out) {
        float l = Float.MAX_VALUE, t = Float.MAX_VALUE, r = -Float.MAX_VALUE, b = -Float.MAX_VALUE;
        for (int i = 0; i < pts.length; i += 2) {
            l = Math.min(l, pts[i]);
            r = Math.max(r, pts[i]);
            t = Math.min(t, pts[i + 1]);
            b = Math.max(b, pts[i + 1]);
        }
        out.set(l, t, r, b);
    }

    /**
     * Moves every edge of a convex polygon inwards by d; a polygon too small for d shrinks to its
     * centre.
     */
    static float[] inset(float[] pts, float d) {
        int n = pts.length / 2;
        if (d <= 0f || n < 3) {
            return pts.clone();
        }
        float area2 = 0f;
        float cx = 0f, cy = 0f;
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            area2 += pts[2 * i] * pts[2 * j + 1] - pts[2 * j] * pts[2 * i + 1];
            cx += pts[2 * i];
            cy += pts[2 * i + 1];
        }
        cx /= n;
        cy /= n;
        float sign = area2 >= 0 ? 1f : -1f;
        // Offset lines: point and direction of each edge after moving it inwards.
        PointF[] base = new PointF[n];
        PointF[] dir = new PointF[n];
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            float ex = pts[2 * j] - pts[2 * i], ey = pts[2 * j + 1] - pts[2 * i + 1];
            float len = (float) Math.hypot(ex, ey);
            if (len == 0) {
                len = 1;
            }
            // Inward normal: left of the edge for a positive (y-down clockwise) orientation.
            float nx = -ey / len * sign, ny = ex / len * sign;
            base[i] = new PointF(pts[2 * i] + nx * d, pts[2 * i + 1] + ny * d);
            dir[i] = new PointF(ex, ey);
        }
        float[] out = new float[pts.length];
        for (int i = 0; i < n; i++) {
            int p = (i + n - 1) % n;
            PointF hit = intersect(base[p], dir[p], base[i], dir[i]);
            if (hit == null) {
                out[2 * i] = base[i].x;
                out[2 * i + 1] = base[i].y;
            } else {
                out[2 * i] = hit.x;
                out[2 * i + 1] = hit.y;
            }
        }
        // If the padding turned the polygon inside out, it has no room left: keep its centre.
        float check = 0f;
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            check += out[2 * i] * out[2 * j + 1] - out[2 * j] * out[2 * i + 1];
        }
        if (check * area2 <= 0) {
            for (int i = 0; i < n; i++) {
                out[2 * i] = cx;
                out[2 * i + 1] = cy;
            }
        }
        return out;
    }

    private static PointF intersect(PointF p, PointF r, PointF q, PointF s) {
        float cross = r.x * s.y - r.y * s.x;
        if (Math.abs(cross) < 1e-6f) {
            return null;
        }
        float t = ((q.x - p.x) * s.y - (q.y - p.y) * s.x) / cross;
        return new PointF(p.x + t * r.x, p.y + t * r.y);
    }

    static boolean polygonContains(float[] pts, float x, float y) {
        boolean inside = false;
        int n = pts.length / 2;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            float xi = pts[2 * i], yi = pts[2 * i + 1];
            float xj = pts[2 * j], yj = pts[2 * j + 1];
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }
}
