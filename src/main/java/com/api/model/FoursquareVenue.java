/*
 * Maps a venue's id and name from JSON, plus a photos object of type FoursquarePhoto that Jackson
 * builds from the nested photos key.
 */
package com.api.model;

import android.content.ContentValues;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Foursquare venue; photos are filled only by a venue lookup, not by a search.
 */
public class FoursquareVenue extends BaseEntity {

    private static final long serialVersionUID = 3102228744887297882L;

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    /**
     * Null whenever the response carries no photos key.
     */
    @JsonProperty("photos")
    private FoursquarePhoto photos;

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

    public FoursquarePhoto getPhotos() {
        return photos;
    }

    public void setPhotos(FoursquarePhoto photos) {
        this.photos = photos;
    }

    /**
     * Returns null; a FoursquareVenue gives no column values.
     */
    @Override
    public ContentValues getDbContentValues() {
        return null;
    }
}
