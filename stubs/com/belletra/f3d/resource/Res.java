// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): data files and the 3D registries.
// - Files: every data path is an asset; getLoadInfo(path) says so, loadFile opens it.
// - object3d: models by name. load(name, path) checks that the asset at path exists and registers a
//   plain 2x2x2 box under name (no renderer: the box stands for the model); get(name) returns the
//   registered object, null for a name never loaded.
// - texture: load(path, useAlpha) opens an asset image as a Texture (not registered); get(name) is
//   the TextureManager's texture of that name, null when none is registered.
package com.belletra.f3d.resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import android.content.Context;

import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class Res {

	public static final int LOAD_TYPE_ASSETS = 0;

	private static final float BOX_SIZE = 2f;

	private static Context sContext;

	public static final Object3DRes object3d = new Object3DRes();
	public static final TextureRes texture = new TextureRes();

	public static class LoadInfo {
		public final String loadFile;
		public final int loadType;

		public LoadInfo(String loadFile, int loadType) {
			this.loadFile = loadFile;
			this.loadType = loadType;
		}
	}

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	public static LoadInfo getLoadInfo(String path) {
		return new LoadInfo(path, LOAD_TYPE_ASSETS);
	}

	public static InputStream loadFile(Context context, String loadFile, int loadType) {
		try {
			return context.getAssets().open(loadFile);
		} catch (IOException e) {
			throw new RuntimeException("cannot open " + loadFile, e);
		}
	}

	private static InputStream open(String path) {
		LoadInfo info = getLoadInfo(path);
		return loadFile(sContext, info.loadFile, info.loadType);
	}

	public static class Object3DRes {

		private final HashMap<String, Object3D> mObjects = new HashMap<String, Object3D>();

		public synchronized Object3D load(String name, String path) {
			try {
				open(path).close();
			} catch (IOException e) {
				throw new RuntimeException("cannot read " + path, e);
			}
			Object3D obj = Primitives.getBox(BOX_SIZE, BOX_SIZE, BOX_SIZE);
			obj.setName(name);
			mObjects.put(name, obj);
			return obj;
		}

		public synchronized Object3D get(String name) {
			return mObjects.get(name);
		}

		public synchronized boolean contain(String name) {
			return mObjects.containsKey(name);
		}

		public synchronized void unloadAll() {
			mObjects.clear();
		}
	}

	public static class TextureRes {

		public Texture load(String path, boolean useAlpha) {
			return new Texture(open(path), useAlpha);
		}

		public Texture get(String name) {
			return TextureManager.getInstance().getTexture(name);
		}
	}
}
