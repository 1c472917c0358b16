package valrarix.holidaylights;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valrarix._engine20.BaseWallpaperService.RendererEngine;

/**
 * The host's part under Robolectric, and the start command (mvn test -Dtest=StartWallpaper):
 * builds the app's wallpaper service, takes its Engine, and plays the GL thread with the GL
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {
	public final GLStandIn gpu = new GLStandIn();
	public LightsWallpaperService service;
	public RendererEngine engine;

	/**
	 * The engine created and shown, its surface created and sized.
	 */
	public RendererEngine start(int width, int height) {
		service = Robolectric.buildService(LightsWallpaperService.class).create().get();
		engine = (RendererEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		// Passes no EGLConfig, where a real GLSurfaceView hands over the config it chose.
		engine.onSurfaceCreated(gpu.gl, null);
		engine.onSurfaceChanged(gpu.gl, width, height);
		return engine;
	}

	/**
	 * One frame; the stand-in then holds that frame's calls.
	 */
	public void frame() {
		gpu.calls.clear();
		gpu.draws = 0;
		// Frames run only when called, on the caller's thread, not on a GL thread of their own.
		engine.onDrawFrame(gpu.gl);
	}

	public SharedPreferences prefs() {
		return service.getSharedPreferences("WallpaperPrefs", 0);
	}

	@Test
	public void run() {
		start(480, 800);
		final int frames = 6 * 30;
		for (int i = 1; i <= frames; i++) {
			engine.onOffsetsChanged((float) i / frames, 0, 0.25f, 0, 0, 0);
			if (i == frames / 2) {
				prefs().edit().putString("pref_scene", "1").commit();
			}
			frame();
			if (i % 30 == 0) {
				System.out.println("frame " + i + ": " + gpu.draws + " draw calls, camera at " + IsolatedRenderer.cameraPos);
			}
		}
	}
}
