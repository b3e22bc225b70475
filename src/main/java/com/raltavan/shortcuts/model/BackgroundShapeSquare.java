/*
 * Marks a background that Background.draw fills across the whole clip rectangle.
 */
package com.raltavan.shortcuts.model;

public class BackgroundShapeSquare implements BackgroundShape {

    @Override
    public Background.BackgroundShapeType getType() {
        return Background.BackgroundShapeType.SQUARE;
    }
}
