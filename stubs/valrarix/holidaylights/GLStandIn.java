package valrarix.holidaylights;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GPU: a plain GL10 that draws nothing. It keeps each call it is asked for, as
 * its name and arguments, and counts the draw calls (glDrawElements, glDrawArrays).
 */
public class GLStandIn implements InvocationHandler {
	public final ArrayList<String> calls = new ArrayList<String>();
	public int draws;
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);

	public Object invoke(Object proxy, Method method, Object[] args) {
		calls.add(method.getName() + Arrays.toString(args));
		if (method.getName().startsWith("glDraw")) {
			draws++;
		}
		// Unlike real GL, nothing is drawn, and glGenTextures leaves its array unfilled.
		return (method.getReturnType() == int.class) ? 0 : null;
	}
}
