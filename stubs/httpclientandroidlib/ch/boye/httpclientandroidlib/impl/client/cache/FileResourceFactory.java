/*
 * Stand-in for ch.boye.httpclientandroidlib.impl.client.cache.FileResourceFactory, which Maven Central does not serve: it hands on to org.apache.http.impl.client.cache.FileResourceFactory of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib.impl.client.cache;

import java.io.File;

public class FileResourceFactory extends org.apache.http.impl.client.cache.FileResourceFactory
		implements ch.boye.httpclientandroidlib.client.cache.ResourceFactory {

	public FileResourceFactory(File cacheDir) {
		super(cacheDir);
	}
}
