/*
 * Stand-in for ch.boye.httpclientandroidlib.protocol.BasicHttpContext, which Maven Central does not serve: it hands on to org.apache.http.protocol.BasicHttpContext of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.protocol;

public class BasicHttpContext extends org.apache.http.protocol.BasicHttpContext implements HttpContext {
}
