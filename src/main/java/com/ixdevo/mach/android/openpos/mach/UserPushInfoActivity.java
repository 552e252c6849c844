/*
 * Shows the locally stored system messages as a list and opens the detail screen on a tap.
 * onResume rereads the whole table each time, so changes made while the screen was in the
 * background show up. Each row is held as a String array, which the adapter and the click handler
 * index by position.
 */
package com.ixdevo.mach.android.openpos.mach;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevo.mach.android.db.UserNewsDbHelper;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表：本地 user_news 表中的全部消息，新的在前，未读的带标记。点一条打开详情。
 */
public class UserPushInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Shared by loadNews, the adapter and onItemClick. Indexes 0 to 4 are id, title, message, time
	 * and read flag.
	 */
	private final List<String[]> newsList = new ArrayList<String[]>();
	private NewsAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_push_info);

		TopBar topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setTitleText("系统消息");
		topBar.setTopBarListener(new TopBarListener(this));

		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setEmptyView(findViewById(R.id.tv_empty));
		adapter = new NewsAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadNews();
	}

	/**
	 * 每行：id、标题、内容、时间、已读标记
	 */
	private void loadNews() {
		// Cleared first because loadNews runs on every resume; without this, each return would
		// append a second copy.
		newsList.clear();
		// Opened and closed on each load instead of being kept open for the activity's lifetime.
		SQLiteDatabase db = new UserNewsDbHelper(getApplicationContext()).getReadableDatabase();
		Cursor cursor = db.query(UserNewsDbHelper.TABLE, new String[]{"id", "title", "message", "createTime", "readflag"},
				null, null, null, null, "id DESC");
		while (cursor.moveToNext()) {
			// The integer id is stored as a string so the whole row fits in one String array.
			newsList.add(new String[]{String.valueOf(cursor.getInt(0)), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4)});
		}
		cursor.close();
		db.close();
		// Called after the cursor and database are closed, because the rows are already copied
		// into newsList.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes newsList directly, which matches the adapter, because the list has
		// no header rows.
		String[] news = newsList.get(position);
		// Static fields must be set before startActivity, because the detail screen reads them
		// when it opens. The read flag is not passed.
		UserPushInfoDetailActivity.newsId = news[0];
		UserPushInfoDetailActivity.newsTitle = news[1];
		UserPushInfoDetailActivity.newsMessage = news[2];
		UserPushInfoDetailActivity.newsCreateTime = news[3];
		startActivity(UserPushInfoDetailActivity.class);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void handleCommand(ApiResult result) {
	}

	final class NewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return newsList.size();
		}

		@Override
		public Object getItem(int position) {
			return newsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the position, not the table id; the real id stays in news[0].
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled rows; every field is set below, so no value from a previous row is
			// left showing.
			if (convertView == null) {
				convertView = LayoutInflater.from(UserPushInfoActivity.this).inflate(R.layout.user_push_info_item, parent, false);
			}
			// The unread marker shows only when the flag is exactly "0"; a null flag or any other
			// value hides it.
			String[] news = newsList.get(position);
			((TextView) convertView.findViewById(R.id.tv_news_title)).setText(news[1]);
			((TextView) convertView.findViewById(R.id.tv_news_time)).setText(news[3]);
			((ImageView) convertView.findViewById(R.id.iv_news_unread)).setVisibility("0".equals(news[4]) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
