/*
 * Holds the checkInStatus and checkInMessage strings that Jackson binds from a response, with
 * plain accessors.
 */
package com.api.model;

import android.content.ContentValues;

import org.codehaus.jackson.annotate.JsonProperty;

public class MerchatCheckInOut extends BaseEntity {

	private static final long serialVersionUID = -2252115183436936698L;

	@JsonProperty("checkInStatus")
	String checkInStatus;

	@JsonProperty("checkInMessage")
	String checkInMessage;

	/**
	 * Returns null, so this object never maps to a database row.
	 */
	@Override
	public ContentValues getDbContentValues() {
		return null;
	}

	public String getCheckInStatus() {
		return checkInStatus;
	}

	public void setCheckInStatus(String checkInStatus) {
		this.checkInStatus = checkInStatus;
	}

	public String getCheckInMessage() {
		return checkInMessage;
	}

	public void setCheckInMessage(String checkInMessage) {
		this.checkInMessage = checkInMessage;
	}
}
