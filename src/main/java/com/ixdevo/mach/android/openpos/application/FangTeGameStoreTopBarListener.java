/*
 * Closes InputFangTeGameStoreInfoActivity from the top bar's left action through
 * AppNavigator.finishActivity. The right action does nothing.
 */
package com.ixdevo.mach.android.openpos.application;

import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class FangTeGameStoreTopBarListener implements TopBarActionListener
{

    final InputFangTeGameStoreInfoActivity activity;

    FangTeGameStoreTopBarListener(InputFangTeGameStoreInfoActivity hostActivity)
    {
        activity = hostActivity;
    }

    @Override
    public void onLeftClick()
    {
        AppNavigator.getInstance().finishActivity(activity.thisActivity);
    }

    @Override
    public void onRightClick()
    {
    }
}
