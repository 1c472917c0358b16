/*
 * Configures snow particles with a slow spawn rate, a flake mesh and texture, and a colour whose
 * alpha fades from 2.5 to 0. particleSetup gives each flake an 8.5 s lifetime, a random size,
 * random sideways drift and a downward speed, using the static settings in IsolatedRenderer. The
 * renderer calls update once per frame and then render several times.
 */
package valrarix.holidaylights;

import valrarix._engine20.GlobalRand;
import valrarix._engine20.ParticleSystem;
import valrarix._engine20.RenderManager;

import javax.microedition.khronos.opengles.GL10;

public class ParticleSnow extends ParticleSystem {
	public ParticleSnow() {
		spawnRate = 0.25f;
		spawnRateVariance = spawnRate * 0.2f;

		meshName = "flakes";
		texName = "p_snow2";
		startColor.set(0.7f, 0.7f, 0.9f, 2.5f);
		destColor.set(0.7f, 0.7f, 0.9f, 0.0f);

		spawnRangeY = 20.0f;
	}

	public void particleSetup(Particle p) {
		super.particleSetup(p);
		
		p.lifetime = 8.5f;
		final float size1 = GlobalRand.floatRange(0.15f, 0.3f);
		final float size2 = GlobalRand.floatRange(0.15f, 0.3f);
		p.startScale.set(size1);
		p.destScale.set(size2);

		float driftX = 2.0f;
		float randX1 = GlobalRand.floatRange(-driftX, driftX);
		float randX2 = GlobalRand.floatRange(-driftX, driftX);

		float driftY1 = 6.0f;
		float driftY2 = 8.0f;
		// Y drift scales with pref_snowNoise, so a noise setting of 0 keeps flakes from drifting
		// along Y.
		float randY1 = GlobalRand.floatRange(-driftY1, driftY1) * IsolatedRenderer.pref_snowNoise;
		float randY2 = GlobalRand.floatRange(-driftY2, driftY2) * IsolatedRenderer.pref_snowNoise;
		
		float minSpeed = 3.0f;
		// With pref_snowGravity 1.0, the Z speed is between -4.5 and -3. It is the same at start
		// and end, so the fall rate stays constant.
		float maxSpeed = minSpeed + IsolatedRenderer.pref_snowGravity * 1.5f;
		float randZ = GlobalRand.floatRange(-maxSpeed, -minSpeed);
		
		p.startVelocity.set(randX1, randY1, randZ);
		p.destVelocity.set(randX2, randY2, randZ);
	}

	public void update(float timeDelta) {
		super.update(timeDelta);
	}

	public void renderStart(RenderManager rm) {
		// Sets alpha blending for the flakes; renderEnd restores nothing, so this blend function
		// stays in effect until onDrawFrame resets it.
		rm.gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void renderEnd(RenderManager rm) {
	}
}
