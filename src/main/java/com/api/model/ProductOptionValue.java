/*
 * Jackson-bound choice within a product option. It carries an id, name, price and a chosen
 * quantity, and the cart code sends it back with that quantity set.
 */
package com.api.model;

import android.content.ContentValues;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One value of a product option; quantity is how many units of it are chosen.
 */
public class ProductOptionValue extends BaseEntity {

    private static final long serialVersionUID = 926932650219630255L;

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    /**
     * Boxed, so a value without a price stays null.
     */
    @JsonProperty("price")
    private Double price;

    /**
     * Primitive int, so an absent "quantity" reads as 0, never null. CartTest sets 2 on one value
     * and reads 2 back from the order.
     */
    @JsonProperty("quantity")
    private int quantity;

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

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public ContentValues getDbContentValues() {
        return null;
    }
}
