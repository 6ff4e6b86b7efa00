/*
 * Models a user favourite that is stored in a local database as an id plus a type. A Favourite is
 * built either from an id and a type, or from the current row of a Cursor. The row is copied into
 * ContentValues and read back through the same favourite_id and favourite_type keys that
 * getDbContentValues writes. FavouriteTypeEnum converts between the enum and the integer kept in
 * the type column.
 */
package com.api.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.SparseArray;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class Favourite extends BaseEntity {

    private static final long serialVersionUID = -6191873907717948749L;

    @JsonProperty("id")
    private String id;

    /**
     * favouriteId is the key stored in the database and is left out of JSON. It is separate from
     * the JSON-bound id field, which the constructors do not set.
     */
    @JsonIgnore
    private String favouriteId;

    private FavouriteTypeEnum type;

    private String extraInfo;

    private int sortOrder;

    /**
     * 0 - Merchant 1 - Product
     */
    public static enum FavouriteTypeEnum {

        MERCHANT(0), PRODUCT(1);

        private Integer id;
        /**
         * Filled in the static block below rather than in the constructor, because enum
         * constructors cannot use static fields. It is declared before that block so it already
         * exists when the block runs.
         */
        private static SparseArray<FavouriteTypeEnum> idToEnumMapping = new SparseArray<Favourite.FavouriteTypeEnum>();

        private FavouriteTypeEnum(Integer id) {
            this.id = id;
        }

        public Integer getId() {
            return id;
        }

        /**
         * Returns null for an id with no constant, e.g. fromId(2).
         */
        public static FavouriteTypeEnum fromId(Integer id) {
            return idToEnumMapping.get(id);
        }

        static {
            for (FavouriteTypeEnum favouriteEnum : FavouriteTypeEnum.values()) {
                idToEnumMapping.put(favouriteEnum.id, favouriteEnum);
            }
        }
    }

    public Favourite(String id, FavouriteTypeEnum type) {
        this.favouriteId = id;
        this.type = type;
    }

    /**
     * The cursor must already be positioned on a row; only the favourite_id and favourite_type
     * columns are read.
     */
    public Favourite(Cursor c) {
        getFavouriteItemFromCursor(c);
    }

    public String getFavouriteId() {
        return favouriteId;
    }

    public void setFavouriteId(String favouriteId) {
        this.favouriteId = favouriteId;
    }

    public FavouriteTypeEnum getType() {
        return type;
    }

    public void setType(FavouriteTypeEnum type) {
        this.type = type;
    }

    /**
     * Writes only the id and the type, leaving extraInfo and sortOrder unstored. type must be
     * non-null because its id is read here.
     */
    @Override
    public ContentValues getDbContentValues() {
        ContentValues args = new ContentValues();
        args.put("favourite_id", favouriteId);
        args.put("favourite_type", type.getId());
        return args;
    }

    private void createFromContentValue(ContentValues args) {
        String tempString;
        tempString = args.getAsString("favourite_id");
        if (tempString != null) {
            this.favouriteId = tempString;
        }

        int tempType = args.getAsInteger("favourite_type");
        if (tempString != null) {
            this.type = FavouriteTypeEnum.fromId(tempType);
        }
    }

    private void getFavouriteItemFromCursor(android.database.Cursor c) {
        ContentValues args = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(c, args);
        createFromContentValue(args);
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

}
