package com.api.dao;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.MerchantType;

import java.util.List;

public interface MerchantDAO {

	/**
	 * Method used to call the API for the merchant types.
	 * 
	 * @param latitude
	 * @param longitude
	 * @param listener
	 */
	public DataLoader getMerchantTypes(double latitude, double longitude, DataLoadListener listener);

	/**
	 * Reorder the given {@link MerchantType} entries in DB by swapping them.
	 * 
	 * @param listener
	 */
	public DataLoader reorderMerchantTypeBySwaping(List<MerchantType> merchantTypes, DataLoadListener listener);

	/**
	 * Method is used to get the MerchantType by id from the DB.
	 * 
	 * @param merchantTypeId
	 * @return
	 */
	public MerchantType getMerchantTypeById(int merchantTypeId);

	/**
	 * Method is used to get the active merchant types from data base.
	 * 
	 * @return a {@link List} of {@link MerchantType}
	 */
	public List<MerchantType> getActiveMerchantTypeFromDb();

	/**
	 * Method is used to call the API for Merchants.
	 * 
	 * @param searchTag
	 *            text entered by user for searching
	 * @param latitude
	 *            latitude of selected a location
	 * @param longitude
	 *            longitude of selected a location
	 * @param listener
	 *            A {@link DataLoadListener} implementation
	 * 
	 * @return A {@link DataLoader} object to start the API call.
	 */
	public DataLoader getMerchants(String searchTag, double latitude, double longitude,
			String geoLevel, String geoLocation, List<String> fields, DataLoadListener listener);

	/**
	 * Same as the shorter overload plus a result limit.
	 */
	public DataLoader getMerchants(String searchTag, double latitude, double longitude,
			String geoLevel, String geoLocation, List<String> fields, DataLoadListener listener, Integer limit);

	/**
	 * Looks merchants up by an id from an outside source.
	 */
	public DataLoader getMerchantsByExternalId(Integer id, String externalId, DataLoadListener listener);

	/**
	 * Method is used to call the API for Merchants.
	 * 
	 * @param searchTag
	 *            text entered by user for searching
	 * @param latitude
	 *            latitude of selected a location
	 * @param longitude
	 *            longitude of selected a location
	 * @param listener
	 *            A {@link DataLoadListener} implementation
	 * 
	 * @return A {@link DataLoader} object to start the API call.
	 */
	public DataLoader getMerchants(String searchTag, double latitude, double longitude,
			String geoLevel, String geoLocation, List<String> fields, DataLoadListener listener,
			Integer limit, String agg_source);

	/**
	 * Method is used to call the API for Merchants.
	 * 
	 * @param searchTag
	 *            text entered by user for searching
	 * @param latitude
	 *            latitude of selected a location
	 * @param longitude
	 *            longitude of selected a location
	 * @param listener
	 *            A {@link DataLoadListener} implementation
	 * 
	 * @return A {@link DataLoader} object to start the API call.
	 */
	public DataLoader getMerchants(String searchTag, double latitude, double longitude,
			String geoLevel, String geoLocation, List<String> fields, DataLoadListener listener,
			Integer limit, String agg_source, Integer geoDistance);

	/**
	 * Flags choose whether the menu and reviews are included in the detail.
	 */
	public DataLoader getMerchantDetail(String merchantId, Boolean includeMenu, Boolean includeReviews, DataLoadListener listener);
	
	public DataLoader getMerchantShopStatus(String merchantId, DataLoadListener listener);

	/**
	 * Merchants grouped into clusters around a point at the given map zoom level.
	 */
	public DataLoader getClusterMerchant(String lat, String lng, Integer zoom, List<String> fields,
			DataLoadListener listener);

	public DataLoader merchantCheckinStatus(String merchantId, DataLoadListener listener);

	/**
	 * The flag selects check-out handling during check-in.
	 */
	public DataLoader merchantCheckin(boolean checkoutMerchant, String merchantId, double latitude, double longitude,
			DataLoadListener dataLoadListener);

	public DataLoader merchantCheckOut(String merchantId, DataLoadListener listener);
}
