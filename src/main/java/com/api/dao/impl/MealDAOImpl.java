/*
 * Fetches meal data from the server: a paged meal list, a filtered search near a location, one
 * meal's detail, and a PUT or DELETE on a cook and user pair. Each method builds its query
 * parameters on the calling thread, then runs a DataLoader. Its doDBCall sends one request parsed
 * into MealResponse, Meal or MealCook, and its onPostExecute calls the listener's onDataLoad, or
 * onError when errorMessage was set. getMeals and searchMeal hit the same endpoint and differ only
 * in the parameters they send.
 */
package com.api.dao.impl;

import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.api.dao.BaseDAO;
import com.api.dao.MealDAO;
import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.Meal;
import com.api.model.MealCook;
import com.api.model.MealResponse;
import com.api.network.HttpConnector;
import com.api.network.parser.MOJsonParser;
import com.api.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MealDAOImpl extends BaseDAO implements MealDAO {
	
	private static final String TAG = MealDAOImpl.class.getSimpleName();

	public MealDAOImpl(HttpConnector connector, SQLiteOpenHelper mOpenHelper, String baseUrl) {
		super(connector,mOpenHelper,baseUrl);
	}

	@Override
	public DataLoader getMeals(final String pageNumber, final DataLoadListener listener) {
		// Built before the loader so the anonymous class can capture it; a null or empty
		// pageNumber sends no page parameter.
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		if(!TextUtils.isEmpty(pageNumber)){
			params.add(new BasicNameValuePair("page",pageNumber ));
		}
		DataLoader loader = new DataLoader() {

			@Override
			public Object doDBCall() {
				try {
					return connector.executeRequest(baseUrl + "thuisafgehaald/meals", "GET", params, null,
							new MOJsonParser(MealResponse.class));
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					// Falls back to the exception's toString when the message is null or empty, so
					// this failure still reaches onError. The other methods here use getMessage
					// alone, so an exception without a message ends in onDataLoad(null).
					errorMessage = TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage();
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

	@Override
	public DataLoader searchMeal(final double latitude, final double longitude, final String pageNumber, final String filter, final DataLoadListener listener) {
		// page, filter and location are each optional and independent, so any mix of them may be
		// sent.
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		if(!TextUtils.isEmpty(pageNumber)){
			params.add(new BasicNameValuePair("page",pageNumber ));
		}
		if(!TextUtils.isEmpty(filter)){
			params.add(new BasicNameValuePair("filter",filter));
		}
		// Location is left out only for 0,0, which stands for no location; for example 52.37,4.89
		// becomes "52.37,4.89" and -33.9,18.4 becomes "-33.9,18.4".
		if(latitude!=0 || longitude!=0){
			// Uses Java's default double formatting: 52.0 becomes "52.0", and very small values
			// appear in exponent form, such as 0.0001 as "1.0E-4".
			params.add(new BasicNameValuePair("location",latitude+","+longitude ));
		}
		
		DataLoader loader = new DataLoader() {

			@Override
			public Object doDBCall() {
				try {
					return connector.executeRequest(baseUrl + "thuisafgehaald/meals", "GET", params, null,
							new MOJsonParser(MealResponse.class));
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

	
	@Override
	public DataLoader getMealDetail(final String mealId, final DataLoadListener listener) {
		DataLoader loader = new DataLoader() {

			@Override
			public Object doDBCall() {
				try {
					// mealId is appended as it is, with no encoding; a null id becomes the text
					// "null" in the path.
					return connector.executeRequest(baseUrl + "thuisafgehaald/meal/"+mealId, "GET", null, null,
							new MOJsonParser(Meal.class));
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

	@Override
	public DataLoader updateFollowers(final String cookId, final String userId, final DataLoadListener listener) {
		DataLoader loader = new DataLoader() {

			@Override
			public Object doDBCall() {
				try {
					// deleteFollower uses the same path with DELETE, so only the HTTP verb
					// separates the two calls; both parse the reply as MealCook.
					return connector.executeRequest(baseUrl + "thuisafgehaald/cook/"+cookId+"/"+userId, "PUT", null, null,
							new MOJsonParser(MealCook.class));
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

	@Override
	public DataLoader deleteFollower(final String cookId, final String userId, final DataLoadListener listener) {

		DataLoader loader = new DataLoader() {

			@Override
			public Object doDBCall() {
				try {
					// A null cookId or userId becomes the text "null" in this path, as in
					// updateFollowers.
					return connector.executeRequest(baseUrl + "thuisafgehaald/cook/"+cookId+"/"+userId, "DELETE", null, null,
							new MOJsonParser(MealCook.class));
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
