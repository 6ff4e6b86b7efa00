/*
 * Wrapper whose only content is the JSON "response" object, bound to responseData;
 * getDbContentValues returns null.
 */
package com.api.model;

import android.content.ContentValues;

import org.codehaus.jackson.annotate.JsonProperty;

public class FoursquareResponse extends BaseEntity {

    private static final long serialVersionUID = -3446337257420824818L;

    @JsonProperty("response")
    private FoursquareResponseData responseData;

    public FoursquareResponseData getResponseData() {
        return responseData;
    }

    /**
     * The parameter is named response but it sets responseData, matching the JSON key.
     */
    public void setResponseData(FoursquareResponseData response) {
        this.responseData = response;
    }

    @Override
    public ContentValues getDbContentValues() {
        return null;
    }

}
