/*
 * Holds the list Jackson reads from the JSON "results" key, each entry bound as a ParkingSession,
 * and gives no database column values.
 */
package com.api.model;

import android.content.ContentValues;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * List of parking points, each read as a session.
 */
public class ParkingSessionResponse extends BaseEntity {

    private static final long serialVersionUID = -29024395561433171L;

    @JsonProperty("results")
    private List<ParkingSession> sessions;

    public List<ParkingSession> getSessions() {
        return sessions;
    }

    public void setSessions(List<ParkingSession> sessions) {
        this.sessions = sessions;
    }

    @Override
    public ContentValues getDbContentValues() {
        // Returns null instead of column values.
        return null;
    }
}
