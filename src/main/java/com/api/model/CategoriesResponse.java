/*
 * Holds category results parsed from JSON, with the "results" array bound to categories and the
 * server's totalResults count kept separately from the list.
 */
package com.api.model;

import android.content.ContentValues;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class CategoriesResponse extends BaseEntity {

    private static final long serialVersionUID = -3444099955748558540L;

    @JsonProperty("totalResults")
    private int totalResults;

    @JsonProperty("results")
    private List<Category> categories;

    public int getTotalResults() {
        return totalResults;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    /**
     * Returns null: this response has no database row form.
     */
    @Override
    public ContentValues getDbContentValues() {
        return null;
    }
}
