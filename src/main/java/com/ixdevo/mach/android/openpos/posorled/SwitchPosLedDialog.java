/*
 * A dialog that shows itself on construction, picks its message from ledToPos and reports either
 * button press to the owner's Handler together with the state of the "no more" checkbox; the owner
 * decides what happens next, including closing the dialog.
 */
package com.ixdevo.mach.android.openpos.posorled;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;

/**
 * POS 与商惠宝（LED）收款方式切换的提示，创建即显示。按钮结果发给 handler：
 * what 0 勾选了“不再提示”，1 未勾选；arg1 0 为“立即切换”，1 为“知道了”。
 */
public class SwitchPosLedDialog extends Dialog implements View.OnClickListener {

    private final Handler handler;
    private final CheckBox noMoreCheck;

    /**
     * @param ledToPos true：提示切换到 POS 刷卡收款；false：提示切换到商惠宝收款
     */
    public SwitchPosLedDialog(Context context, boolean ledToPos, Handler handler) {
        super(context, R.style.commonDialog);
        this.handler = handler;
        setContentView(R.layout.switch_pos_led_dialog);
        TextView message = (TextView) findViewById(R.id.switch_pos_led_message);
        message.setText(ledToPos ? "商惠宝可以切换为POS刷卡收款，点击“立即切换”试试吧！"
                : "POS可以切换为商惠宝收款，点击“立即切换”试试吧！");
        noMoreCheck = (CheckBox) findViewById(R.id.switch_pos_led_no_more);
        ((Button) findViewById(R.id.switch_pos_led_go)).setOnClickListener(this);
        ((Button) findViewById(R.id.switch_pos_led_cancel)).setOnClickListener(this);
        show();
    }

    /**
     * Called after construction, so it resizes a window that is already showing; the width is in
     * pixels or a WindowManager.LayoutParams constant.
     */
    public void setDialogWidth(int width) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        if (handler != null) {
            // Example: box ticked and "知道了" tapped gives what 0, arg1 1. With a handler the dialog
            // does not dismiss itself; only the no-handler branch does.
            Message msg = handler.obtainMessage(noMoreCheck.isChecked() ? 0 : 1);
            msg.arg1 = v.getId() == R.id.switch_pos_led_go ? 0 : 1;
            handler.sendMessage(msg);
        } else {
            dismiss();
        }
    }
}
