/*
 * Keeps the user's favourite merchants and products in a local SQLite "favourite" table and turns
 * them into full catalogue records over HTTP. updateFavorite toggles one row, then hands the
 * listener the refreshed list read by getFavouriteList. getFavourites reads that same list and
 * sends one GET per row: merchant rows go to the merchant endpoint, all other rows to the product
 * endpoint. Each public call builds a DataLoader whose doDBCall does the work and whose
 * onPostExecute reports to the listener, choosing onError whenever the loader's errorMessage field
 * was set.
 */
package com.api.dao.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.api.dao.BaseDAO;
import com.api.dao.FavouriteDAO;
import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.Favourite;
import com.api.model.FavouriteResponse;
import com.api.model.Merchant;
import com.api.model.Product;
import com.api.network.HttpConnector;
import com.api.network.parser.MOJsonParser;
import com.api.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class FavouriteDAOImpl extends BaseDAO implements FavouriteDAO {

	private static final String TAG = FavouriteDAOImpl.class.getSimpleName();
	public FavouriteDAOImpl(HttpConnector connector, SQLiteOpenHelper mOpenHelper, String baseUrl) {
		super(connector,mOpenHelper,baseUrl);
	}
	
	@Override
	public DataLoader updateFavorite(final String id, final Favourite.FavouriteTypeEnum type, final DataLoadListener listener) {
		// The lookup runs on the calling thread before the loader starts, so the toggle decision
		// reflects the table as it was at call time; the loader closes this cursor.
		final Cursor c = rawQuery("select * from favourite where favourite_id = ? AND  favourite_type = ? ",
				new String[] { id, String.valueOf(type.getId()) });
		DataLoader loader = new DataLoader() {

			// Toggles the favourite: removes it when already stored, otherwise adds it
			@Override
			public Object doDBCall() {
				// Built from id and type alone; its only use is to supply the content values for
				// the insert branch.
				Favourite merchantFav = null;
				if (mOpenHelper != null) {
					merchantFav = new Favourite(id,type);
					try {
						if (c != null && c.getCount() > 0) {
							// The delete matches on id and type, as the lookup above does.
							delete("favourite", "favourite_id=? AND favourite_type=?",
									new String[] { id, String.valueOf(type.getId()) });
						} else {
							insert("favourite", merchantFav.getDbContentValues());
						}
					} catch (SQLiteConstraintException ex) {
						// A constraint violation is not rethrown; its message becomes
						// errorMessage, so onPostExecute reports onError instead of the list.
						errorMessage = ex.getMessage();
					} finally {
						if (c != null) {
							c.close();
						}
					}
				}
				// The result is not used; onPostExecute reads the table again instead.
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				if (listener != null) {
					if (TextUtils.isEmpty(errorMessage)) {
						// The list is read here, after doDBCall's write, so the listener sees the
						// table after the toggle; it is null when the toggle left the table empty.
						listener.onDataLoad(getFavouriteList());
					} else {
						listener.onError(errorMessage);
					}
				}

			}

		};
		loader.executeAsync();
		return loader;
	}

	@Override
	public DataLoader getFavourites(final DataLoadListener listener) {
		DataLoader loader = new DataLoader() {

			@Override
			public Object doDBCall() {
				try {
					FavouriteResponse response = new FavouriteResponse();
					
					// Rows are resolved one after another, so n favourites cost n sequential
					// requests inside this one loader.
					List<Favourite> favs = getFavouriteList();
					if(favs!=null){
						for (Favourite fav : favs) {
							// Any type other than MERCHANT, including a null type, is fetched as a
							// product.
							if(Favourite.FavouriteTypeEnum.MERCHANT.equals(fav.getType())){
								Merchant merchant = (Merchant) connector.executeRequest(baseUrl+"catalog/merchant/"+fav.getFavouriteId(), "GET", null, null, new MOJsonParser(Merchant.class));
								response.addMerchant(merchant);
							}else{
								Product product = (Product) connector.executeRequest(baseUrl+"catalog/product/"+fav.getFavouriteId(), "GET", null, null, new MOJsonParser(Product.class));
								response.addProduct(product);
							}
						}
					}
				return response;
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
	 * Builds one Favourite per row from the cursor. It returns null, not an empty list, when there
	 * is no open helper or the table has no rows; if a row fails to load, the error is logged and
	 * the rows read before it are returned.
	 */
	public List<Favourite> getFavouriteList() {
		List<Favourite> mFavouriteList = null;
		Favourite mMerchantFav;
		if (mOpenHelper != null) {
			Cursor c = query("favourite", null, null, null, null);
			if (c != null && c.getCount() > 0) {
				try {
					mFavouriteList = new ArrayList<Favourite>();
					if (c.moveToFirst()) {
						do {
							mMerchantFav = new Favourite(c);
							mFavouriteList.add(mMerchantFav);
						} while (c.moveToNext());
					}
				} catch (Exception e) {
					Log.e(TAG, "Error on looping favourite", e);
				} finally {
					c.close();
				}
			} else if (c != null) {
				c.close();
			}
		}
		return mFavouriteList;
	}
}
