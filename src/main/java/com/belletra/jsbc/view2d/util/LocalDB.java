package com.belletra.jsbc.view2d.util;

import android.content.SharedPreferences;

import com.belletra.jsbc.save.PersisitenceHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Small key/value store of text that survives restarts. load() must run after
 * PersisitenceHelper.createSingleton.
 */
public class LocalDB {

	private static final String PREFS = "LocalDB";
	private static final HashMap<String, String> sData = new HashMap<String, String>();
	private static SharedPreferences sPrefs;

	public static void load() {
		sPrefs = PersisitenceHelper.getSingleton().getPreferences(PREFS);
		sData.clear();
		for (Map.Entry<String, ?> e : sPrefs.getAll().entrySet()) {
			sData.put(e.getKey(), String.valueOf(e.getValue()));
		}
	}

	/** The stored text, or "" for an absent key. */
	public static String readData(String key) {
		String value = sData.get(key);
		return value == null ? "" : value;
	}

	/** Stores and writes at once. */
	public static void saveData(String key, String value) {
		sData.put(key, value);
		sPrefs.edit().putString(key, value).commit();
	}

	/** Stores in memory only; save() writes it. */
	public static void saveData2HashMap(String key, String value) {
		sData.put(key, value);
	}

	public static void save() {
		SharedPreferences.Editor editor = sPrefs.edit();
		for (Map.Entry<String, String> e : sData.entrySet()) {
			editor.putString(e.getKey(), e.getValue());
		}
		editor.commit();
	}
}
