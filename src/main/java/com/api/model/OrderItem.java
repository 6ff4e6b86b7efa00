/*
 * Holds one order line, filled either by Jackson from JSON or from a database row.
 * getDbContentValues writes seven columns. The Cursor constructor copies the current row into
 * ContentValues and hands it to createFromContentValue, which reads the same seven names back, so
 * a write followed by a read returns the same values except options.
 */
package com.api.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One line of an order; stored in the orderItem table while it is in the cart. Options are not
 * stored.
 */
public class OrderItem extends BaseEntity {

    private static final long serialVersionUID = 5830215476215290471L;

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    /**
     * The JSON key is orderId, but the column is order_id; getDbContentValues and
     * createFromContentValue must keep using the same column name.
     */
    @JsonProperty("orderId")
    private String orderId;

    @JsonProperty("productId")
    private String productId;

    /**
     * Primitive int, so it reads as 0 when the JSON key or the column is missing.
     */
    @JsonProperty("quantity")
    private int quantity;

    @JsonProperty("salePrice")
    private Double salePrice;

    @JsonProperty("retailPrice")
    private Double retailPrice;

    @JsonProperty("options")
    private List<ProductOption> options;

    /**
     * No-argument constructor that Jackson needs to create the object before filling its fields,
     * since the Cursor constructor would otherwise be the only one.
     */
    public OrderItem() {
        // empty
    }

    /**
     * Builds the item from the cursor's current row; the cursor must already be positioned on a
     * row.
     */
    public OrderItem(Cursor c) {
        ContentValues args = new ContentValues();
        // Copies each column of the current row into args; non-blob columns come in as strings, so
        // the getAs calls below convert them back.
        DatabaseUtils.cursorRowToContentValues(c, args);
        this.createFromContentValue(args);
    }

    @Override
    public ContentValues getDbContentValues() {
        ContentValues args = new ContentValues();
        args.put("id", this.id);
        args.put("name", this.name);
        args.put("order_id", this.orderId);
        args.put("productId", this.productId);
        // quantity is primitive, so it is always written, as 0 if never set; salePrice and
        // retailPrice may go in as null.
        args.put("quantity", this.quantity);
        args.put("salePrice", this.salePrice);
        args.put("retailPrice", this.retailPrice);
        return args;
    }

    /**
     * Reads back the columns that getDbContentValues writes.
     */
    private void createFromContentValue(ContentValues args) {
        this.id = args.getAsString("id");
        this.name = args.getAsString("name");
        this.orderId = args.getAsString("order_id");
        this.productId = args.getAsString("productId");
        // getAsInteger gives null for a missing column or a null value, and quantity then keeps
        // its default of 0 instead of failing on unboxing. Example: a row whose quantity text is 3
        // gives 3.
        Integer tmpInteger = args.getAsInteger("quantity");
        if (tmpInteger != null) {
            this.quantity = tmpInteger;
        }
        // The two prices may stay null, unlike quantity.
        this.salePrice = args.getAsDouble("salePrice");
        this.retailPrice = args.getAsDouble("retailPrice");
    }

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

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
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
}
