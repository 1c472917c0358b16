/*
 * Draws a live wallpaper scene, either a house or a light tree chosen by the "pref_scene"
 * preference, with an eased camera, a glow pass, scene lights and falling snow. Preferences are
 * read at construction and again on every change. A changed scene sets reloadAssets, so the next
 * onDrawFrame unloads textures and meshes, re-precaches them and rereads the camera path before
 * drawing. onContextChanged must run before the first frame because it builds the shaders and the
 * blur pass. Each frame draws a dimmed scene plus additive lights into the glow buffer, then the
 * full scene, lights and snow to the screen, then composites the glow. ParticleSnow reads the
 * static snow settings stored here.
 */
package valrarix.holidaylights;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import valrarix._engine20.BaseRenderer;
import valrarix._engine20.BlurPass;
import valrarix._engine20.CurvedPath;
import valrarix._engine20.GlobalTime;
import valrarix._engine20.Mesh;
import valrarix._engine20.MeshLights;
import valrarix._engine20.MeshLights.LightController;
import valrarix._engine20.ShaderProgram;
import valrarix._engine20.ThingManager;
import valrarix._engine20.Vector3;
import valrarix._engine20.Vector4;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public final class IsolatedRenderer extends BaseRenderer
	implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Scene ids parsed from the stored "pref_scene" string; any other value gets the house prefix
	 * and house light updates, but renderScene and renderSceneLights draw nothing for it.
	 */
	public static final int SCENE_HOUSE = 0;
	public static final int SCENE_TREE = 1;

	private static final boolean usePause = false;
	
	public IsolatedRenderer(Context c) {
		super(c);

		SharedPreferences prefs = context.getSharedPreferences(VersionDefinition.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);
		
		// The empty key makes every reader run once, so all fields are set before the first frame;
		// pref_scene starts at -1, so this first call always sets the prefix and requests a
		// reload.
		onSharedPreferenceChanged(prefs, "");
	}

	/**
	 * All preferences are reread whatever key changed; only a different scene value triggers the
	 * costly asset reload.
	 */
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		getScenePrefs(prefs);
		snowDensityFromPrefs(prefs);
		snowGravityFromPrefs(prefs);
		snowNoiseFromPrefs(prefs);
	}
	
	/**
	 * Prefix used by readCameraPath to find the "<prefix>camera" mesh; it stays null until
	 * getScenePrefs first sees a new scene value.
	 */
	private String pref_scenePrefix;
	private void getScenePrefs(SharedPreferences prefs) {
		final String svalue = prefs.getString("pref_scene", String.valueOf(SCENE_HOUSE));
		// A non-numeric stored value makes parseInt throw NumberFormatException.
		final int val = Integer.parseInt(svalue);
		if (pref_scene != val) {
			pref_scene = val;
			reloadAssets = true;
			switch(pref_scene) {
			case SCENE_TREE:
				pref_scenePrefix = "lightree_";
				break;
			case SCENE_HOUSE:
			default:
				pref_scenePrefix = "house_";
				break;
			}
		}
	}

	/**
	 * Only densities 1 to 3 draw flakes in renderSnow; any other value draws none.
	 */
	private int pref_snowDensity = 2;
	private void snowDensityFromPrefs(SharedPreferences prefs) {
		String svalue = prefs.getString("pref_snowdensity", context.getResources().getString(R.string.pref_snowdensity_def));
		pref_snowDensity = Integer.parseInt(svalue);
	}

	/**
	 * Static so ParticleSnow can read it; the stored value is halved, e.g. "2" gives 1.0.
	 */
	public static float pref_snowGravity = 1.0f;
	private void snowGravityFromPrefs(SharedPreferences prefs) {
		String svalue = prefs.getString("pref_snowgravity", context.getResources().getString(R.string.pref_snowgravity_def));
		pref_snowGravity = Float.parseFloat(svalue) * 0.5f;
	}
	
	/**
	 * Scaled by 0.1, e.g. "10" gives 1.0; ParticleSnow multiplies its Y drift by it.
	 */
	public static float pref_snowNoise = 1.0f;
	private void snowNoiseFromPrefs(SharedPreferences prefs) {
		String svalue = prefs.getString("pref_snownoise", context.getResources().getString(R.string.pref_snownoise_def));
		pref_snowNoise = Float.parseFloat(svalue) * 0.1f;
	}
	
	/////////////////////////////////////////////////////////////////
	
	public float getRenderFrequencyMax() {
		return 30.0f;
	}

	public void onDestroy() {
		SharedPreferences prefs = context.getSharedPreferences(VersionDefinition.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	
	public void onPause() {
		super.onPause();
	}
	
	public void onResume() {
		super.onResume();
	}

	public void onOffsetsChanged(float xOffset, float yOffset) {
		super.onOffsetsChanged(xOffset, yOffset);
		// Only the target is stored; updateCameraPosition eases toward it each frame.
		_cameraOffsetDesired = xOffset;
	}
	
	private float _nextTouchTime = 0;
	/**
	 * Touches are throttled: after one is handled, others are ignored until onDrawFrame has
	 * counted down 0.15 s of frame time.
	 */
	public void onTouch(float screenXPos, float screenYPos) {
		if (_nextTouchTime <= 0.0f) {
			_thingManager.checkTouch(screenXPos, screenYPos, surfaceWidth(),
					surfaceHeight());
			_nextTouchTime = 0.15f;
		}
	}

	public void onDoubleTap() {
		this.isPaused = !this.isPaused;
	}
	
	public void onOrientationChange(int newOrientation) {
		;
	}

	//////////////////////////////////////////////////////////////////
	
	private void checkReloadAssets() {
		// Old textures and meshes are released before the precache; the flag is cleared only after
		// the new assets and camera path are loaded.
		if (reloadAssets) {
			rm.texManager.unload(rm.gl);
			rm.meshManager.unload(rm.gl);
			precacheAssets();
			reloadAssets = false;
		}
	}
	
	public void onDrawFrame() {
		/// TIME
		_time.updateTime();
		final float timeDelta = _time.sTimeDelta;
		_nextTouchTime -= timeDelta;
		final boolean doTick = true;

		// The reload must come before updateCameraPosition, which uses the _cameraPath built
		// during precacheAssets.
		checkReloadAssets();

		// reset model matrix
		rm.matModel.setIdentity();

		updateCameraPosition(timeDelta);
		updateSceneLights(timeDelta);

		if (doTick) {
			_thingManager.update(timeDelta);
		}

		////////////////
		rm.gl.glDepthMask(true);
		rm.gl.glEnable(GL10.GL_DEPTH_TEST);
		////////////////
		
		// Render our background into the glow buffer.
		final boolean useGlow = true;
		// First pass: the scene is drawn dimmed into the glow buffer, so the lights added with
		// ONE,ONE blending dominate what gets blurred.
		_glowPass.start(rm, GL10.GL_COLOR_BUFFER_BIT
				| GL10.GL_DEPTH_BUFFER_BIT, useGlow);

		renderScene(true);
		_thingManager.render(rm);
		// Depth writes stop before the lights, so the sprites are still hidden by the scene but
		// don't hide each other.
		rm.gl.glDepthMask(false);
				
		final float glowStrength = 0.0f;
		{
			rm.gl.glEnable(GL10.GL_BLEND);
			rm.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

			renderSceneLights();
		}
		// Winding is set to clockwise only around the blur pass calls, then restored so the
		// culling enabled in onContextChanged still applies to the scene.
		rm.gl.glFrontFace(GL10.GL_CW);
		_glowPass.finish(rm, surfaceAspectRatio(), null, 256, true);
		rm.gl.glFrontFace(GL10.GL_CCW);
		
		// Final render buffer is now bound to screen.
		rm.gl.glDepthMask(true);
		rm.gl.glDisable(GL10.GL_BLEND);
		
		{
			// Second pass draws the scene at full brightness to the screen.
			renderScene(false);

			rm.gl.glEnable(GL10.GL_BLEND);
			// LEQUAL lets fragments pass when their depth equals the value already stored.
			rm.gl.glDepthFunc(GL10.GL_LEQUAL);
			_thingManager.render(rm);
			rm.gl.glDepthMask(false);
			
			{
				rm.gl.glEnable(GL10.GL_BLEND);
				rm.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
				renderSceneLights();			
			}
			
			if (doTick) {
				// Snow is drawn while depth testing is still on, so scene geometry hides flakes
				// behind it.
				renderSnow(timeDelta);
			}

			// Turn off depth test.
			rm.gl.glDisable(GL10.GL_DEPTH_TEST);
			// Depth testing is off here so the full-screen glow composite isn't rejected by scene
			// depth.
			rm.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

			rm.gl.glFrontFace(GL10.GL_CW);
			_glowPass.renderToScreen(rm, glowStrength);
			rm.gl.glFrontFace(GL10.GL_CCW);			
		}

	}

	/**
	 * The cases fall through: density 3 renders five emitter calls, 2 renders three (its own plus
	 * both of case 1), 1 renders two. Particles update every frame even when none are drawn.
	 */
	private void renderSnow(float timeDelta) {
		particleSnow.update(timeDelta);
		if (pref_scene == SCENE_HOUSE) {
			switch(pref_snowDensity) {
			default:
				return;
			case 3:
				particleSnow.render(rm, 5, -7, 28);
				particleSnow.render(rm, 4, 7, 28);
			case 2:
				particleSnow.render(rm, 8, 3, 25);
			case 1:
				particleSnow.render(rm, -1, 15, 35);
				particleSnow.render(rm, 0, -15, 35);
				break;
			}
		} else if (pref_scene == SCENE_TREE) {
			switch(pref_snowDensity) {
			default:
				return;
			case 3:
				particleSnow.render(rm, 5, -7, 28);
				particleSnow.render(rm, 4, 7, 28);
			case 2:
				particleSnow.render(rm, 8, 3, 25);
			case 1:
				// Differs from the house branch only in this first argument, -5 against -1.
				particleSnow.render(rm, -5, 15, 35);
				particleSnow.render(rm, 0, -15, 35);
				break;
			}	        
		} 
	}
	
	private void updateSceneLights(float timeDelta) {
		// Only the active scene's controller advances; the other keeps its state in _lcMap.
		LightController lc = getLightController(pref_scene == SCENE_TREE ? "tree_greenlights" : "house_whitelights");
		lc.update(timeDelta);		
	}
	
	private void renderSceneLights() {
		if (pref_scene == SCENE_HOUSE) {
			renderLightController("house_whitelights");
		} else if (pref_scene == SCENE_TREE) {
			renderLightController("tree_greenlights");
		}
	}
	
	private void renderLightController(String meshName) {
		LightController lc = getLightController(meshName);
		// The cast requires the mesh registered under this name to be a MeshLights, or a
		// ClassCastException is thrown.
		MeshLights ml = (MeshLights) rm.meshManager.getMeshByName(meshName);
		lc.render(rm, ml, "circle", 1.0f, 1.0f);
	}
	
	private Vector4 colorScratch = new Vector4();
	/**
	 * Only the dark pass switches to "simpledark"; the 0.25 grey in colorScratch is used only to
	 * tint the house glass.
	 */
	private void renderScene(boolean darkPass) {
		String shaderName = "simple";
		colorScratch.set(1,1,1,1);
		
		if (darkPass) {
			shaderName = "simpledark";
			colorScratch.set(0.25f, 0.25f, 0.25f, 1.0f);
		}
		
		if (pref_scene == SCENE_HOUSE) {
			// Opaque house parts are drawn unblended first, so their depth is in place before the
			// blended decorations.
			rm.gl.glDisable(GL10.GL_BLEND);
			rm.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			renderModelStatic("house_introom", "house_intwall", shaderName);
			renderModelStatic("house_ground", "house_snow", shaderName);
			renderModelStatic("house_siding", "house_siding", shaderName);
			renderModelStatic("house_trim", "house_brick", shaderName);
			renderModelStatic("house_background", "house_background", shaderName);
			
			renderModelStatic("house_ribbon", "house_ribbon", shaderName);
			
			rm.gl.glEnable(GL10.GL_BLEND);
			rm.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			renderModelStatic("house_swags", "garland", shaderName);
			renderModelStatic("house_wreaths", "wreath", shaderName);
			renderModelStatic("house_xmastree", "xmastree", shaderName);
			
			renderModelStatic("house_bush2", "wreath", shaderName);
			renderModelStatic("house_bush1", "wreath", shaderName);
			
			renderModelStatic("house_tree5", "xmastree", shaderName);
			renderModelStatic("house_tree4", "xmastree", shaderName);
			renderModelStatic("house_tree3", "xmastree", shaderName);
			renderModelStatic("house_tree2", "xmastree", shaderName);
			renderModelStatic("house_tree1", "xmastree", shaderName);

			// Glass is drawn last with standard alpha blending at alpha 0.2.
			rm.gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			renderModelTint("house_glass", "house_glass", "tint", colorScratch.x, colorScratch.y, colorScratch.z, 0.2f);
		} else if (pref_scene == SCENE_TREE) {
			rm.gl.glEnable(GL10.GL_BLEND);
			rm.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			renderModelStatic("lightree_background", "lighttree_background", shaderName);
			renderModelStatic("lightree_tree1", "lighttree_base", shaderName);			
		}
	}

	/**
	 * The colour uniform is set after rm.bind, so it goes to the program just bound.
	 */
	private void renderModelTint(String meshName, String texName, String shaderName, float r, float g, float b, float a) {
		// reset model matrix
		rm.matModel.setIdentity();

		// Setup rendering
		ShaderProgram sp = rm.shaderManager.getProgram(shaderName);
		rm.bind(sp);
		
		// Bind texture
		rm.texManager.bindTextureID(rm.gl, texName);
		sp.setUniform(rm.gl, ShaderProgram.SLOT_COLOR, r, g, b, a);
		
		/// Render
		Mesh m = rm.meshManager.getMeshByName(rm.gl, meshName);
		rm.render(m);
	}
	
	private void renderModelStatic(String meshName, String texName, String shaderName) {
		// reset model matrix
		rm.matModel.setIdentity();

		// Setup rendering
		ShaderProgram sp = rm.shaderManager.getProgram(shaderName);
		rm.bind(sp);
		
		// Bind texture
		rm.texManager.bindTextureID(rm.gl, texName);
		
		/// Render
		Mesh m = rm.meshManager.getMeshByName(rm.gl, meshName);
		rm.render(m);
	}
	
	/**
	 * Controllers are created once per mesh name and kept, so their state survives frames and
	 * scene switches.
	 */
	private HashMap<String, LightController> _lcMap = new HashMap<String, MeshLights.LightController>();
	private LightController getLightController(String meshName) {
		LightController lc;
		
		if (_lcMap.containsKey(meshName)) {
			lc = _lcMap.get(meshName);
		} else {
			lc = SceneSpawner.CreateLightController(meshName);
			_lcMap.put(meshName, lc);
		}
		
		return lc;
	}
	
	private void updateCameraPosition(final float deltaTime) {
		// Ease the camera offset toward the desired offset.
		final float lerpSpeed = 5.0f * deltaTime;
		// Each frame closes 5*deltaTime of the remaining gap; at 30 fps (about 0.033 s) that is
		// about 17%. The factor is unclamped and reaches the whole gap at 0.2 s.
		float lerp = lerpSpeed * (_cameraOffsetDesired - _cameraOffset);
		_cameraOffset += lerp;
		
		float ratio = surfaceAspectRatio();
		
		// Writes the point on the path into the static cameraPos.
		_cameraPath.solveForOffset(_cameraOffset, cameraPos);

		rm.matCamera.setIdentity();
		rm.matCamera.lookAt(
				cameraPos.x, cameraPos.y, cameraPos.z, 
				_cameraLook.x, _cameraLook.y, _cameraLook.z,
				0, 0, 1);

		float fov = 58.0f;
		// Landscape or square surfaces get 50 degrees instead of 58.
		if (ratio >= 1.0f) {
			fov = 50.0f;
		}
		
		// Setup projection matrix.
		rm.matProject.matrixPerspective(fov, ratio, 1.0f, 1000.0f);
	}
	
	public void onContextChanged() {
		super.onContextChanged();

		rm.gl.glEnable(GL10.GL_CULL_FACE);
		rm.gl.glEnable(GL10.GL_DEPTH_TEST);

		// Shaders are created here because each new GL context needs its programs rebuilt.
		rm.shaderManager.createProgram(rm.gl, "simple", "simple_vs",
				"simple_ps");
		rm.shaderManager.createProgram(rm.gl, "simpledark", "simple_vs",
				"simpledark_ps");
		rm.shaderManager.createProgram(rm.gl, "tint", "simple_vs",
				"tint_ps");
		rm.shaderManager.createProgram(rm.gl, "lights", "lights_points_vs",
		"lights_points_ps");
		
		rm.shaderManager.createProgram(rm.gl, "p_basic", "particle_basic_vs",
				"particle_basic_ps");


		// Create glow buffer objects.
		_glowPass = new BlurPass(rm, surfaceWidth(), surfaceHeight(), 4, 6, 8);
		_glowPass.setSampleCounts(5, 3);

		// Things are spawned only into an empty manager, so a new context doesn't duplicate them.
		if (_thingManager.count() == 0) {
			SceneSpawner.spawn(_thingManager);
		}
	}
	
	private void precacheAssets() {
		SceneSpawner.precache(rm);
		rm.meshManager.createMeshFromFile(rm.gl, "plane_2x2");
		rm.meshManager.createMeshFromFile(rm.gl, "plane_16x16");
		
		readCameraPath();
	}
	
	private void readCameraPath() {
		final Mesh m = rm.meshManager.getMeshByName(rm.gl, pref_scenePrefix + "camera");
		Mesh.Tag
			tStart = m.getTag("tag_camstart"),
			tEnd = m.getTag("tag_camend"),
			tCtrl = m.getTag("tag_camctrl"),
			tLook = m.getTag("tag_lookat");
		
		Log.v(VersionDefinition.TAG, "Camera: " + tStart.getPosition() + "  " + tEnd.getPosition() + "  " + tCtrl.getPosition());
		
		// The path is built from the end, start and control tag positions, in that order; the look
		// target is copied into a new Vector3.
		_cameraPath = new CurvedPath(
				tEnd.getPosition(),
				tStart.getPosition(),
				tCtrl.getPosition());
		_cameraLook = new Vector3(tLook.getPosition());
	}
	
	protected void onSizeChanged() {
		super.onSizeChanged();
		
		// Buffers exist only after onContextChanged has built the blur pass.
		if (_glowPass != null) {
			_glowPass.resizeBuffers(rm, surfaceWidth(), surfaceHeight());
		}
	}
	
	/**
	 * True at start so the first frame precaches the assets.
	 */
	private boolean reloadAssets = true;
	
	private final GlobalTime _time = new GlobalTime();
	private final ThingManager _thingManager = new ThingManager();

	private CurvedPath _cameraPath;
	private Vector3 _cameraLook;
	
	private float _cameraOffset = 0.5f;
	/**
	 * Starting equal to the offset means no easing at first.
	 */
	private float _cameraOffsetDesired = _cameraOffset;
	private BlurPass _glowPass;

	private ParticleSnow particleSnow = new ParticleSnow();
	
	public static final Vector3 cameraPos = new Vector3();
	
	/**
	 * -1 matches no scene, so the first preference read always counts as a change.
	 */
	private int pref_scene = -1;
	private boolean isPaused = false;
}
