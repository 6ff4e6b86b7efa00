/*
 * Maps a merchant from JSON: its identity, contact details, address, position, a nested
 * MerchantExtraInfo object and, optionally, its categories. Each field is filled from the key
 * named in its @JsonProperty and exposed through plain accessors. Other models refer to a merchant
 * by its id string, as Coupon.merchantId and Order.merchantId do.
 */
package com.api.model;

import android.content.ContentValues;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Merchant; categories are filled only when the request asks for them.
 */
public class Merchant extends BaseEntity {

    private static final long serialVersionUID = -1146077295382899385L;

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("description")
    private String description;

    /**
     * Id of a merchant type as a string; Order carries the same kind of id and also a resolved
     * enum.
     */
    @JsonProperty("merchantTypeId")
    private String merchantTypeId;

    /**
     * Separate from id; each comes from its own key.
     */
    @JsonProperty("externalId")
    private String externalId;

    /**
     * Kept as a string, so leading zeros and a leading plus sign survive.
     */
    @JsonProperty("phoneNumber")
    private String phoneNumber;

    @JsonProperty("website")
    private String website;

    @JsonProperty("city")
    private String city;

    @JsonProperty("postCode")
    private String postCode;

    /**
     * lat and lng are boxed and may be null; MerchantClusterResponse.Cluster names its longitude
     * lon instead.
     */
    @JsonProperty("lat")
    private Double lat;

    @JsonProperty("lng")
    private Double lng;

    /**
     * A nested object built by Jackson from the extraInfo key, unlike the plain string under the
     * same key in FulfillmentMethod.
     */
    @JsonProperty("extraInfo")
    private MerchantExtraInfo extraInfo;

    /**
     * Each Category has its own products field, so one response can nest merchant, categories and
     * products.
     */
    @JsonProperty("categories")
    private List<Category> categories;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMerchantTypeId() {
        return merchantTypeId;
    }

    public void setMerchantTypeId(String merchantTypeId) {
        this.merchantTypeId = merchantTypeId;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public MerchantExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(MerchantExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    /**
     * Returns null; a Merchant gives no column values.
     */
    @Override
    public ContentValues getDbContentValues() {
        return null;
    }
}
