/*
 * Shows the swipe-card coupon screen: a balance header above a grouped list of reward tasks. Each
 * show re-checks the balance through CouponManager and reloads the task list when either of two
 * static flags asks for it. SwipeCouponListCallback passes the list reply to populateList, and
 * CouponBalanceCallback writes the balance into moneyText, hintText and symbolText. Task taps go
 * through SwipeCouponItemClickListener, which reports the click, sets refreshEnable and calls
 * skjJumpAll to open a page or claim a reward. On a successful claim, ClaimTaskCallback refreshes
 * the balance and removes the task.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.SwipeCouponTaskBean;
import com.ixdevo.mach.android.openpos.order.ListDividerDecoration;
import com.ixdevo.mach.android.openpos.pay.coupon.CouponManager;
import com.ixdevo.mach.android.openpos.swipecoupon.SwipeCouponAdapter;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.c.ApiClient;
import com.ixdevo.mach.android.util.net.ApiFactory;
import com.ixdevo.mach.android.widget.textView.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class SwipeCouponFragment extends BaseFragment {

    /**
     * Static, so it outlives fragment instances. bindViews sets it, onFragmentShow clears it once
     * a reload starts, and being public, other classes can also request a reload.
     */
    public static boolean updateSwipeCouponData = true;             //刷卡返数据是否需要重新刷新
    /**
     * Set by SwipeCouponItemClickListener from the tapped task's refresh field, so that coming
     * back from the task's page can reload the list.
     */
    static boolean refreshEnable = false;                    //任务队列是否需要刷新
    private ImageView helpIcon;
    private ImageView recordIcon;
    private RecyclerView recyclerView;
    private SwipeCouponAdapter adapter;
    private LinearLayout emptyLayout;
    /**
     * Package-private so that CouponBalanceCallback can write the balance, hint and symbol
     * directly.
     */
    CustomTextView moneyText;
    CustomTextView hintText;
    CustomTextView symbolText;

    /**
     * Created together with the fragment and detached from the adapter in onDestroy.
     */
    SwipeCouponAdapter.OnItemClickListener itemClickListener = new SwipeCouponItemClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_swipe_card_coupon_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bindViews(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.adapter != null) {
            // Clears the adapter's reference to the click listener, which itself holds this
            // fragment.
            this.adapter.setOnItemClickListener(null);
        }
    }

    private void bindViews(View v) {
        this.helpIcon = (ImageView) this.findView(v, R.id.iv_help);
        this.recordIcon = (ImageView) this.findView(v, R.id.iv_record);
        this.recyclerView = (RecyclerView) this.findView(v, R.id.recycle_view);
        this.moneyText = (CustomTextView) this.findView(v, R.id.tv_money);
        this.hintText = (CustomTextView) this.findView(v, R.id.tv_hint);
        this.symbolText = (CustomTextView) this.findView(v, R.id.tv_symbol);
        this.emptyLayout = (LinearLayout) this.findView(v, R.id.notAnyRecord);

        this.helpIcon.setOnClickListener(this);
        this.recordIcon.setOnClickListener(this);

        // fill adapter
        this.adapter = new SwipeCouponAdapter(this.activity);
        this.adapter.setOnItemClickListener(this.itemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);

        //定义分隔线
        this.recyclerView.addItemDecoration(new ListDividerDecoration(this.getActivity(), 1, 1, this.getResources().getColor(R.color.divider)));

        // A freshly bound view always reloads tasks on its first show and asks the coupon manager
        // to fetch the balance remotely.
        updateSwipeCouponData = true;
        CouponManager.getInst().setNeedRemoteUpdate(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.onFragmentShow();
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        LogUtil2.logDebug("SKJ", "onFragmentShow refreshEnable = " + refreshEnable + " " + "updateSwipeCouponData " + updateSwipeCouponData);
        // Passes false here; ClaimTaskCallback passes true after a successful claim.
        this.checkCoupon(false);
        // Both flags are cleared before the request goes out, so another show before the reply
        // arrives does not start a second load.
        if (refreshEnable || updateSwipeCouponData) {
            updateSwipeCouponData = false;
            refreshEnable = false;
            //刷新任务队列
            this.loadCouponData();
        }
    }

    /**
     * Sends a click report only when curl is not empty. UploadClickCallback ignores the reply.
     */
    void uploadSkjClick(String curl) {
        LogUtil2.logInfo("SKJ", "uploadSkjClick=" + curl);
        if (!TextUtils.isEmpty(curl)) {
            ApiFactory.createApi(Device.BASE_WEB_URL).reportClick(curl).enqueue(new UploadClickCallback(this));
        }
    }

    /**
     * 刷卡金跳转
     *
     * @param activity context
     * @param item     SwipeCouponTaskBean
     */
    public void skjJumpAll(Context activity, SwipeCouponTaskBean item) {
        try {
            LogUtil2.logDebug("SKJ", "fun:skjJumpAll 刷卡金跳转 = " + (new Gson().toJson(item)));
            // jtype selects the action: 0 opens jurl as an inner page, 1 parses jurl as a numeric
            // page id, 4 claims the reward through doOnlyRequest, and any other value does
            // nothing. A non-numeric jtype, or a non-numeric jurl in case 1, throws and is only
            // logged.
            switch (Integer.parseInt(item.jtype)) {
                case 0:
                    AppNavigator.getInstance().openInnerPage(activity, item.jurl);
                    break;
                case 1:
                    AppNavigator.getInstance().openPageById(activity, Integer.parseInt(item.jurl));
                    break;
                case 4://请求数据
                    this.doOnlyRequest(item);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doOnlyRequest(SwipeCouponTaskBean item) {
        if (!TextUtils.isEmpty(item.jurl)) {
            LogUtil2.logInfo("SKJ", "doOnlyRequest = " + item);
            DialogUtil.showTip(this.activity, "正在领取，请稍后");
            // Passes jurl to claimTaskMoney as the claim address. The callback keeps the item so
            // it can remove it on success.
            ApiFactory.createApi(Device.BASE_WEB_URL).claimTaskMoney(item.jurl).enqueue(new ClaimTaskCallback(this, item));
        }
    }

    void removeTask(SwipeCouponTaskBean item) {
        // Removes the item from the list returned by getData, then refreshData redraws. Nothing
        // changes when the list is empty or does not contain the item.
        final List list = this.adapter.getData();
        LogUtil2.logDebug("SKJ", "准备移除    list " + list);
        if (list != null && list.size() > 0 && list.contains(item)) {
            list.remove(item);
            this.adapter.refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_help://说明
                AppNavigator.getInstance().openWebPage(this.activity, Device.SWIPE_COUPON_ILLU);
                break;
            case R.id.iv_record://记录
                AppNavigator.getInstance().openWebPage(this.activity, Device.SWIPE_CARD_RECORD);
                break;
            default:
                break;
        }
    }

    /**
     * 获取任务队列
     */
    private void loadCouponData() {
        // Shows a progress tip, which SwipeCouponListCallback dismisses when the reply is handled.
        this.showDealWithTip();
        // Requests the task list for the current merchant and device version. The reply goes to
        // SwipeCouponListCallback.
        ApiClient.create(Device.GENERAL_AD_HOST).getSwipeCouponTasks(this.app.getUserInfo().getMerchantId(), "0", "0", String.valueOf(Device.DEVICE_VERSION), new SwipeCouponListCallback(this, this.activity));
    }

    /**
     * 检查是否有内容显示
     *
     * @param list 任务列表
     * @return boolean
     */
    private boolean updateEmptyState(List<SwipeCouponTaskBean> list) {
        // A return of true means empty: a null or zero-length list shows the placeholder and hides
        // the list view.
        final boolean isEmpty;
        if (list == null || list.size() < 1) {
            LogUtil2.logDebug("SKJ", "无记录");
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
            isEmpty = true;
        } else {
            LogUtil2.logDebug("SKJ", "有记录");
            this.emptyLayout.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
            isEmpty = false;
        }
        return isEmpty;
    }

    /**
     * Builds the display list in server order. Items whose step is "2" are dropped, a head marker
     * goes before the first kept item, and a line marker goes wherever stype differs from the
     * previous kept item. For example, stypes A, A, B with no step "2" give HEAD, A, A, LINE, B.
     * If every item has step "2", the adapter gets an empty list.
     */
    void populateList(List<SwipeCouponTaskBean> list) {
        if (this.updateEmptyState(list)) {
            return;
        }
        final List<SwipeCouponTaskBean> result = new ArrayList<>();
        String stype = "";
        for (SwipeCouponTaskBean item : list) {
            if (!"2".equals(item.step)) {
                LogUtil2.logDebug(SwipeCouponAdapter.TAG, "stype" + stype);
                if (TextUtils.isEmpty(stype)) {             // 开头添加组头部机制
                    stype = item.stype;
                    result.add(new SwipeCouponTaskBean(SwipeCouponTaskBean.DISTYPE_HEAD));
                } else if (!stype.equals(item.stype)) { //类型变了，添加分割线
                    stype = item.stype;
                    result.add(new SwipeCouponTaskBean(SwipeCouponTaskBean.DISTYPE_LINE));
                }
                result.add(item);
            }
        }
        this.adapter.setData(result);
    }

    /**
     * 获取刷卡返数据请求,回更新ui
     *
     * @param isFlushData 是否刷新
     */
    void checkCoupon(boolean isFlushData) {
        // isFlushData is handed on to CouponManager, and CouponBalanceCallback draws the result
        // into the header.
        CouponManager.getInst().doCouponCheck(isFlushData, new CouponBalanceCallback(this));
    }
}
