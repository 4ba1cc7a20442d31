/*
 * Robolectric tests for ActivityMain's start screen, options menu, back handling and forced
 * language, and for ActivityPrefs, which writes the same user preferences that a freshly started
 * ActivityMain reads back. Each test builds its activities anew; menus are created and prepared
 * before checking, so visibility reflects the current state.
 */
package com.sylarex.femalebeautyfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
	/**
	 * setup() takes the activity through create, start, resume and visible.
	 */
	static ActivityMain start() { return Robolectric.buildActivity(ActivityMain.class).setup().get(); }

	static RoboMenu menu(ActivityMain activity)
	{
		RoboMenu menu=new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	static void setUser(String key,String value)
	{
		// commit() writes synchronously, so the next start() reads the value.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.sylarex.femalebeautyfree.preferences_user",0).edit().putString(key,value).commit();
	}

	@Test
	public void startsWithItsButtons()
	{
		ActivityMain activity=start();
		assertEquals(View.VISIBLE,activity.findViewById(R.id.framelayout1).getVisibility());
		assertTrue(activity.findViewById(R.id.button1).isShown());
		assertTrue(activity.findViewById(R.id.button2).isShown());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// After 2 s of looper time the frame has reached full opacity.
		assertEquals(1f,activity.findViewById(R.id.framelayout1).getAlpha(),0f);
	}

	@Test
	public void moreFromPublisherOpensMarket()
	{
		ActivityMain activity=start();
		activity.findViewById(R.id.button2).performClick();
		Intent intent=shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW,intent.getAction());
		assertEquals("market://search?q=pub:SamplePublisher",intent.getDataString());

		// No app handles market links: the start screen stays.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With checkActivities on, an intent that no activity resolves makes startActivity throw
		// ActivityNotFoundException, so this click exercises that failure.
		activity.findViewById(R.id.button2).performClick();
		assertFalse(activity.isFinishing());
	}

	@Test
	public void menuOffersPurchasePreferencesAndInfo()
	{
		ActivityMain activity=start();
		RoboMenu menu=menu(activity);
		// Unpaid: purchase is offered, while donation and all-galleries stay hidden.
		assertTrue(menu.findItem(R.id.menu_purchase).isVisible());
		assertFalse(menu.findItem(R.id.menu_donateus).isVisible());
		assertFalse(menu.findItem(R.id.menu_allgalleries).isVisible());

		activity.onOptionsItemSelected(menu.findItem(R.id.menu_purchase));
		Intent intent=shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityPurchase.class.getName(),intent.getComponent().getClassName());
		assertEquals(2,intent.getIntExtra("com.sylarex.femalebeautyfree.intent_purchase_run",0));
		// From the menu, purchase errors are shown, unlike the gallery's back path, which passes
		// false.
		assertTrue(intent.getBooleanExtra("com.sylarex.femalebeautyfree.intent_show_purchase_errors",false));

		activity.onOptionsItemSelected(menu.findItem(R.id.menu_preferences));
		assertEquals(ActivityPrefs.class.getName(),shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.onOptionsItemSelected(menu.findItem(R.id.menu_info));
		assertEquals(activity.getString(R.string.info_info_title),shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void backOnTaskRootClearsTemporaryPreferences()
	{
		ActivityMain activity=start();
		// Stores page 3 for gallery 2; back on the task root resets it to the default 0.
		activity.setGalleryPosition(2,3);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
		assertEquals(0,activity.getGalleryPosition(2));
	}

	@Test
	public void preferencesScreenEditsUserPreferences()
	{
		ActivityPrefs prefs=Robolectric.buildActivity(ActivityPrefs.class).setup().get();
		CheckBoxPreference animation=(CheckBoxPreference)prefs.findPreference("pu_slideshowanimation");
		// The transition list is enabled only while animation is unchecked.
		assertFalse(prefs.findPreference("pu_slideshowtransition").isEnabled());
		animation.setChecked(false);
		assertTrue(prefs.findPreference("pu_slideshowtransition").isEnabled());
		((ListPreference)prefs.findPreference("pu_slideshowtransition")).setValue("1");
		((ListPreference)prefs.findPreference("pu_slideshowsleep")).setValue("5000");

		ActivityMain activity=start();
		// Values written through the preferences screen come back parsed: "1" gives transition 1
		// and "5000" gives a 5000 ms sleep.
		assertFalse(activity.isSlideshowAnimation());
		assertEquals(1,activity.getSlideshowTransition());
		assertEquals(5000,activity.getSlideshowSleep());
		animation.setChecked(true);
		// Re-checking animation disables the transition list again.
		assertFalse(prefs.findPreference("pu_slideshowtransition").isEnabled());
	}

	@Test
	public void forcedLanguageShowsOnScreenAndMenu()
	{
		// A forced "pt" switches both layout and menu strings to Portuguese; the empty value below
		// falls back to the default English texts.
		setUser("pu_forcedlanguage","pt");
		ActivityMain activity=start();
		assertEquals("Entrar na galeria",((Button)activity.findViewById(R.id.button1)).getText().toString());
		assertEquals("Comprar",menu(activity).findItem(R.id.menu_purchase).getTitle().toString());

		setUser("pu_forcedlanguage","");
		activity=start();
		assertEquals("Enter the gallery",((Button)activity.findViewById(R.id.button1)).getText().toString());
		assertEquals("Purchase",menu(activity).findItem(R.id.menu_purchase).getTitle().toString());
	}
}
