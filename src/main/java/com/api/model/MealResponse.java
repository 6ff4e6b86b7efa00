/*
 * Maps one page of a meal search: the page's meals plus three counts sent with it.
 */
package com.api.model;

import android.content.ContentValues;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One page of meals with the counts of all pages.
 */
public class MealResponse extends BaseEntity {

    private static final long serialVersionUID = -2710643736215022197L;

    /**
     * The three counts are taken as sent; this class never checks them against meals.size() or
     * against each other.
     */
    @JsonProperty("mealsTotalCount")
    private Integer mealsTotalCount;

    @JsonProperty("mealsCurrentCount")
    private Integer mealsCurrentCount;

    @JsonProperty("mealsPageCount")
    private Integer mealsPageCount;

    /**
     * The JSON key is results, not meals; the annotation, not the field name, decides which key
     * fills this list.
     */
    @JsonProperty("results")
    private List<Meal> meals;

    public Integer getMealsTotalCount() {
        return mealsTotalCount;
    }

    public void setMealsTotalCount(Integer mealsTotalCount) {
        this.mealsTotalCount = mealsTotalCount;
    }

    public Integer getMealsCurrentCount() {
        return mealsCurrentCount;
    }

    public void setMealsCurrentCount(Integer mealsCurrentCount) {
        this.mealsCurrentCount = mealsCurrentCount;
    }

    public Integer getMealsPageCount() {
        return mealsPageCount;
    }

    public void setMealsPageCount(Integer mealsPageCount) {
        this.mealsPageCount = mealsPageCount;
    }

    public List<Meal> getMeals() {
        return meals;
    }

    public void setMeals(List<Meal> meals) {
        this.meals = meals;
    }

    @Override
    public ContentValues getDbContentValues() {
        return null;
    }
}
