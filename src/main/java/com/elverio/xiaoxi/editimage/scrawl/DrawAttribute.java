package com.elverio.xiaoxi.editimage.scrawl;

/**
 * Brush kinds of the doodle board.
 */
public class DrawAttribute {
    /**
     * PEN_WATER and PEN_CRAYON stamp a tinted brush bitmap along the stroke, PEN_STAMP stamps a
     * tinted picture at intervals, PEN_ERASER wipes strokes away (the picture underneath stays).
     */
    public enum DrawStatus {
        PEN_WATER, PEN_CRAYON, PEN_STAMP, PEN_ERASER
    }
}
