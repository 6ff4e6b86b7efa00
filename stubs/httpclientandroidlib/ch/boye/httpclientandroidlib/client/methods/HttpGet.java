/*
 * Stand-in for ch.boye.httpclientandroidlib.client.methods.HttpGet, which Maven Central does not serve: it hands on to org.apache.http.client.methods.HttpGet of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.client.methods;

public class HttpGet extends org.apache.http.client.methods.HttpGet implements HttpUriRequest {

	public HttpGet(String uri) {
		super(uri);
	}
}
