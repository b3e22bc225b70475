package com.raltavan.shortcuts.model;

import android.content.Context;
import android.graphics.Canvas;

import com.raltavan.shortcuts.ConfigurationException;

/**
 * An interface for all classes which can be drawn to a canvas.
 */
public interface DrawablePart {

    /**
     * Draws into the canvas clip bounds. The target is passed for parts that need it.
     */
    void draw(Context context, Target appTarget, Canvas canvas) throws ConfigurationException;
}
