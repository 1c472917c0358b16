/*
 * Caches meshes by resource name. The GL form of getMeshByName loads on a miss, while the other
 * form only looks up. unload empties the cache, so meshes are parsed again when next asked for.
 */
package valrarix._engine20;

import android.content.Context;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Meshes by name, each read from the raw resource of that name. They are drawn from client
 * arrays, so they hold no GL objects.
 */
public class MeshManager {
	private final Context _context;
	private final HashMap<String, Mesh> _meshes = new HashMap<String, Mesh>();

	public MeshManager(Context context) {
		_context = context;
	}

	public Mesh createMeshFromFile(GL10 gl, String name) {
		return createMeshFromFile(gl, name, true, new Mesh());
	}

	/**
	 * Loads raw resource name into target and keeps it under name. With reload false, a mesh
	 * already kept under that name stays, and target is not read.
	 */
	public Mesh createMeshFromFile(GL10 gl, String name, boolean reload, Mesh target) {
		if (!reload && _meshes.containsKey(name)) {
			return _meshes.get(name);
		}
		// For a missing resource readRaw returns null, and building a String from null throws
		// here.
		target.load(new String(RenderManager.readRaw(_context, name)));
		_meshes.put(name, target);
		return target;
	}

	/**
	 * A loaded mesh, or null.
	 */
	public Mesh getMeshByName(String name) {
		return _meshes.get(name);
	}

	/**
	 * The mesh, loaded on first use.
	 */
	public Mesh getMeshByName(GL10 gl, String name) {
		final Mesh m = _meshes.get(name);
		return (m != null) ? m : createMeshFromFile(gl, name);
	}

	public void unload(GL10 gl) {
		_meshes.clear();
	}
}
