/*
 * Runs the screen where a merchant authenticates a bank card. The card number comes from the
 * Intent; the holder name, ID number and phone are typed in. The authType field chooses between
 * two submit paths: 4 submits the details alone, and 5 also requires two photos. Each chosen photo
 * is compressed, Base64-encoded and uploaded right away. The upload callback stores the returned
 * URL in bankCardPhotoUrl or idCardPhotoUrl, and the photo path needs both URLs before it submits.
 * The auth callback and the retry dialog can switch authType after a failed attempt, which changes
 * the path the next submit takes.
 */
package com.ixdevo.mach.android.openpos.merchantdata.magiccard;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdevo.android.lepos.Base64Encoder;
import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.mgccardbean.MgcCardAuthBean;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.merchantdata.MerchBaseActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.ValidationUtil;
import com.ixdevo.mach.android.util.net.ApiFactory;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class MagneticCardAuthActivity extends MerchBaseActivity {

    private CommonActionBar actionBar;
    /**
     * Only the account field is filled from the Intent and locked; the other three are typed by
     * the user and kept across recreation by onSaveInstanceState.
     */
    private EditText accountInput, holderInput, phoneInput, idNumberInput;
    private ImageView bankCardFrontPic, idCardHandPic;
    private ImageView bankCardFrontAddPic, idCardHandAddPic;
    /**
     * Package-visible so that the auth callback and the retry dialog can show or hide the photo
     * section when they switch the path.
     */
    LinearLayout uploadPicLayout;
    private Button commitButton;

    private boolean modifyStatus;
    /**
     * Package-visible because callbacks rewrite it; readIntent overwrites this initial value in
     * onCreate.
     */
    int authType = 4;//认证类型，默认是无图片认证

    /**
     * Both URLs are set only by a successful photo upload and are checked before the photo path
     * submits.
     */
    String bankCardPhotoUrl = null;
    String idCardPhotoUrl = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_magiccard_layout);

        // readIntent must run before bindViews, because bindViews switches on the authType that
        // readIntent loads.
        readIntent();
        bindViews();
        bindListeners();
    }

    private void readIntent() {
        this.modifyStatus = this.getIntent().getBooleanExtra("KEY_MODIFY_STATU", true);
        // With no extra, authType becomes 5 and the photo path is used, whatever value the field
        // started with.
        authType = this.getIntent().getIntExtra("key_auth_type", 5);
    }

    private void bindViews() {
        this.actionBar = (CommonActionBar) this.findViewById(R.id.actionbar);
        this.accountInput = (EditText) this.findViewById(R.id.et_bkcd_accout);
        this.holderInput = (EditText) this.findViewById(R.id.et_bkcd_holder);
        this.phoneInput = (EditText) this.findViewById(R.id.et_bkrs_phonno);
        this.idNumberInput = (EditText) this.findViewById(R.id.et_idcd_number);

        // The account field is locked, so this Intent value is what submission sends unless
        // restored state replaces it.
        final String cardNumber = this.getIntent().getStringExtra("KEY_AUTH_CARD");
        this.accountInput.setText(cardNumber);
        this.accountInput.setEnabled(false);

        this.uploadPicLayout = (LinearLayout) this.findViewById(R.id.ll_upload_pic);
        this.bankCardFrontPic = (ImageView) this.findViewById(R.id.iv_bank_card_frot_pic);
        this.idCardHandPic = (ImageView) this.findViewById(R.id.iv_idty_card_hand_pic);

        this.bankCardFrontAddPic = (ImageView) this.findViewById(R.id.iv_bank_card_frot_pic_add);
        this.idCardHandAddPic = (ImageView) this.findViewById(R.id.iv_idty_card_hand_pic_add);

        this.commitButton = (Button) this.findViewById(R.id.bt_commit_audit);

        // Only 4 and 5 are handled; any other value leaves the photo section as the layout
        // declares it.
        switch (authType) {
            case 4:
                this.uploadPicLayout.setVisibility(View.GONE);
                break;
            case 5:
                this.uploadPicLayout.setVisibility(View.VISIBLE);
                break;
        }

    }

    private void bindListeners() {
        this.actionBar.setLeftClickListener(new MagneticCardBackListener(this));

        // The activity itself handles these clicks in onClick, dispatching on the view id.
        this.bankCardFrontPic.setOnClickListener(this);
        this.idCardHandPic.setOnClickListener(this);
        this.commitButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void handleCommand(ApiResult apiResult) {
    }

    @Override
    public void onClick(View v) {
        // The commit button follows the current authType, and a value other than 4 or 5 makes it
        // do nothing. The two image views request photo types 2 and 3, which onPhotoChosen and the
        // upload callback use to tell the photos apart.
        switch (v.getId()) {
            case R.id.bt_commit_audit:
                if (authType == 4) {
                    submitAuth();
                } else if (authType == 5) {
                    this.submitAuthWithPhotos();
                }
                break;
            case R.id.iv_idty_card_hand_pic:
                this.showPhotoChooseDialog(2);
                break;
            case R.id.iv_bank_card_frot_pic:
                this.showPhotoChooseDialog(3);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onPhotoChosen(int photoType, Bitmap photo) {
        super.onPhotoChosen(photoType, photo);
        // Type 2 is the handheld ID photo and type 3 is the front of the bank card; other types
        // are ignored.
        switch (photoType) {
            case 2:
                uploadPhoto2(photo, photoType, this.idCardHandPic, this.idCardHandAddPic);
                break;
            case 3:
                uploadPhoto2(photo, photoType, this.bankCardFrontPic, this.bankCardFrontAddPic);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The four field values are stored under fixed keys that onRestoreInstanceState reads
        // back; the photo URLs are not saved.
        if (null != outState) {
            outState.putString("bkcd_accout", this.accountInput
                    .getText().toString());
            outState.putString("bkcd_holder", this.holderInput
                    .getText().toString());
            outState.putString("idcd_number", this.idNumberInput
                    .getText().toString());
            outState.putString("bkrs_phonno", this.phoneInput
                    .getText().toString());

        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (null != savedInstanceState) {
            this.accountInput.setText(savedInstanceState
                    .getString("bkcd_accout"));
            this.holderInput.setText(savedInstanceState
                    .getString("bkcd_holder"));
            this.idNumberInput.setText(savedInstanceState
                    .getString("idcd_number"));
            this.phoneInput.setText(savedInstanceState
                    .getString("bkrs_phonno"));
        }

    }

    /**
     * Does nothing unless photoType is between 0 and 11 inclusive and a photo is given. It shows
     * loading, compresses the bitmap, Base64-encodes it and builds the upload bean, whose photo
     * name comes from photoKeys at index photoType. Any exception while building it dismisses
     * loading and returns without sending. Otherwise the upload is queued with a callback that
     * remembers the type and both image views.
     */
    protected void uploadPhoto2(final Bitmap photo, final int photoType, final ImageView photoView,
                                final ImageView photoViewAdd) {
        if (photoType >= 0
                && photoType <= 11 && null != photo) {

            MgcCardAuthBean uploadData;
            try {
                // Loading is shown before compression, so the catch block must dismiss it when
                // preparation fails.
                CommonUtils.showLoading(_this,
                        getString(R.string.hint_uploading_pls_wait));
                byte[] data = CommonUtils.compressBitmap(photo,
                        300);
                String encodedBitmap = Base64Encoder.encode(data, 0,
                        data.length);

                uploadData = new MgcCardAuthBean();
                uploadData.setMerchant_id(myApplication.getMerchantInfo().getMerchantId());
                uploadData.setPhoto_name(photoKeys[photoType]);
                uploadData.setExt("jpg");
                uploadData.setData(encodedBitmap);
            } catch (Exception e) {
                CommonUtils.dismissLoading();
                return;
            }

            ApiFactory.createApi(Device.IXDEVO_WEB_HOST).uploadPhoto(uploadData).enqueue(new MagneticCardPhotoUploadCallback(this, photoType, photoView, photo, photoViewAdd));
        }
    }


    /**
     * Shows the photo only when the upload returned a non-empty URL. It then displays the bitmap
     * in the view with a rounded background and hides the add-photo hint overlay.
     */
    private void showUploadedPhoto(ImageView photoView, String photoUrl, Bitmap photo, ImageView photoViewAdd, int photoType) {
        if (null != photoView && !TextUtils.isEmpty(photoUrl)) {
            photoView.setImageBitmap(photo);
            photoView
                    .setBackgroundResource(R.drawable.new_shap_gray_corners_bg1);
            if (photoViewAdd != null)
                photoViewAdd.setVisibility(View.GONE);
        }
    }

    // Lets the upload callback show the chosen photo once its upload succeeded
    static void showUploadedPhoto(MagneticCardAuthActivity activity, ImageView photoView, String photoUrl, Bitmap photo,
                                  ImageView photoViewAdd, int photoType) {
        activity.showUploadedPhoto(photoView, photoUrl, photo, photoViewAdd, photoType);
    }


    /**
     * 直接认证，不需要上传图片
     */
    private void submitAuth() {

        // Both submit paths check the fields in the same order, and the first failure shows a
        // toast and stops.
        final String cardNumber = accountInput.getText().toString().trim();
        final String holderName = this.holderInput.getText().toString().trim();
        final String idNumber = this.idNumberInput.getText().toString().trim();
        final String phone = this.phoneInput.getText().toString().trim();

        // A card number containing an asterisk is rejected, so a masked value such as 6222****1234
        // cannot be submitted.
        if (TextUtils.isEmpty(cardNumber) || cardNumber.contains("*")) {
            MessageUtils.showPlainToast(_this, "请输入银行卡号");
            return;
        }

        if (TextUtils.isEmpty(holderName)) {
            MessageUtils.showPlainToast(_this, "请输入开户名");
            return;
        }

        if (!ValidationUtil.isChineseName(holderName)) {
            MessageUtils.showPlainToast(_this, "开户名为2-6个汉字，请重新输入");
            return;
        }

        // Only the length is checked here; any 18-character value passes this step.
        if (TextUtils.isEmpty(idNumber) || idNumber.length() != 18) {
            MessageUtils.showPlainToast(_this,
                    "请输入18位身份证号码，字母请大写");
            return;
        }

        if (TextUtils.isEmpty(phone) || !ValidationUtil.isValidPhone(phone)) {
            MessageUtils.showPlainToast(_this, "请输入11位手机号");
            return;
        }

        // Loading is shown only after every check passes, so a rejected field never leaves an
        // indicator on screen.
        CommonUtils.showLoading(_this, "正在提交...");
        ApiFactory.createApi(Device.IXDEVO_WEB_HOST).cardAuth(myApplication.getMerchantInfo().getMerchantId(), holderName, phone, cardNumber, idNumber, "1").enqueue(new MagneticCardAuthCallback(this));
    }

    /**
     * 需要上传图片，持照认证流程
     */

    private void submitAuthWithPhotos() {
        // Repeats the checks of the no-photo path, then requires both upload URLs.
        final String cardNumber = accountInput.getText().toString().trim();
        final String holderName = this.holderInput.getText().toString().trim();
        final String idNumber = this.idNumberInput.getText().toString().trim();
        final String phone = this.phoneInput.getText().toString().trim();

        if (TextUtils.isEmpty(cardNumber) || cardNumber.contains("*")) {
            MessageUtils.showPlainToast(_this, "请输入银行卡号");
            return;
        }

        if (TextUtils.isEmpty(holderName)) {
            MessageUtils.showPlainToast(_this, "请输入开户名");
            return;
        }

        if (!ValidationUtil.isChineseName(holderName)) {
            MessageUtils.showPlainToast(_this, "开户名为2-6个汉字，请重新输入");
            return;
        }

        if (TextUtils.isEmpty(idNumber) || idNumber.length() != 18) {
            MessageUtils.showPlainToast(_this,
                    "请输入18位身份证号码，字母请大写");
            return;
        }

        if (TextUtils.isEmpty(phone) || !ValidationUtil.isValidPhone(phone)) {
            MessageUtils.showPlainToast(_this, "请输入11位手机号");
            return;
        }

        // This URL is filled in only when an upload of photo type 3 succeeds.
        if (TextUtils.isEmpty(bankCardPhotoUrl)) {
            MessageUtils.showPlainToast(_this, "请上传银行卡正面照");
            return;
        }

        // This URL is filled in only when an upload of photo type 2 succeeds.
        if (TextUtils.isEmpty(idCardPhotoUrl)) {
            MessageUtils.showPlainToast(_this, "请上传手持身份证照");
            return;
        }

        CommonUtils.showLoading(_this, "正在提交审核");

        ApiFactory.createApi(Device.IXDEVO_WEB_HOST).cardAuthWithPhotos(myApplication.getMerchantInfo().getMerchantId(), holderName, phone, cardNumber,
                idNumber, "1", bankCardPhotoUrl, idCardPhotoUrl).enqueue(new MagneticCardSubmitCallback(this));
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the income input screen is opened explicitly and this
        // activity is finished, so back always leads there; the action bar's left button routes
        // here too.
        super.onBackPressed();
        this.startActivity(IncomeInputActivity.class);
        this.finish();
    }

}
