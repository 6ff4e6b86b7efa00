/*
 * Serves merchant data to callers: merchant types come from the server and are kept in a local
 * merchantType table, while merchant search, detail, open status, map clusters and check-in calls
 * go straight to the server. Each method that returns a DataLoader builds its request parameters
 * on the calling thread and then creates a loader. The loader's doDBCall does the request or
 * database work, its onPostExecute reports to the DataLoadListener, and executeAsync starts it
 * before the loader is returned. doDBCall records failures in errorMessage, and most onPostExecute
 * bodies choose between onError and onDataLoad from that field rather than from the result. The
 * stored type list carries two orderings, userOrder and displayOrder, and a userOrder of 0 on the
 * first stored row marks the list as following the server's displayOrder.
 */
package com.api.dao.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.api.dao.BaseDAO;
import com.api.dao.MerchantDAO;
import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.Merchant;
import com.api.model.MerchantCheckInStatus;
import com.api.model.MerchantClusterResponse;
import com.api.model.MerchantType;
import com.api.model.MerchantTypeResponse;
import com.api.model.MerchantsResponse;
import com.api.model.MerchatCheckInOut;
import com.api.network.HttpConnector;
import com.api.network.parser.MOJsonParser;
import com.api.utils.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The methods that return a DataLoader answer later through their listener, while
 * getMerchantTypeById and getActiveMerchantTypeFromDb read the local table directly and hand their
 * result back to the caller.
 */
public class MerchantDAOImpl extends BaseDAO implements MerchantDAO {

    private final static String TAG = MerchantDAOImpl.class.getSimpleName();

    /**
     * Endpoint paths such as catalog/merchants are appended directly to baseUrl, so the full URL
     * is baseUrl followed by the path with nothing inserted between them.
     */
    public MerchantDAOImpl(HttpConnector connector, SQLiteOpenHelper mOpenHelper, String baseUrl) {
        super(connector, mOpenHelper, baseUrl);
    }

