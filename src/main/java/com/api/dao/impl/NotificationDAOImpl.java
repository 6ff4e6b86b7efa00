/*
 * Wraps the push-notification web service: registering and removing a device, subscribing to and
 * unsubscribing from topics, and fetching the topic list. Each public method builds an anonymous
 * DataLoader, starts it with executeAsync and returns it. Inside the loader, doDBCall sends one
 * request through the inherited connector to baseUrl plus a fixed path, and stores the text of any
 * exception in the errorMessage field. onPostExecute then reads that same field to choose between
 * the listener's onDataLoad and onError. Only getTopics passes a response on; the other four
 * return null from doDBCall.
 */
package com.api.dao.impl;

import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.api.dao.BaseDAO;
import com.api.dao.NotificationDAO;
import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.notification.NotificationConfig;
import com.api.network.HttpConnector;
import com.api.utils.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Web service:
 * <p>
 * <p>
 * .../push/registration		- POST - regiser for push notification 
 *                            - DELETE 
 * <p>
 * .../push/subscription    - POST - subscribe to topic 
 *                            - DELETE - unsubscribe from topic 
 * <p>
 * <p>
 * .../push/topics - GET - retrieve avalable topics to subscribe
 * <p>
 * 
 */
public class NotificationDAOImpl extends BaseDAO implements NotificationDAO {

  /**
   * TAG.
   */
  public static String TAG = NotificationDAOImpl.class.getSimpleName();

  /**
   * Default constructor.
   * 
   * @param connector
   *          HttpConnector.
   * @param mOpenHelper
   *          SQLiteOpenHelper.
   * @param baseUrl
   *          String.
   */
  public NotificationDAOImpl(final HttpConnector connector, final SQLiteOpenHelper mOpenHelper, final String baseUrl) {
    // BaseDAO holds the connector, open helper and base URL. Every request below joins baseUrl
    // directly to a path such as "push/registration", so any separating slash must already be part
    // of baseUrl.
    super(connector, mOpenHelper, baseUrl);
  }
  
  /**
   * {@inheritDoc}
   */
  public DataLoader registerDevice(final String appName, final String deviceId, final String deviceToken,
                                   final String deviceType, final DataLoadListener listener) {

    final DataLoader loader = new DataLoader() {

      @Override
      public Object doDBCall() {
        try {
          // The four device values go into one map under the keys app, deviceId, deviceToken and
          // deviceType, and getRequestContent turns that map into the request body.
          final Map<String, Object> params = new HashMap<String, Object>();
          params.put("app", appName);
          params.put("deviceId", deviceId);
          params.put("deviceToken", deviceToken);
          params.put("deviceType", deviceType);
          
          // The response of executeRequest is discarded. The only sign of success is that
          // errorMessage stays empty.
          connector.executeRequest(baseUrl + "push/registration", "POST", null, getRequestContent(params));
        } catch (Exception e) {
          // Failures never propagate: the message is kept in errorMessage and reported through the
          // listener instead. An exception with no message is reported by its class name.
          Log.e(TAG, e.getMessage());
          errorMessage = TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage();
        }
        return null;
      }

      @Override
      protected void onPostExecute(final Object result) {
        // With no listener the outcome is dropped, but the request has still been sent. A
        // non-empty errorMessage, even one from a failure inside getRequestContent, leads to
        // onError.
        if (listener != null) {
          if (TextUtils.isEmpty(errorMessage)) {
            listener.onDataLoad(result);
          } else {
            listener.onError(errorMessage);
          }
        }
      }
    };

    // The loader is started here, so the instance handed back to the caller is already running.
    loader.executeAsync();
    return loader;
  }

  /**
   * {@inheritDoc}
   */
  public DataLoader removeRegistration(final String appName, final String deviceToken, final DataLoadListener listener) {

    final DataLoader loader = new DataLoader() {

      @Override
      public Object doDBCall() {
        try {
          final Map<String, Object> params = new HashMap<String, Object>();
          params.put("app", appName);
          params.put("deviceToken", deviceToken);
          
          // This is the same endpoint as registerDevice but with DELETE. The registration is
          // identified only by app and deviceToken.
          connector.executeRequest(baseUrl + "push/registration", "DELETE", null, getRequestContent(params));
        } catch (Exception e) {
          Log.e(TAG, e.getMessage());
          // The raw message is stored here, without the e.toString() fallback used in
          // registerDevice. An exception whose message is null or empty therefore leaves
          // errorMessage empty, and onPostExecute takes the onDataLoad branch.
          errorMessage = e.getMessage();
        }
        return null;
      }

      @Override
      protected void onPostExecute(final Object result) {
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
  public DataLoader subscribeToTopic(final NotificationConfig config, final DataLoadListener listener) {

    final DataLoader loader = new DataLoader() {

      @Override
      public Object doDBCall() {
        try {
          // The whole NotificationConfig is turned into the request body by writeValueAsString. If
          // serialization fails, the exception is caught below in the same way as a failed
          // request.
          final String body = getObjectMapper(false).writeValueAsString(config);
          connector.executeRequest(baseUrl + "push/subscription", "POST", null, body);
        } catch (Exception e) {
          Log.e(TAG, e.getMessage());
          errorMessage = e.getMessage();
        }
        return null;
      }

      @Override
      protected void onPostExecute(final Object result) {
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
  public DataLoader unsubscribeToTopic(final NotificationConfig config, final DataLoadListener listener) {
    
    final DataLoader loader = new DataLoader() {

      @Override
      public Object doDBCall() {
        try {
          final String body = getObjectMapper(false).writeValueAsString(config);
          // Unsubscribing sends the same serialized config to the same path as subscribeToTopic.
          // The only difference is the DELETE method.
          connector.executeRequest(baseUrl + "push/subscription", "DELETE", null, body);
        } catch (Exception e) {
          Log.e(TAG, e.getMessage());
          errorMessage = e.getMessage();
        }
        return null;
      }
      
      @Override
      protected void onPostExecute(final Object result) {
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
  public DataLoader getTopics(final String appName, final String merchantGroup, final DataLoadListener listener) {
    
    final DataLoader loader = new DataLoader() {
      
      @Override
      public Object doDBCall() {
        try {
          final Map<String, Object> params = new HashMap<String, Object>();
          params.put("app", appName);
          params.put("merchantGroup", merchantGroup);
          
          // The parameters go through getRequestContent as a body, which a GET does not send; the
          // response, the topics as JSON, is handed to onDataLoad.
          return connector.executeRequest(baseUrl + "push/topics", "GET", null, getRequestContent(params));
        } catch (Exception e) {
          Log.e(TAG, e.getMessage());
          errorMessage = e.getMessage();
        }
        // This line is reached only after an exception. onPostExecute then sees a null result
        // together with a non-empty errorMessage, unless the exception had no message.
        return null;
      }
      
      @Override
      protected void onPostExecute(final Object result) {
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
