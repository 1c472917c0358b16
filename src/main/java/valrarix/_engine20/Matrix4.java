/*
 * A thin holder of 16 floats that android.opengl.Matrix fills in place. RenderManager multiplies
 * its model, camera and projection matrices into one matrix for each draw.
 */
package valrarix._engine20;

import android.opengl.Matrix;

/**
 * A 4x4 column-major matrix; android.opengl.Matrix does the arithmetic.
 */
public class Matrix4 {
	public final float[] m = new float[16];

	public void setIdentity() {
		Matrix.setIdentityM(m, 0);
	}

	public void lookAt(float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ,
			float upX, float upY, float upZ) {
		Matrix.setLookAtM(m, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
	}

	/**
	 * fovDegrees is the vertical field of view, and aspect is width over height.
	 */
	public void matrixPerspective(float fovDegrees, float aspect, float near, float far) {
		Matrix.perspectiveM(m, 0, fovDegrees, aspect, near, far);
	}
}
