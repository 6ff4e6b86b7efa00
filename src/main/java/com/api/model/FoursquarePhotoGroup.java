/*
 * Maps one group of venue photos from JSON: a type string and a list of Item objects, each holding
 * the two URL parts and the pixel size of one photo. Jackson builds the nested Item list from the
 * items key.
 */
package com.api.model;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A group of venue photos of one type.
 */
public class FoursquarePhotoGroup extends BaseEntity {

    private static final long serialVersionUID = -3521289658049934810L;

    /**
     * One photo; its URL is prefix + size + suffix.
     */
    public static class Item implements Serializable {

        /**
         * Version id for Java serialization of Item; changing it makes Items serialized earlier
         * fail to read back.
         */
        private static final long serialVersionUID = -172237242060633201L;

        @JsonProperty("prefix")
        private String prefix;

        @JsonProperty("suffix")
        private String suffix;

        /**
         * Width and height are boxed, so either one is null when its key is missing; check before
         * unboxing.
         */
        @JsonProperty("width")
        private Integer width;

        @JsonProperty("height")
        private Integer height;

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public Integer getWidth() {
            return width;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }

        public Integer getHeight() {
            return height;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }
    }

    @JsonProperty("type")
    private String type;

    /**
     * Null when the JSON has no items key; an empty JSON array gives an empty list instead.
     */
    @JsonProperty("items")
    private List<Item> items;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    @Override
    public ContentValues getDbContentValues() {
        return null;
    }
}
