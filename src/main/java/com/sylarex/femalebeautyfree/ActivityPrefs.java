/*
 * Shows the preference screen stored in the app's named user preferences file, and keeps the
 * slideshow transition setting enabled only while the slideshow animation setting is off. onCreate
 * applies this once, and the registered listener applies it again after every change.
 */
package com.sylarex.femalebeautyfree;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class ActivityPrefs extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
	public void applyPreferences(SharedPreferences sharedPreferences)
	{
		applyGeneralPreferences(sharedPreferences);

		updateSlideshowTransitionEnabled(sharedPreferences);
	}

	public void applyGeneralPreferences(SharedPreferences sharedPreferences) { }

	public void updateSlideshowTransitionEnabled(SharedPreferences sharedPreferences)
	{
		// Animation counts as on when unset, so the transition preference starts disabled.
		if(sharedPreferences.getBoolean("pu_slideshowanimation",true))
		{
			Preference pref=getPreferenceScreen().findPreference("pu_slideshowtransition");
			if(pref!=null) { pref.setEnabled(false); }
		}
		else
		{
			Preference pref=getPreferenceScreen().findPreference("pu_slideshowtransition");
			if(pref!=null) { pref.setEnabled(true ); }
		}
	}

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The file name is set before the XML is added, so the screen reads and writes the same
		// file the listener watches.
		getPreferenceManager().setSharedPreferencesName("com.sylarex.femalebeautyfree.preferences_user");
		addPreferencesFromResource(R.xml.preferences);
		SharedPreferences sharedPreferences=getSharedPreferences("com.sylarex.femalebeautyfree.preferences_user",MODE_PRIVATE);
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);
		applyPreferences(sharedPreferences);
	}

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,String key)
    {
    	applyPreferences(sharedPreferences);
    }
}
