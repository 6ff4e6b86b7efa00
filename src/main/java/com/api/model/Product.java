/*
 * Jackson-bound catalog product: each field takes the JSON key of the same name. Option groups
 * nest as ProductOption lists, whose choices are ProductOptionValue objects, so one product reads
 * as a three-level tree. getDbContentValues returns null, so the product yields no database
 * columns through this class.
 */
package com.api.model;

import android.content.ContentValues;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Catalog product.
 */
public class Product extends BaseEntity {

    private static final long serialVersionUID = -1295574776892591065L;

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("description")
    private String description;

    @JsonProperty("categoryId")
    private String categoryId;

    @JsonProperty("merchantId")
    private String merchantId;

    /**
     * Boxed Double, so a price absent from the JSON stays null rather than 0.0; unboxing it
     * without a check throws.
     */
    @JsonProperty("salePrice")
    private Double salePrice;

    /**
     * Also boxed and null when absent, independent of salePrice; nothing here checks how the two
     * prices relate.
     */
    @JsonProperty("retailPrice")
    private Double retailPrice;

    /**
     * Null when the JSON has no "options" key, not an empty list.
     */
    @JsonProperty("options")
    private List<ProductOption> options;

    @JsonProperty("extraInfo")
    private ExtraInfo extraInfo;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public Double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(Double salePrice) {
        this.salePrice = salePrice;
    }

    public Double getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(Double retailPrice) {
        this.retailPrice = retailPrice;
    }

    public List<ProductOption> getOptions() {
        return options;
    }

    public void setOptions(List<ProductOption> options) {
        this.options = options;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public ContentValues getDbContentValues() {
        // Returns null instead of column values, like the other response models here.
        return null;
    }
}
