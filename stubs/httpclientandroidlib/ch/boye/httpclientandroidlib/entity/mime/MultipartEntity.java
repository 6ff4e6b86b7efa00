/*
 * Stand-in for ch.boye.httpclientandroidlib.entity.mime.MultipartEntity, which Maven Central does not serve: it hands on to org.apache.http.entity.mime.MultipartEntity of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.entity.mime;

@SuppressWarnings("deprecation")
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {

	public MultipartEntity(HttpMultipartMode mode) {
		super(org.apache.http.entity.mime.HttpMultipartMode.valueOf(mode.name()));
	}
}
