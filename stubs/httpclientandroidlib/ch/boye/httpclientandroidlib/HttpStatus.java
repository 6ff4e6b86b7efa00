/*
 * Stand-in for ch.boye.httpclientandroidlib.HttpStatus, which Maven Central does not serve: it hands on to org.apache.http.HttpStatus of
 * Apache HttpClient 4.5.14, the library that httpclientandroidlib repackages.
 */
package ch.boye.httpclientandroidlib;

public interface HttpStatus extends org.apache.http.HttpStatus {
}
