package valrarix.holidaylights;

public class VersionDefinition {

	final static String PACKAGE_NAME = "valrarix.holidaylights";
	final static String FULL_VERSION_PACKAGE = "valrarix.holidaylights";
	final static boolean IS_FREE_VERSION = false;
	final static String TAG = "HolidayLights";
	/**
	 * The settings screen, getGlobalPrefs and the renderer use this file name. Changing it means
	 * values saved earlier are no longer read.
	 */
	final static String SHARED_PREFS_NAME = "WallpaperPrefs";
	
}
