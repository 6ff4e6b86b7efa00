/*
 * Jackson-bound postal address of the user. User.hasUserAddressChanged compares these four string
 * fields of the first address, and getDbContentValues returns null, so addresses never reach the
 * user table.
 */
package com.api.model;

import android.content.ContentValues;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Address of the user profile.
 */
public class ProfileAddress extends BaseEntity {

    private static final long serialVersionUID = 1724322089114600135L;

    @JsonProperty("street")
    private String street;

    /**
     * A String, not a number, so house numbers with letters survive as given.
     */
    @JsonProperty("number")
    private String number;

    @JsonProperty("postCode")
    private String postCode;

    @JsonProperty("city")
    private String city;

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public ContentValues getDbContentValues() {
        // Returns null instead of column values.
        return null;
    }
}
