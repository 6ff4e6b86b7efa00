/*
 * Creates and opens the app's SQLite database through a nested SQLiteOpenHelper whose onCreate
 * runs the CREATE TABLE statements from DAOHelper. DBAdapter wraps that helper and tracks its open
 * state in its own flag.
 */
package com.api.dao.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.api.dao.helper.DAOHelper;

public class DBAdapter {

	public static class DatabaseHelper extends SQLiteOpenHelper {

		private static final int DATABASE_VERSION = 1;

		private static final String DATABASE_NAME = "MyOrderDB";

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			// Opening the database here makes SQLiteOpenHelper create the file and call onCreate
			// on first run, at construction time rather than at the first open().
			getReadableDatabase();

		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL(DAOHelper.TABLE_CATEGORY_CREATE);
			db.execSQL(DAOHelper.TABLE_MEDIA_CREATE);
			db.execSQL(DAOHelper.TABLE_ORDER_ITEM_CREATE);
			db.execSQL(DAOHelper.TABLE_USER_CREATE);
			db.execSQL(DAOHelper.TABLE_MERCHANT_TYPE);
			db.execSQL(DAOHelper.TABLE_FAVOURITE);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {

		}

	}

	private boolean opened = false;
	private DatabaseHelper databaseHelper;

	public DBAdapter(Context aContext) {

		databaseHelper = new DatabaseHelper(aContext);

	}

	public DBAdapter open() throws SQLException {

		databaseHelper.getWritableDatabase();

		// Set only after getWritableDatabase returns, so an SQLException thrown there leaves the
		// flag false.
		opened = true;

		return this;
	}

	public void close() {

		databaseHelper.close();

		opened = false;
	}

	public boolean isOpen() {

		return opened;

	}

}
