/*
 * Stand-in for ch.boye.httpclientandroidlib.client.methods.HttpDelete, which Maven Central does not serve: it hands on to org.apache.http.client.methods.HttpDelete of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.client.methods;

public class HttpDelete extends org.apache.http.client.methods.HttpDelete implements HttpUriRequest {

	public HttpDelete(String uri) {
		super(uri);
	}
}
