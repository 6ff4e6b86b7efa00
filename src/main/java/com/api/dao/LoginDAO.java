/*
 * Declares login with username, password and device id, a second login variant without a device
 * id, and logout.
 */
package com.api.dao;

import com.api.listener.DataLoadListener;

public interface LoginDAO {

	public void login(String username, String password, String deviceId, DataLoadListener listener);

	public void thuisafgehaaldLogin(String username, String password, DataLoadListener listener);

	public void logout(DataLoadListener listener);
}
