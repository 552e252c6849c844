/*
 * Shared editor for the shake H5 pages; subclasses supply the page type, title, whether a link is
 * entered, and what happens once a save is confirmed. In modify mode the stored page is loaded
 * into the form by showPage, which also keeps its pageId for the upload. The same query command
 * serves both loading and read-back after a save; waitingSavedPage tells handleCommand which case
 * a reply belongs to. A picked picture is scaled down and re-encoded as JPEG before it is held for
 * upload.
 */
package com.ixdevo.mach.android.openpos.coupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.H5PageInfo;
import com.ixdevo.mach.android.openpos.bean.H5PageList;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.image.ImageLoader2;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 微信摇一摇 H5 页面（1 优惠券、2 自定义活动页、3 云店铺）的编辑页：主标题（最多 6 个字）、副标题（最多 7 个字）、
 * 图片，自定义页另有活动链接。extra "isModify" 为 true 时先查询已配置的页面并带出内容，保存时带上其 pageId。
 * 保存用 wechatShakeUploadH5PageInfo（operateType "0"：保存页面内容），成功后重新查询页面并交给 onPageSaved。
 */
public abstract class CouponPageEditActivity extends BaseActivity {

    /**
     * Request code for the picture chooser, checked in onActivityResult.
     */
    private static final int REQUEST_PICK_PICTURE = 1;
    /** wechatShakeUploadH5PageInfo 的 operateType：保存页面内容（1 为配置投放设备）。 */
    private static final String OPERATE_SAVE_PAGE = "0";

    private EditText mainTitleEdit;
    private EditText subTitleEdit;
    private EditText linkEdit;
    private ImageView pictureView;

    /**
     * Stays empty until showPage loads an existing page, so a new page is uploaded with an empty
     * id.
     */
    private String pageId = "";
    /**
     * Set by a picked picture or by an existing page's picUrl; commit refuses to upload while it
     * is false.
     */
    private boolean hasPicture;
    /**
     * JPEG bytes of a newly picked picture; null when the picture only comes from the existing
     * page's URL.
     */
    private byte[] pictureData;

    /** 页面类型，即 wechatShakeQueryH5PageInfo / wechatShakeUploadH5PageInfo 的 h5Type。 */
    abstract String getPageType();

    abstract String getPageTitle();

    /** 自定义活动页填写活动链接，其余页面由服务器生成。 */
    boolean hasLink() {
        return false;
    }

