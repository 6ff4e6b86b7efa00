/*
 * Catalog lookups for categories, products and cities, each sent as a GET to a path under baseUrl
 * through the connector inherited from BaseDAO. Methods that take filters first turn them into
 * query parameters, mostly leaving out null or empty ones and joining lists into comma-separated
 * values. Each method then builds a DataLoader whose doDBCall runs executeRequest with an
 * MOJsonParser for the expected response type, and whose onPostExecute passes the result to
 * listener.onDataLoad, or the error text to listener.onError when doDBCall set one. The loader is
 * started and also returned to the caller. Product queries funnel through one private getProducts,
 * and the three-argument barcode search delegates to the four-argument one.
 */
package com.api.dao.impl;

import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.api.dao.BaseDAO;
import com.api.dao.CatalogDAO;
import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.CategoriesResponse;
import com.api.model.Category;
import com.api.model.CitiesResponse;
import com.api.model.Product;
import com.api.model.ProductsResponse;
import com.api.network.HttpConnector;
import com.api.network.parser.MOJsonParser;
import com.api.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CatalogDAOImpl extends BaseDAO implements CatalogDAO {
	private static final String TAG = CatalogDAOImpl.class.getSimpleName();
	
	public CatalogDAOImpl(HttpConnector connector,SQLiteOpenHelper openHelper,String baseUrl) {
		super(connector,openHelper,baseUrl);
	}
	
	/**
	 * Sends includeProducts only when it is non-null and each list only when it has entries;
	 * merchantIds ["a","b"] becomes merchantIds=a,b.
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	@Override
	public DataLoader getCategories(List<String> merchantTypeIds,Boolean includeProducts, List<String> merchantIds,
			final DataLoadListener listener) {
		
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		String strmerchantIds =  "";
		if (includeProducts != null) {
			params.add(new BasicNameValuePair("includeProducts", includeProducts.toString()));
		}
		if (merchantIds != null && merchantIds.size() > 0) {
			for(String ids : merchantIds){
				if(strmerchantIds.length()>0){
					strmerchantIds = strmerchantIds + "," + ids;
				} else {
					strmerchantIds = strmerchantIds+ids;
				}
			}
			params.add(new BasicNameValuePair("merchantIds", strmerchantIds));
		}

		if(merchantTypeIds != null && merchantTypeIds.size() >0){
			// strmerchantIds is reused for the type ids, so clearing it here keeps the merchant
			// ids from being prefixed to merchantTypeIds.
			strmerchantIds = "";
			for(String ids : merchantTypeIds){
				if(strmerchantIds.length()>0){
					strmerchantIds = strmerchantIds + "," + ids;
				} else {
					strmerchantIds = strmerchantIds+ids;
				}
			}
			params.add(new BasicNameValuePair("merchantTypeIds", strmerchantIds));
		}
		DataLoader dataLoader = new DataLoader() {
			
			@Override
			public Object doDBCall() {
				Object result;
				
				try {
					// Runs with the params list filled when getCategories was called, so the
					// filters are fixed at that point.
					result = connector.executeRequest(baseUrl+ "catalog/categories", "GET", params, null, new MOJsonParser(CategoriesResponse.class));					
				} catch (Exception ex) {
					Log.e(TAG, ex.getMessage());
					// errorMessage is exactly the exception's message; a failure whose message is
					// null or empty leaves it empty, and onPostExecute then reports
					// onDataLoad(null) instead of onError.
					this.errorMessage = ex.getMessage();
					result = null;
				}

				return result;
			}
			
			@Override
			protected void onPostExecute(Object result) {
				// With a null listener the result is dropped; nothing else receives it.
				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage)) {
						listener.onDataLoad(result);
					} else {
						listener.onError(errorMessage);
					}
				}
			}
		};
		
		// The loader is returned after being started so the caller can keep a handle on it.
		dataLoader.executeAsync();
		return dataLoader;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public DataLoader getCategoryByProductId(final String productId, final DataLoadListener listener) {

		DataLoader dataLoader = new DataLoader() {
			
			@Override
			public Object doDBCall() {
				Object result;
				
				try {
					result = connector.executeRequest(baseUrl+ "catalog/product/"+ productId +"/categories", "GET", null, null, new MOJsonParser(CategoriesResponse.class));					
				} catch (Exception ex) {
					Log.e(TAG, ex.getMessage());
					this.errorMessage = ex.getMessage();
					result = null;
				}

				return result;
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
		
		dataLoader.executeAsync();
		return dataLoader;
	}

	@Override
	public DataLoader getCategoryById(final String categoryId, final DataLoadListener listener) {
		DataLoader dataLoader = new DataLoader() {
			
			@Override
			public Object doDBCall() {
				Object result;
				
				try {
					result = connector.executeRequest(baseUrl+ "catalog/category/"+ categoryId, "GET", null, null, new MOJsonParser(Category.class));					
				} catch (Exception ex) {
					Log.e(TAG, ex.getMessage());
					this.errorMessage = ex.getMessage();
					result = null;
				}

				return result;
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
		
		dataLoader.executeAsync();
		return dataLoader;
	}

	/**
	 * Wraps the one id in a list so the request carries categoryIds=<id> and no other filter.
	 */
	@Override
	public DataLoader getProductsByCategoryId(String categoryId, DataLoadListener listener) {
		List<String> catIds = new ArrayList<String>();
		catIds.add(categoryId);
		return getProducts(null, null, catIds, null, listener);
	}
	
	@Override
	public DataLoader getProducts(List<String> merchantTypeIds,List<String> merchantIds,List<String> categoryIds, DataLoadListener listener) {
		return getProducts(merchantTypeIds,merchantIds, categoryIds, null, listener);
	}
	
	/**
	 * Shared by the product lookups: the term is sent only if non-empty and each list only if it
	 * has entries, joined with commas; merchantIds ["m1"] and categoryIds ["c1","c2"] give
	 * merchantIds=m1 and categoryIds=c1,c2, while null merchantTypeIds adds nothing.
	 */
	@SuppressWarnings("unchecked")
	private DataLoader getProducts(List<String> merchantTypeIds,List<String> merchantIds,List<String> categoryIds, String searchTerm, final DataLoadListener listener) {
		
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		String strmerchantIds =  "";
		
		if (!TextUtils.isEmpty(searchTerm))
			params.add(new BasicNameValuePair("term",searchTerm ));
		
		if (merchantIds != null && merchantIds.size() > 0) {
			for(String ids : merchantIds){
				if(strmerchantIds.length()>0){
					strmerchantIds = strmerchantIds + "," + ids;
				} else {
					strmerchantIds = strmerchantIds+ids;
				}
			}
			params.add(new BasicNameValuePair("merchantIds", strmerchantIds));
		}

		if (categoryIds != null && categoryIds.size() > 0) {
			// Cleared before each list because strmerchantIds is reused; without it the category
			// ids would follow the merchant ids.
			strmerchantIds = "";
			for(String ids : categoryIds){
				if(strmerchantIds.length()>0){
					strmerchantIds = strmerchantIds + "," + ids;
				} else {
					strmerchantIds = strmerchantIds+ids;
				}
			}
			params.add(new BasicNameValuePair("categoryIds", strmerchantIds));
		}
		
		if(merchantTypeIds != null && merchantTypeIds.size() >0){
			// Cleared again for the same reason before the merchant type ids are joined.
			strmerchantIds = "";
			for(String ids : merchantTypeIds){
				if(strmerchantIds.length()>0){
					strmerchantIds = strmerchantIds + "," + ids;
				} else {
					strmerchantIds = strmerchantIds+ids;
				}
			}
			params.add(new BasicNameValuePair("merchantTypeIds", strmerchantIds));
		}
		
		DataLoader dataLoader = new DataLoader() {
			
			@Override
			public Object doDBCall() {
				Object result;
				
				try {
					// Every variant of getProducts shares this path and the ProductsResponse
					// parser; only the parameters differ.
					result = connector.executeRequest(baseUrl+ "catalog/products", "GET", params, null, new MOJsonParser(ProductsResponse.class));					
				} catch (Exception ex) {
					Log.e(TAG, ex.getMessage());
					this.errorMessage = ex.getMessage();
					result = null;
				}

				return result;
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
		
		dataLoader.executeAsync();
		return dataLoader;
	}

	@Override
	public DataLoader searchProduct(List<String> merchantTypeIds,List<String> merchantIds, List<String> categoryIds, String searchTerm, DataLoadListener listener) {
		return getProducts(merchantTypeIds,merchantIds, categoryIds, searchTerm, listener);
	}

	@SuppressWarnings({ "unchecked", "unused" })
	@Override
	public DataLoader getProductById(final String productId, final DataLoadListener listener) {
		DataLoader dataLoader = new DataLoader() {
			
			@Override
			public Object doDBCall() {
				Object result;
				
				try {
					result = connector.executeRequest(baseUrl+ "catalog/product/"+productId, "GET", null, null, new MOJsonParser(Product.class));					
				} catch (Exception ex) {
					Log.e(TAG, ex.getMessage());
					this.errorMessage = ex.getMessage();
					result = null;
				}

				return result;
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
		
		dataLoader.executeAsync();
		return dataLoader;
	}

	@SuppressWarnings({  "unchecked" })
	@Override
	public DataLoader searchProductByBarCode(String externalId,Integer limit, String barcode, final DataLoadListener listener) {
		
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		if (!TextUtils.isEmpty(barcode))
			params.add(new BasicNameValuePair("term",barcode ));
		// limit is sent only when positive, so null, 0 and -1 all send no limit.
		if( limit != null && limit > 0)
			params.add(new BasicNameValuePair("limit",limit.toString() ));
		// Only null is left out here; an empty externalId is still sent as merchantIds.
		if( externalId != null)
			params.add(new BasicNameValuePair("merchantIds",externalId ));
		
		DataLoader dataLoader = new DataLoader() {
			
			@Override
			public Object doDBCall() {
				Object result;
				
				try {
					// This path has a trailing slash unlike getProducts; the response is parsed
					// as ProductsResponse, as there.
					result = connector.executeRequest(baseUrl+ "catalog/products/", "GET", params, null, new MOJsonParser(ProductsResponse.class));					
				} catch (Exception ex) {
					Log.e(TAG, ex.getMessage());
					this.errorMessage = ex.getMessage();
					result = null;
				}

				return result;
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
		
		dataLoader.executeAsync();
		return dataLoader;
	}

	@Override
	public DataLoader searchProductByBarCode(Integer limit,String barcode, DataLoadListener listener) {
		return searchProductByBarCode(null,limit, barcode, listener);
	}

	@Override
	public DataLoader getCities(double latitude, double longitude, List<String> merchantTypeIds, String searchTerm,
			final DataLoadListener listener) {
		
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		// Holds the merchant type ids only, so unlike getCategories no reset is needed before
		// joining.
		String strmerchantIds =  "";
		if (!TextUtils.isEmpty(searchTerm))
			params.add(new BasicNameValuePair("term",searchTerm ));
		
		// Location is left out only for 0,0, which stands for no location.
		if( latitude != 0 || longitude != 0)
			params.add(new BasicNameValuePair("location",latitude+","+longitude ));

		if(merchantTypeIds != null && merchantTypeIds.size() >0){
			for(String ids : merchantTypeIds){
				if(strmerchantIds.length()>0){
					strmerchantIds = strmerchantIds + "," + ids;
				} else {
					strmerchantIds = strmerchantIds+ids;
				}
			}
			params.add(new BasicNameValuePair("merchantTypeIds", strmerchantIds));
		}
		DataLoader dataLoader = new DataLoader() {
			
			@Override
			public Object doDBCall() {
				Object result;
				
				try {
					// Parsed as CitiesResponse; all the filters travel in params.
					result = connector.executeRequest(baseUrl+ "catalog/cities", "GET", params, null, new MOJsonParser(CitiesResponse.class));					
				} catch (Exception ex) {
					Log.e(TAG, ex.getMessage());
					this.errorMessage = ex.getMessage();
					result = null;
				}

				return result;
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
		
		dataLoader.executeAsync();
		return dataLoader;
	}

}
