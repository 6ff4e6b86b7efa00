/*
 * Stand-in for ch.boye.httpclientandroidlib.impl.client.cache.CachingHttpClient, which Maven Central does not serve: it hands on to org.apache.http.impl.client.cache.CachingHttpClient of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.impl.client.cache;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.cache.HttpCacheStorage;
import ch.boye.httpclientandroidlib.client.cache.ResourceFactory;
import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;
import ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient;
import ch.boye.httpclientandroidlib.params.HttpParams;
import ch.boye.httpclientandroidlib.protocol.HttpContext;

import java.io.IOException;

/**
 * Holds the Apache caching client and wraps each of its responses.
 */
@SuppressWarnings("deprecation")
public class CachingHttpClient implements HttpClient {

	private final DefaultHttpClient backend;

	private final org.apache.http.impl.client.cache.CachingHttpClient client;

	public CachingHttpClient(DefaultHttpClient backend, ResourceFactory resourceFactory,
			HttpCacheStorage storage, CacheConfig config) {
		this.backend = backend;
		this.client = new org.apache.http.impl.client.cache.CachingHttpClient(backend,
				resourceFactory, storage, config);
	}

	public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException {
		return new HttpResponse(client.execute(request, context));
	}

	public HttpParams getParams() {
		return (HttpParams) backend.getParams();
	}
}
