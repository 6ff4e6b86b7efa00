/*
 * Stand-in for ch.boye.httpclientandroidlib.params.HttpConnectionParams, which Maven Central does not serve: it hands on to org.apache.http.params.HttpConnectionParams of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.params;

@SuppressWarnings("deprecation")
public final class HttpConnectionParams {

	private HttpConnectionParams() {
	}

	public static void setConnectionTimeout(HttpParams params, int timeout) {
		org.apache.http.params.HttpConnectionParams.setConnectionTimeout(params, timeout);
	}

	public static void setSoTimeout(HttpParams params, int timeout) {
		org.apache.http.params.HttpConnectionParams.setSoTimeout(params, timeout);
	}
}
