/*
 * Stand-in for ch.boye.httpclientandroidlib.client.methods.HttpEntityEnclosingRequestBase, which
 * Maven Central does not serve: it hands on to
 * org.apache.http.client.methods.HttpEntityEnclosingRequestBase of Apache HttpClient 4.5.14, the
 * library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.client.methods;

public abstract class HttpEntityEnclosingRequestBase extends org.apache.http.client.methods.HttpEntityEnclosingRequestBase
		implements HttpUriRequest {
}
