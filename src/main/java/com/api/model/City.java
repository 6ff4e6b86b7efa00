/*
 * Maps a city record from JSON: an id, a name and a count, each taken from the key in its
 * @JsonProperty.
 */
package com.api.model;

import android.content.ContentValues;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * City with the number of merchants in it.
 */
public class City extends BaseEntity {

    private static final long serialVersionUID = -3720958657989204912L;

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    /**
     * Boxed, so a missing key leaves null, which is told apart from a real count of zero.
     */
    @JsonProperty("count")
    private Integer count;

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

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    /**
     * Returns null; a City gives no column values.
     */
    @Override
    public ContentValues getDbContentValues() {
        return null;
    }
}
