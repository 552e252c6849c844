/*
 * Runs as a dialog-styled Activity that shares a web page to WeChat. onCreate reads the extras,
 * wires the buttons, listens on LocalBroadcastManager for three result actions and registers the
 * API client. A share button checks that WeChat is installed, loads the thumbnail on a background
 * thread, and then builds and sends the request on the main thread. The activity ends when the
 * receiver gets any of the result broadcasts or when another button is clicked, and onDestroy
 * removes the receiver.
 */
package com.ixdevo.mach.android.widget.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DialogUtil;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 分享到微信的选择框（对话框样式的 Activity）。extras：title、content、jumpUrl（分享的网页），
 * 缩略图取 image_url 的网络图片或 resourceId 的图片。选好朋友圈或好友后发给微信；微信回报
 * 成功（wx_operation_success 广播）时以 RESULT_OK 结束，取消、失败或点“取消”以 RESULT_CANCELED 结束。
 */
public class CommonShareDialog extends Activity implements View.OnClickListener {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /** 微信缩略图上限（KB） */
    private static final int THUMB_SIZE_LIMIT = 32;

    private IWXAPI wxApi;
    private String title, content, jumpUrl, imageUrl;
    private int resourceId;

    /**
     * Each of the three registered actions finishes the activity; only the success action reports
     * RESULT_OK, while cancel and error report RESULT_CANCELED.
     */
    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CommonShareDialog.this.setResult("wx_operation_success".equals(intent.getAction()) ? RESULT_OK : RESULT_CANCELED);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechat_share_choose_dialog);
        // Preset so that finishing through the cancel view or the back key reports
        // RESULT_CANCELED, unless a success broadcast overrides it.
        setResult(RESULT_CANCELED);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        jumpUrl = intent.getStringExtra("jumpUrl");
        imageUrl = intent.getStringExtra("image_url");
        // 0 means there is no local image, and loadThumb checks for it.
        resourceId = intent.getIntExtra("resourceId", 0);

        findViewById(R.id.share_timeline).setOnClickListener(this);
        findViewById(R.id.share_session).setOnClickListener(this);
        View cancel = findViewById(R.id.share_cancel);
        // The cancel view may be absent from the layout, so it is wired only if it is found.
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("wx_operation_success");
        filter.addAction("wx_operation_cancel");
        filter.addAction("wx_operation_error");
        // This registration is undone in onDestroy, and the two calls must stay paired.
        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, filter);

        wxApi = WXAPIFactory.createWXAPI(this, APP_ID);
        wxApi.registerApp(APP_ID);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_timeline) {
            share(SendMessageToWX.Req.WXSceneTimeline);
        } else if (id == R.id.share_session) {
            share(SendMessageToWX.Req.WXSceneSession);
        } else {
            // Any other clicked view, in practice the cancel view, ends the activity with the
            // preset result.
            finish();
        }
    }

    private void share(final int scene) {
        // If WeChat is not installed, a toast is shown and the chooser stays open.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "您还没有安装微信，请安装后再分享。", Toast.LENGTH_SHORT).show();
            return;
        }
        // 网络图片在后台线程取，取不到时用 resourceId 的图片
        new Thread() {
            @Override
            public void run() {
                // Picasso's synchronous get() must not be called on the main thread, which is why
                // loading runs on this thread.
                final Bitmap thumb = loadThumb();
                // The request is built and sent back on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        send(scene, thumb);
                    }
                });
            }
        }.start();
    }

    private Bitmap loadThumb() {
        if (!TextUtils.isEmpty(imageUrl)) {
            try {
                return Picasso.with(this).load(imageUrl).get();
            } catch (Exception e) {
                // A failed download falls through to the local resource.
                e.printStackTrace();
            }
        }
        if (resourceId != 0) {
            return BitmapFactory.decodeResource(getResources(), resourceId);
        }
        // null means the message goes out without a thumbnail.
        return null;
    }

    private void send(int scene, Bitmap thumb) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = jumpUrl;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = content;
        if (thumb != null) {
            // The 32 KB limit is passed to DialogUtil.compressBitmap, whose returned bytes become
            // the thumbnail data.
            msg.thumbData = DialogUtil.compressBitmap(thumb, THUMB_SIZE_LIMIT);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        // Sending does not finish the activity; that happens only when one of the registered
        // broadcasts arrives or the user leaves.
        wxApi.sendReq(req);
    }
}
