/*
 * Jackson-bound ticket record of the user. All seven fields are plain strings copied as the JSON
 * gives them, with no parsing or checks, and getDbContentValues returns null, so tickets yield no
 * database columns through this class.
 */
package com.api.model;

import android.content.ContentValues;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Ticket of the user.
 */
public class Ticket extends BaseEntity {

    private static final long serialVersionUID = 3667843499152960800L;

    @JsonProperty("id")
    private String id;

    @JsonProperty("number")
    private String number;

    /**
     * Kept as the raw string, separate from time. Nothing here parses or validates either one, so
     * any sorting or formatting is up to the reader of these fields.
     */
    @JsonProperty("date")
    private String date;

    @JsonProperty("time")
    private String time;

    @JsonProperty("summary")
    private String summary;

    @JsonProperty("merchantName")
    private String merchantName;

    /**
     * Raw barcode content as a string. Nothing here encodes or checks it.
     */
    @JsonProperty("barcode")
    private String barcode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    @Override
    public ContentValues getDbContentValues() {
        // Returns null instead of column values.
        return null;
    }
}
