/*
 * Maps an order from JSON: its ids, status, creation time, order lines and two totals, plus one
 * field the app fills itself. Jackson fills every annotated field from its key and skips
 * merchantType, which stays null until setMerchantType is called.
 */
package com.api.model;

import android.content.ContentValues;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Order or cart; merchantType is set locally from the stored merchant types and is not parsed.
 */
public class Order extends BaseEntity {

    private static final long serialVersionUID = -1568672327019128600L;

    // Added for local use only for App - not getting parsed from service
    // response
    @JsonIgnore
    private MerchantType.MerchantTypeEnum merchantType;

    @JsonProperty("id")
    private String id;

    @JsonProperty("orderNumber")
    private String orderNumber;

    /**
     * Raw status string; no set of allowed values is checked here.
     */
    @JsonProperty("status")
    private String status;

    @JsonProperty("merchantId")
    private String merchantId;

    /**
     * The server's type id; merchantType above is a separate enum and is not updated when this id
     * changes.
     */
    @JsonProperty("merchantTypeId")
    private String merchantTypeId;

    /**
     * Timestamp kept as the string sent; it is not parsed into a date.
     */
    @JsonProperty("created")
    private String created;

    @JsonProperty("orderItems")
    private List<OrderItem> orderItems;

    /**
     * subTotal and total are boxed and taken as sent; nothing here sums orderItems to check them.
     */
    @JsonProperty("subTotal")
    private Double subTotal;

    @JsonProperty("total")
    private Double total;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantTypeId() {
        return merchantTypeId;
    }

    public void setMerchantTypeId(String merchantTypeId) {
        this.merchantTypeId = merchantTypeId;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public Double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public MerchantType.MerchantTypeEnum getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(MerchantType.MerchantTypeEnum merchantType) {
        this.merchantType = merchantType;
    }

    /**
     * Returns null; an Order gives no column values.
     */
    @Override
    public ContentValues getDbContentValues() {
        return null;
    }
}
