/*
 * Loads a drawable on whatever thread runs it, then hands the result to the handler's thread.
 * canApply is checked twice: once before loading to skip needless work, and again on the handler
 * thread, because the target may have changed while the load ran.
 */
package com.raltavan.shortcuts.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;

public abstract class DrawableLoader implements Runnable {
    private final Handler handler;

    public DrawableLoader(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (!canApply()) {
            return;
        }

        final Drawable icon = loadIcon();

        // A null drawable ends the run, so nothing is posted and onCompletion is not called.
        if (icon == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // This recheck drops results whose target was rebound between the load and this
                // post.
                if (canApply()) {
                    onCompletion(icon);
                }
            }
        });
    }

    protected abstract Drawable loadIcon();
    protected abstract void onCompletion(Drawable icon);

    protected boolean canApply() {
        return true;
    }
}
