/*
 * Implements cache clearing over a map that nothing in this class fills.
 */
package com.api.cache.impl;

import com.api.cache.CacheManager;

import java.util.WeakHashMap;

public class CacheManagerImpl implements CacheManager {

	/**
	 * WeakHashMap holds its keys weakly, so an entry can disappear once its key is otherwise
	 * unreachable.
	 */
	WeakHashMap<Object,Object> cache = new WeakHashMap<Object, Object>();
	
	/**
	 * Drops every cached entry.
	 */
	@Override
	public void clearCache() {
		cache.clear();
	}

}
