/*
 * Static helpers that convert between dp and px using the display density and show a scrollable
 * message in a dialog with a single close button.
 */
package com.raltavan.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltavan.core.R;

public class Utils {

    public static int dpToPx(Context context, int dp) {
        // Scales by the display's logical density. At density 2 (320 dpi), 160 dp gives 320 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Inverse of dpToPx with rounding: at density 1.5, 100 px gives 66.67, rounded to 67 dp.
     */
    public static int pxToDp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static void showMessageDialog(Context context, String message) {
        ScrollView scroller = new ScrollView(context);
        // Values are raw pixels, so the inset is physically smaller on denser screens.
        scroller.setPadding(16, 16, 16, 16);
        TextView textView = new TextView(context);
        textView.setText(message);
        scroller.addView(textView);

        // A null listener on the positive button means tapping it only dismisses the dialog.
        new AlertDialog.Builder(context)
            .setView(scroller)
            .setPositiveButton(R.string.closeButtonLabel, null)
            .show();
    }

    /**
     * Same dialog as the String overload, with the text taken from a string resource id.
     */
    public static void showMessageDialog(Context context, int messageId) {
        ScrollView scroller = new ScrollView(context);
        scroller.setPadding(16, 16, 16, 16);
        TextView textView = new TextView(context);
        textView.setText(messageId);
        scroller.addView(textView);

        new AlertDialog.Builder(context)
            .setView(scroller)
            .setPositiveButton(R.string.closeButtonLabel, null)
            .show();
    }

}
