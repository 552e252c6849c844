/*
 * Lets the user choose, crop and upload one merchant photo. initView sets the texts for the upload
 * type, where only type 1 is configured. It also shows any existing server image with its review
 * state and sets isUpload when that state locks the photo. Tapping the image opens a bottom dialog
 * whose choice, delivered through handler, starts the camera (request 6) or the gallery (request
 * 7). Both of these lead to a crop screen (request 8), whose returned path becomes localLocation.
 * submitPhoto decodes localLocation, or else imgUrl, compresses the bitmap and sends it as
 * uploadPictureInfo. On code 0 the new server picture URL is cached and the activity finishes with
 * RESULT_OK.
 */
package com.ixdevo.mach.android.openpos.common;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.OACMDMerchantBaseInfo;
import com.ixdevo.mach.android.openpos.bean.OADPicListBean;
import com.ixdevo.mach.android.openpos.bean.OADUploadPictureInfo;
import com.ixdevo.mach.android.openpos.bean.TLVBytes;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.image.ImageLoader2;
import com.ixdevo.mach.android.widget.chooseDialog.DialogConstants;
import com.ixdevo.mach.android.widget.chooseDialog.MoreButtonChooseDialog;
import com.ixdevo.mach.android.widget.chooseDialog.MoreButtonDialogParams;
import com.ixdevo.mach.android.widget.clipView.CustomClipView;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.io.File;
import java.util.ArrayList;

public class BaseUploadPhotoActivity extends BaseActivity {

    /**
     * Static, so it holds the value from the most recently created instance. It falls back to 1
     * when the extra is absent, and keeps its previous value when there is no intent at all.
     */
    public static int uploadType = 1;

    private TopBar topBar;

    private ImageView iv;

    private TextView tvStatus;
    private TextView tvTitle;
    private TextView tvMsg;

    private ImageLoader2 imageLoader;

    private MoreButtonChooseDialog selectPhotoDialog;

    /**
     * imgUrl is the server image and localLocation is the cropped local file. submitPhoto prefers
     * the local file, and a new crop clears imgUrl.
     */
    private String imgUrl;
    private String localLocation;
    /**
     * Sent as pic_type. It is set only for type 1 in initView, so for any other type it stays
     * null.
     */
    private String postImageType;

    private double galleryItemWidth = 472; // 选择框的宽
    private double galleryItemHeight = 346; // 选择框的高

    /**
     * Set when the existing photo is under review or approved. It blocks both opening the picker
     * and resubmitting.
     */
    private boolean isUpload = false;

    private boolean isFromPromoteLimit = false;
    private String logTag = "BaseUploadPhotoActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_upload_photo);

