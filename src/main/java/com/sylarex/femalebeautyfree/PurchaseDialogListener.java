/*
 * Starts ActivityPurchase with two fixed extras when a dialog button is clicked, then finishes the
 * activity that built the listener; which button was clicked is never checked.
 */
package com.sylarex.femalebeautyfree;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * "Yes" of the gallery's purchase offer: opens the purchase screen and closes the gallery.
 */
public class PurchaseDialogListener implements DialogInterface.OnClickListener
{
	private Activity activity;

	public PurchaseDialogListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(activity, ActivityPurchase.class);
		// The run extra is always 2, and error toasts are always turned on.
		intent.putExtra("com.sylarex.femalebeautyfree.intent_purchase_run", 2);
		intent.putExtra("com.sylarex.femalebeautyfree.intent_show_purchase_errors", true);
		activity.startActivity(intent);
		// Finishing after startActivity drops this screen from the back stack.
		activity.finish();
	}
}
