/*
 * Opens the same user message database under the DB package name, adding nothing to
 * UserNewsDbHelper.
 */
package com.ixdevo.mach.android.DB;

import android.content.Context;

import com.ixdevo.mach.android.db.UserNewsDbHelper;

/**
 * 用户消息本地库，同 {@link UserNewsDbHelper}（同一个库文件）
 */
public class NewsDbHelper extends UserNewsDbHelper {

	public NewsDbHelper(Context context) {
		super(context);
	}
}
