/*
 * Maps a cook from JSON: id, name, how many meals and followers the cook has, and whether the user
 * follows the cook.
 */
package com.api.model;

import android.content.ContentValues;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Cook of meals, with whether the user follows the cook.
 */
public class MealCook extends BaseEntity {

    private static final long serialVersionUID = 3120064639642359190L;

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    /**
     * Both counts are boxed, so a missing key gives null, not zero.
     */
    @JsonProperty("mealCount")
    private Integer mealCount;

    @JsonProperty("followersCount")
    private Integer followersCount;

    /**
     * Primitive, so a missing key reads as not following.
     */
    @JsonProperty("following")
    private boolean following;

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

    public Integer getMealCount() {
        return mealCount;
    }

    public void setMealCount(Integer mealCount) {
        this.mealCount = mealCount;
    }

    public Integer getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(Integer followersCount) {
        this.followersCount = followersCount;
    }

    /**
     * Reports the flag as parsed; setFollowing changes only this object's field.
     */
    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    @Override
    public ContentValues getDbContentValues() {
        return null;
    }
}
