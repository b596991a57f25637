package com.elverio.xiaoxi.editimage.utils;

import android.graphics.Bitmap;

import java.util.Random;

/**
 * Mosaic textures made from the image itself, the same size as the image, for DrawMosaicView.
 */
public class MosaicUtil {
    /** MOSAIC paints the current texture; ERASER paints the original image back. */
    public enum MosaicType {
        MOSAIC, ERASER
    }

    private static int blockSize(Bitmap bitmap) {
        return Math.max(4, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 40);
    }

    /** Square blocks, each the colour of its top-left pixel, about 1/40 of the longer side. */
    public static Bitmap makeMosaic(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int block = blockSize(bitmap);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int by = 0; by < h; by += block) {
            for (int bx = 0; bx < w; bx += block) {
                int color = pixels[by * w + bx];
                int maxY = Math.min(h, by + block);
                int maxX = Math.min(w, bx + block);
                for (int y = by; y < maxY; y++) {
                    int row = y * w;
                    for (int x = bx; x < maxX; x++) {
                        pixels[row + x] = color;
                    }
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** Frosted glass: every pixel takes the colour of a random pixel near it. */
    public static Bitmap makeFrostedGlass(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int radius = Math.max(2, blockSize(bitmap) / 2);
        int[] pixels = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Random random = new Random(w * 31L + h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sx = Math.max(0, Math.min(w - 1, x + random.nextInt(2 * radius + 1) - radius));
                int sy = Math.max(0, Math.min(h - 1, y + random.nextInt(2 * radius + 1) - radius));
                out[y * w + x] = pixels[sy * w + sx];
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }
}
