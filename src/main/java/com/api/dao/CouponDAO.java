/*
 * Declares one lookup of a merchant's coupons, optionally including expired ones.
 */
package com.api.dao;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;

public interface CouponDAO {

	public DataLoader getCouponsByMerchantId(Boolean includeExpired, String id, DataLoadListener listener);

}
