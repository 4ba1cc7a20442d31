/*
 * Ends a donation purchase flow. A success hands the purchase to the activity's billing helper for
 * consuming; a failure may show a toast, then switches to panel 2.
 */
package com.sylarex.femalebeautyfree;

import android.widget.Toast;

import com.tools.billing.BillingHelper;
import com.tools.billing.OnPurchaseFinishedListener;

/**
 * A donation bought is consumed at once; a failure shows the main panel again.
 */
public class DonationPurchaseListener implements OnPurchaseFinishedListener
{
	ActivityDonation activity;

	public DonationPurchaseListener(ActivityDonation activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPurchaseFinished(BillingHelper.Result result, BillingHelper.Purchase purchase)
	{
		if (result.isSuccess())
		{
			// The consume result goes to activity.consumeListener, so this branch picks no panel
			// itself.
			activity.billingHelper.consumeAsync(purchase, activity.consumeListener);
		}
		else
		{
			if (activity.showDonationErrors) Toast.makeText(activity.getApplicationContext(), R.string.info_donation_error_purchase, Toast.LENGTH_LONG).show();
			activity.showScreen(2);
		}
	}
}
