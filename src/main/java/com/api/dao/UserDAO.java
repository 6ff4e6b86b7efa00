/*
 * Declares user profile, address, image and password operations. Most calls that take a
 * DataLoadListener return a DataLoader. getUserDetails returns a User while also taking a
 * listener, and updateUserProfile returns nothing. getUserFromDb and parseUser take no listener at
 * all.
 */
package com.api.dao;

import android.graphics.Bitmap;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.ProfileAddress;
import com.api.model.User;

public interface UserDAO {

	public User getUserDetails(DataLoadListener dataLoadListener);

	/**
	 * Takes both the new and the old User, with no return value.
	 */
	public void updateUserProfile(User newUser, User oldUser, DataLoadListener dataLoadListener);

	public DataLoader updateUser(User user, DataLoadListener dataLoadListener);

	public DataLoader updateAddress(ProfileAddress original,DataLoadListener dataLoadListener);

	public DataLoader updateUserProfileImage(Bitmap image, DataLoadListener dataLoadListener);

	public User getUserFromDb();
	
	public DataLoader resetPassword(String userId, DataLoadListener dataLoadListener);
	
	public DataLoader changePassword(String oldPassword, String newPassword,DataLoadListener dataLoadListener);

	public User parseUser(String jsonString);
}
