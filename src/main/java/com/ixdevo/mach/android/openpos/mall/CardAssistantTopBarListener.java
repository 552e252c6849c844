package com.ixdevo.mach.android.openpos.mall;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Top bar of CardAssistantActivity: the left button closes the screen; the right side holds only the
 * new-record badge and does nothing on click.
 */
class CardAssistantTopBarListener implements TopBarActionListener {

    final CardAssistantActivity activity;

    CardAssistantTopBarListener(CardAssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.finish();
    }

    @Override
    public void onRightClick() {
    }
}
