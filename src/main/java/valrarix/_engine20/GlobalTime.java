/*
 * Measures frame time on the uptime clock: each updateTime call stores the seconds since the
 * previous call in sTimeDelta.
 */
package valrarix._engine20;

import android.os.SystemClock;

public class GlobalTime {
	/**
	 * Seconds between the last two updateTime calls; 0 after the first.
	 */
	public float sTimeDelta = 0;
	private long _lastTime = -1;

	public void updateTime() {
		final long now = SystemClock.uptimeMillis();
		// A _lastTime of -1 marks that there was no earlier call. Calls at 1016 ms and 1050 ms
		// give 0.034.
		sTimeDelta = (_lastTime < 0) ? 0 : (now - _lastTime) * 0.001f;
		_lastTime = now;
	}
}
