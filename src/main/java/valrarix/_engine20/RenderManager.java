/*
 * Holds the GL and manager objects every drawing class uses, and turns a bound program plus a mesh
 * into a draw call. bind must come before render or setupDraw, because they send projection times
 * camera times model to the bound program's uMVP. Vertex data goes through attribute slots 0 and
 * 1, the ones ShaderManager binds to aPosition and aTexCoord. readRaw serves meshes, shaders and
 * textures from raw resources.
 */
package valrarix._engine20;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL state the engine draws with: the GL the surface hands over, the managers, the current
 * program and the model, camera and projection matrices.
 */
public class RenderManager {
	/**
	 * Set by the engine on each new surface; null until the first one.
	 */
	public GL10 gl;
	public final TextureManager texManager;
	public final MeshManager meshManager;
	public final ShaderManager shaderManager;
	public final Matrix4 matModel = new Matrix4();
	public final Matrix4 matCamera = new Matrix4();
	public final Matrix4 matProject = new Matrix4();

	private ShaderProgram _program;
	private final float[] _modelView = new float[16];
	private final float[] _mvp = new float[16];

	public RenderManager(Context context) {
		texManager = new TextureManager(context);
		meshManager = new MeshManager(context);
		shaderManager = new ShaderManager(context);
		matModel.setIdentity();
		matCamera.setIdentity();
		matProject.setIdentity();
	}

	public void bind(ShaderProgram sp) {
		_program = sp;
		GLES20.glUseProgram(sp.id);
	}

	/**
	 * Draws the mesh's triangles with the current program and texture.
	 */
	public void render(Mesh m) {
		setupDraw(m.vertices, Mesh.VERTEX_FLOATS);
		// The index buffer must start at 0 so that glDrawElements reads from the first index.
		m.indices.position(0);
		gl.glDrawElements(GL10.GL_TRIANGLES, m.indices.limit(), GL10.GL_UNSIGNED_SHORT, m.indices);
	}

	/**
	 * Hands the current program the product of the three matrices (uMVP) and the vertex arrays:
	 * aPosition, then aTexCoord when a vertex has more than its three position floats.
	 */
	void setupDraw(FloatBuffer vertices, int vertexFloats) {
		// Camera times model first, then projection times that, so vertices go through model,
		// camera and projection in that order.
		Matrix.multiplyMM(_modelView, 0, matCamera.m, 0, matModel.m, 0);
		Matrix.multiplyMM(_mvp, 0, matProject.m, 0, _modelView, 0);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(_program.id, "uMVP"), 1, false, _mvp, 0);

		vertices.position(0);
		GLES20.glVertexAttribPointer(0, 3, GLES20.GL_FLOAT, false, vertexFloats * 4, vertices);
		GLES20.glEnableVertexAttribArray(0);
		if (vertexFloats > 3) {
			// Moving the buffer to float 3 makes the pointer start at the texture coordinates; the
			// stride still steps over a whole vertex.
			vertices.position(3);
			GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, vertexFloats * 4, vertices);
			GLES20.glEnableVertexAttribArray(1);
		} else {
			// Point buffers of three floats have no texture coordinates, so slot 1 is turned off.
			GLES20.glDisableVertexAttribArray(1);
		}
	}

	/**
	 * The bytes of raw resource name, or null when there is none.
	 */
	static byte[] readRaw(Context context, String name) {
		final int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
		if (id == 0) {
			return null;
		}
		try (InputStream in = context.getResources().openRawResource(id)) {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buf = new byte[4096];
			// Copies in 4 KB blocks until read reports the end.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			// I/O failures become unchecked exceptions, with the resource name as the message.
			throw new RuntimeException(name, e);
		}
	}
}