    /**
     * Get current merchant type list and update with latest merchants type
     * list
     */
    @Override
    public DataLoader getMerchantTypes(final double latitude, final double longitude, final DataLoadListener listener) {
        // doDBCall returns only the list of types taken from the response, or null when the
        // response is null or the request throws; onPostExecute then either stores that list fresh
        // or merges it into the stored one.
        DataLoader loader = new DataLoader() {
            @Override
            public Object doDBCall() {
                try {
                    // Latitude and longitude are joined with a comma and URL-encoded into the
                    // query, so 52.1 and 4.3 become location=52.1%2C4.3.
                    MerchantTypeResponse entity = (MerchantTypeResponse) connector.executeRequest(baseUrl + "catalog/merchantTypes?location=" + URLEncoder.encode(latitude + "," + longitude, "UTF-8"),
                            "GET", null, null, new MOJsonParser(MerchantTypeResponse.class));
                    return (entity == null) ? null : entity.getMerchantTypes();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    // onPostExecute checks this value before merging; an exception whose message
                    // is null leaves it null, which TextUtils.isEmpty treats as no error.
                    errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result != null) {
                    List<MerchantType> merchantTypeFromServer = (List<MerchantType>) result;
                    // A fresh store happens when nothing is stored yet or when the first stored
                    // row has userOrder 0, meaning no user order has been saved; every server type
                    // is then given userOrder 0 so getMerchantTypeFromDb keeps sorting the list by
                    // displayOrder.
                    if (getMerchantTypeFromDb(mOpenHelper) == null || isUserOrder()) {
                        for (MerchantType merchantType : merchantTypeFromServer) {
                            merchantType.setUserOrder(0);
                        }
                        if (mOpenHelper != null) {
                            try {
                                // Skipped when mOpenHelper is null, and in that case
                                // getMerchantTypeFromDb also returns null, so the listener
                                // receives null.
                                bulkInsert("merchantType", merchantTypeFromServer);
                            } catch (SQLiteConstraintException ex) {
                                errorMessage = ex.getMessage();
                            }
                        }
                        if (listener != null)
                            listener.onDataLoad(getMerchantTypeFromDb(mOpenHelper));
                    } else {
                        if (listener != null) {
                            // Merge server types into the stored list, keeping the user's order
                            if (TextUtils.isEmpty(errorMessage)) {
                                // This branch is reached only when the stored list was non-null,
                                // so it is walked without a null check. Matching uses
                                // MerchantType.equals: a matched server object replaces the stored
                                // one in place, an unmatched server object is appended at the end,
                                // and both are flagged updated.
                                List<MerchantType> merchantTypeListDB = getMerchantTypeFromDb(mOpenHelper);
                                for (int i = 0; i < merchantTypeFromServer.size(); i++) {
                                    MerchantType serverObj = merchantTypeFromServer.get(i);
                                    boolean isFound = false;
                                    for (int j = 0; j < merchantTypeListDB.size(); j++) {
                                        MerchantType dbObj = merchantTypeListDB.get(j);
                                        if (serverObj.equals(dbObj)) {
                                            dbObj = serverObj;
                                            dbObj.setUpdated(true);
                                            merchantTypeListDB.set(j, dbObj);
                                            isFound = true;
                                            break;
                                        }
                                    }
                                    if (!isFound) {
                                        serverObj.setUpdated(true);
                                        merchantTypeListDB.add(serverObj);
                                    }
                                }
                                // Only flagged entries are kept, renumbered from 1 in list order,
                                // so the user's relative order survives and new types land at the
                                // end. Example: stored A,B,C and server B,D give the list
                                // A,B',C,D; B' gets userOrder 1 and D gets 2, while A and C are
                                // not re-inserted unless they already carry the updated flag.
                                List<MerchantType> tempList = new ArrayList<MerchantType>();
                                for (int i = 0; i < merchantTypeListDB.size(); i++) {
                                    MerchantType merchantType = merchantTypeListDB.get(i);
                                    if (merchantType.isUpdated()) {
                                        merchantType.setUserOrder(tempList.size() + 1);
                                        tempList.add(merchantType);
                                    }
                                }
                                // An empty tempList skips the insert, but the listener is still
                                // called below.
                                if (tempList != null && tempList.size() > 0)
                                    try {
                                        bulkInsert("merchantType", tempList);
                                    } catch (SQLiteConstraintException ex) {
                                        errorMessage = ex.getMessage();
                                    }
                                // The listener gets only rows whose active column is 1, not the
                                // whole merged list.
                                listener.onDataLoad(getActiveMerchantTypeFromDb());
                            } else {
                                // Reached when errorMessage already holds text, in which case the
                                // merge and the insert are both skipped.
                                listener.onError(errorMessage);
                            }
                        }
                    }
                } else {
                    // With no server list, any error is reported first and the stored active types
                    // are still delivered afterwards, so one call can produce onError followed by
                    // onDataLoad.
                    if (listener != null) {
                        if (!TextUtils.isEmpty(errorMessage))
                            listener.onError(errorMessage);
                        listener.onDataLoad(getActiveMerchantTypeFromDb());
                    }
                }
            }
        };
        loader.executeAsync();
        return loader;
    }

    /**
     * Stores the merchant type order from the user's perspective
     */

