/*
 * Receives the goods type chosen in the dialog that TradeHandler opens and sends it to the server
 * along with the stored user name, password and merchant id. A progress dialog shows while the
 * call runs. GoodsTypeResponseCallback then decides whether the scan-pay flow starts.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.net.ApiFactory;

class GoodsTypeInputHandler extends Handler {
    final TradeHandler tradeHandler;

    GoodsTypeInputHandler(TradeHandler tradeHandler) {
        this.tradeHandler = tradeHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message code 1 carries a goods type, as a String in msg.obj; any other code is
        // ignored.
        if (msg.what == 1) {
            String goods_type = (String) msg.obj;
            DialogUtil.showProgressDialog(tradeHandler.fragment.getActivity(), tradeHandler.fragment.getString(R.string.deal_with_title), tradeHandler.fragment.getString(R.string.deal_with_content));

            ApiFactory.createApi(Device.BASE_WEB_URL)
                    .updateGoodsType(tradeHandler.fragment.app.getUserInfo().getUserName(), tradeHandler.fragment.app.getUserInfo().getPassword(), tradeHandler.fragment.app.getUserInfo().getMerchantId(), goods_type)
                    .enqueue(new GoodsTypeResponseCallback(this));
        }
    }
}
