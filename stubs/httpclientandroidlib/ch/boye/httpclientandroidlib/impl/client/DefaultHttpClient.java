/*
 * Stand-in for ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient, which Maven Central does not serve: it hands on to org.apache.http.impl.client.DefaultHttpClient of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.impl.client;

import ch.boye.httpclientandroidlib.impl.conn.PoolingClientConnectionManager;
import ch.boye.httpclientandroidlib.params.HttpParams;

@SuppressWarnings("deprecation")
public class DefaultHttpClient extends org.apache.http.impl.client.DefaultHttpClient {

	public DefaultHttpClient(PoolingClientConnectionManager connectionManager, HttpParams params) {
		super(connectionManager, params);
	}
}
