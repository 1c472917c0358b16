/*
 * Loads textures by name on first bind and caches their GL ids. It tries ETC1-compressed data
 * first and falls back to a decoded bitmap uploaded as RGBA. unload deletes every cached texture
 * and empties the map, so the next bind loads afresh; BaseRenderer calls it on each new GL
 * context.
 */
package valrarix._engine20;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public class TextureManager {
	/**
	 * The enum of the OES ETC1 RGB8 compressed texture format.
	 */
	private static final int GL_ETC1_RGB8_OES = 0x8D64;

	private final Context _context;
	private final HashMap<String, Integer> _textures = new HashMap<String, Integer>();

	public TextureManager(Context context) {
		_context = context;
	}

	/**
	 * Binds the texture, loading it on first use: raw name_etc1 (ETC1 in a PKM file), else raw
	 * name, else drawable name.
	 */
	public void bindTextureID(GL10 gl, String name) {
		Integer id = _textures.get(name);
		if (id == null) {
			id = load(gl, name);
			_textures.put(name, id);
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
	}

	private int load(GL10 gl, String name) {
		final int[] id = new int[1];
		gl.glGenTextures(1, id, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id[0]);
		// Linear filtering on both, and no mipmaps are made, so minification samples one level.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

		final byte[] etc1 = RenderManager.readRaw(_context, name + "_etc1");
		if (etc1 != null) {
			// PKM header: "PKM 10", the format, the padded size, then width and height, big-endian.
			final ByteBuffer header = ByteBuffer.wrap(etc1);
			// The compressed blocks start after the 16-byte header.
			final ByteBuffer data = ByteBuffer.allocateDirect(etc1.length - 16);
			data.put(etc1, 16, etc1.length - 16).position(0);
			// Bytes 12 and 14 hold the size, and ByteBuffer.wrap reads big-endian by default,
			// matching the header.
			gl.glCompressedTexImage2D(GL10.GL_TEXTURE_2D, 0, GL_ETC1_RGB8_OES, header.getShort(12),
					header.getShort(14), 0, data.capacity(), data);
			return id[0];
		}

		final byte[] raw = RenderManager.readRaw(_context, name);
		final Bitmap bmp;
		if (raw != null) {
			bmp = BitmapFactory.decodeByteArray(raw, 0, raw.length);
		} else {
			final Resources res = _context.getResources();
			final BitmapFactory.Options opts = new BitmapFactory.Options();
			// Texture sizes stay as drawn, whatever the screen density.
			opts.inScaled = false;
			bmp = BitmapFactory.decodeResource(res, res.getIdentifier(name, "drawable", _context.getPackageName()), opts);
		}
		// Sized from getByteCount, so the buffer holds the whole pixel copy.
		final ByteBuffer pixels = ByteBuffer.allocateDirect(bmp.getByteCount());
		bmp.copyPixelsToBuffer(pixels);
		pixels.position(0);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, bmp.getWidth(), bmp.getHeight(), 0,
				GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
		// The pixels now live in GL, so the bitmap's memory is released at once.
		bmp.recycle();
		return id[0];
	}

	public void unload(GL10 gl) {
		final int[] ids = new int[_textures.size()];
		int i = 0;
		for (Integer id : _textures.values()) {
			ids[i++] = id;
		}
		// Texture names belong to the context that made them. Clearing the map lets each name load
		// again on its next bind.
		gl.glDeleteTextures(ids.length, ids, 0);
		_textures.clear();
	}
}
