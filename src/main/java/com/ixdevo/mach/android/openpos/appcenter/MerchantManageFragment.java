/*
 * Drives the merchant-management screen. It binds the menu rows, shows the merchant's name, id and
 * level, keeps the unread-news and unread-reply badges current, and sends each row tap to its
 * screen or web page. setupViews fills the fields; after that, onFragmentShow (also called from
 * onResume) re-reads the merchant data each time the page appears. The fragment listens to the
 * online-service manager for unread-reply counts and to a VipConfigPresenter for VIP settings.
 * Both are attached in onViewCreated and released in onDestroyView, and the VIP area stays hidden
 * until the loaded config asks for it.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.help.HelpFeedBackActivity;
import com.ixdevo.mach.android.openpos.mach.AppSetActivity;
import com.ixdevo.mach.android.openpos.mach.O2OMarketingActivity;
import com.ixdevo.mach.android.openpos.merchantdata.MerchLimitActivity;
import com.ixdevo.mach.android.openpos.merchantdata.MerchantDataDisplayActivity;
import com.ixdevo.mach.android.openpos.merchantdata.MyPaymentRateActivity;
import com.ixdevo.mach.android.openpos.merchantdata.PaymentType;
import com.ixdevo.mach.android.openpos.notification.NotificationNewsCenterActivity;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.openpos.pay.PayLauncher;
import com.ixdevo.mach.android.openpos.vip.presenter.VipConfigPresenter;
import com.ixdevo.mach.android.openpos.vip.view.VipStatusListener;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.OnlineServiceHelper;
import com.ixdevo.mach.android.util.UrlParams;
import com.ixdevo.mach.android.widget.CustomChooseItemLayout;

import im.baida.ui.OnlineServiceManager;
import im.baida.ui.util.BaidaMsg;

import java.net.URLEncoder;

/**
 * 商户管理
 */
public class MerchantManageFragment extends BaseFragment implements VipStatusListener, OnlineServiceManager.IBaidaMsgListener {

    /**
     * 商户等级 icon
     */
    private ImageView levelIcon;

    /**
     * 回复数量 icon
     */
    private ImageView replyNumberIcon;

    /**
     * 消息通知
     */
    private RelativeLayout newsNoticeLayout;

    /**
     * 银行卡管理
     */
    private CustomChooseItemLayout myBankCardItem;

    /**
     * Store name shown in the header, rewritten from the app's merchant info on every show.
     */
    private TextView machNameText;

    /**
     * 商户id
     */
    private TextView machIdText;

    /**
     * 账户信息
     */
    private RelativeLayout merchantInfoLayout;

    /**
     * 刷卡收银
     */
    private CustomChooseItemLayout posSwipePayItem;

    /**
     * 扫码收款
     */
    private CustomChooseItemLayout scanCodePayItem;

    /**
     * 我的费率
     */
    private CustomChooseItemLayout myRateItem;

    /**
     * 商户级别
     */
    private TextView merchantLevelText;

    /**
     * 微信支付宝二维码
     */
    private CustomChooseItemLayout wechatQrItem;

    /**
     * 刷卡返
     */
    private RelativeLayout swipeCouponLayout;

    /**
     * 我的消息 数量
     */
    private TextView newsNumberText;

    /**
     * 交易管理
     */
    private CustomChooseItemLayout transactionManagerItem;

    /**
     * 设备配置
     */
    private CustomChooseItemLayout deviceConfigItem;

    /**
     * 帮助与反馈
     */
    private RelativeLayout helpFeedbackLayout;

    /**
     * app设置
     */
    private CustomChooseItemLayout appSetItem;

    /**
     * vip
     */
    private LinearLayout vipLayout;

    /**
     * cpo
     */
    private LinearLayout cpoLayout;

    /**
     * 东家消息
     */
    private LinearLayout newsLayout;

    /**
     * 开通 vip
     */
    private TextView vipStateText;

