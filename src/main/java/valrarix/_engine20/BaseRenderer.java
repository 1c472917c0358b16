/*
 * Base for a wallpaper's drawing code. The engine passes it surface sizes, frames, touches and
 * lifecycle events. It owns one RenderManager, whose gl field the engine fills in when a GL
 * surface is created. Subclasses draw in onDrawFrame and may override the empty hooks.
 */
package valrarix._engine20;

import android.content.Context;

/**
 * A renderer that a BaseWallpaperService drives on its GL surface.
 */
public abstract class BaseRenderer {
	protected final Context context;
	protected final RenderManager rm;

	private int _width, _height;

	public BaseRenderer(Context c) {
		context = c;
		rm = new RenderManager(c);
	}

	public int surfaceWidth() {
		return _width;
	}

	public int surfaceHeight() {
		return _height;
	}

	public float surfaceAspectRatio() {
		// Before the first size arrives the height is 0, so 1 is returned instead of dividing by
		// zero; 1080 by 1920 gives 0.5625.
		return (_height > 0) ? (float) _width / _height : 1.0f;
	}

	public abstract float getRenderFrequencyMax();

	public abstract void onDrawFrame();

	public abstract void onTouch(float screenXPos, float screenYPos);

	public abstract void onDoubleTap();

	public void onDestroy() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onOffsetsChanged(float xOffset, float yOffset) {
	}

	/**
	 * A new GL context: the textures of the old one are gone, so they are loaded again on use.
	 */
	public void onContextChanged() {
		rm.texManager.unload(rm.gl);
	}

	protected void onSizeChanged() {
		rm.gl.glViewport(0, 0, _width, _height);
	}

	/**
	 * Both sizes are stored before onSizeChanged runs, because it reads them to set the viewport.
	 */
	void setSurfaceSize(int width, int height) {
		_width = width;
		_height = height;
		onSizeChanged();
	}
}
