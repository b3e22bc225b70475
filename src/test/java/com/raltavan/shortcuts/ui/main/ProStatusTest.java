/*
 * Tests the Support tab's pro state as the checkout library reports it. Binding to the Play
 * billing intent is routed to a TestPlayStore that owns the given product, or nothing when it is
 * null. showSupport sets up that routing before the activity is built and selects navigation item
 * 2, so any bind made during setup reaches the test store. Billing answers come back later, so
 * each visibility check polls with waitFor.
 */
package com.raltavan.shortcuts.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.raltavan.shortcuts.R;
import com.raltavan.shortcuts.TestApps;
import com.raltavan.shortcuts.ui.ShortcutsApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.solovyev.android.checkout.TestPlayStore;

/**
 * The Support tab's pro status from the checkout, with a Play billing service of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ProStatusTest {

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void notProShowsTheBuyButtonWhichStartsThePurchaseFlow() {
        MainActivity activity = showSupport(null);
        // Without a purchase, only the buy button shows; the pro info and no-billing views stay
        // GONE.
        TestApps.waitFor(() -> activity.findViewById(R.id.buy_pro_button).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.support_pro_info).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_billing_info).getVisibility());

        activity.findViewById(R.id.buy_pro_button).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        TestApps.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(TestPlayStore.BUY, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void boughtProShowsPro() {
        // The checkout is told to accept the test store's unsigned purchase, so owning the product
        // counts as pro.
        TestPlayStore.acceptUnsignedPurchases(((ShortcutsApplication) application).getCheckout());
        MainActivity activity = showSupport(IabConstants.PRO_PRODUCT_ID);
        TestApps.waitFor(() -> activity.findViewById(R.id.support_pro_info).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.buy_pro_button).getVisibility());
    }

    private MainActivity showSupport(String ownedProduct) {
        // Any bindService with the BIND intent gets SERVICE as its component and this
        // TestPlayStore as its service.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(TestPlayStore.BIND,
                TestPlayStore.SERVICE, new TestPlayStore(application, ownedProduct));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getActionBar().setSelectedNavigationItem(2);
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
