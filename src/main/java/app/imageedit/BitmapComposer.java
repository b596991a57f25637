/*
 * Builds a framed copy of baseBitmap in one of two ways, picked by layoutMode when createBitmap is
 * called. Mode 1 stretches a single frame resource over the picture and flattens both into one
 * bitmap. Mode 2 lays eight border tiles around the picture, which sits centred on a solid colour,
 * and then scales the whole result. Mode 2 reads tileIds, so setTileIds must run before
 * createBitmap. Any other mode yields null.
 */
package app.imageedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import java.util.ArrayList;

public class BitmapComposer {
    public final Context context;
    public final Bitmap baseBitmap;
    /**
     * Starts at 2, so a new composer builds the tiled frame unless setLayoutMode(1) is called.
     */
    public int layoutMode = 2;
    public int resId = 0;
    /**
     * Holds the eight tile resource ids in the order written by setTileIds: top-left, left edge,
     * bottom-left, bottom edge, bottom-right, right edge, top-right, top edge.
     */
    public int[] tileIds = null;
    public String label = null;
    public ArrayList dataList = null;

    public BitmapComposer(Context context, Bitmap subjectBitmap) {
        this.context = context;
        baseBitmap = subjectBitmap;
    }

    /**
     * Decodes the frame, resizes it to exactly the base width and height, and stacks it above the
     * base in a LayerDrawable. drawableToBitmap then renders that drawable at its intrinsic size.
     */
    public final Bitmap buildLayeredBitmap(int resId) {
        Bitmap frameBitmap = decodeBitmap(resId);

        Drawable[] layers = new Drawable[2];
        layers[0] = new BitmapDrawable(context.getResources(), baseBitmap);
        // The frame is stretched on each axis separately, so its aspect ratio can change. It must
        // match the base size to line up, because layer 0 is drawn first and the frame covers it.
        frameBitmap = scaleBitmap(frameBitmap, baseBitmap.getWidth(), baseBitmap.getHeight());
        layers[1] = new BitmapDrawable(context.getResources(), frameBitmap);

        return drawableToBitmap(new LayerDrawable(layers));
    }

