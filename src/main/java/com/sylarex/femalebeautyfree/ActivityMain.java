/*
 * Start screen: one button opens the purchase screen and another opens the publisher's listing in
 * a market app. The options menu leads to purchase, preferences and an info dialog. Pressing back
 * on the task's root activity clears temporary preferences before the default back handling runs.
 */
package com.sylarex.femalebeautyfree;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.tools.mytools.FadeAnimator;

public class ActivityMain extends SettingsActivity
{
	public void buttonClick1(View view)
	{
		// Run mode 1 with purchase errors hidden; the menu entry below uses run mode 2 with errors
		// shown. Neither closes this screen.
		Intent intent = new Intent(this, ActivityPurchase.class);
		intent.putExtra("com.sylarex.femalebeautyfree.intent_purchase_run"       , 1);
		intent.putExtra("com.sylarex.femalebeautyfree.intent_show_purchase_errors", false);
		startActivity(intent);
	}

	public void buttonClick2(View view)
	{
		// open the publisher's page in the market app
		Uri uri = Uri.parse("market://search?q=pub:SamplePublisher");
        // Opens whatever app handles market: links; with none, the start screen stays.
        try
        {
        	startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        catch (ActivityNotFoundException e)
        {
        }
	}

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_main);
    }

    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	// Temporary preferences are cleared only when this is the task's root, and back still
        	// falls through to the default handling afterwards.
        	if(isTaskRoot())
        	{
        		 clearTemporaryPreferences();
        	}
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
		applyForcedLanguage();
        MenuInflater   menuInflater   =getMenuInflater  ();
        menuInflater  .inflate(R.menu.menu_activity_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
    	// The purchase entry is shown only while no valid purchase exists; the donation and
    	// all-galleries entries are always hidden.
    	if(!hasValidPurchase()) { menu.findItem(R.id.menu_purchase).setVisible(true ); }
		else					{ menu.findItem(R.id.menu_purchase).setVisible(false ); }

		menu.findItem(R.id.menu_donateus).setVisible(false);
		menu.findItem(R.id.menu_allgalleries).setVisible(false);
		return true;
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
	    switch(menuItem.getItemId())
		{
	        case R.id.menu_purchase:
	        {
	        	Intent intent = new Intent(this, ActivityPurchase.class);
	    		intent.putExtra("com.sylarex.femalebeautyfree.intent_purchase_run"      , 2);
	    		intent.putExtra("com.sylarex.femalebeautyfree.intent_show_purchase_errors", true);
	    		startActivity(intent);
	            return true;
	        }

	        case R.id.menu_donateus:
	        {
	        	Intent intent = new Intent(this, ActivityDonation.class);
	    		intent.putExtra("com.sylarex.femalebeautyfree.intent_show_donation_errors", true);
	    		startActivity(intent);
	            return true;
	        }

	        case R.id.menu_preferences:
	        {
				startActivity(new Intent(this, ActivityPrefs.class));
	            return true;
	        }

	        case R.id.menu_allgalleries:
	        {
	            return true;
	        }

	        case R.id.menu_info:
	        {
  	        	// A plain information dialog with a single OK button that only dismisses it.
  	        	new AlertDialog.Builder(this)
    			.setTitle  (getResources().getString(R.string.info_info_title))
    			.setMessage(getResources().getString(R.string.info_info_message))
    			.setIcon   (android.R.drawable.ic_dialog_info)
    			.setPositiveButton(android.R.string.ok,null)
    			.show();
	            return true;
	        }

	        default:
	        {
	            return super.onOptionsItemSelected(menuItem);
	        }
    	}
    }


	@SuppressLint("NewApi")
	@Override
	public void onResume()
	{
		// Invalidating the menu on each resume re-runs onPrepareOptionsMenu, so the purchase entry
		// matches a purchase made meanwhile. The frame then fades in from alpha 0 to 1.
		super.onResume();

		//actionbar
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) { invalidateOptionsMenu(); }

		FadeAnimator.fade(findViewById(R.id.framelayout1),0.0f,1.0f,500,1200);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}
}
