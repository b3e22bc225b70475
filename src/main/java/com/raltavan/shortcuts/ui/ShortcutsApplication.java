/*
 * Holds objects shared by the app's screens: an IconPackCache made in onCreate and handed to
 * fragments through getIconPackCache, and a billing Checkout built once from the Billing instance
 * with one in-app product list.
 */
package com.raltavan.shortcuts.ui;

import android.app.Application;

import java.util.Arrays;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Products;

public class ShortcutsApplication extends Application
{
	private IconPackCache iconPackCache;

	private final Billing billing = new Billing(this, new Billing.DefaultConfiguration() {
		@Override
		public String getPublicKey() {
			return "YOUR_BILLING_PUBLIC_KEY";
		}
	});

	private final Checkout checkout = Checkout.forApplication(billing, Products.create().add("inapp", Arrays.asList("pro")));

	@Override
	public void onCreate()
	{
		super.onCreate();

		// getIconPackCache returns null until this line has run.
		iconPackCache = new IconPackCache(this);
	}

	public IconPackCache getIconPackCache()
	{
		return iconPackCache;
	}

	public Checkout getCheckout() {
		return checkout;
	}
}
