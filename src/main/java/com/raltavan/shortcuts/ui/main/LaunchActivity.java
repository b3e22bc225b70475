/*
 * Serves as the launch point for a shortcut: its intent data holds another intent in URI form,
 * which is parsed and started in a new task, after which this activity finishes at once. Missing
 * data, parse failures and unresolvable targets each end in a toast instead.
 */
package com.raltavan.shortcuts.ui.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.raltavan.shortcuts.R;

import java.net.URISyntaxException;

public class LaunchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Intent intent = getIntent();
        Uri shortcutIntentData = intent.getData();

        if (shortcutIntentData != null) {
            try {
                Intent parsedIntent = Intent.parseUri(shortcutIntentData.toString(), 0);
                // Clearing the selector makes resolution use the parsed intent itself.
                parsedIntent.setSelector(null);
                // Removes the URI permission grant flags so the started activity receives no URI
                // access from this app's grants.
                parsedIntent.setFlags(parsedIntent.getFlags()
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                // Starts the target in its own task rather than in this one, which finishes right
                // away.
                parsedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // This app's own non-exported activities are refused and reported the same way
                    // as a target that cannot be found.
                    if (isInternalActivity(parsedIntent)) {
                        throw new ActivityNotFoundException();
                    }
                    startActivity(parsedIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, R.string.shortcut_target_not_found, Toast.LENGTH_SHORT).show();
                }
            } catch (URISyntaxException e) {
                Log.e("com.raltavan.shortcuts", "Data did not specify proper URI", e);
                Toast.makeText(this, "Error in shortcut configuration.", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            Log.e("com.raltavan.shortcuts", "No data for launch");
            Toast.makeText(this, "Error in shortcut configuration.", Toast.LENGTH_SHORT).show();
        }

        // Reached on every path, so the activity never stays open.
        finish();
    }

    private boolean isInternalActivity(Intent target) {
        // Null when no activity matches; the check is then false and startActivity reports the
        // miss through ActivityNotFoundException.
        ActivityInfo info = target.resolveActivityInfo(getPackageManager(), 0);
        return info != null && getPackageName().equals(info.packageName) && !info.exported;
    }
}
