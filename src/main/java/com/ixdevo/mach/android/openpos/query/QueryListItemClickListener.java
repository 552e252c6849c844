/*
 * Turns a tap on a transaction list row into a detail query: it reads that row's "transaction_id"
 * from the activity's items and passes it to queryById.
 */
package com.ixdevo.mach.android.openpos.query;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class QueryListItemClickListener implements AdapterView.OnItemClickListener {
    final QueryResultListActivity activity;

    QueryListItemClickListener(QueryResultListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,   View view,   int position,
                            long id){
        // Taps are ignored while the list holds no records; otherwise position is used directly as
        // the index into items.
        if(activity.items != null && activity.items.size()!=0)
        {
            Map<String,Object> map = activity.items.get(position);

            String transactionId = (String)map.get("transaction_id");
            activity.queryById(transactionId);
        }
    }
}
