/*
 * Checks that ApiManager.init hands out every DAO and the base URL it was given. It also checks
 * that changeEnvironment persists a new base URL, which a later init then reports in place of the
 * URL passed to it.
 */
package com.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class ApiManagerTest extends ApiTestCase {

	@Test
	public void initGivesEveryDaoAndChangeEnvironmentIsReadBackByTheNextInit() {
		Object[] daos = { api.getCatalogDAO(), api.getMerchantDAO(), api.getAppVersionDAO(),
				api.getLoginDAO(), api.getShoppingCartDAO(), api.getCouponDAO(), api.getMealDAO(),
				api.getCinemaDAO(), api.getUserDAO(), api.getFoursquareDAO(), api.getNotificationDAO(),
				api.getRestaurantsDAO(), api.getParkingSessionDAO(), api.getFavouriteDAO(),
				api.getTicketDAO(), api.getOrderDAO() };
		// Each getter must give an object after init; a null fails at that DAO.
		for (Object dao : daos) {
			assertNotNull(dao);
		}
		assertEquals(server.url(), api.getBaseUrl());

		// The new URL is stored by changeEnvironment. The next init, called with the test server's
		// URL, still reports the changed one.
		api.changeEnvironment("http://127.0.0.1:2/");
		assertEquals("http://127.0.0.1:2/", init(server.url()).getBaseUrl());
	}
}
