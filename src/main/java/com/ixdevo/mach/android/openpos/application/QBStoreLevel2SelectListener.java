/*
 * Handles the second-level spinner of InputQBStoreInfoActivity. A new position resets level 3 and
 * the level-3 child index to 0, and refreshLevel3 runs on every callback.
 */
package com.ixdevo.mach.android.openpos.application;

import android.view.View;
import android.widget.AdapterView;

class QBStoreLevel2SelectListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    final InputQBStoreInfoActivity activity;

    QBStoreLevel2SelectListener(InputQBStoreInfoActivity hostActivity)
    {
        activity = hostActivity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        // On a repeated position the lower indexes are kept, so refreshLevel3 can restore the
        // earlier choice.
        if(activity.level2Index != position)
        {
            activity.level2Index = position;
            activity.level3Index = 0;
            activity.level3ChildIndex = 0;
        }
        activity.refreshLevel3();
    }

    @Override
    public void onNothingSelected(AdapterView parent)
    {
    }
}
