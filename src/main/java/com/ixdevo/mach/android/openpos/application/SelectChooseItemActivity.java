/*
 * Shows the strings passed in the intent and ends through returnIndex on every exit: a row tap,
 * the top bar's left button and the back key. Back is turned into RESULT_OK with INDEX -1, so from
 * these exits the caller gets RESULT_OK and must check INDEX for -1. The array is sent back with
 * the index so the caller can map it to text.
 */
package com.ixdevo.mach.android.openpos.application;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;

/**
 * 从 dataArray 中选择一项，标题为 titleName。以 RESULT_OK 返回所选项的 INDEX（返回键为 -1）和
 * dataArray。
 */
public class SelectChooseItemActivity extends BaseActivity {

    String[] dataArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_choose_item_activity);

        Bundle bundle = getIntent().getExtras();
        String titleName = "";
        if (bundle != null) {
            dataArray = bundle.getStringArray("dataArray");
            titleName = bundle.getString("titleName", "");
        }
        // A missing extra becomes an empty list, so the screen opens with no rows instead of
        // failing in the adapter.
        if (dataArray == null) {
            dataArray = new String[0];
        }

        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitle(titleName);
        topBar.setTopBarListener(new SelectChooseItemTopBarListener(this));

        ListView listView = (ListView) findViewById(R.id.lv_choose_item);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.select_choose_item_row, R.id.tv_choose_item, dataArray));
        listView.setOnItemClickListener(new SelectChooseItemClickListener(this));
    }

    /**
     * Both row taps and cancels go through here. An empty list is echoed back as an empty array.
     */
    void returnIndex(int index) {
        Intent returnIntent = new Intent();
        Bundle returnBundle = new Bundle();
        returnBundle.putInt("INDEX", index);
        returnBundle.putStringArray("dataArray", dataArray);
        returnIntent.putExtras(returnBundle);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default canceled result is never sent; finish happens inside
        // returnIndex.
        returnIndex(-1);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void handleCommand(ApiResult result) {
    }
}
