/*
 * Tests LaunchActivity, which receives the intent made by ShortcutUtils.createLaunchIntent and
 * either starts the target it wraps and finishes, or shows an error toast and starts nothing. Each
 * activity is built only through create(), because the tests expect that decision to happen there.
 * Started activities and toasts are read from Robolectric's shadows of the application.
 */
package com.raltavan.shortcuts.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.raltavan.applist.ui.AppPickerActivity;
import com.raltavan.shortcuts.R;
import com.raltavan.shortcuts.ShortcutUtils;
import com.raltavan.shortcuts.TestApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void opensTheWrappedIntentWithoutUriGrants() {
        TestApps.installExampleApp();
        // URI grant flags are added to the target so the test can check they do not reach the
        // started intent.
        Intent target = new Intent(Intent.ACTION_MAIN).setComponent(TestApps.APP_MAIN)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        LaunchActivity activity = launch(ShortcutUtils.createLaunchIntent(application, target));

        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(TestApps.APP_MAIN, started.getComponent());
        // An exact match: the started intent may carry FLAG_ACTIVITY_NEW_TASK only, so a grant
        // flag left in would fail here.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesThisAppsActivitiesThatAreNotExported() {
        // The target is this app's own AppPickerActivity, which the test expects to be refused
        // with the not-found toast.
        Intent target = new Intent().setComponent(new ComponentName(application, AppPickerActivity.class));

        launch(ShortcutUtils.createLaunchIntent(application, target));

        assertNull(shadowOf(application).getNextStartedActivity());
        assertEquals(application.getString(R.string.shortcut_target_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportsMissingOrBadData() {
        // An intent with no data at all must give the configuration error toast.
        launch(new Intent(application, LaunchActivity.class));
        assertEquals("Error in shortcut configuration.", ShadowToast.getTextOfLatestToast());

        // Clears the first toast, so the next assertion can only pass on a toast from the second
        // launch.
        ShadowToast.reset();
        // Data in intent-URI form that the test expects to be rejected as bad configuration.
        launch(new Intent(application, LaunchActivity.class).setData(Uri.parse("intent:#Intent;S.bad;end")));
        assertEquals("Error in shortcut configuration.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    private static LaunchActivity launch(Intent intent) {
        return Robolectric.buildActivity(LaunchActivity.class, intent).create().get();
    }
}
