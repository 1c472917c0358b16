/*
 * A particle emitter meant for subclassing. particleSetup sets each new particle's start and dest
 * values. update ages, moves and interpolates the live particles, then spawns on a countdown.
 * render draws each particle with the p_basic program at its own model matrix, between the
 * renderStart and renderEnd hooks. Positions are relative to the emitter and offset only when
 * drawn.
 */
package valrarix._engine20;

import android.opengl.Matrix;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Spawns particles on a schedule, moves them, and draws each one as mesh meshName. A particle's
 * velocity, scale and colour go from their start to their dest values over its lifetime.
 */
public class ParticleSystem {
	public static class Particle {
		public float lifetime = 1.0f;
		public final Vector3 startScale = new Vector3();
		public final Vector3 destScale = new Vector3();
		public final Vector3 startVelocity = new Vector3();
		public final Vector3 destVelocity = new Vector3();

		/**
		 * Seconds since spawn; the particle is removed once this reaches lifetime.
		 */
		float age;
		final Vector3 position = new Vector3();
		final Vector3 velocity = new Vector3();
		final Vector3 scale = new Vector3();
		final Vector4 color = new Vector4();
	}

	/**
	 * Seconds between spawns, give or take spawnRateVariance.
	 */
	public float spawnRate = 1.0f;
	public float spawnRateVariance = 0.0f;
	public String meshName;
	public String texName;
	public final Vector4 startColor = new Vector4(1, 1, 1, 1);
	public final Vector4 destColor = new Vector4(1, 1, 1, 1);
	/**
	 * New particles start spread over this range in Y, centred on the emitter.
	 */
	public float spawnRangeY = 0.0f;

	final ArrayList<Particle> particles = new ArrayList<Particle>();
	private float _nextSpawn = 0.0f;

	/**
	 * Places a new particle in the spawn range at age 0; subclasses set up the rest.
	 */
	public void particleSetup(Particle p) {
		p.age = 0.0f;
		// floatRange(-0.5, 0.5) times spawnRangeY: a range of 2 places particles from y -1 to 1.
		p.position.set(0.0f, GlobalRand.floatRange(-0.5f, 0.5f) * spawnRangeY, 0.0f);
	}

	public void update(float timeDelta) {
		for (Iterator<Particle> it = particles.iterator(); it.hasNext();) {
			final Particle p = it.next();
			p.age += timeDelta;
			// Dead particles are removed through the iterator before their values are updated.
			if (p.age >= p.lifetime) {
				it.remove();
				continue;
			}
			final float t = p.age / p.lifetime;
			// The velocity is interpolated first, then it moves the position by velocity times
			// delta. At age 0.5 with lifetime 2, t is 0.25.
			lerp(p.velocity, p.startVelocity, p.destVelocity, t);
			p.position.set(p.position.x + p.velocity.x * timeDelta, p.position.y + p.velocity.y * timeDelta,
					p.position.z + p.velocity.z * timeDelta);
			lerp(p.scale, p.startScale, p.destScale, t);
			p.color.set(startColor.x + (destColor.x - startColor.x) * t, startColor.y + (destColor.y - startColor.y) * t,
					startColor.z + (destColor.z - startColor.z) * t, startColor.w + (destColor.w - startColor.w) * t);
		}

		_nextSpawn -= timeDelta;
		// Spawns catch up after a long delta. With spawnRate 0.5 and no variance, a delta of 1.2
		// on a countdown of 0.1 spawns three particles and leaves 0.4.
		while (_nextSpawn <= 0.0f) {
			final Particle p = new Particle();
			particleSetup(p);
			// New particles start at their start values, which particleSetup has to set first.
			p.velocity.set(p.startVelocity.x, p.startVelocity.y, p.startVelocity.z);
			p.scale.set(p.startScale.x, p.startScale.y, p.startScale.z);
			p.color.set(startColor.x, startColor.y, startColor.z, startColor.w);
			particles.add(p);
			_nextSpawn += spawnRate + GlobalRand.floatRange(-spawnRateVariance, spawnRateVariance);
		}
	}

	/**
	 * Draws every live particle offset by x, y, z.
	 */
	public void render(RenderManager rm, float x, float y, float z) {
		renderStart(rm);
		final ShaderProgram sp = rm.shaderManager.getProgram("p_basic");
		rm.bind(sp);
		rm.texManager.bindTextureID(rm.gl, texName);
		final Mesh mesh = rm.meshManager.getMeshByName(rm.gl, meshName);
		final float[] m = rm.matModel.m;
		for (Particle p : particles) {
			// The shared model matrix is rebuilt for each particle: translate to its offset
			// position, then scale.
			Matrix.setIdentityM(m, 0);
			Matrix.translateM(m, 0, x + p.position.x, y + p.position.y, z + p.position.z);
			Matrix.scaleM(m, 0, p.scale.x, p.scale.y, p.scale.z);
			sp.setUniform(rm.gl, ShaderProgram.SLOT_COLOR, p.color.x, p.color.y, p.color.z, p.color.w);
			rm.render(mesh);
		}
		// Reset so that later draws do not inherit the last particle's transform.
		rm.matModel.setIdentity();
		renderEnd(rm);
	}

	public void renderStart(RenderManager rm) {
	}

	public void renderEnd(RenderManager rm) {
	}

	private static void lerp(Vector3 out, Vector3 a, Vector3 b, float t) {
		out.set(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t, a.z + (b.z - a.z) * t);
	}
}
