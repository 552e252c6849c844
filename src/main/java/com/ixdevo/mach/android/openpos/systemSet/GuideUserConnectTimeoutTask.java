/*
 * When run, gives up on the connection only if no callback has set bindDone and the POS manager
 * reports the selected device as not connected. In that case it sets isConnecting, closes the
 * progress dialog and reports failure, which makes GuideUserConnectHandler ignore a late 5003.
 */
package com.ixdevo.mach.android.openpos.systemSet;

import com.ixdevo.mach.android.mpos.PosManager;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.LogUtil2;

class GuideUserConnectTimeoutTask implements Runnable {

    final GuideUserConnectPOSActivity activity;

    GuideUserConnectTimeoutTask(GuideUserConnectPOSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //bindDone为false 说明尚未收到连接回调
        if (!this.activity.bindDone && this.activity.selectedDevice != null) {
            if (!this.activity.posManager.isDeviceConnected(this.activity.selectedDevice.getName())) {
                //如果连上了就不再连了
                this.activity.isConnecting = true;
                this.activity.progressDialog.dismiss();
                LogUtil2.debug(PosManager.TAG, "============= 连接超时");
                this.activity.onConnectFailed(this.activity.getString(R.string.conn_pos_fail), null, false);
            }
        }
    }

}
