/*
 * Stand-in for ch.boye.httpclientandroidlib.client.cache.ResourceFactory, which Maven Central does not serve: it hands on to org.apache.http.client.cache.ResourceFactory of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.client.cache;

public interface ResourceFactory extends org.apache.http.client.cache.ResourceFactory {
}
