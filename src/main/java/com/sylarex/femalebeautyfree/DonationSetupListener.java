package com.sylarex.femalebeautyfree;

import android.widget.Toast;

import com.tools.billing.BillingHelper;
import com.tools.billing.OnSetupFinishedListener;

/**
 * Billing setup of the donation screen: ok queries the inventory, a failure closes the screen.
 */
public class DonationSetupListener implements OnSetupFinishedListener
{
	ActivityDonation activity;

	public DonationSetupListener(ActivityDonation activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSetupFinished(BillingHelper.Result result)
	{
		if (result.isSuccess())
		{
			activity.billingHelper.queryInventoryAsync(activity.inventoryListener);
		}
		else
		{
			if (activity.showDonationErrors) Toast.makeText(activity.getApplicationContext(), R.string.info_donation_error_purchase, Toast.LENGTH_LONG).show();
			activity.finish();
		}
	}
}
