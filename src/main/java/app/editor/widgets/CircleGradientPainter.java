/*
 * Draws a color wheel as concentric rings of dots on the configured canvas and records each dot's
 * position and HSV color in the inherited points list. Hue comes from the dot's angle, saturation
 * from its distance to the centre over maxRadius, and value from the config's brightness, so draw
 * needs config and its canvas set first.
 */
package app.editor.widgets;

import android.graphics.Color;
import android.graphics.Paint;

import model.ColorPoint;
import painter.BasePainter;
import palette.WheelConfig;
import pool.PaintFactory;

public class CircleGradientPainter extends BasePainter {

    public final Paint paint = PaintFactory.getInstance().newPaint();

    public final float strokeScale = 1.2f;

    /**
     * Scratch HSV triple reused for every dot instead of allocating one per circle.
     */
    public final float[] hsv = new float[3];

    @Override
    public void draw() {
        int pointCount = points.size();
        float center = this.config.canvas.getWidth() / 2.0f;
        WheelConfig wheel = this.config;
        int rings = wheel.ringCount;
        float spacing = wheel.spacing;
        float maxRadius = wheel.maxRadius;
        float dotRadius = wheel.dotRadius;
        int index = 0;
        for (int ring = 0; ring < rings; ring++) {
            float radius = ((float) ring) / (rings - 1) * maxRadius;
            // Ring 0 keeps the plain dotRadius; outer rings grow and inner ones shrink around the
            // middle ring, e.g. with 5 rings ring 1 gets -0.36 and ring 4 +0.36 times dotRadius,
            // never below 1.5 plus spacing.
            float circleRadius = Math.max(1.5f + spacing, (ring == 0 ? 0.0f : (ring - rings / 2.0f) / rings * (strokeScale * dotRadius)) + dotRadius);
            int dotCount = Math.min(countDots(radius, circleRadius), rings * 2);
            for (int dot = 0; dot < dotCount; dot++) {
                // Every other ring is shifted by half a step
                double angle = dot * 2 * Math.PI / dotCount + Math.PI / dotCount * ((ring + 1) % 2);
                float x = ((float) (Math.cos(angle) * radius)) + center;
                float y = ((float) (radius * Math.sin(angle))) + center;
                float[] color = this.hsv;
                color[0] = (float) (angle * 180.0d / Math.PI);
                color[1] = radius / maxRadius;
                color[2] = this.config.brightness;
                this.paint.setColor(Color.HSVToColor(color));
                this.paint.setAlpha(getAlpha());
                this.config.canvas.drawCircle(x, y, circleRadius - spacing, this.paint);
                // Existing points are updated in place by index and new ones appended, so repeated
                // draws reuse the same ColorPoint objects.
                if (index >= pointCount) {
                    points.add(new ColorPoint(x, y, this.hsv));
                } else {
                    ((ColorPoint) points.get(index)).set(x, y, this.hsv);
                }
                index++;
            }
        }
    }
}
