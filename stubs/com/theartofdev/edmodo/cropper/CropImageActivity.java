/*
 * Stand-in for the crop screen of the image cropper library com.theartofdev.edmodo:android-image-
 * cropper. It shows nothing: it takes the largest centred part of the picture with the fixed
 * aspect ratio (the whole picture where none is fixed) and writes it in the output format to the
 * output Uri. A picture that cannot be read or written ends it with RESULT_CANCELED.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Uri outputUri = intent.getParcelableExtra(CropImage.EXTRA_OUTPUT_URI);
        Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(
                intent.getStringExtra(CropImage.EXTRA_OUTPUT_FORMAT));
        try {
            Bitmap picture;
            InputStream in = getContentResolver().openInputStream(intent.getData());
            try {
                picture = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (picture == null) {
                throw new IOException("Not a picture: " + intent.getData());
            }

            Bitmap cropped = picture;
            if (intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false)) {
                cropped = crop(picture, intent.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_X, 1),
                        intent.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_Y, 1));
            }

            OutputStream out = getContentResolver().openOutputStream(outputUri);
            try {
                cropped.compress(format, 100, out);
            } finally {
                out.close();
            }
            setResult(RESULT_OK, new Intent().setData(outputUri));
        } catch (IOException e) {
            Log.e("CropImageActivity", "Failed to crop the picture", e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * The largest centred part with the ratio x to y, e.g. 50 by 100 from 100 by 100 at 1 to 2.
     */
    static Bitmap crop(Bitmap picture, int x, int y) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        if ((long) width * y > (long) height * x) {
            width = height * x / y;
        } else {
            height = width * y / x;
        }
        return Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2,
                (picture.getHeight() - height) / 2, width, height);
    }
}
