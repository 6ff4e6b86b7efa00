/*
 * Stand-in for ch.boye.httpclientandroidlib.client.HttpClient, which Maven Central does not serve: it hands on to org.apache.http.client.HttpClient of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.client;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;
import ch.boye.httpclientandroidlib.params.HttpParams;
import ch.boye.httpclientandroidlib.protocol.HttpContext;

import java.io.IOException;

public interface HttpClient {

	HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException;

	HttpParams getParams();
}
