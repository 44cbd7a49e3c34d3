/*
 * Stand-in for the personal-centre app's content provider (com.dralatro.personal.personalProvider),
 * which is another program: a ContentProvider over SQLite with the tables the library reads.
 */
package com.dralatro.personal;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.dralatro.provider.mhc.info.DbConstants;
import com.dralatro.provider.zsc.info.OldDbConstants;

import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PersonalProvider extends ContentProvider {
	private static final String OLD_PATH = OldDbConstants.USER_INFO_CONTENT_URI.getLastPathSegment();
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(createTable(DbConstants.USERINFO_TABLE, DbConstants.class, "T_"));
				db.execSQL(createTable(DbConstants.USER_BOOKS_TABLE, DbConstants.class, "S_"));
				db.execSQL(createTable(DbConstants.BOOK_CLASS_TABLE, DbConstants.class, "B_"));
				db.execSQL(createTable(OldDbConstants.USERINFO_TABLE, OldDbConstants.class, "T_"));
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	/** A table with _id as key and one untyped column for each String constant named prefix*. */
	private static String createTable(String table, Class<?> constants, String prefix) {
		Set<String> columns = new LinkedHashSet<String>();
		for (Field field : constants.getFields()) {
			if (field.getName().startsWith(prefix) && field.getType() == String.class) {
				try {
					columns.add((String) field.get(null));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		columns.remove("_id");
		return "CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, " + String.join(", ", columns) + ")";
	}

	private static String table(Uri uri) {
		String path = uri.getPathSegments().get(0);
		return OLD_PATH.equals(path) ? OldDbConstants.USERINFO_TABLE : path;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> segments = uri.getPathSegments();
		if (segments.size() > 1) {
			selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { segments.get(1) });
		}
		return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	/** The user table holds the one signed-in user as row 1, so an insert there updates that row. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String table = table(uri);
		if (DbConstants.USERINFO_TABLE.equals(table) && db.update(table, values, "_id=?", new String[] { "1" }) > 0) {
			return ContentUris.withAppendedId(uri, 1);
		}
		return ContentUris.withAppendedId(uri, db.insert(table, null, values));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
	}
}
