package valrarix.holidaylights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.MotionEvent;
import android.widget.SeekBar;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import valrarix._engine20.R;
import valrarix._engine20.RenderManager;
import valrarix._engine20.Thing;
import valrarix._engine20.ThingManager;

/**
 * What the wallpaper does, through its service, its Engine and the GL stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private final StartWallpaper host = new StartWallpaper();
	private IsolatedRenderer renderer;

	@Before
	public void start() throws Exception {
		host.start(480, 800);
		renderer = (IsolatedRenderer) field(host.engine, "_renderer");
	}

	/**
	 * getDeclaredField sees only the object's own class, so the field must be declared there, not
	 * inherited.
	 */
	private static Object field(Object o, String name) throws Exception {
		final Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			host.frame();
		}
	}

	private int count(String call) {
		int n = 0;
		for (String c : host.gpu.calls) {
			// A prefix can pin leading arguments, as "glDrawElements[4, 6," picks six-index draws
			// only.
			n += c.startsWith(call) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void startDrawsFramesAtMost30ASecond() {
		final long t0 = SystemClock.uptimeMillis();
		frames(31);
		// 30 gaps of at least a thirtieth of a second.
		assertTrue(SystemClock.uptimeMillis() - t0 >= 1000);
		assertTrue(host.gpu.draws > 0);
	}

	@Test
	public void houseFrameFollowsTheCameraTags() {
		frames(1);
		// The first frame's offset is 0.5: a quarter of each end tag and half the control tag.
		assertEquals(0.0f, IsolatedRenderer.cameraPos.x, 1e-4f);
		assertEquals(-28.0f, IsolatedRenderer.cameraPos.y, 1e-4f);
		assertEquals(6.0f, IsolatedRenderer.cameraPos.z, 1e-4f);
		// 17 meshes in each pass, the two blurs, the glow and the first flake at three emitters.
		assertEquals(2 * 17 + 3 + 3, count("glDrawElements[4, 6,") + count("glDrawElements[4, 3,"));
		// Two point draws per pass, as one house_whitelights render gives in EngineTest.
		assertEquals(2 * 2, count("glDrawArrays[0,"));
	}

	@Test
	public void propWithOtherLightsMeshDrawsItsBodyInEachPass() throws Exception {
		((ThingManager) field(renderer, "_thingManager")).spawn(new ThingProp("house_ribbon", "house_wreaths", "house_ribbon"));
		frames(1);
		// The prop's body is one more mesh in each pass; the point draws of its lights are not
		// counted.
		assertEquals(2 * 18 + 3 + 3, count("glDrawElements[4, 6,") + count("glDrawElements[4, 3,"));
	}

	@Test
	public void treeSceneReloadsOnTheNextFrame() {
		frames(1);
		host.prefs().edit().putString("pref_scene", "1").commit();
		frames(1);
		// Scene "1" is the tree: a farther camera, its three light buckets in each pass, and
		// textures deleted on reload.
		assertEquals(9.0f, IsolatedRenderer.cameraPos.z, 1e-4f);
		assertEquals(2 * 3, count("glDrawArrays[0,"));
		assertTrue(count("glDeleteTextures") > 0);
	}

	@Test
	public void snowDensityPicksTheEmitters() {
		frames(60);
		final int[] draws = new int[4];
		for (int density : new int[] { 3, 1, 0 }) {
			host.prefs().edit().putString("pref_snowdensity", String.valueOf(density)).commit();
			frames(1);
			// The whole draw count of the one frame after each change, indexed by density; index 2
			// stays unused.
			draws[density] = host.gpu.draws;
		}
		assertTrue(draws[3] > draws[1]);
		assertTrue(draws[1] > draws[0]);

		host.prefs().edit().putString("pref_snowgravity", "0").putString("pref_snownoise", "0").commit();
		final ParticleSnow snow = new ParticleSnow();
		final ParticleSnow.Particle p = new ParticleSnow.Particle();
		snow.particleSetup(p);
		// With gravity and noise at 0, a flake starts at exactly -3 in z and 0 in y.
		assertEquals(-3.0f, p.startVelocity.z, 0.0f);
		assertEquals(0.0f, p.startVelocity.y, 0.0f);
		// Noise stays 0 from the edit above; gravity 10 must push at least one of 20 setups below
		// -4.5.
		host.prefs().edit().putString("pref_snowgravity", "10").commit();
		float fastest = 0;
		for (int i = 0; i < 20; i++) {
			snow.particleSetup(p);
			fastest = Math.min(fastest, p.startVelocity.z);
		}
		assertTrue(fastest < -4.5f);
	}

	@Test
	public void scrollingEasesTheCameraAlongTheCurve() {
		frames(1);
		// xOffset 1 asks for the curve's end; one frame later the camera has moved only part of
		// the way, and after 90 more it rests at -12.
		host.engine.onOffsetsChanged(1.0f, 0, 0.25f, 0, 0, 0);
		frames(1);
		final float x = IsolatedRenderer.cameraPos.x;
		assertTrue(x < 0 && x > -6);
		frames(90);
		assertEquals(-12.0f, IsolatedRenderer.cameraPos.x, 0.01f);
	}

	@Test
	public void touchesAreThrottledAndDoubleTapPauses() throws Exception {
		final int[] touches = new int[1];
		((ThingManager) field(renderer, "_thingManager")).spawn(new Thing() {
			// Drawn as nothing, since this thing has no mesh, texture or program names.
			public void render(RenderManager rm) {
			}

			public void onTouch(float x, float y) {
				touches[0]++;
			}
		});
		final long t = SystemClock.uptimeMillis();
		host.engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		host.engine.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		host.engine.onTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 10, 10, 0));
		host.engine.onTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 10, 10, 0));
		// Two taps 150 ms apart: only the first reaches the things, and the pair pauses the
		// renderer.
		assertEquals(1, touches[0]);
		assertTrue((Boolean) field(renderer, "isPaused"));
		frames(6);
		host.engine.onTouchEvent(MotionEvent.obtain(t + 400, t + 400, MotionEvent.ACTION_MOVE, 10, 10, 0));
		// Six frames later, a move counts as a new touch.
		assertEquals(2, touches[0]);
	}

	@Test
	public void hiddenThenShownKeepsDrawingAndDestroyUnregisters() {
		host.engine.onVisibilityChanged(false);
		host.engine.onVisibilityChanged(true);
		frames(1);
		assertTrue(host.gpu.draws > 0);
		host.engine.onDestroy();
		host.prefs().edit().putString("pref_snowgravity", "8").commit();
		// A listener still registered would turn "8" into 4.0, as "7" becomes 3.5 in the slider
		// test.
		assertNotEquals(4.0f, IsolatedRenderer.pref_snowGravity, 0.0f);
	}

	/**
	 * The frame's dim pass went into the glow buffer, was blurred into the two smaller buffers,
	 * and the glow was drawn over the screen last.
	 */
	private void assertGlowPass(int w, int h) {
		// One blur step: a buffer's viewport, a texture bind and a six-index draw, then the next
		// viewport.
		final String blur = "\\]\nglBindTexture[^\n]*\nglDrawElements\\[4, 6,[^\n]*\nglViewport\\[0, 0, ";
		// Sizes use integer division: 480 by 800 gives 120 by 200, 80 by 133 and 60 by 100, then
		// the full screen, and glFrontFace(2305) must be the frame's last call.
		assertTrue(Pattern.compile("glViewport\\[0, 0, " + w / 4 + ", " + h / 4 + "\\]\nglClear.*glViewport\\[0, 0, "
				+ w / 6 + ", " + h / 6 + blur + w / 8 + ", " + h / 8 + blur + w + ", " + h
				+ "\\]\nglClear.*\nglDrawElements[^\n]*\nglFrontFace\\[2305\\]$", Pattern.DOTALL)
				.matcher(String.join("\n", host.gpu.calls)).find());
	}

	@Test
	public void glowPassBlursIntoItsBuffersThenDrawsOverTheScreen() {
		frames(1);
		assertGlowPass(480, 800);
		// Turning the surface resizes all three buffers from the new size.
		host.engine.onSurfaceChanged(host.gpu.gl, 800, 480);
		frames(1);
		assertGlowPass(800, 480);
	}

	@Test
	public void settingsSliderStoresItsValue() {
		final WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).create().get();
		final Preference gravity = settings.getPreferenceScreen().findPreference("pref_snowgravity");
		for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			gravity.getOnPreferenceClickListener().onPreferenceClick(gravity);
			final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			((SeekBar) dialog.findViewById(R.id.SliderBar)).setProgress(which == DialogInterface.BUTTON_POSITIVE ? 7 : 3);
			dialog.getButton(which).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals("7", host.prefs().getString("pref_snowgravity", null));
			assertEquals(3.5f, IsolatedRenderer.pref_snowGravity, 0.0f);
		}
	}
}
