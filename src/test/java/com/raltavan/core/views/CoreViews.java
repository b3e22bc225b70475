/*
 * Helpers shared by the core view tests. start inflates the test layout into a plain activity, and
 * id and view look up resources by name in the app's package.
 */
package com.raltavan.core.views;

import android.app.Activity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * An activity that shows src/test/res/layout/core_views.xml, and lookups of the tests' resources.
 */
final class CoreViews {

    private CoreViews() {
    }

    static Activity start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(id(activity, "core_views", "layout"));
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static int id(Activity activity, String name, String type) {
        // getIdentifier returns 0 when the name is not found.
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    @SuppressWarnings("unchecked")
    static <T> T view(Activity activity, String name) {
        // An unchecked cast: a wrong type fails with ClassCastException where the caller uses the
        // result.
        return (T) activity.findViewById(id(activity, name, "id"));
    }
}
