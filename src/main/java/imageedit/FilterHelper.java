/*
 * Turns a FilterType and the filter panel's shared state into one GPUImage filter, then renders a
 * bitmap through it. The static fields hold the bar values, the 3D mode, the tint colours and the
 * second-image path. Setters change these fields, and each later createFilter call reads them, so
 * a value set before applyFilter is used by that render. applyFilter builds the filter with
 * createFilter, installs it on the given WindGPUImage and returns the rendered copy. Blend types
 * go through blend, which decodes the second image on first need, caches it and downsamples it so
 * neither side exceeds MAX_BLEND_SIZE.
 */
package imageedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.opengl.Matrix;

import com.elverio.xiaoxi.editimage.utils.FilterType;
import com.elverio.xiaoxi.editimage.utils.WindGPUImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTransformFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Builds the GPUImage filter of each FilterType from the filter panel's state (the two seek bars,
 * the 3D ratio mode, the tint colours, the second image of the blend filters) and draws a bitmap
 * through it with a WindGPUImage.
 *
 * Bar values run 0 to 100 (the first bar 0 to 360 for THREE_D_TRANSFORM). The first bar is the
 * main one: it drives every adjustable filter; the second bar only shows for the two-value
 * filters (beauty, outline, the distortions) and drives their second value.
 */
public final class FilterHelper {

    /**
     * Not clamped: createFilter divides it by 100, so the default 30 becomes 0.3, and a value
     * outside 0 to 100 passes straight into the filter arguments.
     */
    private static int firstProgress = 30;
    private static int secondProgress = 30;
    /**
     * The default 2 turns THREE_D_TRANSFORM about the z axis.
     */
    private static int ratioMode = 2;
    private static int firstTintColor = Color.GREEN;
    private static int secondTintColor = Color.YELLOW;
    /**
     * blendImagePath is the requested image; loadedBlendPath names the image now held in
     * blendBitmap. The two differ after a new path is set, until a blend render decodes it.
     */
    private static String blendImagePath;
    private static String loadedBlendPath;
    private static Bitmap blendBitmap;
    private static Context appContext;

    /**
     * Largest side of the decoded second image.
     */
    private static final int MAX_BLEND_SIZE = 2048;

    /**
     * Only static members, so no instances.
     */
    private FilterHelper() {
    }

    /**
     * Keeps the application context, used to open a content:// second image.
     */
    public static void prepare(Context context) {
        // The static field holds the application context rather than the caller's own context.
        appContext = context.getApplicationContext();
    }

    public static void setFirstProgress(int progress) {
        firstProgress = progress;
    }

    public static void setSecondProgress(int progress) {
        secondProgress = progress;
    }

    /**
     * THREE_D_TRANSFORM: 0, 1, 2 turn the image about the x, y, z axis with the second bar as the
     * perspective slope; 3 turns it in plane with the second bar as the scale.
     */
    public static void setRatioMode(int mode) {
        ratioMode = mode;
    }

    /**
     * FALSE_COLOR maps dark tones to the first colour and light tones to the second.
     */
    public static void setTintColors(int firstColor, int secondColor) {
        firstTintColor = firstColor;
        secondTintColor = secondColor;
    }

    /**
     * The second image of the blend filters (a file path or a content:// uri), decoded on the next
     * render that needs it.
     */
    public static void setBlendImagePath(String path) {
        // The old bitmap is kept until the next blend render compares this path with
        // loadedBlendPath and decodes again; null makes the blends reuse the source.
        blendImagePath = path;
    }

    public static int getFirstProgress() {
        return firstProgress;
    }

    public static int getSecondProgress() {
        return secondProgress;
    }

    public static int getRatioMode() {
        return ratioMode;
    }

    public static String getBlendImagePath() {
        return blendImagePath;
    }

    /**
     * Draws source through the filter of type.
     *
     * @param color   the picked tint (CUSTOM_COLOR_I, CUSTOM_COLOR_II, VIGNETTE)
     * @param centerX the touched point as a fraction of the preview's width (distortions, vignette)
     * @param centerY the touched point as a fraction of its height (TOON: its quantization)
     * @return a new bitmap
     */
    public static Bitmap applyFilter(WindGPUImage gpuImage, Bitmap source, FilterType type, int color,
                                     float centerX, float centerY) {
        // A fresh filter is built on every call, so changed panel values apply at once.
        GPUImageFilter filter = createFilter(type, source, color, centerX, centerY);
        gpuImage.setFilter(filter);
        return gpuImage.getBitmapWithFilterApplied(source);
    }

