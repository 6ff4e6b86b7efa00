/*
 * Jackson-bound page of catalog results: the products under "results" plus a total count that the
 * list's size may be smaller than.
 */
package com.api.model;

import android.content.ContentValues;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Paged list of products; totalResults may count more items than the list holds.
 */
public class ProductsResponse extends BaseEntity {

    private static final long serialVersionUID = 4521598660742694689L;

    /**
     * Primitive int, so it reads as 0 when the JSON omits it, which looks the same as a real zero.
     */
    @JsonProperty("totalResults")
    private int totalResults;

    @JsonProperty("results")
    private List<Product> products;

    public int getTotalResults() {
        return totalResults;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    @Override
    public ContentValues getDbContentValues() {
        return null;
    }
}
