/*
 * Simulates eight labeled colour-vision conditions plus one unaltered view, side by side. The
 * fragment shader tiles the input texture into a 3×3 grid and recolours each tile with its own 3×3
 * channel-mixing matrix. The constructor hands both GLSL sources to ShaderFilterBase. The fragment
 * shader reads a resolution uniform and the inputImageTexture sampler, so whatever drives the base
 * class must supply those names.
 */
package app.filter;

public class ColorBlindFilter extends ShaderFilterBase {

    /**
     * The static fields below are initialized when the class is loaded, so they already hold the
     * full sources here even though they are declared after the constructor.
     */
    public ColorBlindFilter() {
        super(
                vertexShader,
                fragmentShader
        );
    }

    /**
     * Pass-through vertex stage: positions go out unchanged, and only the xy of the texture
     * coordinate is forwarded for interpolation.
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
     * main multiplies textureCoordinate by resolution.xy and mainImage divides it back, so uv
     * equals the texture coordinate. The tile index is column plus three times row: uv = (0.5,
     * 0.8) gives 1 + 2*3 = 7, and fract(uv*3) stretches that tile back to a full 0..1 image. Each
     * c_r/c_g/c_b row is in percent and is divided by 100 before the dot products, so a row of
     * 80/20/0 outputs 0.8*R + 0.2*G as red. Tile 4 keeps the identity rows. At uv.x or uv.y
     * exactly 1.0 the index can pass 8 (for example 3 + 9 = 12), which reaches the all-zero else
     * branch and outputs black.
     */
    static String fragmentShader = "" +
            "#version 300 es \n" +
            "precision highp float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "in highp vec2 textureCoordinate;\n" +
            "out vec4 fragmentColor;\n" +
            "uniform vec3 resolution; //画布分辨率\n" +
            "uniform float time; //时间全局变量，动态改变\n" +
            "\n" +
            "void mainImage( out vec4 fragColor, in vec2 fragCoord )\n" +
            "{\n" +
            "    vec2 uv = fragCoord.xy / resolution.xy;\n" +
            "int id;\n" +
            "    id = int(floor(uv.x * 3.0)) + int(floor(uv.y * 3.0))*3;\n" +
            "    vec2 texuv =  fract( uv * 3.0 );\n" +
            "vec4 col = texture(inputImageTexture, vec2(texuv.x,texuv.y) );\n" +
            "//vec4 col = texture(inputImageTexture, vec2(texuv.x,1.0-texuv.y) );  //视频倒放\n" +
            "\n" +
            "vec3 c_r = vec3(100,0,0);\n" +
            "vec3 c_g = vec3(0,100,0);\n" +
            "vec3 c_b = vec3(0,0,100);\n" +
            "//Deuteranomaly (\\red/green\\ 6% of males, 0.4% of females)\n" +
            "if ( id == 0 ) {\n" +
            "c_r = vec3(80, 20, 0);\n" +
            "c_g = vec3(25.833, 74.167, 0);\n" +
            "c_b = vec3(0, 14.167, 85.833);\n" +
            "}\n" +
            "//Protanopia (\\red/green\\, 1% of males)\n" +
            "else if ( id == 1 ) {\n" +
            "c_r = vec3(56.667, 43.333, 0);\n" +
            "c_g = vec3(55.833, 44.167, 0);\n" +
            "c_b = vec3(0, 24.167, 75.833);\n" +
            "}\n" +
            "//Protanomaly (\\red/green\\, 1% of males, 0.01% of females)\n" +
            "else if ( id == 2 ) {\n" +
            "c_r = vec3(81.667, 18.333, 0);\n" +
            "c_g = vec3(33.333, 66.667, 0);\n" +
            "c_b = vec3(0, 12.5, 87.5);\n" +
            "}\n" +
            "//Deuteranopia (\\red/green\\, 1% of males)\n" +
            "else if ( id == 3 ) {\n" +
            "c_r = vec3(62.5, 37.5, 0);\n" +
            "c_g = vec3(70, 30, 0);\n" +
            "c_b = vec3(0, 30, 70);\n" +
            "}\n" +
            "else if ( id == 4 ) {\n" +
            "        //NO ADJUSTMENT\n" +
            "}\n" +
            "//Tritanomaly (\\blue/yellow\\, 0.01% for males and females)\n" +
            "else if ( id == 5 ) {\n" +
            "c_r = vec3(96.667, 3.333, 0);\n" +
            "c_g = vec3(0, 73.333, 26.667);\n" +
            "c_b = vec3(0, 18.333, 81.667);\n" +
            "}\n" +
            "//Achromatopsia (\\Total color blindness\\)\n" +
            "else if ( id == 6 ) {\n" +
            "c_r = vec3(29.9, 58.7, 11.4);\n" +
            "c_g = vec3(29.9, 58.7, 11.4);\n" +
            "c_b = vec3(29.9, 58.7, 11.4);\n" +
            "}\n" +
            "//Achromatomaly (\\Total color blindness\\)\n" +
            "else if ( id == 7 ) {\n" +
            "c_r = vec3(61.8, 32, 6.2);\n" +
            "c_g = vec3(16.3, 77.5, 6.2);\n" +
            "c_b = vec3(16.3, 32.0, 51.6);\n" +
            "}\n" +
            "//Tritanopia (\\blue/yellow\\, <1% of males and females)\n" +
            "    else if ( id == 8 )\n" +
            "    {\n" +
            "c_r = vec3(95, 5, 0);\n" +
            "c_g = vec3(0, 43.333, 56.667);\n" +
            "c_b = vec3(0, 47.5, 52.5);\n" +
            "    }\n" +
            "    else\n" +
            "    {\n" +
            "        c_r = vec3(0,0,0);\n" +
            "        c_g = vec3(0,0,0);\n" +
            "        c_b = vec3(0,0,0);\n" +
            "    }\n" +
            "c_r /= 100.0;\n" +
            "c_g /= 100.0;\n" +
            "c_b /= 100.0;\n" +
            "vec3 rgb = vec3( dot(col.rgb,c_r), dot(col.rgb,c_g), dot(col.rgb,c_b) );\n" +
            "fragColor = vec4( rgb, 1 );\n" +
            "}\n" +
            "void main() {\n" +
            "mainImage(fragmentColor, textureCoordinate * resolution.xy);\n" +
            "}";
}
