/*
 * Builds SQLite CREATE TABLE statements as string constants from DbConstants column names and type
 * fragments; DBAdapter's onCreate executes them. Each type fragment carries a trailing comma
 * except the _WITHOUT_COMMA ones, which close each column list before ");".
 */
package com.api.dao.helper;

/**
 * Holds only static strings. The favourite table declares no primary key, so its rows are told
 * apart only by SQLite's implicit rowid.
 */
public class DAOHelper {

	/**
	 * IF NOT EXISTS makes each statement a no-op when the table already exists.
	 */
	private static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS ";
	/**
	 * Gives the first column NUMERIC affinity as primary key; that is id in most tables, but the
	 * merchantType table puts the key on order_id and stores id as a plain INTEGER.
	 */
	private static final String NUMERIC_PRIMARY_KEY = " NUMERIC PRIMARY KEY, ";
	private static final String FIELD_INTEGER = " INTEGER,";
	private static final String FIELD_INTEGER_DEFAULT_ZERO = " INTEGER DEFAULT 0,";
	/**
	 * TEXT, REAL and NUMERIC pick SQLite column affinity; the category table's BOOLEAN is written
	 * inline and gets NUMERIC affinity under SQLite's type rules.
	 */
	private static final String FIELD_TEXT = " TEXT,";
	private static final String FIELD_REAL = " REAL,";
	private static final String FIELD_NUMERIC = " NUMERIC,";

	/**
	 * Used for the last column so the list ends without a comma; for example TABLE_MEDIA_CREATE
	 * becomes CREATE TABLE IF NOT EXISTS media (id NUMERIC PRIMARY KEY, title TEXT,url TEXT);
	 */
	private static final String FIELD_REAL_WITHOUT_COMMA = " REAL";
	private static final String FIELD_INTEGER_WITHOUT_COMMA = " INTEGER";
	private static final String FIELD_TEXT_WITHOUT_COMMA = " TEXT";

	/** Category **/
	public static final String TABLE_CATEGORY_CREATE = CREATE_TABLE_IF_NOT_EXISTS
			+ DbConstants.CATEGORY
			+ " ("
			+ DbConstants.ID
			+ NUMERIC_PRIMARY_KEY
			+ DbConstants.ACTIVE
			+ " BOOLEAN,"
			+ DbConstants.DESCRIPTION
			+ FIELD_TEXT
			+ DbConstants.NAME
			+ FIELD_TEXT
			+ DbConstants.PARENT_ID
			+ FIELD_NUMERIC
			+ DbConstants.NUMBER_OF_PRODUCTS_ONSALE
			+ FIELD_INTEGER
			+ DbConstants.URL
			+ FIELD_TEXT
			+ DbConstants.TOTAL_PRODUCT
			+ FIELD_INTEGER
			+ DbConstants.NUMBER_OF_PRODUCT
			+ FIELD_INTEGER_WITHOUT_COMMA + ");";

	/** Media **/
	public static final String TABLE_MEDIA_CREATE = CREATE_TABLE_IF_NOT_EXISTS
			+ DbConstants.MEDIA
			+ " ("
			+ DbConstants.ID
			+ NUMERIC_PRIMARY_KEY
			+ DbConstants.TITLE
			+ FIELD_TEXT
			+ DbConstants.URL + FIELD_TEXT_WITHOUT_COMMA + ");";

	/** OrderItem **/
	public static final String TABLE_ORDER_ITEM_CREATE = CREATE_TABLE_IF_NOT_EXISTS
			+ DbConstants.ORDER_ITEM
			+ " ("
			+ DbConstants.ID
			+ NUMERIC_PRIMARY_KEY
			+ DbConstants.NAME
			+ FIELD_TEXT
			+ DbConstants.ORDER_ID
			+ FIELD_NUMERIC
			+ DbConstants.PRODUCT_ID
			+ FIELD_NUMERIC
			+ DbConstants.QUANTITY
			+ FIELD_INTEGER
			+ DbConstants.SALE_PRICE
			+ FIELD_REAL
			+ DbConstants.RETAIL_PRICE + FIELD_REAL_WITHOUT_COMMA + ");";
	/** User **/
	public static final String TABLE_USER_CREATE = CREATE_TABLE_IF_NOT_EXISTS
			+ DbConstants.USER + " (" + DbConstants.ID + NUMERIC_PRIMARY_KEY
			+ DbConstants.EMAIL + FIELD_TEXT + DbConstants.CUSTOMER_ID
			+ FIELD_NUMERIC + DbConstants.KEY + FIELD_TEXT
			+ DbConstants.FIRST_NAME + FIELD_TEXT + DbConstants.LAST_NAME
			+ FIELD_TEXT + DbConstants.MOBILE_PHONE + FIELD_TEXT_WITHOUT_COMMA
			+ ");";
	/** MERCHANT_TYPE **/
	public static final String TABLE_MERCHANT_TYPE = CREATE_TABLE_IF_NOT_EXISTS
			+ DbConstants.MERCHANT_TYPE
			+ " ("
			+ DbConstants.ORDER_ID
			+ NUMERIC_PRIMARY_KEY
			+ DbConstants.USERORDER
			+ FIELD_INTEGER
			+ DbConstants.DISPLAYORDER
			+ FIELD_INTEGER
			+ DbConstants.ACTIVE
			+ FIELD_INTEGER
			+ DbConstants.IS_SINGLE_PRODUCT
			+ FIELD_INTEGER
			+ DbConstants.ID
			+ FIELD_INTEGER
			+ DbConstants.MESSAGE_TITLE
			+ FIELD_TEXT
			+ DbConstants.MESSAGE_BODY
			+ FIELD_TEXT
			+ DbConstants.NAME
			+ FIELD_TEXT
			+ DbConstants.TYPE
			+ FIELD_TEXT
			+ DbConstants.TAG
			+ FIELD_TEXT
			+ DbConstants.IMAGE
			+ FIELD_TEXT
			+ DbConstants.COUNT
			+ FIELD_INTEGER_WITHOUT_COMMA + ");";

	/** Favourite **/
	public static final String TABLE_FAVOURITE = CREATE_TABLE_IF_NOT_EXISTS
			+ "favourite"
			+ " ("
			+ DbConstants.FAVOURITE_TYPE
			+ FIELD_TEXT
			+ DbConstants.FAVOURITE_ID
			+ FIELD_TEXT
			+ DbConstants.EXTRA_INFO
			+ FIELD_TEXT
			+ DbConstants.FAVOURITE_ORDER
			+ FIELD_TEXT_WITHOUT_COMMA + ");";

}
