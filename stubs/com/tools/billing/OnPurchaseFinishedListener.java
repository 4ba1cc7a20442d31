// A plain stand-in for the store's in-app billing service, which can't run here.
package com.tools.billing;

/**
 * Told when a purchase flow ends; purchase is null when it failed.
 */
public interface OnPurchaseFinishedListener
{
	public void onPurchaseFinished(BillingHelper.Result result, BillingHelper.Purchase purchase);
}
