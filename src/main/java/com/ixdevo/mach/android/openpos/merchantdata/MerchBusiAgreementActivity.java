/*
 * Lets an enterprise merchant view or replace the two protocol photos. onCreate decides once
 * whether the screen is editable and wires the image views. onStart reloads both photos from the
 * application's shared MerchantDataBean every time the screen becomes visible. A tap opens the
 * photo chooser with a key (10 or 11), onPhotoChosen uploads the result under the same key, and
 * handleRight2Click returns RESULT_OK only after validation.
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

//企业商户：商户协议照片（第一页、第二页）
public class MerchBusiAgreementActivity extends MerchBaseActivity
{
    private CommonActionBar actionBar;
    private ImageView page1Pic, page1PicAdd;
    private ImageView page2Pic, page2PicAdd;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.priv_busi_agreement_layout);
        actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        page1Pic = (ImageView) findViewById(R.id.iv_merh_agre1_pic);
        page1PicAdd = (ImageView) findViewById(R.id.iv_merh_agre1_pic_add);
        page2Pic = (ImageView) findViewById(R.id.iv_merh_agre2_pic);
        page2PicAdd = (ImageView) findViewById(R.id.iv_merh_agre2_pic_add);

        // The screen is editable unless isAuditLevelReached("4") is true, or auditStatus is "0"
        // while auditingLevel is "4". Either case leaves out the complete button and disables both
        // photos.
        boolean editable = !isAuditLevelReached("4") && !("0".equals(auditStatus) && "4".equals(auditingLevel));
        if (editable)
        {
            actionBar.setRightText(getString(R.string.priv_complete));
        }
        actionBar.setActionBarListener(new BusiAgreementActionListener(this));
        // Disabled image views deliver no clicks, so onClick cannot open the chooser on a
        // read-only screen.
        page1Pic.setEnabled(editable);
        page2Pic.setEnabled(editable);
        page1Pic.setOnClickListener(this);
        page2Pic.setOnClickListener(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        MerchantDataBean bean = myApplication.getMerchantData();
        if (bean != null)
        {
            // Keys 10 and 11 here must match those in onClick and onPhotoChosen, or an upload
            // would land in the other page's view.
            loadPhotoOrPlaceholder(page1Pic, bean.getMerchant_protocol_page1(), page1PicAdd, 10);
            loadPhotoOrPlaceholder(page2Pic, bean.getMerchant_protocol_page2(), page2PicAdd, 11);
        }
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
            case R.id.iv_merh_agre1_pic:
                showPhotoChooseDialog(10);
                break;
            case R.id.iv_merh_agre2_pic:
                showPhotoChooseDialog(11);
                break;
        }
    }

    //完成：两页协议都已上传才返回
    void handleRight2Click()
    {
        if (validateProtocolPhotos(true))
        {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onPhotoChosen(int type, Bitmap bitmap)
    {
        super.onPhotoChosen(type, bitmap);
        if (type == 10)
        {
            uploadPhoto(bitmap, type, page1Pic, page1PicAdd);
        }
        else if (type == 11)
        {
            uploadPhoto(bitmap, type, page2Pic, page2PicAdd);
        }
    }
}
