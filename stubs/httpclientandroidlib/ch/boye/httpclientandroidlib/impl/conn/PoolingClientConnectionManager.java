/*
 * Stand-in for ch.boye.httpclientandroidlib.impl.conn.PoolingClientConnectionManager, which Maven Central does not serve: it hands on to org.apache.http.impl.conn.PoolingClientConnectionManager of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.impl.conn;

@SuppressWarnings("deprecation")
public class PoolingClientConnectionManager extends org.apache.http.impl.conn.PoolingClientConnectionManager {
}
