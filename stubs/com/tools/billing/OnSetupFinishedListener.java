// A plain stand-in for the store's in-app billing service, which can't run here.
package com.tools.billing;

/**
 * Told when BillingHelper.startSetup is done.
 */
public interface OnSetupFinishedListener
{
	public void onSetupFinished(BillingHelper.Result result);
}
