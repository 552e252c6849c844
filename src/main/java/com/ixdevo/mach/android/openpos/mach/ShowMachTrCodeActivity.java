/*
 * Shows the shop's name, phone number and address, taken from the launching intent's extras. It
 * also shows a QR code generated from "shopTrCode" and the shop icon stored on disk. Any part that
 * is missing is skipped, and its view keeps its layout default.
 */
package com.ixdevo.mach.android.openpos.mach;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.QrCodeUtil;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

import java.io.File;

/**
 * 店铺二维码：显示店名、电话、地址、店铺图标（网页下载到 .lepos/o2o/ 下）和 shopTrCode 生成的二维码。
 */
public class ShowMachTrCodeActivity extends BaseActivity {

    private TopBar topBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_mach_trcode);
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitleText("店铺二维码");
        topBar.setTopBarListener(new TopBarActionListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        Bundle extras = getIntent().getExtras();
        // Without extras every field becomes "". A missing key also falls back to "" through the
        // default passed to getString.
        String shopName = extras == null ? "" : extras.getString("shopName", "");
        String shopTel = extras == null ? "" : extras.getString("shopTel", "");
        String shopAddr = extras == null ? "" : extras.getString("shopAddr", "");
        String trCode = extras == null ? "" : extras.getString("shopTrCode", "");

        ((TextView) findViewById(R.id.tv_shop_name)).setText(shopName);
        ((TextView) findViewById(R.id.tv_shop_tel)).setText(shopTel);
        ((TextView) findViewById(R.id.tv_shop_addr)).setText(shopAddr);
        // No QR code is built for an empty code. If QrCodeUtil returns null, the image keeps its
        // layout default.
        if (!TextUtils.isEmpty(trCode)) {
            Bitmap qrCode = QrCodeUtil.createQrCode(trCode);
            if (qrCode != null) {
                ((ImageView) findViewById(R.id.iv_shop_trcode)).setImageBitmap(qrCode);
            }
        }
        // The file name is built from the username; for the user "abc" it is abc_shop_ico.png in
        // the o2o folder under the app's .lepos directory.
        File icon = new File(DialogUtil.getAppDir(this, ".lepos").getAbsolutePath() + "/o2o/",
                myApplication.getUserInfo().getUserName() + "_shop_ico.png");
        if (icon.exists()) {
            // decodeFile returns null for a file it cannot decode, so a damaged icon is skipped
            // instead of cleared.
            Bitmap bitmap = BitmapFactory.decodeFile(icon.getAbsolutePath());
            if (bitmap != null) {
                ((ImageView) findViewById(R.id.iv_shop_icon)).setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void handleCommand(ApiResult result) {
    }

    @Override
    public void onClick(View v) {
    }
}
