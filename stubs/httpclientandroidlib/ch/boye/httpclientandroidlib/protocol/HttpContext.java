/*
 * Stand-in for ch.boye.httpclientandroidlib.protocol.HttpContext, which Maven Central does not serve: it hands on to org.apache.http.protocol.HttpContext of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.protocol;

public interface HttpContext extends org.apache.http.protocol.HttpContext {
}
