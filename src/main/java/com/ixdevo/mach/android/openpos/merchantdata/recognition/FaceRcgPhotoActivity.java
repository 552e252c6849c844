/*
 * Shared base of the single-photo steps in face recognition. A subclass sets its layout and then
 * calls initPhotoViews with the photo kind, the missing-photo message, its back listener and its
 * next button. onStart redraws the photo from the merchant data held by the application. Tapping
 * the photo opens the chooser, and the chosen bitmap is uploaded into the same views. The next
 * button calls onPhotoReady only when the subclass's photoPath for the current merchant data is
 * non-empty.
 */
package com.ixdevo.mach.android.openpos.merchantdata.recognition;

import android.graphics.Bitmap;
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

//人脸识别中拍摄一张照片的一步：点照片拍摄并上传，照片传好后按钮才往下走
abstract class FaceRcgPhotoActivity extends MerchBaseActivity
{
    private int photoKey;
    private int missingPhotoText;

    private ImageView photoImage;
    private ImageView photoHintImage;
    private Button nextButton;

    //商户资料中这张照片的地址，没有上传时为空
    abstract String photoPath(MerchantDataBean bean);

    //照片已上传时点了按钮
    abstract void onPhotoReady();

    //photoKey：照片种类；missingPhotoText：没有照片时的提示；nextButton：界面的提交或下一步按钮
    void initPhotoViews(int photoKey, int missingPhotoText, CommonActionBar.ActionBarListener backListener, Button nextButton)
    {
        this.photoKey = photoKey;
        this.missingPhotoText = missingPhotoText;
        CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        photoImage = (ImageView) findViewById(R.id.iv_photo);
        photoHintImage = (ImageView) findViewById(R.id.iv_photo_hint);
        this.nextButton = nextButton;
        actionBar.setBackListener(backListener);
        photoImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        MerchantDataBean bean = myApplication.getMerchantData();
        // Runs on every return to the screen, so a photo stored meanwhile is shown; without
        // merchant data a null path is passed.
        loadPhotoOrPlaceholder(photoImage, bean != null ? photoPath(bean) : null, photoHintImage, photoKey);
    }

    @Override
    public void handleCommand(ApiResult result)
    {

    }

    @Override
    public void onClick(View v)
    {
        if (v == photoImage)
        {
            showPhotoChooseDialog(photoKey);
        }
        else if (v == nextButton)
        {
            MerchantDataBean bean = myApplication.getMerchantData();
            // The check reads the stored merchant data, not the image view, so a photo counts only
            // once its path is recorded there.
            if (bean == null || TextUtils.isEmpty(photoPath(bean)))
            {
                MessageUtils.showDefaultToast(this, getString(missingPhotoText));
                return;
            }
            onPhotoReady();
        }
    }

    @Override
    protected void onPhotoChosen(int type, Bitmap bitmap)
    {
        super.onPhotoChosen(type, bitmap);
        uploadPhoto(bitmap, type, photoImage, photoHintImage);
    }
}
