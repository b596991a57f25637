package app.filter;

/**
 * Draws the image as coloured 5x5 glyphs on black: each 8x8-pixel cell takes the colour of its
 * corner pixel and a glyph (. : * o & 8 @ #) chosen by that colour's luminance.
 */
public class AsciiArtFilter extends ShaderFilterBase {

    public AsciiArtFilter() {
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
     * A glyph is a 25-bit mask, bit x + 5y of a 5x5 grid; each 8x8 cell holds 2x2 glyphs of 4x4
     * pixels each, sampled by character().
     */
    static String fragmentShader = "" +
            "#version 300 es\n" +
            "precision highp float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "in highp vec2 textureCoordinate;\n" +
            "out vec4 fragmentColor;\n" +
            "uniform vec3 resolution;\n" +
            "uniform float time;\n" +
            "float character(int n, vec2 p) {\n" +
            "    p = floor(p * vec2(-4.0, 4.0) + 2.5);\n" +
            "    if (clamp(p.x, 0.0, 4.0) == p.x && clamp(p.y, 0.0, 4.0) == p.y) {\n" +
            "        int a = int(round(p.x) + 5.0 * round(p.y));\n" +
            "        if (((n >> a) & 1) == 1) return 1.0;\n" +
            "    }\n" +
            "    return 0.0;\n" +
            "}\n" +
            "void main() {\n" +
            "    vec2 pix = textureCoordinate * resolution.xy;\n" +
            "    vec3 col = texture(inputImageTexture, floor(pix / 8.0) * 8.0 / resolution.xy).rgb;\n" +
            "    float gray = 0.3 * col.r + 0.59 * col.g + 0.11 * col.b;\n" +
            "    int n = 4096;\n" +
            "    if (gray > 0.2) n = 65600;\n" +
            "    if (gray > 0.3) n = 332772;\n" +
            "    if (gray > 0.4) n = 15255086;\n" +
            "    if (gray > 0.5) n = 23385164;\n" +
            "    if (gray > 0.6) n = 15252014;\n" +
            "    if (gray > 0.7) n = 13199452;\n" +
            "    if (gray > 0.8) n = 11512810;\n" +
            "    vec2 p = mod(pix / 4.0, 2.0) - vec2(1.0);\n" +
            "    fragmentColor = vec4(col * character(n, p), 1.0);\n" +
            "}\n";
}
