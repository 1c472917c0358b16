/*
 * Settings screen bound to the prefs file named in VersionDefinition. It inflates R.xml.settings,
 * then attaches a slider listener to the snow-noise and snow-gravity preferences, each with the
 * range 0 to 10. getGlobalPrefs opens the same file in private mode.
 */
package valrarix.holidaylights;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;

import valrarix._engine20.BaseWallpaperSettingsActivity;

public class WallpaperSettings extends BaseWallpaperSettingsActivity	{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This must come before addPreferencesFromResource, so that the preferences read and write
		// this file rather than the default one.
		getPreferenceManager().setSharedPreferencesName(VersionDefinition.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.settings);

		Resources res = getResources();
		
		// snow noise custom button
		Preference p = getPreferenceScreen().findPreference("pref_snownoise");
		// Passes the string resources, the bounds 0 and 10, and the low and high labels.
		PrefButtonSliderListener listener = new PrefButtonSliderListener(res.getString(R.string.pref_snownoise), res.getString(R.string.pref_snownoise_def),
				0, 10, res.getString(R.string.low), res.getString(R.string.high));
		p.setOnPreferenceClickListener(listener);
		
		// snow gravity custom button
		p = getPreferenceScreen().findPreference("pref_snowgravity");
		listener = new PrefButtonSliderListener(res.getString(R.string.pref_snowgravity), res.getString(R.string.pref_snowgravity_def),
				0, 10, res.getString(R.string.low), res.getString(R.string.high));
		p.setOnPreferenceClickListener(listener);
		
	}

	@Override
	protected SharedPreferences getGlobalPrefs() {
		return getSharedPreferences(VersionDefinition.SHARED_PREFS_NAME, MODE_PRIVATE);
	}

}
