/*
 * Declares an abstract class with no fields, constructors or methods.
 */
package com.elverio.xiaoxi.editimage.fragment;

public abstract class FilterPanelBase {
}
