/*
 * Click handler for one suggestion row: it starts SuggestionDetialActivity with the row's id as
 * the "FId" extra, which that activity reads to fetch the detail.
 */
package com.ixdevo.mach.android.openpos.help;

import android.content.Intent;
import android.view.View;

import com.ixdevo.mach.android.openpos.bean.SuggesionItemBean;

class SuggestionItemClickListener implements View.OnClickListener {
    final SuggestionListAdapter adapter;
    final SuggesionItemBean data;

    SuggestionItemClickListener(SuggestionListAdapter adapter, SuggesionItemBean data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(adapter.context, SuggestionDetialActivity.class);
        // Only the id is passed; the detail screen requests everything else from the server.
        intent.putExtra("FId", data.getFId());
        adapter.context.startActivity(intent);
    }
}
