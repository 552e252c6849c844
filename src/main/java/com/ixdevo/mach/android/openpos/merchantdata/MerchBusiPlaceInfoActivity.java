/*
 * Shows and replaces four photos of an enterprise merchant's business premises. onCreate sets
 * editability once and gives all four image views the same enabled state and this activity as
 * click listener. onStart reloads them from the shared MerchantDataBean every time the screen is
 * shown. Each photo has its own key (8, 6, 5, 7), used the same way in onStart, onClick and
 * onPhotoChosen, and handleRight2Click returns RESULT_OK only when validateStorePhotos passes.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.CommonActionBar;

//企业商户：经营场所照片（房产证明、店内、门头、收银台）
public class MerchBusiPlaceInfoActivity extends MerchBaseActivity
{
    private CommonActionBar actionBar;
    private ImageView certificatePic, certificatePicAdd;
    private ImageView insidePic, insidePicAdd;
    private ImageView doorPic, doorPicAdd;
    private ImageView checkstandPic, checkstandPicAdd;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.priv_busi_place_layout);
        actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        certificatePic = (ImageView) findViewById(R.id.iv_rlty_cert_pic);
        certificatePicAdd = (ImageView) findViewById(R.id.iv_rlty_cert_pic_add);
        insidePic = (ImageView) findViewById(R.id.iv_indoor_pic);
        insidePicAdd = (ImageView) findViewById(R.id.iv_indoor_pic_add);
        doorPic = (ImageView) findViewById(R.id.iv_door_pic);
        doorPicAdd = (ImageView) findViewById(R.id.iv_door_pic_add);
        checkstandPic = (ImageView) findViewById(R.id.iv_casher_pic);
        checkstandPicAdd = (ImageView) findViewById(R.id.iv_casher_pic_add);

        // Photos stay fixed while level 4 is under audit or once it has passed.
        boolean editable = !isAuditLevelReached("4") && !("0".equals(auditStatus) && "4".equals(auditingLevel));
        // The complete text is set only when the screen is editable, but the action bar listener
        // is attached in either case.
        if (editable)
        {
            actionBar.setRightText(getString(R.string.priv_complete));
        }
        actionBar.setActionBarListener(new BusiPlaceActionListener(this));
        // Looping over the four views keeps the enabled state and click wiring the same for each
        // photo.
        for (ImageView view : new ImageView[]{certificatePic, insidePic, doorPic, checkstandPic})
        {
            view.setEnabled(editable);
            view.setOnClickListener(this);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        MerchantDataBean bean = myApplication.getMerchantData();
        if (bean != null)
        {
            // A missing bean skips all four loads and leaves the layout's images in place.
            loadPhotoOrPlaceholder(certificatePic, bean.getStore_certificate_photo(), certificatePicAdd, 8);
            loadPhotoOrPlaceholder(insidePic, bean.getStore_inside_photo(), insidePicAdd, 6);
            loadPhotoOrPlaceholder(doorPic, bean.getStore_door_photo(), doorPicAdd, 5);
            loadPhotoOrPlaceholder(checkstandPic, bean.getStore_checkstand_photo(), checkstandPicAdd, 7);
        }
    }

    @Override
    public void handleCommand(ApiResult result)
    {

    }

    @Override
    public void onClick(View v)
    {
        // The key sent to the chooser must match the case in onPhotoChosen and the key in onStart
        // for the same view; for example, the door photo uses 5 in all three.
        switch (v.getId())
        {
            case R.id.iv_rlty_cert_pic:
                showPhotoChooseDialog(8);
                break;
            case R.id.iv_indoor_pic:
                showPhotoChooseDialog(6);
                break;
            case R.id.iv_door_pic:
                showPhotoChooseDialog(5);
                break;
            case R.id.iv_casher_pic:
                showPhotoChooseDialog(7);
                break;
        }
    }

    //完成：四张照片都已上传才返回
    void handleRight2Click()
    {
        // If validation fails, the screen stays open and no result is set.
        if (validateStorePhotos(true))
        {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onPhotoChosen(int type, Bitmap bitmap)
    {
        super.onPhotoChosen(type, bitmap);
        // A type that matches no case uploads nothing.
        switch (type)
        {
            case 8:
                uploadPhoto(bitmap, type, certificatePic, certificatePicAdd);
                break;
            case 6:
                uploadPhoto(bitmap, type, insidePic, insidePicAdd);
                break;
            case 5:
                uploadPhoto(bitmap, type, doorPic, doorPicAdd);
                break;
            case 7:
                uploadPhoto(bitmap, type, checkstandPic, checkstandPicAdd);
                break;
        }
    }
}
