/*
 * Marks a background that Background.draw leaves undrawn.
 */
package com.raltavan.shortcuts.model;

public class BackgroundShapeNone implements BackgroundShape {

    @Override
    public Background.BackgroundShapeType getType() {
        return Background.BackgroundShapeType.NONE;
    }
}
