/*
 * Stand-in for ch.boye.httpclientandroidlib.client.ClientProtocolException, which Maven Central does not serve: it hands on to org.apache.http.client.ClientProtocolException of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.client;

public class ClientProtocolException extends org.apache.http.client.ClientProtocolException {

	private static final long serialVersionUID = 1L;
}
