/*
 * Wires a toggle icon that flips the activity window between a light and a dark background
 * drawable, tinting the icon black on light and white on dark.
 */
package com.raltavan.shortcuts.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.raltavan.shortcuts.R;

public final class Utils {

    private Utils () {
        // no instances
    }

    /**
     * The activity's content must already be set and contain dark_background_toggle, or the lookup
     * fails. Each call resets the window to the light background.
     */
    public static void installLightToggle(final Activity activity) {

        final ImageView lightIcon = (ImageView) activity.findViewById(R.id.dark_background_toggle);
        lightIcon.setColorFilter(Color.BLACK);
        final Drawable background = activity.getResources().getDrawable(R.drawable.light_background);
        final Drawable darkBackground = activity.getResources().getDrawable(R.drawable.dark_background);
        activity.getWindow().setBackgroundDrawable(background);



        lightIcon.setOnClickListener(new View.OnClickListener() {
            // Toggle state lives in this listener, so every new call starts again from light; the
            // first click sets it true and switches to dark.
            boolean isDarkBgEnabled = false;

            @Override
            public void onClick(View v) {
                // flip
                isDarkBgEnabled = !isDarkBgEnabled;

                if (isDarkBgEnabled) {
                    lightIcon.setColorFilter(Color.WHITE);
                    activity.getWindow().setBackgroundDrawable(darkBackground);
                }
                else {
                    lightIcon.setColorFilter(Color.BLACK);
                    activity.getWindow().setBackgroundDrawable(background);
                }
            }
        });
    }

}
