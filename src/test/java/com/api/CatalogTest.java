/*
 * Checks the catalog and coupon calls against the test back end. Each test hands a DAO call to
 * load, which supplies the listener, and asserts on the names, ids and counts in the result it
 * returns. Lists of products, categories or cities become plain name lists, so one assertEquals
 * checks both content and order. No test here logs in, and the only state used is the api and
 * server fields inherited from ApiTestCase.
 */
package com.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.api.dao.CatalogDAO;
import com.api.model.CategoriesResponse;
import com.api.model.Category;
import com.api.model.CitiesResponse;
import com.api.model.City;
import com.api.model.CouponsResponse;
import com.api.model.Product;
import com.api.model.ProductsResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CatalogTest extends ApiTestCase {

	private CatalogDAO catalog() {
		return api.getCatalogDAO();
	}

	/**
	 * Maps a mixed list to its names in list order. Any item that is neither a Product nor a
	 * Category is cast to City, so another type throws ClassCastException. An empty list gives an
	 * empty list, which the southern-cities assertion relies on.
	 */
	private static List<String> names(List<?> items) {
		List<String> names = new ArrayList<String>();
		for (Object item : items) {
			names.add(item instanceof Product ? ((Product) item).getName()
					: item instanceof Category ? ((Category) item).getName() : ((City) item).getName());
		}
		return names;
	}

	@Test
	public void categoriesWithFiltersByProductAndById() {
		// With true in the second place, each category comes back with its product list: Fruit
		// holds Apple and Banana. With null there, as in the next call, getProducts stays null.
		CategoriesResponse withProducts = load(a -> catalog().getCategories(Arrays.asList("3"), true,
				Arrays.asList("m1", "m2"), a));
		assertEquals(Arrays.asList("Fruit", "Drinks", "Bread"), names(withProducts.getCategories()));
		assertEquals(Arrays.asList("Apple", "Banana"), names(withProducts.getCategories().get(0).getProducts()));

		CategoriesResponse bare = load(a -> catalog().getCategories(Arrays.asList("7"), null, null, a));
		assertEquals(Arrays.asList("Pizzas", "Rolls"), names(bare.getCategories()));
		assertNull(bare.getCategories().get(0).getProducts());

		CategoriesResponse ofProduct = load(a -> catalog().getCategoryByProductId("p3", a));
		assertEquals(Arrays.asList("Drinks"), names(ofProduct.getCategories()));
		Category byId = load(a -> catalog().getCategoryById("c1", a));
		assertEquals(Arrays.asList("Apple", "Banana"), names(byId.getProducts()));
	}

	@Test
	public void productsListByCategorySearchByIdAndByBarcode() {
		ProductsResponse ofMerchants = load(a -> catalog().getProducts(null, Arrays.asList("m2", "m3"), null, a));
		assertEquals(Arrays.asList("Sourdough", "Novel"), names(ofMerchants.getProducts()));
		ProductsResponse ofCategory = load(a -> catalog().getProductsByCategoryId("c1", a));
		assertEquals(Arrays.asList("Apple", "Banana"), names(ofCategory.getProducts()));
		// The term SMOO is upper case yet finds Smoothie, so the search is expected to ignore
		// case.
		ProductsResponse found = load(a -> catalog().searchProduct(Arrays.asList("3"), null, null, "SMOO", a));
		assertEquals(Arrays.asList("Smoothie"), names(found.getProducts()));

		Product smoothie = load(a -> catalog().getProductById("p3", a));
		assertEquals("c2", smoothie.getCategoryId());
		// Reads the first two values of the first option, which must keep the server's order:
		// Small, then Large.
		assertEquals(Arrays.asList("Small", "Large"), Arrays.asList(smoothie.getOptions().get(0).getValues().get(0)
				.getName(), smoothie.getOptions().get(0).getValues().get(1).getName()));

		// Only one product carries this barcode, so the total is 1 and its id is p1.
		ProductsResponse byBarcode = load(a -> catalog().searchProductByBarCode(5, "8711000000017", a));
		assertEquals(1, byBarcode.getTotalResults());
		assertEquals("p1", byBarcode.getProducts().get(0).getId());
	}

	@Test
	public void citiesCountTheirMerchantsNearAnyLocation() {
		// With 0, 0 as the location and merchant type 3, both cities come back, Amsterdam first
		// with a count of 2. At 52.09, 5.12 only Utrecht comes back, and negating the latitude
		// leaves none, which shows the coordinate's sign is kept.
		CitiesResponse all = load(a -> catalog().getCities(0, 0, Arrays.asList("3"), null, a));
		assertEquals(Arrays.asList("Amsterdam", "Utrecht"), names(all.getCities()));
		assertEquals(Integer.valueOf(2), all.getCities().get(0).getCount());

		CitiesResponse near = load(a -> catalog().getCities(52.09, 5.12, null, null, a));
		assertEquals(Arrays.asList("Utrecht"), names(near.getCities()));
		CitiesResponse southern = load(a -> catalog().getCities(-52.09, 5.12, null, "utr", a));
		assertEquals(Arrays.asList(), names(southern.getCities()));
	}

	@Test
	public void couponsOfAMerchantWithTheMerchantOnlyWhenAsked() {
		// The first argument asks for the merchant to be embedded: with true each coupon carries
		// its merchant, with null getMerchant stays null.
		CouponsResponse with = load(a -> api.getCouponDAO().getCouponsByMerchantId(true, "m1", a));
		assertEquals(2, with.getTotalResults());
		assertEquals("Green Grocer", with.getCoupons().get(0).getMerchant().getName());
		CouponsResponse without = load(a -> api.getCouponDAO().getCouponsByMerchantId(null, "m2", a));
		assertEquals("Day-old bread", without.getCoupons().get(0).getTitle());
		assertNull(without.getCoupons().get(0).getMerchant());
	}
}
