/*
 * Stand-in for ch.boye.httpclientandroidlib.client.methods.HttpPut, which Maven Central does not serve: it hands on to org.apache.http.client.methods.HttpPut of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.client.methods;

public class HttpPut extends org.apache.http.client.methods.HttpPut implements HttpUriRequest {

	public HttpPut(String uri) {
		super(uri);
	}
}