    /**
     * Worked example: a 250x130 base with 50x40 tiles gives widthRep 5 and heightRep ceil(3.25)=4.
     * The layout is then 350x240, with an inner area of 250x160. The picture is drawn at (50, 55),
     * so it is centred vertically within the spare 30 rows.
     */
    public final Bitmap buildTiledBitmap(int[] tileIds, double scale, int color) {
        // This decode only supplies the tile size. Every position below uses this one width and
        // height, so the other seven tiles are expected to share it.
        Bitmap tileBitmap = decodeBitmap(tileIds[0]);

        final int tileWidth = tileBitmap.getWidth();
        final int tileHeight = tileBitmap.getHeight();

        final int width = baseBitmap.getWidth();
        final int height = baseBitmap.getHeight();

        // Rounding up makes the edge tiles cover the whole picture, even when its size is not a
        // multiple of the tile size.
        int widthRep = (int) Math.ceil(width * 1.0 / tileWidth);
        int heightRep = (int) Math.ceil(height * 1.0 / tileHeight);

        // The extra two tiles per axis are the corner column or row on each side.
        int outputWidth = (widthRep + 2) * tileWidth;
        int outputHeight = (heightRep + 2) * tileHeight;

        // The frame is laid out at full size below and drawn through a canvas scaled by scale, so
        // tiles, counts and picture shrink or grow together. The output size is truncated to int.
        Bitmap output = Bitmap.createBitmap((int) (outputWidth * scale), (int) (outputHeight * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.scale((float) scale, (float) scale);

        Paint paint = new Paint();
        paint.setColor(Color.TRANSPARENT);
        canvas.drawRect(new Rect(0, 0, outputWidth, outputHeight), paint);

        // The inner area lies between the border tiles. It is filled with color, which shows
        // wherever the rounded-up tile count leaves space around the picture.
        Rect rect = new Rect(tileWidth, tileHeight, outputWidth - tileWidth, outputHeight - tileHeight);

        paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(rect, paint);
        // Integer division splits the spare space in half, so an odd remainder puts the extra
        // pixel on the right or bottom side.
        canvas.drawBitmap(baseBitmap, tileWidth + (outputWidth - width - tileWidth * 2) / 2, tileHeight + (outputHeight - height - tileHeight * 2) / 2, null);

        // ======= draw corner =========

        float bottom = outputHeight - tileHeight;
        float right = outputWidth - tileWidth;
        // The four corners go at (0,0), (0,bottom), (right,bottom) and (right,0). Here bottom and
        // right are where the last tile row and column begin.
        Bitmap topLeftBitmap = decodeBitmap(tileIds[0]);
        Bitmap bottomLeftBitmap = decodeBitmap(tileIds[2]);
        Bitmap bottomRightBitmap = decodeBitmap(tileIds[4]);
        Bitmap topRightBitmap = decodeBitmap(tileIds[6]);
        canvas.drawBitmap(topLeftBitmap, 0f, 0f, null);
        canvas.drawBitmap(bottomLeftBitmap, 0f, bottom, null);
        canvas.drawBitmap(bottomRightBitmap, right, bottom, null);
        canvas.drawBitmap(topRightBitmap, right, 0f, null);

        // The pixels are already on the output canvas, so the tile bitmaps can be freed. This has
        // to stay after the draw calls.
        topLeftBitmap.recycle();
        bottomLeftBitmap.recycle();
        bottomRightBitmap.recycle();
        topRightBitmap.recycle();

        //  ====== draw vertical edge ================

        Bitmap leftEdgeBitmap = decodeBitmap(tileIds[1]);
        Bitmap rightEdgeBitmap = decodeBitmap(tileIds[5]);
        // Places heightRep tiles from the second tile row down. The last one ends exactly where
        // the bottom corners start.
        for (int j = 0; j < heightRep; j++) {
            float top = (j + 1) * tileHeight;
            canvas.drawBitmap(leftEdgeBitmap, 0f, top, null);
            canvas.drawBitmap(rightEdgeBitmap, right, top, null);
        }

        leftEdgeBitmap.recycle();
        rightEdgeBitmap.recycle();

        // ======= draw horizontal edge ================

        Bitmap bottomEdgeBitmap = decodeBitmap(tileIds[3]);
        Bitmap topEdgeBitmap = decodeBitmap(tileIds[7]);
        // Places widthRep tiles from the second tile column onward. The same bitmaps fill the top
        // and bottom rows, between the corners.
        for (int j = 0; j < widthRep; j++) {
            float left = (j + 1) * tileWidth;
            canvas.drawBitmap(bottomEdgeBitmap, left, bottom, null);
            canvas.drawBitmap(topEdgeBitmap, left, 0f, null);
        }

        bottomEdgeBitmap.recycle();
        topEdgeBitmap.recycle();
        // ===============================
        canvas.save();
        canvas.restore();
        return output;
    }

    public Bitmap createBitmap(double scale, int color) {
        if (layoutMode == 1)
            return buildLayeredBitmap(resId);
        else if (layoutMode == 2) return buildTiledBitmap(tileIds, scale, color);
        return null;
    }

    /**
     * BitmapFactory.decodeResource returns null when the resource cannot be decoded. Every later
     * getWidth or draw call on the result would then throw.
     */
    public final Bitmap decodeBitmap(int resource) {
        return BitmapFactory.decodeResource(context.getResources(), resource);
    }

    /**
     * Uses RGB_565 only when the drawable reports itself opaque, and ARGB_8888 otherwise so
     * transparency is kept.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Uses a separate factor for each axis, so the aspect ratio is not kept. Example: 100x50
     * resized to 200x200 uses factors 2.0 and 4.0. Passing true turns on filtering.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * The argument order sets the array index for each tile, which buildTiledBitmap relies on.
     */
    public void setTileIds(int topLeft, int leftEdge, int bottomLeft, int bottomEdge, int bottomRight, int rightEdge, int topRight, int topEdge) {
        tileIds = new int[]{topLeft, leftEdge, bottomLeft, bottomEdge, bottomRight, rightEdge, topRight, topEdge};
    }

    public void setLayoutMode(int mode) {
        layoutMode = mode;
    }

}
