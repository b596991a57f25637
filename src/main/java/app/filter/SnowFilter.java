/*
 * Overlays procedurally placed snowflakes on the input image. The fragment shader stacks 6 layers
 * of 12 grids each and places a jittered flake in a small share of grid cells. It sums the flakes'
 * brightness and adds that sum on top of the texture colour.
 */
package app.filter;

public class SnowFilter extends ShaderFilterBase {

    /**
     * The static shader strings exist from class load, so the base constructor receives complete
     * sources.
     */
    public SnowFilter() {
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
     * This shader samples a uniform named inputTexture, not inputImageTexture as the other filters
     * do, so whatever binds textures must use that name here. Grid i has cellSize 2 + 3i, from 2
     * up to 35 cells across the canvas width, and the per-layer offset depends on k and i so the
     * grids do not line up. Inside a cell the sine hashes give x and y in [-0.5, 0.5) to jitter
     * the flake centre, and a flake is kept only where omiVal is below 0.08. newd fades from a
     * peak of (x+1)*0.4 down to 0 as the scaled distance d grows. The final colour adds snow to
     * all four channels plus random*0.01 grain, so values can exceed 1.
     */
    static String fragmentShader = "" +
            "#version 300 es\n" +
            "precision highp float;\n" +
            "uniform sampler2D inputTexture; //纹理图片\n" +
            "uniform sampler2D uTexture1;\n" +
            "in highp vec2 textureCoordinate;\n" +
            "uniform vec3 resolution;\n" +
            "uniform float time; //时间全局变量，动态改变\n" +
            "out vec4 fragmentColor;\n" +
            "\n" +
            "void mainImage( out vec4 fragColor, in vec2 fragCoord )\n" +
            "{\n" +

            "    float snow = 0.0;\n" +
            "    float gradient = (1.0-float(fragCoord.y / resolution.x))*0.4;\n" +
            "    float random = fract(sin(dot(fragCoord.xy,vec2(12.9898,78.233)))* 43758.5453);\n" +
            "    vec4 texColor = texture(inputTexture, textureCoordinate);\n" +
            "    vec3 reedColor = texColor.rgb;\n" +

            "    for(int k=0;k<6;k++){\n" +
            "        for(int i=0;i<12;i++){\n" +
            "            float cellSize = 2.0 + (float(i)*3.0);\n" +

            "\t\t\tfloat downSpeed = 0.3+(sin(0.4+float(k+i*20))+1.0)*0.00008;\n" +

            "            vec2 uv = (fragCoord.xy / resolution.x)+vec2(0.01*sin((float(k*6185))*0.6+float(i))*(5.0/float(i)),downSpeed*(float(k*1352))*(1.0/float(i)));\n" +

            "            vec2 uvStep = (ceil((uv)*cellSize-vec2(0.5,0.5))/cellSize);\n" +

            "            float x = fract(sin(dot(uvStep.xy,vec2(12.9898+float(k)*12.0,78.233+float(k)*315.156)))* 43758.5453+float(k)*12.0)-0.5;\n" +
            "            float y = fract(sin(dot(uvStep.xy,vec2(62.2364+float(k)*23.0,94.674+float(k)*95.0)))* 62159.8432+float(k)*12.0)-0.5;\n" +
            "\n" +
            "            float randomMagnitude1 = sin(2.5)*0.7/cellSize;\n" +
            "            float randomMagnitude2 = cos(2.5)*0.7/cellSize;\n" +
            "\n" +
            "            float d = 5.0*distance((uvStep.xy + vec2(x*sin(y),y)*randomMagnitude1 + vec2(y,x)*randomMagnitude2),uv.xy);\n"+
            "\n" +
            "            float omiVal = fract(sin(dot(uvStep.xy,vec2(32.4691,94.615)))* 31572.1684);\n" +
            "            if(omiVal<0.08?true:false){\n" +
            "                float newd = (x+1.0)*0.4*clamp(1.9-d*(15.0+(x*6.3))*(cellSize/1.4),0.0,1.0);\n" +
            "                /*snow += d<(0.08+(x*0.3))/(cellSize/1.4)?\n"+
            "                    newd\n"+
            "                    :newd;*/\n"+
            "                snow += newd;\n" +
            "            }\n" +
            "        }\n" +
            "    }\n" +
            "\n" +
            "    fragColor = vec4(snow)+vec4(reedColor,1.0 ) + random*0.01;\n" +
            "}\n" +

            "void main() {\n" +
            "\tmainImage(fragmentColor,textureCoordinate * resolution.xy);\n" +
            "}\n";
}
