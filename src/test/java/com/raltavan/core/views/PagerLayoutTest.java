/*
 * Checks the two PagerLayouts in the test layout, one backed by a StaticPagerAdapter and one by a
 * DynamicPagerAdapter. It covers page count, titles and which page views the ViewPager holds.
 */
package com.raltavan.core.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PagerLayoutTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = CoreViews.start();
    }

    @Test
    public void showsThePagesOfItsArrays() {
        for (String name : new String[] {"static_pager", "dynamic_pager"}) {
            PagerLayout pager = CoreViews.view(activity, name);
            // Each pager has three pages, and the title at index 1 is Two.
            assertEquals(3, pager.getPagerAdapter().getCount());
            assertEquals("Two", pager.getPagerAdapter().getPageTitle(1));
            assertNotNull(pager.getPager().findViewById(CoreViews.id(activity, "page_one", "id")));
        }
        StaticPagerAdapter adapter = (StaticPagerAdapter) CoreViews.<PagerLayout>view(activity, "static_pager").getPagerAdapter();
        // The static adapter itself can find a view on page three.
        assertNotNull(adapter.findViewById(CoreViews.id(activity, "page_three", "id")));
        assertTrue(CoreViews.<PagerLayout>view(activity, "dynamic_pager").getPagerAdapter() instanceof DynamicPagerAdapter);
    }

    @Test
    public void pagesAreDroppedAndShownAgainWhenSwiped() {
        for (String name : new String[] {"static_pager", "dynamic_pager"}) {
            ViewPager pager = CoreViews.<PagerLayout>view(activity, name).getPager();
            int pageOne = CoreViews.id(activity, "page_one", "id");

            // Jumping to index 2 without smooth scrolling leaves page one two positions away. That
            // is beyond the ViewPager's default off-screen limit of one, so its view is removed.
            pager.setCurrentItem(2, false);
            ShadowLooper.idleMainLooper();
            assertNull(pager.findViewById(pageOne));
            assertNotNull(pager.findViewById(CoreViews.id(activity, "page_three", "id")));

            // Returning to index 0 must create page one again.
            pager.setCurrentItem(0, false);
            ShadowLooper.idleMainLooper();
            assertNotNull(pager.findViewById(pageOne));
        }
    }
}
