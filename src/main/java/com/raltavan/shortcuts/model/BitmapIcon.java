/*
 * Draws a user-supplied bitmap stretched over the canvas clip rectangle with the stored alpha. The
 * BitmapDrawable is created on the first draw and kept, so bounds and alpha are set again on every
 * call. The configuration label is a fixed text.
 */
package com.raltavan.shortcuts.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.raltavan.shortcuts.ConfigurationException;

/**
 * A class implementing the {@link IconType#BITMAP} icon of the shortcut.
 */
public class BitmapIcon extends Icon {

    private final Bitmap bitmap;
    /**
     * Created lazily from the first draw's context resources and reused after that.
     */
    private BitmapDrawable drawable;

    public BitmapIcon(float alpha, Bitmap bitmap) {
        super(alpha);
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Context context, Target appTarget, Canvas canvas) throws ConfigurationException {
        if (this.drawable == null) {
            // Only the first call's resources decide the drawable's density handling.
            this.drawable = new BitmapDrawable(context.getResources(), this.bitmap);
        }
        Rect clipBounds = canvas.getClipBounds();
        float x = clipBounds.exactCenterX(), y = clipBounds.exactCenterY();
        float width = clipBounds.width(), height = clipBounds.height();
        Rect r = new Rect((int) (x - width / 2), (int) (y - height / 2),
                (int) (x + width / 2), (int) (y + height / 2));
        this.drawable.setBounds(r);
        // The shared drawable keeps alpha between draws, so it is set each time: 1.0 gives 255.
        this.drawable.setAlpha((int) (this.getAlpha() * 255));
        this.drawable.draw(canvas);
    }

    @Override
    public IconType getType() {
        return IconType.BITMAP;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    @Override
    public String getConfigurationLabel(Context c) {
        return "Custom picture";
    }
}
