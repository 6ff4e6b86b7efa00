/*
 * Check-in count and checked-in flag for a merchant, bound from JSON, with no database row form.
 */
package com.api.model;

import android.content.ContentValues;

import org.codehaus.jackson.annotate.JsonProperty;

public class MerchantCheckInStatus extends BaseEntity {

    private static final long serialVersionUID = -9130138052611386897L;

    /**
     * Both values are kept as strings exactly as sent, so callers must parse them into a number or
     * boolean themselves.
     */
    @JsonProperty("checkInCount")
    private String checkInCount;

    @JsonProperty("isCheckedIn")
    private String isCheckedIn;

    @Override
    public ContentValues getDbContentValues() {
        return null;
    }

    public String getCheckInCount() {
        return checkInCount;
    }

    public void setCheckInCount(String checkInCount) {
        this.checkInCount = checkInCount;
    }

    public String getIsCheckedIn() {
        return isCheckedIn;
    }

    public void setIsCheckedIn(String isCheckedIn) {
        this.isCheckedIn = isCheckedIn;
    }

}
