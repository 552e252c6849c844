/*
 * Handles the third-level spinner of InputQBStoreInfoActivity. A new position zeroes the level-3
 * child index, and refreshLevel3Child runs on every callback, even when the position is unchanged.
 */
package com.ixdevo.mach.android.openpos.application;

import android.view.View;
import android.widget.AdapterView;

class QBStoreLevel3SelectListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    final InputQBStoreInfoActivity activity;

    QBStoreLevel3SelectListener(InputQBStoreInfoActivity hostActivity)
    {
        activity = hostActivity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        if(activity.level3Index != position)
        {
            activity.level3Index = position;
            activity.level3ChildIndex = 0;
        }
        activity.refreshLevel3Child();
    }

    @Override
    public void onNothingSelected(AdapterView parent)
    {
    }
}
