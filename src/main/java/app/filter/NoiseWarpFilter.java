/*
 * Supplies a GLSL ES 3.00 shader pair to ShaderFilterBase, which compiles them and sets the
 * resolution and time uniforms the fragment shader reads. The vertex shader only passes the quad
 * position and the texture coordinate through unchanged.
 */
package app.filter;

/**
 * Warps the image by smooth value noise: each pixel samples the input shifted by up to 3% of the
 * image in x and y, the shift varying smoothly over about six noise cells across the height.
 */
public class NoiseWarpFilter extends ShaderFilterBase {

    public NoiseWarpFilter() {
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
     * noise() blends the hash values at the four corners of p's unit cell with the smoothstep
     * weight f*f*(3-2f), so the shift changes continuously across cell edges. Scaling x by
     * width/height keeps cells square; a 1200x800 image spans p.x 0 to 9 and p.y 0 to 6. The
     * second sample is shifted by (5.2, 1.3) so the x and y offsets differ. time*0.1 only slides
     * the field, and clamp repeats edge pixels instead of sampling outside the texture.
     */
    static String fragmentShader = "" +
            "#version 300 es\n" +
            "precision highp float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "in highp vec2 textureCoordinate;\n" +
            "out vec4 fragmentColor;\n" +
            "uniform vec3 resolution;\n" +
            "uniform float time;\n" +
            "float hash(vec2 p) {\n" +
            "    return fract(sin(dot(p, vec2(127.1, 311.7))) * 43758.5453);\n" +
            "}\n" +
            "float noise(vec2 p) {\n" +
            "    vec2 i = floor(p);\n" +
            "    vec2 f = fract(p);\n" +
            "    vec2 u = f * f * (3.0 - 2.0 * f);\n" +
            "    return mix(mix(hash(i), hash(i + vec2(1.0, 0.0)), u.x),\n" +
            "               mix(hash(i + vec2(0.0, 1.0)), hash(i + vec2(1.0, 1.0)), u.x), u.y);\n" +
            "}\n" +
            "void main() {\n" +
            "    vec2 uv = textureCoordinate;\n" +
            "    vec2 p = uv * vec2(resolution.x / resolution.y, 1.0) * 6.0 + time * 0.1;\n" +
            "    vec2 offset = vec2(noise(p), noise(p + vec2(5.2, 1.3))) - 0.5;\n" +
            "    fragmentColor = texture(inputImageTexture, clamp(uv + offset * 0.06, 0.0, 1.0));\n" +
            "}\n";
}
