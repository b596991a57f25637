/*
 * Pairs attribute-ID arrays with index constants. For each view group there is an int[] of
 * attribute IDs and a set of int fields named Group_attr that give that attribute's position in
 * the array. Within a group the indices start at 0, follow the names in spelling order and match
 * the array element by element, and many elements repeat the exact values of R$attr fields. Adding
 * or removing an attribute therefore means shifting every later index and editing the array
 * together.
 */
package com.elverio.xiaoxi;

public final class R$styleable {
    /**
     * ButtonBarContainerTheme_metaButtonBarButtonStyle is 0 and the array's element 0 is
     * 2130969588, the value of R$attr.metaButtonBarButtonStyle.
     */
    public static int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
    public static int ButtonBarContainerTheme_metaButtonBarStyle = 1;
    /**
     * The EffectiveShapeView indices 0 to 5 point into EffectiveShapeView. For example, index 5
     * (sides) picks 2130969930, equal to R$attr.sides.
     */
    public static int EffectiveShapeView_decorations_direction = 0;
    public static int EffectiveShapeView_decorations_src = 1;
    public static int EffectiveShapeView_photo_shape = 2;
    public static int EffectiveShapeView_radius_x = 3;
    public static int EffectiveShapeView_radius_y = 4;
    public static int EffectiveShapeView_sides = 5;
    /**
     * The PuzzleView indices 0 to 8 follow the array. For example, PuzzleView_radian is 7, and
     * PuzzleView[7] is 2130969794, the value of R$attr.radian.
     */
    public static int PuzzleView_animation_duration = 0;
    public static int PuzzleView_handle_bar_color = 1;
    public static int PuzzleView_line_color = 2;
    public static int PuzzleView_line_size = 3;
    public static int PuzzleView_need_draw_line = 4;
    public static int PuzzleView_need_draw_outer_line = 5;
    public static int PuzzleView_piece_padding = 6;
    public static int PuzzleView_radian = 7;
    public static int PuzzleView_selected_line_color = 8;
    /**
     * The RoundImageView indices run 0 to 18 across a 19-element array. The five border and
     * left-corner fields take 0 to 4, and the r-prefixed names take 5 to 15 in spelling order.
     */
    public static int RoundImageView_border_color = 0;
    public static int RoundImageView_border_width = 1;
    public static int RoundImageView_corner_radius = 2;
    public static int RoundImageView_leftBottom_corner_radius = 3;
    public static int RoundImageView_leftTop_corner_radius = 4;
    /**
     * The r-prefixed indices 5 to 15 correspond to the consecutive array values 2130969783 to
     * 2130969793. For example, RoundImageView_rRadius is 9 and picks 2130969787.
     */
    public static int RoundImageView_rBottomLeftRadius = 5;
    public static int RoundImageView_rBottomRadius = 6;
    public static int RoundImageView_rBottomRightRadius = 7;
    public static int RoundImageView_rLeftRadius = 8;
    public static int RoundImageView_rRadius = 9;
    public static int RoundImageView_rRightRadius = 10;
    public static int RoundImageView_rStrokeColor = 11;
    public static int RoundImageView_rStrokeWidth = 12;
    public static int RoundImageView_rTopLeftRadius = 13;
    public static int RoundImageView_rTopRadius = 14;
    public static int RoundImageView_rTopRightRadius = 15;
    /**
     * rightBottom_corner_radius (16) and rightTop_corner_radius (17) pick 2130969834 and
     * 2130969835, equal to the R$attr fields of the same names. type (18) picks the last element,
     * 2130970218.
     */
    public static int RoundImageView_rightBottom_corner_radius = 16;
    public static int RoundImageView_rightTop_corner_radius = 17;
    public static int RoundImageView_type = 18;
    /**
     * The ShaderImageView indices 0 to 12 match the thirteen consecutive R$attr si values in
     * order. For example, ShaderImageView_siStrokeJoin is 10 and picks 2130969927.
     */
    public static int ShaderImageView_siArrowPosition = 0;
    public static int ShaderImageView_siBorderAlpha = 1;
    public static int ShaderImageView_siBorderColor = 2;
    public static int ShaderImageView_siBorderType = 3;
    public static int ShaderImageView_siBorderWidth = 4;
    public static int ShaderImageView_siForeground = 5;
    public static int ShaderImageView_siRadius = 6;
    public static int ShaderImageView_siShape = 7;
    public static int ShaderImageView_siSquare = 8;
    public static int ShaderImageView_siStrokeCap = 9;
    public static int ShaderImageView_siStrokeJoin = 10;
    public static int ShaderImageView_siStrokeMiter = 11;
    public static int ShaderImageView_siTriangleHeight = 12;
    /**
     * ShapeOfView has a single attribute, so its only index is 0, pointing at 2130969880, the
     * value of R$attr.shape_clip_drawable.
     */
    public static int ShapeOfView_shape_clip_drawable = 0;
    /**
     * The shape_ indices 0 to 10 correspond to ShapeView elements 2130969883 to 2130969889 and
     * 2130969898 to 2130969901. Index 7 (shape_triangle_percentBottom) is the first value after
     * the jump from 2130969889.
     */
    public static int ShapeView_shape_diagonal_angle = 0;
    public static int ShapeView_shape_diagonal_direction = 1;
    public static int ShapeView_shape_diagonal_position = 2;
    public static int ShapeView_shape_heart_YPercent = 3;
    public static int ShapeView_shape_heart_radian = 4;
    public static int ShapeView_shape_polygon_side = 5;
    public static int ShapeView_shape_polygon_turn = 6;
    public static int ShapeView_shape_triangle_percentBottom = 7;
    public static int ShapeView_shape_triangle_percentLeft = 8;
    public static int ShapeView_shape_triangle_percentRight = 9;
    public static int ShapeView_shape_type = 10;
    /**
     * ShapeView_sv_color to ShapeView_sv_style (11 to 14) pick 2130969996 to 2130969999, the
     * values of R$attr.sv_color to R$attr.sv_style.
     */
    public static int ShapeView_sv_color = 11;
    public static int ShapeView_sv_shape = 12;
    public static int ShapeView_sv_stroke_width = 13;
    public static int ShapeView_sv_style = 14;
    /**
     * StarView_shape_star_noOfPoints is 0 and picks the single StarView element, 2130969897, equal
     * to R$attr.shape_star_noOfPoints.
     */
    public static int StarView_shape_star_noOfPoints = 0;
    /**
     * The int[] fields are public, static and not final, so every reader shares one array object.
     * Replacing the reference or writing an element changes it for all users, and an index
     * constant past the end, such as 2 here, throws ArrayIndexOutOfBoundsException on access.
     */
    public static int[] ButtonBarContainerTheme = new int[] {2130969588, 2130969589};
    /**
     * Six elements, matching the six EffectiveShapeView_ indices 0 to 5, with values equal to
     * R$attr decorations_direction, decorations_src, photo_shape, radius_x, radius_y and sides.
     */
    public static int[] EffectiveShapeView = new int[] {2130968968, 2130968969,
            2130969734, 2130969796, 2130969797, 2130969930};
    /**
     * Nine elements in ascending order, matching PuzzleView_ indices 0 to 8. The first is
     * 2130968635 (R$attr.animation_duration) and the last is 2130969854
     * (R$attr.selected_line_color).
     */
    public static int[] PuzzleView = new int[] {2130968635, 2130969234, 2130969500,
            2130969501, 2130969685, 2130969686, 2130969742, 2130969794,
            2130969854};
    /**
     * Nineteen elements. Positions 0 to 4 and 16 to 18 equal the R$attr border, corner and type
     * values, and positions 5 to 15 hold the consecutive run 2130969783 to 2130969793 used by the
     * r-prefixed indices.
     */
    public static int[] RoundImageView = new int[] {2130968694, 2130968695, 2130968911,
            2130969450, 2130969451, 2130969783,
            2130969784, 2130969785, 2130969786, 2130969787, 2130969788,
            2130969789, 2130969790, 2130969791, 2130969792, 2130969793,
            2130969834, 2130969835, 2130970218};
    /**
     * Thirteen consecutive values, 2130969917 to 2130969929, in the same order as the
     * ShaderImageView_ indices 0 to 12 and the R$attr si fields.
     */
    public static int[] ShaderImageView = new int[] {2130969917, 2130969918, 2130969919,
            2130969920, 2130969921, 2130969922, 2130969923, 2130969924,
            2130969925, 2130969926, 2130969927, 2130969928, 2130969929};
    /**
     * A one-element array, so ShapeOfView_shape_clip_drawable (0) is its only valid index.
     */
    public static int[] ShapeOfView = new int[] {2130969880};
    /**
     * Fifteen elements in three ascending runs (seven, four and four values), matching ShapeView_
     * indices 0 to 14. The last run equals R$attr.sv_color to R$attr.sv_style.
     */
    public static int[] ShapeView = new int[] {2130969883, 2130969884,
            2130969885, 2130969886, 2130969887,
            2130969888, 2130969889, 2130969898,
            2130969899, 2130969900, 2130969901,
            2130969996, 2130969997, 2130969998, 2130969999};
    /**
     * A one-element array holding 2130969897, read through StarView_shape_star_noOfPoints (0).
     */
    public static int[] StarView = new int[] {2130969897};

    private R$styleable() {
    }
}
