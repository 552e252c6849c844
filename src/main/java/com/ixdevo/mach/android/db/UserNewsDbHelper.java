/*
 * Opens user_news.db and creates the user_news message table on first open; NewsDbHelper
 * subclasses it to reach the same file.
 */
package com.ixdevo.mach.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用户消息（推送的系统消息）本地库：表 user_news，readflag "0" 为未读
 */
public class UserNewsDbHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "user_news.db";
	public static final String TABLE = "user_news";
	private static final int VERSION = 1;

	public UserNewsDbHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// readflag defaults to '0', so a message inserted without a readflag counts as unread
		// until it is set.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "title TEXT, "
				+ "message TEXT, "
				+ "readflag TEXT DEFAULT '0', "
				+ "createTime TEXT, "
				+ "toApplicationNo TEXT, "
				+ "userName TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
