/*
 * Maps a coupon from JSON into plain fields. The owning merchant can appear twice: merchantId as a
 * bare id string, and merchant as a nested Merchant object that Jackson builds from the same
 * response.
 */
package com.api.model;

import android.content.ContentValues;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Coupon of a merchant; the merchant is filled only when the request includes it.
 */
public class Coupon extends BaseEntity {

    private static final long serialVersionUID = -2875293200062377941L;

    @JsonProperty("id")
    private String id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    /**
     * Use this id to find the merchant when the merchant field below is null.
     */
    @JsonProperty("merchantId")
    private String merchantId;

    /**
     * Boxed: null means the key was absent, which is distinct from zero activations left.
     */
    @JsonProperty("activationsLeft")
    private Integer activationsLeft;

    @JsonProperty("merchant")
    private Merchant merchant;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public Integer getActivationsLeft() {
        return activationsLeft;
    }

    public void setActivationsLeft(Integer activationsLeft) {
        this.activationsLeft = activationsLeft;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    /**
     * Returns null; a Coupon gives no column values.
     */
    @Override
    public ContentValues getDbContentValues() {
        return null;
    }
}
