/*
 * Reflects the part of the image below texture y 0.5 into the part above it, with a slight
 * horizontal jitter, like a reflection on water.
 */
package app.filter;

public class WaterRippleFilter extends ShaderFilterBase {

    /**
     * The static shader strings are set at class load, before this call.
     */
    public WaterRippleFilter() {
        super(
                vertexShader,
                fragmentShader
        );
    }

    static String vertexShader = "" +
            "#version 300 es\n" +
            "in vec4 position;\n" +
            "in vec4 inputTextureCoordinate;\n" +
            "out highp vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "gl_Position = position;\n" +
            "textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}\n";
    /**
     * Unlike the other filters, main passes textureCoordinate unscaled, so fragCoord is already in
     * 0..1 texture space and is sampled directly. Coordinates at or below waterLevel 0.5 sample
     * the image unchanged, and above it y is reflected: y = 0.8 samples 2*0.5 − 0.8 = 0.2. The
     * sine hash gives a value in [0,1) per fragment, so x shifts right by up to waveAmplitude,
     * 0.01.
     */
    static String fragmentShader = "" +
            "#version 300 es\n" +
            "precision highp float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "in highp vec2 textureCoordinate;\n" +
            "out vec4 fragmentColor;\n" +
            "uniform vec3 resolution; //画布分辨率\n" +
            "uniform float time; //时间全局变量，动态改变\n" +
            "float waterLevel = 0.5;\n" +
            "float waveAmplitude = 0.01;\n" +
            "void mainImage( out vec4 fragColor, in vec2 fragCoord ){\n" +
            "    if(fragCoord.y <= waterLevel){\n" +
            "       fragColor = texture(inputImageTexture, fragCoord);\n" +
            "    }else{\n" +
            "       fragColor = texture(inputImageTexture,vec2(fragCoord.x + fract(sin(dot(fragCoord.xy ,vec2(12.9898,78.233))) * 43758.5453) * waveAmplitude,\n" +
            "                   2.0 * waterLevel - fragCoord.y));\n" +
            "    }\n" +
            "}\n" +
            "void main() {\n" +
            "     mainImage(fragmentColor, textureCoordinate);\n"+
            "}";
}
