/*
 * A scene object drawn by name: render resets the model matrix, binds its program and texture,
 * then draws its mesh; update and onTouch do nothing unless overridden.
 */
package valrarix._engine20;

/**
 * Something in the scene that a ThingManager updates and draws: mesh meshName with texture
 * texName and program shaderName.
 */
public class Thing {
	public String targetName;
	public String texName;
	public String shaderName;
	public String meshName;

	public void update(float timeDelta) {
	}

	public void render(RenderManager rm) {
		rm.matModel.setIdentity();
		rm.bind(rm.shaderManager.getProgram(shaderName));
		rm.texManager.bindTextureID(rm.gl, texName);
		rm.render(rm.meshManager.getMeshByName(rm.gl, meshName));
	}

	/**
	 * A touch at x, y as fractions of the surface; a plain thing ignores it.
	 */
	public void onTouch(float x, float y) {
	}
}
