package app.filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * GPUImage filter base for the "#version 300 es" effect shaders in this package. Besides the
 * attributes and the inputImageTexture sampler that GPUImageFilter binds, it feeds the uniforms
 * these shaders declare: resolution (output width, height, 1) and time (seconds, fixed at
 * setTime's value, 0 by default, so a still image renders the same each time). Shaders that
 * sample "inputTexture" instead of "inputImageTexture" get that sampler bound to the same unit.
 */
public class ShaderFilterBase extends GPUImageFilter {

    private int resolutionLocation;
    private int timeLocation;
    private int inputTextureLocation;
    private float time;

    public ShaderFilterBase(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        resolutionLocation = GLES20.glGetUniformLocation(getProgram(), "resolution");
        timeLocation = GLES20.glGetUniformLocation(getProgram(), "time");
        inputTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputTexture");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setTime(time);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setFloatVec3(resolutionLocation, new float[]{width, height, 1.0f});
    }

    public void setTime(float time) {
        this.time = time;
        if (isInitialized()) {
            setFloat(timeLocation, time);
        }
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        if (inputTextureLocation != -1) {
            // GPUImageFilter draws the input on texture unit 0.
            GLES20.glUniform1i(inputTextureLocation, 0);
        }
    }
}
