/*
 * Calls a venue web service under baseUrl to search venues by coordinates and text, fetch one
 * venue by id, and chain the two to get a venue's photos. Every request carries the client id,
 * client secret and version parameter built by getBaseParam. Searches add optional location and
 * query parameters through createSearchParam. Each public method wraps its request in a DataLoader
 * run asynchronously; exceptions are logged, kept in errorMessage and reported through the
 * listener's onError in onPostExecute. The private getVenu(String) serves both getVenu(String,
 * listener) and getPhotosForMerchant, and runs inside their doDBCall.
 */
package com.api.dao.impl;

import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.api.dao.BaseDAO;
import com.api.dao.FoursquareDAO;
import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.FoursquarePhotoGroup;
import com.api.model.FoursquareResponse;
import com.api.model.FoursquareVenue;
import com.api.network.HttpConnector;
import com.api.network.parser.MOJsonParser;
import com.api.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FoursquareDAOImpl extends BaseDAO implements FoursquareDAO {
	
	private static final String TAG = FoursquareDAOImpl.class.getSimpleName();
	/**
	 * Parameter names only; the matching values are the two fields set by the constructor.
	 */
	private static final String CLIENT_SECRET = "client_secret";
	private static final String CLIENT_ID = "client_id";
	/**
	 * Sent as the "v" parameter with every request built from getBaseParam.
	 */
	private static final String IMPLEMENTATION_DATE = "20140425";
	private final String foursqureClientId;
	private final String foursqureClientSecret;

	public FoursquareDAOImpl(HttpConnector connector, SQLiteOpenHelper mOpenHelper, String baseUrl, String foursqureClientId, String foursqureClientSecret) {
		super(connector, mOpenHelper, baseUrl);
		this.foursqureClientId = foursqureClientId;
		this.foursqureClientSecret = foursqureClientSecret;
	}

	@Override
	public DataLoader searchMerchant(final String location, final String title, final DataLoadListener listener) {
		DataLoader loader = new DataLoader() {

			@Override
			public Object doDBCall() {
				try {
					// The parsed FoursquareResponse is handed to the listener as it is, without
					// unwrapping.
					return connector.executeRequest(baseUrl + "search", "GET", createSearchParam(location, title), null, new MOJsonParser(FoursquareResponse.class));
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage)) {
						listener.onDataLoad(result);
					} else {
						listener.onError(errorMessage);
					}
				}

			}

		};
		loader.executeAsync();
		return loader;
	}

	/**
	 * Starts from the base credentials and adds ll and query, each only when its argument is
	 * non-empty. For example, location "52.37,4.89" with an empty title gives client_id,
	 * client_secret, v and ll=52.37,4.89, with no query.
	 */
	private List<NameValuePair> createSearchParam(final String location, final String title) {
		List<NameValuePair> params = getBaseParam();
		if (!TextUtils.isEmpty(location)) {
			params.add(new BasicNameValuePair("ll", location));
		}
		if (!TextUtils.isEmpty(title)) {
			params.add(new BasicNameValuePair("query", title));
		}
		return params;
	}
	

	private List<NameValuePair> getBaseParam() {
		// A new list on each call, so createSearchParam can append to it without changing other
		// requests.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (CLIENT_SECRET == null || CLIENT_ID == null) {
			return params;
		}
		params.add(new BasicNameValuePair(CLIENT_ID, foursqureClientId));
		params.add(new BasicNameValuePair(CLIENT_SECRET, foursqureClientSecret));
		params.add(new BasicNameValuePair("v", IMPLEMENTATION_DATE));
		return params;
	}

	/**
	 * The id is appended straight to baseUrl, as "search" is, so baseUrl must end where either can
	 * follow.
	 */
	private FoursquareResponse getVenu(String venuId) throws Exception {
		return (FoursquareResponse)connector.executeRequest(baseUrl+venuId, "GET", getBaseParam(), null, new MOJsonParser(FoursquareResponse.class));
	}
	
	@Override
	public DataLoader getVenu(final String venuId, final DataLoadListener listener) {
		DataLoader loader = new DataLoader() {

			@Override
			public Object doDBCall() {
				try {
					return getVenu(venuId);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage)) {
						// Unwraps the single venue when the response has data; otherwise the raw
						// result, which may be null, is passed on.
						if (result instanceof FoursquareResponse && ((FoursquareResponse) result).getResponseData() != null) {
							listener.onDataLoad(((FoursquareResponse) result).getResponseData().getVenue());
						} else {
							listener.onDataLoad(result);
						}
					} else {
						listener.onError(errorMessage);
					}
				}
			}

		};
		loader.executeAsync();
		return loader;
	}

	@Override
	public DataLoader getPhotosForMerchant(final String location, final String title, final DataLoadListener listener) {

		DataLoader loader = new DataLoader() {

			@Override
			public Object doDBCall() {
				try {
					FoursquareResponse venuArray = (FoursquareResponse) connector.executeRequest(baseUrl + "search", "GET", createSearchParam(location, title), null, new MOJsonParser(FoursquareResponse.class));
					// Only the first search hit is used, in the order the server returned the
					// venues.
					if (venuArray != null && venuArray.getResponseData() != null && venuArray.getResponseData().getVenues() != null && venuArray.getResponseData().getVenues().size() > 0) {
						FoursquareResponse venuResponse = getVenu(venuArray.getResponseData().getVenues().get(0).getId());
						if (venuResponse != null && venuResponse.getResponseData() != null && venuResponse.getResponseData().getVenue() != null) {
							FoursquareVenue venu = venuResponse.getResponseData().getVenue();
							if (venu.getPhotos() != null && venu.getPhotos().getGroups() != null && venu.getPhotos().getGroups().size() > 0) {
								// Only the first photo group's items are returned. When any step
								// finds nothing, null is returned with no errorMessage, so the
								// listener gets onDataLoad(null) rather than onError.
								return venu.getPhotos().getGroups().get(0).getItems();
							}
						}

					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage)) {
						listener.onDataLoad(result);
					} else {
						listener.onError(errorMessage);
					}
				}
			}

		};
		loader.executeAsync();
		return loader;
	}

}
