package com.elverio.xiaoxi.editimage.utils;

/**
 * FilterType
 * 滤镜类型 (FilterFragment, FilterHelper)
 *
 * The ordinal is the filter's index: it must match the order of the string array
 * filter_image_type and the group boundaries of FilterFactory and FilterFragment
 * (group_filter_image_type): 0 | 1-6 | 7 | 8-28 | 29-35 | 36-40 | 41-45 | 46-55.
 * Every filter from 46 on blends a second picked image.
 */
public enum FilterType {
    // group 0: original
    ORIGINAL,//原图 0
    // group 1: basic
    GRAYSCALE,//灰度 1
    COLOR_INVERT,//反色 2
    MONOCHROME,//单色 3
    NEON_COLOR,//霓虹 4
    SEPIA,//怀旧 5
    PIXELATION,//像素化 6
    // group 2: beauty
    BEAUTY,//美颜 7
    // group 3: styles and tone
    BLACK_CAT,//黑猫 8
    CALM,//宁静 9
    COOL,//冷艳 10
    EMERALD,//翡翠 11
    FAIRY_TALE,//童话 12
    INKWELL,//墨水 13
    KEVIN,//凯文 14
    LATTE,//拿铁 15
    OLD_DREAM,//旧梦 16
    NASHVILLE,//纳什维尔 17
    BRIGHTNESS,//亮度 18
    CONTRAST,//对比度 19
    SATURATION,//饱和度 20
    EXPOSURE,//曝光 21
    HUE,//色相 22
    GAMMA,//伽马 23
    SHARPEN,//锐化 24
    VIBRANCE,//自然饱和度 25
    HIGHLIGHT_SHADOW,//高光阴影 26
    LEVELS,//色阶 27
    GAUSSIAN_BLUR,//高斯模糊 28
    // group 4: colour
    FALSE_COLOR,//双色 29
    CGA_COLOR_SPACE,//CGA色彩 30
    CUSTOM_COLOR_I,//自定义色彩I 31
    CUSTOM_COLOR_II,//自定义色彩II 32
    VIGNETTE,//暗角 33
    LUMINANCE_THRESHOLD,//亮度阈值 34
    COLOR_BALANCE,//色彩平衡 35
    // group 5: art
    SKETCH,//素描 36
    TOON,//卡通 37
    EMBOSS,//浮雕 38
    BOX_BLUR,//方框模糊 39
    OUTLINE_IN_GOLD,//描金 40
    // group 6: distortion
    SWIRL,//漩涡 41
    SPHERE_REFRACTION,//球面折射 42
    GLASS_SPHERE,//玻璃球 43
    BULGE_DISTORTION,//凸起 44
    THREE_D_TRANSFORM,//3D变换 45
    // group 7: blend with a second image
    ALPHA_BLEND,//透明混合 46
    DISSOLVE_BLEND,//溶解 47
    LOOKUP,//查找表 48
    MULTIPLY_BLEND,//正片叠底 49
    SCREEN_BLEND,//滤色 50
    OVERLAY_BLEND,//叠加 51
    SOFT_LIGHT_BLEND,//柔光 52
    DIFFERENCE_BLEND,//差值 53
    LIGHTEN_BLEND,//变亮 54
    DARKEN_BLEND//变暗 55
}
