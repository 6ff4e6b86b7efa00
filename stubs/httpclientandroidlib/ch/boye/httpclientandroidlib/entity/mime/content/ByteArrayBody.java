/*
 * Stand-in for ch.boye.httpclientandroidlib.entity.mime.content.ByteArrayBody, which Maven Central does not serve: it hands on to org.apache.http.entity.mime.content.ByteArrayBody of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.entity.mime.content;

@SuppressWarnings("deprecation")
public class ByteArrayBody extends org.apache.http.entity.mime.content.ByteArrayBody {

	public ByteArrayBody(byte[] data, String filename) {
		super(data, filename);
	}
}
