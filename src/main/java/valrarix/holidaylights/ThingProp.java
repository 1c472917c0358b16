/*
 * Scene object that draws a main mesh plus an optional additive glow from a lights mesh. The
 * constructor fixes the shader and target names and asks SceneSpawner for a controller matching
 * the lights mesh name. update advances that controller by timeDelta, and render draws it after
 * the base mesh. When the controller is null, both steps are skipped.
 */
package valrarix.holidaylights;

import javax.microedition.khronos.opengles.GL10;

import valrarix._engine20.MeshLights;
import valrarix._engine20.MeshLights.LightController;
import valrarix._engine20.RenderManager;
import valrarix._engine20.Thing;

public class ThingProp extends Thing	{

	static final float[] touchSizeGraph = { 1f, 1.75f, 1.5f, 1.25f, 1f };
	static final float[] touchBrightGraph = { 1f, 1.5f, 1.2f, 1.1f, 1f };
	static final float[] touchTimeGraph = { 1f, 2.5f, 2f, 1.5f, 1f };

	private String meshNameLights;
	
	private LightController _lightController;
	
	public ThingProp(String meshNameMain, String meshNameLights, String texName)	{
		this.targetName = "float";
		this.texName = texName;
		this.shaderName = "simple";
		
		this.meshName = meshNameMain;
		this.meshNameLights = meshNameLights;
		
		// This is null for an unrecognised or null lights name.
		_lightController = SceneSpawner.CreateLightController(meshNameLights);
		
	}
	
	@Override
	public void render(RenderManager renderManager)	{
		super.render(renderManager);
		renderLights(renderManager);
	}
	
	@Override
	public void update(float timeDelta)	{
		super.update(timeDelta);
		if (_lightController != null)
			_lightController.update(timeDelta);
	}
	
	private void renderLights(RenderManager renderManager)	{
		if (_lightController != null)	{
			
			// Turning off depth writes keeps the glow quads from hiding geometry drawn after them.
			renderManager.gl.glDepthMask(false);

			// set glow
			renderManager.gl.glEnable(GL10.GL_BLEND);
			// With GL_ONE, GL_ONE, overlapping glows add their colours together and brighten.
			renderManager.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);		// additive
			
			// The cast relies on precache having registered this name with a MeshLights.
			MeshLights ml = (MeshLights)renderManager.meshManager.getMeshByName(renderManager.gl, meshNameLights);
			
			_lightController.render(renderManager, ml, "circle", 1.0f, 1.0f);
		}
	}

}
