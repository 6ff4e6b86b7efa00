/*
 * Declares cart operations for two carts, the plain one and the one whose methods carry TB in
 * their name, plus fulfillment choice, checkout and item changes. Most methods take a
 * DataLoadListener last and return a DataLoader; OrderItemTotalCount, getOrderItemProductIds and
 * getMerchantTypeById take no listener and return their value directly.
 */
package com.api.dao;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.MerchantType;
import com.api.model.OrderItem;
import com.api.model.Product;
import com.api.model.ProductOptionValue;

import java.util.List;
import java.util.Map;

public interface ShoppingCartDAO {

	public DataLoader getShoppingCart(Boolean isGuest, DataLoadListener dataLoadListener);

	public DataLoader resetShoppingCart(DataLoadListener dataLoadListener);

	/**
	 * Same as the overload below except it has no selectedOptions map; merchantTypeId is an
	 * Integer here but a String in fulFillmentGroupSelection and getFulfillmentMethodByOptionId.
	 */
	public DataLoader addProductToShopping(String id, String quantity, Integer merchantTypeId, DataLoadListener dataLoadListener);

	public DataLoader addProductToShopping(String id, String quantity, Integer merchantTypeId, Map<String, List<ProductOptionValue>> selectedOptions, DataLoadListener dataLoadListener);

	/**
	 * Identifies the item by its id string; the overload further down takes the OrderItem itself.
	 */
	public DataLoader updateShoppingCartItem(String orderItemId, Integer quantity, DataLoadListener dataLoadListener);

	public DataLoader deleteShoppingCartItem(Integer merchantId, String orderItemId, DataLoadListener dataLoadListener);

	public int OrderItemTotalCount();

	/**
	 * Takes the choices as a list of string-to-string maps, the same shape that
	 * checkoutShoppingCart and checkoutTBShoppingCart take.
	 */
	public DataLoader fulFillmentGroupSelection(String merchantTypeId, List<Map<String, String>> list, DataLoadListener dataLoadListener);

	public DataLoader getFulfillmentMethodByOptionId(String merchantTypeId, DataLoadListener dataLoadListener);

	public DataLoader getShoppingCartToCheckout(DataLoadListener dataLoadListener);

	/**
	 * Returns its map directly, with String keys and OrderItem values, and takes no listener.
	 */
	public Map<String, OrderItem> getOrderItemProductIds();

	public DataLoader addProductToCart(MerchantType.MerchantTypeEnum merchantType, Product product,
			String quantity, Map<String, List<ProductOptionValue>> selectedProductOptionValues,
							Integer merchantId, DataLoadListener dataLoadListener);

	public DataLoader resetTBShoppingCart(DataLoadListener dataLoadListener);

	public DataLoader updateShoppingCartItem(OrderItem orderItem, Integer quantity, DataLoadListener dataLoadListener);

	public DataLoader cancelCheckout(String orderId, DataLoadListener dataLoadListener);
	
	public DataLoader checkoutShoppingCart(List<Map<String, String>> selectedApps, DataLoadListener dataLoadListener);

	public DataLoader checkoutTBShoppingCart(List<Map<String, String>> params, DataLoadListener dataLoadListener);

	public DataLoader getTBShoppingCart(Boolean includeProducts, DataLoadListener dataLoadListener);

	public DataLoader deleteTBShoppingCartItem(String productId, String merchantId, DataLoadListener dataLoadListener);

	/**
	 * Reads the merchant type from the local database, without a network call.
	 */
	public MerchantType getMerchantTypeById(String merchantTypeId);

}
