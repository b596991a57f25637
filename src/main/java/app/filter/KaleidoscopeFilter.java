/*
 * Turns the input into a six-sided kaleidoscope centred on the canvas. The fragment shader
 * measures each pixel's angle and distance from the centre and folds the angle into a sector
 * coordinate that mirrors between neighbouring sectors. It uses that pair as the texture
 * coordinate and darkens everything outside the hexagon.
 */
package app.filter;

public class KaleidoscopeFilter extends ShaderFilterBase {

    /**
     * The static shader strings are initialized at class load, so they are set before this call.
     */
    public KaleidoscopeFilter() {
        super(
                vertexShader,
                fragmentShader
        );
    }

    static String vertexShader =
            "#version 300 es\n" +
            "in vec4 position;\n" +
            "in vec4 inputTextureCoordinate;\n" +
            "out highp vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "gl_Position = position;\n" +
            "textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}\n";
    /**
     * uv.x is scaled around 0.5 by width/height so the hexagon keeps its shape on non-square
     * canvases. With SIDES 6 each sector spans r = TAU/6, and d projects the distance onto the
     * sector's centre direction and multiplies it by 2 + SHRINK = 4.2, giving straight hexagon
     * edges with d = 1 at the border. fractri is a triangle wave (0 at 0, 1 at 1, back to 0 at 2),
     * so adjacent sectors sample the texture mirrored. With MIRROR at 1, the fract branch, which
     * would repeat without mirroring, is skipped. shadow ramps from 0 to 1 as d goes from 1 to
     * 1.01 and is subtracted from the colour.
     */
    static String fragmentShader = "" +
            "#version 300 es \n" +
            "precision highp float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "in highp vec2 textureCoordinate;\n" +
            "out vec4 fragmentColor;\n" +
            "uniform vec3 resolution; //画布分辨率\n" +
            "uniform float time; //时间全局变量，动态改变\n" +
            "#define SIDES 6.\n" +
            "#define PAN time*0.2\n" +
            "#define SHRINK 2.2\n" +
            "#define MIRROR 1.\n" +
            "#define PI 3.14159265358979323\n" +
            "#define TAU (PI*2.)\n" +
            "\n" +
            "float grid(float x,float y) {\n" +
            "    return floor(x*y)/(y-1.);\n" +
            "}\n" +
            "\n" +
            "float fractri(float x) {\n" +
            "    //return (fract(x)*floor(mod(x-1.,2.)))+(fract(1.-x)*floor(mod(x,2.)));\n" +
            "    return abs(asin(sin(x*(PI/2.)))/(PI/2.));\n" +
            "}\n" +
            "\n" +
            "float clamps(float x) {\n" +
            "    return clamp(x,0.,1.);\n" +
            "}\n" +
            "\n" +
            "void mainImage( out vec4 fragColor, in vec2 fragCoord )\n" +
            "{\n" +
            "vec2 uv = fragCoord.xy / resolution.xy;\n" +
            "    uv.x -= 0.5;\n" +
            "    uv.x *= resolution.x/resolution.y;\n" +
            "    uv.x += 0.5;\n" +
            "\n" +
            "    float atans = (atan(uv.x-0.5,uv.y-0.5)+PI)/TAU;\n" +
            "    float angle = atan(uv.x-0.5,uv.y-0.5)+PI;\n" +
            "    float dist = length(uv-0.5);\n" +
            "    float r = TAU/(SIDES);\n" +
            "    float d = (cos(floor(.5+angle/r)*r-angle)*dist)*(2.+(SHRINK));\n" +
            "    vec2 kuv = vec2(fractri(((atans*(SIDES))-0.5)),d);\n" +
            "    if (MIRROR < 1.) {\n" +
            "    kuv = vec2(fract(((atans*(SIDES))-0.5)),d);\n" +
            "    }\n" +
            "\n" +
            "    vec3 draw = texture(inputImageTexture,kuv).rgb;\n" +
            "\n" +
            "    //float shadow = float((length(uv-0.5)*2.) > 1.);\n" +
            "    //float shadow = float(d > 1.); Hard version\n" +
            "    float shadow = clamps((d-1.)*100.);\n" +
            "\n" +
            "fragColor = vec4(draw-shadow,1.0);\n" +
            "}\n" +

            "void main() {\n" +
            "mainImage(fragmentColor, textureCoordinate * resolution.xy);\n" +
            "}";
}
