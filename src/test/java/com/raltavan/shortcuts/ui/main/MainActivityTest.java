package com.raltavan.shortcuts.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.raltavan.shortcuts.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnQuickStart() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Quick start", activity.getActionBar().getSelectedTab().getText());
        assertNotNull(activity.findViewById(R.id.quick_start_app_list));
    }
}
