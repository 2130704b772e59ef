package com.belletra.jsbc.play.item.data;

import java.util.HashMap;

/**
 * Attribute objects of the items, by item type.
 */
public abstract class ItemAttributes {

	private final HashMap<Integer, Object> mAttributes = new HashMap<Integer, Object>();

	protected final void add(int item, Object attribute) {
		mAttributes.put(item, attribute);
	}

	/** The attribute of the item type, or null. */
	public Object get(int item) {
		return mAttributes.get(item);
	}
}
