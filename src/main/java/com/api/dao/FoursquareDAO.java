/*
 * Declares Foursquare lookups: merchant search by location and query, one venue by id, and photos
 * of a merchant filtered by group.
 */
package com.api.dao;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;

public interface FoursquareDAO {

	public DataLoader searchMerchant(String location, String query, DataLoadListener dataLoadListener);

	public DataLoader getVenu(String venueId, DataLoadListener dataLoadListener);

	public DataLoader getPhotosForMerchant(String merchantId, String group, DataLoadListener dataLoadListener);
}
