/*
 * Asks for a goods type in HintDialog's input field before a WeChat payment. show prefills a
 * stored type, and onOk checks the text, closes the dialog and sends the type through the handler.
 */
package com.ixdevo.mach.android.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.util.DialogUtil;

/**
 * 微信收款前填写商品类型。输入为空时提示并保持打开；否则关闭并发 what=1、obj=商品类型（String）
 * 给 handler。已设置过的类型（不是 "0"）预先填好。
 */
public class InputWechatGoodsTypeInfoDialog extends HintDialog {

    private final Handler handler;
    private final MyApplication myApplication;

    public InputWechatGoodsTypeInfoDialog(Context context, Handler handler, MyApplication myApplication) {
        super(context);
        this.handler = handler;
        this.myApplication = myApplication;
        setTitleText("请填写商品类型");
        setMessage("微信收款需要填写您所售商品的类型");
        setInputHint("例如：餐饮、服装");
        setButtonTexts("确定", "取消");
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, and onCreate creates the input field, so the
        // prefill has to come after it; it fills only an empty field, which keeps text already
        // typed.
        super.show();
        String goodsType = myApplication.getUserInfo().getWechatGoodsType();
        if (input != null && input.length() == 0 && goodsType != null && !goodsType.equals("0")) {
            input.setText(goodsType);
        }
    }

    @Override
    void onOk() {
        String goodsType = getInputText();
        if (TextUtils.isEmpty(goodsType)) {
            DialogUtil.showToast(getContext(), "请输入商品类型");
            // Returning before super.onOk leaves the dialog open.
            return;
        }
        super.onOk();
        if (handler != null) {
            // what is 1 and obj is the trimmed goods type.
            Message msg = handler.obtainMessage(1, goodsType);
            handler.sendMessage(msg);
        }
    }
}
