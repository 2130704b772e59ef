// Stand-in for the maker's 3D engine com.belletra.f3d (not rebuilt): data files and the 3D registries.
// - Files: every data path is an asset; getLoadInfo(path) says so, loadFile opens it.
// - object3d: models by name. load(name, path) reads the asset at path (it must exist) and registers a
//   plain 2x2x2 box under name (no renderer: the box stands for the model); get(name) returns the
//   registered object; a name never loaded gets the same plain box, registered on first get (logged).
// - texture: load(path, useAlpha) reads an asset image into a Texture (not registered); get(name) is
//   the TextureManager's texture of that name, a plain 8x8 white one being registered when none is.
package com.belletra.f3d.resource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import android.content.Context;
import android.util.Log;

import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class Res {

	public static final int LOAD_TYPE_ASSETS = 0;

	private static final String TAG = "Res";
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

	private static byte[] readAsset(String path) {
		LoadInfo info = getLoadInfo(path);
		InputStream is = loadFile(sContext, info.loadFile, info.loadType);
		try {
			byte[] buf = new byte[4096];
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int n;
			while ((n = is.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			is.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException("cannot read " + path, e);
		}
	}

	public static class Object3DRes {

		private final HashMap<String, Object3D> mObjects = new HashMap<String, Object3D>();

		public synchronized Object3D load(String name, String path) {
			readAsset(path);
			Object3D obj = Primitives.getBox(BOX_SIZE, BOX_SIZE, BOX_SIZE);
			obj.setName(name);
			mObjects.put(name, obj);
			return obj;
		}

		public synchronized Object3D get(String name) {
			Object3D obj = mObjects.get(name);
			if (obj == null) {
				Log.w(TAG, "model never loaded, using a plain box: " + name);
				obj = Primitives.getBox(BOX_SIZE, BOX_SIZE, BOX_SIZE);
				obj.setName(name);
				mObjects.put(name, obj);
			}
			return obj;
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
			return new Texture(new ByteArrayInputStream(readAsset(path)), useAlpha);
		}

		public Texture get(String name) {
			TextureManager tm = TextureManager.getInstance();
			synchronized (tm) {
				Texture tex = tm.getTexture(name);
				if (tex == null) {
					tex = new Texture(8, 8, new RGBColor(255, 255, 255));
					tm.addTexture(name, tex);
				}
				return tex;
			}
		}
	}
}