    /**
     * 信用额度
     */
    private CustomChooseItemLayout creditItem;

    /**
     * 小红点
     */
    private TextView superscript1Text;

    /**
     * Badge shown only when the VIP config reports hasSuperscript.
     */
    private TextView superscript2Text;

    /**
     * Loads the VIP config and reports back through onConfigLoaded. It is created in onViewCreated
     * and detached in onDestroyView.
     */
    private VipConfigPresenter vipPresenter;

    /**
     * Second copy of the unread news count, shown and hidden together with newsNumberText.
     */
    private TextView superscript3Text;

    /**
     * Visible only while the VIP area is shown and VIP is open. Its image reflects the expiry flag
     * from the config.
     */
    private ImageView vipOpenStateIcon;

    /**
     * Holds the VIP, coupon and news entries. It and newsNoticeLayout are always shown one at a
     * time, never both.
     */
    private LinearLayout vipAreaLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_manage_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the presenter exists, because its onConfigLoaded callback
        // writes straight into them.
        setupViews(view);
        this.vipPresenter = new VipConfigPresenter(this);
        this.vipPresenter.loadVipConfig();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here keeps unread-count callbacks from reaching views that are being torn
        // down. setupViews re-adds the listener when a new view is created.
        OnlineServiceManager.getInstance().removeListener(this);
        // Releases the presenter made for this view instance in onViewCreated.
        this.vipPresenter.detach();
    }

    private void setupViews(View view) {
        bindViews(view);
        setClickListeners();
        // The O2O marketing row is not kept in a field. It only needs click routing, which the
        // rl_O2OMarket case in onClick handles.
        view.findViewById(R.id.rl_O2OMarket).setOnClickListener(this);

        // Registering before the count request below lets its answer reach onUnReadBaidaMsgCount.
        OnlineServiceManager.getInstance().addListener(this);
        // The online service is initialised only while the manager reports it has not been
        // initialised yet.
        if (!OnlineServiceManager.getInstance().isInitFlag()) {
            OnlineServiceHelper.initOnlineService(app);
        }
        OnlineServiceManager.getInstance().getNoReadMsgNumFromBaida();
        // Draws the reply badge at once from the counts already held, without waiting for the
        // request above.
        refreshReplyNumber();
        // Starts with the VIP area hidden and the plain news-notice row visible, until
        // onConfigLoaded says otherwise.
        updateVipArea(false, false);
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        // Merchant name, id, level, crown and badges are re-read from the app object each time the
        // page is shown, so changes made on other screens appear on return.
        this.refreshMerchantInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume goes through onFragmentShow, so returning from another activity also refreshes
        // the merchant data and badges.
        this.onFragmentShow();
    }

    /**
     * Every field used by setClickListeners and the refresh methods is assigned here, so this must
     * run before either of them.
     */
    public void bindViews(View view) {
        this.deviceConfigItem = (CustomChooseItemLayout) view.findViewById(R.id.rl_deviceconfig);
        this.appSetItem = (CustomChooseItemLayout) view.findViewById(R.id.rl_app_set);
        this.merchantInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_mechant_info);
        this.swipeCouponLayout = (RelativeLayout) view.findViewById(R.id.rl_swipe_coupon);
        // 屏蔽刷卡返
        this.swipeCouponLayout.setVisibility(View.GONE);
        this.machNameText = (TextView) view.findViewById(R.id.textViewMachName);
        this.machIdText = (TextView) view.findViewById(R.id.textViewMachId);
        this.transactionManagerItem = (CustomChooseItemLayout) view.findViewById(R.id.rl_TransactionManager);
        this.wechatQrItem = (CustomChooseItemLayout) view.findViewById(R.id.rl_wechatpay_qcode);
        this.posSwipePayItem = (CustomChooseItemLayout) view.findViewById(R.id.rl_pos_swipe_pay);
        this.scanCodePayItem = (CustomChooseItemLayout) view.findViewById(R.id.rl_scan_code_pay);
        this.myBankCardItem = (CustomChooseItemLayout) view.findViewById(R.id.rl_my_bank_card);
        this.myRateItem = (CustomChooseItemLayout) view.findViewById(R.id.rl_my_rate);
        this.newsNoticeLayout = (RelativeLayout) view.findViewById(R.id.rl_my_news_notice);
        this.newsNumberText = (TextView) view.findViewById(R.id.tv_mynews_number);
        this.replyNumberIcon = (ImageView) view.findViewById(R.id.tv_reply_number);
        this.merchantLevelText = (TextView) view.findViewById(R.id.tv_merchant_level);
        this.levelIcon = (ImageView) view.findViewById(R.id.iv_merchant_level);
        this.creditItem = (CustomChooseItemLayout) view.findViewById(R.id.rl_credit);

        this.helpFeedbackLayout = (RelativeLayout) view.findViewById(R.id.rl_help_feedback);

        this.vipLayout = (LinearLayout) findView(view, R.id.ll_my_vip);
        this.cpoLayout = (LinearLayout) findView(view, R.id.ll_my_cpo);
        this.newsLayout = (LinearLayout) findView(view, R.id.ll_my_news);
        this.vipAreaLayout = (LinearLayout) findView(view, R.id.ll_vip_area);
        this.vipStateText = (TextView) findView(view, R.id.tv_vip_state);
        this.superscript1Text = (TextView) findView(view, R.id.tv_superscript1);
        this.superscript2Text = (TextView) findView(view, R.id.tv_superscript2);
        this.superscript3Text = (TextView) findView(view, R.id.tv_superscript3);
        this.vipOpenStateIcon = (ImageView) findView(view, R.id.iv_vip_open_state);

    }

    /**
     * All rows share this fragment as their click listener; onClick tells them apart by view id.
     */
    private void setClickListeners() {
        this.deviceConfigItem.setOnClickListener(this);
        this.swipeCouponLayout.setOnClickListener(this);
        this.appSetItem.setOnClickListener(this);
        this.merchantInfoLayout.setOnClickListener(this);
        this.transactionManagerItem.setOnClickListener(this);
        this.wechatQrItem.setOnClickListener(this);
        this.posSwipePayItem.setOnClickListener(this);
        this.scanCodePayItem.setOnClickListener(this);
        this.newsNoticeLayout.setOnClickListener(this);
        this.myRateItem.setOnClickListener(this);
        this.myBankCardItem.setOnClickListener(this);
        this.creditItem.setOnClickListener(this);
        this.helpFeedbackLayout.setOnClickListener(this);
        this.vipLayout.setOnClickListener(this);
        this.cpoLayout.setOnClickListener(this);
        this.newsLayout.setOnClickListener(this);
    }

    private void refreshMerchantInfo() {
        machNameText.setText(app.getMerchantInfo().getStore_name());
        machIdText.setText(app.getUserInfo().getMerchantId());
        merchantLevelText.setText(app.getMerchantInfo().getMerchantLevelNameTxt());

        try {
            // Levels above 1 get the gold crown; 1 or lower get the silver one. A null or
            // non-numeric level throws, and the catch falls back to silver. For example, "2" gives
            // gold, while "1" and "abc" give silver.
            if (Integer.parseInt(app.getMerchantInfo().getAudit_pass_level()) > Integer.parseInt("1")) {
                levelIcon.setImageResource(R.drawable.merchant_level_golden_crown);
            } else {
                levelIcon.setImageResource(R.drawable.merchant_level_silvery_crown);
            }
        } catch (Exception e) {
            levelIcon.setImageResource(R.drawable.merchant_level_silvery_crown);
        }
        this.refreshNewsBadge();
        // 更新迎宾服务器未阅读消息提示
        OnlineServiceManager.getInstance().getNoReadMsgNumFromBaida();
        refreshReplyNumber();

        //刷新一下状态栏的红点
        if (activity != null) {
            activity.refreshBadgeCount();
        }
    }

    /**
     * Both news badges show the total unread news-and-notice count, capped at 99: 5 shows "5" and
     * 150 shows "99". A count of 0 or less hides both badges, though their text is still set to
     * that count.
     */
    private void refreshNewsBadge() {
        int unreadCount = app.getNewsData().getAllUnreadNewsOrNotice();
        if (unreadCount > 0) {
            if (unreadCount > 99) {
                unreadCount = 99;
            }
            newsNumberText.setVisibility(View.VISIBLE);
            superscript3Text.setVisibility(View.VISIBLE);
        } else {
            newsNumberText.setVisibility(View.GONE);
            superscript3Text.setVisibility(View.GONE);
        }

        newsNumberText.setText(Integer.toString(unreadCount));
        superscript3Text.setText(Integer.toString(unreadCount));
    }

    // 刷新回复提示
    private void refreshReplyNumber() {
        // The app's unread-reply count is a numeric string, added to the online service's unread
        // count; the badge shows only when the sum is positive. For example, "2" plus 0 shows it
        // and "0" plus 0 hides it. A null string hides the badge whatever the online count is, and
        // a non-numeric string makes Integer.valueOf throw.
        if (app.getUnreadReplyCount() != null) {
            if (Integer.valueOf(app.getUnreadReplyCount()).intValue() + OnlineServiceManager.getInstance().getNoReadMsgNum() <= 0) {
                replyNumberIcon.setVisibility(View.GONE);
            } else {
                replyNumberIcon.setVisibility(View.VISIBLE);
            }
        } else {
            replyNumberIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Each case opens one destination. The news row and the VIP-area news entry both open the same
     * news center and log the same event.
     */
    @Override
    public void onClick(View v) {

        AppNavigator navigator = AppNavigator.getInstance();
        switch (v.getId()) {
            case R.id.rl_my_news_notice:
            case R.id.ll_my_news:
                this.startPage(NotificationNewsCenterActivity.class);
                AnalyticsReporter.trackEvent(context, "view_my_msg");
                break;
            case R.id.rl_mechant_info: //商户信息
                AnalyticsReporter.trackEvent(context, "enter_merch_info");
                this.startPage(MerchantDataDisplayActivity.class);
                break;
            case R.id.ll_my_vip: //VIP
                // Adds the URL-encoded merchant id and the device version as query parameters to
                // the VIP page address, then opens it through openWebPage.
                String url = Device.VIP_URL;
                UrlParams params = new UrlParams(url);
                url = params.appendParam(url, "merchant_id", URLEncoder.encode(app.getUserInfo().getMerchantId()));
                url = params.appendParam(url, "app_version", Integer.toString(Device.DEVICE_VERSION));
                AppNavigator.getInstance().openWebPage(this.getActivity(), url);
                break;
            case R.id.ll_my_cpo:
                // Reuses the url and params variables declared in the VIP case, since all cases
                // share the switch scope. The coupon page gets the same two parameters.
                url = Device.VIP_MY_COUPON;
                params = new UrlParams(url);
                url = params.appendParam(url, "merchant_id", URLEncoder.encode(app.getUserInfo().getMerchantId()));
                url = params.appendParam(url, "app_version", Integer.toString(Device.DEVICE_VERSION));
                AppNavigator.getInstance().openWebPage(this.getActivity(), url);
                break;
            // This row is hidden in bindViews, so the case runs only if the row is made visible
            // again.
            case R.id.rl_swipe_coupon: //刷卡返
                AppNavigator.getInstance().openSwipeCoupon(this.getActivity());
                break;
            case R.id.rl_my_rate: //费率信息
                this.startPage(MyPaymentRateActivity.class);
                AnalyticsReporter.trackEvent(context, "enter_my_rate");
                break;
            case R.id.rl_credit: //信用额度
                this.startPage(MerchLimitActivity.class);
                break;
            case R.id.rl_scan_code_pay: //扫码收款
                // Both payment rows open the same payment entry point and differ only in the
                // PaymentType passed.
                navigator.openPayment(activity, PaymentType.SCAN_CODE_PAY);
                break;
            case R.id.rl_pos_swipe_pay: //POS 刷卡收款
                navigator.openPayment(activity, PaymentType.SWIP_CARD_PAY);
                break;
            case R.id.rl_TransactionManager: //交易管理
                navigator.openTransactionManager(activity);
                break;
            case R.id.rl_my_bank_card: //我的银行卡
                // Bank-card management is opened with the quick-payment sub type.
                PayLauncher.openBankCardManagement(activity, PaySubType.QUICK_PAYMENT);
                break;
            case R.id.rl_wechatpay_qcode: //二维码收款
                navigator.openQrCodePay(activity);
                break;
            case R.id.rl_deviceconfig: //设备配置
                navigator.openDeviceConfig(activity);
                break;
            case R.id.rl_help_feedback: //帮助与反馈
                this.startPage(HelpFeedBackActivity.class);
                break;
            case R.id.rl_app_set: //app设置
                this.startPage(AppSetActivity.class);
                break;
            case R.id.rl_O2OMarket://O2O营销
                this.startPage(O2OMarketingActivity.class);
                break;

            default:
                break;
        }
    }

    /**
     * Only unread counts are acted on, through onUnReadBaidaMsgCount; individual messages leave
     * the screen as it is.
     */
    @Override
    public void onNewBaidaMsg(BaidaMsg msg, String jsondata) {

    }

    @Override
    public void onUnReadBaidaMsgCount(int unReadMsgCount) {
        // The count argument is not read here. refreshReplyNumber asks the manager for its current
        // count itself.
        this.refreshReplyNumber();
    }

    /**
     * Applies a loaded VIP config: the area's visibility, the entry label, the first two badges,
     * the news badges and the expiry icon.
     */
    @Override
    public void onConfigLoaded(boolean showVipArea, boolean isOpenVip, boolean unexpired, boolean hasSuperscript) {
        //刷新vip区域
        this.updateVipArea(showVipArea, isOpenVip);
        //刷新开通vip会员文字显示
        this.vipStateText.setText(isOpenVip ? "VIP专区" : "开通vip会员");
        // Without an open VIP, the first superscript gets the "new" background; with VIP open, its
        // background is cleared.
        this.superscript1Text.setBackgroundDrawable(isOpenVip ? null : this.getResources().getDrawable(R.drawable.icon_appcenter_new));
        this.superscript2Text.setVisibility(hasSuperscript ? View.VISIBLE : View.GONE);
        //刷新消息通知红点
        this.refreshNewsBadge();
        //刷新会员图标
        this.vipOpenStateIcon.setImageDrawable(unexpired ? this.getResources().getDrawable(R.drawable.icon_vip_outdate_state_gray)
                : this.getResources().getDrawable(R.drawable.icon_vip_outdate_state_red));

        // When the area is shown, this fragment is set again as click handler for the three VIP
        // entries, the same handler setClickListeners gave them.
        if (showVipArea) {
            this.vipLayout.setOnClickListener(this);
            this.cpoLayout.setOnClickListener(this);
            this.newsLayout.setOnClickListener(this);
        }
    }

    /**
     * Showing the VIP area hides the standalone news-notice row, and hiding the area shows the row
     * again. The open-state icon needs both flags to be true.
     */
    private void updateVipArea(boolean isShow, boolean isOpenVip) {
        this.vipAreaLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        this.vipOpenStateIcon.setVisibility(isShow && isOpenVip ? View.VISIBLE : View.GONE);
        this.newsNoticeLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

}
