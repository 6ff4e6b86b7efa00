package com.api.dao;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;

/**
 * Meal search and per-meal follower changes for a user.
 */
public interface MealDAO {

	public DataLoader getMeals(String merchantId, DataLoadListener listener);

	public DataLoader searchMeal(double latitude, double longitude, String radius, String tags, DataLoadListener listener);

	public DataLoader getMealDetail(String mealId, DataLoadListener listener);

	public DataLoader updateFollowers(String mealId, String userId, DataLoadListener listener);

	public DataLoader deleteFollower(String mealId, String userId, DataLoadListener listener);
}
