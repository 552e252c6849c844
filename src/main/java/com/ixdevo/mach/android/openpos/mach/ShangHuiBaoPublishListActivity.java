/*
 * Lists the ads stored on the LED terminal and lets the user add or edit one. Each time the screen
 * returns to the front, onResume sends queryLedData; handleCommand parses the answer and showAds
 * rebuilds the rows. Adding and editing both open AddOrChangeShangHuiBaoAdActivity, which reads
 * its settings from static fields. Mode 1 means a new ad; mode 2 edits the row's ad, identified by
 * its id and source.
 */
package com.ixdevo.mach.android.openpos.mach;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.LedAdInfoBean;
import com.ixdevo.mach.android.openpos.bean.LedAdInfoItem;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

import java.util.List;

/**
 * 商惠宝广告发布列表：显示 LED 终端上的广告，点选修改，可新增广告或切换播放位置。
 */
public class ShangHuiBaoPublishListActivity extends BaseActivity {

    private TopBar topBar;
    private LinearLayout adListLayout;
    private TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shanghuibao_publish_list);
        topBar = (TopBar) findViewById(R.id.topBar);
        // The right button is labelled here and opens the position switch screen through the
        // listener below.
        topBar.setRightText("切换位置");
        topBar.setTopBarListener(new TopBarActionListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                startActivity(ShangHuiBaoSwitchAdPostionActivity.class);
            }
        });
        adListLayout = (LinearLayout) findViewById(R.id.layout_ad_list);
        emptyView = (TextView) findViewById(R.id.tv_ad_empty);
        ((Button) findViewById(R.id.button_add_ad)).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        DialogUtil.showProgress(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        // Runs on every resume, so the list shows edits made on the ad editor after returning. The
        // arguments are username, session id and merchant id.
        new ReflectInvokeThread(device, commHandler, "queryLedData", myApplication.getUserInfo().getUserName(),
                myApplication.getUserInfo().getSessionId(), myApplication.getUserInfo().getMerchantId()).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_add_ad) {
            // Static settings must be set before startActivity, because the editor reads them when
            // it opens. Mode 1 marks a new ad.
            AddOrChangeShangHuiBaoAdActivity.adMode = 1;
            startActivity(AddOrChangeShangHuiBaoAdActivity.class);
        }
    }

    @Override
    public void handleCommand(ApiResult result) {
        if (result.isCommand("queryLedData")) {
            // Stays null on an error code or a missing body, so showAds still clears the old rows
            // and shows the empty text.
            List<LedAdInfoItem> ads = null;
            if (result.getCode() == 0) {
                // Called before getBody so the body is turned into a LedAdInfoBean before the cast
                // on the next line.
                result.parseBody(LedAdInfoBean.class);
                LedAdInfoBean bean = (LedAdInfoBean) result.getBody();
                if (bean != null) {
                    ads = bean.getQuery_result();
                }
            } else {
                DialogUtil.showErrorDialog(this, result);
            }
            showAds(ads);
        }
    }

    private void showAds(List<LedAdInfoItem> ads) {
        // Cleared first because every resume adds rows again; without this, the list would double
        // each time.
        adListLayout.removeAllViews();
        if (DialogUtil.isEmpty(ads)) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The item is final so each row's click handler keeps its own ad.
        for (final LedAdInfoItem item : ads) {
            View row = inflater.inflate(R.layout.shanghuibao_publish_item, adListLayout, false);
            ((TextView) row.findViewById(R.id.tv_ad_text)).setText(item.getAd_text());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mode 2 means edit. The id and source identify which ad to change, and
                    // initialContent prefills the text box with the current wording.
                    AddOrChangeShangHuiBaoAdActivity.adMode = 2;
                    AddOrChangeShangHuiBaoAdActivity.adId = item.getAd_id();
                    AddOrChangeShangHuiBaoAdActivity.adFrom = item.getAd_from();
                    AddOrChangeShangHuiBaoAdActivity.initialContent = item.getAd_text();
                    startActivity(AddOrChangeShangHuiBaoAdActivity.class);
                }
            });
            adListLayout.addView(row);
        }
    }
}
