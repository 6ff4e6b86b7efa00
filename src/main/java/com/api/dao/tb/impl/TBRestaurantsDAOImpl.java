/*
 * Fetches restaurant lists and single-restaurant details over HTTP and hands the parsed models to
 * a DataLoadListener. Each public method builds GET query parameters from its non-empty arguments,
 * then creates an anonymous DataLoader. Its doDBCall runs the request and parses the JSON, and its
 * onPostExecute sends the outcome to onDataLoad or onError depending on whether errorMessage was
 * set. executeAsync is called before the loader is returned. Parse failures are logged and come
 * back as a null result, not as an error.
 */
package com.api.dao.tb.impl;

import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.api.dao.BaseDAO;
import com.api.dao.tb.TBRestaurantsDAO;
import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.Merchant;
import com.api.model.MerchantsResponse;
import com.api.network.HttpConnector;
import com.api.utils.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class TBRestaurantsDAOImpl extends BaseDAO implements TBRestaurantsDAO {

    private static final String TAG = TBRestaurantsDAOImpl.class.getSimpleName();

    /**
     * Appends a fixed path segment ending in a slash to the given base URL before handing it to
     * BaseDAO, since the endpoint names below are appended with no separator.
     */
    public TBRestaurantsDAOImpl(HttpConnector connector, SQLiteOpenHelper mOpenHelper, String baseUrl) {
        super(connector, mOpenHelper, baseUrl + "thuisbezorgd/");
    }

    @Override
    public DataLoader getMerchants(double latitude, double longitude, String postalCode, String countryCode,
            String languagePreference, DataLoadListener listener) {
        // A parameter is added only for a non-empty string, so a null or empty argument leaves
        // that key out of the query.
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (!TextUtils.isEmpty(countryCode)) {
            params.add(new BasicNameValuePair("countryCode", countryCode));
        }
        if (!TextUtils.isEmpty(postalCode)) {
            params.add(new BasicNameValuePair("postCode", postalCode));
        }
        if (!TextUtils.isEmpty(languagePreference)) {
            params.add(new BasicNameValuePair("language", languagePreference));
        }
        // Location is left out only for 0,0, which stands for no location.
        if (latitude != 0 || longitude != 0) {
            // Example: latitude 52.37 and longitude 4.89 give the value "52.37,4.89"; a point with
            // only one coordinate at zero is still sent.
            params.add(new BasicNameValuePair("location", latitude + "," + longitude));
        }

        DataLoader loader = new DataLoader() {
            @Override
            public Object doDBCall() {
                try {
                    // Exceptions from the request are caught below and recorded in errorMessage
                    // instead of propagating out of doDBCall.
                    String jsonString = connector.executeRequest(baseUrl + "restaurants", "GET", params, null);
                    return parseJsonToMerchantsResponse(jsonString);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    // Falls back to toString when the message is null or empty, so errorMessage is
                    // never blank here and onPostExecute takes the onError branch.
                    errorMessage = TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage();
                    return null;
                }
            }

            protected void onPostExecute(Object result) {
                // A null listener is allowed; the request still runs but its outcome is dropped.
                if (listener != null) {
                    // An empty errorMessage counts as success, and the result may still be null
                    // when the body was empty or failed to parse.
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
    public DataLoader getMerchantDetail(String merchantId, String postalCode, final DataLoadListener listener) {
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (!TextUtils.isEmpty(postalCode)) {
            params.add(new BasicNameValuePair("postCode", postalCode));
        }
        if (!TextUtils.isEmpty(merchantId)) {
            params.add(new BasicNameValuePair("restaurantId", merchantId));
        }

        DataLoader loader = new DataLoader() {
            @Override
            public Object doDBCall() {
                try {
                    // Same flow as getMerchants, but against the single-restaurant endpoint and
                    // parsing into one Merchant.
                    String jsonString = connector.executeRequest(baseUrl + "restaurant", "GET", params, null);
                    return parseJsonToMerchant(jsonString);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    errorMessage = e.getMessage();
                    return null;
                }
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
        };
        loader.executeAsync();

        return loader;
    }

    private MerchantsResponse parseJsonToMerchantsResponse(String jsonString) {
        MerchantsResponse response = null;
        // A null or empty body returns null without calling Jackson.
        if (TextUtils.isEmpty(jsonString)) {
            return response;
        }
        try {
            ObjectMapper mapper = getObjectMapper(false);
            // Any Jackson mapping or I/O failure is logged and leaves response null, which the
            // caller then passes on as a successful null result.
            response = mapper.readValue(jsonString, MerchantsResponse.class);
        } catch (JsonGenerationException e) {
            Log.e(TAG, e.getMessage());
        } catch (JsonMappingException e) {
            Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        return response;
    }

    /**
     * Mirrors parseJsonToMerchantsResponse for a single Merchant, so empty input or any parse
     * failure yields null.
     */
    private Merchant parseJsonToMerchant(String jsonString) {
        Merchant response = null;
        if (TextUtils.isEmpty(jsonString)) {
            return response;
        }

        try {
            ObjectMapper mapper = getObjectMapper(false);
            response = mapper.readValue(jsonString, Merchant.class);
        } catch (JsonGenerationException e) {
            Log.e(TAG, e.getMessage());
        } catch (JsonMappingException e) {
            Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }

        return response;
    }

}
