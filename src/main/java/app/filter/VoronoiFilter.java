/*
 * Gives the input a layered mosaic look. For four cell sizes, the fragment shader finds the
 * nearest random feature point of a Voronoi grid, samples the image at that point, and averages
 * the four samples. Pixels sharing a nearest point take the same colour, so each scale yields flat
 * patches, and the average blends coarse and fine patches.
 */
package app.filter;

public class VoronoiFilter extends ShaderFilterBase {

    /**
     * The static shader sources are initialized at class load, before this constructor runs.
     */
    public VoronoiFilter() {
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
     * hash2 maps an integer cell to a pseudo-random offset in [0,1)², which is that cell's feature
     * point. voronoi checks the 3×3 cells around x and returns the vector r from x to the closest
     * point. Each component of r lies between −2 and 2, so the squared distance stays under 8 and
     * the start value md = 8.0 is always replaced. p divides both axes by width while uv divides y
     * by height, so the y offset is multiplied by width/height to land on the same point in
     * texture space. steps runs 30, 60, 120, 240; on a 1080-pixel-wide canvas the coarsest cells
     * are about 36 pixels wide, and multiplying the sum by 0.25 gives the mean.
     */
    static String fragmentShader = "" +
            "#version 300 es\n" +
            "precision highp float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "in highp vec2 textureCoordinate;\n" +
            "out vec4 fragmentColor;\n" +
            "uniform vec3 resolution; //画布分辨率\n" +
            "uniform float time; //时间全局变量，动态改变\n" +
            "vec2 hash2( vec2 p )\n" +
            "{\n" +
            "    // procedural white noise\n" +
            "   return fract(sin(vec2(dot(p,vec2(127.1,311.7)),dot(p,vec2(269.5,183.3))))*43758.5453);\n" +
            "}\n" +
            "vec2 voronoi( in vec2 x )\n" +
            "{\n" +
            "    vec2 n = floor(x);\n" +
            "    vec2 f = fract(x);\n" +
            "    //----------------------------------\n" +
            "    // regular voronoi\n" +
            "    //----------------------------------\n" +
            "   vec2 mg, mr;\n" +
            "    float md = 8.0;\n" +
            "    for( int j=-1; j<=1; j++ )\n" +
            "    for( int i=-1; i<=1; i++ )\n" +
            "    {\n" +
            "        vec2 g = vec2(float(i),float(j));\n" +
            "      vec2 o = hash2( n + g );\n" +
            "        vec2 r = g + o - f;\n" +
            "        float d = dot(r,r);\n" +
            "        if( d<md )\n" +
            "        {\n" +
            "            md = d;\n" +
            "            mr = r;\n" +
            "            mg = g;\n" +
            "        }\n" +
            "    }\n" +
            "    return mr;\n" +
            "}\n" +
            "vec3 VoronoiColor(float steps, vec2 p, vec2 uv)\n" +
            "{\n" +
            "    vec2 c = voronoi( steps*p );\n" +
            "    vec2 uv1 = uv;\n" +
            "    uv1.x += c.x/steps;\n" +
            "    uv1.y += c.y/steps *  resolution.x/resolution.y;\n" +
            "    return texture(inputImageTexture, vec2(uv1.x, uv1.y)).xyz;\n" +
            "}\n" +
            "void mainImage( out vec4 fragColor, in vec2 fragCoord )\n" +
            "{\n" +
            "    vec2 p = fragCoord.xy/resolution.xx;\n" +
            "    vec2 uv = fragCoord.xy / resolution.xy;\n" +
            "\n" +
            "    vec3 color = vec3(0.0,0.0,0.0);\n" +
            "    for (float i=0.0; i<4.0; i+=1.0)\n" +
            "    {\n" +
            "        float steps = 30.0*pow(2.0,i);\n" +
            "        color += VoronoiColor(steps, p, uv);\n" +
            "    }\n" +

            "   fragColor = vec4(color*0.25,1.0);\n" +
            "}\n" +
            "void main() {\n" +
            "   mainImage(fragmentColor, textureCoordinate * resolution.xy);\n" +
            "}";
}
