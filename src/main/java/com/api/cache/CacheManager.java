/*
 * Declares a single operation for emptying a cache.
 */
package com.api.cache;

public interface CacheManager {
	
	public void clearCache();
	
}
