/*
 * Stand-in for ch.boye.httpclientandroidlib.entity.mime.HttpMultipartMode, which Maven Central does not serve: it hands on to org.apache.http.entity.mime.HttpMultipartMode of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.entity.mime;

public enum HttpMultipartMode {

	BROWSER_COMPATIBLE
}
