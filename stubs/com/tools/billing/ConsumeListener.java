// A plain stand-in for the store's in-app billing service, which can't run here.
package com.tools.billing;

/**
 * Told when BillingHelper.consumeAsync is done, so the product can be bought again.
 */
public interface ConsumeListener
{
	public void onConsumeFinished(BillingHelper.Purchase purchase, BillingHelper.Result result);
}
