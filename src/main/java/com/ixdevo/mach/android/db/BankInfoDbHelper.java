/*
 * Opens bank_info.db from the lowercase db package with DatabaseHelper's schema, adding nothing of
 * its own.
 */
package com.ixdevo.mach.android.db;

import android.content.Context;

import com.ixdevo.mach.android.DB.DatabaseHelper;

/**
 * 银行信息本地库，同 {@link DatabaseHelper}（同一个库文件）
 */
public class BankInfoDbHelper extends DatabaseHelper {

	public BankInfoDbHelper(Context context) {
		super(context);
	}
}