    /**
     * Builds the filter of type with the current panel values.
     */
    public static GPUImageFilter createFilter(FilterType type, Bitmap source, int color,
                                              float centerX, float centerY) {
        // Example with the defaults: 30 and 30 give first = 0.3 and second = 0.3.
        float first = firstProgress / 100f;
        float second = secondProgress / 100f;
        // Only the distortions and VIGNETTE read center; TOON reads centerY directly.
        PointF center = new PointF(centerX, centerY);
        switch (type) {
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case COLOR_INVERT:
                return new GPUImageColorInvertFilter();
            case MONOCHROME:
                // Fixed intensity and colour: neither bar affects MONOCHROME.
                return new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
            case NEON_COLOR: {
                // Glowing magenta-cyan outlines on black.
                GPUImageSobelEdgeDetectionFilter edges = new GPUImageSobelEdgeDetectionFilter();
                edges.setLineSize(1.5f);
                // The group runs edge detection first, so the colour matrix recolours the edge
                // image and not the photo.
                return group(edges, matrix(new float[]{
                        1.0f, 0.2f, 0.6f, 0f,
                        0.2f, 0.8f, 1.0f, 0f,
                        1.0f, 0.4f, 1.0f, 0f,
                        0f, 0f, 0f, 1f}));
            }
            case SEPIA:
                // Intensity 0 to 2; the default bar of 30 gives 0.6.
                return new GPUImageSepiaToneFilter(first * 2f);
            case PIXELATION: {
                GPUImagePixelationFilter pixelation = new GPUImagePixelationFilter();
                // Pixel size runs from 1 at bar 0 to 50 at bar 100; 30 gives 15.7.
                pixelation.setPixel(1f + first * 49f);
                return pixelation;
            }
            // Normalization runs from 12 at second bar 0 down to 2 at 100 (30 gives 9). Brightness
            // rises to 0.25 and saturation falls to 0.8 as the first bar goes up.
            case BEAUTY:
                // First bar: whitening; second bar: skin smoothing (a lower normalization factor
                // lets the bilateral blur average more).
                return group(new GPUImageBilateralBlurFilter(12f - second * 10f),
                        new GPUImageBrightnessFilter(first * 0.25f),
                        new GPUImageSaturationFilter(1.0f - first * 0.2f));
            // The presets from here to NASHVILLE use fixed values and ignore both bars.
            case BLACK_CAT:
                return group(new GPUImageContrastFilter(1.4f), new GPUImageSaturationFilter(0.7f),
                        new GPUImageBrightnessFilter(-0.08f),
                        matrix(scale(0.95f, 0.98f, 1.1f)));
            case CALM:
                return group(new GPUImageSaturationFilter(0.6f), new GPUImageContrastFilter(0.85f),
                        new GPUImageBrightnessFilter(0.06f), matrix(scale(0.97f, 1.0f, 1.05f)));
            case COOL:
                return group(matrix(scale(0.85f, 0.97f, 1.2f)), new GPUImageContrastFilter(1.1f));
            case EMERALD:
                return group(matrix(new float[]{
                        0.85f, 0.1f, 0.0f, 0f,
                        0.05f, 1.1f, 0.05f, 0f,
                        0.0f, 0.2f, 0.85f, 0f,
                        0f, 0f, 0f, 1f}), new GPUImageSaturationFilter(1.2f));
            case FAIRY_TALE:
                return group(new GPUImageBrightnessFilter(0.1f), new GPUImageSaturationFilter(0.8f),
                        matrix(scale(1.08f, 0.97f, 1.08f)), new GPUImageContrastFilter(0.9f));
            case INKWELL:
                return group(new GPUImageGrayscaleFilter(), new GPUImageContrastFilter(1.35f));
            case KEVIN:
                return group(matrix(scale(1.15f, 1.02f, 0.8f)), new GPUImageContrastFilter(1.1f),
                        new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0.4f, 0.9f));
            case LATTE:
                return group(new GPUImageSepiaToneFilter(0.4f), new GPUImageContrastFilter(0.9f),
                        new GPUImageBrightnessFilter(0.05f));
            case OLD_DREAM:
                return group(new GPUImageSepiaToneFilter(0.7f), new GPUImageContrastFilter(0.85f),
                        new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.1f, 0.05f, 0f}, 0.3f, 0.85f));
            case NASHVILLE:
                return group(matrix(scale(1.1f, 0.98f, 1.05f)), new GPUImageContrastFilter(1.1f),
                        new GPUImageSaturationFilter(1.1f), new GPUImageBrightnessFilter(0.04f));
            case BRIGHTNESS:
                // Bar 50 gives 0, which leaves the image as it is; the range is -0.5 to 0.5.
                return new GPUImageBrightnessFilter(first - 0.5f);
            case CONTRAST:
                // Contrast 0.5 to 1.5; bar 50 gives 1.0, unchanged.
                return new GPUImageContrastFilter(0.5f + first);
            case SATURATION:
                // Bar 0 gives 0 (grey) and bar 50 gives 1, unchanged.
                return new GPUImageSaturationFilter(first * 2f);
            case EXPOSURE:
                // Exposure -2 to 2, zero at bar 50.
                return new GPUImageExposureFilter((first - 0.5f) * 4f);
            case HUE:
                // Hue turns through a full 0 to 360 degrees.
                return new GPUImageHueFilter(first * 360f);
            case GAMMA:
                // Gamma 0.2 to 2.2; bar 40 gives 1.0, unchanged.
                return new GPUImageGammaFilter(0.2f + first * 2f);
            case SHARPEN:
                // Sharpness -2 to 2, zero at bar 50.
                return new GPUImageSharpenFilter((first - 0.5f) * 4f);
            case VIBRANCE:
                // Vibrance -1.2 to 1.2, zero at bar 50.
                return new GPUImageVibranceFilter((first - 0.5f) * 2.4f);
            case HIGHLIGHT_SHADOW:
                // Lifts the shadows and lowers the highlights together.
                return new GPUImageHighlightShadowFilter(first, 1.0f - first * 0.5f);
            case LEVELS: {
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                // Only the black point moves, from 0 up to 0.4; the middle and white point stay at
                // 1.
                levels.setMin(first * 0.4f, 1.0f, 1.0f);
                return levels;
            }
            case GAUSSIAN_BLUR:
                // Blur size 0 to 5.
                return new GPUImageGaussianBlurFilter(first * 5f);
            case FALSE_COLOR:
                // rgb drops alpha, so the tint colours' transparency is ignored.
                return new GPUImageFalseColorFilter(rgb(firstTintColor), rgb(secondTintColor));
            case CGA_COLOR_SPACE:
                return new GPUImageCGAColorspaceFilter();
            case CUSTOM_COLOR_I:
                // The first bar sets the intensity; rgba forces the colour's alpha to 1.
                return new GPUImageMonochromeFilter(first, rgba(color));
            case CUSTOM_COLOR_II: {
                // Multiplies each channel towards the picked colour, fully at the bar's end.
                float[] c = rgb(color);
                // Example: red (1, 0, 0) at first = 0.5 gives multipliers 1, 0.5, 0.5; first = 0
                // gives 1, 1, 1, unchanged.
                return new GPUImageRGBFilter(1f - first * (1f - c[0]), 1f - first * (1f - c[1]),
                        1f - first * (1f - c[2]));
            }
            case VIGNETTE:
                // Vignette start 0 to 0.75, end 0.75 to 1.0; the default bar gives 0.225 and
                // 0.825.
                return new GPUImageVignetteFilter(center, rgb(color), first * 0.75f, 0.75f + first * 0.25f);
            case LUMINANCE_THRESHOLD:
                return new GPUImageLuminanceThresholdFilter(first);
            case COLOR_BALANCE: {
                // Left of the middle cools the midtones, right of it warms them.
                GPUImageColorBalanceFilter balance = new GPUImageColorBalanceFilter();
                // Shift -0.3 to 0.3; bar 50 gives 0, bar 100 adds 0.3 to red and takes 0.3 from
                // blue.
                float shift = (first - 0.5f) * 0.6f;
                balance.setMidtones(new float[]{shift, 0f, -shift});
                return balance;
            }
            case SKETCH:
                return new GPUImageSketchFilter();
            case TOON: {
                // centerY 0 gives 4 levels and 1 gives 20; the floor of 2 only matters for centerY
                // below -0.125.
                float levels = Math.max(2f, 4f + centerY * 16f);
                // The threshold is floored at 0.05, so bar 0 still gives 0.05.
                return new GPUImageToonFilter(Math.max(0.05f, first), levels);
            }
            case EMBOSS:
                // Emboss intensity 0 to 4.
                return new GPUImageEmbossFilter(first * 4f);
            case BOX_BLUR:
                // Blur size 0.5 to 5.5, never 0.
                return new GPUImageBoxBlurFilter(0.5f + first * 5f);
            case OUTLINE_IN_GOLD: {
                // First bar: strength of the gold; second bar: line width.
                GPUImageSobelEdgeDetectionFilter edges = new GPUImageSobelEdgeDetectionFilter();
                edges.setLineSize(0.5f + second * 4f);
                // k scales every colour entry of the matrix, so bar 0 turns the edges black and
                // bar 100 doubles them.
                float k = first * 2f;
                return group(edges, matrix(new float[]{
                        k * 0.33f, k * 0.33f, k * 0.33f, 0f,
                        k * 0.28f, k * 0.28f, k * 0.28f, 0f,
                        0f, 0f, 0f, 0f,
                        0f, 0f, 0f, 1f}));
            }
            case SWIRL:
                // Radius from the first bar; angle 0 to 2 from the second.
                return new GPUImageSwirlFilter(first, second * 2f, center);
            case SPHERE_REFRACTION:
                // Radius 0 to 0.5; the second bar is the refractive index.
                return new GPUImageSphereRefractionFilter(center, first * 0.5f, second);
            case GLASS_SPHERE:
                return new GPUImageGlassSphereFilter(center, first * 0.5f, second);
            case BULGE_DISTORTION:
                // Scale -1 to 1, zero at second bar 50.
                return new GPUImageBulgeDistortionFilter(first, second * 2f - 1f, center);
            case THREE_D_TRANSFORM: {
                GPUImageTransformFilter transform = new GPUImageTransformFilter();
                // firstProgress goes in undivided, so the first bar's 0 to 360 is the angle in
                // degrees.
                transform.setTransform3D(transform3D(firstProgress, second, ratioMode));
                return transform;
            }
            case ALPHA_BLEND:
                // The first bar is the mix between source and second image.
                return blend(new GPUImageAlphaBlendFilter(first), source);
            case DISSOLVE_BLEND:
                return blend(new GPUImageDissolveBlendFilter(first), source);
            case LOOKUP:
                // Fixed intensity 1; the second image serves as the lookup table.
                return blend(new GPUImageLookupFilter(1.0f), source);
            case MULTIPLY_BLEND:
                return blend(new GPUImageMultiplyBlendFilter(), source);
            case SCREEN_BLEND:
                return blend(new GPUImageScreenBlendFilter(), source);
            case OVERLAY_BLEND:
                return blend(new GPUImageOverlayBlendFilter(), source);
            case SOFT_LIGHT_BLEND:
                return blend(new GPUImageSoftLightBlendFilter(), source);
            case DIFFERENCE_BLEND:
                return blend(new GPUImageDifferenceBlendFilter(), source);
            case LIGHTEN_BLEND:
                return blend(new GPUImageLightenBlendFilter(), source);
            case DARKEN_BLEND:
                return blend(new GPUImageDarkenBlendFilter(), source);
            case ORIGINAL:
            // ORIGINAL and any type not listed get the plain pass-through filter.
            default:
                return new GPUImageFilter();
        }
    }

    /**
     * @param angle degrees
     * @param slope 0 to 1: the perspective of modes 0-2, half the scale of mode 3
     */
    static float[] transform3D(float angle, float slope, int mode) {
        // The android.opengl.Matrix helpers used here work on 4x4 matrices in 16-float arrays,
        // column-major.
        float[] rotation = new float[16];
        Matrix.setIdentityM(rotation, 0);
        if (mode == 3) {
            Matrix.rotateM(rotation, 0, angle, 0f, 0f, 1f);
            // Example: slope 0.5 gives scale 1.0 (unchanged) and 0.3 gives 0.6; the floor 0.05
            // keeps the image from vanishing at slope 0.
            float scale = Math.max(0.05f, slope * 2f);
            Matrix.scaleM(rotation, 0, scale, scale, 1f);
            return rotation;
        }
        // Modes 0, 1 and 2 give axes (1,0,0), (0,1,0) and (0,0,1).
        Matrix.rotateM(rotation, 0, angle, mode == 0 ? 1f : 0f, mode == 1 ? 1f : 0f, mode == 2 ? 1f : 0f);
        float[] perspective = new float[16];
        Matrix.setIdentityM(perspective, 0);
        // w = 1 - slope * z: the nearer half of the turned image grows, the farther half shrinks.
        perspective[11] = -slope;
        float[] result = new float[16];
        // Perspective times rotation: a vertex is rotated first, so the depth the rotation
        // produces feeds the perspective divide.
        Matrix.multiplyMM(result, 0, perspective, 0, rotation, 0);
        return result;
    }

    private static GPUImageFilter blend(GPUImageTwoInputFilter filter, Bitmap source) {
        // May read and decode the image on the calling thread.
        Bitmap second = loadBlendBitmap();
        // Without a picked image the source blends with itself.
        filter.setBitmap(second != null ? second : source);
        return filter;
    }

    /**
     * Synchronized so the check and the replacement of the three static cache fields happen as one
     * step when renders run on several threads.
     */
    private static synchronized Bitmap loadBlendBitmap() {
        if (blendImagePath == null) {
            return null;
        }
        // A cache hit needs the same path and a live bitmap; a recycled bitmap is decoded again.
        if (blendImagePath.equals(loadedBlendPath) && blendBitmap != null && !blendBitmap.isRecycled()) {
            return blendBitmap;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        decode(blendImagePath, options);
        int sample = 1;
        // Example: 5000x3000 needs sample 4 (2500 is still over 2048 at sample 2) and decodes to
        // 1250x750. Powers of two match how BitmapFactory subsamples.
        while (options.outWidth / sample > MAX_BLEND_SIZE || options.outHeight / sample > MAX_BLEND_SIZE) {
            sample *= 2;
        }
        // New options, so inJustDecodeBounds is false and pixels are really decoded.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        blendBitmap = decode(blendImagePath, options);
        // A failed decode clears loadedBlendPath, so the next blend render tries again.
        loadedBlendPath = blendBitmap != null ? blendImagePath : null;
        return blendBitmap;
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        if (path.startsWith("content://") || path.startsWith("file://")) {
            // Without prepare, URI paths decode to null and blends fall back to the source.
            if (appContext == null) {
                return null;
            }
            try (InputStream in = appContext.getContentResolver().openInputStream(Uri.parse(path))) {
                return BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                // An open or read failure is logged and treated like a missing image.
                e.printStackTrace();
                return null;
            }
        }
        return BitmapFactory.decodeFile(path, options);
    }

    private static GPUImageFilter group(GPUImageFilter... filters) {
        // GPUImageFilterGroup runs its filters in list order, so argument order sets the order of
        // effects.
        return new GPUImageFilterGroup(Arrays.asList(filters));
    }

    private static GPUImageColorMatrixFilter matrix(float[] rows) {
        // Intensity 1.0 applies the matrix in full.
        return new GPUImageColorMatrixFilter(1.0f, rows);
    }

    /**
     * A diagonal matrix: each channel is multiplied by its own factor with no mixing.
     */
    private static float[] scale(float red, float green, float blue) {
        return new float[]{
                red, 0f, 0f, 0f,
                0f, green, 0f, 0f,
                0f, 0f, blue, 0f,
                0f, 0f, 0f, 1f};
    }

    /**
     * Each channel scaled from 0-255 to 0-1.
     */
    private static float[] rgb(int color) {
        return new float[]{Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f};
    }

    private static float[] rgba(int color) {
        return new float[]{Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1.0f};
    }
}
