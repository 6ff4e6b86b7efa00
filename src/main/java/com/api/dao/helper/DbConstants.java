/*
 * Shared string names for SQLite tables and columns, alongside further keys that the DAOHelper
 * schema does not use. Interface fields are implicitly public static final, so any class can read
 * them. Several names hold the same value, which matters when one is swapped for another.
 */
package com.api.dao.helper;

public interface DbConstants {

	/**
	 * Of ADDRESS through LOCATION, only FIRST_NAME and LAST_NAME are columns of a DAOHelper table,
	 * the user table.
	 */
	public static final String ADDRESS = "address";
	public static final String ADDRESSES = "addresses";
	public static final String FIRST_NAME = "firstName";
	public static final String LAST_NAME = "lastName";
	public static final String STREET = "street";
	public static final String HOUSE_NUMBER = "houseNumber";
	public static final String HOUSE_NUMBER_ADDITION = "houseNumberAddition";
	public static final String POST_CODE = "postCode";
	public static final String CITY = "city";
	public static final String COUNTRY_NAME = "countryName";
	public static final String LOCATION = "location";
	/**
	 * Primary key column of the category, media, orderItem and user tables, and a plain INTEGER
	 * column in the merchantType table.
	 */
	public static final String ID = "id";
	/**
	 * INTEGER column of the merchantType table, next to displayOrder.
	 */
	public static final String USERORDER = "userOrder";
	public static final String IS_UPDATED = "isUpdated";
	public static final String MEDIA = "media";
	/**
	 * NAME is a TEXT column in category, orderItem and merchantType; TITLE belongs to media, and
	 * URL to both media and category.
	 */
	public static final String NAME = "name";
	public static final String TITLE = "title";
	public static final String URL = "url";
	public static final String DESCRIPTION = "description";
	public static final String EXTERNAL_ID = "externalId";
	public static final String EXTERNAL_STATUSID = "externalStatusId";
	public static final String ORDER_NUMBER = "orderNumber";
	public static final String TYPE = "type";
	public static final String WEBSITE = "website";
	public static final String PHONE_NUMBER = "phoneNumber";
	public static final String MEDIAS = "medias";
	/**
	 * Also the value of FULFILLMENTEXTRAINFO, and a TEXT column of the favourite table.
	 */
	public static final String EXTRA_INFO = "extraInfo";

