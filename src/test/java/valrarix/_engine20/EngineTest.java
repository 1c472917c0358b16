package valrarix._engine20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import valrarix._engine20.MeshLights.LightController;
import valrarix.holidaylights.GLStandIn;
import valrarix.holidaylights.SceneSpawner;
import valrarix.holidaylights.ThingProp;

/**
 * The rules the wallpaper rests on: meshes, textures, the curve, lights, particles and
 * things, on the GL stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	private final GLStandIn gpu = new GLStandIn();
	private RenderManager rm;

	@Before
	public void setUp() {
		rm = new RenderManager(RuntimeEnvironment.getApplication());
		rm.gl = gpu.gl;
		rm.shaderManager.createProgram(rm.gl, "lights", "lights_points_vs", "lights_points_ps");
		rm.shaderManager.createProgram(rm.gl, "simple", "simple_vs", "simple_ps");
	}

	/**
	 * The calls whose names match, less their buffers; the stand-in's record then starts again.
	 */
	private ArrayList<String> drawn(String call) {
		final ArrayList<String> found = new ArrayList<String>();
		for (String c : gpu.calls) {
			// The whole name before the first bracket must match the regex, so ".*TexImage2D"
			// takes both upload kinds.
			if (c.split("\\[")[0].matches(call)) {
				// Cuts at the first argument printed as a java class, so a texture upload keeps
				// its numbers up to the 8 with no closing bracket.
				found.add(c.split(", java")[0]);
			}
		}
		gpu.calls.clear();
		return found;
	}

	@Test
	public void meshParserReadsVerticesTrianglesTagsAndColouredPoints() {
		final MeshLights m = new MeshLights();
		m.addBucket("a", 1, 2, 3);
		// Five numbers per v line give 15 floats; float 12 is the third vertex's third number, 2.
		m.load("v 0 1 2 0 1\nv 1 1 2 1 1\nv 1 2 2 1 0\nf 0 2 1\nt tag_x 4 5 6\np 1 2 3 1 2 3\np 1 2 3 9 9 9\n");
		assertEquals(15, m.vertices.limit());
		assertEquals(2.0f, m.vertices.get(12), 0.0f);
		assertEquals(3, m.indices.limit());
		assertEquals(2, m.indices.get(1));
		assertEquals(5.0f, m.getTag("tag_x").getPosition().y, 0.0f);

		final LightController lc = new LightController();
		lc.addSequence(new float[] { 1 }, new Vector4[] { new Vector4() }, new String[] { "a" });
		lc.render(rm, m, "circle", 1, 1);
		// Only the first p line ends in bucket a's 1, 2, 3, so one point is expected; mode 0 is
		// GL_POINTS.
		assertEquals("[glDrawArrays[0, 0, 1]]", drawn("glDrawArrays").toString());
	}

	@Test
	public void texturesComeFromEtc1ThenRawThenDrawable() {
		// house_glass is also a raw mesh; its _etc1 texture comes first.
		for (String name : new String[] { "house_glass", "p_snow2", "garland", "garland" }) {
			rm.texManager.bindTextureID(rm.gl, name);
		}
		// 36196 is GL_ETC1_RGB8_OES; the repeated garland adds no upload, so four binds give
		// three.
		assertEquals("[glCompressedTexImage2D[3553, 0, 36196, 4, 4, 0, 8, glTexImage2D[3553, 0, 6408, 4, 4, 0, 6408, 5121, "
				+ "glTexImage2D[3553, 0, 6408, 4, 4, 0, 6408, 5121]", drawn(".*TexImage2D").toString());
	}

	@Test
	public void curveRunsFromAThroughControlToB() {
		final Vector3 a = new Vector3(), b = new Vector3(), control = new Vector3(), out = new Vector3();
		a.set(-4, 0, 0);
		b.set(4, 0, 8);
		control.set(0, 4, 0);
		final CurvedPath path = new CurvedPath(a, b, control);
		path.solveForOffset(0, out);
		assertEquals("(-4.0, 0.0, 0.0)", out.toString());
		path.solveForOffset(1, out);
		assertEquals("(4.0, 0.0, 8.0)", out.toString());
		path.solveForOffset(0.5f, out);
		// At 0.5 the weights on a, control and b are 0.25, 0.5 and 0.25: x is -1 + 0 + 1 = 0, y is
		// 2 and z is 2.
		assertEquals("(0.0, 2.0, 2.0)", out.toString());
	}

	@Test
	public void houseLightsChaseAndTreeLightsStayOn() {
		SceneSpawner.precache(rm);
		final MeshLights house = (MeshLights) rm.meshManager.getMeshByName("house_whitelights");
		final LightController lc = SceneSpawner.CreateLightController("house_whitelights");
		// w1, w2 and w3 have 7, 6 and 5 lights, y_on 4.
		for (int lights : new int[] { 7, 6, 5, 7 }) {
			lc.render(rm, house, "circle", 1, 1);
			assertEquals("[glDrawArrays[0, 0, " + lights + "], glDrawArrays[0, 0, 4]]", drawn("glDrawArrays").toString());
			// Each 0.3 step moves the chase to the next string, back to w1 after w3, while y_on
			// stays at 4.
			lc.update(0.3f);
		}
		assertNull(SceneSpawner.CreateLightController("house_lights"));

		final LightController tree = SceneSpawner.CreateLightController("tree_greenlights");
		tree.update(5.5f);
		tree.render(rm, (MeshLights) rm.meshManager.getMeshByName("tree_greenlights"), "circle", 1, 1);
		// After 5.5 seconds all three tree buckets draw in full: 11, 11 and 10 points.
		assertEquals("[glDrawArrays[0, 0, 11], glDrawArrays[0, 0, 11], glDrawArrays[0, 0, 10]]", drawn("glDrawArrays").toString());
	}

	@Test
	public void particlesSpawnOnScheduleMoveFadeAndDie() {
		final ParticleSystem ps = new ParticleSystem() {
			public void particleSetup(Particle p) {
				super.particleSetup(p);
				p.lifetime = 2.0f;
				p.startVelocity.set(0, 0, -1);
				p.destVelocity.set(0, 0, -3);
			}
		};
		ps.spawnRate = 1.0f;
		ps.destColor.set(1, 1, 1, 0);
		ps.update(0);
		ps.update(0.5f);
		assertEquals(1, ps.particles.size());
		final ParticleSystem.Particle first = ps.particles.get(0);
		// At age 0.5 of a lifetime of 2, the velocity is a quarter of the way from -1 to -3, so
		// -1.5, which moves z by -0.75 in this step; alpha falls by a quarter, to 0.75.
		assertEquals(-1.5f * 0.5f, first.position.z, 1e-6f);
		assertEquals(0.75f, first.color.w, 1e-6f);
		ps.update(0.5f);
		assertEquals(2, ps.particles.size());
		ps.update(1.0f);
		// At two seconds the first particle has died, and a newer one keeps the count at 2.
		assertNotSame(first, ps.particles.get(0));
		assertEquals(2, ps.particles.size());
	}

	@Test
	public void thingPropDrawsItsBodyThenItsLights() {
		SceneSpawner.precache(rm);
		final ThingManager things = new ThingManager();
		things.spawn(new ThingProp("house_siding", "house_whitelights", "house_siding"));
		things.update(0.3f);
		things.render(rm);
		// The body comes first, GL_TRIANGLES over 6 unsigned-short indices, then the lights one
		// 0.3 step in, at w2's 6.
		assertEquals("[glDrawElements[4, 6, 5123, glDrawArrays[0, 0, 6], glDrawArrays[0, 0, 4]]", drawn("glDraw.*").toString());
	}
}
