/*
 * Plugs IsolatedRenderer into the base wallpaper service as the renderer its engines use.
 */
package valrarix.holidaylights;

import valrarix._engine20.BaseRenderer;
import valrarix._engine20.BaseWallpaperService;

public class LightsWallpaperService extends BaseWallpaperService {
	@Override
	protected BaseRenderer createRenderer() {
		return new IsolatedRenderer(this);
	}
}
