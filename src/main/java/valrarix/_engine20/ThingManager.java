/*
 * Keeps things in spawn order and passes update, render and touch to each in that order; nothing
 * here removes one.
 */
package valrarix._engine20;

import java.util.ArrayList;

public class ThingManager {
	private final ArrayList<Thing> _things = new ArrayList<Thing>();

	public void spawn(Thing thing) {
		_things.add(thing);
	}

	public int count() {
		return _things.size();
	}

	public void update(float timeDelta) {
		for (Thing t : _things) {
			t.update(timeDelta);
		}
	}

	public void render(RenderManager rm) {
		for (Thing t : _things) {
			t.render(rm);
		}
	}

	/**
	 * Hands a touch at screen position x, y to every thing, as a fraction of the surface.
	 */
	public void checkTouch(float x, float y, int width, int height) {
		for (Thing t : _things) {
			// An x of 240 on a width of 480 gives 0.5; a zero width gives infinity or NaN.
			t.onTouch(x / width, y / height);
		}
	}
}
