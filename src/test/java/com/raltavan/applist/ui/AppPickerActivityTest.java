/*
 * Installs fake apps through TestApps and starts AppPickerActivity under Robolectric. It checks
 * the order of the row labels shown, then clicks a row and checks the result the activity returns.
 */
package com.raltavan.applist.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.raltavan.applist.R;
import com.raltavan.shortcuts.TestApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppPickerActivityTest {

    @Test
    public void listsLaunchableActivitiesByLabelAndReturnsThePickedOne() {
        TestApps.installExampleApp();
        TestApps.installApp("com.example.zeta", "Zeta");
        TestApps.addActivity(new ComponentName("com.example.zeta", "Z"), Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        TestApps.installApp("com.example.alpha", "alpha");
        TestApps.addActivity(new ComponentName("com.example.alpha", "A"), Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        // This activity has no LAUNCHER category, so the label Hidden must not appear.
        TestApps.installApp("com.example.service", "Hidden");
        TestApps.addActivity(new ComponentName("com.example.service", "S"), Intent.ACTION_VIEW);

        AppPickerActivity activity = Robolectric.buildActivity(AppPickerActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.app_list_listview);
        // Runs pending main-looper work so the list has its rows before they are read.
        ShadowLooper.idleMainLooper();
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.item_name)).getText().toString());
        }
        // Lowercase alpha sorting before Example shows that the order ignores case.
        assertEquals(Arrays.asList("alpha", "Example", "Shortcuts", "Zeta"), labels);

        // Row 1 is Example, so the result must carry TestApps.APP_MAIN as RESULT_ACTIVITY_NAME.
        list.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(TestApps.APP_MAIN,
                shadowOf(activity).getResultIntent().getParcelableExtra(AppPickerActivity.RESULT_ACTIVITY_NAME));
    }
}
