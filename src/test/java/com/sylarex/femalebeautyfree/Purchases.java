package com.sylarex.femalebeautyfree;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tools.billing.BillingHelper;

import org.robolectric.Robolectric;

/** Buys the app as a user does, with the billing stand-in set paid. */
final class Purchases
{
	static void buy()
	{
		BillingHelper.setPaid(true);
		Intent intent = new Intent().putExtra(PurchaseTest.RUN, 2).putExtra(PurchaseTest.ERRORS, true);
		Robolectric.buildActivity(ActivityPurchase.class, intent).setup().get().findViewById(R.id.button_purchase_01).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
