/*
 * Static random helpers sharing one Random; floatRange scales nextFloat's 0-to-1 range onto min to
 * max.
 */
package valrarix._engine20;

import java.util.Random;

public class GlobalRand {
	private static final Random _rand = new Random();

	public static float floatRange(float min, float max) {
		return min + _rand.nextFloat() * (max - min);
	}
}
