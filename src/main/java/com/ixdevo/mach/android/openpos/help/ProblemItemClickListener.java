/*
 * Click handler for one row of the problem list: it opens the problem detail activity, passing the
 * row's bean as the "data" extra.
 */
package com.ixdevo.mach.android.openpos.help;

import android.content.Intent;
import android.view.View;

import com.ixdevo.mach.android.openpos.bean.ProblemItemBean;

class ProblemItemClickListener implements View.OnClickListener {
    final ProblemListAdapter adapter;
    final ProblemItemBean data;

    ProblemItemClickListener(ProblemListAdapter problemListAdapter, ProblemItemBean problemItemBean) {
        adapter = problemListAdapter;
        data = problemItemBean;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(adapter.context, ProblemDetialActivity.class);
        // The whole bean travels inside the Intent, so ProblemItemBean must match a putExtra
        // overload such as Serializable or Parcelable.
        intent.putExtra("data", data);
        adapter.context.startActivity(intent);
    }
}
