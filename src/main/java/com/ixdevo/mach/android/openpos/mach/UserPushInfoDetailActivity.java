/*
 * Shows one message taken from the static fields, then sets that message's read flag in the local
 * news table. onCreate fills the title, time and body views from the statics and then calls
 * markRead. markRead writes readflag "1" to the row whose id equals newsId. The statics are shared
 * by every instance and keep their values until a caller overwrites them.
 */
package com.ixdevo.mach.android.openpos.mach;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixdevo.mach.android.db.UserNewsDbHelper;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;

/**
 * 一条系统消息的详情。调用方先设置下面的静态字段再打开；打开后这条消息记为已读。
 */
public class UserPushInfoDetailActivity extends BaseActivity {

	/**
	 * Matched against the id column. If it is empty, the database write is skipped, so a message
	 * can still be shown without a stored row.
	 */
	public static String newsId = "";
	public static String newsTitle = "";
	public static String newsMessage = "";
	public static String newsCreateTime = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_push_info_detail);

		TopBar topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setTitleText("消息详情");
		topBar.setTopBarListener(new TopBarListener(this));

		((TextView) findViewById(R.id.tv_news_title)).setText(newsTitle);
		((TextView) findViewById(R.id.tv_news_time)).setText(newsCreateTime);
		((TextView) findViewById(R.id.tv_news_message)).setText(newsMessage);

		markRead();
	}

	private void markRead() {
		if (TextUtils.isEmpty(newsId)) {
			return;
		}
		// Each call opens its own helper and connection, and the close after the update releases
		// it. If no row has this id, update changes zero rows and nothing else happens.
		SQLiteDatabase db = new UserNewsDbHelper(getApplicationContext()).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("readflag", "1");
		db.update(UserNewsDbHelper.TABLE, values, "id = ?", new String[]{newsId});
		db.close();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void handleCommand(ApiResult result) {
	}
}
