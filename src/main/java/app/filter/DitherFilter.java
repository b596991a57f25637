/*
 * Renders the input as a one-bit black-and-white dither. The fragment shader converts each pixel
 * to luminance with weights 0.3/0.6/0.1 and strongly sharpens it against its 3×3 neighbourhood. It
 * then compares the result with a per-pixel threshold built from blocky hash noise and writes pure
 * black or white. A thin strip along the bottom edge instead dithers a horizontal ramp, showing
 * how the threshold pattern renders a smooth gradient.
 */
package app.filter;

public class DitherFilter extends ShaderFilterBase {

    /**
     * Both source strings are static and initialized at class load, before this constructor runs.
     */
    public DitherFilter() {
        super(
                vertexShader,
                fragmentShader
        );
    }

    /**
     * Same pass-through vertex stage as the other filters: position unchanged, texture coordinate
     * xy forwarded.
     */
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
     * stepnoise snaps p to cells of the given size, so every pixel in a cell gets the same
     * pseudo-random pair. mask jitters the position by that pair, scaled by DMUL, and returns
     * (f^150 + 1.3f)/2.3 with f below 1.03. The sharpening kernel has 0.5 in the eight neighbours
     * and 2.0 in the centre, sum 6, so after mynormalize the centre weighs 1/3 and each neighbour
     * 1/12. f then becomes centre + 40*(centre − blur). Example: centre 0.5 with neighbours
     * averaging 0.45 gives blur 0.4667 and f ≈ 1.83, so the pixel turns white; on flat areas f is
     * just the luminance. uv2 divides both axes by width, so the ramp strip covers rows below 5%
     * of the width, and tent(uv2.x*0.5) rises from 0 at the left edge to 1 at the right.
     */
    static String fragmentShader = "" +
            "#version 300 es\n" +
            "precision highp float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "in highp vec2 textureCoordinate;\n" +
            "out vec4 fragmentColor;\n" +
            "uniform vec3 resolution; //画布分辨率\n" +
            "uniform float time; //时间全局变量，动态改变\n" +
            "vec2 stepnoise(vec2 p, float size) {\n" +
            "    p += 10.0;\n" +
            "    float x = floor(p.x/size)*size;\n" +
            "    float y = floor(p.y/size)*size;\n" +
            "\n" +
            "    x = fract(x*0.1) + 1.0 + x*0.0002;\n" +
            "    y = fract(y*0.1) + 1.0 + y*0.0003;\n" +
            "    float a = fract(1.0 / (0.000001*x*y + 0.00001));\n" +
            "    a = fract(1.0 / (0.000001234*a + 0.00001));\n" +
            "    float b = fract(1.0 / (0.000002*(x*y+x) + 0.00001));\n" +
            "    b = fract(1.0 / (0.0000235*b + 0.00001));\n" +
            "    return vec2(a, b);\n" +
            "\n" +
            "}\n" +
            "float tent(float f) {\n" +
            "    return 1.0 - abs(fract(f)-0.5)*2.0;\n" +
            "}\n" +
            "\n" +
            "#define SEED1 (1.705)\n" +
            "#define SEED2 (1.379)\n" +
            "#define DMUL 8.12235325\n" +
            "\n" +
            "float poly(float a, float b, float c, float ta, float tb, float tc) {\n" +
            "    return (a*ta + b*tb + c*tc) / (ta+tb+tc);\n" +
            "}\n" +
            "float mask(vec2 p) {\n" +
            "    vec2 r = stepnoise(p, 5.5)-0.5;\n" +
            "    p[0] += r[0]*DMUL;\n" +
            "    p[1] += r[1]*DMUL;\n" +
            "\n" +
            "    float f = fract(p[0]*SEED1 + p[1]/(SEED1+0.15555))*1.03;\n" +
            "    return poly(pow(f, 150.0), f*f, f, 1.0, 0.0, 1.3);\n" +
            "}\n" +
            "\n" +
            "float s(float x, float y, vec2 uv) {\n" +
            "    vec4 clr = texture(inputImageTexture, vec2(x, y)/resolution.xy + uv);\n" +
            "    float f = clr[0]*0.3 + clr[1]*0.6 + clr[2]*0.1;\n" +
            "\n" +
            "    return f;\n" +
            "}\n" +
            "\n" +
            "mat3 mynormalize(mat3 mat) {\n" +
            "    float sum = mat[0][0]+mat[0][1]+mat[0][2]\n" +
            "              + mat[1][0]+mat[1][1]+mat[1][2]\n" +
            "              + mat[2][0]+mat[2][1]+mat[2][2];\n" +
            "    return mat / sum;\n" +
            "}\n" +
            "void mainImage( out vec4 fragColor, in vec2 fragCoord )\n" +
            "{\n" +
            "\tvec2 uv = fragCoord.xy;\n" +
            "    vec2 uv2 = fragCoord.xy / resolution.x;\n" +
            "\n" +
            "    vec2 r = stepnoise(uv, 6.0);\n" +
            "\n" +
            "    vec4 clr = texture(inputImageTexture, fragCoord.xy / resolution.xy);\n" +
            "    float slide = tent(uv2[0]*0.5);\n" +
            "\n" +
            "    float f = clr[0]*0.3 + clr[1]*0.6 + clr[2]*0.1;\n" +
            "\n" +
            "    //sharpen input.  this is necassary for stochastic\n" +
            "    //ordered dither methods.\n" +
            "    vec2 uv3 = fragCoord.xy / resolution.xy;\n" +
            "    float d = 0.5;\n" +
            "    mat3 mat = mat3(\n" +
            "        vec3(d, d,   d),\n" +
            "        vec3(d, 2.0, d),\n" +
            "        vec3(d, d,   d)\n" +
            "    );\n" +
            "\n" +
            "    float f1 = s(0.0, 0.0, uv3);\n" +
            "\n" +
            "    mat = mynormalize(mat)*1.0;\n" +
            "    f = s(-1.0, -1.0, uv3)*mat[0][0] + s(-1.0, 0.0, uv3)*mat[0][1] + s(-1.0, 1.0, uv3)*mat[0][2]\n" +
            "      + s( 0.0, -1.0, uv3)*mat[1][0] + s( 0.0, 0.0, uv3)*mat[1][1] + s( 0.0, 1.0, uv3)*mat[1][2]\n" +
            "      + s( 1.0, -1.0, uv3)*mat[2][0] + s( 1.0, 0.0, uv3)*mat[2][1] + s( 1.0, 1.0, uv3)*mat[2][2];\n" +
            "\n" +
            "    f = (f-s(0.0, 0.0, uv3));\n" +
            "    f *= 40.0;\n" +
            "    f = f1 - f;\n" +
            "\n" +
            "    float c = mask(uv);\n" +
            "    if (uv2[1] < 0.05) {\n" +
            "        c = float(slide >= c);\n" +
            "    } else {\n" +
            "\t    c = float(f >= c);\n" +
            "    }\n" +
            "\n" +
            "\tfragColor = vec4(c, c, c, 1.0);\n" +
            "}\n" +
            "void main() {\n" +
            "\tmainImage(fragmentColor, textureCoordinate * resolution.xy);\n" +
            "}";
}
