/*
 * Loads an activity's icon through the package manager on the loader's worker thread; subclasses
 * still supply onCompletion and may override canApply.
 */
package com.raltavan.shortcuts.ui;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;

public abstract class ActivityIconLoader extends DrawableLoader {
    /**
     * These fields are package-private, so subclasses in this package can read the activity.
     */
    final PackageManager pm;
    final ActivityInfo activity;

    public ActivityIconLoader(Handler handler, PackageManager pm, ActivityInfo activity) {
        super(handler);
        this.pm = pm;
        this.activity = activity;
    }

    @Override
    protected Drawable loadIcon() {
        return activity.loadIcon(pm);
    }
}
