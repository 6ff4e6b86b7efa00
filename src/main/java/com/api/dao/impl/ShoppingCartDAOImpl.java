/*
 * Sends shopping cart operations to a REST backend and keeps a local mirror of the cart that the
 * server returns. Each public operation builds its request parameters and then starts an anonymous
 * DataLoader. The loader's doDBCall issues the HTTP request through the connector, and its
 * onPostExecute usually passes the parsed Order to updateShoppingCart before notifying the
 * listener. updateShoppingCart is the only writer of the cached shoppingCart, the
 * productId-to-OrderItem map and the orderItem table. Because of that, the routing in
 * addProductToCart, updateShoppingCartItem, cancelCheckout and checkoutShoppingCart depends on
 * which cart response was processed last. Two endpoint families exist, the default cart and the TB
 * cart, and the cart's merchant type chooses between them.
 */
package com.api.dao.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.api.dao.BaseDAO;
import com.api.dao.ShoppingCartDAO;
import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.BaseEntity;
import com.api.model.FulfillmentMethod;
import com.api.model.MerchantType;
import com.api.model.MerchantType.MerchantTypeEnum;
import com.api.model.Order;
import com.api.model.OrderItem;
import com.api.model.Product;
import com.api.model.ProductOption;
import com.api.model.ProductOptionValue;
import com.api.network.HttpConnector;
import com.api.network.parser.MOJsonParser;
import com.api.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Implementation of {@link com.api.dao.ShoppingCartDAO}
 * 
 */
public class ShoppingCartDAOImpl extends BaseDAO implements ShoppingCartDAO {
	
	private static final String TAG = ShoppingCartDAOImpl.class.getSimpleName();
	
	/**
	 * Cart from the last cart-changing response, with its merchant type resolved; null before any
	 * such response and after one that yielded no result, so readers must null-check it.
	 */
	private Order shoppingCart;

	/**
	 * Constructor
	 * 
	 * @param connector an instance of connector
	 * @param mOpenHelper an instance of openhelper
	 * @param baseUrl base url of web service
	 */
	public ShoppingCartDAOImpl(HttpConnector connector, SQLiteOpenHelper mOpenHelper, String baseUrl) {
		super(connector, mOpenHelper, baseUrl);
	}

