/*
 * Base for serializable models; each subclass supplies ContentValues that describe itself as a
 * database row.
 */
package com.api.model;

import android.content.ContentValues;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable {

    private static final long serialVersionUID = 4243329623573859700L;

    abstract public ContentValues getDbContentValues();
}
