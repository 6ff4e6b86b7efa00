/*
 * Shared constants: API credentials used for request signing, preference keys for user session
 * data, and the local database name and version.
 */
package com.api.utils;

public interface NetworkConstant {

    String ACCESS_KEY = "YOUR_ACCESS_KEY";
    String SECRET_KEY = "YOUR_SECRET_KEY";
    String NETWORK_PREFERENCE_KEY = "network_preff";

    String DATABASE_NAME = "MyOrderDB";
    int DATABASE_VERSION = 1;
    
    String USER_TOKEN_KEY = "user_token";
    String USER_LOGGEDIN_KEY = "isUserLoggedin";
    String USER_NAME_KEY = "userName";
    String ENVIRONMENT_NAME_KEY = "environmentName";
}
