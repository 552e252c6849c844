/*
 * Shows a list of names passed in the dataArray string extra and returns a canceled result when
 * the user backs out. The activity finishes at once if the extras or the array are missing or
 * empty. initListView wraps each name in a map for CityListAdapter, whose getView reads the text
 * straight from dataArray by position, so both must keep the same order. Item taps go to
 * CityItemClickListener and top-bar taps to IbeaconItemClickListener.
 */
package com.ixdevo.mach.android.openpos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCityActivity extends BaseActivity {

	private ListView listView;

	private ArrayList<HashMap<String, Object>> listData;

	String cityName;

	String[] dataArray;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Called after super.onCreate but before setContentView, which the window feature request
		// requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_city_activity);

		TopBar tb = (TopBar) findViewById(R.id.topBar);
		// Attached before the extras check, so it is set even when the activity then finishes.
		tb.setOnTopBarClickListener(new IbeaconItemClickListener(this));

		if (getIntent() == null || getIntent().getExtras() == null) {
			finish();
			return;
		}

		listView = (ListView) findViewById(R.id.listView);

		dataArray = getIntent().getExtras().getStringArray("dataArray");

		// A null or zero-length array leaves nothing to show, so the activity closes without
		// setting a result.
		if (dataArray == null || dataArray.length <= 0) {

			finish();
			return;
		}
		initListView();
	}

	/**
	 * The cancel result carries an Intent with an empty Bundle attached rather than no data.
	 */
	final void cancelAndFinish() {
		Intent intent = new Intent();
		intent.putExtras(new Bundle());
		setResult(Activity.RESULT_CANCELED, intent);
		_this.finish();
	}

	@Override
	public void handleCommand(ApiResult result) {
		return;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@SuppressWarnings("unchecked")
	private void initListView() {
		listView.setOnItemClickListener(new CityItemClickListener(this));

		listData = new ArrayList<HashMap<String, Object>>();

		// Each name becomes its own map; ["A","B"] gives {ItemDataName=A} and {ItemDataName=B}.
		for (int i = 0; i < dataArray.length; i++) {
			String itemDataName = dataArray[i];
			HashMap map = new HashMap();
			map.put("ItemDataName", itemDataName);
			listData.add(map);
		}

		// select_choose_item is passed to the base class, but getView inflates select_city_item
		// itself, so that second layout decides each row's look.
		CityListAdapter adapter = new CityListAdapter(this, listData,
				R.layout.select_choose_item, new String[] { "ItemDataName" },
				new int[] { R.id.ItemDataName });
		listView.setAdapter(adapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is treated as a cancel and consumed; other keys keep the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelAndFinish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public class CityListAdapter extends SimpleAdapter {
		public CityListAdapter(Context context, List<? extends Map<String, ?>> data,
				int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled: a new row caches its views in a ViewHolder stored as the tag, so
			// findViewById runs only on first inflation.
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectCityActivity.this._this)
						.inflate(R.layout.select_city_item, null);
				// to repelace findViewById
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.ItemDataName);
				holder.selectIcon = (ImageView) convertView
						.findViewById(R.id.ItemSelectIco);
				holder.itemImage = (ImageView) convertView
						.findViewById(R.id.ItemDataImage);
				holder.rootLayout = (RelativeLayout) convertView
						.findViewById(R.id.layoutRoot);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Text comes from dataArray rather than the adapter's maps, and the item image is
			// hidden on every row, recycled ones included.
			holder.nameText.setText(dataArray[position]);
			holder.itemImage.setVisibility(View.GONE);
			return convertView;
		}

		/**
		 * Caches the four views of a row so a recycled row needs no lookups.
		 */
		public class ViewHolder {
			// the ident in xml
			public TextView nameText;
			public ImageView selectIcon;
			public ImageView itemImage;
			public RelativeLayout rootLayout;
		}
	}
}
