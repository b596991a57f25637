package com.elverio.xiaoxi.editimage.fliter;

import android.graphics.Bitmap;

/**
 * Beauty processing on a bitmap's pixels (pure Java): skin smoothing and skin whitening.
 */
public final class PhotoProcessing {

    /** Levels above this count as this; 0 leaves the picture as it is. */
    public static final float MAX_LEVEL = 100f;

    private PhotoProcessing() {
    }

    /**
     * Smooths skin and whitens the picture in place; the bitmap must be mutable.
     *
     * Smoothing is an edge-keeping local-statistics filter (each pixel moves towards the mean of
     * its neighbourhood in proportion to how flat the neighbourhood is), applied where the pixel
     * has a skin tone. A higher smoothLevel widens the neighbourhood and flattens more. Whitening
     * lifts every channel along a logarithmic curve (dark and mid tones brighten, white stays
     * white); a higher whiteLevel lifts more. Levels run from 0 to MAX_LEVEL.
     */
    public static void handleSmoothAndWhiteSkin(Bitmap bitmap, float smoothLevel, float whiteLevel) {
        float smooth = clamp(smoothLevel / MAX_LEVEL);
        float white = clamp(whiteLevel / MAX_LEVEL);
        if (bitmap == null || (smooth == 0f && white == 0f)) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        if (smooth > 0f) {
            smoothSkin(pixels, width, height, smooth);
        }
        if (white > 0f) {
            whiten(pixels, white);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static float clamp(float value) {
        return value < 0f ? 0f : Math.min(value, 1f);
    }

    private static void smoothSkin(int[] pixels, int width, int height, float level) {
        int radius = Math.max(1, Math.round(Math.max(width, height) / 200f * (1f + 2f * level)));
        // Noise variance that counts as "flat": the larger, the more detail is smoothed away.
        float sigma = 10f + 40f * level;
        float noise = sigma * sigma;
        float[] skin = skinWeights(pixels);
        int[] out = pixels.clone();
        int[] rowSum = new int[pixels.length];
        int[] rowSquares = new int[pixels.length];
        for (int shift = 16; shift >= 0; shift -= 8) {
            horizontalBoxSums(pixels, width, height, radius, shift, rowSum, rowSquares);
            for (int x = 0; x < width; x++) {
                long sum = 0;
                long squares = 0;
                int count = 0;
                int top = Math.min(radius, height - 1);
                for (int y = 0; y <= top; y++) {
                    sum += rowSum[y * width + x];
                    squares += rowSquares[y * width + x];
                    count += windowWidth(x, width, radius);
                }
                for (int y = 0; y < height; y++) {
                    int index = y * width + x;
                    float mean = (float) sum / count;
                    float variance = Math.max(0f, (float) squares / count - mean * mean);
                    float keep = variance / (variance + noise);
                    int value = (pixels[index] >> shift) & 0xFF;
                    float filtered = mean + keep * (value - mean);
                    float result = value + skin[index] * (filtered - value);
                    int channel = Math.max(0, Math.min(255, Math.round(result)));
                    out[index] = (out[index] & ~(0xFF << shift)) | (channel << shift);
                    // Slide the vertical window one row down.
                    int leaving = y - radius;
                    int entering = y + radius + 1;
                    if (leaving >= 0) {
                        sum -= rowSum[leaving * width + x];
                        squares -= rowSquares[leaving * width + x];
                        count -= windowWidth(x, width, radius);
                    }
                    if (entering < height) {
                        sum += rowSum[entering * width + x];
                        squares += rowSquares[entering * width + x];
                        count += windowWidth(x, width, radius);
                    }
                }
            }
        }
        System.arraycopy(out, 0, pixels, 0, pixels.length);
    }

    /** Number of pixels of a row inside the window around column x. */
    private static int windowWidth(int x, int width, int radius) {
        return Math.min(width - 1, x + radius) - Math.max(0, x - radius) + 1;
    }

    /** Per row, the sum and the sum of squares of one channel over the window around each pixel. */
    private static void horizontalBoxSums(int[] pixels, int width, int height, int radius, int shift,
                                          int[] rowSum, int[] rowSquares) {
        for (int y = 0; y < height; y++) {
            int base = y * width;
            int sum = 0;
            int squares = 0;
            for (int x = 0; x <= Math.min(radius, width - 1); x++) {
                int v = (pixels[base + x] >> shift) & 0xFF;
                sum += v;
                squares += v * v;
            }
            for (int x = 0; x < width; x++) {
                rowSum[base + x] = sum;
                rowSquares[base + x] = squares;
                int leaving = x - radius;
                int entering = x + radius + 1;
                if (leaving >= 0) {
                    int v = (pixels[base + leaving] >> shift) & 0xFF;
                    sum -= v;
                    squares -= v * v;
                }
                if (entering < width) {
                    int v = (pixels[base + entering] >> shift) & 0xFF;
                    sum += v;
                    squares += v * v;
                }
            }
        }
    }

    /**
     * 1 for skin tones (Cb 77-127 and Cr 133-173 in YCbCr), fading to 0 within 12 units outside
     * that box.
     */
    private static float[] skinWeights(int[] pixels) {
        float[] weights = new float[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int r = (pixels[i] >> 16) & 0xFF;
            int g = (pixels[i] >> 8) & 0xFF;
            int b = pixels[i] & 0xFF;
            float cb = 128f - 0.168736f * r - 0.331264f * g + 0.5f * b;
            float cr = 128f + 0.5f * r - 0.418688f * g - 0.081312f * b;
            float outside = Math.max(Math.max(77f - cb, cb - 127f), 0f)
                    + Math.max(Math.max(133f - cr, cr - 173f), 0f);
            weights[i] = Math.max(0f, 1f - outside / 12f);
        }
        return weights;
    }

    private static void whiten(int[] pixels, float level) {
        float beta = 1f + 9f * level;
        double logBeta = Math.log(beta);
        int[] curve = new int[256];
        for (int v = 0; v < 256; v++) {
            curve[v] = (int) Math.round(255.0 * Math.log(v / 255.0 * (beta - 1) + 1) / logBeta);
        }
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xFF000000)
                    | (curve[(p >> 16) & 0xFF] << 16)
                    | (curve[(p >> 8) & 0xFF] << 8)
                    | curve[p & 0xFF];
        }
    }
}
