/*
 * Cinema lookups sent as GET requests under baseUrl through the inherited connector. getCinemas
 * and getCinemaByName both call movie/all with executeRequestForCollection and an MOJsonParser for
 * Cinema, differing only in the query parameters. getCinemaById instead calls movie/<id> with
 * executeRequest for a single Cinema. Each builds a DataLoader whose onPostExecute sends the
 * result to listener.onDataLoad or, when doDBCall set errorMessage, the message to
 * listener.onError, then starts the loader and returns it.
 */
package com.api.dao.impl;

import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.api.dao.BaseDAO;
import com.api.dao.CinemaDAO;
import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.Cinema;
import com.api.network.HttpConnector;
import com.api.network.parser.MOJsonParser;
import com.api.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CinemaDAOImpl extends BaseDAO implements CinemaDAO {
	private final String TAG =CinemaDAOImpl.class.getName();

	public CinemaDAOImpl(HttpConnector connector,SQLiteOpenHelper mOpenHelper, String baseUrl) {
		super(connector,mOpenHelper, baseUrl);
	}

	@Override
	public DataLoader getCinemas(Integer limit, Integer offset,	final DataLoadListener listener) {

		final List<NameValuePair> params = new ArrayList<NameValuePair>();

		// offset and limit are each sent only when non-null, so getCinemas(null, null, listener)
		// requests movie/all with no parameters.
		if (offset != null) {
			params.add(new BasicNameValuePair("offset", offset.toString()));
		}
		if (limit != null) {
			params.add(new BasicNameValuePair("limit", limit.toString()));
		}

		DataLoader dataLoader = new DataLoader() {

			@SuppressWarnings("unchecked")
			@Override
			public Object doDBCall() {
				Object result;

				try {
					// executeRequestForCollection is used here rather than executeRequest, with
					// Cinema as the type for each element.
					result = connector.executeRequestForCollection(baseUrl + "movie/all","GET", params, null, new MOJsonParser(Cinema.class));
				} catch (Exception ex) {
					Log.e(TAG, ex.getMessage());
					// An exception with no message leaves errorMessage empty, so the listener then
					// gets onDataLoad(null).
					this.errorMessage = ex.getMessage();
					result = null;
				}

				return result;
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

		dataLoader.executeAsync();
		return dataLoader;
	}

	@Override
	public DataLoader getCinemaByName(String cinemaName, final DataLoadListener listener) {

		final List<NameValuePair> params = new ArrayList<NameValuePair>();

		// A null or empty name adds no parameter, making the request the same as getCinemas with
		// no limit or offset.
		if (!TextUtils.isEmpty(cinemaName)) {
			params.add(new BasicNameValuePair("name", cinemaName));
		}

		DataLoader dataLoader = new DataLoader() {

			@SuppressWarnings("unchecked")
			@Override
			public Object doDBCall() {
				Object result;

				try {
					result = connector.executeRequestForCollection(baseUrl + "movie/all","GET", params, null, new MOJsonParser(Cinema.class));
				} catch (Exception ex) {
					Log.e(TAG, ex.getMessage());
					this.errorMessage = ex.getMessage();
					result = null;
				}

				return result;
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

		dataLoader.executeAsync();
		return dataLoader;
	}

	@Override
	public DataLoader getCinemaById(final String id, final DataLoadListener listener) {
		DataLoader dataLoader = new DataLoader() {

			@Override
			public Object doDBCall() {
				Object result;

				try {
					// id is appended to movie/, so id "7" requests movie/7 and the reply is parsed
					// as one Cinema.
					result = connector.executeRequest(baseUrl + "movie/" + id,"GET", null, null, new MOJsonParser(Cinema.class));
				} catch (Exception ex) {
					Log.e(TAG, ex.getMessage());
					this.errorMessage = ex.getMessage();
					result = null;
				}

				return result;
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

		dataLoader.executeAsync();
		return dataLoader;
	}

}
