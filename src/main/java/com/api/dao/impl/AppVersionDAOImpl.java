/*
 * Asks a server whether the installed build of the app is current and reports the answer to a
 * listener. verionCheckAPI builds a DataLoader whose doDBCall reads the package name, version name
 * and version code from the PackageManager. It sends them, with the OS release and device type, as
 * a GET through the inherited connector, and turns the JSON reply into a VersionStatus with
 * parseVersionStatus. Its onPostExecute then calls the listener's onDataLoad or onError, chosen by
 * whether doDBCall left an errorMessage.
 */
package com.api.dao.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;

import com.api.dao.AppVersionDAO;
import com.api.dao.BaseDAO;
import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.VersionStatus;
import com.api.network.HttpConnector;
import com.api.utils.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class AppVersionDAOImpl extends BaseDAO implements AppVersionDAO{
	
	public AppVersionDAOImpl(HttpConnector connector, SQLiteOpenHelper mOpenHelper, String baseUrl) {
		super(connector,mOpenHelper, baseUrl);
	}

	@Override
	public void verionCheckAPI(final DataLoadListener listener,final Context mContext,final String applicationName,final String deviceType) {
		new DataLoader(){
			@Override
			public Object doDBCall() {
				Object response = null;
				try{
					
					String packageName = mContext.getPackageName();
					PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
					String version = pInfo.versionName;
					int buildNumber = pInfo.versionCode;
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("package", packageName));
					params.add(new BasicNameValuePair("OSVersion", Build.VERSION.RELEASE));
					params.add(new BasicNameValuePair("deviceType", deviceType));
					params.add(new BasicNameValuePair("version", version));
					// The version code goes into the path while the version name goes as a
					// parameter; for applicationName "shop" and versionCode 12 the path ends in
					// checkVersion/ANDROID/shop-12.
					String json = connector.executeRequest(baseUrl + "checkVersion/ANDROID/"+applicationName+"-"+buildNumber, "GET", params, null);
					
					// A reply that cannot be parsed gives null here without setting errorMessage,
					// so the listener gets onDataLoad(null) rather than onError.
					response = parseVersionStatus(json);
				}catch(Exception ex){
					Log.e("AppVersionDAO", ex.getMessage());
					// Falls back to toString() when the exception has no message, so errorMessage
					// is never left empty after a failure and onPostExecute takes the onError
					// branch.
					this.errorMessage = TextUtils.isEmpty(ex.getMessage()) ? ex.toString() : ex.getMessage();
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
		}.executeAsync();

	}
	
	
	private VersionStatus parseVersionStatus(String jsonString){
		VersionStatus versionStatus = null;
		ObjectMapper mapper = new ObjectMapper();
		// Fields in the reply that VersionStatus lacks are skipped instead of making readValue
		// throw.
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		try {
			versionStatus = mapper.readValue(jsonString, VersionStatus.class);
		} catch (JsonGenerationException e) {
			Log.e("VersionStatus", e.getMessage());
		} catch (JsonMappingException e) {
			Log.e("VersionStatus", e.getMessage());
		} catch (IOException e) {
			Log.e("VersionStatus", e.getMessage());
		}
		
		return versionStatus;
	}
}
