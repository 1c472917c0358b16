/*
 * Compiles GLSL from raw resources into programs kept by name. It must run on the GL thread with a
 * current context. A later program under the same name replaces the earlier one in the map.
 */
package valrarix._engine20;

import android.content.Context;
import android.opengl.GLES20;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public class ShaderManager {
	private final Context _context;
	private final HashMap<String, ShaderProgram> _programs = new HashMap<String, ShaderProgram>();

	public ShaderManager(Context context) {
		_context = context;
	}

	/**
	 * Compiles and links the GLSL in raw vertexRaw and fragmentRaw and keeps it under name.
	 */
	public ShaderProgram createProgram(GL10 gl, String name, String vertexRaw, String fragmentRaw) {
		final int id = GLES20.glCreateProgram();
		GLES20.glAttachShader(id, compile(GLES20.GL_VERTEX_SHADER, vertexRaw));
		GLES20.glAttachShader(id, compile(GLES20.GL_FRAGMENT_SHADER, fragmentRaw));
		// The attribute slots RenderManager.setupDraw fills.
		GLES20.glBindAttribLocation(id, 0, "aPosition");
		// Attribute locations take effect only at link time, so they are bound before
		// glLinkProgram.
		GLES20.glBindAttribLocation(id, 1, "aTexCoord");
		GLES20.glLinkProgram(id);

		final ShaderProgram sp = new ShaderProgram(id);
		_programs.put(name, sp);
		return sp;
	}

	public ShaderProgram getProgram(String name) {
		return _programs.get(name);
	}

	private int compile(int type, String raw) {
		final int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, new String(RenderManager.readRaw(_context, raw)));
		GLES20.glCompileShader(shader);

		final int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		// A failed compile throws with the resource name and GL's info log.
		if (status[0] == 0) {
			throw new RuntimeException(raw + ": " + GLES20.glGetShaderInfoLog(shader));
		}
		return shader;
	}
}
