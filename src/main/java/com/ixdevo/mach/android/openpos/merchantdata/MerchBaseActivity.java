/*
 * Base activity shared by the merchant-data screens: it copies audit status and levels from the
 * application's merchant data, runs the photo flow, uploads photos and checks each data section
 * before an audit is submitted. A photo request starts in showPhotoChooseDialog, which records the
 * photo key; the camera (6000) or gallery (6001) result is forwarded to the crop screen (6002),
 * whose output is decoded and handed to onPhotoChosen with that same key. Subclasses then pass the
 * bitmap to uploadPhoto or uploadPhotoInBackground, which compress it, Base64-encode it and send
 * it to the merchant-data host. The validate methods read the merchant data held by the
 * application, and submitAudit picks one of them by audit level before calling requestAudit. The
 * photo key is kept in the saved instance state so a recreated activity still knows which slot a
 * returning photo belongs to.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixdevo.android.lepos.Base64Encoder;
import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.openpos.common.CommonClipViewActivity;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanManager;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.c.ApiClient;
import com.ixdevo.mach.android.util.c.LeposApi;
import com.ixdevo.mach.android.util.ImageCacheUtil;
import com.ixdevo.mach.android.widget.CommonChooseDialog;
import com.ixdevo.mach.android.widget.CustomChooseItemLayout;
import com.ixdevo.mach.android.widget.chooseDialog.MoreButtonChooseDialog;
import com.ixdevo.mach.android.widget.chooseDialog.NewCustomProgressDialog;

import java.io.File;

public class MerchBaseActivity extends BaseActivity implements PhotoKeys {

    /**
     * Only one progress dialog is referenced at a time; showProgressDialog2 dismisses any previous
     * one before replacing it, and dismissProgressDialog clears the field.
     */
    protected NewCustomProgressDialog progressDialog;
    private MoreButtonChooseDialog chooseDialog;

    /**
     * Static, so one value is shared by every instance and outlives any single activity.
     */
    public static PaymentType currentPaymentType;
    /**
     * Default values, kept whenever the merchant data is missing or has an empty value for the
     * matching field; loadAuditStatus overwrites them otherwise.
     */
    protected String auditStatus = "-2016";
    protected String auditPassLevel = "1";
    protected String auditingLevel = "1";
    protected PaymentType paymentType = PaymentType.SCAN_CODE_PAY;

    /**
     * Twelve placeholder drawables, indexed by photo key 0 to 11 in the order built in onCreate;
     * loadPhotoOrPlaceholder reads them by key.
     */
    private Drawable[] photoBackgrounds;
    /**
     * Passed to the photo chooser dialog, which reports the user's choice through it.
     */
    private Handler handler = new MerchBaseHandler(this);
    /**
     * Key of the photo slot now being filled; -1 until showPhotoChooseDialog sets it, and read
     * again when the crop result arrives.
     */
    private int photoKey = -1;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode moves the window so a focused field stays visible above the soft keyboard
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        final Drawable bg1 = getResources().getDrawable(R.drawable.priv_id_card_front_bg);
        final Drawable bg2 = getResources().getDrawable(R.drawable.priv_id_card_back_bg);
        final Drawable bg3 = getResources().getDrawable(R.drawable.priv_id_card_hand_bg);
        final Drawable bg4 = getResources().getDrawable(R.drawable.priv_bank_card_bg);
        final Drawable bg5 = getResources().getDrawable(R.drawable.priv_busi_licence_bg);
        final Drawable bg6 = getResources().getDrawable(R.drawable.priv_door_outside_bg);
        final Drawable bg7 = getResources().getDrawable(R.drawable.priv_door_inside_bg);
        final Drawable bg8 = getResources().getDrawable(R.drawable.priv_store_cashier_bg);
        final Drawable bg9 = getResources().getDrawable(R.drawable.priv_realty_certificate_bg);
        final Drawable bg10 = getResources().getDrawable(R.drawable.priv_open_license);
        final Drawable bg11 = getResources().getDrawable(R.drawable.priv_merch_agreement1_bg);
        final Drawable bg12 = getResources().getDrawable(R.drawable.priv_merch_agreement2_bg);
        // Array position is the photo key, so bg1 serves key 0 and bg12 serves key 11; this array
        // must be built before any call to loadPhotoOrPlaceholder.
        photoBackgrounds = new Drawable[]{bg1, bg2, bg3, bg4, bg5, bg6, bg7, bg8, bg9, bg10, bg11, bg12};
        // Runs after the backgrounds so the audit fields hold the stored values before subclass
        // code reads them.
        loadAuditStatus();
    }

    /**
     * Copies each audit value only when the stored one is non-empty, so an empty field keeps the
     * previous or default value; with no merchant data nothing changes and no confirm event is
     * posted.
     */
    public void loadAuditStatus() {
        if (myApplication.getMerchantData() != null) {
            if (!TextUtils.isEmpty(myApplication.getMerchantData().getAudit_status())) {
                auditStatus = myApplication.getMerchantData().getAudit_status();
            }

            if (!TextUtils.isEmpty(myApplication.getMerchantData().getAudit_pass_level())) {
                auditPassLevel = myApplication.getMerchantData().getAudit_pass_level();
            }
            if (!TextUtils.isEmpty(myApplication.getMerchantData().getAuditting_level())) {
                auditingLevel = myApplication.getMerchantData().getAuditting_level();
            }
            BillLoanManager.getInstance().postConfirmEvent();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The key has to survive activity recreation while the camera, gallery or crop screen is in
     * front, otherwise the 6002 result would reach onPhotoChosen with -1.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("photoKey", photoKey);
        }
    }

    /**
     * getInt returns 0 when the key is absent, so a bundle saved without it restores slot 0.
     */
    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            photoKey = savedInstanceState.getInt("photoKey");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void handleCommand(final ApiResult apiResult) {

    }

    /**
     * Compares the two levels as integers: with auditPassLevel "3", a request of "2" or "3" gives
     * true and "4" gives false. A non-numeric, empty or null level on either side throws
     * NumberFormatException, which is caught, so the result is false.
     */
    public boolean isAuditLevelReached(String requestLevel) {
        try {
            if (!TextUtils.isEmpty(auditPassLevel) && Integer.parseInt(auditPassLevel) >= Integer.parseInt(requestLevel)) {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * The audit level serves both as the extra for the input screen and as the request code; the
     * switch in onActivityResult here handles only 6000 to 6002, so any result for this code is
     * left to subclasses.
     */
    protected void startMerchDataInput(int auditLevel, boolean isModifyInfoLevel1InInputState) {
        Intent intent = new Intent();
        intent.setClass(this, MerchDataInputActivity.class);
        // CLEAR_TOP makes an input screen already in the task come to the front, with the
        // activities above it closed, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("KEY_INPUT_ACTION", auditLevel);
        intent.putExtra("KEY_MODIFY_STATU", isModifyInfoLevel1InInputState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        startActivityForResult(intent, auditLevel);
    }

    /**
     * Opens any activity class with the same modify flag and CLEAR_TOP behaviour, but without
     * expecting a result.
     */
    protected void startTargetActivity(Class clazz, boolean isModifyInfoLevel1InInputState) {
        Intent intent = new Intent();
        intent.putExtra("KEY_MODIFY_STATU", isModifyInfoLevel1InInputState);
        intent.setClass(this, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        startActivity(intent);
    }

    /**
     * A non-empty path is loaded through the image cache and hides the placeholder; an empty path
     * clears the image and shows the slot's background. In that branch photoKey must be 0 to 11,
     * or the array read throws ArrayIndexOutOfBoundsException.
     */
    protected void loadPhotoOrPlaceholder(ImageView photoView, String path, ImageView placeholderView, int photoKey) {
        if (photoView != null) {
            if (!TextUtils.isEmpty(path)) {
                ImageCacheUtil.get(this).display(path, photoView);
                // The gray rounded background replaces the slot placeholder once a real photo is
                // shown.
                photoView.setBackgroundResource(R.drawable.new_shap_gray_corners_bg1);
                if (placeholderView != null) {
                    placeholderView.setVisibility(View.GONE);
                }
            } else {
                photoView.setImageBitmap(null);
                photoView.setBackgroundDrawable(photoBackgrounds[photoKey]);
                if (placeholderView != null) {
                    placeholderView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //从手机中选择图片
    public void pickImageFromGallery() {
        // Request code 6001 routes the picked image to the gallery branch of onActivityResult.
        Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
        albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(albumIntent, 6001);
    }

    //通过摄像头拍摄
    public void captureImageFromCamera() {
        //指定图片的存储位置
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size image to temp.jpg in external storage; the 6000 branch
        // of onActivityResult rebuilds this same path, so the two must stay in step.
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
        startActivityForResult(cameraintent, 6000);
    }

    /**
     * Display.getSize exists from API level 13 onward.
     */
    @TargetApi(13)
    protected void showPhotoChooseDialog(final int photoKey) {
        // Stored before the dialog opens, because the image arrives in a later onActivityResult
        // call that carries no key of its own.
        this.photoKey = photoKey;
        chooseDialog = new MoreButtonChooseDialog(_this, R.layout.select_photo_choose_dialog_only_camera, handler);
        Window window = chooseDialog.getWindow();
        window.setWindowAnimations(R.style.AnimationActivity);
        window.setGravity(Gravity.BOTTOM);// 此处可以设置dialog显示的位置
        chooseDialog.show();

        // The width is set after show() and spans the full display width in pixels, so the dialog
        // stretches across the bottom of the screen.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = chooseDialog.getWindow().getAttributes();    //获取对话框当前的参数值
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        params.width = width;
        chooseDialog.getWindow().setAttributes(params);
    }

    /**
     * Chains three requests: 6000 (camera) and 6001 (gallery) both open the crop screen with a
     * file path under request 6002, and 6002 decodes the cropped file and hands it to
     * onPhotoChosen. A cancelled or failed step (result not OK) ends the chain silently.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6000:
                if (resultCode == RESULT_OK) {
                    try {
                        // Same file the capture intent named as its output; the crop screen
                        // receives its absolute path.
                        File file = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                        Intent intent = new Intent(this, CommonClipViewActivity.class);
                        intent.putExtra("path", file.getAbsolutePath());
                        startActivityForResult(intent, 6002);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 6001:
                if (resultCode == RESULT_OK && null != data) {
                    Uri originalUri = data.getData();
                    if (null != originalUri) {
                        // A URI with an authority is a content URI, so its file path is looked up
                        // through the DATA column; a URI without one has its path used directly.
                        if (!TextUtils.isEmpty(originalUri.getAuthority())) {
                            Cursor cursor = this.getContentResolver().query(originalUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                            if (null == cursor) {
                                Toast.makeText(_this, "图片没找到", Toast.LENGTH_SHORT).show();
                                return; //图片未找到
                            }
                            String imagePath = null;
                            try {
                                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                // A negative column index means the provider has no DATA column,
                                // and an empty cursor has no row; in both cases imagePath stays
                                // null and the toast below is shown.
                                if (columnIndex >= 0 && cursor.moveToFirst()) {
                                    imagePath = cursor.getString(columnIndex);
                                }
                            } finally {
                                // Closed in finally so the cursor is released even when reading
                                // the column throws.
                                cursor.close();
                            }
                            if (TextUtils.isEmpty(imagePath)) {
                                Toast.makeText(_this, "图片没找到", Toast.LENGTH_SHORT).show();
                                return; //图片未找到
                            }
                            Intent intent = new Intent(this, CommonClipViewActivity.class);
                            intent.putExtra("path", imagePath);
                            startActivityForResult(intent, 6002);
                        } else {
                            Intent intent = new Intent(this, CommonClipViewActivity.class);
                            intent.putExtra("path", originalUri.getPath());
                            startActivityForResult(intent, 6002);
                        }
                    }
                }
                break;
            case 6002:
                if (resultCode == RESULT_OK && null != data) {
                    String path = data.getStringExtra("path");
                    // decodeFile returns null when the path is null or cannot be decoded, so
                    // onPhotoChosen may get a null bitmap; both upload methods ignore a null
                    // bitmap.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    // Uses the stored field, not a value from the result, which is why the key
                    // must survive recreation.
                    onPhotoChosen(photoKey, bitmap);
                }
                break;

        }
    }

    /**
     * Only logs the key and whether a bitmap arrived; any use of the photo belongs to an override.
     */
    protected void onPhotoChosen(int type, Bitmap bitmap) {
        LogUtil2.logDebug("LePOS_Privilege", "hasChoosedPhotoCallBack is CallBack photoKey = " + type + " bitmap " + (bitmap != null));
    }

    /**
     * An enabled item shows its indicator and an disabled one hides it while keeping its space; a
     * non-empty text is shown in the dark color, otherwise the "not filled" hint in gray.
     */
    protected void bindChooseItemByText(CustomChooseItemLayout view, boolean enabled, String text) {
        if (view != null) {
            view.setEnabled(enabled);
            if (enabled) {
                view.setIndicatorVisibility(View.VISIBLE);
            } else {
                view.setIndicatorVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(text)) {
                view.setValueText(text, getResources().getColor(R.color.new_txt_black9));
            } else {
                view.setValueText(getString(R.string.hint_data_not_filled), getResources().getColor(R.color.new_gray_bg7));
            }
        }
    }

    /**
     * Same as bindChooseItemByText, but a non-empty text only switches the item to the "filled"
     * hint; the text itself is never shown.
     */
    protected void bindChooseItemByFilled(CustomChooseItemLayout view, boolean enabled, String text) {
        if (view != null) {
            view.setEnabled(enabled);
            if (enabled) {
                view.setIndicatorVisibility(View.VISIBLE);
            } else {
                view.setIndicatorVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(text)) {
                view.setValueText(getString(R.string.hint_data_has_filled), getResources().getColor(R.color.new_txt_black9));
            } else {
                view.setValueText(getString(R.string.hint_data_not_filled), getResources().getColor(R.color.new_gray_bg7));
            }
        }
    }

    /**
     * Same display rules, with the boolean flag alone choosing between the "filled" and "not
     * filled" hints.
     */
    protected void bindChooseItemByFlag(CustomChooseItemLayout view, boolean enabled, boolean flag) {
        if (view != null) {
            view.setEnabled(enabled);
            if (enabled) {
                view.setIndicatorVisibility(View.VISIBLE);
            } else {
                view.setIndicatorVisibility(View.INVISIBLE);
            }
            if (flag) {
                view.setValueText(getString(R.string.hint_data_has_filled), getResources().getColor(R.color.new_txt_black9));
            } else {
                view.setValueText(getString(R.string.hint_data_not_filled), getResources().getColor(R.color.new_gray_bg7));
            }
        }
    }

    protected void bindEditText(EditText editText, String text, boolean editable) {
        if (editText != null) {
            // An empty text leaves whatever the field already holds, so binding empty data never
            // clears a value the user typed.
            if (!TextUtils.isEmpty(text)) {
                editText.setText(text);
            }
            editText.setEnabled(editable);
        }
    }

    /**
     * Treats null as missing rather than the word "null": ("Rd 5", null) gives "Rd 5", (null,
     * null) gives "", and ("A", "B") gives "AB". An empty string is joined as it is.
     */
    protected String joinNullable(String text1, String text2) {
        String text;
        if (text1 == null && text2 == null) {
            text = "";
        } else if (text1 != null && text2 == null) {
            text = text1;
        } else if (text1 == null && text2 != null) {
            text = text2;
        } else {
            text = text1 + text2;
        }
        return text;
    }

    /**
     * Returns true only when address, province and city are all non-empty; a missing address is
     * reported before a missing province or city. Null data returns false with no toast; pass
     * toast false when the caller shows its own summary message.
     */
    protected boolean validateAddress(MerchantDataBean merchantData, boolean toast) {
        boolean flag = false;
        if (merchantData != null) {
            if (TextUtils.isEmpty(merchantData.getAddress())) {
                if (toast) {
                    MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_input_addr));
                }
            } else if (!TextUtils.isEmpty(merchantData.getProvince()) && !TextUtils.isEmpty(merchantData.getCity())) {
                flag = true;
            } else {
                if (toast) {
                    MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_input_prct));
                }
            }
        }
        return flag;
    }

    /**
     * Checks in order: account number, then bank name and code, province and code, city and code,
     * branch and interbank code, and finally the phone. The four pairs share one message, while
     * the account and the phone have their own; only the first failure is reported.
     */
    protected boolean validateBankInfo(MerchantDataBean merchantData, boolean toast) {
        boolean flag = false;
        if (merchantData != null) {
            if (TextUtils.isEmpty(merchantData.getBank_account())) {
                if (toast) {
                    MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_input_bkno));
                }
            } else if (!TextUtils.isEmpty(merchantData.getBank_name()) && !TextUtils.isEmpty(merchantData.getBank_name_code())) {
                // Each name is checked together with its code, so a name chosen without its code
                // still fails.
                if (!TextUtils.isEmpty(merchantData.getBank_province()) && !TextUtils.isEmpty(merchantData.getBank_province_code())) {
                    if (!TextUtils.isEmpty(merchantData.getBank_city()) && !TextUtils.isEmpty(merchantData.getBank_city_code())) {
                        if (!TextUtils.isEmpty(merchantData.getBank_branch()) && !TextUtils.isEmpty(merchantData.getUnionpay_code())) {
                            if (TextUtils.isEmpty(merchantData.getBank_phone())) {
                                if (toast) {
                                    MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_input_phon));
                                }
                            } else {
                                flag = true;
                            }
                        } else {
                            if (toast) {
                                MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_input_stl_bk_bklc));
                            }
                        }
                    } else {
                        if (toast) {
                            MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_input_stl_bk_bklc));
                        }
                    }
                } else {
                    if (toast) {
                        MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_input_stl_bk_bklc));
                    }
                }
            } else {
                if (toast) {
                    MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_input_stl_bk_bklc));
                }
            }
        }
        return flag;
    }

    /**
     * Reads the application's merchant data instead of taking a parameter, and reports the first
     * empty field among name, number, address and front photo.
     */
    protected boolean validateBusinessLicense(boolean toast) {
        MerchantDataBean merchantData = myApplication.getMerchantData();
        boolean flag = false;
        if (merchantData != null) {
            if (TextUtils.isEmpty(merchantData.getBusiness_license_name())) {
                if (toast) {
                    MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_input_busi_lics_name));
                }
            } else if (TextUtils.isEmpty(merchantData.getBusiness_license_no())) {
                if (toast) {
                    MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_input_busi_lics_nomb));
                }
            } else if (TextUtils.isEmpty(merchantData.getBusiness_license_addr())) {
                if (toast) {
                    MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_input_busi_lics_addr));
                }
            } else if (TextUtils.isEmpty(merchantData.getBusiness_license_front_photo())) {
                if (toast) {
                    MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_upload_license));
                }
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Order of checks: property certificate, inside, door front, then checkstand photo; the first
     * empty one decides the message.
     */
    protected boolean validateStorePhotos(boolean toast) {
        MerchantDataBean merchantData = myApplication.getMerchantData();
        boolean flag = false;
        if (merchantData != null) {
            if (TextUtils.isEmpty(merchantData.getStore_certificate_photo())) {
                if (toast) {
                    MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_upload_rlty_cert));
                }
            } else if (TextUtils.isEmpty(merchantData.getStore_inside_photo())) {
                if (toast) {
                    MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_upload_indoor));
                }
            } else if (TextUtils.isEmpty(merchantData.getStore_door_photo())) {
                if (toast) {
                    MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_upload_door));
                }
            } else if (TextUtils.isEmpty(merchantData.getStore_checkstand_photo())) {
                if (toast) {
                    MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_upload_casher));
                }
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Both agreement pages must have a stored photo path, page 1 checked first.
     */
    protected boolean validateProtocolPhotos(boolean toast) {
        MerchantDataBean merchantData = myApplication.getMerchantData();
        boolean flag = false;
        if (merchantData != null) {
            if (TextUtils.isEmpty(merchantData.getMerchant_protocol_page1())) {
                if (toast) {
                    MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_upload_agree1));
                }
            } else if (TextUtils.isEmpty(merchantData.getMerchant_protocol_page2())) {
                if (toast) {
                    MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_upload_agree2));
                }
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Unlike the checks above, every failure shows a toast. Address and bank checks run with their
     * own toasts off, so each failure shows this method's section message instead; null merchant
     * data returns false with no toast.
     */
    protected boolean validateBasicInfo() {
        MerchantDataBean merchantData = myApplication.getMerchantData();
        boolean flag = false;
        if (merchantData != null) {
            if (TextUtils.isEmpty(merchantData.getStore_name())) {
                MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_input_stnm));
            } else if (TextUtils.isEmpty(merchantData.getApplicant())) {
                MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_input_name));
            } else if (TextUtils.isEmpty(merchantData.getIdcard())) {
                MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_input_idno));
            } else if (!validateAddress(merchantData, false)) {
                MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_detail_address));
            } else if (!validateBankInfo(merchantData, false)) {
                MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_receive_acount));
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Each empty photo path stops the check with its own toast, in the order of the branches
     * below; null merchant data returns false silently.
     */
    protected boolean validateIdPhotos() {
        boolean flag = false;
        MerchantDataBean merchantData = myApplication.getMerchantData();
        if (merchantData != null) {
            if (TextUtils.isEmpty(merchantData.getIdcard_front_photo())) {
                MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_upload_idfront));
            } else if (TextUtils.isEmpty(merchantData.getIdcard_back_photo())) {
                MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_upload_idback));
            } else if (TextUtils.isEmpty(merchantData.getBankcard_front_photo())) {
                MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_upload_bankfront));
            } else if (TextUtils.isEmpty(merchantData.getIdcard_hand_photo())) {
                MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_upload_idhand));
            } else if (TextUtils.isEmpty(merchantData.getIdcard_hand_photo())) {
                MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_upload_bankback));
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Sub-checks run with toasts off, so the user sees one message per section. With no merchant
     * data every sub-check returns false, and the business-license message is the one shown.
     */
    protected boolean validateAllInfo() {
        boolean flag = false;
        if (!validateBusinessLicense(false)) {
            MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_busi_lice_info));
        } else if (!validateStorePhotos(false)) {
            MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_busi_plac_info));
        } else if (!validateProtocolPhotos(false)) {
            MessageUtils.showDefaultToast(this, getString(R.string.priv_pls_busi_merch_agr));
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Does nothing here.
     */
    protected void onAuditMessage(String message) {
        // no-ops
    }

    /**
     * The loading indicator is shown before the request starts; the result goes to
     * MerchBaseDataCallback with this activity.
     */
    protected void submitMerchantData(MerchantDataBean merchantData) {
        CommonUtils.showLoading(_this, getString(R.string.hint_processing_pls_wait));
        LeposApi client = ApiClient.forHost(Device.MERCHANT_DATA_LIMIT_HOST);
        client.submitMerchantData(merchantData, new MerchBaseDataCallback(this));
    }

    /**
     * Maps a photo key to the matching path in the merchant data: 0 to 3 are ID and bank card
     * photos, 4 the business license, 5 to 8 the store photos, 9 the face picture, and 10 and 11
     * the agreement pages. An unknown key or missing data returns "", while a getter may still
     * return null.
     */
    @SuppressWarnings("ConstantConditions")
    String getPhotoPath(final int photoKey) {
        String photoPath = "";
        MerchantDataBean merchantDataBean = myApplication.getMerchantData();
        if (merchantDataBean != null) {
            switch (photoKey) {
                case 0:
                    photoPath = merchantDataBean.getIdcard_front_photo();
                    break;
                case 1:
                    photoPath = merchantDataBean.getIdcard_back_photo();
                    break;
                case 2:
                    photoPath = merchantDataBean.getIdcard_hand_photo();
                    break;
                case 3:
                    photoPath = merchantDataBean.getBankcard_front_photo();
                    break;
                case 4:
                    photoPath = merchantDataBean.getBusiness_license_front_photo();
                    break;
                case 5:
                    photoPath = merchantDataBean.getStore_door_photo();
                    break;
                case 6:
                    photoPath = merchantDataBean.getStore_inside_photo();
                    break;
                case 7:
                    photoPath = merchantDataBean.getStore_checkstand_photo();
                    break;
                case 8:
                    photoPath = merchantDataBean.getStore_certificate_photo();
                    break;
                case 9:
                    photoPath = merchantDataBean.getFace_recognize_facepic();
                    break;
                case 10:
                    photoPath = merchantDataBean.getMerchant_protocol_page1();
                    break;
                case 11:
                    photoPath = merchantDataBean.getMerchant_protocol_page2();
                    break;
            }
        }
        return photoPath;
    }

    protected void uploadPhoto(final Bitmap bitmap, int photoKey, final ImageView photoView, final ImageView placeholderView) {
        // Keys outside 0 to 11 or a null bitmap make the call a no-op, with no dialog and no
        // request.
        if (photoKey >= 0 && photoKey <= 11 && bitmap != null) {
            MerchantDataBean data;
            try {
                // The cancelable progress dialog is shown before compression, which runs on the
                // calling thread.
                showProgressDialog2("正在上传中", true, 20000);
                // The compressed bytes are Base64-encoded whole, from offset 0 to their full
                // length, and sent as the data field with extension "jpg".
                byte[] compressed = CommonUtils.compressBitmap(bitmap, 300);
                String base64String = Base64Encoder.encode(compressed, 0, compressed.length);
                data = new MerchantDataBean();
                data.setMerchant_id(myApplication.getUserInfo().getMerchantId());
                // The uploaded photo name comes from the photoKeys array of PhotoKeys, at the same
                // index as the photo key.
                data.setPhoto_name(photoKeys[photoKey]);
                data.setExt("jpg");
                data.setData(base64String);
            } catch (Exception e) {
                // Any failure while compressing, encoding or reading the merchant id closes the
                // dialog and sends nothing.
                dismissProgressDialog();
                return;
            }
            final LeposApi client = ApiClient.forHost(Device.MERCHANT_DATA_LIMIT_HOST);
            client.uploadImage(data, new MerchBaseImageCallback(this, photoView, photoKey, placeholderView));
        }
    }

    /**
     * Same upload as uploadPhoto, but with the shared loading indicator instead of the cancelable
     * progress dialog, and with SaveImageCallback handling the response.
     */
    protected void uploadPhotoInBackground(final Bitmap bitmap, int photoKey, final ImageView photoView, final ImageView placeholderView) {
        if (photoKey >= 0 && photoKey <= 11 && bitmap != null) {
            MerchantDataBean data;
            try {
                CommonUtils.showLoading(_this, getString(R.string.hint_uploading_pls_wait));
                byte[] compressed = CommonUtils.compressBitmap(bitmap, 300);
                String base64String = Base64Encoder.encode(compressed, 0, compressed.length);
                data = new MerchantDataBean();
                data.setMerchant_id(myApplication.getUserInfo().getMerchantId());
                data.setPhoto_name(photoKeys[photoKey]);
                data.setExt("jpg");
                data.setData(base64String);
            } catch (Exception e) {
                CommonUtils.dismissLoading();
                return;
            }
            final LeposApi client = ApiClient.forHost(Device.MERCHANT_DATA_LIMIT_HOST);
            client.uploadImage(data, new SaveImageCallback(this, photoView, photoKey, placeholderView));
        }
    }

    /**
     * Level "2" runs the basic-info check, "3" the ID photo check and "4" the license, store and
     * agreement checks; any other level stops without a request. A null level throws
     * NullPointerException from the string switch.
     */
    protected void submitAudit(String auditLevel) {
        boolean isVerified;
        switch (auditLevel) {
            case "2":
                isVerified = validateBasicInfo();
                break;
            case "3":
                isVerified = validateIdPhotos();
                break;
            case "4":
                isVerified = validateAllInfo();
                break;
            default:
                isVerified = false;
                break;
        }
        // A failed check has already shown its own toast, so returning here is enough.
        if (!isVerified) {
            return;
        }
        CommonUtils.showLoading(_this, getString(R.string.hint_processing_pls_wait));
        LeposApi client = ApiClient.forHost(Device.MERCHANT_DATA_LIMIT_HOST);
        final String merId = myApplication.getUserInfo().getMerchantId();
        // The merchant id and level go to the server, and AuditStatusCallback keeps the level so
        // the response can be matched to it.
        client.requestAudit(merId, auditLevel, new AuditStatusCallback(this, auditLevel));
    }

    /**
     * Only logs here.
     */
    public void onAuditSubmitReturned() {
        LogUtil2.logDebug("LePOS_Privilege", "提交审核返回，刷新UI  >>>>> >>>>> ");
    }

    /**
     * Only logs here.
     */
    protected void refreshAuditUi() {
        LogUtil2.logDebug("LePOS_Privilege", "提交审核返回，刷新UI  >>>>> >>>>> ");

    }

    /**
     * Shows a one-button dialog with the tip title; button presses reach the given handler.
     */
    public void showOneButtonDialog(final String msg, final Handler handler) {
        CommonChooseDialog accountNoAuthDialog = new CommonChooseDialog(context, R.layout.choose_dialog_with_one_button_new, handler,
                context.getResources().getString(R.string.tip_text), msg, msg, "好的", null);
        accountNoAuthDialog.setTitleVisible(true);
        accountNoAuthDialog.show();
        // Set after show(); from then on neither the back key nor a touch outside closes the
        // dialog.
        accountNoAuthDialog.setCancelable(false);
        accountNoAuthDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Same non-cancelable setup as showOneButtonDialog, with a caller-supplied title and two
     * button labels.
     */
    protected void showTitleDialog(String title, String message, String leftText, String rightText, Handler handler) {
        CommonChooseDialog commonChooseDialog = new CommonChooseDialog(context, R.layout.choose_dialog_with_title, handler, "", title, message, leftText, rightText);
        commonChooseDialog.setTitleVisible(true);
        commonChooseDialog.show();
        commonChooseDialog.setCancelable(false);
        commonChooseDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Any previous dialog is dismissed before a new one replaces it, so repeated calls never leave
     * an older dialog on screen. Exceptions while building or showing are only printed.
     */
    public void showProgressDialog2(String text, boolean isCancle, final int code) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            progressDialog = new NewCustomProgressDialog(this, text);
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // Only a cancelable dialog gets the confirm listener, which receives the given code.
            if (isCancle) {
                progressDialog.setConfirmListener(code, new ProgressConfirmListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissProgressDialog() {// 关闭对话框
        if (progressDialog != null) {
            progressDialog.dismissDialog();
            // Clearing the field makes a second call a no-op and lets showProgressDialog2 start
            // fresh.
            progressDialog = null;
        }
    }

}
