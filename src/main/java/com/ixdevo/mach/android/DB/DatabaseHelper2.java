/*
 * Opens the local pay_order.db SQLite file of card payment orders and creates the pay_order table
 * on first open, with every column stored as TEXT.
 */
package com.ixdevo.mach.android.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 刷卡订单本地记录：表 pay_order（amount 金额（分），card_id 卡号，trans_date 交易日期，
 * create_time yyyy-MM-dd HH:mm:ss），第三方调起时据此找出刚刚刷过的卡
 */
public class DatabaseHelper2 extends SQLiteOpenHelper {

	public static final String DB_NAME = "pay_order.db";
	public static final String TABLE_PAY_ORDER = "pay_order";
	private static final int VERSION = 1;

	public DatabaseHelper2(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because every column is TEXT, SQL compares by string: zero-padded create_time sorts in
		// time order, but amounts do not, since "900" sorts after "1000".
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PAY_ORDER + " ("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "amount TEXT, "
				+ "card_id TEXT, "
				+ "trans_date TEXT, "
				+ "create_time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
