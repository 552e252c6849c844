/*
 * Edits an enterprise merchant's business licence name, number, address and front photo. onCreate
 * fills the three fields from the shared MerchantDataBean and decides editability once; onStart
 * reloads the photo every time the screen is shown. The photo is uploaded on its own through
 * onPhotoChosen under PHOTO_KEY. save validates the text fields, requires a photo path already in
 * the stored data, and submits only the three texts with the merchant id.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.widget.CommonActionBar;

//企业商户：营业执照信息（名称、注册号、地址、执照照片）
public class MerchBusiLiceInfoActivity extends MerchBaseActivity
{
    /**
     * One key ties together the chooser, the upload and the placeholder for the single photo on
     * this screen.
     */
    private static final int PHOTO_KEY = 4;

    private CommonActionBar actionBar;
    private EditText licenseNameEdit;
    private EditText licenseNoEdit;
    private EditText licenseAddrEdit;
    private ImageView licensePhoto;
    private ImageView licensePhotoAdd;
    private Button saveButton;
    /**
     * Computed once in onCreate; a change in audit state while the screen is open is not picked
     * up.
     */
    private boolean editable;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.priv_busi_license_layout);
        actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        licenseNameEdit = (EditText) findViewById(R.id.et_busi_lics_name);
        licenseNoEdit = (EditText) findViewById(R.id.et_busi_lics_numb);
        licenseAddrEdit = (EditText) findViewById(R.id.et_busi_lics_addr);
        licensePhoto = (ImageView) findViewById(R.id.iv_busi_lics_pic);
        licensePhotoAdd = (ImageView) findViewById(R.id.iv_busi_lics_pic_add);
        saveButton = (Button) findViewById(R.id.bt_save);

        actionBar.setBackListener(new BusiLicenseActionListener(this));
        licensePhoto.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Read-only while level 4 is under audit or once it has passed.
        editable = !isAuditLevelReached("4") && !("0".equals(auditStatus) && "4".equals(auditingLevel));
        MerchantDataBean bean = myApplication.getMerchantData();
        // When no merchant data is loaded, bindEditText is skipped, so the fields keep the text
        // and state set by the layout.
        if (bean != null)
        {
            bindEditText(licenseNameEdit, bean.getBusiness_license_name(), editable);
            bindEditText(licenseNoEdit, bean.getBusiness_license_no(), editable);
            bindEditText(licenseAddrEdit, bean.getBusiness_license_addr(), editable);
        }
        licensePhoto.setEnabled(editable);
        // A read-only screen has no save button, so save cannot be reached from it.
        saveButton.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        MerchantDataBean bean = myApplication.getMerchantData();
        // A null bean is passed on as a null path instead of being skipped, unlike the text fields
        // in onCreate.
        loadPhotoOrPlaceholder(licensePhoto, bean != null ? bean.getBusiness_license_front_photo() : null, licensePhotoAdd, PHOTO_KEY);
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
            case R.id.iv_busi_lics_pic:
                showPhotoChooseDialog(PHOTO_KEY);
                break;
            case R.id.bt_save:
                save();
                break;
        }
    }

    private void save()
    {
        String name = licenseNameEdit.getText().toString().trim();
        String no = licenseNoEdit.getText().toString().trim();
        String addr = licenseAddrEdit.getText().toString().trim();
        // Checks run in the order name, number, address, and only the first empty one is reported.
        // For example, with name and address both blank, only the name prompt appears.
        if (TextUtils.isEmpty(name))
        {
            MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_input_busi_lics_name));
        }
        else if (TextUtils.isEmpty(no))
        {
            MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_input_busi_lics_nomb));
        }
        else if (TextUtils.isEmpty(addr))
        {
            MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_input_busi_lics_addr));
        }
        else
        {
            MerchantDataBean merchantData = myApplication.getMerchantData();
            // The photo is checked in the stored merchant data, not in the image view. A missing
            // bean or empty path stops the save, but only after all three text checks have passed.
            if (merchantData == null || TextUtils.isEmpty(merchantData.getBusiness_license_front_photo()))
            {
                MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_upload_license));
                return;
            }
            // The new bean carries only the merchant id and the three texts, so the photo path is
            // not sent again with them.
            MerchantDataBean bean = new MerchantDataBean();
            bean.setMerchant_id(myApplication.getUserInfo().getMerchantId());
            bean.setBusiness_license_name(name);
            bean.setBusiness_license_no(no);
            bean.setBusiness_license_addr(addr);
            submitMerchantData(bean);
        }
    }

    @Override
    protected void onPhotoChosen(int type, Bitmap bitmap)
    {
        super.onPhotoChosen(type, bitmap);
        // Every chosen photo goes to the licence view whatever type comes back, since this screen
        // uses only PHOTO_KEY.
        uploadPhoto(bitmap, type, licensePhoto, licensePhotoAdd);
    }
}