    @Override
    public DataLoader reorderMerchantTypeBySwaping(final List<MerchantType> merchantTypeList, final DataLoadListener listener) {
        // doDBCall writes the new positions and returns null; onPostExecute reads the table again
        // to build its answer.
        DataLoader loader = new DataLoader() {
            @Override
            public Object doDBCall() {
                // When mOpenHelper is null nothing is written and no error is recorded, so the
                // listener gets onDataLoad with null.
                if (mOpenHelper != null) {
                    try {
                        // Positions start at 1, so afterwards the first row's userOrder is not 0
                        // and getMerchantTypeFromDb stops sorting by displayOrder. Example: the
                        // list [C,A,B] gives C=1, A=2, B=3. The caller's MerchantType objects are
                        // changed in place.
                        for (int i = 0; i < merchantTypeList.size(); i++) {
                            merchantTypeList.get(i).setUserOrder(i + 1);
                        }

                        if (mOpenHelper != null) {
                            try {
                                bulkInsert("merchantType", merchantTypeList);
                            } catch (SQLiteConstraintException ex) {
                                errorMessage = ex.getMessage();
                            }
                        }

                    } catch (SQLiteConstraintException ex) {
                        Log.e(TAG, ex.getMessage());
                        errorMessage = ex.getMessage();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                // On success the answer is the full stored list, inactive types included.
                if (listener != null) {
                    if (TextUtils.isEmpty(errorMessage))
                        listener.onDataLoad(getMerchantTypeFromDb(mOpenHelper));
                    else
                        listener.onError(errorMessage);
                }
            }
        };
        loader.executeAsync();
        return loader;
    }

    /**
     * Only the first matching row is read. The method returns null when no row matches or when
     * building the MerchantType throws, and the cursor is closed on every path.
     */
    @Override
    public MerchantType getMerchantTypeById(int typeId) {
        Cursor c = query("merchantType", null, "id =? ", new String[]{String.valueOf(typeId)}, null);
        MerchantType merchantType = null;
        if (c != null && c.getCount() > 0) {
            try {
                if (c.moveToFirst()) {
                    merchantType = new MerchantType(c);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error on looping over merchant type by Id ", e);
            } finally {
                c.close();
            }
        } else if (c != null) {
            c.close();
        }
        return merchantType;
    }

    /**
     * Looks only at the first row in query order and returns true when its userOrder is 0, which
     * getMerchantTypes reads as a list still in server order; an empty table gives false.
     */
    private boolean isUserOrder() {
        Cursor c = query("merchantType", null, null, null, null);
        MerchantType merchantType = null;
        if (c != null && c.getCount() > 0) {
            try {
                if (c.moveToFirst()) {
                    merchantType = new MerchantType(c);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error on looping over merchant type by Id ", e);
            } finally {
                c.close();
            }
        } else if (c != null) {
            c.close();
        }
        if (merchantType != null && merchantType.getUserOrder() == 0)
            return true;
        return false;
    }

    /**
     * @param mOpenHelper when null, nothing is read and null is returned
     * @return List<MerchantType>  full merchantType list
     */
    private List<MerchantType> getMerchantTypeFromDb(SQLiteOpenHelper mOpenHelper) {
        // The parameter shadows the inherited helper and is only tested for null; the query itself
        // always goes through query().
        if (mOpenHelper == null)
            return null;
        Cursor c = query("merchantType", null, null, null, null);
        List<MerchantType> merchantTypeList = null;
        // Returns null, not an empty list, when the table has no rows.
        if (c != null && c.getCount() > 0) {
            try {
                merchantTypeList = new ArrayList<MerchantType>();
                // looping over data to be populate
                if (c.moveToFirst()) {
                    do {
                        MerchantType merchantType = new MerchantType(c);
                        merchantTypeList.add(merchantType);
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                Log.e(TAG, "Error on looping over merchant type", e);
            } finally {
                c.close();
            }
        } else if (c != null) {
            c.close();
        }
        // The first row alone decides sorting: userOrder 0 sorts the list ascending by
        // displayOrder, while null or any other value keeps the order in which rows came back.
        if (merchantTypeList != null && merchantTypeList.size() > 0) {
            MerchantType merchantType = merchantTypeList.get(0);
            if (merchantType.getUserOrder() != null && merchantType.getUserOrder() == 0)
                Collections.sort(merchantTypeList, displayOrderComparator);
        }
        return merchantTypeList;
    }

    /**
     * <p>Sort merchantType by display order</p>
     */
    private static final Comparator<MerchantType> displayOrderComparator = new Comparator<MerchantType>() {

        // Ascending by displayOrder, so display orders 3,1,2 come out as 1,2,3.
        @Override
        public int compare(MerchantType o1, MerchantType o2) {
            return o1.getDisplayOrder().compareTo(o2.getDisplayOrder());
        }
    };

    /**
     * Returns only rows whose active column is 1, in query order with no sorting, and null rather
     * than an empty list when none match.
     */
    @Override
    public List<MerchantType> getActiveMerchantTypeFromDb() {
        Cursor c = query("merchantType", null, "active =? ", new String[]{"1"}, null);
        List<MerchantType> merchantTypeList = null;
        if (c != null && c.getCount() > 0) {
            try {
                merchantTypeList = new ArrayList<MerchantType>();
                // looping over data to be populate
                if (c.moveToFirst()) {
                    do {
                        MerchantType merchantType = new MerchantType(c);
                        merchantTypeList.add(merchantType);
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                Log.e(TAG, "Error on looping over merchant type", e);
            } finally {
                c.close();
            }
        } else if (c != null) {
            c.close();
        }
        return merchantTypeList;
    }

    /**
     * Each shorter getMerchants overload fills the next parameter with null until the full version
     * builds the request.
     */
    @Override
    public DataLoader getMerchants(String postCode, double latitude, double longitude, String city,
                                   String searchTerm, List<String> merchantTypeIds, final DataLoadListener listener) {
        return getMerchants(postCode, latitude, longitude, city, searchTerm, merchantTypeIds, listener, null);

    }

    @Override
    public DataLoader getMerchants(String postCode, double latitude, double longitude, String city,
                                   String searchTerm, List<String> merchantTypeIds, final DataLoadListener listener,
                                   Integer limit) {
        return getMerchants(postCode, latitude, longitude, city,
                searchTerm, merchantTypeIds, listener, limit, null);
    }

    /**
     * Passes 0,0 as the location so no location parameter is sent, and leaves every other filter
     * unset.
     */
    @Override
    public DataLoader getMerchantsByExternalId(Integer limit, String externalIds, final DataLoadListener listener) {
        return getMerchants(null, 0, 0, null, null, null, listener, limit, externalIds);
    }

    @Override
    public DataLoader getMerchants(String postCode, double latitude, double longitude, String city,
                                   String searchTerm, List<String> merchantTypeIds, final DataLoadListener listener,
                                   Integer limit, String externalIds) {
        return getMerchants(postCode, latitude, longitude, city,
                searchTerm, merchantTypeIds, listener, limit, externalIds, null);
    }

    @Override
    public DataLoader getMerchants(String postCode, double latitude, double longitude, String city,
                                   String searchTerm, List<String> merchantTypeIds, final DataLoadListener listener,
                                   Integer limit, String externalIds, Integer offset) {
        // Parameters are built here on the calling thread and captured by the loader; null or
        // empty strings are left out of the request.
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (!TextUtils.isEmpty(searchTerm))
            params.add(new BasicNameValuePair("term", searchTerm));

        if (!TextUtils.isEmpty(externalIds))
            params.add(new BasicNameValuePair("externalIds", externalIds));

        if (!TextUtils.isEmpty(postCode))
            params.add(new BasicNameValuePair("postCode", postCode));

        if (!TextUtils.isEmpty(city))
            params.add(new BasicNameValuePair("city", city));

        // The location is left out only for 0,0, which stands for no location.
        if (latitude != 0 || longitude != 0)
            params.add(new BasicNameValuePair("location", latitude + "," + longitude));

        // limit is sent only when positive, while offset below is sent for any non-null value, 0
        // and negatives included.
        if (limit != null && limit > 0)
            params.add(new BasicNameValuePair("limit", limit.toString()));

        if (offset != null)
            params.add(new BasicNameValuePair("offset", offset.toString()));

        // Ids are joined with commas, so ["3","7"] gives "3,7"; an empty first id leaves ids
        // empty, so ["","5"] gives "5" with no leading comma.
        if (merchantTypeIds != null && merchantTypeIds.size() > 0) {
            String ids = "";
            for (String id : merchantTypeIds) {
                if (ids.length() > 0)
                    ids += "," + id;
                else
                    ids += id;
            }
            params.add(new BasicNameValuePair("merchantTypeIds", ids));
        }

        // The parsed MerchantsResponse goes to onDataLoad as is; a null result with no error
        // message also goes to onDataLoad.
        DataLoader loader = new DataLoader() {
            @Override
            public Object doDBCall() {
                try {
                    return connector.executeRequest(baseUrl + "catalog/merchants", "GET", params, null, new MOJsonParser(MerchantsResponse.class));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (listener != null) {
                    if (TextUtils.isEmpty(errorMessage))
                        listener.onDataLoad(result);
                    else
                        listener.onError(errorMessage);
                }
            }
        };
        loader.executeAsync();
        return loader;
    }

    @Override
    public DataLoader getMerchantDetail(final String merchantId, Boolean includeCategories, Boolean includeProducts, final DataLoadListener listener) {
        // Each flag is sent only when non-null, as "true" or "false", and merchantId is placed
        // into the path exactly as given.
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (includeCategories != null)
            params.add(new BasicNameValuePair("includeCategories", includeCategories.toString()));
        if (includeProducts != null)
            params.add(new BasicNameValuePair("includeProducts", includeProducts.toString()));
        DataLoader loader = new DataLoader() {
            @Override
            public Object doDBCall() {
                try {
                    return connector.executeRequest(baseUrl + "catalog/merchant/" + merchantId, "GET", params, null, new MOJsonParser(Merchant.class));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (listener != null) {
                    if (TextUtils.isEmpty(errorMessage))
                        listener.onDataLoad(result);
                    else
                        listener.onError(errorMessage);
                }
            }
        };
        loader.executeAsync();
        return loader;
    }

    @Override
    public DataLoader getMerchantShopStatus(final String merchantId, final DataLoadListener listener) {
        DataLoader loader = new DataLoader() {
            @Override
            public Object doDBCall() {
                try {
                    // This form of executeRequest takes no parser, and its result is handled as
                    // raw JSON text.
                    String jsonString = connector.executeRequest(baseUrl + "catalog/merchant/" + merchantId + "/status", "GET", null, null);
                    // An empty body gives a null result with no error, so the listener gets
                    // onDataLoad(null).
                    if (TextUtils.isEmpty(jsonString))
                        return null;
                    JSONObject jsonObj = new JSONObject(jsonString);
                    // optBoolean yields false when isOpen is missing or cannot be read as a
                    // boolean, and the result reaches the listener as a Boolean; text that is not
                    // valid JSON throws and is reported through onError.
                    return jsonObj.optBoolean("isOpen");
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (listener != null) {
                    if (TextUtils.isEmpty(errorMessage))
                        listener.onDataLoad(result);
                    else
                        listener.onError(errorMessage);
                }
            }
        };
        loader.executeAsync();
        return loader;

    }

    @Override
    public DataLoader getClusterMerchant(String topRightLatLong, String bottomLeftLatLong, Integer maxResult,
                                         List<String> merchantTypeIds, final DataLoadListener listener) {
        // bottomLeftLatLong becomes startRange and topRightLatLong becomes endRange; either one is
        // omitted when empty.
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (!TextUtils.isEmpty(bottomLeftLatLong))
            params.add(new BasicNameValuePair("startRange", bottomLeftLatLong));
        if (!TextUtils.isEmpty(topRightLatLong))
            params.add(new BasicNameValuePair("endRange", topRightLatLong));
        // Only null and 0 fall back to the default; any other value, negative included, is sent as
        // given.
        if (maxResult == null || maxResult == 0)
            //MaxResult is 25 if not included or equal to 0 in the request
            params.add(new BasicNameValuePair("maxResults", "25"));
        else
            params.add(new BasicNameValuePair("maxResults", maxResult.toString()));

        // Uses the same comma joining as getMerchants.
        if (merchantTypeIds != null && merchantTypeIds.size() > 0) {
            String ids = "";
            for (String id : merchantTypeIds) {
                if (ids.length() > 0)
                    ids += "," + id;
                else
                    ids += id;
            }
            params.add(new BasicNameValuePair("merchantTypeIds", ids));
        }
        DataLoader loader = new DataLoader() {
            @Override
            public Object doDBCall() {
                try {
                    return connector.executeRequest(baseUrl + "catalog/merchant/clusters", "GET", params, null, new MOJsonParser(MerchantClusterResponse.class));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (listener != null) {
                    if (TextUtils.isEmpty(errorMessage))
                        listener.onDataLoad(result);
                    else
                        listener.onError(errorMessage);
                }
            }
        };
        loader.executeAsync();
        return loader;
    }

    @Override
    public DataLoader merchantCheckinStatus(final String merchantUUid, final DataLoadListener listener) {
        // A GET on the merchant's check-in status path, parsed into MerchantCheckInStatus.
        DataLoader loader = new DataLoader() {
            @Override
            public Object doDBCall() {
                try {
                    return connector.executeRequest(baseUrl + "merchant/checkin/" + merchantUUid + "/status", "GET", null, null, new MOJsonParser(MerchantCheckInStatus.class));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (listener != null) {
                    if (TextUtils.isEmpty(errorMessage))
                        listener.onDataLoad(result);
                    else
                        listener.onError(errorMessage);
                }
            }
        };
        loader.executeAsync();
        return loader;
    }

    @Override
    public DataLoader merchantCheckin(boolean isCheckin, final String merchantUUid, double latitude, double longitude, final DataLoadListener listener) {
        // Coordinates are sent as Java's decimal text, so -0.1276 becomes "-0.1276", and isCheckin
        // goes into flag as "true" or "false"; the same PUT path is used for both flag values.
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("longitude", longitude + ""));
        params.add(new BasicNameValuePair("latitude", latitude + ""));
        params.add(new BasicNameValuePair("flag", String.valueOf(isCheckin)));

        DataLoader loader = new DataLoader() {
            @Override
            public Object doDBCall() {
                try {
                    return connector.executeRequest(baseUrl + "merchant/checkin/" + merchantUUid, "PUT", params, null, new MOJsonParser(MerchatCheckInOut.class));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    errorMessage = e.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (listener != null) {
                    if (TextUtils.isEmpty(errorMessage))
                        listener.onDataLoad(result);
                    else
                        listener.onError(errorMessage);
                }
            }
        };
        loader.executeAsync();
        return loader;
    }

    @Override
    public DataLoader merchantCheckOut(final String merchantUUid, final DataLoadListener listener) {
        // A DELETE on the same path that merchantCheckin uses with PUT, sent with no parameters;
        // the reply is parsed as MerchantCheckInStatus, the same type merchantCheckinStatus uses.
        DataLoader loader = new DataLoader() {
            @Override
            public Object doDBCall() {
                try {
                    return connector.executeRequest(baseUrl + "merchant/checkin/" + merchantUUid, "DELETE", null, null, new MOJsonParser(MerchantCheckInStatus.class));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    errorMessage = e.getMessage();
                }
                return null;
            }

            // As in the other server calls, errorMessage alone decides which callback runs, so a
            // null reply without an error still reaches onDataLoad.
            @Override
            protected void onPostExecute(Object result) {
                if (listener != null) {
                    if (TextUtils.isEmpty(errorMessage))
                        listener.onDataLoad(result);
                    else
                        listener.onError(errorMessage);
                }
            }
        };
        loader.executeAsync();
        return loader;
    }

}
