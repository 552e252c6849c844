// Stand-in for the mining zxing scanner screen MallCaptureActivity of the card assistant: the same camera-less
// scanner as the ZBar stand-in; the card-voucher code it decodes is written off as the manual input does (Device
// logoutCard), then the success screen follows, or the platform's refusal is shown.
package com.mining.app.zxing;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mall.VerificationSuccessActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.UserInfo;
import com.zbar.lib.CaptureActivity;

public class MallCaptureActivity extends CaptureActivity {

    private final Handler writeOffHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == R.id.decode_succeeded) {
                UserInfo user = MyApplication.getInstance().getUserInfo();
                new ReflectInvokeThread(MyApplication.getInstance().getDevice(), this, "logoutCard", user.getVerifyCode(),
                        user.getUserId(), user.getDeviceId(), (String) msg.obj).start();
            } else if (msg.obj instanceof ApiResult) {
                ApiResult result = (ApiResult) msg.obj;
                if (result.getCode() == 0) {
                    startActivity(new Intent(MallCaptureActivity.this, VerificationSuccessActivity.class));
                    finish();
                } else {
                    DialogUtil.showErrorDialog(MallCaptureActivity.this, result);
                }
            }
        }
    };

    @Override
    public Handler getCaptureHandler() {
        return writeOffHandler;
    }
}
