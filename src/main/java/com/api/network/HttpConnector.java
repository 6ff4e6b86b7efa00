/*
 * Sends the app's HTTP calls through one shared client that pools connections and caches
 * responses, and turns each reply into text, a parsed entity or a list of entities. The first
 * getInstance call builds that client from the given Context, and every later call reuses it.
 * Every request is built by createRequest or the image builder, which add the same set of headers,
 * including an Authorization value from NetworkUtils made fresh for each request. Replies are read
 * by convertStreamToString, and error statuses are turned into exceptions by
 * parseExceptionResponse, with parseErrorResponse as its fallback for the message text.
 */
package com.api.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import com.api.utils.Log;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpHost;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.HttpStatus;
import ch.boye.httpclientandroidlib.client.ClientProtocolException;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.cache.HttpCacheStorage;
import ch.boye.httpclientandroidlib.client.cache.ResourceFactory;
import ch.boye.httpclientandroidlib.client.methods.HttpEntityEnclosingRequestBase;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.client.methods.HttpPut;
import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;
import ch.boye.httpclientandroidlib.conn.params.ConnRoutePNames;
import ch.boye.httpclientandroidlib.entity.StringEntity;
import ch.boye.httpclientandroidlib.entity.mime.HttpMultipartMode;
import ch.boye.httpclientandroidlib.entity.mime.MultipartEntity;
import ch.boye.httpclientandroidlib.entity.mime.content.ByteArrayBody;
import ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient;
import ch.boye.httpclientandroidlib.impl.client.cache.CacheConfig;
import ch.boye.httpclientandroidlib.impl.client.cache.CachingHttpClient;
import ch.boye.httpclientandroidlib.impl.client.cache.FileResourceFactory;
import ch.boye.httpclientandroidlib.impl.client.cache.ManagedHttpCacheStorage;
import ch.boye.httpclientandroidlib.impl.conn.PoolingClientConnectionManager;
import ch.boye.httpclientandroidlib.params.BasicHttpParams;
import ch.boye.httpclientandroidlib.params.HttpConnectionParams;
import ch.boye.httpclientandroidlib.params.HttpParams;
import ch.boye.httpclientandroidlib.protocol.BasicHttpContext;
import ch.boye.httpclientandroidlib.protocol.HTTP;
import ch.boye.httpclientandroidlib.protocol.HttpContext;

