/*
 * Entry point the WeChat SDK opens to deliver results. Each incoming intent, whether from creation
 * or a later onNewIntent, is passed to handleIntent, and each response is rebroadcast through
 * LocalBroadcastManager as one of three actions before the activity finishes.
 */
package com.ixdevo.mach.android.openpos.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        this.wxApi.handleIntent(getIntent(), this);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent just handled.
        setIntent(intent);
        this.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            default:
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Error code 0 maps to wx_operation_success, -2 to wx_operation_cancel, and -4 or any
        // other code to wx_operation_error, so listeners get exactly one of the three per
        // response.
        switch (resp.errCode) {
            case -4:
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("wx_operation_error"));
                break;
            case -2:
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("wx_operation_cancel"));
                break;
            case 0:
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("wx_operation_success"));
                break;
            default:
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("wx_operation_error"));
                break;
        }
        finish();
    }
}
