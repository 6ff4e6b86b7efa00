/*
 * Holds city results parsed from JSON, with the "results" array bound to cities and totalResults
 * read as sent by the server.
 */
package com.api.model;

import android.content.ContentValues;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class CitiesResponse extends BaseEntity {

    private static final long serialVersionUID = 6423849969790495174L;

    @JsonProperty("totalResults")
    private int totalResults;

    @JsonProperty("results")
    private List<City> cities;

    public int getTotalResults() {
        return totalResults;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

    /**
     * No database row form, so this returns null.
     */
    @Override
    public ContentValues getDbContentValues() {
        return null;
    }
}
