/*
 * Fetches coupons with a GET to coupons under baseUrl, passing the optional includeMerchant flag
 * and merchant id as query parameters and parsing the reply as a CouponsResponse. A DataLoader
 * does the request in doDBCall and routes the result, or errorMessage, to the listener in
 * onPostExecute; the loader is started and returned.
 */
package com.api.dao.impl;

import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.api.dao.BaseDAO;
import com.api.dao.CouponDAO;
import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.CouponsResponse;
import com.api.network.HttpConnector;
import com.api.network.parser.MOJsonParser;
import com.api.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CouponDAOImpl extends BaseDAO implements CouponDAO {

	private final String TAG = CouponDAOImpl.class.getName();
	
	public CouponDAOImpl(HttpConnector connector, SQLiteOpenHelper mOpenHelper,	String baseUrl) {
		super(connector, mOpenHelper, baseUrl);
	}

	@Override
	public DataLoader getCouponsByMerchantId(Boolean includeMerchant, String merchantId,final DataLoadListener listener) {

		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// includeMerchant is sent as "true" or "false" via Boolean.toString and left out when
		// null; a null or empty merchantId is left out as well.
		if (includeMerchant != null) {
			params.add(new BasicNameValuePair("includeMerchant", includeMerchant.toString()));
		}
		if (!TextUtils.isEmpty(merchantId)) {
			params.add(new BasicNameValuePair("merchantId", merchantId));
		}

		DataLoader dataLoader = new DataLoader() {

			@SuppressWarnings("unchecked")
			@Override
			public Object doDBCall() {
				Object result;

				try {
					result = connector.executeRequest(baseUrl + "coupons", "GET", params, null, new MOJsonParser(CouponsResponse.class));
				} catch (Exception ex) {
					Log.e(TAG, ex.getMessage());
					this.errorMessage = ex.getMessage();
					result = null;
				}

				return result;
			}

			@Override
			protected void onPostExecute(Object result) {
				// A null listener means the result is not delivered anywhere.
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
