/*
 * Asks for a KTV room number before payment. onOk checks the input, closes the dialog, stores the
 * room number and the LocationUtil latitude and longitude texts in the application's order info,
 * and then signals the handler.
 */
package com.ixdevo.mach.android.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LocationUtil;

/**
 * KTV 商户收款前填写包厢号。输入为空时提示并保持打开；否则关闭，把包厢号和当前位置记入当前交易，
 * 再发 what=1 给 handler 接着收款。
 */
public class InputWindsorKtvInfoDialog extends HintDialog {

    private final Handler handler;
    private final MyApplication myApplication;

    public InputWindsorKtvInfoDialog(Context context, Handler handler, MyApplication myApplication) {
        super(context);
        this.handler = handler;
        this.myApplication = myApplication;
        setTitleText("请填写包厢号");
        setInputHint("包厢号");
        setButtonTexts("确定", "取消");
    }

    @Override
    void onOk() {
        String roomNo = getInputText();
        if (TextUtils.isEmpty(roomNo)) {
            DialogUtil.showToast(getContext(), "请输入包厢号");
            // Empty input leaves the dialog open.
            return;
        }
        super.onOk();
        // The order info is filled before the message is sent, so whatever handles what 1 can
        // already read it.
        myApplication.getOrderInfo().setKtvRoomNum(roomNo);
        myApplication.getOrderInfo().setKtvLatitude(LocationUtil.getLatitudeText());
        myApplication.getOrderInfo().setKtvLongitude(LocationUtil.getLongitudeText());
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }
}
