/*
 * Runs a purchase screen. On creation it reads how it was launched and shows a waiting panel.
 * Unless an existing purchase lets it leave at once, it then creates a billing helper and starts
 * its setup with a listener built in the constructor. The purchase button locks the current
 * orientation and hands the helper a purchase flow, whose result comes back through
 * onActivityResult into the purchase listener. showScreen switches among wait, main and thank-you
 * panels that share one background bitmap, and onDestroy disposes the helper and recycles that
 * bitmap.
 */
package com.sylarex.femalebeautyfree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Toast;

public class ActivityPurchase extends SettingsActivity {
	private static final String TAG = "ActivityPurchase";
			
	/**
	 * Foreground flag: true between onResume and onPause.
	 */
	boolean resumed;
	HorizontalScrollView horizontalScrollView;
	
	/**
	 * Launch mode from an intent extra, default 1. In mode 1 an existing purchase forwards to
	 * gallery 2; in mode 2 an existing purchase just closes the activity.
	 */
	int purchaseRun;
	boolean showPurchaseErrors;
	
	com.tools.billing.OnSetupFinishedListener setupListener;
	com.tools.billing.BillingHelper iabHelper;
	com.tools.billing.OnPurchaseFinishedListener purchaseFinishedListener;
	
	private Bitmap backgroundBitmap;
	
	private ImageView imageView;

	/**
	 * Both listeners hold this activity and exist before onCreate hands setupListener to the
	 * helper.
	 */
	public ActivityPurchase() {
		setupListener = new SetupFinishedListener(this);
		purchaseFinishedListener = new PurchaseFinishedListener(this);
	}

	/**
	 * Locks the requested orientation to the one now shown, so the screen stays put while the
	 * purchase flow runs. Up to FROYO only plain portrait or landscape is requested. Later
	 * versions let the display rotation pick the reverse variant; for example, a landscape
	 * configuration at ROTATION_270 requests REVERSE_LANDSCAPE.
	 */
	@SuppressLint("NewApi")
	private void updateOrientation() {
	    switch (getResources().getConfiguration().orientation) {
	        case Configuration.ORIENTATION_PORTRAIT:
	            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.FROYO ) {
	                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	            } else {
	                final int rotation = getWindowManager().getDefaultDisplay().getRotation();
	                if ( rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_180 ) {
	                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
	                } else {
	                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	                }
	            }
	            break;
	        case Configuration.ORIENTATION_LANDSCAPE:
	            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.FROYO ) {
	                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	            } else {
	                final int rotation = getWindowManager().getDefaultDisplay().getRotation();
	                if ( rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90 ) {
	                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	                } else {
	                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
	                }
	            }
	            break;
	    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Pass on the activity result to the helper for handling
	    if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
	        // não pôde lidar com o resultado? deixe a superclasse logo com ele
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_activity_purchase);
		
		Intent i = getIntent();
		
		purchaseRun = i.getIntExtra("com.sylarex.femalebeautyfree.intent_purchase_run", 1);
		showPurchaseErrors = i.getBooleanExtra("com.sylarex.femalebeautyfree.intent_show_purchase_errors", true);
		
		int screenWidth = com.tools.mytools.BitmapUtils.getScreenWidth(getApplicationContext());
		int screenHeight = com.tools.mytools.BitmapUtils.getScreenHeight(getApplicationContext());
		
		// Decoded once, sampled to the screen size, and kept until onDestroy because panels 2 and
		// 3 both show it.
		int backgroundImageId = R.raw.img_2_005;
				
		backgroundBitmap = com.tools.mytools.BitmapUtils.decodeSampledBitmap(getResources(), backgroundImageId, screenWidth, screenHeight);
		
		imageView = findViewById(R.id.imageView1);

		horizontalScrollView = findViewById(R.id.horizontalScrollView1);

		showScreen(1);
		
		// Both early exits finish before the helper is created, so neither starts billing setup.
		if (purchaseRun == 1) {

			// verifica se o usuário já tem um pagamento
			
			if (hasValidPurchase()) {
				
				// On the first run a valid purchase skips the purchase UI and opens gallery number
				// 2 instead.
				Intent intent = new Intent(this, ActivityGallery.class);
				intent.putExtra("com.sylarex.femalebeautyfree.intent_gallery_number", 2);
				startActivity(intent);
				
				finish();
				
				return;
			}
		}
		else if (purchaseRun == 2) {
			if (hasValidPurchase()) {
				finish();
				
				return;
			}
		}
		
		// cria um objeto IAB helper
		
		Log.d(TAG, "IabHelper: creating");
		
		// Reached only when no valid purchase caused an early exit; the setup outcome is reported
		// to setupListener.
		iabHelper = new com.tools.billing.BillingHelper(this, ActivityPurchase.base64EncodedPublicKey);

		// executa o setup para o helper
		
		iabHelper.startSetup(setupListener);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// The helper is null when onCreate returned early, hence the check; nulling it afterwards
		// leaves no disposed helper reachable.
		if (iabHelper != null)
			iabHelper.dispose();
		
		iabHelper = null;
		
		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			backgroundBitmap.recycle();
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Posting through the scroll view runs the runnable on the UI thread one second after
		// resuming.
		horizontalScrollView.postDelayed(new ResumeRunnable(this), 1000);
	}

	/**
	 * 1 = wait panel with the background image removed, 2 = main purchase panel, 3 = thank-you
	 * panel; any other id changes nothing.
	 */
	void showScreen (int id) {
		
		if (id == 1) {
			
			imageView.setImageDrawable(null);
			findViewById(R.id.screen_main).setVisibility(View.GONE);
			findViewById(R.id.screen_thank).setVisibility(View.GONE);
			findViewById(R.id.screen_wait).setVisibility(View.VISIBLE);
		}
		else if (id == 2) {
			imageView.setImageBitmap(backgroundBitmap);
			findViewById(R.id.screen_wait).setVisibility(View.GONE);
			findViewById(R.id.screen_thank).setVisibility(View.GONE);
			findViewById(R.id.screen_main).setVisibility(View.VISIBLE);
		}
		else if (id == 3) {
			imageView.setImageBitmap(backgroundBitmap);
			findViewById(R.id.screen_wait).setVisibility(View.GONE);
			findViewById(R.id.screen_main).setVisibility(View.GONE);
			findViewById(R.id.screen_thank).setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Purchase button handler. It uses request code 1001, whose result onActivityResult passes to
	 * the helper. Any exception while launching shows an error toast and closes the activity.
	 */
	public void button_purchase_01_click (View v) {
		
		try {
			Log.d(TAG, "button_purchase_01_click: clicked, launching purchase");
			
			// atualiza a orientação da tela
			updateOrientation();
			iabHelper.launchPurchaseFlow(ActivityPurchase.this, "sku_purchase_01", 1001, purchaseFinishedListener);
		}
		catch (Exception e) {
			Log.d(TAG, "button_purchase_01_click: error");
			Toast.makeText(getApplicationContext(), R.string.info_purchase_error_purchase, Toast.LENGTH_LONG).show();

			Log.d(TAG, "button_purchase_01_click: finishing activity");
			finish();
		}
	
	}
	
	public void button_returntomain_click (View v) {
		finish();
	}
	

}
