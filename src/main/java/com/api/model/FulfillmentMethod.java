/*
 * Maps one fulfilment option from JSON: its id, its name, an extraInfo string and the list of
 * OrderField entries the user must or may fill in. Each OrderField pairs a display label with a
 * param name and a required flag.
 */
package com.api.model;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A way to fulfil an order, with the fields the user fills in for it.
 */
public class FulfillmentMethod extends BaseEntity {

    private static final long serialVersionUID = -3696924657747961324L;

    /**
     * One field of a fulfilment method.
     */
    public static class OrderField implements Serializable {

        /**
         * Version id for Java serialization of OrderField; altering it breaks reading OrderFields
         * serialized before.
         */
        private static final long serialVersionUID = -3470532647126757975L;

        @JsonProperty("orderFieldId")
        private String orderFieldId;

        @JsonProperty("param")
        private String param;

        @JsonProperty("label")
        private String label;

        /**
         * Primitive, so a missing key leaves false: a field counts as optional unless the JSON
         * says otherwise.
         */
        @JsonProperty("required")
        private boolean required;

        public String getOrderFieldId() {
            return orderFieldId;
        }

        public void setOrderFieldId(String orderFieldId) {
            this.orderFieldId = orderFieldId;
        }

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public boolean isRequired() {
            return required;
        }

        public void setRequired(boolean required) {
            this.required = required;
        }
    }

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    /**
     * A plain string here, unlike Merchant, whose extraInfo is a MerchantExtraInfo object.
     */
    @JsonProperty("extraInfo")
    private String extraInfo;

    /**
     * Null when the key is absent, so check for null before iterating.
     */
    @JsonProperty("orderFields")
    private List<OrderField> orderFields;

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

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public List<OrderField> getOrderFields() {
        return orderFields;
    }

    public void setOrderFields(List<OrderField> orderFields) {
        this.orderFields = orderFields;
    }

    @Override
    public ContentValues getDbContentValues() {
        return null;
    }
}
