/*
 * Carries a cinema's id, name, city and website as Jackson reads them from JSON; each field is
 * filled from the key in its annotation and read or replaced through plain accessors.
 */
package com.api.model;

import android.content.ContentValues;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Cinema from the movie endpoints.
 */
public class Cinema extends BaseEntity {

    private static final long serialVersionUID = -651203574895259915L;

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("city")
    private String city;

    /**
     * Kept as the raw string sent, with no URL checking.
     */
    @JsonProperty("website")
    private String website;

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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * Returns null; a Cinema gives no column values.
     */
    @Override
    public ContentValues getDbContentValues() {
        return null;
    }
}
