/*
 * Marks a circle, which Background.draw sizes to the clip width.
 */
package com.raltavan.shortcuts.model;

public class BackgroundShapeCircle implements BackgroundShape {

    @Override
    public Background.BackgroundShapeType getType() {
        return Background.BackgroundShapeType.CIRCLE;
    }
}
