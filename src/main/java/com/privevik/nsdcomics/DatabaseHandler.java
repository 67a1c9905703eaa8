/*
 * Stores comic bookmarks in one SQLite table, keyed by comic name. The helper creates the table on
 * first open and drops and rebuilds it when the schema version rises. It offers an insert, a
 * lookup by name and a page update, and each opens the database through the helper when called. An
 * update changes nothing for a name that has no row yet, so a row must be inserted before its page
 * can be updated.
 */
package com.privevik.nsdcomics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookmarks that imageTouchs keeps: one row per comic, holding its zero-based page.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * Raising this number runs onUpgrade on the next open, which throws away every stored
	 * bookmark.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "comicsManager";
	private static final String TABLE_BOOKMARKS = "bookmarks";
	private static final String KEY_NAME = "name";
	private static final String KEY_PAGE = "page";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite fills in id on its own because it is an INTEGER PRIMARY KEY. The name column is
		// not unique, so the table itself allows two rows for one comic.
		db.execSQL("CREATE TABLE " + TABLE_BOOKMARKS + "(id INTEGER PRIMARY KEY, "
				+ KEY_NAME + " TEXT, " + KEY_PAGE + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The table is dropped before it is rebuilt, so no page survives an upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOKMARKS);
		onCreate(db);
	}

	// adding a bookmark
	public void addContact(Contact contact) {
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, contact.getName());
		values.put(KEY_PAGE, contact.getNum());
		getWritableDatabase().insert(TABLE_BOOKMARKS, null, values);
	}

	// the bookmarks of one comic
	public List<Contact> getPagenumber(String name) {
		List<Contact> contacts = new ArrayList<Contact>();
		// The name is bound through "?", so a comic name with quotes needs no escaping. The
		// columns are asked for in the order name, page, which is why indexes 0 and 1 are read
		// below.
		Cursor cursor = getReadableDatabase().query(TABLE_BOOKMARKS,
				new String[] { KEY_NAME, KEY_PAGE }, KEY_NAME + " = ?",
				new String[] { name }, null, null, null);
		// A name with no row leaves the list empty, not null.
		while (cursor.moveToNext()) {
			contacts.add(new Contact(cursor.getString(0), cursor.getInt(1)));
		}
		cursor.close();
		return contacts;
	}

	// setting the page of a comic's bookmark
	public int updateContact(Contact contact) {
		ContentValues values = new ContentValues();
		values.put(KEY_PAGE, contact.getNum());
		// Returns the number of rows changed: 0 when the name has no row, and more than 1 if the
		// name has several rows.
		return getWritableDatabase().update(TABLE_BOOKMARKS, values,
				KEY_NAME + " = ?", new String[] { contact.getName() });
	}
}
