/*
 * The signed-in user, read from JSON by Jackson and also written to and rebuilt from a database
 * row. getDbContentValues and createFromContentValue use the same seven column keys, so a row
 * written by one reads back through the other. Addresses come only from JSON and never enter the
 * row. Two helpers compare an old and a new user field by field, and callers use them to decide
 * whether profile or address updates are needed.
 */
package com.api.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The signed-in user; stored as the single row of the user table. Addresses are not stored.
 */
public class User extends BaseEntity {

    private static final long serialVersionUID = -2717358420468133522L;

    @JsonProperty("id")
    private Long id;

    @JsonProperty("customerId")
    private Long customerId;

    @JsonProperty("email")
    private String email;

    @JsonProperty("key")
    private String key;

    @JsonProperty("firstName")
    private String firstName;

    @JsonProperty("lastName")
    private String lastName;

    @JsonProperty("mobilePhone")
    private String mobilePhone;

    @JsonProperty("addresses")
    private List<ProfileAddress> addresses;

    /**
     * No-argument constructor for Jackson and for callers that fill the fields through setters.
     */
    public User() {
        // empty
    }

    /**
     * Builds the user from the cursor's current row; the cursor must already be positioned on a
     * row.
     */
    public User(Cursor c) {
        ContentValues args = new ContentValues();
        // Copies every column of the current row into args under its column name; the keys read
        // below must match those names.
        DatabaseUtils.cursorRowToContentValues(c, args);
        this.createFromContentValue(args);
    }

    @Override
    public ContentValues getDbContentValues() {
        // Keys here must match those read in createFromContentValue. Addresses are left out, so a
        // user rebuilt from the row has null addresses.
        ContentValues args = new ContentValues();
        // Null fields are put as SQL null rather than skipped.
        args.put("id", this.id);
        args.put("email", this.email);
        args.put("customerId", this.customerId);
        args.put("key", this.key);
        args.put("firstName", this.firstName);
        args.put("lastName", this.lastName);
        args.put("mobilePhone", this.mobilePhone);
        return args;
    }

    private void createFromContentValue(ContentValues args) {
        // getAsLong gives null when the column is null or its value cannot be turned into a Long.
        this.id = args.getAsLong("id");
        this.email = args.getAsString("email");
        this.customerId = args.getAsLong("customerId");
        this.key = args.getAsString("key");
        this.firstName = args.getAsString("firstName");
        this.lastName = args.getAsString("lastName");
        this.mobilePhone = args.getAsString("mobilePhone");
    }

    /**
     * True when the first name, last name, mobile phone or e-mail differ.
     */
    public boolean hasUserInfoChanged(User newUser, User oldUser) {
        // TextUtils.equals counts two nulls as equal, but null against "" as different. A user
        // whose first name went from null to "" therefore counts as changed. Neither helper reads
        // this instance's own fields, only its two arguments.
        return !TextUtils.equals(newUser.getFirstName(), oldUser.getFirstName())
                || !TextUtils.equals(newUser.getLastName(), oldUser.getLastName())
                || !TextUtils.equals(newUser.getMobilePhone(), oldUser.getMobilePhone())
                || !TextUtils.equals(newUser.getEmail(), oldUser.getEmail());
    }

    /**
     * True when the first addresses differ in street, number, post code or city, or only one of
     * the two users has an address.
     */
    public boolean hasUserAddressChanged(User newUser, User oldUser) {
        ProfileAddress newAddress = firstAddress(newUser);
        ProfileAddress oldAddress = firstAddress(oldUser);
        // Reference comparison on purpose: both null gives false, exactly one null gives true.
        if (newAddress == null || oldAddress == null) {
            return newAddress != oldAddress;
        }
        return !TextUtils.equals(newAddress.getStreet(), oldAddress.getStreet())
                || !TextUtils.equals(newAddress.getNumber(), oldAddress.getNumber())
                || !TextUtils.equals(newAddress.getPostCode(), oldAddress.getPostCode())
                || !TextUtils.equals(newAddress.getCity(), oldAddress.getCity());
    }

    /**
     * Only the first address counts. A null or empty list gives null, so a user with no addresses
     * compares as having none.
     */
    private static ProfileAddress firstAddress(User user) {
        if (user.getAddresses() == null || user.getAddresses().isEmpty()) {
            return null;
        }
        return user.getAddresses().get(0);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public List<ProfileAddress> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<ProfileAddress> addresses) {
        this.addresses = addresses;
    }
}
