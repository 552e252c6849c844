/*
 * Shows a list of strings passed in the launching intent's "dataArray" extra, and closes at once
 * when that extra is absent. onCreate checks the extras, then initList wraps each string in a
 * one-key map for ProvinceListAdapter, whose getView renders each row straight from dataArray by
 * position. Item clicks go to ProvinceItemClickListener, and the back key ends the screen through
 * finishWithCancel with RESULT_CANCELED.
 */
package com.ixdevo.mach.android.openpos;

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

public class SelectProvinceActivity extends BaseActivity {
    private ListView listView;
    String title;
    /**
     * Strings from the "dataArray" extra; initList and getView both index it, so it must be set
     * before initList runs.
     */
    String[] dataArray;
    /**
     * One map per dataArray entry in the same order, so a list position indexes both; the adapter
     * takes its row count from this list.
     */
    private ArrayList<HashMap<String, Object>> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The window feature request has to come before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final Bundle extras = getIntent().getExtras();

        setContentView(R.layout.select_province_activity);

        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new IbeaconSearchAdapter(this));

        listView = (ListView) findViewById(R.id.listView);

        // With no extras or no "dataArray" array the screen finishes with no result set, which the
        // caller receives as RESULT_CANCELED.
        if (extras == null)
            finish();
        else {
            dataArray = extras.getStringArray("dataArray");

            if (dataArray == null)
                finish();
            else
                initList();
        }
    }

    /**
     * Ends the screen with RESULT_CANCELED and a result intent that carries an empty extras
     * bundle.
     */
    final void finishWithCancel() {

        Intent dataIntent = new Intent();
        Bundle b = new Bundle();
        dataIntent.putExtras(b);
        this.setResult(RESULT_CANCELED, dataIntent);
        _this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initList() {
        listView.setOnItemClickListener(
                new ProvinceItemClickListener(this)
        );

        items = new ArrayList<HashMap<String, Object>>();

        // Each string becomes a map under "ItemDataName", the key the adapter binds to the
        // ItemDataName view, so two strings give two rows.
        for (int i = 0; i < this.dataArray.length; i++) {
            String itemString = this.dataArray[i];
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemDataName", itemString);
            items.add(map);
        }
        ProvinceListAdapter adapter = new ProvinceListAdapter(this, items,
                R.layout.select_choose_item, new String[]{"ItemDataName"},
                new int[]{R.id.ItemDataName});

        listView.setAdapter(adapter);
    }

    public class ProvinceListAdapter extends SimpleAdapter {

        public ProvinceListAdapter(Context context,
                                 List<? extends Map<String, ?>> data, int resource, String[] from,
                                 int[] to) {
            super(context, data, resource, from, to);
        }

        /**
         * A recycled row is reused and its holder read back from the tag; a new row inflates
         * select_province_item and caches its child views in a fresh holder. The name text is
         * taken from dataArray[position] rather than from the map data, and the image view is
         * hidden on every row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProviceItemViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(_this).inflate(
                        R.layout.select_province_item, null);
                holder = new ProviceItemViewHolder();

                holder.nameView = (TextView) convertView
                        .findViewById(R.id.ItemDataName);
                holder.selectIcon = (ImageView) convertView
                        .findViewById(R.id.ItemSelectIco);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.ItemDataImage);
                holder.rootLayout = (RelativeLayout) convertView
                        .findViewById(R.id.layoutRoot);

                convertView.setTag(holder);
            } else {
                holder = (ProviceItemViewHolder) convertView.getTag();
            }

            holder.nameView.setText(dataArray[position]);

            holder.imageView.setVisibility(View.GONE);
            return convertView;
        }

        /**
         * Holds a row's child views in the row's tag, so recycled rows skip the findViewById
         * lookups.
         */
        public class ProviceItemViewHolder {
            public TextView nameView;
            public ImageView selectIcon;
            public ImageView imageView;
            public RelativeLayout rootLayout;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bResult;
        // Back is consumed and cancels the screen; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithCancel();
            bResult = true;
        } else {
            bResult = super.onKeyDown(keyCode, event);
        }
        return bResult;
    }

    /**
     * Clicks and command results are not acted on by this screen.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void handleCommand(final ApiResult apiResult){

    }
}
