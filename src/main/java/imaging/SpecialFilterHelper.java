package imaging;

import android.content.Context;
import android.graphics.Bitmap;

import com.elverio.xiaoxi.editimage.utils.SpecialFilterType;
import com.elverio.xiaoxi.editimage.utils.WindGPUImage;

import app.filter.AsciiArtFilter;
import app.filter.ColorBlindFilter;
import app.filter.DitherFilter;
import app.filter.KaleidoscopeFilter;
import app.filter.NoiseWarpFilter;
import app.filter.SnowFilter;
import app.filter.VoronoiFilter;
import app.filter.WaterRippleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLaplacianFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSolarizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Builds the filter of each special effect (SpecialFilterType) and draws a bitmap through it with a
 * WindGPUImage. The GPUImage effects take their strength from the main bar (toneValue, 0 to 100);
 * the shader effects of app.filter have none. WHITE_BALANCE takes both bars: the main bar, labelled
 * colour temperature, and the second bar (temperatureValue), labelled tint.
 */
public final class SpecialFilterHelper {

    private static int toneValue = 30;
    private static int temperatureValue = 30;
    private static int filterMode = 2;
    private static Context appContext;

    private SpecialFilterHelper() {
    }

    /**
     * Keeps the application context.
     */
    public static void prepare(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The main bar's value.
     */
    public static void setToneValue(int value) {
        toneValue = value;
    }

    /**
     * The second bar's value (shown for WHITE_BALANCE only).
     */
    public static void setTemperatureValue(int value) {
        temperatureValue = value;
    }

    /**
     * Kept as the caller sets it; no effect here depends on a mode.
     */
    public static void setFilterMode(int mode) {
        filterMode = mode;
    }

    public static int getToneValue() {
        return toneValue;
    }

    public static int getTemperatureValue() {
        return temperatureValue;
    }

    public static int getFilterMode() {
        return filterMode;
    }

    /**
     * Draws source through the effect of type. color, x and y are passed on by the caller; no
     * effect uses them.
     *
     * @return a new bitmap
     */
    public static Bitmap applyFilter(WindGPUImage gpuImage, Bitmap source, SpecialFilterType type,
                                     int color, float x, float y) {
        gpuImage.setFilter(createFilter(type));
        return gpuImage.getBitmapWithFilterApplied(source);
    }

    public static GPUImageFilter createFilter(SpecialFilterType type) {
        float tone = toneValue / 100f;
        switch (type) {
            case POSTERIZE:
                return new GPUImagePosterizeFilter(2 + Math.round(tone * 18));
            case HAZE:
                return new GPUImageHazeFilter(tone * 0.6f - 0.3f, 0.0f);
            case KUWAHARA:
                return new GPUImageKuwaharaFilter(1 + Math.round(tone * 9));
            case SOLARIZE:
                return new GPUImageSolarizeFilter(tone);
            case WHITE_BALANCE:
                // 2000 K to 8000 K (5000 K leaves the colours); tint -100 (green) to 100 (magenta).
                return new GPUImageWhiteBalanceFilter(2000f + tone * 6000f, temperatureValue * 2f - 100f);
            case HALFTONE:
                return new GPUImageHalftoneFilter(0.005f + tone * 0.045f);
            case GAMMA:
                return new GPUImageGammaFilter(tone * 3f);
            case CROSSHATCH:
                return new GPUImageCrosshatchFilter(0.01f + tone * 0.05f, 0.003f);
            case LAPLACIAN: {
                GPUImageLaplacianFilter laplacian = new GPUImageLaplacianFilter();
                laplacian.setLineSize(0.5f + tone * 3f);
                return laplacian;
            }
            case SOBEL_EDGE_DETECTION: {
                GPUImageSobelEdgeDetectionFilter sobel = new GPUImageSobelEdgeDetectionFilter();
                sobel.setLineSize(0.5f + tone * 3f);
                return sobel;
            }
            case NINE_POINT_SCREEN:
                return new ColorBlindFilter();
            case WATER_REFLECTION:
                return new WaterRippleFilter();
            case POLYGON_BLUR:
                return new VoronoiFilter();
            case ASCII_ART:
                return new AsciiArtFilter();
            case STIPPLING:
                return new DitherFilter();
            case NOISE_WARP:
                return new NoiseWarpFilter();
            case KALEIDOSCOPE:
                return new KaleidoscopeFilter();
            case SNOWFLAKE:
                return new SnowFilter();
            case ORIGINAL:
            default:
                return new GPUImageFilter();
        }
    }
}
