package com.sylarex.femalebeautyfree;

import com.tools.billing.BillingHelper;
import com.tools.billing.InventoryListener;

/**
 * Consumes the donations still owned, so each can be made again, then shows the main panel.
 */
public class DonationInventoryListener implements InventoryListener
{
	ActivityDonation activity;

	public DonationInventoryListener(ActivityDonation activity)
	{
		this.activity = activity;
	}

	@Override
	public void onQueryInventoryFinished(BillingHelper.Result result, BillingHelper.Inventory inventory)
	{
		for (int i = 1; i <= 4; i++)
		{
			BillingHelper.Purchase purchase = inventory.getPurchase("sku_donation_0" + i);
			// nothing to show when done: not a donation just made
			if (purchase != null) activity.billingHelper.consumeAsync(purchase, (consumed, consumeResult) -> { });
		}
		activity.showScreen(2);
	}
}
