/*
 * Runs the account calls against the server: a phone and session login, a logout, and a second
 * login that takes a username and password. login and logout keep the session token under
 * "user_token" in the user preferences from ApiManager. They store the MOSession key on success,
 * clear it on logout, and then call the postLogin or postLogout hook; both hooks are empty here so
 * subclasses can react. Each call is an asynchronous DataLoader whose onPostExecute reports
 * through the listener, and none of them returns the loader.
 */
package com.api.dao.impl;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.api.dao.ApiManager;
import com.api.dao.BaseDAO;
import com.api.dao.LoginDAO;
import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.MOSession;
import com.api.network.HttpConnector;
import com.api.network.parser.MOJsonParser;
import com.api.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginDAOImpl extends BaseDAO implements LoginDAO {

	public LoginDAOImpl(HttpConnector connector, SQLiteOpenHelper mOpenHelper, String baseUrl) {
		super(connector, mOpenHelper, baseUrl);
	}
	/**
	 * deviceId is sent whenever it is non-null, even if empty. Phone and session are sent only as
	 * a pair, when both are non-empty: phone "0612" with an empty session sends deviceId alone.
	 */
	private List<NameValuePair> createLoginPara(String phone, String session,String deviceId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (deviceId != null) {
			params.add(new BasicNameValuePair("deviceId", deviceId));
		}
		if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(session)){
			params.add(new BasicNameValuePair("phone", phone));
			params.add(new BasicNameValuePair("session", session));
		}
		return params;
	}

	@Override
	public void login(final String phone, final String session, final String deviceId, final DataLoadListener listener) {
		 DataLoader loader = new DataLoader() {

			@Override
			public Object doDBCall() {
				
				try {
					return connector.executeRequest(baseUrl + "auth/login", "GET", createLoginPara(phone, session,deviceId), null, new MOJsonParser(MOSession.class));
				} catch (Exception e) {
					Log.e("LoginDAO", e.getMessage());
					errorMessage = e.getMessage();
				}
				return null;
	 		}

			@Override
			protected void onPostExecute(Object result) {
				// Any result that is not an MOSession, including null after a failure, leaves the
				// stored token untouched and passes null to postLogin.
				if (result instanceof MOSession) {
					final SharedPreferences.Editor networkEditor = ApiManager.getInstance().getUserPrefSharedPreference()
							.edit();
					networkEditor.putString("user_token", ((MOSession) result).getKey());
					networkEditor.commit();
					postLogin((MOSession) result);
				} else {
					postLogin(null);
				}
				if (listener != null) {
					// A null result with no error message is still reported through onError with a
					// fixed text, never as onDataLoad(null).
					if (result == null && TextUtils.isEmpty(errorMessage)) {
						listener.onError("cannot reach to server please try again later");
					}else if (TextUtils.isEmpty(errorMessage)) {
						listener.onDataLoad(result);
					} else {
						listener.onError(errorMessage);
					}
				}
			}

		};
		loader.executeAsync();
		
	}

	@Override
	public void logout(final DataLoadListener listener) {
		
		 DataLoader loader = new DataLoader() {

			@Override
			public Object doDBCall() {
				
				try {
					// The reply is not parsed and doDBCall returns null on every path, so
					// postLogout below always receives null.
					connector.executeRequest(baseUrl + "auth/logout", "GET", null, null);
				} catch (Exception e) {
					Log.e("LoginDAO", e.getMessage());
					errorMessage = e.getMessage();
				}
				return null;
	 		}

			@Override
			protected void onPostExecute(Object result) {
				// The token is cleared whether or not the request succeeded, so the local session
				// ends in both cases.
				final SharedPreferences.Editor networkEditor = ApiManager.getInstance().getUserPrefSharedPreference().edit();
				networkEditor.putString("user_token", null);
				networkEditor.commit();
				postLogout(result == null ? null : result.toString());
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
	}

	/**
	 * Runs in onPostExecute after the token has been stored, before the listener is told; the
	 * argument is null when login produced no MOSession.
	 */
	protected void postLogin(MOSession response) {

	}

	protected void postLogout(String response) {

	}

	@Override
	public void thuisafgehaaldLogin(final String email, final String password, final DataLoadListener listener) {

		DataLoader loader = new DataLoader() {

			@Override
			public Object doDBCall() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Credentials go only as a pair; if either is null the request is sent with no
				// parameters.
				if (email != null && password != null) {
					params.add(new BasicNameValuePair("username", email));
					params.add(new BasicNameValuePair("password", password));
				}
				try {
					// No parser is given, so the raw result reaches the listener. Unlike login, no
					// token is stored, no hook runs and failures are not logged.
					return connector.executeRequest(baseUrl + "thuisafgehaald/login", "GET", params, null);
				} catch (Exception e) {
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
	}
}
