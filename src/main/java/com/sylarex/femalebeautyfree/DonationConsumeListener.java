package com.sylarex.femalebeautyfree;

import android.widget.Toast;

import com.tools.billing.BillingHelper;
import com.tools.billing.ConsumeListener;

/**
 * A donation just bought and consumed shows the thank-you panel; a failure the main panel.
 */
public class DonationConsumeListener implements ConsumeListener
{
	ActivityDonation activity;

	public DonationConsumeListener(ActivityDonation activity)
	{
		this.activity = activity;
	}

	@Override
	public void onConsumeFinished(BillingHelper.Purchase purchase, BillingHelper.Result result)
	{
		if (result.isSuccess())
		{
			activity.showScreen(3);
		}
		else
		{
			if (activity.showDonationErrors) Toast.makeText(activity.getApplicationContext(), R.string.info_donation_error_purchase, Toast.LENGTH_LONG).show();
			activity.showScreen(2);
		}
	}
}
