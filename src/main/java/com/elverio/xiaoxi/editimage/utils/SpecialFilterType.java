package com.elverio.xiaoxi.editimage.utils;

/**
 * SpecialFilterType
 * 特殊滤镜类型
 **/
public enum SpecialFilterType {
    /**
     * Declaration order sets each constant's ordinal, so reordering changes ordinal() and values()
     * indexes.
     */
    ORIGINAL,//原图
    POSTERIZE,//色调分离
    HAZE,//雾气
    KUWAHARA,//Kuwahara滤波器
    SOLARIZE,//曝光
    WHITE_BALANCE,//白平衡
    HALFTONE,//半色调
    GAMMA,//Gamma
    CROSSHATCH,//交叉线
    LAPLACIAN,//边缘检测
    SOBEL_EDGE_DETECTION,//Sobel边缘检测
    NINE_POINT_SCREEN,//9点屏
    WATER_REFLECTION,//水波反射
    POLYGON_BLUR,//多边形模糊
    ASCII_ART,//ASCII 美术
    STIPPLING,//点画
    NOISE_WARP,//噪声扭曲
    KALEIDOSCOPE,//万花筒
    SNOWFLAKE//雪花
}
