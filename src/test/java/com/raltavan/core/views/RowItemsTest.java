/*
 * Tests the row views declared in the test layout. They must show their XML attributes, pass
 * widget changes to listeners, start intents when clicked and open a dialog. Each test starts from
 * a fresh activity from CoreViews.start.
 */
package com.raltavan.core.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raltavan.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RowItemsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = CoreViews.start();
    }

    @Test
    public void rowsShowTheirXmlAttributes() {
        RowItem row = CoreViews.view(activity, "row");
        // Title, summary and icon all come from the row's XML attributes.
        assertEquals("Title", text(row, R.id.itemTitle));
        assertEquals("Summary", text(row, R.id.itemSummary));
        assertEquals(View.VISIBLE, row.findViewById(R.id.itemIcon).getVisibility());
        assertTrue(((ImageView) row.findViewById(R.id.itemIcon)).getDrawable() != null);

        RowItem header = CoreViews.view(activity, "header_row");
        assertEquals("Header", text(header, R.id.itemTitle));
        // A header row hides its summary and icon views rather than leaving them empty.
        assertEquals(View.GONE, header.findViewById(R.id.itemSummary).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.itemIcon).getVisibility());
        assertEquals("Loading", text(CoreViews.<View>view(activity, "loading_row"), R.id.itemTitle));
        // A loading row built in code takes its title from the constructor string.
        assertEquals("Please wait", text(new LoadingRowItem(activity, "Please wait"), R.id.itemTitle));

        // The button row places its Button as the first child of widget_frame.
        ViewGroup buttonFrame = CoreViews.<View>view(activity, "button_row").findViewById(R.id.widget_frame);
        assertEquals("Press", ((Button) buttonFrame.getChildAt(0)).getText().toString());
        assertEquals(2, CoreViews.<SpinnerRowItem>view(activity, "spinner_row").getSpinner().getCount());

        // Disabling the row must reach its title view too.
        row.setEnabled(false);
        assertFalse(row.findViewById(R.id.itemTitle).isEnabled());
    }

    @Test
    public void widgetRowsPassOnTheirValues() {
        // Records every listener callback as text, so the final assertion checks both which events
        // fired and in what order.
        final List<String> changes = new ArrayList<String>();
        CheckboxRowItem checkbox = CoreViews.view(activity, "checkbox_row");
        // Checked comes from the XML. The listener is attached only afterwards, so only the change
        // to false is recorded.
        assertTrue(checkbox.isChecked());
        checkbox.setListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                changes.add("checked " + checked);
            }
        });
        checkbox.setChecked(false);
        assertFalse(checkbox.isChecked());

        SeekbarRowItem seekbar = CoreViews.view(activity, "seekbar_row");
        seekbar.setListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                changes.add("progress " + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Setting progress in code still calls onProgressChanged. The list must hold exactly these
        // two entries, with nothing from setup.
        seekbar.setProgress(30);
        assertEquals(List.of("checked false", "progress 30"), changes);

        ProgressRowItem progress = CoreViews.view(activity, "progress_row");
        // Both the maximum and the progress must reach the inner ProgressBar.
        progress.setMaxProgress(10);
        progress.setProgress(4);
        ProgressBar bar = progress.findViewById(R.id.progressbar);
        assertEquals(4, bar.getProgress());
        assertEquals(10, bar.getMax());

        ColorPickerRowItem color = CoreViews.view(activity, "color_row");
        // The color is applied as a ColorDrawable background of color_view; 0xFFFF0000 is opaque
        // red.
        color.setColor(0xFFFF0000);
        assertEquals(0xFFFF0000, ((ColorDrawable) color.findViewById(R.id.color_view).getBackground()).getColor());
    }

    @Test
    public void linkContactAndRateRowsStartTheirIntents() {
        // The link row starts an ACTION_VIEW intent, read here from the application's shadow. The
        // contact chooser below is read from the activity's shadow.
        CoreViews.<View>view(activity, "link_row").performClick();
        Intent link = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/", link.getDataString());

        CoreViews.<View>view(activity, "contact_row").performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The contact row starts a chooser whose EXTRA_INTENT is a SENDTO with a mailto URI.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Contact", text(CoreViews.<View>view(activity, "contact_row"), R.id.itemTitle));

        // The rate row opens the market details page for this test's package.
        CoreViews.<View>view(activity, "rate_row").performClick();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void aMessageRowOpensItsDialog() {
        CoreViews.<View>view(activity, "message_row").performClick();
        // The message text is the first child of the view set on the latest AlertDialog.
        ViewGroup scroller = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("A message", ((TextView) scroller.getChildAt(0)).getText().toString());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    private static String text(View parent, int id) {
        // Throws when the id is missing or is not a TextView, which fails the calling test.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
