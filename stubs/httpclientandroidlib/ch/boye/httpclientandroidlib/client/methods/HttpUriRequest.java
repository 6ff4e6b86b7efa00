/*
 * Stand-in for ch.boye.httpclientandroidlib.client.methods.HttpUriRequest, which Maven Central does not serve: it hands on to org.apache.http.client.methods.HttpUriRequest of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.client.methods;

public interface HttpUriRequest extends org.apache.http.client.methods.HttpUriRequest {
}
