/*
 * Mutable float triple; set(v) puts v in all three parts, and toString gives the form the tests
 * compare.
 */
package valrarix._engine20;

public class Vector3 {
	public float x, y, z;

	public Vector3() {
	}

	public Vector3(Vector3 v) {
		set(v.x, v.y, v.z);
	}

	public void set(float v) {
		set(v, v, v);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
