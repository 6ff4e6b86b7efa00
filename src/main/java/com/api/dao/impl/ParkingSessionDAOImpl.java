/*
 * Client for the parking web service. It covers nearby parking points, the current session, a
 * price quote by point or by location, and the confirm, extend, checkout and stop actions on a
 * session. Each public method builds an anonymous DataLoader, starts it with executeAsync and
 * returns it. doDBCall makes one request through the inherited connector, mostly parsing the JSON
 * reply with an MOJsonParser. Any exception text goes into the errorMessage field, which
 * onPostExecute reads to call either onDataLoad or onError. Parameter lists are assembled before
 * the loader starts, and session ids are placed in the URL path.
 */
package com.api.dao.impl;

import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.api.dao.BaseDAO;
import com.api.dao.ParkingSessionDAO;
import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.ParkingSession;
import com.api.model.ParkingSessionResponse;
import com.api.network.HttpConnector;
import com.api.network.parser.MOJsonParser;
import com.api.utils.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * <p>
 * Service calls:
 * <p>
 * <p>
 * .../parking/points - get parking points
 * <p>
 * <p>
 * .../parking/session  - GET - check current session info
 *                   - POST - parking price
 * <p>
 * <p>
 * .../parking/session/sessionId/confirm - PUT
 * <p>
 * <p>
 * .../parking/sessionId/checkout - PUT
 * <p>
 * <p>
 * .../parking/sessionId/extend - PUT
 * <p>
 * <p>
 * .../parking/sessionId/stop - PUT
 * <p>
 * 
 */
public class ParkingSessionDAOImpl extends BaseDAO implements ParkingSessionDAO {
  /**
   * TAG.
   */
  private final static String TAG = ParkingSessionDAOImpl.class.getSimpleName();
  /**
   * Default constructor.
   * @param connector - HttpConnector.
   * @param mOpenHelper - SQLiteOpenHelper.
   * @param baseUrl - base url.
   */
  public ParkingSessionDAOImpl(final HttpConnector connector, final SQLiteOpenHelper mOpenHelper, final String baseUrl) {
    super(connector, mOpenHelper, baseUrl);
  }

