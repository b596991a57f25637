/*
 * Tests GridLineView's drawing and export directly. grid() shows a red 100x50 picture in a 200x200
 * view with green lines, 4 wide, every 50. The tests check that on-screen lines step from the
 * picture's corner and that export throws before any draw. They also check that export then
 * returns a grid-sized bitmap that repeats exactly, that column and row spacing are set
 * independently, and that background alpha 0 leaves only the lines.
 */
package com.elverio.xiaoxi.editimage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class GridLineViewTest {

    /** A red 100x50 picture in a 200x200 view (shown at 200x100, top 50), green lines 4 wide every 50. */
    private static GridLineView grid() {
        // The activity is built but not set up; it only supplies a Context.
        GridLineView view = new GridLineView(Robolectric.buildActivity(android.app.Activity.class).get(), null);
        Bitmap red = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        view.setBitmap(red);
        // The view is laid out at 200x200 with no measure pass, so it draws the 100x50 picture at
        // 200x100 from the top 50.
        view.layout(0, 0, 200, 200);
        view.setGridColor(Color.GREEN);
        view.setGridWidth(4);
        view.setGridLength(50, 50);
        return view;
    }

    @Test
    public void linesStepByTheLengthFromTheImageCornerAndExportFitsTheGrid() {
        GridLineView view = grid();
        // Export throws IllegalArgumentException until the view has been drawn once. The next test
        // draws first and then exports.
        assertThrows(IllegalArgumentException.class, view::exportBitmap);

        Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        assertEquals(Color.GREEN, screen.getPixel(50, 75));
        assertEquals(Color.GREEN, screen.getPixel(25, 100));
        assertEquals(Color.RED, screen.getPixel(25, 75));
        assertEquals(Color.RED, screen.getPixel(175, 125));
        assertEquals(Color.GREEN, screen.getPixel(150, 125));

        // Columns: 200/50+2 = 6 lines, 250 wide plus 3 half strokes; rows: 100/50+2 = 4 lines, 150 high plus 4 strokes.
        Bitmap out = view.exportBitmap();
        assertEquals(256, out.getWidth());
        assertEquals(166, out.getHeight());
    }

    @Test
    public void exportAgainGivesTheSamePictureWithTheLastLineInside() {
        GridLineView view = grid();
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        Bitmap first = view.exportBitmap();
        // sameAs compares pixels, so a second export must reproduce the first exactly.
        assertTrue(first.sameAs(view.exportBitmap()));
        // The grid's top edge sits two strokes down: rows at 8, 58, 108 and 158 of 166.
        assertEquals(Color.GREEN, first.getPixel(25, 8));
        // y 30 lies between the rows at 8 and 58, so it is picture red.
        assertEquals(Color.RED, first.getPixel(25, 30));
        assertEquals(Color.GREEN, first.getPixel(25, 158));
    }

    @Test
    public void columnsStepByTheColumnWidthAndRowsByTheRowHeight() {
        GridLineView view = grid();
        view.setGridLength(50, 25);
        Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        // With setGridLength(50, 25), x 25 is green and x 35 is red on row 75, so columns are 25
        // apart. y 100 is green at x 35, so rows stay 50 apart. The second argument therefore sets
        // the column spacing.
        assertEquals(Color.GREEN, screen.getPixel(25, 75));
        assertEquals(Color.RED, screen.getPixel(35, 75));
        assertEquals(Color.GREEN, screen.getPixel(35, 100));
    }

    @Test
    public void clearBackgroundKeepsOnlyTheLines() {
        GridLineView view = grid();
        // Background alpha 0 makes the picture area fully transparent, while the green lines keep
        // full opacity.
        view.setBackgroundAlpha(0);
        Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        assertEquals(0, Color.alpha(screen.getPixel(25, 75)));
        assertEquals(Color.GREEN, screen.getPixel(50, 75));
    }
}
