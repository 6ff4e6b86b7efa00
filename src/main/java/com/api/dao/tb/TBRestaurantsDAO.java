/*
 * Declares the two restaurant lookups, a list by location, postal code, country and language and
 * one restaurant's details, each returning a DataLoader and reporting through a listener.
 */
package com.api.dao.tb;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;

public interface TBRestaurantsDAO {

    DataLoader getMerchants(double latitude, double longitude, String postalCode, String countryCode, String languagePreference,
            DataLoadListener listener);

    DataLoader getMerchantDetail(String restaurantId, String postalCode, final DataLoadListener listener);

}
