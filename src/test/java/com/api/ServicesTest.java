/*
 * Checks the smaller services: the app version check, meals and following a cook, cinemas,
 * Foursquare venues and photos, and restaurants after the environment URL changes. The Foursquare
 * DAO keeps its own base URL through changeEnvironment, so that test points it at the test server
 * by hand.
 */
package com.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.api.dao.BaseDAO;
import com.api.model.Cinema;
import com.api.model.FoursquarePhotoGroup;
import com.api.model.FoursquareResponse;
import com.api.model.FoursquareVenue;
import com.api.model.Meal;
import com.api.model.MealCook;
import com.api.model.MealResponse;
import com.api.model.Merchant;
import com.api.model.MerchantsResponse;
import com.api.model.VersionStatus;

import java.util.List;

import org.junit.Test;

public class ServicesTest extends ApiTestCase {

	/**
	 * Installs a package record for the app with the given versionCode through Robolectric's
	 * package manager shadow, then returns the status the version check gives. Code 41 gets UPDATE
	 * and 42 gets OK.
	 */
	private String versionVerdict(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = app().getPackageName();
		info.versionName = "4." + versionCode;
		info.versionCode = versionCode;
		shadowOf(app().getPackageManager()).installPackage(info);
		VersionStatus status = load(a -> api.getAppVersionDAO().verionCheckAPI(a, app(), "shop", "phone"));
		return status.getStatus();
	}

	@Test
	public void appVersionCheckGivesTheVerdictForTheInstalledBuild() {
		assertEquals("UPDATE", versionVerdict(41));
		assertEquals("OK", versionVerdict(42));
	}

	@Test
	public void mealsSearchDetailAndFollowingACook() {
		// Page 1 of meals reports 3 meals in total across 1 page.
		MealResponse page = load(a -> api.getMealDAO().getMeals("1", a));
		assertEquals(Integer.valueOf(3), page.getMealsTotalCount());
		assertEquals(Integer.valueOf(1), page.getMealsPageCount());
		// Searching for rice near these coordinates finds one meal; negating the latitude finds
		// none.
		MealResponse found = load(a -> api.getMealDAO().searchMeal(52.09, 5.12, "1", "rice", a));
		assertEquals(1, found.getMeals().size());
		assertEquals("Nasi goreng", found.getMeals().get(0).getTitle());
		assertEquals(0, ((MealResponse) load(a -> api.getMealDAO().searchMeal(-52.09, 5.12, "1", "rice", a))).getMeals().size());

		Meal meal = load(a -> api.getMealDAO().getMealDetail("meal1", a));
		assertEquals("Anna", meal.getCook().getName());
		assertEquals(Integer.valueOf(2), meal.getCook().getMealCount());

		// Following raises the cook's follower count to 1 and unfollowing brings it back to 0, so
		// the two calls must run in this order.
		MealCook followed = load(a -> api.getMealDAO().updateFollowers("cook1", "1001", a));
		assertTrue(followed.isFollowing());
		assertEquals(Integer.valueOf(1), followed.getFollowersCount());
		MealCook left = load(a -> api.getMealDAO().deleteFollower("cook1", "1001", a));
		assertFalse(left.isFollowing());
		assertEquals(Integer.valueOf(0), left.getFollowersCount());
	}

	@Test
	public void cinemasListByNameAndById() {
		// With the arguments 2 and 1, two cinemas come back, starting with cin2.
		List<Cinema> firstTwo = load(a -> api.getCinemaDAO().getCinemas(2, 1, a));
		assertEquals(2, firstTwo.size());
		assertEquals("cin2", firstTwo.get(0).getId());
		List<Cinema> byName = load(a -> api.getCinemaDAO().getCinemaByName("dom", a));
		assertEquals("Utrecht", byName.get(0).getCity());
		Cinema one = load(a -> api.getCinemaDAO().getCinemaById("cin2", a));
		assertEquals("Canal Screen", one.getName());
	}

	@Test
	public void foursquareVenuesAndPhotosAtItsOwnUrl() {
		// After changeEnvironment, the Foursquare base URL is still the public Foursquare API, so
		// it is redirected here through the BaseDAO cast.
		api.changeEnvironment(server.url());
		assertEquals("https://api.foursquare.com/v2/venues/", ((BaseDAO) api.getFoursquareDAO()).getBaseUrl());
		((BaseDAO) api.getFoursquareDAO()).setBaseUrl(server.url());
		FoursquareResponse search = load(a -> api.getFoursquareDAO().searchMerchant("52.37,4.89", "grocer", a));
		assertEquals("v1", search.getResponseData().getVenues().get(0).getId());
		FoursquareVenue venue = load(a -> api.getFoursquareDAO().getVenu("v1", a));
		assertEquals("Green Grocer", venue.getName());

		// Photos are looked up by location and venue name; each item's suffix is the path part of
		// a photo.
		List<FoursquarePhotoGroup.Item> photos = load(a -> api.getFoursquareDAO().getPhotosForMerchant("52.37,4.89",
				"Green Grocer", a));
		assertEquals(2, photos.size());
		assertEquals("/front.jpg", photos.get(0).getSuffix());
	}

	@Test
	public void restaurantsListAndDetailAfterChangeEnvironment() {
		// The URL is passed with its last character cut off, and the restaurant calls below still
		// reach the server.
		api.changeEnvironment(server.url().substring(0, server.url().length() - 1));
		// Post code and country give the single restaurant r1, coordinates give r2, and a negated
		// latitude gives none.
		MerchantsResponse inPostCode = load(a -> api.getRestaurantsDAO().getMerchants(0, 0, "1011AB", "NL", "nl", a));
		assertEquals(1, inPostCode.getTotalResults());
		assertEquals("r1", inPostCode.getMerchants().get(0).getId());
		MerchantsResponse near = load(a -> api.getRestaurantsDAO().getMerchants(52.09, 5.12, null, null, null, a));
		assertEquals("r2", near.getMerchants().get(0).getId());
		assertEquals(0, ((MerchantsResponse) load(a -> api.getRestaurantsDAO().getMerchants(-52.09, 5.12, null, null, null, a)))
				.getTotalResults());

		// The detail comes with categories that hold products, the first product being Margherita.
		Merchant menu = load(a -> api.getRestaurantsDAO().getMerchantDetail("r1", "1011AB", a));
		assertEquals("Margherita", menu.getCategories().get(0).getProducts().get(0).getName());
	}
}
