/*
 * Payload that can carry either a list under "venues" or a single venue under "venue"; whichever
 * key the JSON lacks stays null.
 */
package com.api.model;

import android.content.ContentValues;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class FoursquareResponseData extends BaseEntity {

    private static final long serialVersionUID = -6608475800293927616L;

    @JsonProperty("venues")
    private List<FoursquareVenue> venues;
    @JsonProperty("venue")
    private FoursquareVenue venue;

    public List<FoursquareVenue> getVenues() {
        return venues;
    }

    public void setVenues(List<FoursquareVenue> venues) {
        this.venues = venues;
    }

    /**
     * No database row form, so this returns null.
     */
    @Override
    public ContentValues getDbContentValues() {
        return null;
    }

    public FoursquareVenue getVenue() {
        return venue;
    }

    public void setVenue(FoursquareVenue venue) {
        this.venue = venue;
    }

}
