package com.ixdevo.mach.android.widget.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.util.DialogUtil;

/**
 * KTV 商户收款前填写包厢号。输入为空时提示并保持打开；否则关闭并把包厢号交给 KtvInfoListener。
 */
public class InputWindsorKtvInfoDialog extends HintDialog {

    public interface KtvInfoListener {
        void onKtvInfoInput(String roomNo);
    }

    private final KtvInfoListener listener;

    public InputWindsorKtvInfoDialog(Context context, KtvInfoListener listener, MyApplication myApplication) {
        super(context);
        this.listener = listener;
        setTitleText("请填写包厢号");
        setInputHint("包厢号");
        setButtonTexts("确定", "取消");
    }

    @Override
    void onOk() {
        String roomNo = getInputText();
        if (TextUtils.isEmpty(roomNo)) {
            DialogUtil.showToast(getContext(), "请输入包厢号");
            return;
        }
        super.onOk();
        if (listener != null) {
            listener.onKtvInfoInput(roomNo);
        }
    }
}
