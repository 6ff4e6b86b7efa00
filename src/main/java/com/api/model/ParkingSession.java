/*
 * Maps a parking session or quote from JSON: the point and licence plate it belongs to, its start
 * and end times, a status and three money values. Fields take their values from the keys in their
 * annotations and are read or replaced through plain accessors.
 */
package com.api.model;

import android.content.ContentValues;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Parking session or price quote.
 */
public class ParkingSession extends BaseEntity {

    private static final long serialVersionUID = 2058331227076944944L;

    @JsonProperty("id")
    private String id;

    @JsonProperty("pointId")
    private String pointId;

    @JsonProperty("licensePlate")
    private String licensePlate;

    /**
     * Times are strings as sent; nothing here parses them or computes a duration from them.
     */
    @JsonProperty("startTime")
    private String startTime;

    /**
     * Null when the JSON has no endTime key.
     */
    @JsonProperty("endTime")
    private String endTime;

    @JsonProperty("status")
    private String status;

    /**
     * price, transactionPrice and balance are boxed and independent; nothing here derives one from
     * another, and each may be null.
     */
    @JsonProperty("price")
    private Double price;

    @JsonProperty("transactionPrice")
    private Double transactionPrice;

    @JsonProperty("balance")
    private Double balance;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getTransactionPrice() {
        return transactionPrice;
    }

    public void setTransactionPrice(Double transactionPrice) {
        this.transactionPrice = transactionPrice;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    /**
     * Returns null; a ParkingSession gives no column values.
     */
    @Override
    public ContentValues getDbContentValues() {
        return null;
    }
}
