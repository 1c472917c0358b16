/*
 * Builds a glow out of three offscreen framebuffers, each a texture scaled down from the surface
 * by its own divisor. Each frame, start binds and clears the first buffer, and the caller draws
 * the glowing parts into it. finish then blurs the first into the second and the second into the
 * third, and returns to the screen. renderToScreen draws the third over the scene. All calls run
 * on the GL thread, and resizeBuffers rebuilds the textures for a new surface size.
 */
package valrarix._engine20;

import android.opengl.GLES20;

import javax.microedition.khronos.opengles.GL10;

/**
 * The glow pass: drawing goes into an offscreen glow buffer, which is blurred into two smaller
 * buffers; the last one is then added over the screen.
 */
public class BlurPass {
	/**
	 * One offscreen buffer: a framebuffer, its colour texture, and its size in pixels.
	 */
	private static class Target {
		int fbo, texture, width, height;
	}

	private final Target[] _targets = { new Target(), new Target(), new Target() };
	private final int[] _divisors;
	private final int _depth;
	private int _width, _height, _clearMask;
	/**
	 * Sample counts of the two blurs. They pick program blur5 or blur3 by name, and only those two
	 * programs are created.
	 */
	private int _samples1 = 5, _samples2 = 3;

	/**
	 * The three divisors size the glow buffer and the first and second blur buffers against the
	 * surface: 4 makes the glow buffer a quarter of its width and height.
	 */
	public BlurPass(RenderManager rm, int width, int height, int glowDivisor, int blurDivisor1, int blurDivisor2) {
		_divisors = new int[] { glowDivisor, blurDivisor1, blurDivisor2 };
		final int[] ids = new int[1];
		for (Target t : _targets) {
			// One framebuffer name and one texture name per target; the storage is given in
			// resizeBuffers.
			GLES20.glGenFramebuffers(1, ids, 0);
			t.fbo = ids[0];
			GLES20.glGenTextures(1, ids, 0);
			t.texture = ids[0];
		}
		// Only the glow buffer is drawn with depth.
		GLES20.glGenRenderbuffers(1, ids, 0);
		_depth = ids[0];

		for (int samples : new int[] { 5, 3 }) {
			rm.shaderManager.createProgram(rm.gl, "blur" + samples, "blur" + samples + "_vs", "blur" + samples + "_ps");
		}
		rm.shaderManager.createProgram(rm.gl, "glow", "blur3_vs", "tint_ps");
		resizeBuffers(rm, width, height);
	}

	public void resizeBuffers(RenderManager rm, int width, int height) {
		_width = width;
		_height = height;
		for (int i = 0; i < _targets.length; i++) {
			final Target t = _targets[i];
			// Integer division with a floor of 1: a 1080-wide surface with divisor 4 gives 270,
			// and a divisor larger than the width still gives 1.
			t.width = Math.max(1, width / _divisors[i]);
			t.height = Math.max(1, height / _divisors[i]);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t.texture);
			// A null pixel pointer allocates storage without filling it, replacing the old image
			// at the new size.
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, t.width, t.height, 0, GLES20.GL_RGB,
					GLES20.GL_UNSIGNED_BYTE, null);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			// Clamping stops the blur's offset samples at an edge from wrapping to the opposite
			// side.
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, t.fbo);
			GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, t.texture, 0);
		}
		GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, _depth);
		// The depth storage matches the glow target's size, since it is attached only there.
		GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, _targets[0].width, _targets[0].height);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, _targets[0].fbo);
		GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, _depth);
		// Leaves the screen bound, so building or resizing the buffers does not redirect later
		// drawing.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}

	/**
	 * Programs blur5 and blur3 sample that many texels; the first blur takes samples1, the second
	 * samples2.
	 */
	public void setSampleCounts(int samples1, int samples2) {
		_samples1 = samples1;
		_samples2 = samples2;
	}

	/**
	 * With useGlow, drawing from here on goes into the glow buffer; the buffer in use is cleared
	 * with clearMask.
	 */
	public void start(RenderManager rm, int clearMask, boolean useGlow) {
		_clearMask = clearMask;
		if (useGlow) {
			bindTarget(rm, _targets[0]);
		}
		// Without glow nothing is bound here, so the clear goes to whatever framebuffer is
		// current.
		rm.gl.glClear(clearMask);
	}

	/**
	 * Blurs the glow buffer into the two blur buffers with plane mesh planeMesh (null takes
	 * plane_2x2), a sample step of 1/blurResolution of the width, kept round on screen by aspect,
	 * then binds the screen, cleared with start's mask when clearScreen is set.
	 */
	public void finish(RenderManager rm, float aspect, String planeMesh, int blurResolution, boolean clearScreen) {
		final Mesh plane = rm.meshManager.getMeshByName(rm.gl, (planeMesh != null) ? planeMesh : "plane_2x2");
		// A blurResolution of 256 with aspect 0.5625 gives steps of about 0.0039 in x and 0.0022
		// in y.
		final float step = 1.0f / blurResolution;
		// With blending off, each blur replaces the target's pixels instead of adding to what was
		// there.
		rm.gl.glDisable(GL10.GL_BLEND);
		blur(rm, plane, _targets[0], _targets[1], "blur" + _samples1, step, step * aspect);
		blur(rm, plane, _targets[1], _targets[2], "blur" + _samples2, step, step * aspect);

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		// The viewport was left at the last blur target's size, so it is reset to the full
		// surface.
		rm.gl.glViewport(0, 0, _width, _height);
		if (clearScreen) {
			rm.gl.glClear(_clearMask);
		}
	}

	/**
	 * Adds the blurred glow over what is bound, scaled by strength, with the caller's blending.
	 */
	public void renderToScreen(RenderManager rm, float strength) {
		final ShaderProgram sp = rm.shaderManager.getProgram("glow");
		rm.bind(sp);
		sp.setUniform(rm.gl, ShaderProgram.SLOT_COLOR, strength, strength, strength, strength);
		// Only the third, smallest buffer is drawn; the other two are intermediate steps.
		rm.gl.glBindTexture(GL10.GL_TEXTURE_2D, _targets[2].texture);
		rm.render(rm.meshManager.getMeshByName(rm.gl, "plane_2x2"));
	}

	private void blur(RenderManager rm, Mesh plane, Target from, Target to, String program, float stepX, float stepY) {
		bindTarget(rm, to);
		final ShaderProgram sp = rm.shaderManager.getProgram(program);
		rm.bind(sp);
		sp.setUniform(rm.gl, ShaderProgram.SLOT_PARAMS, stepX, stepY, 0, 0);
		rm.gl.glBindTexture(GL10.GL_TEXTURE_2D, from.texture);
		rm.render(plane);
	}

	private void bindTarget(RenderManager rm, Target t) {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, t.fbo);
		rm.gl.glViewport(0, 0, t.width, t.height);
	}
}
