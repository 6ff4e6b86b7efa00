/*
 * Puts an entry straight into the package-visible cache map and checks that clearCache leaves the
 * map empty.
 */
package com.api.cache.impl;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CacheManagerImplTest {

	@Test
	public void clearCacheDropsEveryEntry() {
		CacheManagerImpl manager = new CacheManagerImpl();
		manager.cache.put("key", "value");
		manager.clearCache();
		assertTrue(manager.cache.isEmpty());
	}
}
