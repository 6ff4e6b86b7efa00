/*
 * Stand-in for ch.boye.httpclientandroidlib.Header, which Maven Central does not serve: it hands on to org.apache.http.Header of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib;

public interface Header {

	/**
	 * The library's Header also declares getName.
	 */
	String getValue();
}
