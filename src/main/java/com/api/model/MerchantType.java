/*
 * Describes one merchant category as it is read by Jackson from a service response and as it is
 * stored as a local database row. getDbContentValues turns the fields into ContentValues keyed by
 * column name, and the Cursor constructor reads a row back through createFromContentValue.
 * Booleans are stored as 1 and 0 and read back by comparing with 1. userOrder is kept only on the
 * device, and equality and hashing depend on id alone. The nested enum maps the type strings to
 * constants.
 */
package com.api.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class MerchantType extends BaseEntity {
	private static final long serialVersionUID = 2570651799307059531L;

	/**
	 * Each constant carries the string it is known by, and fromName finds the constant by that
	 * string.
	 */
	public enum MerchantTypeEnum {
		SHOP("shop"), TB("thuisbezorgd"), CINEMA("cinema"), EVENT("events"), OFFERS(
				"offers"), PARKING("parking"), TEMP("Temp"), TA("thuisafgehaald");
		private String name;
		/**
		 * Filled once, in the static block below, from values(), so every constant can be found by
		 * its name.
		 */
		private static Map<String, MerchantTypeEnum> nameToEnumMapping = new HashMap<String, MerchantTypeEnum>();
		static {
			for (MerchantTypeEnum merchantTypeEnum : values()) {
				nameToEnumMapping.put(merchantTypeEnum.getName(), merchantTypeEnum);
			}
		}

		private MerchantTypeEnum(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
		/**
		 * Needs an exact, case-sensitive match: "Temp" gives TEMP but "temp" gives null, and an
		 * unknown or null name also gives null.
		 */
		public static MerchantTypeEnum fromName(String name) {
			return nameToEnumMapping.get(name);
		}
	}

	@JsonProperty("id")
	private String id;
	@JsonProperty("type")
	private String type;
	@JsonProperty("name")
	private String name;
	@JsonProperty("image")
	private String image;
	@JsonProperty("count")
	private Integer count;
	// Added for local use only for App - not getting parsed from service
	// response
	@JsonIgnore
	private Integer userOrder;

	@JsonProperty("displayOrder")
	private Integer displayOrder;
	@JsonProperty("isUpdated")
	private boolean isUpdated;
	@JsonProperty("tag")
	private String tag;
	@JsonProperty("isSingleProduct")
	private boolean isSingleProduct;
	@JsonProperty("active")
	private boolean active;
	@JsonProperty("messageTitle")
	private String messageTitle;
	@JsonProperty("messageBody")
	private String messageBody;

	public MerchantType() {
		// empty
	}

	/**
	 * The cursor must already point at a row, and any column that is missing or null leaves that
	 * field at its default.
	 */
	public MerchantType(Cursor c) {
		this.getMerchantItemFromCursor(c);
	}

	public boolean isUpdated() {
		return isUpdated;
	}

	public void setUpdated(boolean isChanged) {
		this.isUpdated = isChanged;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return this.image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public Integer getCount() {
		return this.count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	/**
	 * Copies the row into ContentValues first, so cursor loading uses the same field-by-field path
	 * as createFromContentValue.
	 */
	private void getMerchantItemFromCursor(Cursor c) {
		ContentValues args = new ContentValues();
		DatabaseUtils.cursorRowToContentValues(c, args);
		this.createFromContentValue(args);
	}

	/**
	 * Column names match the keys read in createFromContentValue, so a row written here loads back
	 * into the same fields, except isUpdated, which is not written.
	 */
	@Override
	public ContentValues getDbContentValues() {
		ContentValues args = new ContentValues();
		args.put("id", this.id);
		args.put("name", this.name);
		args.put("image", this.image);
		args.put("count", this.count);
		// userOrder is saved even though it is never parsed from JSON, so the user's order lasts
		// only through this row.
		args.put("userOrder", this.userOrder);
		args.put("displayOrder", this.displayOrder);
		args.put("type", this.type);
		// SQLite has no boolean type, so the flag goes in as 1 or 0 and is read back with a
		// comparison to 1.
		args.put("isSingleProduct", this.isSingleProduct ? 1 : 0);
		args.put("tag", this.tag);
		args.put("messageBody", this.messageBody);
		args.put("messageTitle", this.messageTitle);
		args.put("active", this.active ? 1 : 0);
		return args;
	}

	/**
	 * Only non-null values replace a field, so a sparse row keeps the current values for every
	 * absent column.
	 */
	private void createFromContentValue(ContentValues args) {
		String tempString = args.getAsString("id");
		if (tempString != null) {
			this.id = tempString;
		}

		tempString = args.getAsString("name");
		if (tempString != null) {
			this.name = tempString;
		}

		tempString = args.getAsString("image");
		if (tempString != null) {
			this.image = tempString;
		}

		tempString = args.getAsString("type");
		if (tempString != null) {
			this.type = tempString;
		}

		Integer tmpInteger = args.getAsInteger("userOrder");
		if (tmpInteger != null) {
			this.userOrder = tmpInteger;
		}

		tmpInteger = args.getAsInteger("displayOrder");
		if (tmpInteger != null) {
			this.displayOrder = tmpInteger;
		}

		tmpInteger  = args.getAsInteger("active");
		if(tmpInteger != null)
		{
			// Any stored value other than 1 reads as false; for example, 2 sets active to false.
			this.active = (tmpInteger == 1);
		}

		tmpInteger = args.getAsInteger("isSingleProduct");
		if(tmpInteger != null)
		{
			this.isSingleProduct = (tmpInteger == 1);
		}
		tempString = args.getAsString("tag");
		if(tempString != null)
		{
			this.tag = tempString;
		}

		tempString = args.getAsString("messageBody");
		if(tempString != null)
		{
			this.messageBody = tempString;
		}
		tempString = args.getAsString("messageTitle");
		if(tempString != null)
		{
			this.messageTitle = tempString;
		}
		tmpInteger = args.getAsInteger("count");
		// A negative count is ignored: a stored -1 leaves count as it was, which is null on a new
		// object.
		if (tmpInteger != null && tmpInteger > -1) {
			this.count = tmpInteger;
		}
	}

	/**
	 * Two objects are equal when their ids match, whatever their other fields hold, and two
	 * objects with a null id are also equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MerchantType other = (MerchantType) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Uses only id, so it stays consistent with equals; a null id gives 31 * 1 + 0 = 31.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isSingleProduct() {
		return isSingleProduct;
	}

	public void setSingleProduct(boolean isSingleProduct) {
		this.isSingleProduct = isSingleProduct;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageBody() {
		return messageBody;
	}

	public void setMessageBody(String messageBody) {
		this.messageBody = messageBody;
	}

	public Integer getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
	}

	public Integer getUserOrder() {
		return userOrder;
	}

	public void setUserOrder(Integer userOrder) {
		this.userOrder = userOrder;
	}
}
