/*
 * Plain JSON-bound holder of extra item details: info fields, a barcode, an export flag, an end
 * time, a video link, a description, ages and extras text, and a link to more information. Jackson
 * fills each field from the key named in its annotation. getDbContentValues returns null, so
 * instances have no database row form.
 */
package com.api.model;

import android.content.ContentValues;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ExtraInfo extends BaseEntity {

    private static final long serialVersionUID = 4063329521605405824L;

    /**
     * Stays null rather than empty when the key is absent from the JSON.
     */
    @JsonProperty("infoFields")
    private List<String> infoFields;

    @JsonProperty("barcode")
    private String barcode;

    /**
     * Stays false when the JSON omits allowExport, because it is a primitive.
     */
    @JsonProperty("allowExport")
    private boolean allowExport;

    /**
     * endTime is kept as the raw string from the JSON, and no date parsing happens here.
     */
    @JsonProperty("endTime")
    private String endTime;

    @JsonProperty("videoUrl")
    private String videoUrl;

    @JsonProperty("description")
    private String description;

    /**
     * ages and extras are free strings, not lists or numbers.
     */
    @JsonProperty("ages")
    private String ages;

    @JsonProperty("extras")
    private String extras;

    @JsonProperty("extraInfoUrl")
    private String extraInfoUrl;

    @Override
    public ContentValues getDbContentValues() {
        return null;
    }

    public List<String> getInfoFields() {
        return infoFields;
    }

    public void setInfoFields(List<String> infoFields) {
        this.infoFields = infoFields;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public boolean isAllowExport() {
        return allowExport;
    }

    public void setAllowExport(boolean allowExport) {
        this.allowExport = allowExport;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAges() {
        return ages;
    }

    public void setAges(String ages) {
        this.ages = ages;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getExtraInfoUrl() {
        return extraInfoUrl;
    }

    public void setExtraInfoUrl(String extraInfoUrl) {
        this.extraInfoUrl = extraInfoUrl;
    }

}
