/*
 * Stand-in for ch.boye.httpclientandroidlib.params.HttpParams, which Maven Central does not serve: it hands on to org.apache.http.params.HttpParams of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.params;

@SuppressWarnings("deprecation")
public interface HttpParams extends org.apache.http.params.HttpParams {
}
