/*
 * Stand-in for ch.boye.httpclientandroidlib.client.methods.HttpPost, which Maven Central does not serve: it hands on to org.apache.http.client.methods.HttpPost of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.client.methods;

public class HttpPost extends org.apache.http.client.methods.HttpPost implements HttpUriRequest {

	public HttpPost(String uri) {
		super(uri);
	}
}
