/*
 * Robolectric tests for ActivityPurchase and ActivityDonation over BillingHelper, whose answers
 * are posted to the main looper, so each click is followed by idle() to deliver them.
 * BillingHelper.setPaid makes purchase flows succeed or fail as cancelled; because the flag is
 * static, @After resets it. offersPurchase builds a new ActivityMain, so a purchase counts only if
 * it is recorded beyond the activity that made it.
 */
package com.sylarex.femalebeautyfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.tools.billing.BillingHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest
{
	/**
	 * Intent extra keys, also used by Purchases, GalleryTest and WallpaperTest.
	 */
	static final String RUN = "com.sylarex.femalebeautyfree.intent_purchase_run", ERRORS = "com.sylarex.femalebeautyfree.intent_show_purchase_errors";

	@After
	public void unpay()
	{
		BillingHelper.setPaid(false);
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean shown(Activity activity, int id)
	{
		return activity.findViewById(id).isShown();
	}

	static void click(Activity activity, int id)
	{
		activity.findViewById(id).performClick();
		// Runs the billing answers the click posted.
		idle();
	}

	static <T extends Activity> T open(Class<T> c, Intent intent)
	{
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	static ActivityPurchase purchase(int run)
	{
		// Errors on, so a failed flow shows its toast.
		return open(ActivityPurchase.class, new Intent().putExtra(RUN, run).putExtra(ERRORS, true));
	}

	static boolean offersPurchase()
	{
		ActivityMain main = open(ActivityMain.class, null);
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onPrepareOptionsMenu(menu);
		return menu.findItem(R.id.menu_purchase).isVisible();
	}

	@Test
	public void mainOpensPurchaseScreen()
	{
		ActivityMain main = open(ActivityMain.class, null);
		main.findViewById(R.id.button1).performClick();
		// Only create() at first, so the wait screen can be checked before any queued looper work
		// has run.
		ActivityController<ActivityPurchase> controller = Robolectric.buildActivity(ActivityPurchase.class, shadowOf(main).getNextStartedActivity()).create();
		ActivityPurchase activity = controller.get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.screen_wait).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.screen_main).getVisibility());
		controller.start().resume().visible();
		idle();
		// After resume and a looper run, the main screen with its buttons has replaced the wait
		// screen.
		assertTrue(shown(activity, R.id.button_purchase_01));
		assertFalse(shown(activity, R.id.screen_wait));
		assertNotNull(((ImageView) activity.findViewById(R.id.imageView1)).getDrawable());
		// a second after resume the background pans to its right edge; a smooth scroll moves only as the window draws
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		// Ten draws 100 ms apart let the smooth scroll move in step with drawing.
		for (int i = 0; i < 10; i++)
		{
			decor.draw(new Canvas(bitmap));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Fully panned right: scrollX equals the image width minus the scroll view width.
		assertEquals(activity.findViewById(R.id.imageView1).getWidth() - activity.horizontalScrollView.getWidth(), activity.horizontalScrollView.getScrollX());
	}

	@Test
	public void unpaidBuyIsRefused()
	{
		ActivityPurchase activity = purchase(2);
		// Unpaid, the purchase flow answers a failed result and no purchase: an error toast, the
		// main screen stays and no purchase is recorded.
		click(activity, R.id.button_purchase_01);
		assertEquals(activity.getString(R.string.info_purchase_error_purchase), ShadowToast.getTextOfLatestToast());
		assertTrue(shown(activity, R.id.screen_main));
		// The orientation is left unspecified after the failed flow.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
		assertFalse(activity.hasValidPurchase());
		assertTrue(offersPurchase());
	}

	@Test
	public void paidBuyIsRecorded()
	{
		BillingHelper.setPaid(true);
		ActivityPurchase activity = purchase(2);
		click(activity, R.id.button_purchase_01);
		assertTrue(shown(activity, R.id.screen_thank));
		// Paid, the flow succeeds: the thank-you screen shows and the purchase is valid.
		assertTrue(activity.hasValidPurchase());
		click(activity, R.id.button_returntomain);
		assertTrue(activity.isFinishing());
		activity = purchase(1);
		// With a valid purchase, run 1 finishes at once and starts gallery 2 instead.
		assertTrue(activity.isFinishing());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityGallery.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("com.sylarex.femalebeautyfree.intent_gallery_number", 0));
		// Run 2 just finishes, and the main menu no longer offers purchase.
		assertTrue(purchase(2).isFinishing());
		assertFalse(offersPurchase());
	}

	@Test
	public void donation()
	{
		ActivityDonation activity = open(ActivityDonation.class, new Intent().putExtra("com.sylarex.femalebeautyfree.intent_show_donation_errors", true));
		assertTrue(shown(activity, R.id.screen_main));
		click(activity, R.id.button_donation_01);
		// Unpaid donation fails with its toast and the main screen stays; paid, it reaches the
		// thank-you screen.
		assertEquals(activity.getString(R.string.info_donation_error_purchase), ShadowToast.getTextOfLatestToast());
		assertTrue(shown(activity, R.id.screen_main));
		BillingHelper.setPaid(true);
		click(activity, R.id.button_donation_04);
		assertTrue(shown(activity, R.id.screen_thank));
		click(activity, R.id.button_returntomain);
		assertTrue(activity.isFinishing());
		// Opened with no intent, the decline button closes the screen.
		activity = open(ActivityDonation.class, null);
		click(activity, R.id.button_dontdonate);
		assertTrue(activity.isFinishing());
	}
}