    /** 保存成功后调用，info 为重新查询到的页面（查询不到时为 null）。 */
    abstract void onPageSaved(H5PageInfo info);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_page_edit_activity);
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitle(getPageTitle());
        topBar.setTopBarListener(new TopBarActionListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        mainTitleEdit = (EditText) findViewById(R.id.et_page_main_title);
        subTitleEdit = (EditText) findViewById(R.id.et_page_sub_title);
        linkEdit = (EditText) findViewById(R.id.et_page_link);
        pictureView = (ImageView) findViewById(R.id.iv_page_picture);
        Button commitButton = (Button) findViewById(R.id.bt_page_commit);
        // The length filters cap typed or pasted input at 6 and 7 characters, matching the hint
        // text below.
        mainTitleEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        subTitleEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        ((LinearLayout) findViewById(R.id.layout_page_link)).setVisibility(hasLink() ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_page_hint)).setText("主标题最多6个字，副标题最多7个字，将展示在微信摇一摇页面上");
        pictureView.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        // Only modify mode loads a page; a new page starts blank with an empty pageId.
        if (getIntent().getBooleanExtra("isModify", false)) {
            queryPage();
        }
    }

    private void queryPage() {
        // Called both to load the page for editing and to read it back after a save.
        DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        new ReflectInvokeThread(device, commHandler, "wechatShakeQueryH5PageInfo",
                myApplication.getUserInfo().getMerchantId(), getPageType()).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_page_picture) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_PICTURE);
        } else if (v.getId() == R.id.bt_page_commit) {
            commit();
        }
    }

    private void commit() {
        String mainTitle = mainTitleEdit.getText().toString().trim();
        String subTitle = subTitleEdit.getText().toString().trim();
        // Pages without a link field always send an empty link.
        String link = hasLink() ? linkEdit.getText().toString().trim() : "";
        // Checks run in the order titles, link, picture, and stop at the first failure with a
        // toast and no upload.
        if (TextUtils.isEmpty(mainTitle) || TextUtils.isEmpty(subTitle)) {
            DialogUtil.showToast(context, "请输入主标题和副标题");
            return;
        }
        if (hasLink() && TextUtils.isEmpty(link)) {
            DialogUtil.showToast(context, "请输入活动链接");
            return;
        }
        if (!hasPicture) {
            DialogUtil.showToast(context, "请选择图片");
            return;
        }
        DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        // pictureData 为 null 时沿用已上传的图片
        new ReflectInvokeThread(device, commHandler, "wechatShakeUploadH5PageInfo",
                myApplication.getUserInfo().getMerchantId(), pageId, getPageType(), mainTitle, subTitle,
                pictureData, link, OPERATE_SAVE_PAGE, null).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or a result without a Uri leaves the earlier picture in place.
        if (requestCode == REQUEST_PICK_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            byte[] picture = pickedPicture(this, data.getData(), pictureView);
            // A decode failure keeps any earlier picture bytes and flag.
            if (picture != null) {
                pictureData = picture;
                hasPicture = true;
            }
        }
    }

    /** 所选图片显示到 view 上，返回其 JPEG 数据；读取失败时提示并返回 null。摇一摇页面的编辑页也用它。 */
    public static byte[] pickedPicture(Context context, Uri uri, ImageView view) {
        Bitmap bitmap = decodePicture(context, uri);
        if (bitmap == null) {
            DialogUtil.showToast(context, "图片读取失败，请重新选择");
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 JPEG of the already downscaled bitmap, so the upload size follows the
        // 640-pixel cap in decodePicture.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        view.setImageBitmap(bitmap);
        return out.toByteArray();
    }

    /** 读取所选图片，长边缩到 640 像素以内。 */
    private static Bitmap decodePicture(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels. The stream is
            // reopened afterwards because the first one has been read through.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sampleSize = 1;
            // Doubles the sample size until the long side fits: for 3000x2000, 3000/1, 3000/2 and
            // 3000/4 are all above 640, while 3000/8 = 375 is not, so sampleSize ends at 8. If no
            // size was read, outWidth and outHeight are -1 and the loop ends at 1.
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > 640) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private H5PageInfo firstPage(ApiResult apiResult) {
        H5PageList list = (H5PageList) apiResult.getBody();
        // Only the first page in the list is used; an empty or missing list gives null.
        if (list != null && list.getData() != null && list.getData().size() > 0) {
            return list.getData().get(0);
        }
        return null;
    }

    private void showPage(H5PageInfo info) {
        // A page without an id counts as no page, so the form stays blank and pageId stays empty.
        if (info == null || TextUtils.isEmpty(info.getPageId())) {
            return;
        }
        pageId = info.getPageId();
        mainTitleEdit.setText(info.getMainTitle());
        subTitleEdit.setText(info.getSubTitle());
        // The link is filled only when present; linkEdit gets it even when hidden for pages
        // without links.
        if (info.getContent() != null && info.getContent().getLinkURL() != null) {
            linkEdit.setText(info.getContent().getLinkURL());
        }
        if (!TextUtils.isEmpty(info.getPicUrl())) {
            // An existing picture satisfies commit's picture check without new bytes, so
            // pictureData stays null unless the user picks again.
            hasPicture = true;
            ImageLoader2.getInstance(this).displayImage(info.getPicUrl(), pictureView);
        }
    }

    /**
     * True between a successful upload and the reply to the follow-up query; it sends that reply
     * to onPageSaved instead of the form.
     */
    private boolean waitingSavedPage;

    @Override
    public void handleCommand(ApiResult apiResult) {
        // Every request shows a progress dialog first, so every reply closes it here.
        DialogUtil.dismissProgressDialog();
        if (apiResult.matchesTag("wechatShakeQueryH5PageInfo")) {
            if (waitingSavedPage) {
                waitingSavedPage = false;
                // A failed read-back still ends the save flow, passing null so subclasses only
                // close the screen.
                onPageSaved(apiResult.getCode() == 0 ? firstPage(apiResult) : null);
            } else if (apiResult.getCode() == 0) {
                showPage(firstPage(apiResult));
            } else {
                DialogUtil.showApiError(context, apiResult);
            }
        } else if (apiResult.matchesTag("wechatShakeUploadH5PageInfo")) {
            if (apiResult.getCode() == 0) {
                DialogUtil.showToast(context, "保存成功");
                // Set before the query starts, so its reply is recognised as the read-back.
                waitingSavedPage = true;
                queryPage();
            } else {
                DialogUtil.showApiError(context, apiResult);
            }
        }
    }
}
