/*
 * Serves the logs table of the log.db SQLite file through a ContentProvider. A UriMatcher sorts
 * each URI into the whole table (LOGS) or one row by numeric id (LOG_ID). Query and delete accept
 * both forms, while insert and update accept only the table URI, and any other URI throws
 * IllegalArgumentException. The nested helper builds the table from LogContract.COLUMNS, so a
 * column added there reaches only newly created files, since the version stays 1 and onUpgrade
 * only reruns CREATE TABLE IF NOT EXISTS.
 */
package com.ixdevo.mach.android.DB.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 本地日志库（logs 表）的 ContentProvider，见 {@link LogContract}
 */
public class LogProvider extends ContentProvider {

	private static final int LOGS = 1;
	private static final int LOG_ID = 2;

	/**
	 * Any URI that matches neither pattern returns NO_MATCH and falls into the default branches.
	 */
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		MATCHER.addURI(LogContract.AUTHORITY, LogContract.TABLE, LOGS);
		// '#' matches only a numeric segment, so logs/abc is an unknown URI.
		MATCHER.addURI(LogContract.AUTHORITY, LogContract.TABLE + "/#", LOG_ID);
	}

	private LogDbHelper dbHelper;

	@Override
	public boolean onCreate() {
		// Only builds the helper; the database file is opened on the first getReadableDatabase or
		// getWritableDatabase call.
		dbHelper = new LogDbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor;
		switch (MATCHER.match(uri)) {
			case LOGS:
				cursor = db.query(LogContract.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case LOG_ID:
				// The id is the URI's last segment, so logs/42 selects _id = 42, and the caller's
				// selection is ignored.
				cursor = db.query(LogContract.TABLE, projection, "_id = ?",
						new String[] { String.valueOf(ContentUris.parseId(uri)) }, null, null, sortOrder);
				break;
			default:
				throw new IllegalArgumentException("Unknown uri " + uri);
		}
		// Lets observers of this cursor hear changes notified on the same URI.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		switch (MATCHER.match(uri)) {
			case LOGS:
				return "vnd.android.cursor.dir/vnd." + LogContract.AUTHORITY + "." + LogContract.TABLE;
			case LOG_ID:
				return "vnd.android.cursor.item/vnd." + LogContract.AUTHORITY + "." + LogContract.TABLE;
			default:
				// Unknown URIs give null here instead of throwing as the other methods do.
				return null;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (MATCHER.match(uri) != LOGS) {
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
		long id = dbHelper.getWritableDatabase().insert(LogContract.TABLE, null, values);
		// SQLiteDatabase.insert returns -1 on failure, which becomes null; row id 7 becomes
		// CONTENT_URI with "/7" appended.
		return id < 0 ? null : ContentUris.withAppendedId(LogContract.CONTENT_URI, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (MATCHER.match(uri)) {
			case LOGS:
				// A null selection deletes every row in logs.
				return db.delete(LogContract.TABLE, selection, selectionArgs);
			case LOG_ID:
				return db.delete(LogContract.TABLE, "_id = ?", new String[] { String.valueOf(ContentUris.parseId(uri)) });
			default:
				throw new IllegalArgumentException("Unknown uri " + uri);
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (MATCHER.match(uri) != LOGS) {
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
		return dbHelper.getWritableDatabase().update(LogContract.TABLE, values, selection, selectionArgs);
	}

	static class LogDbHelper extends SQLiteOpenHelper {

		LogDbHelper(Context context) {
			super(context, "log.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// _id comes first, then one TEXT column per COLUMNS entry in order, so cost and amount
			// are stored as text.
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + LogContract.TABLE
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (String column : LogContract.COLUMNS) {
				sql.append(", ").append(column).append(" TEXT");
			}
			db.execSQL(sql.append(")").toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			onCreate(db);
		}
	}
}
