/*
 * Stand-in for ch.boye.httpclientandroidlib.params.BasicHttpParams, which Maven Central does not serve: it hands on to org.apache.http.params.BasicHttpParams of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.params;

@SuppressWarnings("deprecation")
public class BasicHttpParams extends org.apache.http.params.BasicHttpParams implements HttpParams {

	private static final long serialVersionUID = 1L;

	/**
	 * A wrapped host, such as the default proxy, is stored as the Apache host the client reads.
	 */
	@Override
	public org.apache.http.params.HttpParams setParameter(String name, Object value) {
		if (value instanceof ch.boye.httpclientandroidlib.HttpHost) {
			value = ((ch.boye.httpclientandroidlib.HttpHost) value).getHost();
		}
		return super.setParameter(name, value);
	}
}
