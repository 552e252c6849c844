/*
 * Shows the merchant's published coupon page and offers editing it, viewing it, and choosing the
 * devices that deliver it. Without isNetShow, or when the query returns no page with an id, it
 * opens CouponPublishActivity and closes. Otherwise showCoupon keeps the page in pageInfo, which
 * every button needs. The device picker's result is sent as a second kind of upload on the same
 * page. Each successful upload queries again, so the device count stays current.
 */
package com.ixdevo.mach.android.openpos.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.H5PageInfo;
import com.ixdevo.mach.android.openpos.bean.H5PageList;
import com.ixdevo.mach.android.openpos.bean.IbeaconWechatShake;
import com.ixdevo.mach.android.openpos.bean.IbeaconsShakeSubmit;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.image.ImageLoader2;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

import java.util.ArrayList;

/**
 * 已发布的摇一摇优惠券（h5Type "1"）：extra "isNetShow" 为 true 时从服务器查询并展示，可修改、查看页面、
 * 选择投放设备。未发布时转到发布页。
 */
public class CouponPreviewActivity extends BaseActivity {

    /**
     * Request code for the device picker, the only request started for a result here.
     */
    private static final int REQUEST_SET_DEVICE = 1;
    /**
     * h5Type of coupon pages, used in both the query and the device upload.
     */
    private static final String PAGE_TYPE_COUPON = "1";

    private ImageView pictureView;
    private TextView mainTitleText;
    private TextView subTitleText;
    private TextView deviceNumText;
    private H5PageInfo pageInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so no views are set up when redirecting to publishing.
        if (!getIntent().getBooleanExtra("isNetShow", false)) {
            startActivity(CouponPublishActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.coupon_preview_activity);
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitle("优惠券");
        topBar.setTopBarListener(new TopBarActionListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        pictureView = (ImageView) findViewById(R.id.iv_coupon_picture);
        mainTitleText = (TextView) findViewById(R.id.tv_coupon_main_title);
        subTitleText = (TextView) findViewById(R.id.tv_coupon_sub_title);
        deviceNumText = (TextView) findViewById(R.id.tv_coupon_device_num);
        ((RelativeLayout) findViewById(R.id.layout_coupon_set_device)).setOnClickListener(this);
        ((Button) findViewById(R.id.bt_coupon_modify)).setOnClickListener(this);
        ((Button) findViewById(R.id.bt_coupon_view_page)).setOnClickListener(this);
        queryCoupon();
    }

    private void queryCoupon() {
        DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        new ReflectInvokeThread(device, commHandler, "wechatShakeQueryH5PageInfo",
                myApplication.getUserInfo().getMerchantId(), PAGE_TYPE_COUPON).start();
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until a coupon with a page id has been shown, since every branch needs
        // pageInfo.
        if (pageInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.bt_coupon_modify: {
                Intent intent = new Intent();
                intent.setClass(this, CouponPublishActivity.class);
                intent.putExtra("isModify", true);
                startActivity(intent);
                // The preview closes here; CouponPublishActivity's onPageSaved opens a fresh one
                // that reloads from the server.
                finish();
                break;
            }
            case R.id.bt_coupon_view_page:
                // The link is set by the server; while it is empty the user is told the page is
                // still being made.
                if (pageInfo.getContent() != null && !TextUtils.isEmpty(pageInfo.getContent().getLinkURL())) {
                    String link = pageInfo.getContent().getLinkURL();
                    if (!link.startsWith("http")) {
                        link = "http://" + link;
                    }
                    MachInfoWebViewActivity.url = link;
                    MachInfoWebViewActivity.titleName = "优惠券";
                    startActivity(MachInfoWebViewActivity.class);
                } else {
                    DialogUtil.showToast(context, "页面生成中，请稍后再试");
                }
                break;
            case R.id.layout_coupon_set_device: {
                Intent intent = new Intent();
                intent.setClass(this, CouponConfiguredDeviceActivity.class);
                intent.putExtra("h5PageType", PAGE_TYPE_COUPON);
                startActivityForResult(intent, REQUEST_SET_DEVICE);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data nothing happens, even for a cancelled picker.
        if (requestCode != REQUEST_SET_DEVICE || data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            ArrayList<IbeaconWechatShake> ibeacons = (ArrayList<IbeaconWechatShake>) data.getSerializableExtra("ibeacons");
            // 9 is the default for a missing extra and marks no operation; the device picker sends
            // 1.
            byte operateDeviceType = data.getByteExtra("operateDeviceType", (byte) 9);
            // An empty selection is not sent.
            if (operateDeviceType != (byte) 9 && ibeacons != null && ibeacons.size() > 0) {
                IbeaconsShakeSubmit submit = new IbeaconsShakeSubmit();
                submit.Ibeacons = ibeacons;
                DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
                // Same upload command as a page save, but with blank titles, no picture and no
                // link. The operation code as text ("1") and the device list as JSON carry the
                // change.
                new ReflectInvokeThread(device, commHandler, "wechatShakeUploadH5PageInfo",
                        myApplication.getUserInfo().getMerchantId(), pageInfo.getPageId(), PAGE_TYPE_COUPON,
                        "", "", null, "", operateDeviceType + "", new Gson().toJson(submit)).start();
            }
        } else if (data.getBooleanExtra("hasRemoveDevice", false)) {
            // A non-OK result still refreshes when the picker reports that devices were removed.
            queryCoupon();
        }
    }

    private void showCoupon(H5PageInfo info) {
        pageInfo = info;
        mainTitleText.setText(info.getMainTitle());
        subTitleText.setText(info.getSubTitle());
        // A null device list counts as zero devices.
        int deviceNum = info.getIbeacons() == null ? 0 : info.getIbeacons().size();
        deviceNumText.setText(deviceNum + "");
        if (!TextUtils.isEmpty(info.getPicUrl())) {
            ImageLoader2.getInstance(this).displayImage(info.getPicUrl(), pictureView);
        }
    }

    @Override
    public void handleCommand(ApiResult apiResult) {
        DialogUtil.dismissProgressDialog();
        if (apiResult.matchesTag("wechatShakeQueryH5PageInfo")) {
            if (apiResult.getCode() == 0) {
                H5PageList list = (H5PageList) apiResult.getBody();
                if (list != null && list.getData() != null && list.getData().size() > 0
                        && !TextUtils.isEmpty(list.getData().get(0).getPageId())) {
                    // Only a first page with a non-empty id counts as a published coupon.
                    showCoupon(list.getData().get(0));
                } else {
                    // 尚未发布优惠券
                    startActivity(CouponPublishActivity.class);
                    finish();
                }
            } else {
                DialogUtil.showApiError(context, apiResult);
            }
        } else if (apiResult.matchesTag("wechatShakeUploadH5PageInfo")) {
            if (apiResult.getCode() == 0) {
                DialogUtil.showToast(context, "配置成功");
                // Querying again makes the device count reflect the new configuration.
                queryCoupon();
            } else {
                DialogUtil.showApiError(context, apiResult);
            }
        }
    }
}
