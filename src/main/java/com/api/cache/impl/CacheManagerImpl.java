package com.api.cache.impl;

import com.api.cache.CacheManager;

import java.util.WeakHashMap;

/**
 * The map holds its keys weakly, so entries vanish once a key is otherwise unreachable.
 */
public class CacheManagerImpl implements CacheManager {

	WeakHashMap<Object,Object> cache = new WeakHashMap<Object, Object>();
	
	/**
	 * Leaves the map untouched; entries go only through weak-key collection.
	 */
	@Override
	public void clearCache() {
		
	}

}
