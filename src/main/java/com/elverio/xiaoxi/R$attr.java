/*
 * Lists attribute IDs as public static ints. R$styleable repeats many of these exact values inside
 * its per-view int arrays, so an attribute value here and the matching array slot there must stay
 * equal. For example, border_color is 2130968694, which is element 0 of
 * R$styleable.RoundImageView, and R$styleable.RoundImageView_border_color is 0. Changing a value
 * here without changing the array breaks that match.
 */
package com.elverio.xiaoxi;

public final class R$attr {
    /**
     * animation_duration (2130968635) is element 0 of R$styleable.PuzzleView. The other PuzzleView
     * entries here (handle_bar_color, line_color, line_size, need_draw_line, need_draw_outer_line,
     * piece_padding, radian, selected_line_color) fill elements 1 to 8 in that order.
     */
    public static int animation_duration = 2130968635;
    public static int border_color = 2130968694;
    public static int border_width = 2130968695;
    public static int corner_radius = 2130968911;
    /**
     * decorations_direction, decorations_src, photo_shape, radius_x, radius_y and sides are, in
     * that order, the six elements of R$styleable.EffectiveShapeView. For example, sides is
     * 2130969930 at index 5.
     */
    public static int decorations_direction = 2130968968;
    public static int decorations_src = 2130968969;
    public static int handle_bar_color = 2130969234;
    public static int leftBottom_corner_radius = 2130969450;
    public static int leftTop_corner_radius = 2130969451;
    public static int line_color = 2130969500;
    public static int line_size = 2130969501;
    /**
     * metaButtonBarButtonStyle (2130969588) and metaButtonBarStyle (2130969589) are the two
     * elements of R$styleable.ButtonBarContainerTheme, at indices 0 and 1.
     */
    public static int metaButtonBarButtonStyle = 2130969588;
    public static int metaButtonBarStyle = 2130969589;
    public static int need_draw_line = 2130969685;
    public static int need_draw_outer_line = 2130969686;
    public static int photo_shape = 2130969734;
    public static int piece_padding = 2130969742;
    public static int radian = 2130969794;
    public static int radius_x = 2130969796;
    public static int radius_y = 2130969797;
    public static int rightBottom_corner_radius = 2130969834;
    public static int rightTop_corner_radius = 2130969835;
    public static int selected_line_color = 2130969854;
    /**
     * shape_clip_drawable (2130969880) is the single element of R$styleable.ShapeOfView, and
     * shape_star_noOfPoints (2130969897) is the single element of R$styleable.StarView.
     */
    public static int shape_clip_drawable = 2130969880;
    public static int shape_star_noOfPoints = 2130969897;
    /**
     * The thirteen si-prefixed fields, from siArrowPosition (2130969917) to siTriangleHeight
     * (2130969929), are the thirteen elements of R$styleable.ShaderImageView in the same order.
     * Their values rise by one each, so siSquare (2130969925) sits at index 8.
     */
    public static int siArrowPosition = 2130969917;
    public static int siBorderAlpha = 2130969918;
    public static int siBorderColor = 2130969919;
    public static int siBorderType = 2130969920;
    public static int siBorderWidth = 2130969921;
    public static int siForeground = 2130969922;
    public static int siRadius = 2130969923;
    public static int siShape = 2130969924;
    public static int siSquare = 2130969925;
    public static int siStrokeCap = 2130969926;
    public static int siStrokeJoin = 2130969927;
    public static int siStrokeMiter = 2130969928;
    public static int siTriangleHeight = 2130969929;
    public static int sides = 2130969930;
    /**
     * sv_color through sv_style (2130969996 to 2130969999) are the last four entries of
     * R$styleable.ShapeView, at indices 11 to 14.
     */
    public static int sv_color = 2130969996;
    public static int sv_shape = 2130969997;
    public static int sv_stroke_width = 2130969998;
    public static int sv_style = 2130969999;
    /**
     * type (2130970218) is the highest value in this class and the last element (index 18) of
     * R$styleable.RoundImageView. It is a different value from R$string.type (2131952150), so the
     * class prefix decides which ID a caller gets.
     */
    public static int type = 2130970218;

    private R$attr() {
    }
}
