/*
 * Robolectric tests, in native graphics mode so bitmaps hold real pixels, for the wallpaper flow:
 * the gallery menu leads to ActivityPurchase or to ActivitySetWallpaper1 (crop), which can switch
 * to ActivitySetWallpaper2 (fit), and the result is read back from the WallpaperManager shadow.
 * Screens are driven by clicking the button row by position and by sending touches to MyImageView.
 * Pixel checks compare against the exact colours of the test images.
 */
package com.sylarex.femalebeautyfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.tools.billing.BillingHelper;
import com.tools.mytools.MyImageView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest
{
	static final String IMAGE = "com.sylarex.femalebeautyfree.intent_current_image";
	/**
	 * The exact colours the assertions expect at chosen pixels of the test images.
	 */
	static final int RED = Color.rgb(220, 20, 20), WHITE = Color.WHITE, BLUE = Color.rgb(20, 60, 220);

	@After
	public void unpay()
	{
		BillingHelper.setPaid(false);
	}

	static Activity open(Class<? extends Activity> c, int image)
	{
		return Robolectric.buildActivity(c, new Intent().putExtra(IMAGE, image)).setup().get();
	}

	/**
	 * Button n is the n-th child, 1-based, of mainLayout's second child; as the tests use them, 1
	 * zooms in, 2 zooms out, 3 closes, 4 opens the preview and 5 switches to fit mode.
	 */
	static void click(Activity a, int button)
	{
		((ViewGroup) ((ViewGroup) a.findViewById(R.id.mainLayout)).getChildAt(1)).getChildAt(button - 1).performClick();
	}

	static void answer(int button)
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Running the looper lets work posted by the button's handler finish.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MyImageView view(Activity a)
	{
		return a.findViewById(R.id.myImageView1);
	}

	static void drag(Activity a, float dx, float dy)
	{
		// DOWN at 100,100 then a single MOVE by dx,dy; no UP follows.
		view(a).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view(a).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
	}

	static void zoomIn(Activity a, int times)
	{
		// Each click is one zoom-in step; five narrow the crop frame by 100 px in total.
		for (int i = 0; i < times; i++) click(a, 1);
	}

	/** Makes the wallpaper, says yes in the preview and returns what the wallpaper manager holds. */
	static Bitmap make(Activity a)
	{
		// Yes in the preview finishes the screen and shows the success toast; the wallpaper is
		// then read as the system bitmap.
		click(a, 4);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		assertEquals(a.getString(R.string.info_setwallpaper5), ShadowToast.getTextOfLatestToast());
		return shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM);
	}

	static void wallpaperSized(Activity a, Bitmap b)
	{
		// The expected size comes from MyImageView's own wallpaper width and height.
		assertEquals(MyImageView.getWallpaperWidth(a), b.getWidth());
		assertEquals(MyImageView.getWallpaperHeight(a), b.getHeight());
	}

	/** Chooses menu_setwallpaper in gallery 2, checks the dialog's title and says yes. */
	static ActivityGallery askInGallery(int title)
	{
		ActivityGallery g = Robolectric.buildActivity(ActivityGallery.class, new Intent().putExtra("com.sylarex.femalebeautyfree.intent_gallery_number", 2)).setup().get();
		GalleryTest.choose(g, R.id.menu_setwallpaper);
		// The dialog title tells which path follows: setwallpaper3 when unpaid, setwallpaper1 when
		// paid.
		assertEquals(g.getString(title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		answer(AlertDialog.BUTTON_POSITIVE);
		return g;
	}

	@Test
	public void galleryMenuOpensCropModeWhenPaidOrPurchaseWhenNot()
	{
		ActivityGallery g = askInGallery(R.string.info_setwallpaper3);
		Intent i = shadowOf(g).getNextStartedActivity();
		assertEquals(ActivityPurchase.class.getName(), i.getComponent().getClassName());
		assertEquals(2, i.getIntExtra(PurchaseTest.RUN, 0));
		assertTrue(i.getBooleanExtra(PurchaseTest.ERRORS, false));
		// Unpaid, yes opens the purchase screen with run 2 and errors on, and the gallery
		// finishes.
		assertTrue(g.isFinishing());

		Purchases.buy();
		i = shadowOf(askInGallery(R.string.info_setwallpaper1)).getNextStartedActivity();
		assertEquals(ActivitySetWallpaper1.class.getName(), i.getComponent().getClassName());
		// After buying, yes opens crop mode on page 0's image.
		assertEquals(R.raw.img_2_001, i.getIntExtra(IMAGE, 0));
	}

	@Test
	public void cropModeZoomsMakesSetsCancelsAndSwitches()
	{
		Activity a = open(ActivitySetWallpaper1.class, R.raw.img_2_001);
		MyImageView.CropFrame f = view(a).cropFrame;
		int w = f.getWidth(), h = f.getHeight();
		click(a, 2);
		// Zooming out at the start leaves the frame unchanged.
		assertEquals(w, f.getWidth());
		zoomIn(a, 5);
		assertEquals(w - 100, f.getWidth());
		assertTrue(f.getHeight() < h);
		drag(a, -1000, -1000);
		// A drag far up and left stops the frame at the image's top-left corner, 0,0.
		assertEquals(0, f.getPosition().x);
		assertEquals(0, f.getPosition().y);
		// The frame's top-left part of the image: white ground, red circle centred at 60,90.
		Bitmap b = make(a);
		assertEquals(WHITE, b.getPixel(5, 5));
		assertEquals(RED, b.getPixel(60, 90));
		a = open(ActivitySetWallpaper1.class, R.raw.img_2_003);
		click(a, 4);
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(a.isFinishing());
		// Cancelling the preview finishes the screen and leaves the very same wallpaper bitmap in
		// place.
		assertSame(b, shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		a = open(ActivitySetWallpaper1.class, R.raw.img_2_001);
		click(a, 3);
		assertTrue(a.isFinishing());
		a = open(ActivitySetWallpaper1.class, R.raw.img_2_001);
		click(a, 5);
		// Button 5 opens fit mode on the same image and closes crop mode.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivitySetWallpaper2.class.getName(), i.getComponent().getClassName());
		assertEquals(R.raw.img_2_001, i.getIntExtra(IMAGE, 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void fitModeLeavesMarginsTransparent()
	{
		// Portrait: a frame at the left edge takes the left margin and part of the circle.
		Activity a = open(ActivitySetWallpaper2.class, R.raw.img_2_001);
		zoomIn(a, 5);
		drag(a, -1000, 0);
		Bitmap b = make(a);
		wallpaperSized(a, b);
		// A pixel value of 0 is fully transparent.
		assertEquals(0, b.getPixel(1, b.getHeight() / 2));
		assertEquals(RED, b.getPixel(b.getWidth() - 3, b.getHeight() / 2));
		// Landscape: the centred frame takes the margins above and below the image.
		a = open(ActivitySetWallpaper2.class, R.raw.img_2_002);
		zoomIn(a, 5);
		b = make(a);
		wallpaperSized(a, b);
		assertEquals(0, b.getPixel(b.getWidth() / 2, 1));
		assertEquals(BLUE, b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
		// A small frame in the top margin gives an empty wallpaper of the wallpaper's size.
		a = open(ActivitySetWallpaper2.class, R.raw.img_2_002);
		// Ten zoom steps and a drag to the top-left put the small frame entirely in the margin.
		zoomIn(a, 10);
		drag(a, -1000, -1000);
		b = make(a);
		wallpaperSized(a, b);
		assertEquals(0, b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
	}

	@Test
	public void screensWithoutImageClose()
	{
		// An image extra of 0 closes either screen at once.
		assertTrue(open(ActivitySetWallpaper1.class, 0).isFinishing());
		assertTrue(open(ActivitySetWallpaper2.class, 0).isFinishing());
	}
}
