/*
 * Declares an empty abstract class with no fields or behaviour.
 */
package com.elverio.xiaoxi.editimage.fragment;

public abstract class ImageEditBase {

}
