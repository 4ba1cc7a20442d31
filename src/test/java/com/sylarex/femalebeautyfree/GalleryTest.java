/*
 * Robolectric tests that drive ActivityGallery for gallery 2 through its lifecycle, options menu,
 * back key, touch swipes and main-looper time, with user and temporary SharedPreferences seeded
 * before start() so the activity reads them during setup. Helpers rebuild the menu on each query,
 * so item state is always current. Time advances either in virtual looper time (idle) or in real
 * sleeps plus looper runs (waitPage), which the slideshow tests need. tearDown stops any slideshow
 * and clears the static paid flag, so no state carries into the next test.
 */
package com.sylarex.femalebeautyfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import app.ZoomImageView;
import com.tools.billing.BillingHelper;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	/**
	 * Holds the latest activity's controller so tests can step it through pause, resume, stop and
	 * destroy; each start() replaces it, so tearDown reaches only the last one.
	 */
	ActivityController<ActivityGallery> controller;

	ActivityGallery start()
	{
		// setup() runs create, start, resume and visible; the extra picks gallery 2, the same
		// number used in the pt_galleryposition_2 key.
		controller=Robolectric.buildActivity(ActivityGallery.class,new Intent().putExtra("com.sylarex.femalebeautyfree.intent_gallery_number",2)).setup();
		return controller.get();
	}

	@After
	public void tearDown()
	{
		// Null means the test never started a gallery.
		if(controller!=null) controller.get().stopSlideshow();
		// paid is a static field shared by all tests in the run; a test that bought would
		// otherwise leave later tests paid.
		BillingHelper.setPaid(false);
	}

	/**
	 * File names are a fixed prefix plus "user" or "temporary"; callers commit(), which writes
	 * synchronously, so the next start() sees the values.
	 */
	static SharedPreferences.Editor prefs(String name) { return RuntimeEnvironment.getApplication().getSharedPreferences("com.sylarex.femalebeautyfree.preferences_"+name,0).edit(); }

	static void slideshow(String sleep,String transition,boolean loop,int position)
	{
		// Animation is switched off, the state in which the preferences screen lets a transition
		// be chosen (see MainTest).
		prefs("user").putString("pu_slideshowsleep",sleep).putString("pu_slideshowtransition",transition).putBoolean("pu_slideshowanimation",false).putBoolean("pu_slideshowloop",loop).commit();
		// The gallery opens at this page, e.g. 3 of gallery 2's five pages (0 to 4).
		prefs("temporary").putInt("pt_galleryposition_2",position).commit();
	}

	static RoboMenu menu(ActivityGallery a)
	{
		// A fresh menu per call, created and then prepared, so visibility and enabled flags
		// reflect the activity's state at this moment.
		RoboMenu menu=new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		a.onPrepareOptionsMenu(menu);
		return menu;
	}

	static void choose(ActivityGallery a,int id) { a.onOptionsItemSelected(menu(a).findItem(id)); }

	static boolean back(ActivityGallery a) { return a.onKeyDown(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK)); }

	/**
	 * Advances the looper's virtual clock by ms and runs what falls due; idle(0) runs only what is
	 * already due.
	 */
	static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

	static void waitPage(ActivityGallery a,int page,int ms) throws InterruptedException
	{
		// Up to ms/50 rounds of a 50 ms real sleep followed by a run of due looper tasks, stopping
		// once the page is reached; ms=5000 gives at most 100 rounds, and the assert fails if the
		// page never came.
		for(int i=0;i<ms/50 && a.viewPager.getCurrentItem()!=page;i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
		assertEquals(page,a.viewPager.getCurrentItem());
	}

	static void swipe(View v)
	{
		long t=SystemClock.uptimeMillis();
		float w=v.getWidth(),y=v.getHeight()/2;
		v.dispatchTouchEvent(MotionEvent.obtain(t,t,MotionEvent.ACTION_DOWN,w*0.9f,y,0));
		// A leftward drag from 90% of the width in 15% steps every 10 ms: 0.75, 0.60, 0.45, 0.30,
		// 0.15, then UP at 15% at 60 ms, fast and long enough to turn to the next page.
		for(int i=1;i<=5;i++) v.dispatchTouchEvent(MotionEvent.obtain(t,t+i*10,MotionEvent.ACTION_MOVE,w*(0.9f-0.15f*i),y,0));
		v.dispatchTouchEvent(MotionEvent.obtain(t,t+60,MotionEvent.ACTION_UP,w*0.15f,y,0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pagesSwipeAndKeepPosition()
	{
		ActivityGallery a=start();
		assertEquals(5,a.viewPager.getAdapter().getCount());
		ZoomImageView page=(ZoomImageView)a.viewPager.findViewById(0);
		// The page shows its own full bitmap, not the thumbnail kept for page 0.
		assertNotSame(a.thumbnails[0],((BitmapDrawable)page.getDrawable()).getBitmap());
		swipe(a.viewPager);
		assertEquals(1,a.viewPager.getCurrentItem());
		// The page survives pause/resume; clearing the temporary preferences while paused makes
		// resume fall back to page 0.
		controller.pause().resume();
		assertEquals(1,a.viewPager.getCurrentItem());
		controller.pause();
		a.clearTemporaryPreferences();
		controller.resume();
		assertEquals(0,a.viewPager.getCurrentItem());
		controller.pause().stop().destroy();
		// Destroying the activity recycles the thumbnails.
		assertTrue(a.thumbnails[0].isRecycled());
	}

	@Test
	public void slideshowFadesAfterIntervalAndLoops() throws Exception
	{
		slideshow("1000","0",true,3);
		ActivityGallery a=start();
		choose(a,R.id.menu_slideshowturnon);
		assertTrue(menu(a).findItem(R.id.menu_slideshowturnoff).isVisible());
		assertFalse(menu(a).findItem(R.id.menu_slideshowturnon).isVisible());
		// After 600 ms, short of the 1000 ms interval, the slideshow still shows the starting page
		// 3.
		Thread.sleep(600);
		idle(0);
		assertEquals(3,a.viewPager.getCurrentItem());
		waitPage(a,4,5000);
		// With loop on, the page after the last one (4) is 0.
		waitPage(a,0,5000);
		choose(a,R.id.menu_slideshowturnoff);
		assertFalse(a.slideshow.isRunning());
		assertTrue(menu(a).findItem(R.id.menu_slideshowturnon).isVisible());
	}

	@Test
	public void slideshowScrollsAndEndsWithoutLoop() throws Exception
	{
		slideshow("400","1",false,3);
		ActivityGallery a=start();
		choose(a,R.id.menu_slideshowturnon);
		waitPage(a,4,5000);
		waitPage(a,0,8000);
		assertFalse(a.slideshow.isRunning());
		// Without loop the slideshow ends on its own, and the gallery finishes and opens
		// ActivityPurchase, as back does when unpaid.
		assertTrue(a.isFinishing());
		assertEquals(ActivityPurchase.class.getName(),shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void slideshowAutoStartsStopsOnBackAndResumes()
	{
		prefs("user").putBoolean("pu_autoslideshow",true).commit();
		ActivityGallery a=start();
		assertTrue(a.slideshow.isRunning());
		// The first back is consumed only to stop the running slideshow, with a toast, and does
		// not finish the activity.
		assertTrue(back(a));
		assertFalse(a.slideshow.isRunning());
		assertEquals(a.getString(R.string.info_slideshowstopped),ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		prefs("user").putBoolean("pu_autoslideshow",false).commit();
		controller.pause().resume();
		// Autostart now off, resume leaves it stopped; once turned on from the menu, it runs again
		// after a pause/resume.
		assertFalse(a.slideshow.isRunning());
		choose(a,R.id.menu_slideshowturnon);
		controller.pause().resume();
		assertTrue(a.slideshow.isRunning());
	}

	@Test
	public void firstImageAndActionBar()
	{
		prefs("temporary").putInt("pt_galleryposition_2",2).commit();
		ActivityGallery a=start();
		assertTrue(menu(a).findItem(R.id.menu_setfirstimage).isEnabled());
		choose(a,R.id.menu_setfirstimage);
		assertEquals(0,a.viewPager.getCurrentItem());
		// On page 0 the item is disabled.
		assertFalse(menu(a).findItem(R.id.menu_setfirstimage).isEnabled());
		choose(a,R.id.menu_hideactionbar);
		assertFalse(a.getActionBar().isShowing());
		choose(a,R.id.menu_showactionbar);
		idle(500);
		assertTrue(a.getActionBar().isShowing());
		choose(a,R.id.menu_hideactionbar);
		// Back with the action bar hidden brings the bar back instead of leaving.
		assertTrue(back(a));
		idle(500);
		assertTrue(a.getActionBar().isShowing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void descriptionsShowForTheirDuration()
	{
		ActivityGallery a=start();
		idle(8000);
		swipe(a.viewPager);
		// After the page turn, the description is still absent at 1400 ms and shows page 1's text
		// by 1600 ms; 6000 ms later it is gone.
		idle(1400);
		assertNull(a.findViewById(R.id.description));
		idle(200);
		assertEquals(a.getString(R.string.img_2_002),((TextView)a.findViewById(R.id.description)).getText().toString());
		idle(6000);
		assertNull(a.findViewById(R.id.description));
		prefs("user").putBoolean("pu_showdescriptions",false).commit();
		a=start();
		// With pu_showdescriptions off, a fresh gallery shows none within 3 s.
		idle(3000);
		assertNull(a.findViewById(R.id.description));
	}

	@Test
	public void backLeavesViaPurchaseUnlessPaid()
	{
		ActivityGallery a=start();
		assertTrue(back(a));
		assertTrue(a.isFinishing());
		Intent intent=shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityPurchase.class.getName(),intent.getComponent().getClassName());
		assertEquals(2,intent.getIntExtra("com.sylarex.femalebeautyfree.intent_purchase_run",0));
		// Unlike the main menu's purchase item, back starts the purchase screen with errors off.
		assertFalse(intent.getBooleanExtra("com.sylarex.femalebeautyfree.intent_show_purchase_errors",true));
		Purchases.buy();
		a=start();
		assertTrue(back(a));
		assertTrue(a.isFinishing());
		// Once bought, back just finishes, with no activity started.
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
