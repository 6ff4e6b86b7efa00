/*
 * JSON-bound photo summary holding a count and a list of photo groups, with no database row form.
 */
package com.api.model;

import android.content.ContentValues;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class FoursquarePhoto extends BaseEntity {

    private static final long serialVersionUID = -4416349798546452009L;

    /**
     * count is filled by Jackson but has no getter here.
     */
    @JsonProperty("count")
    private int count;

    @JsonProperty("groups")
    private List<FoursquarePhotoGroup> groups;

    @Override
    public ContentValues getDbContentValues() {
        return null;
    }

    public List<FoursquarePhotoGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<FoursquarePhotoGroup> groups) {
        this.groups = groups;
    }

}
