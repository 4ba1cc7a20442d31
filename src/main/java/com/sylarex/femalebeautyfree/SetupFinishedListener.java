package com.sylarex.femalebeautyfree;

import android.widget.Toast;

import com.tools.billing.BillingHelper;
import com.tools.billing.OnSetupFinishedListener;

/**
 * Billing setup of the purchase screen: ok shows the main panel, a failure closes the screen.
 */
public class SetupFinishedListener implements OnSetupFinishedListener
{
	ActivityPurchase activity;

	public SetupFinishedListener(ActivityPurchase activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSetupFinished(BillingHelper.Result result)
	{
		if (result.isSuccess())
		{
			activity.showScreen(2);
		}
		else
		{
			if (activity.showPurchaseErrors) Toast.makeText(activity.getApplicationContext(), R.string.info_purchase_error_purchase, Toast.LENGTH_LONG).show();
			activity.finish();
		}
	}
}
