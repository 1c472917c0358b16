/*
 * A mesh whose light points are sorted into colour buckets as it loads, and a LightController that
 * steps timed sequences through those buckets. Buckets must be added before the mesh loads,
 * because points are sorted only during load. The controller's update advances the sequences, and
 * its render draws each sequence's current bucket as GL points with the lights program.
 */
package valrarix._engine20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * The light points of a lights mesh, sorted into named buckets by their colour. A
 * LightController lights one bucket of each of its sequences at a time.
 */
public class MeshLights extends Mesh {
	/**
	 * Point sprite size in pixels at a distance of 1.
	 */
	private static final float POINT_SIZE = 300.0f;

	private static class Bucket {
		int r, g, b;
		final ArrayList<Float> points = new ArrayList<Float>();
		FloatBuffer buffer;
	}

	private final HashMap<String, Bucket> _buckets = new HashMap<String, Bucket>();

	/**
	 * Light points of colour r, g, b (0-255) go into the bucket name when the mesh loads.
	 */
	public void addBucket(String name, int r, int g, int b) {
		final Bucket bucket = new Bucket();
		bucket.r = r;
		bucket.g = g;
		bucket.b = b;
		_buckets.put(name, bucket);
	}

	@Override
	void addPoint(float x, float y, float z, int r, int g, int b) {
		// A point goes into every bucket with exactly its colour, and into none when no bucket
		// matches.
		for (Bucket bucket : _buckets.values()) {
			if (bucket.r == r && bucket.g == g && bucket.b == b) {
				bucket.points.add(x);
				bucket.points.add(y);
				bucket.points.add(z);
			}
		}
	}

	@Override
	void load(String text) {
		super.load(text);
		for (Bucket bucket : _buckets.values()) {
			// Buffers are built only after parsing, when every point is in; a bucket with no
			// points gets an empty buffer.
			bucket.buffer = floatBuffer(bucket.points);
		}
	}

	public static class LightController {
		private static class Sequence {
			float[] durations;
			Vector4[] colors;
			String[] names;
			int step;
			float time;
		}

		private final ArrayList<Sequence> _sequences = new ArrayList<Sequence>();

		/**
		 * Step i lights bucket names[i] in colors[i] for durations[i] seconds, then the next,
		 * round and round.
		 */
		public void addSequence(float[] durations, Vector4[] colors, String[] names) {
			final Sequence s = new Sequence();
			s.durations = durations;
			s.colors = colors;
			s.names = names;
			_sequences.add(s);
		}

		public void update(float timeDelta) {
			for (Sequence s : _sequences) {
				s.time += timeDelta;
				// Leftover time carries over, so a long delta can pass several steps. With
				// durations 1 and 2, time 0.5 plus a delta of 3 ends on step 0 with 0.5 left.
				while (s.time >= s.durations[s.step]) {
					s.time -= s.durations[s.step];
					s.step = (s.step + 1) % s.durations.length;
				}
			}
		}

		/**
		 * Draws the bucket of each sequence's current step as point sprites of texName.
		 */
		public void render(RenderManager rm, MeshLights meshLights, String texName, float sizeScale, float brightness) {
			final ShaderProgram sp = rm.shaderManager.getProgram("lights");
			rm.bind(sp);
			rm.texManager.bindTextureID(rm.gl, texName);
			sp.setUniform(rm.gl, ShaderProgram.SLOT_PARAMS, POINT_SIZE * sizeScale, 0, 0, 0);
			for (Sequence s : _sequences) {
				final Vector4 c = s.colors[s.step];
				sp.setUniform(rm.gl, ShaderProgram.SLOT_COLOR, c.x * brightness, c.y * brightness, c.z * brightness, c.w);
				// The step's name must be a bucket of the given mesh. The sprite count is its
				// float count divided by three.
				final FloatBuffer points = meshLights._buckets.get(s.names[s.step]).buffer;
				rm.setupDraw(points, 3);
				rm.gl.glDrawArrays(GL10.GL_POINTS, 0, points.limit() / 3);
			}
		}
	}
}
