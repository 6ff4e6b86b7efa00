/*
 * Each method takes a DataLoadListener and returns a DataLoader. Following and unfollowing both
 * key on the same pair of cook id and user id.
 */
package com.api.dao;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;

/**
 * Meal search, and following or unfollowing a meal's cook for a user.
 */
public interface MealDAO {

	public DataLoader getMeals(String merchantId, DataLoadListener listener);

	/**
	 * Radius and tags travel as strings, not as a number and a list.
	 */
	public DataLoader searchMeal(double latitude, double longitude, String radius, String tags, DataLoadListener listener);

	public DataLoader getMealDetail(String mealId, DataLoadListener listener);

	public DataLoader updateFollowers(String cookId, String userId, DataLoadListener listener);

	public DataLoader deleteFollower(String cookId, String userId, DataLoadListener listener);
}
