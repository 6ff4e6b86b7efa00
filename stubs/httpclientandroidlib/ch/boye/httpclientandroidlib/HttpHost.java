/*
 * Stand-in for ch.boye.httpclientandroidlib.HttpHost, which Maven Central does not serve: it hands on to org.apache.http.HttpHost of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib;

/**
 * A thin wrapper, as Apache's HttpHost is final; BasicHttpParams hands the Apache host on.
 */
public final class HttpHost {

	private final org.apache.http.HttpHost host;

	public HttpHost(String hostname, int port) {
		this.host = new org.apache.http.HttpHost(hostname, port);
	}

	/**
	 * The library's HttpHost has no getHost.
	 */
	public org.apache.http.HttpHost getHost() {
		return host;
	}
}
