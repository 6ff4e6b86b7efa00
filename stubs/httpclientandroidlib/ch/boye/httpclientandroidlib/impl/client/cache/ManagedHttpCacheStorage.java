/*
 * Stand-in for ch.boye.httpclientandroidlib.impl.client.cache.ManagedHttpCacheStorage, which Maven Central does not serve: it hands on to org.apache.http.impl.client.cache.ManagedHttpCacheStorage of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.impl.client.cache;

public class ManagedHttpCacheStorage extends org.apache.http.impl.client.cache.ManagedHttpCacheStorage
		implements ch.boye.httpclientandroidlib.client.cache.HttpCacheStorage {

	public ManagedHttpCacheStorage(CacheConfig config) {
		super(config);
	}
}
