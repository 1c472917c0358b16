/*
 * Base for a wallpaper's preference screen that keeps integer settings as strings in the
 * preferences returned by getGlobalPrefs. A PrefButtonSliderListener set on a preference opens a
 * slider dialog. It maps the slider's 0-based progress onto min to max and writes the result back
 * only when OK is pressed.
 */
package valrarix._engine20;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The settings screen of a wallpaper; its values live in getGlobalPrefs.
 */
public abstract class BaseWallpaperSettingsActivity extends PreferenceActivity {
	protected abstract SharedPreferences getGlobalPrefs();

	/**
	 * Opens a slider dialog from min to max for the clicked preference; OK stores the chosen
	 * value, as a string under the preference's key.
	 */
	public class PrefButtonSliderListener implements Preference.OnPreferenceClickListener {
		private final String _title, _defaultValue, _lowLabel, _highLabel;
		private final int _min, _max;

		public PrefButtonSliderListener(String title, String defaultValue, int min, int max, String lowLabel, String highLabel) {
			_title = title;
			_defaultValue = defaultValue;
			_min = min;
			_max = max;
			_lowLabel = lowLabel;
			_highLabel = highLabel;
		}

		public boolean onPreferenceClick(final Preference preference) {
			final View view = getLayoutInflater().inflate(R.layout.value_slider, null);
			final SeekBar bar = (SeekBar) view.findViewById(R.id.SliderBar);
			// A SeekBar counts from 0, so the range is shifted: min 5 and max 20 give 0 to 15.
			bar.setMax(_max - _min);
			// Falls back to the default when the key is absent; a stored "12" with min 5 shows as
			// progress 7. A stored value that is not an integer makes parseInt throw.
			bar.setProgress(Integer.parseInt(getGlobalPrefs().getString(preference.getKey(), _defaultValue)) - _min);
			((TextView) view.findViewById(R.id.SliderLabelLeft)).setText(_lowLabel);
			((TextView) view.findViewById(R.id.SliderLabelRight)).setText(_highLabel);

			new AlertDialog.Builder(BaseWallpaperSettingsActivity.this)
				.setTitle(_title)
				.setView(view)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Shifts back by min, so progress 7 is stored as "12". Cancel writes
						// nothing.
						getGlobalPrefs().edit().putString(preference.getKey(), String.valueOf(bar.getProgress() + _min)).commit();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
			return true;
		}
	}
}
