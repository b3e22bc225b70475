/*
 * Fills the canvas clip rectangle with a solid color in the shape reported by the BackgroundShape.
 * A square fills the whole rectangle. A rounded square reads its corner radius as a fraction of
 * half the width and height. A circle's diameter equals the clip width. The nested enum gives each
 * shape a stable integer id.
 */
package com.raltavan.shortcuts.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.raltavan.shortcuts.ConfigurationException;

/**
 * Class used to represent a background graphic.
 */
public class Background implements DrawablePart {

    /**
     * get maps an id back to its type and returns NONE for an unknown id, so changing an id breaks
     * lookups of the old value.
     */
    public enum BackgroundShapeType {
        /**
         * Ids run 1 to 4, one per shape.
         */
        SQUARE(1),
        SQUARE_ROUNDED(2),
        CIRCLE(3),
        NONE(4);

        private int id;
        BackgroundShapeType(int id) {
            this.id = id;
        }
        public int getId() { return this.id; }
        /**
         * Linear scan: get(3) returns CIRCLE, and get(9) matches nothing and returns NONE.
         */
        public static BackgroundShapeType get(int id) {
            for (BackgroundShapeType e : values()) {
                if (e.getId() == id) return e;
            }
            return NONE;
        }
    }

    /**
     * Must be non-null; draw calls getType on it without a check.
     */
    private final BackgroundShape shape;
    private final int color;

    public Background(BackgroundShape shape, int color) {
        this.shape = shape;
        this.color = color;
    }

    public BackgroundShape getShape() {
        return this.shape;
    }

    public int getColor() {
        return this.color;
    }

    @Override
    public void draw(Context context, Target appTarget, Canvas canvas) throws ConfigurationException {
        // A new Paint with default fill style on each draw, so only the color varies.
        Paint paint = new Paint();
        paint.setColor(this.color);
        Rect clipBounds = canvas.getClipBounds();
        float x = clipBounds.exactCenterX(), y = clipBounds.exactCenterY();
        float width = clipBounds.width(), height = clipBounds.height();
        switch (this.shape.getType()) {
            case SQUARE:
                canvas.drawRect(x - width / 2, y - height / 2, x + width / 2, y + height / 2, paint);
                break;
            case SQUARE_ROUNDED:
                // The cast holds because BackgroundShapeRoundedSquare is the only shape that
                // reports SQUARE_ROUNDED. Any other class reporting that type would throw
                // ClassCastException here.
                float radius = ((BackgroundShapeRoundedSquare) this.shape).getCornerRadius();
                // Radius 0.5 on a 96 by 96 clip gives corners of 24 on each axis. Radius 1 reaches
                // half the side, so the shape becomes an ellipse.
                canvas.drawRoundRect(new RectF(x - width / 2, y - height / 2, x + width / 2, y + height / 2),
                        radius * width / 2, radius * height / 2, paint);
                break;
            case CIRCLE:
                // Height is ignored, so a clip 96 wide and 64 tall gets a 48 radius circle that
                // spills past the top and bottom.
                canvas.drawCircle(x, y, width / 2, paint);
                break;
            // NONE and any unlisted type leave the canvas untouched.
            case NONE:
            default:
                break;
        }
    }
}
