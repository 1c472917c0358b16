/*
 * Mutable four-float value, zero until set; the tests use w as colour alpha.
 */
package valrarix._engine20;

public class Vector4 {
	public float x, y, z, w;

	public Vector4() {
	}

	public Vector4(float x, float y, float z, float w) {
		set(x, y, z, w);
	}

	public void set(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}
}
