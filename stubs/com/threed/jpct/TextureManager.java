// Stand-in for jPCT-AE's com.threed.jpct.TextureManager (the renderer is not served by a registry).
// A name -> texture registry; ids are given in the order names are first added.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextureManager {

	public static final int TEXTURE_NOTFOUND = -1;

	private static TextureManager instance;

	private final Map<String, Texture> textures = new HashMap<String, Texture>();
	private final List<String> names = new ArrayList<String>();

	private TextureManager() {
	}

	public static synchronized TextureManager getInstance() {
		if (instance == null) {
			instance = new TextureManager();
		}
		return instance;
	}

	public void addTexture(String name, Texture tex) {
		replaceTexture(name, tex);
	}

	public synchronized void replaceTexture(String name, Texture tex) {
		if (!textures.containsKey(name)) {
			names.add(name);
		}
		textures.put(name, tex);
	}

	public synchronized Texture getTexture(String name) {
		return textures.get(name);
	}

	public synchronized int getTextureID(String name) {
		return textures.containsKey(name) ? names.indexOf(name) : TEXTURE_NOTFOUND;
	}

	/** Nothing to compress in the stand-in. */
	public void compress() {
	}
}
