/*
 * Handles the first-level spinner of InputQBStoreInfoActivity. A different position resets level
 * 2, level 3 and the level-3 child index to 0. refreshLevel2 runs on every callback, including a
 * repeat of the same position.
 */
package com.ixdevo.mach.android.openpos.application;

import android.view.View;
import android.widget.AdapterView;

class QBStoreLevel1SelectListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    final InputQBStoreInfoActivity activity;

    QBStoreLevel1SelectListener(InputQBStoreInfoActivity hostActivity)
    {
        activity = hostActivity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        // a new selection resets all dependent levels
        if(activity.level1Index != position)
        {
            activity.level1Index = position;
            activity.level2Index = 0;
            activity.level3Index = 0;
            activity.level3ChildIndex = 0;
        }
        activity.refreshLevel2();
    }

    @Override
    public void onNothingSelected(AdapterView parent)
    {
    }
}
