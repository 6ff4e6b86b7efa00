/*
 * Shared base for data-access classes. It holds an HTTP connector, an SQLite helper that may be
 * null and a base URL to which subclasses append endpoint paths. It also supplies thin database
 * helpers, a Jackson mapper factory and a builder that turns a map into a JSON request body. Most
 * database helpers do nothing, or return null, when the helper is null. bulkInsert instead runs a
 * delete-then-insert transaction on it.
 */
package com.api.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.api.model.BaseEntity;
import com.api.network.HttpConnector;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jackson.io.JsonStringEncoder;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * {@link BaseDAO} is the based class for the all data access layer class. It
 * provides the basic functionality to perform operation.
 */
public class BaseDAO {

	/**
	 * Where-clause fragment: for example "id" + COMPARE_STRING gives "id =? ", whose value is then
	 * bound through whereArgs.
	 */
	public static final String COMPARE_STRING = " =? ";

	/**
	 * May be null; delete, update and insert then skip, and query and rawQuery return null.
	 */
	public final SQLiteOpenHelper mOpenHelper;

	public final HttpConnector connector;

	/**
	 * Not final: setBaseUrl replaces it without the trailing-slash handling the constructor
	 * applies, so callers must pass the slash themselves.
	 */
	public String baseUrl;

	/**
	 * This method returns the configured Object mapper.
	 * 
	 * @param failOnUnknownProperties
	 * @return
	 */
	public ObjectMapper getObjectMapper(boolean failOnUnknownProperties) {

		// A new mapper and date format are built on every call, so no SimpleDateFormat instance is
		// shared between callers.
		ObjectMapper mapper = new ObjectMapper();
		// With false, JSON fields that match no property are ignored instead of making readValue
		// throw.
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, failOnUnknownProperties);
		mapper.setDateFormat(new SimpleDateFormat("dd-MM-yyyy", new Locale("nl", "NL")));
		return mapper;
	}

	public BaseDAO(HttpConnector connector, SQLiteOpenHelper mOpenHelper, String baseUrl) {

		this.connector = connector;
		this.mOpenHelper = mOpenHelper;
		// Adds the slash that endpoint paths rely on: "x" becomes "x/". Null or empty input, or a
		// URL already ending in "/", is stored unchanged.
		if (!TextUtils.isEmpty(baseUrl) && !baseUrl.endsWith("/")) {
			this.baseUrl = baseUrl + "/";
		} else {
			this.baseUrl = baseUrl;
		}
	}

	protected void delete(String tableName, String where, String[] whereArgs) {

		if (mOpenHelper == null) {
			return;
		}
		mOpenHelper.getWritableDatabase().delete(tableName, where, whereArgs);
	}

	protected void update(String tableName, ContentValues values, String where, String[] whereArgs) {

		if (mOpenHelper == null) {
			return;
		}
		mOpenHelper.getWritableDatabase().update(tableName, values, where,
				whereArgs);

	}

	protected Cursor query(String tableName, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		if (mOpenHelper == null) {
			return null;
		}
		return mOpenHelper.getWritableDatabase()
				.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
	}

	protected Cursor rawQuery(String query, String[] selectionArgs) {

		if (mOpenHelper == null) {
			return null;
		}
		return mOpenHelper.getWritableDatabase().rawQuery(query, selectionArgs);
	}

	protected void insert(String tableName, ContentValues initialValues) {

		if (mOpenHelper == null) {
			return;
		}
		// Unlike insert, insertOrThrow throws SQLException when the row cannot be written, for
		// example on a constraint violation.
		mOpenHelper.getWritableDatabase().insertOrThrow(tableName, null, initialValues);
	}

	protected void bulkInsert(String tableName, List<? extends BaseEntity> obj) {

		// A null or empty list leaves the table untouched rather than clearing it.
		if (obj != null && obj.size() > 0) {

			// The delete and all inserts share one transaction, so when it commits, the table
			// holds exactly the given entities.
			mOpenHelper.getWritableDatabase().beginTransaction();
			// First Delete existing Items and then Insert new Data
			mOpenHelper.getWritableDatabase().delete(tableName, null, null);

			for (BaseEntity baseEntity : obj) {
				// Plain insert returns -1 for a row that fails instead of throwing, so such a row
				// is left out while the rest still commit.
				mOpenHelper.getWritableDatabase().insert(tableName, null, baseEntity.getDbContentValues());
			}
			mOpenHelper.getWritableDatabase().setTransactionSuccessful();
			mOpenHelper.getWritableDatabase().endTransaction();

		}
	}

	/**
	 * @return the baseUrl
	 */
	public String getBaseUrl() {

		return baseUrl;
	}

	/**
     * Build a JSON body from the args HashMap.
     * 
     * @param args
     * @return the request as a JSON body
     * @throws UnsupportedEncodingException
     */
	public String getRequestContent(Map<String, Object> args) throws UnsupportedEncodingException {

		// Null gives an empty string, and so does an empty map, because braces are only added for
		// a non-empty map.
		if(args == null){
			return "";
		}
		
		final StringBuilder buff = new StringBuilder();
		if (!args.isEmpty()) {

			buff.append("{");
			for (final String key : args.keySet()) {
				Object value = args.get(key);
				// Null values are dropped entirely. For example, name="a b", qty=2 and note=null
				// give {"name":"a b","qty":2}, with keys in the map's iteration order.
				if (value != null) {
					String paramStr = "\"" + key + "\"" + ":";
					// Strings are wrapped in quotes, with quotes, backslashes and control
					// characters escaped.
					if (value instanceof String) {
						// quoteAsString escapes the content: the input a"b is written as "a\"b".
						paramStr = paramStr + "\"" + new String(JsonStringEncoder.getInstance().quoteAsString((String) value)) + "\"";
					} else if (value instanceof Map<?, ?>) {
						// Nested maps recurse, so an inner map becomes an inner JSON object.
						paramStr = paramStr + getRequestContent((Map<String, Object>) value);
					} else {
						// Other values go in through their toString, so Integer 2 becomes 2 and
						// Boolean true becomes true.
						paramStr = paramStr + value;
					}

					// Length above 1 means something already follows the opening brace, so a comma
					// separator is needed.
					if (buff.length() > 1) {
						buff.append(",");
						buff.append(paramStr);
					} else {
						buff.append(paramStr);
					}
				}
			}
			buff.append("}");
		}

		return buff.toString();
	}

	/**
	 * @param baseUrl
	 *            the baseUrl to set
	 */
	public void setBaseUrl(String baseUrl) {

		this.baseUrl = baseUrl;
	}

}
