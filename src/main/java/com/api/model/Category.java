/*
 * Holds one catalog category as Jackson maps it from JSON: each annotated field takes the value of
 * the key named in its @JsonProperty, and the getters and setters expose it unchanged. parentId
 * links the category to another one by id, and products nests full Product objects.
 */
package com.api.model;

import android.content.ContentValues;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Catalog category; products are filled only when the request asks for them.
 */
public class Category extends BaseEntity {

    private static final long serialVersionUID = 2671521945691753783L;

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("description")
    private String description;

    /**
     * Refers to the parent by id only, not as an object; it stays null when the JSON has no such
     * key.
     */
    @JsonProperty("parentId")
    private String parentId;

    @JsonProperty("products")
    private List<Product> products;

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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    /**
     * Returns null, so a Category yields no column values.
     */
    @Override
    public ContentValues getDbContentValues() {
        return null;
    }
}
