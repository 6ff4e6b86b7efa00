/*
 * Jackson-bound result of an app version check: a status string and a message. getDbContentValues
 * returns null, so it yields no database columns.
 */
package com.api.model;

import android.content.ContentValues;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Verdict of the app version check, e.g. "OK", "UPDATE" or "FORCE_UPDATE".
 */
public class VersionStatus extends BaseEntity {

    private static final long serialVersionUID = -3261368302312833736L;

    @JsonProperty("status")
    private String status;

    @JsonProperty("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public ContentValues getDbContentValues() {
        return null;
    }
}
