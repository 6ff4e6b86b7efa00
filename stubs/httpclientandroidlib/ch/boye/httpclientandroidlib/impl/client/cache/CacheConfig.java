/*
 * Stand-in for ch.boye.httpclientandroidlib.impl.client.cache.CacheConfig, which Maven Central does not serve: it hands on to org.apache.http.impl.client.cache.CacheConfig of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.impl.client.cache;

@SuppressWarnings("deprecation")
public class CacheConfig extends org.apache.http.impl.client.cache.CacheConfig {
}
