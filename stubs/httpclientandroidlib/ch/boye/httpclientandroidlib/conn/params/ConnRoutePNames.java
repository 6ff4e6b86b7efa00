/*
 * Stand-in for ch.boye.httpclientandroidlib.conn.params.ConnRoutePNames, which Maven Central does not serve: it hands on to org.apache.http.conn.params.ConnRoutePNames of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.conn.params;

@SuppressWarnings("deprecation")
public interface ConnRoutePNames extends org.apache.http.conn.params.ConnRoutePNames {
}
