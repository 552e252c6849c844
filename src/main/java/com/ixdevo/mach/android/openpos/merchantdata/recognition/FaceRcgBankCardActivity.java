package com.ixdevo.mach.android.openpos.merchantdata.recognition;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.openpos.merchantdata.MerchBaseActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.c.ApiClient;
import com.ixdevo.mach.android.widget.CommonActionBar;

//人脸识别最后一步：拍摄银行卡正面并提交认证
public class FaceRcgBankCardActivity extends MerchBaseActivity
{
    private static final int PHOTO_KEY = 3;

    private CommonActionBar actionBar;
    private ImageView photoImage;
    private ImageView photoHintImage;
    private Button commitButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_rcg_bank_card_layout);
        actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        photoImage = (ImageView) findViewById(R.id.iv_photo);
        photoHintImage = (ImageView) findViewById(R.id.iv_photo_hint);
        commitButton = (Button) findViewById(R.id.bt_commit_audit);
        actionBar.setBackListener(new BankCardBackListener(this));
        photoImage.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        MerchantDataBean bean = myApplication.getMerchantData();
        loadPhotoOrPlaceholder(photoImage, bean != null ? bean.getBankcard_front_photo() : null, photoHintImage, PHOTO_KEY);
    }

    @Override
    public void handleCommand(ApiResult result)
    {

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_photo:
                showPhotoChooseDialog(PHOTO_KEY);
                break;
            case R.id.bt_commit_audit:
                MerchantDataBean bean = myApplication.getMerchantData();
                if (bean == null || TextUtils.isEmpty(bean.getBankcard_front_photo()))
                {
                    MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_upload_bankfront));
                    return;
                }
                // BankCardLimitCallback dismisses the loading dialog on every path.
                DialogUtil.showLoading(_this, getString(R.string.hint_processing_pls_wait));
                ApiClient.forHost(Device.MERCHANT_DATA_LIMIT_HOST).submitRecognize(myApplication.getUserInfo().getMerchantId(), new BankCardLimitCallback(this));
                break;
        }
    }

    @Override
    protected void onPhotoChosen(int type, Bitmap bitmap)
    {
        super.onPhotoChosen(type, bitmap);
        uploadPhoto(bitmap, type, photoImage, photoHintImage);
    }
}
