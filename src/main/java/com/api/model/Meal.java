/*
 * Maps one meal from JSON: its text fields, an image URL, a distance, a position as lat and lng,
 * and a nested MealCook that Jackson builds from the cook key. The accessors read and replace the
 * fields without change.
 */
package com.api.model;

import android.content.ContentValues;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Meal offered by a cook.
 */
public class Meal extends BaseEntity {

    private static final long serialVersionUID = -2155044242747779381L;

    @JsonProperty("id")
    private String id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    @JsonProperty("place")
    private String place;

    @JsonProperty("imageUrl")
    private String imageUrl;

    /**
     * Taken as sent; no unit is converted, and nothing here computes it from lat and lng.
     */
    @JsonProperty("distance")
    private Double distance;

    /**
     * The coordinates are boxed, and either may be null when its key is missing, so check both
     * before placing the meal on a map.
     */
    @JsonProperty("lat")
    private Double lat;

    @JsonProperty("lng")
    private Double lng;

    /**
     * Full cook object, so the cook's details arrive with the meal; null if the JSON has no cook.
     */
    @JsonProperty("cook")
    private MealCook cook;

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

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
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

    public MealCook getCook() {
        return cook;
    }

    public void setCook(MealCook cook) {
        this.cook = cook;
    }

    /**
     * Returns null; a Meal gives no column values.
     */
    @Override
    public ContentValues getDbContentValues() {
        return null;
    }
}
