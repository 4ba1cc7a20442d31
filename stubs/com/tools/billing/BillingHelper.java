// A plain stand-in for the store's in-app billing service, which can't run here.
package com.tools.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Answers unpaid: setup and consuming succeed, a purchase flow is cancelled by the user and the
 * inventory owns nothing. Only setPaid(true), called by tests, makes purchase flows succeed.
 */
public class BillingHelper
{
	static boolean paid = false;

	/** Answers come later on the main thread, as the service's do. */
	Handler handler = new Handler(Looper.getMainLooper());
	int requestCode = -1;

	public BillingHelper(Context context, String key)
	{
	}

	public static void setPaid(boolean value)
	{
		paid = value;
	}

	public void startSetup(final OnSetupFinishedListener listener)
	{
		handler.post(() -> listener.onSetupFinished(new Result(true)));
	}

	public void launchPurchaseFlow(Activity activity, final String sku, int requestCode, final OnPurchaseFinishedListener listener)
	{
		this.requestCode = requestCode;
		handler.post(() -> listener.onPurchaseFinished(new Result(paid), paid ? new Purchase(sku) : null));
	}

	/** True only for the request code of the flow launched last. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return requestCode == this.requestCode;
	}

	public void queryInventoryAsync(final InventoryListener listener)
	{
		handler.post(() -> listener.onQueryInventoryFinished(new Result(true), new Inventory()));
	}

	public void consumeAsync(final Purchase purchase, final ConsumeListener listener)
	{
		handler.post(() -> listener.onConsumeFinished(purchase, new Result(true)));
	}

	/** No answer is delivered after this. */
	public void dispose()
	{
		handler.removeCallbacksAndMessages(null);
	}

	/** A call's outcome; a failed purchase flow means cancelled by the user. */
	public static class Result
	{
		boolean success;

		Result(boolean success)
		{
			this.success = success;
		}

		public boolean isSuccess()
		{
			return success;
		}
	}

	/** One bought product. */
	public static class Purchase
	{
		String sku;

		Purchase(String sku)
		{
			this.sku = sku;
		}

		public String getSku()
		{
			return sku;
		}
	}

	/** The products owned: none here. */
	public static class Inventory
	{
		/** The owned purchase of sku, or null. */
		public Purchase getPurchase(String sku)
		{
			return null;
		}
	}
}
