/*
 * Holds fill, stroke, shadow, size and theme settings as plain fields, with black colors and a
 * stroke width of 1 by default.
 */
package app.editor.widgets;

import android.graphics.Color;

import transform.PlaceholderTransformer;
import prefs.PreferenceUtils;

public class PaintConfig {

    public PlaceholderTransformer factory;

    public boolean fillEnabled;

    public int fillColor = Color.BLACK;

    public int shadowColor = Color.BLACK;

    public int shadowOffset = Color.BLACK;

    public int shadowRadius = 0;

    public int size;

    public int strokeColor = Color.BLACK;

    public int strokeWidth = 1;

    public int themeId;

    /**
     * With no factory set, a new default ItemViewFactory is created on every call and not kept, so
     * repeated calls return different objects.
     */
    public ItemViewFactory getFactory() {
        return this.factory == null ? new ItemViewFactory() : this.factory;
    }

    public int getFillColor() {
        return this.fillColor;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setFactory(PlaceholderTransformer placeholderTransformer) {
        this.factory = placeholderTransformer;
    }

    public void setFillEnabled(boolean fillEnabled) {
        this.fillEnabled = fillEnabled;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Besides storing the id, saves it through PreferenceUtils so it outlives this object.
     */
    public void setThemeId(int themeId) {
        this.themeId = themeId;
        PreferenceUtils.saveThemeId(this.themeId);
    }
}
