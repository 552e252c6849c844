/*
 * Handles a tap on a news row: it starts the detail activity with the clicked position, plays a
 * fade transition, and then asks the fragment to report the item as read.
 */
package com.ixdevo.mach.android.openpos.notification;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.NoticeAndSysNewsBean;

class SystemNewsItemClickListener implements AdapterView.OnItemClickListener{

    final SystemNewsFragment fragment;

    SystemNewsItemClickListener(SystemNewsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(fragment.context, SystemNewsDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Both extras carry the raw list position, and that position counts the header stub.
        intent.putExtra("POSITION", position);
        intent.putExtra("FID",position);
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // getItemAtPosition skips the header, so the bean matches the tapped row.
        fragment.markAsRead((NoticeAndSysNewsBean.SystemNewsBean)parent.getItemAtPosition(position));
    }
}
