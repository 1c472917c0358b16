/*
 * Parses a text mesh into direct, native-order buffers that RenderManager draws from client
 * memory. Vertex lines become five floats each and face lines become 16-bit indices. Tags go into
 * a map by name, and light points are passed to addPoint for subclasses to collect. Each load call
 * builds new buffers, replacing the earlier ones.
 */
package valrarix._engine20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A triangle mesh read from the engine's text format, one item a line:
 * <pre>
 * v x y z u v      a vertex: position and texture coordinate
 * f a b c          a triangle by vertex index, counter-clockwise from its front
 * t name x y z     a named tag
 * p x y z r g b    a light point, its colour 0-255
 * </pre>
 */
public class Mesh {
	/**
	 * Three position floats, then two texture floats; RenderManager uses this as the stride.
	 */
	static final int VERTEX_FLOATS = 5;

	public static class Tag {
		private final Vector3 _position = new Vector3();

		public Vector3 getPosition() {
			return _position;
		}
	}

	FloatBuffer vertices;
	ShortBuffer indices;
	private final HashMap<String, Tag> _tags = new HashMap<String, Tag>();

	public Tag getTag(String name) {
		return _tags.get(name);
	}

	void load(String text) {
		final ArrayList<Float> verts = new ArrayList<Float>();
		final ArrayList<Short> tris = new ArrayList<Short>();
		for (String line : text.split("\n")) {
			final String[] w = line.trim().split("\\s+");
			// Lines with any other first word, blank lines included, match no case and are
			// skipped.
			switch (w[0]) {
			case "v":
				for (int i = 1; i <= VERTEX_FLOATS; i++) {
					verts.add(Float.parseFloat(w[i]));
				}
				break;
			case "f":
				for (int i = 1; i <= 3; i++) {
					// Indices are parsed as shorts, so a face can name vertices 0 to 32767.
					tris.add(Short.parseShort(w[i]));
				}
				break;
			case "t":
				final Tag tag = new Tag();
				tag._position.set(Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]));
				_tags.put(w[1], tag);
				break;
			case "p":
				addPoint(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]),
						Integer.parseInt(w[4]), Integer.parseInt(w[5]), Integer.parseInt(w[6]));
				break;
			}
		}
		vertices = floatBuffer(verts);
		// Two bytes per index. Both buffers are left at their end position, and each draw resets
		// them to 0.
		indices = ByteBuffer.allocateDirect(tris.size() * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		for (Short s : tris) {
			indices.put(s);
		}
	}

	/**
	 * A light point; a plain mesh keeps none.
	 */
	void addPoint(float x, float y, float z, int r, int g, int b) {
	}

	static FloatBuffer floatBuffer(ArrayList<Float> values) {
		final FloatBuffer fb = ByteBuffer.allocateDirect(values.size() * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		for (Float f : values) {
			fb.put(f);
		}
		return fb;
	}
}
