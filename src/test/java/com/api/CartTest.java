/*
 * Cart tests against BackendServer for the shop cart and the restaurant cart. They follow each DAO
 * call by the order it returns, by the HTTP requests the server recorded, and by the DAO's own
 * counts. Those counts are total quantity and a map from product id to item, and both follow the
 * last order answer. Together the tests cover add, update, replace, delete, reset, fulfilment,
 * checkout and cancel.
 */
package com.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.api.dao.ShoppingCartDAO;
import com.api.model.FulfillmentMethod;
import com.api.model.MerchantType.MerchantTypeEnum;
import com.api.model.Order;
import com.api.model.OrderItem;
import com.api.model.Product;
import com.api.model.ProductOptionValue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class CartTest extends ApiTestCase {

	private ShoppingCartDAO cart;

	/**
	 * Every test starts signed in, since cart calls need the stored token.
	 */
	@Before
	public void signIn() {
		login();
		cart = api.getShoppingCartDAO();
	}

	/**
	 * Only id and quantity are set; name and price are left for the server to fill.
	 */
	private static ProductOptionValue value(String id, int quantity) {
		ProductOptionValue value = new ProductOptionValue();
		value.setId(id);
		value.setQuantity(quantity);
		return value;
	}

	private Product product(String id) {
		return load(a -> api.getCatalogDAO().getProductById(id, a));
	}

	/** The requests the stand-in got while the call ran. */
	private List<String> requestsOf(Call call) {
		// Only the requests recorded after this index belong to the call.
		int before = server.requests().size();
		load(call);
		return server.requests().subList(before, server.requests().size());
	}

	@Test
	public void shopCartGetAddUpdateResetAndTheCountsFollowTheLastAnswer() {
		// A fresh shop cart has status CART and merchant type SHOP.
		Order empty = load(a -> cart.getShoppingCart(true, a));
		assertEquals("CART", empty.getStatus());
		assertEquals(MerchantTypeEnum.SHOP, empty.getMerchantType());

		Order added = load(a -> cart.addProductToShopping("p1", "c1", 3, a));
		OrderItem apple = added.getOrderItems().get(0);
		// Total count is the sum of item quantities, here 3 from the single item.
		assertEquals(3, cart.OrderItemTotalCount());
		// Sets the quantity to 5 rather than adding; the order total becomes 2.5.
		Order updated = load(a -> cart.updateShoppingCartItem(apple.getId(), 5, a));
		assertEquals(2.5, updated.getTotal(), 0.001);
		load(a -> cart.addProductToShopping("p2", "c1", 1, a));
		// Counts 5 apples plus 1 banana, giving 6.
		assertEquals(6, cart.OrderItemTotalCount());
		assertEquals("Banana", cart.getOrderItemProductIds().get("p2").getName());

		load(a -> cart.resetShoppingCart(a));
		// After a reset both the count and the product map are empty.
		assertEquals(0, cart.OrderItemTotalCount());
		assertTrue(cart.getOrderItemProductIds().isEmpty());
	}

	@Test
	public void optionValuesGoOutOncePerUnitAndDeleteLowersQuantityBeforeRemoving() {
		Map<String, List<ProductOptionValue>> options = new LinkedHashMap<String, List<ProductOptionValue>>();
		// LinkedHashMap keeps o1 before o2, so the second option group below is o2.
		options.put("o1", Arrays.asList(value("v2", 1)));
		options.put("o2", Arrays.asList(value("v3", 2), value("v4", 1)));
		Order order = load(a -> cart.addProductToShopping("p3", "c2", 1, options, a));
		OrderItem smoothie = order.getOrderItems().get(0);
		assertEquals(2, smoothie.getOptions().get(1).getValues().get(0).getQuantity());
		// Expected sale price is 4.7: 3.0 + 1.0 + 2 × 0.25 + 0.2, with v3's price counted twice
		// because its quantity is 2.
		assertEquals(3.0 + 1.0 + 2 * 0.25 + 0.2, smoothie.getSalePrice(), 0.001);

		Order three = load(a -> cart.addProductToShopping("p1", "c1", 3, a));
		// Index 1 is the apple item, since the smoothie was added first.
		String itemId = three.getOrderItems().get(1).getId();
		// The first argument is the item's current quantity. With 3 the DAO sends a PUT lowering
		// it to 2, so the total is 1 smoothie + 2 apples = 3.
		assertEquals(Arrays.asList("PUT cart/items/" + itemId), requestsOf(a -> cart.deleteShoppingCartItem(3, itemId, a)));
		assertEquals(3, cart.OrderItemTotalCount());
		// At quantity 1 the DAO sends DELETE, leaving only the smoothie.
		assertEquals(Arrays.asList("DELETE cart/items/" + itemId), requestsOf(a -> cart.deleteShoppingCartItem(1, itemId, a)));
		assertEquals(Collections.singleton("p3"), cart.getOrderItemProductIds().keySet());
	}

	@Test
	public void addProductToCartUpdatesReplacesOrResetsFirst() {
		Product apple = product("p1");
		load(a -> cart.addProductToCart(MerchantTypeEnum.SHOP, apple, null, null, 1, a));
		String appleId = cart.getOrderItemProductIds().get("p1").getId();
		// Same product, no options: one PUT on the existing item, which sets its quantity to 4
		// rather than adding.
		assertEquals("in place", Arrays.asList("PUT cart/items/" + appleId),
				requestsOf(a -> cart.addProductToCart(MerchantTypeEnum.SHOP, apple, null, null, 4, a)));
		assertEquals(4, cart.OrderItemTotalCount());

		Product smoothie = product("p3");
		Map<String, List<ProductOptionValue>> small = new HashMap<String, List<ProductOptionValue>>();
		small.put("o1", Arrays.asList(value("v1", 1)));
		load(a -> cart.addProductToCart(MerchantTypeEnum.SHOP, smoothie, null, small, 1, a));
		String smoothieId = cart.getOrderItemProductIds().get("p3").getId();
		Map<String, List<ProductOptionValue>> mint = new HashMap<String, List<ProductOptionValue>>();
		mint.put("o2", Arrays.asList(value("v4", 1)));
		// Same product with different option values: the old item is deleted, then the product is
		// posted again.
		assertEquals("replaced", Arrays.asList("DELETE cart/items/" + smoothieId, "POST cart/p3"),
				requestsOf(a -> cart.addProductToCart(MerchantTypeEnum.SHOP, smoothie, null, mint, 1, a)));

		load(a -> cart.addProductToCart(MerchantTypeEnum.TB, product("p7"), "r1", null, 1, a));
		// The cart holds a restaurant order, so a shop add first posts a cart reset, then adds the
		// product.
		assertEquals("reset first", Arrays.asList("POST cart", "POST cart/p1"),
				requestsOf(a -> cart.addProductToCart(MerchantTypeEnum.SHOP, apple, null, null, 2, a)));
		// Only the 2 apples remain after the reset.
		assertEquals(2, cart.OrderItemTotalCount());
	}

	@Test
	public void restaurantCartAddGetUpdateReplaceDeleteAndReset() {
		load(a -> api.getMerchantDAO().getMerchantTypes(52.37, 4.89, a));
		Product margherita = product("p6");
		Map<String, List<ProductOptionValue>> olives = new HashMap<String, List<ProductOptionValue>>();
		olives.put("o3", Arrays.asList(value("v5", 1)));
		Order added = load(a -> cart.addProductToCart(MerchantTypeEnum.TB, margherita, "r1", olives, 1, a));
		// The order takes the restaurant id that was passed in.
		assertEquals("r1", added.getMerchantId());
		assertEquals(10.0, added.getTotal(), 0.001);

		Order got = load(a -> cart.getTBShoppingCart(null, a));
		assertEquals(MerchantTypeEnum.TB, got.getMerchantType());
		OrderItem item = got.getOrderItems().get(0);
		// A restaurant item update goes to the restaurant's cart path, using the item id.
		assertEquals(Arrays.asList("PUT thuisbezorgd/restaurant/r1/cart/" + item.getId()),
				requestsOf(a -> cart.updateShoppingCartItem(item, 2, a)));
		assertEquals(2, cart.OrderItemTotalCount());

		Map<String, List<ProductOptionValue>> cheese = new HashMap<String, List<ProductOptionValue>>();
		cheese.put("o3", Arrays.asList(value("v6", 1)));
		// Choosing a different option value for the same product replaces the item; it stays a
		// single item with v6.
		Order replaced = load(a -> cart.addProductToCart(MerchantTypeEnum.TB, margherita, "r1", cheese, 1, a));
		assertEquals("v6", replaced.getOrderItems().get(0).getOptions().get(0).getValues().get(0).getId());

		Order more = load(a -> cart.addProductToCart(MerchantTypeEnum.TB, product("p7"), "r1", null, 1, a));
		// Index 1 is the second product added to the restaurant cart.
		String calzone = more.getOrderItems().get(1).getId();
		Order deleted = load(a -> cart.deleteTBShoppingCartItem(calzone, "r1", a));
		// Deleting it leaves only the first item.
		assertEquals(1, deleted.getOrderItems().size());
		Order reset = load(a -> cart.resetTBShoppingCart(a));
		assertTrue(reset.getOrderItems().isEmpty());
	}

	@Test
	public void fulfilmentAndCheckoutAndCancelOfBothCarts() {
		// Checkout of an empty cart ends in this error.
		assertEquals("The cart is empty", error(a -> cart.getShoppingCartToCheckout(a)));
		load(a -> cart.addProductToShopping("p1", "c1", 2, a));

		FulfillmentMethod pickUp = load(a -> cart.getFulfillmentMethodByOptionId("opt2", a));
		// The pick-up option asks for a "time" order field first.
		assertEquals("time", pickUp.getOrderFields().get(0).getParam());
		Map<String, String> field = new HashMap<String, String>();
		field.put("orderFieldId", "f3");
		field.put("value", "17:00");
		// Each field map pairs an order field id with its value, as the server expects.
		Order grouped = load(a -> cart.fulFillmentGroupSelection("opt2", Arrays.asList(field), a));
		assertEquals(1, grouped.getOrderItems().size());

		Order submitted = load(a -> cart.checkoutShoppingCart(Arrays.asList(field), a));
		// Checkout moves the order to SUBMITTED and gives it an order number.
		assertEquals("SUBMITTED", submitted.getStatus());
		assertNotNull(submitted.getOrderNumber());
		// A shop order is cancelled with DELETE on the cart checkout path, using the order id.
		assertEquals(Arrays.asList("DELETE cart/checkout/cancel/" + submitted.getId()),
				requestsOf(a -> cart.cancelCheckout(submitted.getId(), a)));

		load(a -> cart.addProductToCart(MerchantTypeEnum.TB, product("p7"), "r1", null, 1, a));
		// Null fields: the restaurant cart checks out without fulfilment fields.
		Order restaurantOrder = load(a -> cart.checkoutShoppingCart(null, a));
		assertEquals("r1", restaurantOrder.getMerchantId());
		Order cancelled = load(a -> cart.cancelCheckout(restaurantOrder.getId(), a));
		assertEquals("CANCELLED", cancelled.getStatus());
		// The restaurant checkout and cancel went to the restaurant paths, not the shop ones.
		assertTrue(server.requests().contains("POST thuisbezorgd/cart/checkout"));
		assertTrue(server.requests().contains("DELETE thuisbezorgd/cancel/" + restaurantOrder.getId()));
	}
}
