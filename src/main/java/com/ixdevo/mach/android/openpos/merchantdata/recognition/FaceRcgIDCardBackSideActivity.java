/*
 * Photo step after the face check passes: it takes the ID card back photo through the shared base
 * class and, once the photo is recorded, moves on to the bank card step.
 */
package com.ixdevo.mach.android.openpos.merchantdata.recognition;

import android.os.Bundle;
import android.widget.Button;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;

//人脸识别通过后：拍摄身份证反面
public class FaceRcgIDCardBackSideActivity extends FaceRcgPhotoActivity
{
    private static final int PHOTO_KEY = 1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_rcg_idcard_back_layout);
        initPhotoViews(PHOTO_KEY, R.string.priv_pls_upload_idback, new IdCardBackSideBackListener(this),
                (Button) findViewById(R.id.bt_next));
    }

    @Override
    String photoPath(MerchantDataBean bean)
    {
        return bean.getIdcard_back_photo();
    }

    @Override
    void onPhotoReady()
    {
        startActivity(FaceRcgBankCardActivity.class);
        // finish removes this step, so pressing back on the bank card screen does not return here.
        finish();
    }
}
