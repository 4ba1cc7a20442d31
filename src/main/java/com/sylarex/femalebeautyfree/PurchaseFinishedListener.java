package com.sylarex.femalebeautyfree;

import android.content.pm.ActivityInfo;
import android.widget.Toast;

import com.tools.billing.BillingHelper;
import com.tools.billing.OnPurchaseFinishedListener;

/**
 * Records a bought sku_purchase_01 and thanks; on a failure shows the main panel again.
 */
public class PurchaseFinishedListener implements OnPurchaseFinishedListener
{
	ActivityPurchase activity;

	public PurchaseFinishedListener(ActivityPurchase activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPurchaseFinished(BillingHelper.Result result, BillingHelper.Purchase purchase)
	{
		// releases the orientation pinned while the flow ran
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		if (result.isSuccess() && purchase.getSku().equals("sku_purchase_01"))
		{
			activity.recordPurchase(purchase.getSku());
			activity.showScreen(3);
		}
		else
		{
			if (activity.showPurchaseErrors) Toast.makeText(activity.getApplicationContext(), R.string.info_purchase_error_purchase, Toast.LENGTH_LONG).show();
			activity.showScreen(2);
		}
	}
}