	public static final String PRE_ORDER_MESSAGE = "preOrderMessage";
	public static final String POST_ORDER_MESSAGE = "postOrderMessage";
	public static final String IS_OPEN = "isOpen";
	public static final String ORDER_POSTAL_CODE = "orderPostalCode";
	public static final String NATION_WIDE = "nationWide";
	public static final String MINIMUM_PRICE = "minimumPrice";
	public static final String CHECKING_COUNT = "checkingCount";
	public static final String COUPONS_COUNT = "couponsCount";
	/**
	 * INTEGER column of the category table.
	 */
	public static final String NUMBER_OF_PRODUCTS_ONSALE = "numberOfProductsOnSale";
	public static final String FULFILLMENT_METHODS = "fulfillmentMethods";
	/**
	 * Typed BOOLEAN in the category table and INTEGER in merchantType; under SQLite's affinity
	 * rules both store the integers 1 and 0 the same way.
	 */
	public static final String ACTIVE = "active";
	public static final String SCHEDULES = "schedules";
	public static final String PRICE_ADJUSTMENT = "priceAdjustment";
	public static final String TARGET_SCREEN = "targetScreen";
	public static final String DAY = "day";
	public static final String DAY_TEXT = "dayText";
	public static final String FROM = "from";
	public static final String TO = "to";
	/**
	 * Name of the category table.
	 */
	public static final String CATEGORY = "category";
	/**
	 * Same value as CATEGORY_PARENT_ID below; it is the NUMERIC parent column of the category
	 * table.
	 */
	public static final String PARENT_ID = "parentId";
	public static final String SHORT_NAME = "shortName";
	public static final String CATEGORY_PARENT_ID = "parentId";
	/**
	 * NUMBER_OF_PRODUCT and TOTAL_PRODUCT are the last two INTEGER columns of the category table.
	 */
	public static final String NUMBER_OF_PRODUCT = "numberOfProducts";
	public static final String TOTAL_PRODUCT = "totalProducts";
	public static final String SUBCATEGORIES = "subcategories";
	public static final String PRODUCTS = "products";
	public static final String INFO_FIELDS = "infoFields";
	/**
	 * Same value as BARCODE below, so either name refers to one key.
	 */
	public static final String BAR_CODE = "barcode";
	public static final String ALLOW_EXPORT = "allowExport";
	public static final String END_TIME = "endTime";
	public static final String PRODUCT = "product";
	public static final String CATEGORY_ID = "categoryId";
	public static final String MERCHANT_ID = "merchantId";
	/**
	 * SALE_PRICE and RETAIL_PRICE are REAL columns of the orderItem table, which SQLite stores as
	 * floating point.
	 */
	public static final String SALE_PRICE = "salePrice";
	public static final String RETAIL_PRICE = "retailPrice";
	public static final String OPTIONS = "options";
	public static final String MINIMUM = "minimum";
	public static final String MAXIMUM = "maximum";
	public static final String VALUES = "values";
	public static final String VALUE = "value";
	public static final String CURRENCY = "currency";
	public static final String AMOUNT = "amount";
	/**
	 * TEXT column of the user table, next to email, mobilePhone and a NUMERIC customerId.
	 */
	public static final String KEY = "key";
	public static final String MOBILE_PHONE = "mobilePhone";
	public static final String EMAIL = "email";
	public static final String CUSTOMER_ID = "customerId";
	/**
	 * Name of the user table.
	 */
	public static final String USER = "user";
	public static final String STATUS = "status";
	public static final String ORDER_ITEMS = "orderItems";
	/**
	 * Name of the orderItem table; ORDER_ITEMS differs by one letter and is not a table in
	 * DAOHelper.
	 */
	public static final String ORDER_ITEM = "orderItem";
	/**
	 * ORDER and TABLE_ORDER differ only in case, and SQLite matches ASCII identifiers without
	 * regard to case; order is also an SQL keyword, so as a table name it would need quoting.
	 */
	public static final String ORDER = "order";
	public static final String TABLE_ORDER = "Order";
	public static final String PRODUCT_ID = "productId";
	public static final String QUANTITY = "quantity";
	/**
	 * Underscored, unlike ORDERID below. order_id is the primary key of the merchantType table and
	 * a NUMERIC column of orderItem, while orderId is a column in no DAOHelper table.
	 */
	public static final String ORDER_ID = "order_id";
	public static final String LICENSE_PLATE = "licensePlate";
	public static final String START_TIME = "startTime";
	public static final String BALANCE = "balance";
	public static final String TRANSACTION_PRICE = "transactionPrice";
	public static final String PRICE = "price";
	public static final String POINT_ID = "pointId";

	public static final String MESSAGES = "messages";
	public static final String BARCODE = "barcode";

	public static final String NUMBER = "number";
	public static final String DATE = "date";
	public static final String TIME = "time";

	public static final String SUMMARY = "summary";
	public static final String MERCHANT_NAME = "merchantName";
	public static final String IMAGE = "image";
	/**
	 * Last column of the merchantType table, an INTEGER, after image as TEXT.
	 */
	public static final String COUNT = "count";
	public static final String TOTAL_RESULTS = "totalResults";
	public static final String RESULTS = "results";
	public static final String CATEGORIES = "categories";

	/**
	 * Same value as EXTRA_INFO.
	 */
	public static final String FULFILLMENTEXTRAINFO = "extraInfo";
	public static final String ORDERFIELDID = "orderFieldId";
	public static final String PARAM = "param";
	public static final String LABEL = "label";
	public static final String REQUIRED = "required";
	public static final String ORDERID = "orderId";
	public static final String TOTALTAX = "totalTax";
	public static final String TOTALSHIPPING = "totalShipping";
	public static final String SUBTOTAL = "subTotal";
	public static final String TOTAL = "total";

	public static final String ACTIVATIONLIMIT = "activationLimit";
	public static final String ACTIVATIONLEFT = "activationsLeft";
	public static final String ACTIVATIONLIMITPERCUSTOMER = "activationLimitPerCustomer";
	public static final String VISIBLE = "visible";
	public static final String SAVED = "saved";
	public static final String PUSHENABLED = "pushEnabled";

