/*
 * Tests picture icons in the shortcut config activity, from the gallery and from the camera,
 * through to the cropped bitmap in the returned shortcut. Robolectric records each intent the
 * activity starts; the test takes them in order and hands results back, playing the permission
 * dialog, the chooser, the camera and the crop library's activity. The test picture is 60 by 20 in
 * three coloured bands, so a correct square crop contains only red. Each path ends by checking
 * that the temporary files under cache/images were removed and that the final shortcut icon is red
 * at both edges.
 */
package com.raltavan.shortcuts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.raltavan.applist.ui.AppPickerActivity;
import com.raltavan.shortcuts.R;
import com.raltavan.shortcuts.TestApps;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Icons from the gallery and the camera, cropped to a square, in the shortcut config.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureIconTest {

    private ShortcutSelectionActivity activity;

    @Before
    public void setUp() {
        TestApps.installExampleApp();
        // The example app is installed before the activity starts, so that it can be picked later
        // as the shortcut's target.
        activity = Robolectric.buildActivity(ShortcutSelectionActivity.class).setup().get();
    }

    @Test
    public void galleryAsksForTheStoragePermissionThenCropsThePicture() throws IOException {
        File picture = new File(activity.getFilesDir(), "picture.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            writeBandedPicture(out);
        }

        // Item 2 of the icon-source dialog is the gallery. With the permission denied, no chooser
        // is started.
        chooseIconSource(2);
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(activity).getNextStartedActivity());

        chooseIconSource(2);
        // The permission is granted in the shadow application and also reported as granted in the
        // dialog result below.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        answerPermission(PackageManager.PERMISSION_GRANTED);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's result carries a file Uri to the picture, which the config then passes to
        // the crop.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        crop();
        assertCroppedIconInShortcut();
    }

    @Test
    public void cameraWritesThroughTheFileProviderThenTheFileIsCropped() throws IOException {
        // The camera feature and an activity that handles image capture must both exist for the
        // camera choice (item 3) to start a capture.
        TestApps.packageManager().setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        TestApps.installApp("com.example.camera", "Camera");
        TestApps.addActivity(new ComponentName("com.example.camera", "com.example.camera.Capture"),
                MediaStore.ACTION_IMAGE_CAPTURE, Intent.CATEGORY_DEFAULT);

        chooseIconSource(3);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // A cancelled capture leaves no image file behind and keeps the config open.
        assertEquals(0, imageFiles().length);
        assertFalse(activity.isFinishing());

        chooseIconSource(3);
        camera = shadowOf(activity).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target is a content Uri under the app's own authority, and the test writes
        // the picture through the content resolver as a camera app would.
        assertEquals("com.raltavan.shortcuts", output.getAuthority());
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            writeBandedPicture(out);
        }
        // The result carries no data; the picture is only in the output Uri set before the
        // capture.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        crop();
        assertCroppedIconInShortcut();
    }

    @Test
    public void aCropThatGivesNoPictureLeavesTheIcon() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chooseIconSource(2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The Uri points to a file that does not exist, so the crop produces no picture.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///none")));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);

        assertEquals("Failed to create icon from the picture.", ShadowToast.getTextOfLatestToast());
        // The icon row keeps its default title "Icon" after the failed crop.
        assertEquals("Icon", ((TextView) activity.findViewById(R.id.icon_item).findViewById(R.id.itemTitle)).getText());
        assertEquals(0, imageFiles().length);
    }

    /**
     * 60 by 20: green, red and blue thirds, so that only red is left in the middle square.
     */
    private static void writeBandedPicture(OutputStream out) {
        Bitmap bitmap = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        int[] colors = {Color.GREEN, Color.RED, Color.BLUE};
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 20; y++) {
                // x / 20 picks the band: x = 25 gives 1, which is red, and x = 45 gives 2, which
                // is blue.
                bitmap.setPixel(x, y, colors[x / 20]);
            }
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    /**
     * Clicks the icon row to open the source dialog, then clicks the dialog item at that position.
     */
    private void chooseIconSource(int item) {
        activity.findViewById(R.id.icon_item).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private void answerPermission(int result) {
        // Robolectric records a permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS, which the test answers with the names and results extras.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES,
                        new String[] {Manifest.permission.READ_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
    }

    /**
     * Runs the crop that the config started and hands its result back.
     */
    private void crop() {
        Intent request = shadowOf(activity).getNextStartedActivity();
        // Only create() is run; the crop activity sets its result while being created, and that
        // result is read from its shadow.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request).create().get();
        shadowOf(activity).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Idles the main looper so work posted after the result, such as building the icon, runs
        // before the checks.
        ShadowLooper.idleMainLooper();
    }

    private void assertCroppedIconInShortcut() {
        assertEquals("Custom picture",
                ((TextView) activity.findViewById(R.id.icon_item).findViewById(R.id.itemTitle)).getText());
        // The temporary picture under cache/images is gone once the icon has been made.
        assertEquals(0, imageFiles().length);

        activity.findViewById(R.id.launch_item).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppPickerActivity.class.getName(), picker.getComponent().getClassName());
        // A launch target must be picked before accept returns a shortcut, so the example app's
        // main activity is sent back as the picker result.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AppPickerActivity.RESULT_ACTIVITY_NAME, TestApps.APP_MAIN));
        activity.findViewById(R.id.accept_button).performClick();

        Bitmap icon = shadowOf(activity).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        // Red one pixel from the left edge and two from the right, at mid-height, shows that the
        // crop kept only the middle square of the picture, x 20 to 40, with no green or blue.
        assertEquals(Color.RED, icon.getPixel(1, icon.getHeight() / 2));
        assertEquals(Color.RED, icon.getPixel(icon.getWidth() - 2, icon.getHeight() / 2));
    }

    private File[] imageFiles() {
        File[] files = new File(activity.getCacheDir(), "images").listFiles();
        // listFiles returns null when the images folder does not exist, which counts here as no
        // files.
        return files != null ? files : new File[0];
    }
}
