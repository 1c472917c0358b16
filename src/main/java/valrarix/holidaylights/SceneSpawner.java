/*
 * Registers two light meshes with the renderer and builds the light controllers that animate them.
 * precache loads "house_whitelights" and "tree_greenlights", each with a MeshLights holding named
 * buckets of three colour components. CreateLightController returns a controller whose sequences
 * name those same buckets, so every name passed to addSequence must match one given to addBucket
 * for that mesh. spawn does nothing.
 */
package valrarix.holidaylights;

import valrarix._engine20.MeshLights;
import valrarix._engine20.MeshLights.LightController;
import valrarix._engine20.RenderManager;
import valrarix._engine20.ThingManager;
import valrarix._engine20.Vector4;

public class SceneSpawner {

	public static void spawn(ThingManager thingManager)	{
	}
	
	public static void precache(RenderManager renderManager)	{
        LoadLightsHouse(renderManager);
        LoadLightsTree(renderManager);
	}
	
	/**
	 * Builds a new controller on each call. The match is exact and case-sensitive, so null or any
	 * other mesh name yields null, and ThingProp then draws no lights.
	 */
	public static LightController CreateLightController(String meshNameLights)	{
		if (meshNameLights != null)	{
			if (meshNameLights.contentEquals("house_whitelights"))	{
				return CreateHouseLightController();

			} else if (meshNameLights.contentEquals("tree_greenlights"))
				return CreateTreeLightController();
		}
		return null;
	}
	
    private static void LoadLightsHouse(RenderManager renderManager)	{
        MeshLights meshLights = new MeshLights();
        // These bucket names must stay in step with the names used in CreateHouseLightController.
        meshLights.addBucket("w1", 255, 255, 255);
        meshLights.addBucket("w2", 115, 115, 115);
        meshLights.addBucket("w3", 31, 31, 31);
        meshLights.addBucket("y_on", 255, 255, 0);
        // The mesh is registered under this name, which ThingProp later looks up with
        // getMeshByName.
        renderManager.meshManager.createMeshFromFile(
        		renderManager.gl, "house_whitelights", false, meshLights);
    }

    private static LightController CreateHouseLightController()	{
        LightController lightController = new LightController();

        Vector4 white = new Vector4(0.3f, 0.3f, 0.3f, 1f);
        // The durations, colors and names arrays are of equal length, one entry per bucket, so
        // this sequence spans 0.3 × 3 = 0.9 in total.
        float[] durations = { 0.3f, 0.3f, 0.3f };
        Vector4[] colors = { white, white, white };
        String[] names = { "w1", "w2", "w3" };
        lightController.addSequence(durations, colors, names);

        // A second, one-step sequence drives only the y_on bucket for 1, with the same tint.
        durations = new float[] { 1f };
        colors = new Vector4[] { white };
        names = new String[] { "y_on" };
        lightController.addSequence(durations, colors, names);
        return lightController;
    }
	
    private static void LoadLightsTree(RenderManager renderManager)	{
        MeshLights meshLights = new MeshLights();
        meshLights.addBucket("g_on", 0, 255, 0);
        meshLights.addBucket("y_on", 255, 255, 70);
        meshLights.addBucket("r_on", 189, 0, 0);
        renderManager.meshManager.createMeshFromFile(
        		renderManager.gl, "tree_greenlights", false, meshLights);
    }

    /**
     * Adds three one-step sequences of duration 1, one each for g_on, y_on and r_on, each with its
     * own tint.
     */
    private static LightController CreateTreeLightController()	{
        LightController lightController = new LightController();

        Vector4 c_dark = new Vector4(0.15f, 0.6f, 0.15f, 1f);
        float[] durations = { 1f };
        Vector4[] colors = { c_dark };
        String[] names = { "g_on" };
        lightController.addSequence(durations, colors, names);

        c_dark = new Vector4(0.5f, 0.5f, 0.15f, 1f);
        durations = new float[] { 1f };
        colors = new Vector4[] { c_dark };
        names = new String[] { "y_on" };
        lightController.addSequence(durations, colors, names);

        c_dark = new Vector4(0.6f, 0.1f, 0.1f, 1f);
        durations = new float[] { 1f };
        colors = new Vector4[] { c_dark };
        names = new String[] { "r_on" };
        lightController.addSequence(durations, colors, names);

        return lightController;
    }
	
}
