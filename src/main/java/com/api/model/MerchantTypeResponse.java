/*
 * Maps a list of merchant types from JSON.
 */
package com.api.model;

import android.content.ContentValues;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * List of merchant types.
 */
public class MerchantTypeResponse extends BaseEntity {

    private static final long serialVersionUID = 3977152430548447983L;

    /**
     * Filled from the results key, not from merchantTypes; the annotation decides the key.
     */
    @JsonProperty("results")
    private List<MerchantType> merchantTypes;

    public List<MerchantType> getMerchantTypes() {
        return merchantTypes;
    }

    public void setMerchantTypes(List<MerchantType> merchantTypes) {
        this.merchantTypes = merchantTypes;
    }

    /**
     * Returns null; this response gives no column values.
     */
    @Override
    public ContentValues getDbContentValues() {
        return null;
    }
}
