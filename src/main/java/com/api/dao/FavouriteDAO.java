/*
 * Declares favourite updates by meal id and type, plus two reads. getFavouriteList returns its
 * list directly instead of through a DataLoader.
 */
package com.api.dao;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.Favourite;

import java.util.List;

public interface FavouriteDAO {

	public DataLoader updateFavorite(String mealId, Favourite.FavouriteTypeEnum type, DataLoadListener listener);
	
	public DataLoader getFavourites(DataLoadListener listener);
	
	public List<Favourite> getFavouriteList();
}
