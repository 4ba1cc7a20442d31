/*
 * Sells one of four fixed donation products through a billing helper. onCreate shows the wait
 * screen, creates the helper and starts its setup. Each donate button switches back to the wait
 * screen and launches a purchase with its own product string and request code; the inventory,
 * purchase and consume listener objects are each built around this activity. Purchase results come
 * back through onActivityResult, which hands them to the helper first, and onDestroy releases the
 * helper.
 */
package com.sylarex.femalebeautyfree;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tools.billing.BillingHelper;
import com.tools.billing.ConsumeListener;
import com.tools.billing.InventoryListener;
import com.tools.billing.OnPurchaseFinishedListener;

public class ActivityDonation extends SettingsActivity
{
    /**
     * Read from the launching intent in onCreate and true when the extra is absent; both menus
     * that open this screen pass true.
     */
    boolean showDonationErrors;

    /**
     * Stays null until onCreate builds it, and is set back to null in onDestroy after being
     * disposed.
     */
    BillingHelper		  	     billingHelper=null;
    /**
     * Built when the activity is constructed, each around this activity; the one purchase listener
     * is passed to all four purchase launches.
     */
    InventoryListener   inventoryListener=new DonationInventoryListener(this);
    OnPurchaseFinishedListener purchaseListener=new DonationPurchaseListener(this);
    ConsumeListener      consumeListener=new DonationConsumeListener(this);

    /**
     * Shows exactly one of the three layout sections: 1 is the wait screen, 2 the main screen with
     * the buttons, 3 the thank-you screen. Any other number changes nothing.
     */
    void showScreen(int screen)
    {
        if(screen==1)
        {
            findViewById(R.id.screen_main).setVisibility(View.GONE);
        	findViewById(R.id.screen_thank).setVisibility(View.GONE);
        	findViewById(R.id.screen_wait).setVisibility(View.VISIBLE);
        }
        else if(screen==2)
        {
    		findViewById(R.id.screen_wait).setVisibility(View.GONE);
        	findViewById(R.id.screen_thank).setVisibility(View.GONE);
        	findViewById(R.id.screen_main).setVisibility(View.VISIBLE);
        }
        else if(screen==3)
        {
    		findViewById(R.id.screen_wait).setVisibility(View.GONE);
        	findViewById(R.id.screen_main).setVisibility(View.GONE);
        	findViewById(R.id.screen_thank).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches to the wait screen before the purchase starts. If launching throws, a long toast
     * reports the error and the activity closes. The other three donate buttons follow the same
     * steps with their own product string and request code.
     */
    public void button_donation_01_click(View view)
    {
		try
		{
    		Log.d("ActivityDonation","button_donation_01_click: clicked, launching purchase");
        	showScreen(1);
        	// Request codes 1001 to 1004 match the four buttons, so each result arriving in
        	// onActivityResult carries the code of the button that started it.
        	billingHelper.launchPurchaseFlow(this, "sku_donation_01", 1001, purchaseListener);
        }
		catch(Exception ex)
		{
    		Log.d("ActivityDonation","button_donation_01_click: error");
			Toast.makeText(getApplicationContext(),R.string.info_donation_error_purchase,Toast.LENGTH_LONG).show();
			Log.d("ActivityDonation","button_donation_01_click: finishing activity");
			finish();
        }
    }

    public void button_donation_02_click(View view)
    {
		try
		{
    		Log.d("ActivityDonation","button_donation_02_click: clicked, launching purchase");
        	showScreen(1);
        	billingHelper.launchPurchaseFlow(this, "sku_donation_02", 1002, purchaseListener);
        }
		catch(Exception ex)
		{
    		Log.d("ActivityDonation","button_donation_02_click: error");
			Toast.makeText(getApplicationContext(),R.string.info_donation_error_purchase,Toast.LENGTH_LONG).show();
			Log.d("ActivityDonation","button_donation_02_click: finishing activity");
			finish();
        }
    }

    public void button_donation_03_click(View view)
    {
		try
		{
    		Log.d("ActivityDonation","button_donation_03_click: clicked, launching purchase");
        	showScreen(1);
        	billingHelper.launchPurchaseFlow(this, "sku_donation_03", 1003, purchaseListener);
        }
		catch(Exception ex)
		{
    		Log.d("ActivityDonation","button_donation_03_click: error");
			Toast.makeText(getApplicationContext(),R.string.info_donation_error_purchase,Toast.LENGTH_LONG).show();
			Log.d("ActivityDonation","button_donation_03_click: finishing activity");
			finish();
        }
    }

    public void button_donation_04_click(View view)
    {
		try
		{
    		Log.d("ActivityDonation","button_donation_04_click: clicked, launching purchase");
        	showScreen(1);
        	billingHelper.launchPurchaseFlow(this, "sku_donation_04", 1004, purchaseListener);
        }
		catch(Exception ex)
		{
    		Log.d("ActivityDonation","button_donation_04_click: error");
			Toast.makeText(getApplicationContext(),R.string.info_donation_error_purchase,Toast.LENGTH_LONG).show();
			Log.d("ActivityDonation","button_donation_04_click: finishing activity");
			finish();
        }
    }

    public void button_dontdonate_click(View view)
    {
    	finish();
    }

    public void button_returntomain_click(View view)
    {
    	finish();
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The helper reports whether it handled the result; only results it did not handle reach
		// the default activity handling.
		if(!billingHelper.handleActivityResult(requestCode, resultCode, data))
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_donation);


    	//intents
    	Intent intent = getIntent();
    	showDonationErrors      = intent.getBooleanExtra("com.sylarex.femalebeautyfree.intent_show_donation_errors"       ,true );


    	//defaults
        showScreen(1);


		//billing helper
		Log.d("ActivityDonation","IabHelper: creating");
    	// Built only after the wait screen is showing, with the key field this class inherits.
    	// startSetup gets a DonationSetupListener tied to this activity.
    	billingHelper=new BillingHelper(this,base64EncodedPublicKey);
		billingHelper.startSetup(new DonationSetupListener(this));
    }

    @Override
    public void onDestroy()
    {
    	super.onDestroy();
		// Disposed after super.onDestroy, skipped if the helper was never created, then cleared so
		// no later call reaches the released instance.
		if(billingHelper!=null) { billingHelper.dispose(); }
		billingHelper=null;
    }
}
