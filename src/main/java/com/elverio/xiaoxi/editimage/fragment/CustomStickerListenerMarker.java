/*
 * Declares an empty abstract class with no fields, methods or behavior.
 */
package com.elverio.xiaoxi.editimage.fragment;

public abstract class CustomStickerListenerMarker {
}
