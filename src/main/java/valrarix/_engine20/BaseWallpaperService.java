/*
 * Runs a BaseRenderer as a live wallpaper. Each engine makes its own renderer through
 * createRenderer, plus a GL ES 2.0 GLSurfaceView that draws into the engine's surface holder.
 * Visibility changes pause and resume both the view's GL thread and the renderer. Touches go to
 * the renderer and to a double-tap detector. The GL callbacks pass on the new context, the size
 * and each frame, and frames are held to the renderer's maximum rate.
 */
package valrarix._engine20;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A live wallpaper whose engine runs the renderer of createRenderer on a GL surface.
 */
public abstract class BaseWallpaperService extends WallpaperService {
	protected abstract BaseRenderer createRenderer();

	@Override
	public Engine onCreateEngine() {
		return new RendererEngine();
	}

	public class RendererEngine extends Engine implements GLSurfaceView.Renderer {
		private BaseRenderer _renderer;
		private WallpaperGLSurfaceView _view;
		private GestureDetector _gestures;
		private long _nextFrameTime;

		/**
		 * A GLSurfaceView that draws into the engine's surface.
		 */
		private class WallpaperGLSurfaceView extends GLSurfaceView {
			WallpaperGLSurfaceView() {
				super(BaseWallpaperService.this);
			}

			@Override
			public SurfaceHolder getHolder() {
				// GLSurfaceView draws into whatever holder this returns, so its frames land on the
				// wallpaper's surface.
				return getSurfaceHolder();
			}

			/**
			 * Ends the GL thread; the engine calls it when it goes.
			 */
			@Override
			public void onDetachedFromWindow() {
				super.onDetachedFromWindow();
			}
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			_renderer = createRenderer();
			_view = new WallpaperGLSurfaceView();
			// Must come before setRenderer, which starts the GL thread.
			_view.setEGLContextClientVersion(2);
			_view.setRenderer(this);
			_gestures = new GestureDetector(BaseWallpaperService.this, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDoubleTap(MotionEvent e) {
					_renderer.onDoubleTap();
					return true;
				}
			});
			setTouchEventsEnabled(true);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				_view.onResume();
				_renderer.onResume();
			} else {
				_view.onPause();
				_renderer.onPause();
			}
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
				int xPixelOffset, int yPixelOffset) {
			_renderer.onOffsetsChanged(xOffset, yOffset);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			final int action = event.getActionMasked();
			// Only down and move positions reach onTouch, but every event still goes to the
			// gesture detector, which needs the full stream to see a double tap.
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
				_renderer.onTouch(event.getX(), event.getY());
			}
			_gestures.onTouchEvent(event);
		}

		@Override
		public void onDestroy() {
			_renderer.onDestroy();
			// The view is never added to a window, so this direct call is what stops its GL
			// thread.
			_view.onDetachedFromWindow();
			super.onDestroy();
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			// A new surface brings a new GL context, so the renderer's old texture ids are dropped
			// before anything draws.
			_renderer.rm.gl = gl;
			_renderer.onContextChanged();
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
			_renderer.setSurfaceSize(width, height);
		}

		/**
		 * Waits out the rest of the frame time, so frames come at most getRenderFrequencyMax a
		 * second.
		 */
		public void onDrawFrame(GL10 gl) {
			final long wait = _nextFrameTime - SystemClock.uptimeMillis();
			if (wait > 0) {
				SystemClock.sleep(wait);
			}
			// A maximum of 30 gives ceil(33.33) = 34 ms until the next frame. The deadline is set
			// before drawing, so drawing time counts toward those 34 ms.
			_nextFrameTime = SystemClock.uptimeMillis() + (long) Math.ceil(1000.0f / _renderer.getRenderFrequencyMax());
			_renderer.onDrawFrame();
		}
	}
}
