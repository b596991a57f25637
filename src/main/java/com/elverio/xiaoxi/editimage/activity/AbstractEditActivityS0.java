/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.elverio.xiaoxi.editimage.activity;

public abstract class AbstractEditActivityS0 {

}
