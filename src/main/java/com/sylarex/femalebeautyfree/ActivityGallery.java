/*
 * Shows the images of one numbered gallery in a swipeable pager and drives a slideshow over them,
 * with menus for the slideshow, the action bar, the first image, wallpapers and buying. The
 * gallery number from the launching intent selects the resources and keys the page and slideshow
 * state that onPause saves and onResume restores. Back works in layers: it restores a hidden
 * action bar, else stops a running slideshow, else undoes zoom, else leaves, to the purchase
 * screen when no valid purchase exists.
 */
package com.sylarex.femalebeautyfree;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import app.ZoomImageView;
import com.tools.mytools.FadeAnimator;
import com.tools.mytools.SlideShow;
import com.tools.mytools.DescriptionHelper;
import com.tools.mytools.GalleryResources;
import com.tools.mytools.MyViewPager;

public class ActivityGallery extends SettingsActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Taken from the intent in onCreate, 0 when absent; it selects the image resources and keys
     * the saved position and slideshow state.
     */
    private Integer galleryNumber;

    Integer[]    wallpaperIds=null;
    Bitmap[]		thumbnails=null;
    Integer[]		  imageIds=null;
	MyViewPager viewPager=null;
	private GalleryPagerAdapter adapter=null;
	SlideShow slideshow=null;

    @Override
	@SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_gallery);
		getWindow().setFormat(PixelFormat.RGBA_8888);


		//intents
    	Intent intent = getIntent();
    	galleryNumber			= intent.getIntExtra("com.sylarex.femalebeautyfree.intent_gallery_number"			,0);


		//defaults
        // setWallpaper indexes this array by pager position, so it needs an entry for every page.
        wallpaperIds=GalleryResources.getWallpaperIds(getApplicationContext(),galleryNumber);
        thumbnails  =GalleryResources.getThumbnails(getApplicationContext(),galleryNumber);
		  imageIds  =GalleryResources.getImageIds(getApplicationContext(),galleryNumber);
          adapter   =new GalleryPagerAdapter(this);
		viewPager   =findViewById(R.id.myviewpager);
		// Leaves a 10-pixel gap between neighbouring pages while swiping.
		viewPager.setPageMargin(10);
		// This activity receives page selection and scroll state changes, which refresh the
		// descriptions and the menu.
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(adapter);
		// The slideshow advances this pager; its start, middle and end listeners each receive this
		// activity.
		slideshow   =new SlideShow(getApplicationContext(),this,viewPager);
		slideshow.setStartListener(new GalleryOptionsRefreshListener(this));
		slideshow.setMiddleListener(new GalleryOptionsChangeListener(this));
		slideshow.setEndListener(new GalleryBackListener(this));
    }

    @Override
	@SuppressLint("NewApi")
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
    {
        // Back is always consumed here, and each press performs only the first step that applies.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
			//actionbar
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
        	{
	    		// A hidden action bar is shown again and the menu rebuilt; nothing else happens on
	    		// that press.
	    		ActionBar ab=getActionBar();
	    		if(ab!=null)
	    		{
	        		if(!ab.isShowing())
	        		{
	        			ab.show();
	        			invalidateOptionsMenu();
	        			return true;
	        		}
	        	}
	        }

        	// In animated mode the slideshow is only stopped; otherwise it is stopped and the
        	// current page is also zoomed back out.
        	if(slideshow.isRunning() && isSlideshowAnimation())
        	{
        		slideshow.stop();
        		Toast.makeText(getApplicationContext(),R.string.info_slideshowstopped,Toast.LENGTH_SHORT).show();
        	}
        	else if(slideshow.isRunning() && !isSlideshowAnimation())
        	{
        		slideshow.stop();
        		Toast.makeText(getApplicationContext(),R.string.info_slideshowstopped,Toast.LENGTH_SHORT).show();
        		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO)
        		{
	        		// The page view is found by an id equal to the pager position. The 1.01
	        		// threshold means a page at scale 1.005 counts as unzoomed and is left alone.
	        		ZoomImageView zoomimageview=viewPager.findViewById(viewPager.getCurrentItem());
	        		if(zoomimageview!=null)
	        		if(zoomimageview.getScale() > 1.01f)
	        		{
	        			zoomimageview.zoomTo(1f,100f);
	        		}
	        	}
        	}
        	else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO)
        	{
        		// With no slideshow running, a zoomed page is reset to scale 1 and the press ends
        		// there; otherwise the gallery closes.
        		ZoomImageView zoomimageview=viewPager.findViewById(viewPager.getCurrentItem());
        		if(zoomimageview!=null)
        		if(zoomimageview.getScale() > 1.01f)
        		{
        			zoomimageview.zoomTo(1f,100f);
        			return true;
        		}

        		slideshow.stop();
				// Without a valid purchase, leaving opens the purchase screen with run mode 2 and
				// purchase errors hidden, instead of only closing.
				if(!hasValidPurchase())
				{
					Intent intent = new Intent(this, ActivityPurchase.class);
					intent.putExtra("com.sylarex.femalebeautyfree.intent_purchase_run",2);
					intent.putExtra("com.sylarex.femalebeautyfree.intent_show_purchase_errors", false);
					startActivity(intent);
					finish();
					return true;
				}
				else
				{
					finish();
				}
        	}
        	else
        	{
        		// Below the Froyo API level no zoom is checked, and back goes straight to leaving
        		// the gallery.
        		slideshow.stop();
				if(!hasValidPurchase())
				{
					Intent intent = new Intent(this, ActivityPurchase.class);
					intent.putExtra("com.sylarex.femalebeautyfree.intent_purchase_run",2);
					intent.putExtra("com.sylarex.femalebeautyfree.intent_show_purchase_errors", false);
					startActivity(intent);
					finish();
					return true;
				}
				else
				{
					finish();
				}
        	}
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }

    @Override
	@SuppressLint("NewApi")
    public boolean onCreateOptionsMenu(Menu menu)
    {
		// applyForcedLanguage runs before inflation so anything it changes is in place when the
		// menu titles load.
		applyForcedLanguage();
        MenuInflater   menuInflater   =getMenuInflater  ();
        menuInflater  .inflate(R.menu.menu_activity_gallery, menu);
        return true;
    }

    @Override
	@SuppressLint("NewApi")
    public boolean onPrepareOptionsMenu(Menu menu)
    {
		// Each toggle pair shows exactly one item for the current state: turn-off while the
		// slideshow runs, turn-on otherwise.
		if(slideshow.isRunning())
		{
			menu.findItem(R.id.menu_slideshowturnon ).setVisible( false );
			menu.findItem(R.id.menu_slideshowturnoff).setVisible( true  );
		}
		else
		{
			menu.findItem(R.id.menu_slideshowturnon ).setVisible( true  );
			menu.findItem(R.id.menu_slideshowturnoff).setVisible( false );
		}

		// Below Honeycomb, or with no action bar, both action bar items stay hidden.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
    	{
    		ActionBar ab=getActionBar();
    		if(ab!=null)
    		{
        		if(ab.isShowing())
				{
					menu.findItem(R.id.menu_showactionbar).setVisible(false);
					menu.findItem(R.id.menu_hideactionbar).setVisible(true );
				}
				else
				{
					menu.findItem(R.id.menu_showactionbar).setVisible(true );
					menu.findItem(R.id.menu_hideactionbar).setVisible(false);
				}
			}
			else
			{
				menu.findItem(R.id.menu_showactionbar).setVisible(false);
				menu.findItem(R.id.menu_hideactionbar).setVisible(false);
			}
		}
		else
		{
			menu.findItem(R.id.menu_showactionbar).setVisible(false);
			menu.findItem(R.id.menu_hideactionbar).setVisible(false);
		}

		// Jumping to the first image is disabled while already on page 0. Page scroll changes and
		// resetSlideshow invalidate the menu so this is checked again after moves.
		if(viewPager.getCurrentItem()!=0) { menu.findItem(R.id.menu_setfirstimage).setEnabled(true ); }
		else									   	  		  		 { menu.findItem(R.id.menu_setfirstimage).setEnabled(false); }

		menu.findItem(R.id.menu_setwallpaper).setVisible(true);

		// The purchase entry appears only until a valid purchase exists; the donation entry is
		// always hidden here.
		if(!hasValidPurchase()) { menu.findItem(R.id.menu_purchase).setVisible(true ); }
		else					{ menu.findItem(R.id.menu_purchase).setVisible(false); }

		menu.findItem(R.id.menu_donateus).setVisible(false);
        return true;
    }

	@Override
	@SuppressLint("NewApi")
    public boolean onOptionsItemSelected(MenuItem menuItem )
    {
	    switch(menuItem.getItemId())
	    {
	        case R.id.menu_slideshowturnon  : { startSlideshow();      return true; }
	        case R.id.menu_slideshowturnoff : { stopSlideshow();       return true; }

			case R.id.menu_showactionbar    :
	        {
        		showActionBar();
	            return true;
	        }
	        case R.id.menu_hideactionbar    :
	        {
        		hideActionBar();
	            return true;
	        }

	        case R.id.menu_setfirstimage    :
	        {
	        	resetSlideshow();
	            return true;
	        }
	        case R.id.menu_setwallpaper     :
	        {
	            setWallpaper();
	            return true;
	        }

	        // Unlike the start screen's entry, this one shows purchase errors and also closes the
	        // gallery.
	        case R.id.menu_purchase:
	        {
	        	Intent intent = new Intent(this, ActivityPurchase.class);
	    		intent.putExtra("com.sylarex.femalebeautyfree.intent_purchase_run"      , 2);
	    		intent.putExtra("com.sylarex.femalebeautyfree.intent_show_purchase_errors", true);
	    		startActivity(intent);
	    		finish();
	            return true;
	        }

	        case R.id.menu_donateus:
	        {
	        	Intent intent = new Intent(this, ActivityDonation.class);
	    		intent.putExtra("com.sylarex.femalebeautyfree.intent_show_donation_errors", true);
	    		startActivity(intent);
	            return true;
	        }

			case R.id.menu_preferences      :
	        {
				startActivity(new Intent(this, ActivityPrefs.class));
	            return true;
	        }

	        default:
	        {
	            return super.onOptionsItemSelected(menuItem);
	        }
    	}
    }

	@Override
	@SuppressLint("NewApi")
	public void onResume()
	{
		super.onResume();
        // Restores what onPause saved for this gallery number: the page, and whether the slideshow
        // was running.
        int position=getGalleryPosition(galleryNumber);
        boolean active=isSlideshowActive(galleryNumber);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // keep screen on

		// Jumps without smooth scrolling, so the restored page appears directly.
		viewPager.setCurrentItem(position,false);

		// Settings are applied before applyZoomState and before any start, so a started slideshow
		// uses the current loop, interval, transition and zoom mode.
		slideshow.setLoop(   isSlideshowLoop());
		slideshow.setInterval  (   getSlideshowSleep());
		slideshow.setMode      (   getSlideshowTransition());
		slideshow.setZoomMode( isSlideshowAnimation());
		slideshow.applyZoomState();

		FadeAnimator.fade(findViewById(R.id.framelayout1),0.0f,1.0f,500,1200);
		// Restarts when the automatic slideshow setting is on or the slideshow was running at the
		// last pause.
		if(isAutoSlideshow() || active)  { slideshow.start(); }

		if(isShowDescriptions())
		{
			DescriptionHelper.show(viewPager,position,1500,6000);
		}

		//actionbar
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) { invalidateOptionsMenu(); }
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Position and running state are saved before stop(), so the stored flag holds the state
		// the user left rather than the stopped one.
		setGalleryPosition(galleryNumber,viewPager.getCurrentItem());
		setSlideshowActive(galleryNumber,slideshow.isRunning());
		slideshow.stop();

		DescriptionHelper.hide(viewPager);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The bitmaps the adapter holds are recycled once the activity is gone.
		adapter.recycleBitmaps();
	}



	//pager
	//---------------------------------------------------------------------------------------------------------------


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

	@Override
	public void onPageSelected(int position)
	{
		// Hiding first clears the previous page's description before the one for the new position
		// is shown.
		if(isShowDescriptions())
		{
			DescriptionHelper.hide(viewPager);
			DescriptionHelper.show(viewPager,position,1500,6000);
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onPageScrollStateChanged(int state)
	{
	    // A user drag during an animated slideshow calls disableAllScroll; any scroll state change
	    // while the slideshow runs also resets its count.
	    if(state==ViewPager.SCROLL_STATE_DRAGGING && slideshow.isRunning() && isSlideshowAnimation())
		{
			slideshow.disableAllScroll();
		}

		if(slideshow.isRunning()) { slideshow.resetCount(); }

	    //actionbar
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) { invalidateOptionsMenu(); }
	}

	@Override
	public boolean dispatchTrackballEvent (MotionEvent event)
	{
		 // Swallows every trackball event, so the trackball never moves the pager.
		 return true;
	}





	//toolbar
	//---------------------------------------------------------------------------------------------------------------

	public void startSlideshow() { slideshow.start(); }
	public void  stopSlideshow() { slideshow.stop(); }

	@SuppressLint("NewApi")
	public void   showActionBar()
	{
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
		{
    		ActionBar ab=getActionBar();
    		if(ab!=null)
    		{
        		if(!ab.isShowing())
        		{
        			ab.show();
        			invalidateOptionsMenu();
        		}
			}
		}
	}

	@SuppressLint("NewApi")
	public void   hideActionBar()
	{
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
		{
    		ActionBar ab=getActionBar();
    		if(ab!=null)
    		{
        		if(ab.isShowing())
        		{
        			ab.hide();
        			invalidateOptionsMenu();
        		}
        	}
        }
	}

	@SuppressLint("NewApi")
	public void resetSlideshow()
	{
		// A running animated slideshow gets disableAllScroll, otherwise all page zoom is reset.
		// Then the pager scrolls smoothly to page 0.
		if(slideshow.isRunning() && isSlideshowAnimation()) { slideshow.disableAllScroll(); }
		else                                                      { slideshow.resetAllZoom();    }

        viewPager.setCurrentItem(0,true);

		//actionbar
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) { invalidateOptionsMenu(); }
	}

	public void setWallpaper()
	{
		if(hasValidPurchase())
		{
			// Read before the dialog opens, so the confirm listener receives the id of the page
			// shown now even if the page changes later.
			final Integer wallpaperimageid=wallpaperIds[viewPager.getCurrentItem()];

			new AlertDialog.Builder(this)
			.setTitle  (getResources().getString(R.string.info_setwallpaper1))
			.setMessage(getResources().getString(R.string.info_setwallpaper2))
			.setIcon   (android.R.drawable.ic_dialog_alert )
			.setPositiveButton(android.R.string.yes,new  WallpaperDialogListener(this,wallpaperimageid))
			.setNegativeButton(android.R.string.no ,null)
			.show();
		}
		else
		{
        	// Without a purchase the dialog offers buying instead; No just closes the dialog in
        	// both cases.
        	new AlertDialog.Builder(this)
			.setTitle  (getResources().getString(R.string.info_setwallpaper3))
			.setMessage(getResources().getString(R.string.info_setwallpaper4))
			.setIcon   (android.R.drawable.ic_dialog_info)
			.setPositiveButton(android.R.string.yes,new     PurchaseDialogListener(this))
			.setNegativeButton(android.R.string.no ,null)
			.show();
		}
    }
}
