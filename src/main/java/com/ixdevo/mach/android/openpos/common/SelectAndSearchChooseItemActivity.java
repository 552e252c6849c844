/*
 * Shows dataArray in a searchable list under the titleName extra. The search button, row taps and
 * top bar are handled by separate listener classes, which reach into this activity's
 * package-private fields. findIndex turns a chosen string back into its position in dataArray.
 */
package com.ixdevo.mach.android.openpos.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;

/**
 * 可搜索的选择列表：从 dataArray 中选择一项，标题为 titleName。以 RESULT_OK 返回所选项在 dataArray
 * 中的 INDEX（顶栏左键 -1、右键 -2）和 dataArray。
 */
public class SelectAndSearchChooseItemActivity extends BaseActivity {

    String[] dataArray;
    ArrayAdapter<String> adapter;
    EditText searchInput;
    BaseActivity self;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_search_choose_item_activity);
        self = this;

        Bundle bundle = getIntent().getExtras();
        String titleName = "";
        if (bundle != null) {
            dataArray = bundle.getStringArray("dataArray");
            titleName = bundle.getString("titleName", "");
        }
        // Without the extra, the list is empty and findIndex returns -1 instead of failing on a
        // null array.
        if (dataArray == null) {
            dataArray = new String[0];
        }

        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitle(titleName);
        topBar.setTopBarListener(new SelectItemTopBarListener(this));

        searchInput = (EditText) findViewById(R.id.et_search);
        Button searchButton = (Button) findViewById(R.id.bt_search);
        searchButton.setOnClickListener(new SearchButtonClickListener(this));

        ListView listView = (ListView) findViewById(R.id.lv_choose_item);
        // The adapter is built on dataArray itself, so the rows show the array's strings in their
        // given order.
        adapter = new ArrayAdapter<String>(this, R.layout.select_choose_item_row, R.id.tv_choose_item, dataArray);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SelectItemClickListener(this));
    }

    /**
     * Position of item in dataArray, or -1.
     */
    int findIndex(String item) {
        // Linear scan that returns the first match: for {"A","B","A"}, findIndex("A") gives 0.
        // Null entries are skipped, and a null item gives -1.
        for (int i = 0; i < dataArray.length; i++) {
            if (dataArray[i] != null && dataArray[i].equals(item)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void handleCommand(ApiResult result) {
    }
}
