package com.api.model;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The favourite merchants and products, loaded one by one from the server.
 */
public class FavouriteResponse extends BaseEntity {

    private static final long serialVersionUID = -3026239342489546536L;

    /**
     * Null until it is parsed, set or first added to, so callers must check it before iterating.
     */
    @JsonProperty("merchants")
    private List<Merchant> merchants;

    @JsonProperty("products")
    private List<Product> products;

    public List<Merchant> getMerchants() {
        return merchants;
    }

    public void setMerchants(List<Merchant> merchants) {
        this.merchants = merchants;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    /**
     * Appends the merchant, making the list on the first add.
     */
    public void addMerchant(Merchant merchant) {
        // The list is made lazily, so a list that is never used stays null and getMerchants can
        // still return null.
        if (merchants == null) {
            merchants = new ArrayList<Merchant>();
        }
        // Duplicates and null are appended as given. If setMerchants supplied the list, this adds
        // to that same list.
        merchants.add(merchant);
    }

    /**
     * Appends the product, making the list on the first add.
     */
    public void addProduct(Product product) {
        if (products == null) {
            products = new ArrayList<Product>();
        }
        // As in addMerchant, there is no duplicate check, and a list given to setProducts is
        // changed in place.
        products.add(product);
    }

    @Override
    public ContentValues getDbContentValues() {
        return null;
    }
}
