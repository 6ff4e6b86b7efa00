/*
 * Holds coupon results parsed from JSON, with the "results" array bound to coupons and
 * totalResults taken from the server, not counted from the list.
 */
package com.api.model;

import android.content.ContentValues;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class CouponsResponse extends BaseEntity {

    private static final long serialVersionUID = -2496637990953685021L;

    @JsonProperty("totalResults")
    private int totalResults;

    @JsonProperty("results")
    private List<Coupon> coupons;

    public int getTotalResults() {
        return totalResults;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    /**
     * Returns null because coupon responses have no database row form.
     */
    @Override
    public ContentValues getDbContentValues() {
        return null;
    }

}