import com.api.model.APIException;
import com.api.model.BaseEntity;
import com.api.network.parser.MOJsonParser;
import com.api.utils.NetworkUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class HttpConnector {

	private static final String TAG = HttpConnector.class.getSimpleName();

	private static final String ACCEPT_ENCODING = "Accept-Encoding";
	private static final String CONTENT_TYPE = "Content-Type";
	private static final String APPLICATION_JSON = "application/json";
	private static final String GZIP_DEFLATE = "gzip,deflate";
	private static final String AUTHORIZATION = "Authorization";
	private static final String ACCEPT_LANGUAGE = "Accept-Language";
	/**
	 * Fallback message for the user, returned when an error body is empty, is not valid JSON, or
	 * has no "type" field and an empty "message" field.
	 */
	private static final String GENRAL_ERROR = 
			"Ophalen mislukt. Controleer uw internetverbinding of probeer het later opnieuw.";
	/**
	 * Both values are in milliseconds: 20 s to open a connection, and 30 s allowed between packets
	 * once it is open.
	 */
	private static final int CONNECTION_TIMEOUT_TIME = 20000;
	private static final int SOCKET_TIMEOUT_TIME = 30000;
	
	/**
	 * Lazily created singleton; getInstance only reads or writes it while holding the class lock.
	 */
	private static HttpConnector self;
	/**
	 * One client is shared by every request; its pooling connection manager lets concurrent calls
	 * run through it.
	 */
	private final HttpClient httpClient;
	
	/**
	 * The method is synchronized so that two threads racing on the first call can't build two
	 * clients and two caches. The Context is used only on that first call, and later callers'
	 * Contexts are ignored.
	 */
	public static synchronized HttpConnector getInstance(Context mContext) {
		if (self == null) {
			self = new HttpConnector(mContext);
		}
		return self;
	}
	
	private HttpConnector(Context mContext) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT_TIME);
		HttpConnectionParams.setSoTimeout(httpParameters,SOCKET_TIMEOUT_TIME); 
		// This is a private, per-user cache of at most 1000 entries. Bodies over 512*1024 = 524288
		// bytes are not stored.
		CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.setMaxCacheEntries(1000);
        cacheConfig.setSharedCache(false);
        cacheConfig.setMaxObjectSize(512*1024); 
        // The cache sits in the app-private "http" directory under "http_cache". mkdir creates
        // only that last level, because getDir has already made the parent.
        File cacheDir = new File(mContext.getDir("http", Context.MODE_PRIVATE), "http_cache"); 
        // If the directory can't be created, the RuntimeException escapes getInstance, so no
        // instance is ever stored.
        if(! ( cacheDir.exists() || cacheDir.mkdir() )) {
            throw new RuntimeException("failed to create httpclient cache directory: " + cacheDir.getAbsolutePath());
        }
        // The entry index is held in memory by ManagedHttpCacheStorage, while cached bodies are
        // written as files in cacheDir.
        ResourceFactory resourceFactory = new FileResourceFactory(cacheDir);
        HttpCacheStorage httpCacheStorage = new ManagedHttpCacheStorage(cacheConfig);
        // The pool allows up to 50 open connections in all and 10 per host route.
        PoolingClientConnectionManager connectionManager = new PoolingClientConnectionManager();
        connectionManager.setMaxTotal(50);
        connectionManager.setDefaultMaxPerRoute(10);
        // The caching client wraps the plain client, so every execute is checked against the cache
        // before it reaches the network.
        httpClient = new CachingHttpClient(new DefaultHttpClient(connectionManager, httpParameters),
                resourceFactory, httpCacheStorage, cacheConfig);
        // A proxy is set only when both JVM properties are non-empty. A port that isn't a number
        // makes parseInt throw; that exception is swallowed, and the client runs without a proxy.
        try {
            if (!TextUtils.isEmpty(System.getProperty("http.proxyHost"))
                    && !TextUtils
                    .isEmpty(System.getProperty("http.proxyPort"))) {
                httpClient.getParams().setParameter(
                        ConnRoutePNames.DEFAULT_PROXY,
                        new HttpHost(System.getProperty("http.proxyHost"),
                                Integer.parseInt(System
                                        .getProperty("http.proxyPort"))));
            }
        } catch (Exception ex) {
	
        }
	}
	
	/**
	 * Builds the query string. Parameter names are added as they are, values are URL-encoded as
	 * UTF-8, and pairs with a null value are skipped. For example, (q,"a b"), (x,null), (p,"1")
	 * gives url?q=a+b&p=1. The params list must not be null, and callers check this first. A
	 * non-empty list whose values are all null leaves a bare trailing "?".
	 */
	private static String getRequstPara(String url, List<NameValuePair> params) throws UnsupportedEncodingException{
		StringBuilder combinedParams = new StringBuilder();
		if (!params.isEmpty()) {
			combinedParams.append("?");
			for (NameValuePair p : params) {
				if (p.getValue() != null) {
					String paramString = p.getName() + "=";
					paramString += URLEncoder.encode(p.getValue(), "UTF-8");
					// A length above 1 means a pair already follows the "?", so an "&" separator
					// is needed first.
					if (combinedParams.length() > 1)
					{
						combinedParams.append("&");
						combinedParams.append(paramString);
					} else {
						combinedParams.append(paramString);
					}
				}
			}
		}
		return url	+ combinedParams;
	}
	
	/**
	 * Builds and executes the request and returns the response body.
	 * @return the response body as a string
	 * @throws Exception
	 */
	public String executeRequest(String url, String requestMethod, List<NameValuePair> params, String requestBody) throws Exception {
		// Stays null when the reply has no entity, and that null is what the method returns.
		String response = null;
		try {
			HttpUriRequest request = createRequest(url, requestMethod, params, requestBody); 
			HttpContext localContext = new BasicHttpContext();
			HttpResponse httpResponse = this.httpClient.execute(request, localContext);
			if (httpResponse.getEntity() != null) {
				// The body is read before the status is checked, so an error body is still
				// available to parse.
				response = convertStreamToString(httpResponse.getEntity().getContent(),httpResponse);
			}
			// Only 404, 403, 409, 400, 500, 504 and 401 throw. Any other status, including 3xx or
			// other 4xx and 5xx codes, returns its body as if the call had succeeded.
			switch (httpResponse.getStatusLine().getStatusCode()) {
				case HttpStatus.SC_NOT_FOUND:
					throw parseExceptionResponse(response);
				case HttpStatus.SC_FORBIDDEN:
					throw parseExceptionResponse(response);
				case HttpStatus.SC_CONFLICT:
					throw parseExceptionResponse(response);
				case HttpStatus.SC_BAD_REQUEST:
					throw parseExceptionResponse(response);
				case HttpStatus.SC_INTERNAL_SERVER_ERROR:
					throw parseExceptionResponse(response);
				case HttpStatus.SC_GATEWAY_TIMEOUT:
					throw parseExceptionResponse(response);
				case HttpStatus.SC_UNAUTHORIZED:
					throw parseExceptionResponse(response);
			}
		} catch(SocketTimeoutException ste) {
			throw new APIException(ste.getMessage());
		} catch (APIException sae) {
			throw sae;
		} catch (ClientProtocolException ex) {
			Log.e(TAG, ex.getMessage());
			throw new APIException(ex.getMessage());
		} catch (IOException ex) {
			Log.e(TAG, ex.getMessage());
			throw new APIException(ex.getMessage());
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
			throw new APIException(ex.getMessage());
		}
		return response;
	}
	
	/**
	 * requestMethod is not used: the call is always a multipart POST. Nothing is wrapped here, so
	 * I/O and auth exceptions reach the caller as they are.
	 */
	public String executeRequestForImage(String url, String requestMethod, Bitmap image) throws Exception {
		
		String response = null;
		HttpUriRequest request = createPostRequestForImage(url, image);
		HttpContext localContext = new BasicHttpContext();
		HttpResponse httpResponse = this.httpClient.execute(request, localContext);
		if (httpResponse.getEntity() != null) {
			response = convertStreamToString(httpResponse.getEntity()
					.getContent(), httpResponse);
		}
		switch (httpResponse.getStatusLine().getStatusCode()) {
			case HttpStatus.SC_NOT_FOUND:
				throw parseExceptionResponse(response);
			case HttpStatus.SC_FORBIDDEN:
				throw parseExceptionResponse(response);
			case HttpStatus.SC_CONFLICT:
				throw parseExceptionResponse(response);
			case HttpStatus.SC_BAD_REQUEST:
				throw parseExceptionResponse(response);
			case HttpStatus.SC_INTERNAL_SERVER_ERROR:
				// Only 500 differs from the string variant. It builds the APIException straight
				// from parseErrorResponse and skips APIException.parseError.
				throw new APIException(parseErrorResponse(response));
			case HttpStatus.SC_GATEWAY_TIMEOUT:
				throw parseExceptionResponse(response);
			case HttpStatus.SC_UNAUTHORIZED:
				throw parseExceptionResponse(response);
		}
		
		return response;
	}
	
	private HttpUriRequest createPostRequestForImage(String url, Bitmap image) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 75 has no effect on the output.
		image.compress(Bitmap.CompressFormat.PNG, 75, bos);
		byte[] data = bos.toByteArray();
		MultipartEntity reqEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		// The form field is named "profile-image" and the file is named "image.png". The multipart
		// entity supplies its own Content-Type with the boundary, so none is added to this
		// request.
		reqEntity.addPart("profile-image", new ByteArrayBody(data, "image.png")); 
		HttpPost request = new HttpPost(url);
		request.addHeader(ACCEPT_ENCODING, GZIP_DEFLATE);
		// If the Authorization header can't be built, the stack trace is printed and the request
		// is sent without that header.
		try {
			request.addHeader(AUTHORIZATION, NetworkUtils.createAuthorizationHeader());
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		request.setEntity(reqEntity);
		return request;
	}
	
	/**
	 * Picks the message in this order: empty input gives the fallback, then a non-empty "message"
	 * field, then the "type" field, which defaults to the fallback. For example, {"type":"X"}
	 * gives "X". A present but empty "type" makes the method return "". Invalid JSON gives the
	 * fallback.
	 */
	private String parseErrorResponse(String json) {
		String message = "";
		try {
			if (TextUtils.isEmpty(json)) {
				return GENRAL_ERROR;
			}
			JSONObject obj = new JSONObject(json);
			message = obj.optString("message","");
			if (!TextUtils.isEmpty(message)) {
				return message;
			}
			message = new JSONObject(json).optString("type",GENRAL_ERROR);
			if (!TextUtils.isEmpty(message)) {
				return message;
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
			message = GENRAL_ERROR;
		}
		return message;
	}
	
	/**
	 * Parses the json message for an General Network Operation exception
	 */
	private Exception parseExceptionResponse(String json) {
		// APIException.parseError may return null or throw. Either way the code falls back to a
		// plain APIException built from the message text.
		Exception apiException = null;
		try {
			apiException = APIException.parseError(json);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
		}
		if (apiException == null) {
			//Fall back to general error parsing
			apiException = new APIException(parseErrorResponse(json));
		}
		return apiException;
	}
	
	/**
	 * A null params list leaves the URL unchanged. A body is attached as UTF-8 only when it is
	 * non-empty. Accept-Language is the device locale's language code, such as "nl". Failures
	 * while building the Authorization header are thrown to the caller, and executeRequest wraps
	 * them.
	 */
	private HttpPut createPutRequest(String url, List<NameValuePair> params, String requestBody) 
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException{
		String finalUrl = url;
		if(params != null) {
			finalUrl = getRequstPara(url, params);
		}
		HttpPut request = new HttpPut(finalUrl);
		if(!TextUtils.isEmpty(requestBody)) {
			request.setEntity(new StringEntity(requestBody, HTTP.UTF_8));
		}
		request.addHeader(ACCEPT_LANGUAGE, Locale.getDefault().getLanguage());
		request.addHeader(CONTENT_TYPE, APPLICATION_JSON);
		request.addHeader(ACCEPT_ENCODING, GZIP_DEFLATE);
		request.addHeader(AUTHORIZATION, NetworkUtils.createAuthorizationHeader());
		return request;
	}
	
	/**
	 * A DELETE that carries a body, set as the PUT's is.
	 */
	private HttpEntityEnclosingRequestBase createDeleteRequest(String url, List<NameValuePair> params, String requestBody) 
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException{
		String finalUrl = url;
		if(params != null) {
			finalUrl = getRequstPara(url, params);
		}
		// HttpDelete in this library can't carry an entity, so an anonymous subclass that can hold
		// a body reports "DELETE" as its method.
		HttpEntityEnclosingRequestBase request = new HttpEntityEnclosingRequestBase() {
			@Override
			public String getMethod() {
				return "DELETE";
			}
		};
		// URI.create throws IllegalArgumentException for a URL with illegal characters.
		// executeRequest's general catch turns it into an APIException.
		request.setURI(URI.create(finalUrl));
		if(!TextUtils.isEmpty(requestBody)) {
			request.setEntity(new StringEntity(requestBody, HTTP.UTF_8));
		}
		request.addHeader(ACCEPT_LANGUAGE, Locale.getDefault().getLanguage());
		request.addHeader(CONTENT_TYPE, APPLICATION_JSON);
		request.addHeader(ACCEPT_ENCODING, GZIP_DEFLATE);
		request.addHeader(AUTHORIZATION, NetworkUtils.createAuthorizationHeader());
		return request;
	}
	
	/**
	 * Reads the whole body as UTF-8 text. A null stream gives "". The body is gunzipped only when
	 * Content-Encoding is exactly "gzip" (case-insensitive); other encodings are read as they are.
	 * A read that fails part way throws, so a cut-off body is never taken for the whole.
	 */
	private String convertStreamToString(InputStream in, HttpResponse httpResponse) throws IOException {
		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();

		if (in != null) {
			try {
				Header contentEncoding = httpResponse
						.getFirstHeader("Content-Encoding");
				String line = null;
				if (contentEncoding != null
						&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					reader = new BufferedReader(new InputStreamReader(
							new GZIPInputStream(in), "UTF-8"));
				} else {
					reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				}
				while ((line = reader.readLine()) != null) {
					// Every line ending becomes "\n", and a final "\n" is always added. For
					// example, "a\r\nb" comes back as "a\nb\n".
					sb.append(line + "\n");
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				throw e;
			} finally {
				// Errors while closing are only logged, so they can't replace the body that has
				// already been read or the read error.
				try {
					in.close();
					if (reader != null) {
						reader.close();
					}
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Sends the same header set as the other builders, including a JSON Content-Type even though a
	 * GET has no body.
	 */
	private HttpGet createGetRequest(String url, List<NameValuePair> params)
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
		String finalUrl = url;
		if(params != null) {
			finalUrl = getRequstPara(url, params);
		}
		HttpGet request = new HttpGet(finalUrl);
		request.addHeader(ACCEPT_LANGUAGE, Locale.getDefault().getLanguage());
		request.addHeader(CONTENT_TYPE, APPLICATION_JSON);
		request.addHeader(ACCEPT_ENCODING, GZIP_DEFLATE);
		request.addHeader(AUTHORIZATION, NetworkUtils.createAuthorizationHeader());
		return request;
	}
	
	/**
	 * Content-Type is always application/json, even when there is no body.
	 */
	private HttpPost createPostRequest(String url, List<NameValuePair> params, String requestBody) 
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException{
		String finalUrl = url;
		if(params != null) {
			finalUrl = getRequstPara(url, params);
		}
		HttpPost request = new HttpPost(finalUrl);
		request.addHeader(ACCEPT_LANGUAGE, Locale.getDefault().getLanguage());
		request.addHeader(ACCEPT_ENCODING, GZIP_DEFLATE);
		request.addHeader(AUTHORIZATION, NetworkUtils.createAuthorizationHeader());
		if(!TextUtils.isEmpty(requestBody)) {
			request.setEntity(new StringEntity(requestBody, HTTP.UTF_8));
		}
		request.addHeader(CONTENT_TYPE, APPLICATION_JSON);
		return request;
	}
	
	/**
	 * A reply with no entity returns null even if its status is an error.
	 */
	public BaseEntity executeRequest(String url, String requestMethod, List<NameValuePair> params, String requestBody, MOJsonParser<? extends BaseEntity> parser) throws Exception {
		try {
			HttpUriRequest request = createRequest(url, requestMethod, params, requestBody); 
			HttpContext localContext = new BasicHttpContext();
			HttpResponse httpResponse = this.httpClient.execute(request,localContext);
			if (httpResponse.getEntity() == null) {
				return null;
			}
			// Any status outside 200–299 becomes an exception here, which is stricter than the
			// fixed list in the string variant.
			if(!isHttpStatusCodeOk(httpResponse.getStatusLine().getStatusCode())) {
				String response = convertStreamToString(httpResponse.getEntity().getContent(),httpResponse);
				throw parseExceptionResponse(response);
		
			} else {
				try {
					// The parser reads the raw stream directly, without the gzip handling that
					// convertStreamToString applies.
					return parser.parseJson(httpResponse.getEntity().getContent());
				} catch (Exception ex) {
					// If parsing fails, the body is read again as text and turned into an API
					// error through the same path as an error status.
					String response = convertStreamToString(httpResponse.getEntity().getContent(),httpResponse);
					throw parseExceptionResponse(response);
				}
			}
		} catch(SocketTimeoutException ste) {
			throw new APIException(ste.getMessage());
		} catch (APIException sae) {
			throw sae;
		} catch (ClientProtocolException ex) {
			Log.e(TAG, ex.getMessage());
			throw new APIException(ex.getMessage());
		} catch (IOException ex) {
			Log.e(TAG, ex.getMessage());
			throw new APIException(ex.getMessage());
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
			throw new APIException(ex.getMessage());
		}
	}
	
	/**
	 * Follows the same flow as the single-entity executeRequest, but parseJsonList produces a
	 * list. A reply with no entity gives null rather than an empty list.
	 */
	public List<? extends BaseEntity> executeRequestForCollection(String url, String requestMethod, 
			List<NameValuePair> params, String requestBody, MOJsonParser<? extends BaseEntity> parser) throws Exception {
		try {
			HttpUriRequest request = createRequest(url, requestMethod, params, requestBody); 
			HttpContext localContext = new BasicHttpContext();
			HttpResponse httpResponse = this.httpClient.execute(request, localContext);
			if (httpResponse.getEntity() == null) {
				return null;
			}
			if(!isHttpStatusCodeOk(httpResponse.getStatusLine().getStatusCode())) {
				String response = convertStreamToString(httpResponse.getEntity().getContent(),httpResponse);
				throw parseExceptionResponse(response);
			} else {
				try {
					return parser.parseJsonList(httpResponse.getEntity().getContent());
				} catch (Exception ex) {
					String response = convertStreamToString(httpResponse.getEntity().getContent(),httpResponse);
					throw parseExceptionResponse(response);
				}
			}
		} catch(SocketTimeoutException ste) {
			throw new APIException(ste.getMessage());
		} catch (APIException sae) {
			throw sae;
		} catch (ClientProtocolException ex) {
			Log.e(TAG, ex.getMessage());
			throw new APIException(ex.getMessage());
		} catch (IOException ex) {
			Log.e(TAG, ex.getMessage());
			throw new APIException(ex.getMessage());
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
			throw new APIException(ex.getMessage());
		}
	}
	
	/**
	 * Methods are matched without regard to case, so "get" works. Any other method name returns
	 * null.
	 */
	private HttpUriRequest createRequest(String url, String requestMethod,
			List<NameValuePair> params, String requestBody)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException {
		if ("GET".equalsIgnoreCase(requestMethod)) {
			return createGetRequest(url, params);
		}
		if ("POST".equalsIgnoreCase(requestMethod)) {
			return createPostRequest(url, params, requestBody);
		}
		if ("PUT".equalsIgnoreCase(requestMethod)) {
			return createPutRequest(url, params, requestBody);
		}
		if ("DELETE".equalsIgnoreCase(requestMethod)) {
			return createDeleteRequest(url, params, requestBody);
		}
		return null;
	}
	
	/**
	 * checks if the Http status code is OK
	 * @param code see {@link HttpStatus} for more details
	 * @return true if the status code is within the range otherwise false
	 */
	private boolean isHttpStatusCodeOk(int code) {
		// For example, 204 counts as OK, but 304 and 199 do not.
		if(code >= 200 && code < 300) {
			return true;
		}
		return false;
	}
}
