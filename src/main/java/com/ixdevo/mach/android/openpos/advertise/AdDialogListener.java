/*
 * Listens to an ad popup dialog. Clicking the ad routes the clicked item to
 * AdvertiseManager.handleAdClick, and toggling the no-more-hint box records the choice per ad in
 * the user's ad preferences. The acknowledge and close buttons do nothing beyond returning true to
 * the dialog.
 */
package com.ixdevo.mach.android.openpos.advertise;

import android.app.Activity;

import com.ixdevo.mach.android.openpos.bean.AdvertiseBean;
import com.ixdevo.mach.android.widget.chooseDialog.AdvertiseDialog;

final class AdDialogListener extends AdvertiseDialog.EmptyAdvertiseListener {

    final Activity activity;
    final AdvertiseBean.AdvertiseItemBean adBean;

    AdDialogListener(Activity activity, AdvertiseBean.AdvertiseItemBean adBean) {
        this.activity = activity;
        this.adBean = adBean;
    }

    @Override
    public boolean onItemClicked(AdvertiseBean.AdvertiseItemBean adBean1) {
        AdvertiseManager.handleAdClick(activity, adBean1);
        return true;
    }

    @Override
    public boolean onNoMoreHintChanged(boolean isChecked) {
        // The key is ad_pop_not_again followed by the stored ad's id, so ad 12 uses
        // ad_pop_not_again12.
        AdvertiseManager.getPreferences().edit().putBoolean("ad_pop_not_again" + adBean.ad_id, isChecked).apply();
        return false;
    }

    @Override
    public boolean onKnownClicked() {
        return true;
    }

    @Override
    public boolean onCloseClicked() {
        return true;
    }
}
