/*
 * Stand-in for ch.boye.httpclientandroidlib.HttpResponse, which Maven Central does not serve: it hands on to org.apache.http.HttpResponse of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib;

/**
 * A thin wrapper: the Apache response keeps its own entity and status line.
 */
public class HttpResponse {

	private final org.apache.http.HttpResponse response;

	/**
	 * The library's HttpResponse is an interface, not a class.
	 */
	public HttpResponse(org.apache.http.HttpResponse response) {
		this.response = response;
	}

	public org.apache.http.HttpEntity getEntity() {
		return response.getEntity();
	}

	public org.apache.http.StatusLine getStatusLine() {
		return response.getStatusLine();
	}

	public Header getFirstHeader(String name) {
		final org.apache.http.Header header = response.getFirstHeader(name);
		if (header == null) {
			return null;
		}
		return new Header() {
			public String getValue() {
				return header.getValue();
			}
		};
	}
}
