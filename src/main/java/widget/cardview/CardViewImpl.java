/*
 * Backs a card view with a RoundRectDrawable set as the host's background. Colour and corner
 * radius live in that drawable, elevation uses the platform View elevation, and the maximum
 * elevation is kept as the drawable's padding. initialize must run first, since the getters and
 * setters cast the background. When the maximum elevation, compat padding or corner-overlap
 * setting changes, the drawable is updated and updatePadding recomputes the host's shadow padding.
 */
package widget.cardview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

public class CardViewImpl implements CardViewDelegate {
    public final RoundRectDrawable getRoundRectDrawable(CardViewHost cardViewHost) {
        // Throws ClassCastException if the background was replaced by anything other than a
        // RoundRectDrawable.
        return (RoundRectDrawable) cardViewHost.getCardBackground();
    }

    @Override
    public void initStatic() {
    }

    @Override
    public void updatePadding(CardViewHost cardViewHost) {
        // No shadow padding is reserved unless compat padding is enabled.
        if (!cardViewHost.getUseCompatPadding()) {
            cardViewHost.setShadowPadding(0, 0, 0, 0);
            return;
        }
        float maxElevation = getMaxElevation(cardViewHost);
        float radius = getRadius(cardViewHost);
        // Padding is rounded up so a fractional shadow size still gets whole pixels; for example,
        // 3.2 becomes 4.
        int horizontalPadding = (int) Math.ceil(RoundRectDrawableWithShadow.calculateHorizontalPadding(maxElevation, radius, cardViewHost.getPreventCornerOverlap()));
        int verticalPadding = (int) Math.ceil(RoundRectDrawableWithShadow.calculateVerticalPadding(maxElevation, radius, cardViewHost.getPreventCornerOverlap()));
        cardViewHost.setShadowPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    @Override
    public void setBackgroundColor(CardViewHost cardViewHost, ColorStateList colorStateList) {
        getRoundRectDrawable(cardViewHost).setColor(colorStateList);
    }

    @Override
    public ColorStateList getBackgroundColor(CardViewHost cardViewHost) {
        return getRoundRectDrawable(cardViewHost).getColor();
    }

    @Override
    public void setRadius(CardViewHost cardViewHost, float radius) {
        getRoundRectDrawable(cardViewHost).setRadius(radius);
    }

    @Override
    public float getRadius(CardViewHost cardViewHost) {
        return getRoundRectDrawable(cardViewHost).getRadius();
    }

    @Override
    public void setElevation(CardViewHost cardViewHost, float elevation) {
        cardViewHost.getCardView().setElevation(elevation);
    }

    @Override
    public float getElevation(CardViewHost cardViewHost) {
        return cardViewHost.getCardView().getElevation();
    }

    @Override
    public void setMaxElevation(CardViewHost cardViewHost, float maxElevation) {
        // The drawable stores maxElevation as its padding, which getMaxElevation reads back;
        // updatePadding then resizes the host's padding to match.
        getRoundRectDrawable(cardViewHost).setPadding(maxElevation, cardViewHost.getUseCompatPadding(), cardViewHost.getPreventCornerOverlap());
        updatePadding(cardViewHost);
    }

    @Override
    public float getMaxElevation(CardViewHost cardViewHost) {
        return getRoundRectDrawable(cardViewHost).getPadding();
    }

    @Override
    public float getMinWidth(CardViewHost cardViewHost) {
        // Both rounded corners of a side must fit, so a radius of 8 gives a minimum of 16.
        return getRadius(cardViewHost) * 2.0f;
    }

    @Override
    public float getMinHeight(CardViewHost cardViewHost) {
        return getRadius(cardViewHost) * 2.0f;
    }

    @Override
    public void onCompatPaddingChanged(CardViewHost cardViewHost) {
        // Re-applies the current maximum elevation so the drawable and the host padding pick up
        // the changed flag.
        setMaxElevation(cardViewHost, getMaxElevation(cardViewHost));
    }

    @Override
    public void onPreventCornerOverlapChanged(CardViewHost cardViewHost) {
        setMaxElevation(cardViewHost, getMaxElevation(cardViewHost));
    }

    @Override
    public void initialize(CardViewHost cardViewHost, Context context, ColorStateList colorStateList, float radius, float elevation, float maxElevation) {
        // The background must exist before setMaxElevation below, which casts and reads it.
        cardViewHost.setCardBackground(new RoundRectDrawable(colorStateList, radius));
        View view = cardViewHost.getCardView();
        view.setClipToOutline(true);
        view.setElevation(elevation);
        setMaxElevation(cardViewHost, maxElevation);
    }
}
