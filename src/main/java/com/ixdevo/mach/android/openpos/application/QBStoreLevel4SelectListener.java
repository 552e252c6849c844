/*
 * Handles the fourth-level spinner of InputQBStoreInfoActivity. A new position resets level5Index
 * to 0, and refreshLevel5 runs on every callback, whether or not the position changed.
 */
package com.ixdevo.mach.android.openpos.application;

import android.view.View;
import android.widget.AdapterView;

class QBStoreLevel4SelectListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    final InputQBStoreInfoActivity activity;

    QBStoreLevel4SelectListener(InputQBStoreInfoActivity hostActivity)
    {
        activity = hostActivity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        if(activity.level4Index != position)
        {
            activity.level4Index = position;
            activity.level5Index = 0;
        }
        activity.refreshLevel5();
    }

    @Override
    public void onNothingSelected(AdapterView parent)
    {
    }
}
