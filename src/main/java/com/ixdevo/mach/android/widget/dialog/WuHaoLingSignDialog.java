/*
 * Confirmation notice built on HintDialog whose agree button starts a device call in the
 * background instead of closing the dialog.
 */
package com.ixdevo.mach.android.widget.dialog;

import android.content.Context;
import android.os.Handler;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;

/**
 * 交易前需商户确认签署的提示：显示服务器给的提示文字。点“同意签署”向服务器提交
 * sendWuHaoLingTransactionSign，结果由 commHandler 交给页面（成功时页面关闭本对话框）；点“取消”关闭。
 */
public class WuHaoLingSignDialog extends HintDialog {

    private final Handler commHandler;
    /**
     * Passed unchanged to ReflectInvokeThread on each tap of the agree button.
     */
    private final Device device;

    public WuHaoLingSignDialog(Context context, Handler commHandler, MyApplication myApplication,
                               String tipMsg, Device device) {
        super(context);
        this.commHandler = commHandler;
        this.device = device;
        setTitleText("提示");
        setMessage(tipMsg);
        setButtonTexts("同意签署", "取消");
    }

    @Override
    void onOk() {
        // 结果回来前对话框保持打开，失败时商户可以再点
        DialogUtil.showProgressDialog(getContext(), "提示", "正在提交…");
        // onOk is overridden without calling super, so nothing here dismisses the dialog;
        // ReflectInvokeThread receives the device, the page's handler and the method name.
        new ReflectInvokeThread(device, commHandler, "sendWuHaoLingTransactionSign").start();
    }
}
