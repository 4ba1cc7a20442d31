// A plain stand-in for the store's in-app billing service, which can't run here.
package com.tools.billing;

/**
 * Told the owned products when BillingHelper.queryInventoryAsync is done.
 */
public interface InventoryListener
{
	public void onQueryInventoryFinished(BillingHelper.Result result, BillingHelper.Inventory inventory);
}
