/*
 * Jackson-bound option group of a product: an id and name, bounds on how many values may be
 * chosen, and the values themselves. Nothing here enforces the bounds or checks that minimum is
 * not above maximum.
 */
package com.api.model;

import android.content.ContentValues;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Option group of a product; minimum and maximum bound how many values are chosen.
 */
public class ProductOption extends BaseEntity {

    private static final long serialVersionUID = -3101727527882908677L;

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    /**
     * Boxed Integer, so an absent bound reads as null rather than 0; compare only after a null
     * check.
     */
    @JsonProperty("minimum")
    private Integer minimum;

    /**
     * Same as minimum: null when the JSON omits it.
     */
    @JsonProperty("maximum")
    private Integer maximum;

    /**
     * Null when absent. Each entry carries its own price and quantity.
     */
    @JsonProperty("values")
    private List<ProductOptionValue> values;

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

    public Integer getMinimum() {
        return minimum;
    }

    public void setMinimum(Integer minimum) {
        this.minimum = minimum;
    }

    public Integer getMaximum() {
        return maximum;
    }

    public void setMaximum(Integer maximum) {
        this.maximum = maximum;
    }

    public List<ProductOptionValue> getValues() {
        return values;
    }

    public void setValues(List<ProductOptionValue> values) {
        this.values = values;
    }

    @Override
    public ContentValues getDbContentValues() {
        return null;
    }
}
