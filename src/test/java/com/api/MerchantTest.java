/*
 * Checks the merchant calls: type lists with a stored user order, paged and filtered searches,
 * detail and shop status, map clusters, and how a server error reaches the listener. Steps inside
 * a method depend on their order. reorderMerchantTypeBySwaping stores an order that the next
 * getMerchantTypes call and the direct database reads then reflect.
 */
package com.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.api.dao.MerchantDAO;
import com.api.model.Merchant;
import com.api.model.MerchantClusterResponse;
import com.api.model.MerchantType;
import com.api.model.MerchantsResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MerchantTest extends ApiTestCase {

	private MerchantDAO merchants() {
		return api.getMerchantDAO();
	}

	/**
	 * Accepts Merchant or MerchantType items; any other type fails the cast to MerchantType.
	 */
	private static List<String> ids(List<?> items) {
		List<String> ids = new ArrayList<String>();
		for (Object item : items) {
			ids.add(item instanceof Merchant ? ((Merchant) item).getId() : ((MerchantType) item).getId());
		}
		return ids;
	}

	@Test
	public void merchantTypesAreStoredSortedAndKeepTheUsersOrder() {
		List<MerchantType> first = load(a -> merchants().getMerchantTypes(52.37, 4.89, a));
		// As sent by the server, the types are sorted by displayOrder, so 7 comes before 3.
		assertEquals("sorted by displayOrder", Arrays.asList("7", "3"), ids(first));

		// Swapping the two entries and storing them puts 3 first. The later fetch merges this with
		// the server's list, so the user's order wins and type 3 gets userOrder 1.
		List<MerchantType> reordered = Arrays.asList(first.get(1), first.get(0));
		List<MerchantType> stored = load(a -> merchants().reorderMerchantTypeBySwaping(reordered, a));
		assertEquals(Arrays.asList("3", "7"), ids(stored));

		List<MerchantType> merged = load(a -> merchants().getMerchantTypes(52.37, 4.89, a));
		assertEquals("the user's order is kept", Arrays.asList("3", "7"), ids(merged));
		assertEquals(Integer.valueOf(1), merged.get(0).getUserOrder());
		// These two reads take no listener and return their value directly, reflecting what the
		// reorder stored.
		assertEquals(Arrays.asList("3", "7"), ids(merchants().getActiveMerchantTypeFromDb()));
		assertEquals("Restaurants", merchants().getMerchantTypeById(7).getName());
	}

	@Test
	public void getMerchantsHandsOnTermTypesLimitAndOffset() {
		// Term A, types 3 and 7, a limit of 2 and an offset of 1. totalResults counts all three
		// matches, while the page holds only two of them.
		MerchantsResponse page = load(a -> merchants().getMerchants(null, 0, 0, null, "A",
				Arrays.asList("3", "7"), a, 2, null, 1));
		assertEquals(3, page.getTotalResults());
		assertEquals(Arrays.asList("r1", "r2"), ids(page.getMerchants()));

		// Lower-case a is used here. The shorter overload with a limit of 1 returns one merchant
		// and still reports 2 in total.
		MerchantsResponse limited = load(a -> merchants().getMerchants(null, 0, 0, null, "a",
				Arrays.asList("7"), a, 1));
		assertEquals(2, limited.getTotalResults());
		assertEquals(Arrays.asList("r1"), ids(limited.getMerchants()));

		// Post code plus city gives m1 and r1. A comma-separated string of external ids gives one
		// merchant for each id.
		MerchantsResponse inCity = load(a -> merchants().getMerchants("1011AB", 0, 0, "amsterdam", null, null, a));
		assertEquals(Arrays.asList("m1", "r1"), ids(inCity.getMerchants()));
		MerchantsResponse byExternalId = load(a -> merchants().getMerchantsByExternalId(null, "ext-2,tb-1", a));
		assertEquals(Arrays.asList("m2", "r1"), ids(byExternalId.getMerchants()));
	}

	@Test
	public void locationIsSentWhateverItsSign() {
		// The same place with a negated longitude finds nothing, so the sign of each coordinate
		// reaches the server.
		MerchantsResponse near = load(a -> merchants().getMerchants(null, 52.09, 5.12, null, null, null, a));
		assertEquals(Arrays.asList("m2", "r2"), ids(near.getMerchants()));
		MerchantsResponse west = load(a -> merchants().getMerchants(null, 52.09, -5.12, null, null, null, a, null, null));
		assertEquals(0, west.getTotalResults());
	}

	@Test
	public void detailShopStatusAndClusters() {
		// With true, false as the flags, the merchant comes with its categories but without their
		// products. With nulls, categories are left out.
		Merchant withCategories = load(a -> merchants().getMerchantDetail("m1", true, false, a));
		assertEquals("Fruit", withCategories.getCategories().get(0).getName());
		assertNull(withCategories.getCategories().get(0).getProducts());
		Merchant plain = load(a -> merchants().getMerchantDetail("m2", null, null, a));
		assertNull(plain.getCategories());
		// Shop status arrives as a Boolean: open for m1, closed for m2.
		assertEquals(Boolean.FALSE, load(a -> merchants().getMerchantShopStatus("m2", a)));
		assertEquals(Boolean.TRUE, load(a -> merchants().getMerchantShopStatus("m1", a)));

		// Bounds are passed as "lat,lng" strings. With type 3, the two matching shops fall into
		// one cluster of count 2.
		MerchantClusterResponse shops = load(a -> merchants().getClusterMerchant("52.4,5.0", "52.3,4.8", null,
				Arrays.asList("3"), a));
		assertEquals(1, shops.getClusters().size());
		assertEquals(Integer.valueOf(2), shops.getClusters().get(0).getCount());
		assertEquals(Arrays.asList("m1", "m3"), ids(shops.getClusters().get(0).getMerchants()));
		// Without a type filter and with 0 as the third argument, the wider box yields two
		// clusters, and the second one carries a latitude.
		MerchantClusterResponse all = load(a -> merchants().getClusterMerchant("53,6", "52,4", 0, null, a));
		assertEquals(2, all.getClusters().size());
		assertNotNull(all.getClusters().get(1).getLat());
	}

	@Test
	public void aServerErrorReachesOnErrorAsTheServersMessage() {
		// error returns what onError receives, here the message text from the server's error
		// response.
		assertEquals("Merchant nope not found", error(a -> merchants().getMerchantDetail("nope", null, null, a)));
	}
}