	public static final String PLACE = "place";
	public static final String DISTANCE = "distance";
	public static final String IMAGE_URL = "imageUrl";
	public static final String THANKS_COUNT = "thanksCount";
	public static final String MEAL_COOK = "cook";
	public static final String MEAL_COUNT = "mealCount";
	public static final String THANKS_RECEIVED_COUNT = "thanksReceivedCount";
	public static final String MEAL_FOLLOWERS_COUNT = "followersCount";
	/**
	 * LATITUDE and LAT hold the same value lat, but LONGITUDE is lng while LON is lon, so the two
	 * pairs match for latitude only.
	 */
	public static final String LATITUDE = "lat";
	public static final String LONGITUDE = "lng";
	public static final String LON = "lon";
	public static final String LAT = "lat";
	public static final String THUMBNAIL = "thumbnail";
	public static final String COOK_VEG = "vegetarisch";
	public static final String FOLLOWING = "following";
	public static final String MEALS_TOTAL_COUNT = "mealsTotalCount";


	public static final String MEALS_CURRENT_COUNT = "mealsCurrentCount";
	public static final String MEALS_PAGE_COUNT = "mealsPageCount";


	public static final String VIDEO_URL = "videoUrl";
	public static final String AGES = "ages";
	public static final String EXTRAS = "extras";
	public static final String EXTRA_INFO_URL = "extraInfoUrl";



	
	public static final String PREFIX = "prefix";
	public static final String SUFFIX = "suffix";
	public static final String WIDTH = "width";
	public static final String HEIGHT = "height";


	public static final String ITEMS = "items";
	public static final String GROUPS = "groups";
	public static final String PHOTOS = "photos";

	public static final String RESPONSE = "response";
	public static final String VENUES = "venues";
	public static final String VENUE = "venue";
	public static final String APP = "app";
	public static final String DEVICE_ID = "deviceId";
	public static final String DEVICE_TOKEN = "deviceToken";
	public static final String DEVICE_TYPE = "deviceType";
	public static final String MERCHANT_GROUP = "merchantGroup";
	public static final String TOPIC = "topic";
	public static final String TARGET = "target";
	public static final String DATA = "data";
	public static final String PHONE = "phone";

	/**
	 * Name of the merchantType table, whose id column is a plain INTEGER; MERCHANT_TYPE_ID is a
	 * separate key.
	 */
	public static final String MERCHANT_TYPE = "merchantType";
	public static final String MERCHANT_TYPE_ID = "merchantTypeId";
	/**
	 * INTEGER column in merchantType; TAG, MESSAGE_TITLE and MESSAGE_BODY are TEXT columns there.
	 */
	public static final String IS_SINGLE_PRODUCT = "isSingleProduct";
	public static final String TAG = "tag";
	public static final String MESSAGE_TITLE = "messageTitle";
	public static final String MESSAGE_BODY = "messageBody";

	public static final String OPTION_ID = "optionId";

	public static final String MESSAGE = "message";
	public static final String ERRORS = "errors";
	public static final String FIELD = "field";
	public static final String CODE = "code";

	/**
	 * FAVOURITE_TYPE, FAVOURITE_ID and FAVOURITE_ORDER are TEXT columns of the favourite table
	 * together with extraInfo. Because the order is stored as text, sorting by favourite_order
	 * compares strings and puts 10 before 2.
	 */
	public static final String FAVOURITE_TYPE = "favourite_type";
	public static final String FAVOURITE_ID = "favourite_id";
	/**
	 * Equals the table name written as a literal in DAOHelper's TABLE_FAVOURITE.
	 */
	public static final String FAVOURITE = "favourite";
	public static final String FAVOURITE_ORDER = "favourite_order";
	public static final String ISUSED = "used";
	public static final String CLUSTERS = "clusters";
	public static final String MERCHANTS = "merchants";
	public static final String CHECK_IN_COUNT = "checkInCount";
	public static final String IS_CHECKED_IN = "isCheckedIn";
	public static final String CHECK_IN_STATUS = "checkInStatus";
	public static final String CHECK_IN_MESSAGE = "checkInMessage";
	/**
	 * INTEGER column of the merchantType table.
	 */
	public static final String DISPLAYORDER = "displayOrder";
	public static final String MO_SESSION_ID = "moSessionId";
	public static final String CREATED = "created";

}
