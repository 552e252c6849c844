/*
 * Gathers a signature from either of two sources: finger strokes on signatureView, or device point
 * data that is buffered as hex and drawn on paintView. Confirming stores the pad's bitmap in the
 * current transaction and opens ConfirmAutographActivity for a result. When that screen returns,
 * this one either hands the result back (resign usage) or resets for another signature. The device
 * channel's handler is set in onCreate and cleared in onDestroy, so device data reaches this
 * screen only while it exists.
 */
package com.ixdevo.mach.android.openpos.income;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevo.android.lepos.device.DeviceFactory;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.AutoPaitgraphView;
import com.ixdevo.mach.android.widget.CommonChooseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易签名（签购单）：持卡人在签名板上手写签名，或在带签名屏的设备上签名（设备把笔迹点分包发来，
 * 由 SignatureDataHandler 收齐后画在 paintView 上）。签名图片存入当前交易（getQrBitmap），
 * 交给 ConfirmAutographActivity 确认并上送。
 */
public class IncomeInputAutographActivity extends BaseActivity {

    /** 签名确认页的请求码 */
    static final int REQUEST_CONFIRM = 10;

    SignaturePadView signatureView;
    AutoPaitgraphView paintView;
    View hintView;
    Button confirmButton;

    /** 设备发来的签名数据（十六进制），结束包里的长度与校验值 */
    String receivedData = "";
    int dataLength;
    String checkValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.income_input_autograph);

        signatureView = (SignaturePadView) findViewById(R.id.autograph_pad);
        paintView = (AutoPaitgraphView) findViewById(R.id.autograph_device_pad);
        hintView = findViewById(R.id.autograph_hint);
        confirmButton = (Button) findViewById(R.id.autograph_confirm);
        Button clearButton = (Button) findViewById(R.id.autograph_clear);
        TextView amountView = (TextView) findViewById(R.id.autograph_amount);

        amountView.setText(myApplication.getTransactionInfo().getAmountText() + "元");
        signatureView.getViewTreeObserver().addOnGlobalLayoutListener(new SignatureLayoutListener(this));
        signatureView.setOnTouchListener(new HideOnTouchListener(this));
        confirmButton.setOnClickListener(new SignatureButtonClickListener(this));
        clearButton.setOnClickListener(this);

        // 带签名屏的设备把签名数据发到这里
        DeviceFactory channel = myApplication.getDeviceChannel();
        // When there is no device channel, only the on-screen pad is used.
        if (channel != null) {
            channel.setHandler(new SignatureDataHandler(this));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.autograph_clear) {
            // Clear empties both sources: the buffered device data and the drawn device points.
            // ClearAndShowHandler then handles the rest of the reset as message 0.
            receivedData = "";
            paintView.setPointList(null);
            new ClearAndShowHandler(this).sendEmptyMessage(0);
        }
    }

    /** 确认签名：取签名板上的签名，交给确认页 */
    void submitSignature() {
        // The button is re-enabled 1000 ms later by EnableButtonRunnable, even when the signature
        // turns out to be empty, so taps within that second do nothing.
        confirmButton.setEnabled(false);
        confirmButton.postDelayed(new EnableButtonRunnable(this), 1000);

        Bitmap bitmap = signatureView.getSignatureBitmap();
        // Null when nothing was drawn or the pad has no bitmap yet. The user stays here and can
        // sign again.
        if (bitmap == null) {
            DialogUtil.showErrorDialog(context, "签名为空，请您重签！");
            return;
        }
        myApplication.getTransactionInfo().setQrBitmap(bitmap);
        ConfirmAutographActivity.needSaveBitmap = true;
        startActivity(ConfirmAutographActivity.class, REQUEST_CONFIRM);
    }

    /**
     * 设备签名数据转为轨迹点：每点 4 字节，x、y 各 2 字节（高位在前）；x、y 均为 0xFFFF 的点表示抬笔，
     * 下一点开始新的一笔。length 为数据的字节数。
     */
    List<AutoPaitgraphView.Point> convertToPoints(byte[] data, int length) {
        // Example: bytes 00 0A 00 14, FF FF FF FF, 00 0B 00 15 give (10,20,start) and then
        // (11,21,start), and the marker adds no point. Null data or length 0 gives an empty list.
        // With length 10, only bytes 0 to 7 are read, because a trailing group of fewer than 4
        // bytes is dropped.
        List<AutoPaitgraphView.Point> points = new ArrayList<AutoPaitgraphView.Point>();
        boolean strokeStart = true;
        int end = Math.min(length, data == null ? 0 : data.length);
        for (int i = 0; i + 3 < end; i += 4) {
            // Masking with 0xFF undoes Java's signed bytes: without it, byte 0x80 would be -128
            // and its sign bits would spread through the OR.
            int x = ((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF);
            int y = ((data[i + 2] & 0xFF) << 8) | (data[i + 3] & 0xFF);
            // Repeated pen-up markers only set strokeStart again, so they are harmless.
            if (x == 0xFFFF && y == 0xFFFF) {
                strokeStart = true;
                continue;
            }
            points.add(new AutoPaitgraphView.Point(x, y, strokeStart));
            strokeStart = false;
        }
        return points;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored here.
        if (requestCode == REQUEST_CONFIRM) {
            if (resultCode == Activity.RESULT_OK && BaseActivity.USAGE_TYPE == BaseActivity.USAGE_TYPE_RESIGN) {
                // 补签完成，结果交回订单详情
                setResult(Activity.RESULT_OK, data);
                finish();
                return;
            }
            // 从确认页返回重签
            receivedData = "";
            new ResetSignatureHandler(this).sendEmptyMessage(0);
            hintView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true stops the default back handling, so the screen does not close.
            // NextStepHandler decides what the dialog's buttons do.
            new CommonChooseDialog(this, R.layout.choose_dialog_with_title, new NextStepHandler(this),
                    getString(R.string.tip_text), "确定不签名就离开吗？", null, "确定", "取消").show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        DeviceFactory channel = myApplication.getDeviceChannel();
        if (channel != null) {
            // Unregistered before super.onDestroy, so the channel stops delivering signature data
            // to this finished screen.
            channel.setHandler(null);
        }
        super.onDestroy();
    }

    @Override
    public void handleCommand(ApiResult apiResult) {
    }
}
