/*
 * Records the fifth-level spinner position in InputQBStoreInfoActivity. No lower level depends on
 * it, so nothing is reset or refreshed.
 */
package com.ixdevo.mach.android.openpos.application;

import android.view.View;
import android.widget.AdapterView;

class QBStoreLevel5SelectListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    final InputQBStoreInfoActivity activity;

    QBStoreLevel5SelectListener(InputQBStoreInfoActivity hostActivity)
    {
        activity = hostActivity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        activity.level5Index = position;
    }

    @Override
    public void onNothingSelected(AdapterView parent)
    {
    }
}
