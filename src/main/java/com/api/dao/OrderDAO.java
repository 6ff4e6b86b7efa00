/*
 * Fetches orders with GET requests. Each public method turns its non-null arguments into query
 * parameters and hands the request and the Jackson parse to a DataLoader's doDBCall. onPostExecute
 * then reports to the listener: onError when an error message was recorded, otherwise onDataLoad
 * with the parsed result. Parse failures are only logged and yield null, so the listener then
 * receives onDataLoad(null) rather than onError.
 */
package com.api.dao;

import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.Order;
import com.api.network.HttpConnector;
import com.api.utils.Log;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.type.TypeFactory;

public class OrderDAO extends BaseDAO {

	private static final String TAG = OrderDAO.class.getSimpleName();

	public OrderDAO(HttpConnector connector, SQLiteOpenHelper mOpenHelper, String baseUrl) {
		// The superclass stores baseUrl with a trailing slash, so endpoint paths such as "orders"
		// can be appended directly.
		super(connector, mOpenHelper, baseUrl);
	}

	/**
	 * Method to get orders from server
	 * 
	 * @param includeItems
	 * @param includeProducts
	 * @param fromDate
	 * @param toDate
	 * @param listener
	 */
	public void getOrders(Boolean includeItems, Boolean includeProducts, Date fromDate, Date toDate,
			DataLoadListener listener) {

		// Null arguments are left out of the query, so omitting both dates sends no date filter.
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (includeProducts != null) {
			params.add(new BasicNameValuePair("includeProducts", includeProducts.toString()));
		}
		if (includeItems != null) {
			params.add(new BasicNameValuePair("includeItems", includeItems.toString()));
		}
		if (fromDate != null) {
			// A new formatter per date writes four-digit year, month and day joined by hyphens,
			// using the default time zone.
			params.add(new BasicNameValuePair("fromDate", (new SimpleDateFormat("yyyy-MM-dd")).format(fromDate)));
		}
		if (toDate != null) {
			params.add(new BasicNameValuePair("toDate", (new SimpleDateFormat("yyyy-MM-dd")).format(toDate)));
		}

		new DataLoader() {

			@Override
			public Object doDBCall() {

				// Any exception, whether from the request or from elsewhere, is caught here, and
				// its message becomes the error that onPostExecute reports.
				try {
					// execute request
					String jsonString = connector.executeRequest(baseUrl + "orders", "GET", params,
							null);

					// Parse json
					List<Order> orders = parseJsonToOrders(jsonString);
					return orders;
				} catch (Exception e) {
					// An exception with a null message leaves errorMessage null, so onPostExecute
					// treats the call as a success and passes a null result.
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
				}
				return null;
			}

			protected void onPostExecute(Object result) {
				if (listener != null) {
					// A null or empty errorMessage counts as success.
					if (TextUtils.isEmpty(errorMessage)) {
						listener.onDataLoad(result);
					} else {
						listener.onError(errorMessage);
					}
				}
			}
		}.executeAsync();

	}

	/**
	 * Method to get order by id
	 * 
	 * @param includeProducts
	 * @param orderId
	 * @param listener
	 */
	public void getOrder(Boolean includeProducts, String orderId, DataLoadListener listener) {

		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (includeProducts != null) {
			params.add(new BasicNameValuePair("includeProducts", includeProducts.toString()));
		}

		new DataLoader() {

			@Override
			public Object doDBCall() {

				try {
					// execute request
					String jsonString = connector.executeRequest(baseUrl + "order/" + orderId, "GET",
							params, null);

					// Parse json
					Order order = parseJsonToOrder(jsonString);
					return order;
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
				}
				return null;
			}

			protected void onPostExecute(Object result) {
				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage)) {
						listener.onDataLoad(result);
					} else {
						listener.onError(errorMessage);
					}
				}
			}
		}.executeAsync();

	}

	private Order parseJsonToOrder(String responseString) {

		// An empty or null body returns null without invoking the mapper.
		if (TextUtils.isEmpty(responseString)) {
			return null;
		}

		Order order = null;
		try {
			// The mapper is built with false, so fields in the response that Order lacks are
			// ignored instead of failing the parse.
			order = getObjectMapper(false).readValue(responseString, Order.class);

		} catch (JsonGenerationException e) {
			// Each parse exception is logged and swallowed, leaving order null for the caller.
			Log.e(TAG, e.getMessage());
		} catch (JsonMappingException e) {
			Log.e(TAG, e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
		return order;
	}

	private List<Order> parseJsonToOrders(String responseString) {

		if (TextUtils.isEmpty(responseString)) {
			return null;
		}

		List<Order> orders = null;
		try {
			// The collection type tells Jackson to build Order elements; a bare List.class would
			// give a list of maps instead.
			orders = getObjectMapper(false).readValue(responseString,
					TypeFactory.defaultInstance().constructCollectionType(List.class, Order.class));

		} catch (JsonGenerationException e) {
			Log.e(TAG, e.getMessage());
		} catch (JsonMappingException e) {
			Log.e(TAG, e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
		return orders;
	}

}
