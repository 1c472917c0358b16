/*
 * Evaluates a quadratic Bezier curve through three stored points, for a t from 0 to 1.
 */
package valrarix._engine20;

/**
 * A quadratic curve from a to b, pulled toward control.
 */
public class CurvedPath {
	private final Vector3 _a, _b, _control;

	public CurvedPath(Vector3 a, Vector3 b, Vector3 control) {
		_a = new Vector3(a);
		_b = new Vector3(b);
		_control = new Vector3(control);
	}

	/**
	 * Writes the point at t into out: 0 gives a, 1 gives b.
	 */
	public void solveForOffset(float t, Vector3 out) {
		final float s = 1.0f - t;
		// At t = 0.5 the weights are 0.25, 0.5 and 0.25, so the midpoint leans halfway toward
		// control.
		out.set(s * s * _a.x + 2 * s * t * _control.x + t * t * _b.x,
				s * s * _a.y + 2 * s * t * _control.y + t * t * _b.y,
				s * s * _a.z + 2 * s * t * _control.z + t * t * _b.z);
	}
}
