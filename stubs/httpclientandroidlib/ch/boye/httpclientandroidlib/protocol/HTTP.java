/*
 * Stand-in for ch.boye.httpclientandroidlib.protocol.HTTP, which Maven Central does not serve: it hands on to org.apache.http.protocol.HTTP of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.protocol;

@SuppressWarnings("deprecation")
public final class HTTP {

	public static final String UTF_8 = org.apache.http.protocol.HTTP.UTF_8;

	private HTTP() {
	}
}
