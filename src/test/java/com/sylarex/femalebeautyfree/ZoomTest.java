/*
 * Robolectric tests for zooming gallery pages: touches go to MyViewPager, whose canScroll override
 * lets a zoomed ZoomImageView pan before the pager turns the page, and looper time drives the zoom
 * animations. open() starts gallery 2 and returns page 0, the page view with id 0.
 */
package com.sylarex.femalebeautyfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import app.ZoomImageView;
import com.tools.mytools.MyViewPager;

@RunWith(RobolectricTestRunner.class)
public class ZoomTest
{
	ActivityGallery a;
	MyViewPager pager;

	ZoomImageView open()
	{
		a = Robolectric.buildActivity(ActivityGallery.class,
				new Intent().putExtra("com.sylarex.femalebeautyfree.intent_gallery_number", 2)).setup().get();
		pager = a.findViewById(R.id.myviewpager);
		return (ZoomImageView) pager.findViewById(0);
	}

	void touch(int action, float x, long t)
	{
		long d = SystemClock.uptimeMillis();
		// Each event has its down time at the current clock and its event time t ms later; actions
		// 0, 1 and 2 are DOWN, UP and MOVE.
		pager.dispatchTouchEvent(MotionEvent.obtain(d, d + t, action, x, 100, 0));
	}

	void idle(long ms)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	boolean back()
	{
		return a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	void menu(int id)
	{
		RoboMenu m = new RoboMenu(a);
		a.onCreateOptionsMenu(m);
		a.onOptionsItemSelected(m.findItem(id));
	}

	@Test
	public void doubleTapZoomsPansToEdgeAndBackUnzoomsThenLeaves()
	{
		ZoomImageView page = open();
		// Unzoomed, the page cannot pan.
		assertFalse(page.canPan(-1));
		// Two taps at the same x 100 ms apart form a double tap; after 300 ms the scale is 2.
		touch(0, 100, 0);
		touch(1, 100, 50);
		touch(0, 100, 100);
		touch(1, 100, 150);
		idle(300);
		assertEquals(2f, page.getScale(), 0.001f);
		assertTrue(page.canPan(-1) && page.canPan(1));
		// A drag past the image's edge pans the page, not the pager, and stops at the edge.
		touch(0, 10, 0);
		touch(2, 310, 20);
		touch(1, 310, 40);
		assertEquals(0, pager.getCurrentItem());
		assertFalse(page.canPan(-1));
		float[] m = new float[9];
		page.getImageMatrix().getValues(m);
		assertEquals(0f, m[2], 0.5f);
		// The first back is consumed by unzooming within 200 ms; the second finishes the gallery
		// and opens purchase.
		assertTrue(back());
		idle(200);
		assertEquals(1f, page.getScale(), 0.001f);
		assertFalse(a.isFinishing());
		back();
		assertTrue(a.isFinishing());
		assertEquals(ActivityPurchase.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void slideshowAnimatesTheZoomUntilStopped() throws Exception
	{
		ZoomImageView page = open();
		menu(R.id.menu_slideshowturnon);
		// Polls up to 50 rounds of 100 ms real sleep plus 100 ms looper time, until the scale
		// passes 1.05.
		for (int i = 0; i < 50 && page.getScale() < 1.05f; i++)
		{
			Thread.sleep(100);
			idle(100);
		}
		float s = page.getScale();
		// The zoom is expected partway, between 1.05 and 1.4.
		assertTrue(s > 1.05f && s < 1.4f);
		menu(R.id.menu_slideshowturnoff);
		Thread.sleep(500);
		idle(0);
		s = page.getScale();
		idle(1000);
		// Once the slideshow is off, the scale holds still for a further 1000 ms.
		assertEquals(s, page.getScale(), 0f);
	}
}
