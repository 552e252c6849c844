/*
 * Final step of face recognition: it shows the bank card front photo slot through the shared
 * photo-step base class, and once that photo exists it submits the merchant's recognition request.
 */
package com.ixdevo.mach.android.openpos.merchantdata.recognition;

import android.os.Bundle;
import android.widget.Button;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.c.ApiClient;

//人脸识别最后一步：拍摄银行卡正面并提交认证
public class FaceRcgBankCardActivity extends FaceRcgPhotoActivity
{
    /**
     * Photo kind 3 goes to the base class, which uses it for the placeholder and for the photo
     * chooser dialog.
     */
    private static final int PHOTO_KEY = 3;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_rcg_bank_card_layout);
        // Must run after setContentView, because initPhotoViews looks up the action bar and photo
        // views in this layout.
        initPhotoViews(PHOTO_KEY, R.string.priv_pls_upload_bankfront, new BankCardBackListener(this),
                (Button) findViewById(R.id.bt_commit_audit));
    }

    @Override
    String photoPath(MerchantDataBean bean)
    {
        return bean.getBankcard_front_photo();
    }

    @Override
    void onPhotoReady()
    {
        // BankCardLimitCallback dismisses the loading dialog on every path.
        DialogUtil.showLoading(_this, getString(R.string.hint_processing_pls_wait));
        ApiClient.forHost(Device.MERCHANT_DATA_LIMIT_HOST).submitRecognize(myApplication.getUserInfo().getMerchantId(), new BankCardLimitCallback(this));
    }
}