	/**
	 * @see com.api.dao.ShoppingCartDAO#getShoppingCart(Boolean, DataLoadListener)
	 */
	@Override
	public DataLoader getShoppingCart(Boolean includeProducts, final DataLoadListener listener) {
		// Parameters are only added when the caller gave a value; a null includeProducts leaves
		// the parameter out of the request entirely.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (includeProducts != null) {
			params.add(new BasicNameValuePair("includeProducts", includeProducts.toString()));
		}
		// The default cart endpoint uses SHOP as the fallback merchant type when the response
		// carries none that resolves locally.
		return getShoppingCart(baseUrl + "cart", params, listener, MerchantTypeEnum.SHOP);
	}

	/**
	 * 
	 * @param url
	 * @param params
	 * @param listener
	 * @param merchantTypeEnum
	 */
	protected DataLoader getShoppingCart(final String url, final List<NameValuePair> params, 
			final DataLoadListener listener, final MerchantTypeEnum merchantTypeEnum) {
		// Shared by the default and TB cart fetches; only the URL and the fallback merchant type
		// differ between the two.
		DataLoader loader = new DataLoader() {
			@Override
			public Object doDBCall() {
				try {
					MOJsonParser<Order> parser = new MOJsonParser<Order>(Order.class);
					return connector.executeRequest(url, "GET", params, null, parser);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					// Any failure makes doDBCall return null and sets errorMessage, which
					// onPostExecute uses to pick onError over onDataLoad; the null result also
					// clears the cached cart.
					errorMessage = e.getMessage();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				// The cache is refreshed before the listener runs, so a listener that reads
				// getOrderItemProductIds or starts another cart call already sees this response.
				updateShoppingCart((BaseEntity) result, merchantTypeEnum);
				if (listener != null) {
					// A null or empty errorMessage counts as success; every loader in this class
					// follows this same pattern.
					if (TextUtils.isEmpty(errorMessage)) {
						listener.onDataLoad(result);
					} else {
						listener.onError(errorMessage);
					}
				}
			}
		};
		loader.executeAsync();
		return loader;
	}

	/**
	 * @see com.api.dao.ShoppingCartDAO#resetShoppingCart(DataLoadListener)
	 */
	@Override
	public DataLoader resetShoppingCart(final DataLoadListener listener) {
		DataLoader loader = new DataLoader() {
			@Override
			public Object doDBCall() {
				try {
					MOJsonParser<Order> parser = new MOJsonParser<Order>(Order.class);
					// A parameterless POST to the bare cart path is the reset; the returned cart
					// replaces the cached one.
					return connector.executeRequest(baseUrl + "cart", "POST", null, null, parser);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				updateShoppingCart((BaseEntity) result, MerchantTypeEnum.SHOP);
				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage)) {
						listener.onDataLoad(result);
					} else {
						listener.onError(errorMessage);
					}
				}
			}
		};
		loader.executeAsync();
		return loader;
	}

	/**
	 * @see com.api.dao.ShoppingCartDAO#addProductToShopping(String, String, Integer, DataLoadListener)
	 */
	@Override
	public DataLoader addProductToShopping(String productId, String categoryId, Integer quantity,
			DataLoadListener listener) {
		// Same as the full overload with no product options.
		return addProductToShopping(productId, categoryId, quantity, null, listener);
	}

	/**
	 * @see com.api.dao.ShoppingCartDAO#addProductToShopping(String, String, Integer, Map, DataLoadListener)
	 */
	@Override
	public DataLoader addProductToShopping(final String productId, String categoryId, Integer quantity,
			Map<String, List<ProductOptionValue>> options, final DataLoadListener listener) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (categoryId != null) {
			params.add(new BasicNameValuePair("categoryId", categoryId));
		}
		if (quantity != null) {
			params.add(new BasicNameValuePair("quantity", quantity.toString()));
		}
		// Each selected option value is sent once per unit of its own quantity, as a repeated
		// productOption.<key> parameter; for example, key size with value id 7 and quantity 2 adds
		// productOption.size=7 twice, and quantity 0 adds nothing.
		if (options != null && options.size() > 0) {
			for (String key : options.keySet()) {
				for (ProductOptionValue values : options.get(key)) {
					for (int i = 0; i < values.getQuantity(); i++) {
						params.add(new BasicNameValuePair("productOption." + key, values.getId()));
					}	
				}	
			}
		}
		DataLoader loader = new DataLoader() {
			@Override
			public Object doDBCall() {
				try {
					MOJsonParser<Order> parser = new MOJsonParser<Order>(Order.class);
					// The product id goes in the path; category, quantity and options travel as
					// parameters.
					return connector.executeRequest(baseUrl + "cart/" + productId, "POST", params, null, parser);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				updateShoppingCart((BaseEntity) result, MerchantTypeEnum.SHOP);
				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage)) {
						listener.onDataLoad(result);
					} else {
						listener.onError(errorMessage);
					}
				}
			}
		};
		loader.executeAsync();
		return loader;
	}

	/**
	 * @see com.api.dao.ShoppingCartDAO#updateShoppingCartItem(String, Integer, DataLoadListener)
	 */
	public DataLoader updateShoppingCartItem(final String orderItemId, Integer quantity,
			final DataLoadListener listener) {
		// The quantity is sent as the item's new value rather than a delta, and
		// deleteShoppingCartItem relies on this when it sends quantity minus one.
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (quantity != null) {
			params.add(new BasicNameValuePair("quantity", quantity.toString()));
		}
		DataLoader loader = new DataLoader() {
			@Override
			public Object doDBCall() {
				try {
					MOJsonParser<Order> parser = new MOJsonParser<Order>(Order.class);
					// Addressed by order item id, not product id, which is why callers look the
					// item up in orderItemProductIds first.
					return connector.executeRequest(baseUrl + "cart/items/" + orderItemId, "PUT", params, null, parser);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				updateShoppingCart((BaseEntity) result, MerchantTypeEnum.SHOP);
				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage)) {
						listener.onDataLoad(result);
					} else {
						listener.onError(errorMessage);
					}
				}
			}
		};
		loader.executeAsync();
		return loader;
	}
	
	/**
	 * @see com.api.dao.ShoppingCartDAO#deleteShoppingCartItem(Integer, String, DataLoadListener)
	 */
	@Override
	public DataLoader deleteShoppingCartItem(final Integer quantity, final String orderItemId,
			final DataLoadListener listener) {
		// quantity is unboxed inside doDBCall, so it must be non-null.
		DataLoader loader = new DataLoader() {
			@Override
			public Object doDBCall() {
				try {
					MOJsonParser<Order> parser = new MOJsonParser<Order>(Order.class);
					// Removes one unit at a time: a quantity of 3 becomes a PUT with quantity=2,
					// and 1 or less deletes the whole item line.
					if (quantity > 1) {
						return connector.executeRequest(baseUrl + "cart/items/" + orderItemId 
								+ "?quantity=" + (quantity - 1), "PUT", null, null, parser);
					} else {
						return connector.executeRequest(baseUrl + "cart/items/" + orderItemId, "DELETE", null, null, parser);
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				updateShoppingCart((BaseEntity) result, MerchantTypeEnum.SHOP);
				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage)) {
						listener.onDataLoad(result);
					} else {
						listener.onError(errorMessage);
					}
				}
			}
		};
		loader.executeAsync();
		return loader;
	}
	
	/**
	 * Maps a product id to its order item in the latest cached cart and is rebuilt on every
	 * updateShoppingCart. If two items share a product id, the later one wins.
	 */
	private Map<String, OrderItem> orderItemProductIds = new HashMap<String, OrderItem>();

	/**
	 * Update shopping cart.
	 * 
	 * @param result {@link BaseEntity}
	 * @param merchantTypeEnum fallback merchant type
	 */
	private synchronized void updateShoppingCart(BaseEntity result, final MerchantTypeEnum merchantTypeEnum) {
		// reset shopping cart products
		orderItemProductIds.clear();
		// The map is cleared before this check, so a failed request leaves it empty even though
		// the orderItem table keeps its rows.
		if (result != null) {
			shoppingCart = (Order) result;
			// Non-empty carts are mirrored into the orderItem table and indexed by product id;
			// this map is what updatMyOrderShoppingCart and updatTBShoppingCart consult.
			if (shoppingCart.getOrderItems() != null && shoppingCart.getOrderItems().size() > 0) {
				insertShoppingList(shoppingCart.getOrderItems());
				for (OrderItem orderItem : shoppingCart.getOrderItems()) {
					orderItemProductIds.put(orderItem.getProductId(), orderItem);
				}
			} else {
				// An empty cart wipes the table so OrderItemTotalCount drops to 0; without a
				// database helper this step is skipped.
				if (mOpenHelper != null) {
					// delete orders
					delete("orderItem", null, null);
				}
			}
			
			// The merchant type id from the response is resolved through the local merchantType
			// table; an unknown id leaves whatever type the response already set.
			if (shoppingCart.getMerchantTypeId() != null) {
				MerchantType type = getMerchantTypeById(shoppingCart.getMerchantTypeId());
				if (type != null) {
					shoppingCart.setMerchantType(MerchantTypeEnum.fromName(type.getType()));
				}
			}
			// The caller's fallback applies only when nothing resolved, and a null fallback
			// becomes SHOP, so the cached cart always has a merchant type.
			if (shoppingCart.getMerchantType() == null) {
				shoppingCart.setMerchantType(merchantTypeEnum == null ? MerchantTypeEnum.SHOP : merchantTypeEnum);
			}
		} else {
			// A missing result drops the cached cart, so later checkout and cancel calls have no
			// cart to inspect.
			shoppingCart = null;
		}
	}

	@Override
	public MerchantType getMerchantTypeById(String merchantTypeId) {
		// Returns the first matching row as a MerchantType, or null when there is none.
		Cursor c = query("merchantType", null, "id =? ", new String[] {merchantTypeId}, null);
		// The cursor is closed on every non-null path, including the empty result and a failure
		// while building the row.
		if (c != null && c.getCount() > 0) {
			try {
				if (c.moveToFirst()) {
					return new MerchantType(c);
				}
			} catch (Exception e) {
				Log.e(TAG, "Error on looping over merchant type", e);
			} finally {
				c.close();
			}
		} else if (c != null) {
			c.close();
		}
		return null;
	}

	/**
	 * Insert shopping list.
	 * 
	 * @param items list of {@link OrderItem}
	 */
	private void insertShoppingList(List<OrderItem> items) {
		try {
			// Without a database helper nothing is stored; the cart still stays in memory.
			if (mOpenHelper != null) {
				//delete existing order items before insert
				delete("orderItem", null, null);
				//insert order
				for (OrderItem orderItem : items) {
					insert("orderItem", orderItem.getDbContentValues());
				}
			}
		} catch (Exception e) {
			// An exception stops the remaining inserts and is only logged, so the table can end up
			// holding part of the cart.
			Log.e(ShoppingCartDAOImpl.class.getName(), e.getMessage());
		}
	}

	/**
	 * @see com.api.dao.ShoppingCartDAO#OrderItemTotalCount()
	 */
	@Override
	public int OrderItemTotalCount() {
		// Reads the persisted table rather than the in-memory cart, so the count is available even
		// before any network response.
		int count = 0;
		if (mOpenHelper != null) {
			Cursor c = query("orderItem", null, null, null, null);
			if (c != null && c.getCount() > 0) {
				try {
					if (c.moveToFirst()) {
						do {
							OrderItem orderItem = new OrderItem(c);
							// Counts units, not lines: rows with quantities 2 and 3 give 5.
							count = count + orderItem.getQuantity();
						} while (c.moveToNext());
					}
				} catch (Exception e) {
					Log.e(TAG, "Error on looping over OrderItem item count", e);
				} finally {
					c.close();
				}
			} else if (c != null) {
				c.close();
			}
		}
		return count;
	}
	
	/**
	 * @see com.api.dao.ShoppingCartDAO#fulFillmentGroupSelection(String, List, DataLoadListener)
	 */
	@Override
	public DataLoader fulFillmentGroupSelection(String optionId, final List<Map<String, String>> jsonParams, final DataLoadListener listener) {
		// optionId travels as a request parameter while the group data goes into the request body.
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (optionId != null) {
			params.add(new BasicNameValuePair("optionId", optionId));
		}
		DataLoader loader = new DataLoader() {
			@Override
			public Object doDBCall() {
				try {
					String requestBody = null;
					// The list of maps is serialised to a JSON array body; a null list sends no
					// body.
					if (jsonParams != null) {
						ObjectMapper mapper = new ObjectMapper();
				        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
						requestBody = mapper.writeValueAsString(jsonParams);
					}
					MOJsonParser<Order> parser = new MOJsonParser<Order>(Order.class);
					return connector.executeRequest(baseUrl + "cart/fulfillment/group", "POST", params, requestBody, parser);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				// The result is not written to the cached cart; only the listener receives it.
				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage)) {
						listener.onDataLoad(result);
					} else {
						listener.onError(errorMessage);
					}
				}
			}
		};
		loader.executeAsync();
		return loader;
	}

	/**
	 * @see com.api.dao.ShoppingCartDAO#getFulfillmentMethodByOptionId(String, DataLoadListener)
	 */
	@Override
	public DataLoader getFulfillmentMethodByOptionId(final String optionId, final DataLoadListener listener) {
		DataLoader loader = new DataLoader() {
			@Override
			public Object doDBCall() {
				try {
					// Parses a FulfillmentMethod instead of an Order, so the cached cart is never
					// touched here.
					MOJsonParser<FulfillmentMethod> parser = new MOJsonParser<FulfillmentMethod>(FulfillmentMethod.class);
					return connector.executeRequest(baseUrl + "cart/fulfillment/option/" + optionId, "GET", null, null, parser);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage)) {
						listener.onDataLoad(result);
					} else {
						listener.onError(errorMessage);
					}
				}
			}
		};
		loader.executeAsync();
		return loader;
	}
	
	/**
	 * @see com.api.dao.ShoppingCartDAO#cancelCheckout(String, DataLoadListener)
	 */
	@Override
	public DataLoader cancelCheckout(final String orderId, final DataLoadListener listener) {
		DataLoader loader = new DataLoader() {
			@Override
			public Object doDBCall() {
				try {
					MOJsonParser<Order> parser = new MOJsonParser<Order>(Order.class);
					// Picks the cancel endpoint from the cached cart's merchant type, so a cart
					// must already be cached when this runs.
					if (MerchantTypeEnum.TB.equals(shoppingCart.getMerchantType())) {
						return connector.executeRequest(baseUrl + "thuisbezorgd/cancel/" + orderId, 
								"DELETE", null, null, parser);
					} else {
						return connector.executeRequest(baseUrl + "cart/checkout/cancel/" + orderId, 
								"DELETE", null, null, parser);
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage)) {
						listener.onDataLoad(result);
					} else {
						listener.onError(errorMessage);
					}
				}
			}
		};
		loader.executeAsync();
		return loader;
	}
	
	/**
	 * @see com.api.dao.ShoppingCartDAO#checkoutShoppingCart(List, DataLoadListener)
	 */
	public DataLoader checkoutShoppingCart(final List<Map<String, String>> params, final DataLoadListener listener) {
		// Reads the cached cart synchronously, so it must be non-null here. Only the TB branch
		// uses params; the default branch ignores them.
		if (MerchantTypeEnum.TB.equals(shoppingCart.getMerchantType())) {
			return checkoutTBShoppingCart(params, listener);
		} else {
			return getShoppingCartToCheckout(listener);
		}
	}

	/**
	 * @see com.api.dao.ShoppingCartDAO#checkoutTBShoppingCart(List, DataLoadListener)
	 */
	public DataLoader checkoutTBShoppingCart(final List<Map<String, String>> params, final DataLoadListener listener) {
		DataLoader loader = new DataLoader() {
			@Override
			public Object doDBCall() {
				try {
					String requestBody = null;
					if (params != null) {
						ObjectMapper mapper = new ObjectMapper();
				        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
						// The list of maps is serialised to a JSON array body; a null list posts
						// without a body.
						requestBody = mapper.writeValueAsString(params);
					}
					MOJsonParser<Order> parser = new MOJsonParser<Order>(Order.class);
					Order order = (Order) connector.executeRequest(baseUrl + "thuisbezorgd/cart/checkout", "POST", null, requestBody, parser);
					// The status is set locally on the returned order before the listener sees it;
					// the cached cart is not updated.
					order.setStatus("SUBMITTED");
					return order;
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage)) {
						listener.onDataLoad(result);
					} else {
						listener.onError(errorMessage);
					}	
				}
			}
		};
		loader.executeAsync();
		return loader;
	}

	/**
	 * @see com.api.dao.ShoppingCartDAO#getShoppingCartToCheckout(DataLoadListener)
	 */
	public DataLoader getShoppingCartToCheckout(final DataLoadListener listener) {
		DataLoader loader = new DataLoader() {
			@Override
			public Object doDBCall() {
				try {
					MOJsonParser<Order> parser = new MOJsonParser<Order>(Order.class);
					// A parameterless POST starts the default checkout and hands the returned
					// order to the listener without caching it.
					return connector.executeRequest(baseUrl + "cart/checkout", "POST", null, null, parser);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage)) {
						listener.onDataLoad(result);
					} else {
						listener.onError(errorMessage);
					}	
				}
			}
		};
		loader.executeAsync();
		return loader;
	}
	
	/**
	 * @return the orderItemProductIds
	 */
	public Map<String, OrderItem> getOrderItemProductIds() {
		// Returns the live map, which is cleared and refilled on every cart response, so callers
		// should not hold on to its contents.
		return orderItemProductIds;
	}

	/**
	 * 
	 * @param restaurantId
	 * @param productId
	 * @param options
	 * @param quantity
	 * @param listener
	 * @return
	 */
	private DataLoader addProductToTBShoppingCart(final String restaurantId, final String productId, 
			final Map<String, List<ProductOptionValue>> options, Integer quantity, final DataLoadListener listener) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Unlike the default cart, each option value id is listed once, whatever its quantity, in
		// a single comma-joined choices parameter; ids 4 and 9 give choices=4,9 in the map's
		// iteration order.
		if (options != null && options.size() > 0) {
			String ids = "";
			if (options != null && options.size() > 0) {
				for (String key : options.keySet()) {
					for (ProductOptionValue value : options.get(key)) {
						if (ids.length() > 0) {
							ids = ids + "," + value.getId();
						} else {
							ids = ids + value.getId();
						}
					}
				}
			}

			params.add(new BasicNameValuePair("choices", ids));
		}
		if (quantity != null) {
			params.add(new BasicNameValuePair("quantity", quantity.toString()));
		}
		DataLoader loader = new DataLoader() {
			@Override
			public Object doDBCall() {
				try {
					MOJsonParser<Order> parser = new MOJsonParser<Order>(Order.class);
					// The restaurant id and the product id both go into the TB cart path.
					return connector.executeRequest(baseUrl + "thuisbezorgd/restaurant/" + restaurantId + "/cart/" + productId, "POST", params, null, parser);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				// TB is the fallback type, so an unresolved response from this endpoint is still
				// cached as a TB cart.
				updateShoppingCart((BaseEntity) result, MerchantTypeEnum.TB);
				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage)) {
						listener.onDataLoad(result);
					} else {
						listener.onError(errorMessage);
					}
				}
			}
		};
		loader.executeAsync();
		return loader;
	}

	/**
	 * Reset the TB shopping cart.
	 * 
	 * @param listener
	 */
	public DataLoader resetTBShoppingCart(final DataLoadListener listener) {
		DataLoader loader = new DataLoader() {
			@Override
			public Object doDBCall() {
				try {
					MOJsonParser<Order> parser = new MOJsonParser<Order>(Order.class);
					// The TB cart is reset with a DELETE, unlike the default cart's POST, and the
					// response replaces the cached cart.
					return connector.executeRequest(baseUrl + "thuisbezorgd/restaurant/cart", "DELETE", null, null, parser);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				updateShoppingCart((BaseEntity) result, MerchantTypeEnum.TB);
				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage)) {
						listener.onDataLoad(result);
					} else {
						listener.onError(errorMessage);
					}
				}
			}
		};
		loader.executeAsync();
		return loader;
	}
	
	/**
	 * @see com.api.dao.ShoppingCartDAO#getTBShoppingCart(Boolean, DataLoadListener)
	 */
	public DataLoader getTBShoppingCart(Boolean includeProducts, final DataLoadListener listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (includeProducts != null) {
			params.add(new BasicNameValuePair("includeProducts", includeProducts.toString()));
		}
		// Shares the loader with the default fetch, differing only in the TB path and the TB
		// fallback type.
		return getShoppingCart(baseUrl + "thuisbezorgd/restaurant/cart", params, listener, MerchantTypeEnum.TB);
	}

	/* (non-Javadoc)
	 * @see com.api.dao.ShoppingCartDAO#addProductToCart(com.api.model.MerchantType.MerchantTypeEnum, com.api.model.Product, java.lang.String, java.util.Map, java.lang.Integer, com.api.listener.DataLoadListener)
	 */
	@Override
	public DataLoader addProductToCart(MerchantTypeEnum merchantTypeEnum, Product product, String merchantId,
			Map<String, List<ProductOptionValue>> options, Integer quantity, DataLoadListener listener) {
		// switching to a different non-TB merchant type resets the cart
		MerchantTypeEnum ordermerchantTypeEnum = null;
		// With no cached cart, or one without a type, the current cart is treated as SHOP.
		if (shoppingCart != null) {
			ordermerchantTypeEnum = shoppingCart.getMerchantType();
		}
		if (ordermerchantTypeEnum == null) {
			ordermerchantTypeEnum = MerchantTypeEnum.SHOP;
		}
		// The same type means a normal add or update. Moving to TB also goes that way, without a
		// reset. Moving to any other type resets the default cart first: a TB cart plus a SHOP
		// product ends in resetAndAddItemToShoppingCart.
		if (ordermerchantTypeEnum.equals(merchantTypeEnum)) {
			return updateShoppingCart(merchantId, merchantTypeEnum, product, options, quantity, listener);
		} else {
			if (MerchantTypeEnum.TB.equals(merchantTypeEnum)) {
				return updateShoppingCart(merchantId, merchantTypeEnum, product, options, quantity, listener);
			} else {
				return resetAndAddItemToShoppingCart(product, quantity, options, listener);
			}
		}
	}
	
	private DataLoader resetAndAddItemToShoppingCart(final Product product, Integer quantity,
			final Map<String, List<ProductOptionValue>> options, final DataLoadListener listener) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Option values are sent once each here, without the per-quantity repetition that
		// addProductToShopping applies.
		if (product != null) {
			params.add(new BasicNameValuePair("categoryId", product.getCategoryId()));
		}
		if (quantity != null) {
			params.add(new BasicNameValuePair("quantity", quantity.toString()));
		}
		if (options != null && options.size() > 0) {
			for (String key : options.keySet()) {
				for (ProductOptionValue values : options.get(key)) {
					params.add(new BasicNameValuePair("productOption." + key, values.getId()));
				}	
			}
		}
		
		DataLoader loader = new DataLoader() {
			@Override
			public Object doDBCall() {
				try {
					// The reset response is not parsed; only the add response becomes the result,
					// and an exception in the reset skips the add.
					connector.executeRequest(baseUrl + "cart", "POST", null, null);
					MOJsonParser<Order> parser = new MOJsonParser<Order>(Order.class);
					return connector.executeRequest(baseUrl + "cart/" + product.getId(), "POST", params, null, parser);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				updateShoppingCart((BaseEntity) result, MerchantTypeEnum.SHOP);
				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage)) {
						listener.onDataLoad(result);
					} else {
						listener.onError(errorMessage);
					}
				}
			}
		};
		loader.executeAsync();
		return loader;
	}

	/* (non-Javadoc)
	 * @see com.api.dao.ShoppingCartDAO#updateShoppingCartItem(com.api.model.OrderItem, java.lang.Integer, com.api.listener.DataLoadListener)
	 */
	@Override
	public DataLoader updateShoppingCartItem(OrderItem orderItem, Integer quantity, DataLoadListener listener) {
		MerchantTypeEnum ordermerchantTypeEnum = null;
		if (shoppingCart != null) {
			ordermerchantTypeEnum = shoppingCart.getMerchantType();
		}
		// TB item updates need the cached cart's merchant id for the path; every other type uses
		// the order item id alone.
		if (MerchantTypeEnum.TB.equals(ordermerchantTypeEnum)) {
			return updateTBShoppingCartItem(shoppingCart.getMerchantId(), orderItem.getId(), quantity, listener);
		}
		return updateShoppingCartItem(orderItem.getId(), quantity, listener);
	}
	
	
	/**
	 * update shopping cart with the following order types {@link MerchantTypeEnum}
	 * 
	 * @param merchantId
	 * @param merchantTypeEnum
	 * @param product
	 * @param options
	 * @param quantity
	 * @param listener
	 */
	private DataLoader updateShoppingCart(final String merchantId, final MerchantTypeEnum merchantTypeEnum, 
			final Product product, final Map<String, List<ProductOptionValue>> options, final Integer quantity, 
			final DataLoadListener listener) {
		// merchantTypeEnum must be non-null because it is dereferenced here.
		if (merchantTypeEnum.equals(MerchantTypeEnum.TB)) {
			return updatTBShoppingCart(merchantId, product, options, quantity, listener);
		} else {
			return updatMyOrderShoppingCart(product, options, quantity, listener);
		}
	}
	
	/**
	 * Update shopping cart not considering the product modifier groups.
	 * 
	 * @param product
	 * @param selectedOptions
	 * @param quantity
	 * @param listener
	 */
	private DataLoader updatMyOrderShoppingCart(Product product, Map<String, List<ProductOptionValue>> selectedOptions,
			Integer quantity, DataLoadListener listener) {
		DataLoader loader = null;
		OrderItem orderItem = null;
		// A product already in the cached cart is changed instead of added as a second line.
		if (orderItemProductIds.containsKey(product.getId())) {
			orderItem = orderItemProductIds.get(product.getId());
		}
		if (orderItem == null) {
			loader = addProductToShopping(product.getId(), product.getCategoryId(), quantity, selectedOptions, listener);
		} else {
			List<ProductOption> options = orderItem.getOptions();
			// If either the existing item or the new selection has options, the item is deleted
			// and re-added so its options are replaced. For example, an existing item without
			// options and a new selection of size 7 goes to replaceProduct, and with options on
			// neither side only the quantity is PUT.
			if ((options != null && options.size() > 0) || 
					(selectedOptions != null && selectedOptions.size() > 0)) {
				loader = replaceProduct(orderItem.getId(), product, quantity, selectedOptions, listener);
			} else {
				loader = updateShoppingCartItem(orderItem.getId(), quantity, listener);
			}
		}
		return loader;
	}
	
	/**
	 * Update the TB shopping cart.
	 * 
	 * @param merchantId
	 * @param product
	 * @param selectedOptions
	 * @param quantity
	 * @param listener
	 */
	private DataLoader updatTBShoppingCart(String merchantId, Product product, 
			Map<String, List<ProductOptionValue>> selectedOptions, Integer quantity, 
			DataLoadListener listener) {
		DataLoader loader = null;
		OrderItem orderItem = null;
		// TB items are always replaced when present, even without options, because the TB path has
		// no quantity-only update from here.
		if (orderItemProductIds.containsKey(product.getId())) {
			orderItem = orderItemProductIds.get(product.getId());
		}
		if (orderItem == null) {
			// add new product
			loader = addProductToTBShoppingCart(merchantId, product.getId(), selectedOptions, quantity, listener);
		} else {
			// replace product
			loader = replaceTBProduct(orderItem.getId(), product, quantity, selectedOptions, listener, merchantId);
		}
		// Returns the loader that was started, so callers can keep it just as with the direct add
		// and replace calls.
		return loader;
	}
	
	/**
	 * Replace product with new options and quantity.
	 * 
	 * @param itemId product
	 * @param product
	 * @param quantity
	 * @param selectedOptions
	 * @param listener
	 */
	private DataLoader replaceProduct(final String itemId, final Product product, Integer quantity, 
			final Map<String, List<ProductOptionValue>> selectedOptions, final DataLoadListener listener) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The parameters mirror resetAndAddItemToShoppingCart: category, absolute quantity, and
		// one productOption entry per selected value.
		if (product != null) {
			params.add(new BasicNameValuePair("categoryId", product.getCategoryId()));
		}
		if (quantity != null) {
			params.add(new BasicNameValuePair("quantity", quantity.toString()));
		}
		if (selectedOptions != null && selectedOptions.size() > 0) {
			for (String key : selectedOptions.keySet()) {
				for (ProductOptionValue values : selectedOptions.get(key)) {
					params.add(new BasicNameValuePair("productOption." + key, values.getId()));
				}	
			}
		}
		DataLoader loader = new DataLoader() {
			@Override
			public Object doDBCall() {
				try {
					// The delete response is discarded and only the re-add result is returned. An
					// exception in the delete skips the re-add, and a failure after the delete
					// leaves the item removed.
					connector.executeRequest(baseUrl + "cart/items/" + itemId, "DELETE", null, null);
					MOJsonParser<Order> parser = new MOJsonParser<Order>(Order.class);
					return connector.executeRequest(baseUrl + "cart/" + product.getId(), "POST", params, null, parser);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				updateShoppingCart((BaseEntity) result, MerchantTypeEnum.SHOP);
				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage)) {
						listener.onDataLoad(result);
					} else {
						listener.onError(errorMessage);
					}
				}
			}
		};
		loader.executeAsync();
		return loader;
	}

	/**
	 * Replace product modifier with new options and quantity.
	 * 
	 * @param itemId product
	 * @param product
	 * @param quantity
	 * @param selectedOptions
	 * @param listener
	 * @param merchantId 
	 */
	private DataLoader replaceTBProduct(final String itemId, final Product product, Integer quantity, 
			final Map<String, List<ProductOptionValue>> selectedOptions, 
			final DataLoadListener listener, final String merchantId) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The options become one comma-joined choices parameter, built the same way as in
		// addProductToTBShoppingCart.
		if (selectedOptions != null && selectedOptions.size() > 0) {
			String ids = "";
			if (selectedOptions != null && selectedOptions.size() > 0) {
				for (String key : selectedOptions.keySet()) {
					for (ProductOptionValue value : selectedOptions.get(key)) {
						if (ids.length() > 0) {
							ids = ids + "," + value.getId();
						} else {
							ids = ids + value.getId();
						}
					}
				}
			}

			params.add(new BasicNameValuePair("choices", ids));
		}
		if (quantity != null) {
			params.add(new BasicNameValuePair("quantity", quantity.toString()));
		}
		
		DataLoader loader = new DataLoader() {
			@Override
			public Object doDBCall() {
				try {
					// Same delete-then-re-add order as replaceProduct, but under the merchant's TB
					// cart path, with the TB fallback used for caching.
					connector.executeRequest(baseUrl + "thuisbezorgd/restaurant/" + merchantId + "/cart/" 
							+ itemId, "DELETE", null, null);
					MOJsonParser<Order> parser = new MOJsonParser<Order>(Order.class);
					return connector.executeRequest(baseUrl + "thuisbezorgd/restaurant/" + merchantId + "/cart/" 
							+ product.getId(), "POST", params, null, parser);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				updateShoppingCart((BaseEntity) result, MerchantTypeEnum.TB);
				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage)) {
						listener.onDataLoad(result);
					} else {
						listener.onError(errorMessage);
					}
				}
			}
		};
		loader.executeAsync();
		return loader;
	}

	/**
	 * Delete shopping cart item.
	 * 
	 * @param productId
	 * @param merchantId
	 * @param listener
	 */
	@Override
	public DataLoader deleteTBShoppingCartItem(final String productId, final String merchantId, final DataLoadListener listener) {
		DataLoader loader = new DataLoader() {
			@Override
			public Object doDBCall() {
				try {
					MOJsonParser<Order> parser = new MOJsonParser<Order>(Order.class);
					// Here the productId argument is the last path segment of the TB cart item;
					// the returned cart replaces the cached one.
					return connector.executeRequest(baseUrl + "thuisbezorgd/restaurant/" + merchantId 
							+ "/cart/" + productId, "DELETE", null, null, parser);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				updateShoppingCart((BaseEntity) result, MerchantTypeEnum.TB);
				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage)) {
						listener.onDataLoad(result);
					} else {
						listener.onError(errorMessage);
					}
				}
			}
		};
		loader.executeAsync();
		return loader;
	}
	
	/**
	 * Update shopping cart.
	 * 
	 * @param restaurantId
	 * @param orderItemId
	 * @param quantity
	 * @param listener
	 */
	private DataLoader updateTBShoppingCartItem(final String restaurantId, final String orderItemId,
			final Integer quantity, final DataLoadListener listener) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (quantity != null) {
			params.add(new BasicNameValuePair("quantity", quantity.toString()));
		}
		DataLoader loader = new DataLoader() {
			@Override
			public Object doDBCall() {
				try {
					MOJsonParser<Order> parser = new MOJsonParser<Order>(Order.class);
					// The quantity is sent as the item's new value under the restaurant's TB cart
					// path, and the result is cached with TB as the fallback.
					return connector.executeRequest(baseUrl + "thuisbezorgd/restaurant/" + restaurantId 
							+ "/cart/" + orderItemId, "PUT", params, null, parser);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
					errorMessage = e.getMessage();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				updateShoppingCart((BaseEntity) result, MerchantTypeEnum.TB);
				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage)) {
						listener.onDataLoad(result);
					} else {
						listener.onError(errorMessage);
					}
				}
			}
		};
		loader.executeAsync();
		return loader;
	}

}
