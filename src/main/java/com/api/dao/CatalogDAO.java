/*
 * Declares catalog lookups: categories, products, product search by text or barcode, and cities
 * near a coordinate. Every method takes a DataLoadListener and returns a DataLoader. getCategories
 * takes reverseOrder as a single Boolean, while the product methods take it as a list. One
 * searchProductByBarCode overload has no barcode argument.
 */
package com.api.dao;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;

import java.util.List;

public interface CatalogDAO {

	public DataLoader getCategories(List<String> order, Boolean reverseOrder, List<String> fields,
			DataLoadListener listener);

	public DataLoader getCategoryByProductId(String productId, DataLoadListener listener);

	public DataLoader getCategoryById(String id, DataLoadListener listener);

	public DataLoader getProductsByCategoryId(String id, DataLoadListener listener);

	public DataLoader getProducts(List<String> order, List<String> reverseOrder, List<String> fields,
			DataLoadListener listener);

	public DataLoader searchProduct(List<String> order, List<String> reverseOrder, List<String> fields, String query,
			DataLoadListener listener);

	public DataLoader getProductById(String id, DataLoadListener listener);

	public DataLoader searchProductByBarCode(String barcode, Integer productType, String type,
			DataLoadListener listener);

	public DataLoader searchProductByBarCode(Integer productType, String type, DataLoadListener listener);

	public DataLoader getCities(double latitude, double longitude, List<String> fields, String countryCode,
			DataLoadListener listener);

}
