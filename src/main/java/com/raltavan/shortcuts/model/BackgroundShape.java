package com.raltavan.shortcuts.model;

/**
 * Tags a background with the type that Background.draw switches on.
 */
public interface BackgroundShape {

    Background.BackgroundShapeType getType();
}