        dm = getResources().getDisplayMetrics();

        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new UploadPhotoTopBarListener(this));

        Intent myIntent = getIntent();
        if (myIntent != null) {
            uploadType = myIntent.getIntExtra("uploadType", 1);
            isFromPromoteLimit = myIntent.getBooleanExtra("from_promote_limit", false);
            // The flag is committed synchronously to the default SharedPreferences under the same
            // key as the extra.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("from_promote_limit", isFromPromoteLimit).commit();
        }
        LogUtil2.logDebug(logTag, "isFromPromote=" + isFromPromoteLimit);

        imageLoader = ImageLoader2.getInstance(this);

        // initView must run before initClick, because initClick attaches the click listener to the
        // image view that initView looks up.
        initView();
        initClick();
        initSelectPhotoDialog();
    }

    /**
     * Does nothing once isUpload is true. A local crop takes priority over the server URL, and if
     * neither yields a bitmap the user is asked to choose a picture.
     */
    final void submitPhoto() {
        if (!isUpload) { //如果还未上传图片，直接上传，如果已上传，则不再进行操作
            Bitmap postImage = null;
            if (!TextUtils.isEmpty(localLocation)) {
                postImage = BitmapFactory.decodeFile(localLocation);
            } else if (!TextUtils.isEmpty(imgUrl)) {
                // The server image is reloaded only when there is no local file. If loadBitmap
                // returns null, the choose-picture message below is shown instead.
                postImage = imageLoader.loadBitmap(imgUrl, 1, new UploadPhotoCompressListener(this));
            }

            if (postImage == null) {
                DialogUtil.showMessage(context, "请选择图片！");
            } else {
                // DialogUtil.compressBitmap produces the bytes that are sent as the TLV value.
                byte[] imgBytes = DialogUtil.compressBitmap(postImage, 300);
                OADUploadPictureInfo oadUploadPictureInfo = new OADUploadPictureInfo();
                String userName = myApplication.getUserInfo().getUserName();
                String mobile = myApplication.getUserInfo().getMobile();
                oadUploadPictureInfo.setUser_name(userName);
                oadUploadPictureInfo.setMobile(mobile);
                // The request always declares one picture with a fixed id and file name; the image
                // bytes travel separately in the TLVBytes object.
                oadUploadPictureInfo.setPic_count("1");
                ArrayList<OADPicListBean> oadPicListBeanList = new ArrayList<OADPicListBean>();
                OADPicListBean oadPicListBean = new OADPicListBean();
                oadPicListBean.setPic_id("1");
                oadPicListBean.setPic_name("1.jpg");
                oadPicListBean.setPic_type(postImageType);
                oadPicListBeanList.add(oadPicListBean);
                oadUploadPictureInfo.setPic_list(oadPicListBeanList);

                TLVBytes tlvBytes = new TLVBytes();
                tlvBytes.setV(imgBytes);

                DialogUtil.showProgressDialog(context, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
                // "uploadPictureInfo" must match the tag checked in handleCommand. Both the info
                // object and the TLV bytes are passed as arguments.
                new ReflectInvokeThread(device, commHandler, "uploadPictureInfo", oadUploadPictureInfo, tlvBytes).start();
            }

        }
    }

    public void initView() {
        iv = ((ImageView) findViewById(R.id.imageViewUpload));
        tvStatus = (TextView)findViewById(R.id.textViewStatue);
        tvTitle = (TextView)findViewById(R.id.textViewTitle);
        tvMsg = (TextView)findViewById(R.id.textViewMsg);

        // Only type 1 is configured. Any other type leaves the layout's default texts, a null
        // imgUrl and a null postImageType.
        switch (uploadType) {

            case 1:

                topBar.setTitleText("手持商惠宝照片");

                iv.setBackgroundResource(R.drawable.upload_shanghuibao_ico_default);
                tvStatus.setText("手持商惠宝照片");
                tvTitle.setText("上传手持商惠宝照片");
                tvMsg.setText("请如上图所示拍照，并确保照片上的所有信息真实有效且清晰可见");

                postImageType = "shb_pic";
                // With an existing server photo, loadPhoto shows it below, and submitPhoto can
                // resend it without a new pick.
                imgUrl = myApplication.getMerchantInfo().getShb_pic();
                String lb305_state = myApplication.getMerchantInfo().getLb305_state();
                // The review status is shown only when both a photo URL and lb305_state exist.
                // isSHBVerify is checked first, so when it returns true the under-review label is
                // shown even if the state is "1" or "2".
                if (!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(lb305_state)) {
                    String lb305_remark = myApplication.getMerchantInfo().getLb305_remark();
                    if (myApplication.getMerchantInfo().isSHBVerify()) {
                        isUpload = true;
                        topBar.setRightButtonVisible(false);
                        tvStatus.setText(Html.fromHtml("手持商惠宝照片\n<font color=\"#ff0000\">(审核中)</font>"));
                    } else if (lb305_state.equals("1")) {
                        isUpload = true;
                        topBar.setRightButtonVisible(false);
                        tvStatus.setText(Html.fromHtml("手持商惠宝照片\n<font color=\"#268ce1\">(审核已通过)</font>"));
                    } else if (lb305_state.equals("2")) {
                        String html = "";
                        // With a remark, it is appended after the colon inside the red label; with
                        // no remark, the label ends after the rejection text.
                        if (!TextUtils.isEmpty(lb305_remark)) {
                            html = "手持商惠宝照片\n<font color=\"#ff0000\">" +
                                    "(审核未通过：" + lb305_remark + ")</font>";
                        } else {
                            html = "手持商惠宝照片\n<font color=\"#ff0000\">" +
                                    "(审核未通过)</font>";
                        }
                        tvStatus.setText(Html.fromHtml(html));
                    }
                }
                break;
        }

        // Runs for every type; loadPhoto does nothing when the URL is null or empty.
        loadPhoto(imgUrl);
    }

    private void initClick() {
        iv.setOnClickListener(this);
    }

    private void initSelectPhotoDialog() {
        int type = BaseUploadPhotoActivity.uploadType;
        // Choices made in the dialog arrive as messages on handler rather than as direct
        // callbacks.
        selectPhotoDialog = new MoreButtonChooseDialog(this, R.layout.select_photo_choose_dialog, handler);
        selectPhotoDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    private void showSelectPhotoDialog() {
        // A locked photo never opens the picker; the dialog also stays closed if it was never
        // created.
        if (!isUpload  && selectPhotoDialog != null) { //如果未上传图片，才允许用户修改图片
            selectPhotoDialog.show();

            // The width is applied after show() so that it overrides the dialog's default, and it
            // makes the dialog span the full display width.
            Display d = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = selectPhotoDialog.getWindow().getAttributes();
            p.width = d.getWidth();

            selectPhotoDialog.getWindow().setAttributes(p);
        }
    }

    private void loadPhoto(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            iv.setTag(imageUrl + "1");
            // The default background shows while ImageLoader2 loads the image into iv.
            iv.setBackgroundResource(R.drawable.wechat_edit_default_ico);
            imageLoader.loadImage(imageUrl, iv);
        }
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera writes to temp.jpg in the external storage root. The request 6 handler reads
        // the same path, so the two file names must stay in sync.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                "temp.jpg")));
        startActivityForResult(intent, 6);

    }

    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);

        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result of any request is ignored, and the current photo stays in
        // place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6:
                    File tempFile = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");

                    Intent intent;

                    // With the fixed 472 by 346 box this condition holds, so the crop uses
                    // CustomCommonClipViewActivity with that box.
                    if (galleryItemWidth > 0 && galleryItemHeight > 0) {
                        CustomClipView.clipWidth = galleryItemWidth;
                        CustomClipView.clipHeight = galleryItemHeight;
                        CustomClipView.useDefaultRect = false;
                        intent = new Intent(this, CustomCommonClipViewActivity.class);
                    } else {
                        intent = new Intent(this, CommonClipViewActivity.class);
                    }
                    intent.putExtra("path", tempFile.getAbsolutePath());
                    startActivityForResult(intent, 8);

                    break;
                case 7:
                    if (data != null) {
                        Uri galleryUri = data.getData();
                        // A URI with an authority is resolved to a file path through the DATA
                        // column; one without, such as a file URI, uses its own path directly.
                        if (!TextUtils.isEmpty(galleryUri.getAuthority())) {
                            Cursor cursor = getContentResolver().query(galleryUri, new String[]{MediaStore.Images.Media.DATA}, null,
                                    null, null);
                            // A null cursor and an empty cursor both show a toast and stop. In the
                            // empty case the cursor is closed before returning.
                            if (cursor == null) {
                                Toast.makeText(_this, "图片没找到", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (!cursor.moveToFirst()) {
                                cursor.close();
                                Toast.makeText(_this, "图片没找到", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            cursor.close();

                            // The clip box settings are static on CustomClipView, so they must be
                            // set before the clip activity starts, as in the camera case.
                            CustomClipView.clipWidth = galleryItemWidth;
                            CustomClipView.clipHeight = galleryItemHeight;
                            CustomClipView.useDefaultRect = false;
                            Intent clipIntent = new Intent(this, CustomCommonClipViewActivity.class);
                            clipIntent.putExtra("path", path);
                            startActivityForResult(clipIntent, 8);
                        } else {
                            CustomClipView.clipWidth = galleryItemWidth;
                            CustomClipView.clipHeight = galleryItemHeight;
                            CustomClipView.useDefaultRect = false;
                            Intent clipIntent = new Intent(this, CustomCommonClipViewActivity.class);
                            clipIntent.putExtra("path", galleryUri.getPath());
                            startActivityForResult(clipIntent, 8);
                        }
                    }
                    break;
                // Request 8 is the crop result, and its path extra becomes the upload source.
                case 8:
                    LogUtil2.logInfo(logTag, "photo_result8");

                    if (data != null) {

                        LogUtil2.logInfo(logTag, "photo_result 2- 8");

                        localLocation = data.getStringExtra("path");
                        // Because imgUrl is cleared, a cropped file that fails to decode leads
                        // submitPhoto to show the choose-picture message rather than resend the
                        // old server image.
                        imgUrl = "";
                        Bitmap bitmap = BitmapFactory.decodeFile(localLocation);
                        iv.setImageBitmap(bitmap);
                    }
                    break;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewUpload:
                showSelectPhotoDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public void handleCommand(final ApiResult apiResult) {
        // Only the uploadPictureInfo reply is handled; other tags fall through.
        if (apiResult.matchesTag("uploadPictureInfo")) {
            if (apiResult.getCode() == 0) {
                onUploadResult(apiResult);
            } else {
                DialogUtil.showErrorDialog(context, apiResult);
            }
        }
    }

    private void onUploadResult(ApiResult apiResult) {

        OACMDMerchantBaseInfo oacmdMerchantBaseInfo = (OACMDMerchantBaseInfo)apiResult.getBody();
        // The cached URL is updated only when both the body and its D part exist, but the activity
        // finishes with RESULT_OK either way.
        if (null != oacmdMerchantBaseInfo && null != oacmdMerchantBaseInfo.getD()) {
            switch (uploadType) {

                case 1:
                    myApplication.getMerchantInfo().setShb_pic(oacmdMerchantBaseInfo.getD().getShb_pic());
                    break;

            }
        }

        setResult(RESULT_OK);
        finish();
    }

    /**
     * Receives the photo dialog's events. arg1 1 handles the take, pick and delete buttons; arg1 0
     * is checked only for the cancel button.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DialogConstants.MSG_DIALOG_PARAMS:
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            MoreButtonDialogParams params = (MoreButtonDialogParams) msg.obj;
                            if (params.getClickedId() == R.id.photo_take) {
                                takePhoto();
                            } else if (params.getClickedId() == R.id.photo_pick) {
                                pickPhoto();
                            } else if (params.getClickedId() == R.id.photo_delete) {
                                // Delete clears the local file and the image but leaves imgUrl.
                                // submitPhoto can therefore still fall back to the server image,
                                // for example the existing type 1 photo.
                                localLocation = null;

                                if (iv != null) {
                                    iv.setTag("empty");
                                    iv.setImageBitmap(null);
                                    iv.setBackgroundResource(R.drawable.wechat_edit_default_ico);
                                }
                            }
                            // The dialog closes after any click that carries params when arg1 is
                            // 1, whichever button id it has.
                            selectPhotoDialog.dismiss();
                        }
                    } else if (msg.arg1 == 0) {
                        if (msg.obj != null) {
                            MoreButtonDialogParams params = (MoreButtonDialogParams) msg.obj;
                            if (params.getClickedId() == R.id.btn_cancel) {
                                selectPhotoDialog.dismiss();
                            }
                        }
                    }
            }
        }
    };
}
