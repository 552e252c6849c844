package com.ixdevo.mach.android.openpos.notification;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.MessageUtils;

/**
 * Hosts two tabs: 0 is the activity-notice list and 1 is system news. Each tab's fragment is built
 * on first use and kept for reuse.
 */
public class NotificationNewsCenterActivity extends BaseActivity {
    private RelativeLayout navigateLayout, tabLeftLayout, tabRightLayout;
    private TextView tabLeftText, tabRightText;
    private View leftRedDot, rightRedDot;
    private NotificationFragment noticeFragment;
    private SystemNewsFragment sysNewsFragment;

    private String logTag = "NoticeAndSysNews";

    @Override
    public void handleCommand(ApiResult apiResult) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_content_layout);


        initViews();
        setListeners();

        // Picks the starting tab from unread state. Only 0 and 1 get tab styling, but showFragment
        // treats any non-zero value as the system-news tab.
        int tabIndex = myApplication.getNoticeData().whichIsLatestUnread();

        updateTabs(tabIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so read state changed elsewhere is reflected in the
        // dots.
        updateRedDots();
    }

    private void initViews() {
        leftRedDot = (View) findViewById(R.id.vw_left_red);
        rightRedDot = (View) findViewById(R.id.vw_rigt_red);
        navigateLayout = (RelativeLayout) findViewById(R.id.rl_navigate);
        tabLeftLayout = (RelativeLayout) findViewById(R.id.rl_tab_left);
        tabRightLayout = (RelativeLayout) findViewById(R.id.rl_tab_riht);
        tabLeftText = (TextView) findViewById(R.id.tv_tab_left);
        tabRightText = (TextView) findViewById(R.id.tv_tab_riht);
    }

    private void setListeners() {
        navigateLayout.setOnClickListener(this);
        tabLeftLayout.setOnClickListener(this);
        tabRightLayout.setOnClickListener(this);
    }

    /**
     * The styling and the fragment switch must be kept together, or the highlighted tab and the
     * visible list drift apart.
     */
    private void updateTabs(int tab) {
        switch (tab) {
            case 0:
                tabLeftLayout.setBackgroundResource(R.drawable.new_shap_white_left_corner_bg);
                tabLeftText.setTextColor(getResources().getColor(R.color.new_common_white));
                // Clearing the background leaves only the selected tab drawn as a rounded white
                // pill.
                tabRightLayout.setBackgroundDrawable(null);
                tabRightText.setTextColor(getResources().getColor(R.color.blue1));
                break;
            case 1:
                tabLeftLayout.setBackgroundDrawable(null);
                tabLeftText.setTextColor(getResources().getColor(R.color.blue1));
                tabRightLayout.setBackgroundResource(R.drawable.new_shap_white_right_corner_bg);
                tabRightText.setTextColor(getResources().getColor(R.color.new_common_white));
                break;
        }

        showFragment(tab);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_navigate:
                // Leaving through the navigate button asks about push settings while notifications
                // are off. It finishes directly only when they are on.
                if (!PushNotificationManager.isNotificationEnabled(this)) {
                    MessageUtils.showConfirmDialog(_this, "温馨提示", "开通消息推送可即时获取活动通知", "取消", "设置", new NavigateDialogListener(this));
                } else {
                    finish();
                }
                break;
            case R.id.rl_tab_left:
                updateTabs(0);
                break;
            case R.id.rl_tab_riht:
                updateTabs(1);
                break;
        }
    }

    /**
     * Fragments stay in the fields once created, so switching tabs keeps each list's scroll and
     * state. Any failure is only printed, leaving the previous tab visible.
     */
    public void showFragment(int position) {
        try {
            LogUtil2.logDebug(logTag, "showing");
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            //如果不为空，就先隐藏起来
            if (noticeFragment != null) {
                mFragmentTransaction.hide(noticeFragment);
            }
            if (sysNewsFragment != null) {
                mFragmentTransaction.hide(sysNewsFragment);
            }
            // Position 0 shows notices. Every other value shows system news.
            if (position == 0) {
                if (noticeFragment == null) {
                    noticeFragment = new NotificationFragment();
                    mFragmentTransaction.add(R.id.rl_fragment_root, noticeFragment);
                } else {
                    mFragmentTransaction.show(noticeFragment);
                }
            } else {
                if (sysNewsFragment == null) {
                    sysNewsFragment = new SystemNewsFragment();
                    mFragmentTransaction.add(R.id.rl_fragment_root, sysNewsFragment);
                } else {
                    mFragmentTransaction.show(sysNewsFragment);
                }
            }
            mFragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Consumes every key, not only back, and returns true so the default handling never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (!PushNotificationManager.isNotificationEnabled(this)) {
            MessageUtils.showConfirmDialog(_this, "温馨提示", "开通消息推送可即时获取活动通知", "取消", "设置", new BackKeyDialogListener(this));
        } else
            finish();
        return true;

    }
    private void updateRedDots()
    {
        if (myApplication.getNoticeData() != null) {
            if (myApplication.getNoticeData().checkNoticeHasUnread()) {
                leftRedDot.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the tab label from shifting when the dot
                // toggles.
                leftRedDot.setVisibility(View.INVISIBLE);
            }

            if (myApplication.getNoticeData().checkSysNewsHasUnread()) {
                rightRedDot.setVisibility(View.VISIBLE);
            } else {
                rightRedDot.setVisibility(View.INVISIBLE);
            }
        } else
        {
            leftRedDot.setVisibility(View.INVISIBLE);
            rightRedDot.setVisibility(View.INVISIBLE);
        }
    }

}
