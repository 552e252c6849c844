package com.ixdevo.mach.android.openpos.merchantdata.recognition;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.openpos.merchantdata.MerchBaseActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.widget.CommonActionBar;

//人脸识别通过后：拍摄身份证反面
public class FaceRcgIDCardBackSideActivity extends MerchBaseActivity
{
    private static final int PHOTO_KEY = 1;

    private CommonActionBar actionBar;
    private ImageView photoImage;
    private ImageView photoHintImage;
    private Button nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_rcg_idcard_back_layout);
        actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        photoImage = (ImageView) findViewById(R.id.iv_photo);
        photoHintImage = (ImageView) findViewById(R.id.iv_photo_hint);
        nextButton = (Button) findViewById(R.id.bt_next);
        actionBar.setBackListener(new IdCardBackSideBackListener(this));
        photoImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        MerchantDataBean bean = myApplication.getMerchantData();
        loadPhotoOrPlaceholder(photoImage, bean != null ? bean.getIdcard_back_photo() : null, photoHintImage, PHOTO_KEY);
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
            case R.id.bt_next:
                MerchantDataBean bean = myApplication.getMerchantData();
                if (bean == null || TextUtils.isEmpty(bean.getIdcard_back_photo()))
                {
                    MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_upload_idback));
                    return;
                }
                startActivity(FaceRcgBankCardActivity.class);
                finish();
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
