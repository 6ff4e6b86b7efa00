/*
 * Maps a map-clustering reply from JSON: a list of Cluster entries, each a position with a count
 * and the merchants at it.
 */
package com.api.model;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Merchants grouped by position on the map.
 */
public class MerchantClusterResponse extends BaseEntity {

    private static final long serialVersionUID = 4545545051961931231L;

    /**
     * Merchants around one position.
     */
    public static class Cluster implements Serializable {

        /**
         * Version id for Java serialization of Cluster; changing it breaks reading Clusters
         * serialized earlier.
         */
        private static final long serialVersionUID = -2814409114471009789L;

        @JsonProperty("lat")
        private Double lat;

        /**
         * The key is lon, not lng as in Merchant.
         */
        @JsonProperty("lon")
        private Double lon;

        /**
         * Kept as sent and never checked against merchants.size().
         */
        @JsonProperty("count")
        private Integer count;

        /**
         * Null when the key is absent.
         */
        @JsonProperty("merchants")
        private List<Merchant> merchants;

        public Double getLat() {
            return lat;
        }

        public void setLat(Double lat) {
            this.lat = lat;
        }

        public Double getLon() {
            return lon;
        }

        public void setLon(Double lon) {
            this.lon = lon;
        }

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public List<Merchant> getMerchants() {
            return merchants;
        }

        public void setMerchants(List<Merchant> merchants) {
            this.merchants = merchants;
        }
    }

    /**
     * Null when the key is absent; an empty JSON array gives an empty list.
     */
    @JsonProperty("clusters")
    private List<Cluster> clusters;

    public List<Cluster> getClusters() {
        return clusters;
    }

    public void setClusters(List<Cluster> clusters) {
        this.clusters = clusters;
    }

    @Override
    public ContentValues getDbContentValues() {
        return null;
    }
}
