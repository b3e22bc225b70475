/*
 * Robolectric tests that start ShortcutSelectionActivity with ACTION_CREATE_SHORTCUT, work it
 * through its own views, and answer each picker it launches with a made-up result. They check the
 * result the activity returns and how the target, icon and label fields follow one another. setUp
 * installs the example app plus a second launcher activity labelled "Other", so two targets with
 * different labels are available. pickTarget and answerAppPicker take the picker request the
 * activity started, reply RESULT_OK with a component, and then run the main looper.
 * chooseIconSource opens the icon-source dialog, and text reads either a plain TextView or a row's
 * itemTitle.
 */
package com.raltavan.shortcuts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.raltavan.applist.ui.AppPickerActivity;
import com.raltavan.shortcuts.R;
import com.raltavan.shortcuts.TestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * A launcher's CREATE_SHORTCUT request, and the shortcut config that it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutSelectionActivityTest {

    /**
     * Same package as the example app but its own class, so a second target exists whose label
     * differs from "Example".
     */
    private static final ComponentName OTHER = new ComponentName(TestApps.APP, TestApps.APP + ".Other");

    private ShortcutSelectionActivity activity;

    @Before
    public void setUp() {
        TestApps.installExampleApp();
        // The label is set directly as non-localized text, so "Other" is what the pickers and rows
        // read back.
        TestApps.addActivity(OTHER, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER).nonLocalizedLabel = "Other";
        // setup() takes the activity through create, start and resume, so its views exist and
        // accept clicks before any test step.
        activity = Robolectric.buildActivity(ShortcutSelectionActivity.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
    }

    @Test
    public void answersWithTheShortcutIntentNameAndIcon() {
        // Only a target is picked, so the icon and name asserted below must come from the Example
        // app itself.
        pickTarget(TestApps.APP_MAIN);
        activity.findViewById(R.id.accept_button).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The shortcut intent is a parcelable extra inside the result, so it is cast back to
        // Intent to read its component.
        assertEquals(TestApps.APP_MAIN,
                ((Intent) result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent());
        assertEquals("Example", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertTrue(result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON) instanceof Bitmap);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void okNeedsBothTargetAndIcon() {
        View ok = activity.findViewById(R.id.accept_button);
        // With neither a target nor an icon chosen, accept starts out disabled.
        assertFalse(ok.isEnabled());

        // Item 0 is the application icon source; it opens the app picker, which answerAppPicker
        // then answers with OTHER.
        chooseIconSource(0);
        answerAppPicker(OTHER);
        assertEquals("Other", text(R.id.icon_item));
        // An icon alone is not enough, and accept stays disabled until a target is picked.
        assertFalse(ok.isEnabled());

        pickTarget(TestApps.APP_MAIN);
        assertTrue(ok.isEnabled());
        // An icon the user chose explicitly is kept when a target is picked later, unlike an icon
        // that came from a target.
        assertEquals("Other", text(R.id.icon_item));
    }

    @Test
    public void aNewTargetReplacesTheLabelAndIconThatCameFromTheOldOne() {
        pickTarget(TestApps.APP_MAIN);
        assertEquals("Example", text(R.id.icon_item));
        // A first target fills both the icon and the label, because both were still empty.
        assertEquals("Example", text(R.id.label_text));

        pickTarget(OTHER);
        assertEquals("Other", text(R.id.launch_item));
        assertEquals("Other", text(R.id.icon_item));
        // Icon and label both still came from Example, so the new target replaces them.
        assertEquals("Other", text(R.id.label_text));

        ((TextView) activity.findViewById(R.id.label_text)).setText("Mine");
        // The label was typed by hand, so it is no longer tied to a target and must survive this
        // pick.
        pickTarget(TestApps.APP_MAIN);
        assertEquals("Mine", text(R.id.label_text));

        activity.findViewById(R.id.label_clear_button).performClick();
        // Clear empties the label. The next pick then fills it again, as it would on a fresh form.
        assertEquals("", text(R.id.label_text));
        pickTarget(OTHER);
        assertEquals("Other", text(R.id.label_text));
    }

    @Test
    public void theIconSourcesIncludeTheCameraOnlyWhereThereIsOne() {
        // -1 only opens the dialog, so its items can be read before anything is picked.
        chooseIconSource(-1);
        assertEquals(Arrays.asList("Application icon", "Icon pack icon", "Picture"),
                Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));

        // With a camera present, the list gains a fourth item. Picking item 1, the icon pack
        // source, must start the icon pack picker.
        TestApps.packageManager().setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        chooseIconSource(1);
        assertEquals(4, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        assertEquals(IconPackIconPickerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelAnswersCanceled() {
        // Cancel must finish with RESULT_CANCELED and return no shortcut.
        activity.findViewById(R.id.cancel_button).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    private void pickTarget(ComponentName target) {
        // Clicking the launch row starts the app picker, and answerAppPicker replies to it.
        activity.findViewById(R.id.launch_item).performClick();
        answerAppPicker(target);
    }

    private void answerAppPicker(ComponentName picked) {
        // getNextStartedActivity removes the request from the queue, so each picker launch is
        // answered once.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppPickerActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(AppPickerActivity.RESULT_ACTIVITY_NAME, picked));
        // Runs the work posted while handling the result, so the updated views can be read right
        // after.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens the icon source dialog and, from 0 up, picks that item.
     */
    private void chooseIconSource(int item) {
        activity.findViewById(R.id.icon_item).performClick();
        // A negative item leaves the dialog open without clicking anything.
        if (item >= 0) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        }
    }

    private String text(int id) {
        View view = activity.findViewById(id);
        // Rows such as launch_item and icon_item hold their title in an itemTitle child, while
        // label_text is itself the TextView.
        TextView text = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(R.id.itemTitle);
        // A missing title shows up as an assertion failure instead of a NullPointerException.
        assertNotNull(text);
        return text.getText().toString();
    }
}
