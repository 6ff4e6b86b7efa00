/*
 * Stand-in for ch.boye.httpclientandroidlib.entity.StringEntity, which Maven Central does not serve: it hands on to org.apache.http.entity.StringEntity of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.entity;

import java.io.UnsupportedEncodingException;

public class StringEntity extends org.apache.http.entity.StringEntity {

	public StringEntity(String string, String charset) throws UnsupportedEncodingException {
		super(string, charset);
	}
}
