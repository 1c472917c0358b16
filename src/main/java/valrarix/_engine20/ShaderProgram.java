/*
 * Wraps a linked program id and sets its vec4 uniforms by slot number, looking up the location by
 * name on every call.
 */
package valrarix._engine20;

import android.opengl.GLES20;

import javax.microedition.khronos.opengles.GL10;

public class ShaderProgram {
	/**
	 * The colour slot: the tint of tint_ps, and the colour of particles, lights and the glow.
	 */
	public static final int SLOT_COLOR = 37;
	/**
	 * A pass's own values: the light point size, the blur sample step.
	 */
	public static final int SLOT_PARAMS = 38;

	final int id;

	ShaderProgram(int id) {
		this.id = id;
	}

	/**
	 * Sets the vec4 uniform of the slot, named uSlot and its number (uSlot37) in the GLSL. The
	 * program must be bound.
	 */
	public void setUniform(GL10 gl, int slot, float r, float g, float b, float a) {
		// SLOT_COLOR looks up uSlot37. A name the program lacks gives location -1, which
		// glUniform4f ignores.
		GLES20.glUniform4f(GLES20.glGetUniformLocation(id, "uSlot" + slot), r, g, b, a);
	}
}
