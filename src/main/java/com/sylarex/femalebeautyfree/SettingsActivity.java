package com.sylarex.femalebeautyfree;

import java.util.Locale;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

/**
 * Base of every screen but the preferences one: the purchase record, the user preferences, the
 * temporary (per gallery) preferences and the forced language.
 */
public class SettingsActivity extends Activity
{
	/** The app's store public key; an empty placeholder, the billing stand-in never checks it. */
	public static final String base64EncodedPublicKey = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		applyForcedLanguage();
	}

	//purchase
	//---------------------------------------------------------------------------------------------------------------

	SharedPreferences getPurchasePreferences() { return getSharedPreferences("com.sylarex.femalebeautyfree.preferences_purchase",0); }

	/** True only once the purchase screen has recorded sku_purchase_01 as bought. */
	public boolean hasValidPurchase() { return getPurchasePreferences().getBoolean("sku_purchase_01",false); }

	public void recordPurchase(String sku) { getPurchasePreferences().edit().putBoolean(sku,true).commit(); }

	//user preferences (the file ActivityPrefs edits)
	//---------------------------------------------------------------------------------------------------------------

	SharedPreferences getUserPreferences() { return getSharedPreferences("com.sylarex.femalebeautyfree.preferences_user",MODE_PRIVATE); }

	public boolean isAutoSlideshow()        { return getUserPreferences().getBoolean("pu_autoslideshow"     ,false); }
	public boolean isSlideshowLoop()        { return getUserPreferences().getBoolean("pu_slideshowloop"     ,true ); }
	public boolean isSlideshowAnimation()   { return getUserPreferences().getBoolean("pu_slideshowanimation",true ); }
	public boolean isShowDescriptions()     { return getUserPreferences().getBoolean("pu_showdescriptions"  ,true ); }
	/** The interval in ms; a list preference, so stored as a string. */
	public int     getSlideshowSleep()      { return Integer.parseInt(getUserPreferences().getString("pu_slideshowsleep"     ,"3000")); }
	/** 0 fade, 1 scroll. */
	public int     getSlideshowTransition() { return Integer.parseInt(getUserPreferences().getString("pu_slideshowtransition","0"   )); }

	/** Applies pu_forcedlanguage ("" the system's) to this screen's resources, so its views and menus show it. */
	public void applyForcedLanguage()
	{
		String language=getUserPreferences().getString("pu_forcedlanguage","");
		Locale locale=language.length()==0 ? Resources.getSystem().getConfiguration().getLocales().get(0) : new Locale(language);
		Configuration configuration=new Configuration(getResources().getConfiguration());
		configuration.setLocale(locale);
		getResources().updateConfiguration(configuration,getResources().getDisplayMetrics());
	}

	//temporary preferences
	//---------------------------------------------------------------------------------------------------------------

	SharedPreferences getTemporaryPreferences() { return getSharedPreferences("com.sylarex.femalebeautyfree.preferences_temporary",MODE_PRIVATE); }

	public int     getGalleryPosition(int gallery) { return getTemporaryPreferences().getInt    ("pt_galleryposition_"+gallery,0    ); }
	public boolean isSlideshowActive (int gallery) { return getTemporaryPreferences().getBoolean("pt_slideshowactive_"+gallery,false); }

	public void setGalleryPosition(int gallery,int position)    { getTemporaryPreferences().edit().putInt    ("pt_galleryposition_"+gallery,position).commit(); }
	public void setSlideshowActive(int gallery,boolean active)  { getTemporaryPreferences().edit().putBoolean("pt_slideshowactive_"+gallery,active  ).commit(); }

	public void clearTemporaryPreferences() { getTemporaryPreferences().edit().clear().commit(); }
}
