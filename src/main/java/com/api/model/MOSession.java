/*
 * Maps a login session from JSON into two strings, key and moSessionId, with plain accessors.
 */
package com.api.model;

import android.content.ContentValues;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Session issued by a login; key is the token sent with later requests.
 */
public class MOSession extends BaseEntity {

    private static final long serialVersionUID = -533446135244924212L;

    @JsonProperty("key")
    private String key;

    /**
     * Separate from key; the two come from different JSON keys, and neither is derived from the
     * other here.
     */
    @JsonProperty("moSessionId")
    private String moSessionId;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMoSessionId() {
        return moSessionId;
    }

    public void setMoSessionId(String moSessionId) {
        this.moSessionId = moSessionId;
    }

    /**
     * Returns null; a session gives no column values.
     */
    @Override
    public ContentValues getDbContentValues() {
        return null;
    }
}
