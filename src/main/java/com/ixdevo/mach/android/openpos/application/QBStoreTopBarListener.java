/*
 * Closes InputQBStoreInfoActivity by calling finish on thisActivity when the top bar's left action
 * fires. The right action does nothing.
 */
package com.ixdevo.mach.android.openpos.application;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class QBStoreTopBarListener implements TopBarActionListener
{

    final InputQBStoreInfoActivity activity;

    QBStoreTopBarListener(InputQBStoreInfoActivity hostActivity)
    {
        activity = hostActivity;
    }

    @Override
    public void onLeftClick()
    {
    	activity.thisActivity.finish();
    }

    @Override
    public void onRightClick()
    {
    }
}
