/*
 * Opens the local bank_info.db SQLite file and creates its one table of bank names and numbers the
 * first time SQLiteOpenHelper opens it.
 */
package com.ixdevo.mach.android.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 银行信息本地库：表 bank_list_info（bn 银行名称，bv 银行编号），用于按银行查询支行信息
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "bank_info.db";
	public static final String TABLE_BANK_LIST = "bank_list_info";
	private static final int VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets onUpgrade run this again on an existing file without an error, and an
		// existing table keeps its rows.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_BANK_LIST + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "bn TEXT, "
				+ "bv TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
