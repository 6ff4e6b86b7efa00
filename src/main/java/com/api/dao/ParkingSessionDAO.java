/*
 * Declares the parking operations: finding parking points, reading the current session and prices
 * by location or point, confirming payment, and starting, extending or stopping a session. Every
 * method takes a DataLoadListener as its last argument and returns a DataLoader.
 */
package com.api.dao;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;

public interface ParkingSessionDAO {

	/**
	 * Only two latitudes are passed to bound the search; no longitude is part of the call.
	 */
	public DataLoader getParkingPoints(double topLeftLat,
			double bottomRightLat, DataLoadListener dataLoaderListener);

	public DataLoader getParkingCurrentSession(DataLoadListener dataLoadListener);

	public DataLoader getParkingPriceByLocation(Double createString,
			Double createString2, String merchantGroupUrl,
			DataLoadListener dataLoadListener);

	public DataLoader getParkingPriceByPointId(String merchantGroupUrl,
			String pointId, DataLoadListener dataLoadListener);

	public DataLoader confirmParkingPayment(String price, String chargeToken,
			String merchantGroupUrl, DataLoadListener dataLoadListener);

	public DataLoader extendParkingSessionTime(String sessionID, String gap,
			DataLoadListener dataLoadListener);

	public DataLoader stopParkingSession(String sessionID,
			DataLoadListener dataLoadListener);

	public DataLoader startParking(String licence, String pointId,
			DataLoadListener dataLoadListener);
}
