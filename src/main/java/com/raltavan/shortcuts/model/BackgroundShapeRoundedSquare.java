/*
 * Rounded square whose radius Background.draw multiplies by half the clip width and half the
 * height.
 */
package com.raltavan.shortcuts.model;

public class BackgroundShapeRoundedSquare implements BackgroundShape {

    /**
     * A fraction, not pixels: 0.25 on a 96 wide clip gives 12.
     */
    private float cornerRadius;

    public BackgroundShapeRoundedSquare(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    public Background.BackgroundShapeType getType() {
        return Background.BackgroundShapeType.SQUARE_ROUNDED;
    }
}
