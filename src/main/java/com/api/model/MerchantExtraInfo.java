/*
 * JSON-bound extra details for a merchant: pre- and post-order messages, open state, ordering
 * postal code, a nationwide flag, a minimum price, and counts of check-ins and coupons. Jackson
 * sets each field from the key in its annotation. There is no database row form, as
 * getDbContentValues returns null.
 */
package com.api.model;

import android.content.ContentValues;

import org.codehaus.jackson.annotate.JsonProperty;

public class MerchantExtraInfo extends BaseEntity {

    private static final long serialVersionUID = -8940067045072991994L;

    @JsonProperty("preOrderMessage")
    private String preOrderMessage;

    @JsonProperty("postOrderMessage")
    private String postOrderMessage;

    /**
     * The annotation sits on the field so the JSON key isOpen binds here, even though the
     * accessors are named isOpen and setOpen.
     */
    @JsonProperty("isOpen")
    private boolean isOpen;

    @JsonProperty("orderPostalCode")
    private String orderPostalCode;

    @JsonProperty("nationWide")
    private boolean nationWide;

    /**
     * Held as a double, so a price such as 12.5 keeps its fraction; an absent key leaves it at 0.
     */
    @JsonProperty("minimumPrice")
    private double minimumPrice;

    /**
     * Primitive counts default to 0 when the JSON omits them, which cannot be told apart from a
     * real zero.
     */
    @JsonProperty("checkingCount")
    private int checkingCount;

    @JsonProperty("couponsCount")
    private int couponsCount;

    @Override
    public ContentValues getDbContentValues() {
        return null;
    }

    public String getPreOrderMessage() {
        return preOrderMessage;
    }

    public void setPreOrderMessage(String preOrderMessage) {
        this.preOrderMessage = preOrderMessage;
    }

    public String getPostOrderMessage() {
        return postOrderMessage;
    }

    public void setPostOrderMessage(String postOrderMessage) {
        this.postOrderMessage = postOrderMessage;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public String getOrderPostalCode() {
        return orderPostalCode;
    }

    public void setOrderPostalCode(String orderPostalCode) {
        this.orderPostalCode = orderPostalCode;
    }

    public boolean isNationWide() {
        return nationWide;
    }

    public void setNationWide(boolean nationWide) {
        this.nationWide = nationWide;
    }

    public double getMinimumPrice() {
        return minimumPrice;
    }

    public void setMinimumPrice(double minimumPrice) {
        this.minimumPrice = minimumPrice;
    }

    public int getCheckingCount() {
        return checkingCount;
    }

    public void setCheckingCount(int checkingCount) {
        this.checkingCount = checkingCount;
    }

    public int getCouponsCount() {
        return couponsCount;
    }

    public void setCouponsCount(int couponsCount) {
        this.couponsCount = couponsCount;
    }

}