  /**
   * {@inheritDoc}
   */
  public DataLoader getParkingPoints(final double latitude, final double longitude, final DataLoadListener listener) {

    DataLoader loader = new DataLoader() {

      @Override
      public Object doDBCall() {
        Object response = null;
        try {
          // The coordinates reach the query string through double-to-text conversion. For example,
          // latitude 52.52 and longitude 13.4 give "parking/points?location=52.52,13.4". The reply
          // is parsed as a ParkingSessionResponse.
          ParkingSessionResponse resp = (ParkingSessionResponse) connector.executeRequest(baseUrl + "parking/points?location="
                + latitude + "," + longitude, "GET", null, null, new MOJsonParser(ParkingSessionResponse.class));
          // Only the sessions list of the wrapper is returned. A null wrapper leaves response null
          // while errorMessage stays empty, so the call still counts as a success.
          if(resp != null) {
            response = resp.getSessions();
          }
          
        } catch (Exception e) {
          Log.e(TAG, e.getMessage());
          // Falling back to e.toString() keeps errorMessage non-empty even for an exception
          // without a message, so such a failure is still reported through onError.
          errorMessage = TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage();
        }
        return response;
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
   * {@inheritDoc}
   */
  public DataLoader getParkingCurrentSession(final DataLoadListener listener) {

    DataLoader loader = new DataLoader() {

      @Override
      public Object doDBCall() {
        Object response = null;
        try {
          // The request carries neither parameters nor a body, and the reply is parsed into one
          // ParkingSession.
          response = connector.executeRequest(baseUrl + "parking/session", "GET", null, null, new MOJsonParser(ParkingSession.class));
        } catch (Exception e) {
          Log.e(TAG, e.getMessage());
          // There is no toString fallback here. An exception with a null or empty message leaves
          // errorMessage empty, so it takes the onDataLoad branch with a null result.
          errorMessage = e.getMessage();
        }
        return response;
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
   * {@inheritDoc}
   */
  public DataLoader getParkingPriceByLocation(Double latitude, Double longitude, String endTime, DataLoadListener listener) {
    // Delegates with a null pointId, so only the location and, if given, endTime are sent. A null
    // latitude or a null longitude drops the location altogether.
    return getParkingPrice(null, latitude, longitude, endTime, listener);
  }

  /**
   * {@inheritDoc}
   */
  public DataLoader getParkingPriceByPointId(String pointId, String endTime, DataLoadListener listener) {
    // Delegates with null coordinates, so the location pair is never added.
    return getParkingPrice(pointId, null, null, endTime, listener);
  }

  /**
   * Common logic for parking price.
   * @param pointId - pointId.
   * @param latitude - latitude.
   * @param longitude - longitude.
   * @param endTime - endTime.
   * @param listener - listener.
   * @return DataLoader.
   */
  private DataLoader getParkingPrice(String pointId, Double latitude, Double longitude, String endTime, DataLoadListener listener) {
    // The list is built when this method is called, before the loader starts. With no point id, no
    // coordinate pair and no end time it stays empty and is passed on as an empty list.
    final List<NameValuePair> params = new ArrayList<NameValuePair>();

    if (!TextUtils.isEmpty(pointId)) {
      params.add(new BasicNameValuePair("pointId", pointId));
    }

    // The location is sent whenever both coordinates are given, whatever their sign.
    if (latitude != null && longitude != null) {
      // Double values concatenate as decimal text, so 48.1 and 11.58 give the value "48.1,11.58".
      params.add(new BasicNameValuePair("location", latitude + "," + longitude));
    }

    if (!TextUtils.isEmpty(endTime)) {
      params.add(new BasicNameValuePair("endTime", endTime));
    }

    DataLoader loader = new DataLoader() {

      @Override
      public Object doDBCall() {
        Object response = null;
        try {
          // The price quote is a POST to the same path that getParkingCurrentSession reads with
          // GET. The parameters go in the params argument with a null body, and the reply is
          // parsed as a ParkingSession.
          response = connector.executeRequest(baseUrl + "parking/session", "POST", params, null, new MOJsonParser(ParkingSession.class));
        } catch (Exception e) {
          Log.e(TAG, e.getMessage());
          errorMessage = e.getMessage();
        }
        return response;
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
   * {@inheritDoc}
   */
  public DataLoader confirmParkingPayment(final String parkingSessionId, String licensePlate, String paymentData, final DataLoadListener listener) {

    // A null or empty plate or payment string is left out rather than sent blank, so the request
    // may carry either, both or neither.
    final List<NameValuePair> params = new ArrayList<NameValuePair>();
    if (!TextUtils.isEmpty(licensePlate)) {
      params.add(new BasicNameValuePair("licensePlate", licensePlate));
    }

    if (!TextUtils.isEmpty(paymentData)) {
      params.add(new BasicNameValuePair("paymentData", paymentData));
    }

    DataLoader loader = new DataLoader() {

      @Override
      public Object doDBCall() {
        Object response = null;
        try {
          // This action uses "parking/session/{id}/confirm", while extend, stop and checkout use
          // "parking/{id}/..." without the session segment. The id is concatenated without
          // encoding.
          response = connector.executeRequest(baseUrl + "parking/session/" + parkingSessionId + "/confirm", "PUT", params, null, new MOJsonParser(ParkingSession.class));
        } catch (Exception e) {
          Log.e(TAG, e.getMessage());
          errorMessage = e.getMessage();
        }
        return response;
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
   * {@inheritDoc}
   */
  public DataLoader extendParkingSessionTime(final String parkingSessionId, String endTime, final DataLoadListener listener) {

    final List<NameValuePair> params = new ArrayList<NameValuePair>();
    // When endTime is null or empty, the PUT goes out with an empty parameter list.
    if (!TextUtils.isEmpty(endTime)) {
      params.add(new BasicNameValuePair("endTime", endTime));
    }

    DataLoader loader = new DataLoader() {

      @Override
      public Object doDBCall() {
        Object response = null;
        try {
          response = connector.executeRequest(baseUrl + "parking/" + parkingSessionId + "/extend", "PUT", params, null, new MOJsonParser(ParkingSession.class));
        } catch (Exception e) {
          Log.e(TAG, e.getMessage());
          errorMessage = e.getMessage();
        }
        return response;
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
   * {@inheritDoc}
   */
  public DataLoader stopParkingSession(final String parkingSessionId, final DataLoadListener listener) {
    DataLoader loader = new DataLoader() {
      
      @Override
      public Object doDBCall() {
        Object response = null;
        try {
          // Stopping sends no parameters, so the id in the path is the only input. The reply is
          // parsed as a ParkingSession.
          response = connector.executeRequest(baseUrl + "parking/" + parkingSessionId + "/stop", "PUT", null, null, new MOJsonParser(
              ParkingSession.class));
        } catch (Exception e) {
          Log.e(TAG, e.getMessage());
          errorMessage = e.getMessage();
        }
        return response;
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
   * {@inheritDoc}
   */
  public DataLoader startParking(final String parkingSessionId, final String licensePlate, final DataLoadListener listener) {
    DataLoader loader = new DataLoader() {
      
      @Override
      public Object doDBCall() {
        Object response = null;
        try {
          // the plate goes into the query string, so it is URL-encoded
          final String encodedPlate = licensePlate == null ? null : URLEncoder.encode(licensePlate, "UTF-8");
          // This PUT goes to the checkout path and passes no parser, so response is whatever the
          // four-argument executeRequest returns. A null plate is concatenated as the text "null",
          // and a plate such as "AB 123" is sent as "AB+123".
          response = connector.executeRequest(baseUrl + "parking/" + parkingSessionId + "/checkout?licensePlate=" + encodedPlate, "PUT", null, null);
        } catch (Exception e) {
          Log.e(TAG, e.getMessage());
          errorMessage = e.getMessage();
        }
        return response;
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
