/*
 * Builds the app-center home screen: a three-column grid of app entries, three fixed entrance
 * buttons with badge markers, an expand/collapse bar and an advert banner. initViews binds the
 * views first, then fills appItems with a sorted default list and starts the function-switch,
 * advert and bill-loan requests, whose callbacks are given this fragment. appItems always holds
 * the full sorted list, while slideExpanded decides whether refreshAppItems hands the adapter all
 * of it or only the first nine. Badge state lives in userPrefs under hot keys: hideBadge stores
 * false, which updateBadgeVisibility then reads as hidden.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.advertise.AdvertiseManager;
import com.ixdevo.mach.android.openpos.application.AppCenterAdapter;
import com.ixdevo.mach.android.openpos.bean.AdvertiseBean;
import com.ixdevo.mach.android.openpos.bean.AppItemBean;
import com.ixdevo.mach.android.openpos.channel.ChannelHelper;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanManager;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanServiceFactory;
import com.ixdevo.mach.android.openpos.pay.coupon.CouponManager;
import com.ixdevo.mach.android.util.DeviceUtil;
import com.ixdevo.mach.android.util.MerchantIdHelper;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.c.ApiClient;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeFragment extends BaseFragment
{
	/**
	 * Preference key for the pay-code badge (qpayCouponImage); an unset key counts as true,
	 * meaning the badge is shown.
	 */
	static String qpayHotKey = "APPCENTER_QPAY_HOT";
	/**
	 * Preference key for the daihuan card badge, following the same unset-means-shown rule.
	 */
	private static String creditCardHotKey = "DAIH_CRDT_CARD_HOT";

	AppCenterAdapter adapter;
	private RecyclerView recyclerView;

	ImageView qpayCouponImage;

	/**
	 * Full list of entries, re-sorted with Collections.sort after every addition, so the collapsed
	 * view's first nine follow AppItemBean's natural order.
	 */
	List<AppItemBean> appItems = new ArrayList<>();

	/**
	 * Read by the daihuan click: false shows a coming-soon toast instead of opening the repayment
	 * page.
	 */
	boolean daihuanOpen = false; //代还功能默认关闭
	private ImageView daihuanCardHotImage;

	/**
	 * Toggled by the cover bar click; refreshAppItems uses it to choose between the full list and
	 * the first nine entries.
	 */
	boolean slideExpanded = false; //推荐列表是否展开
	private LinearLayout slideCoverBar;
	private TextView slideCoverHint;
	private TextView slideCoverIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	View view = inflater.inflate(R.layout.fragment_appcenter_layout, container, false);
    	return view;
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
    }

    private void initViews(View view)
	{
		// The cover bar must be bound before bindEntrances, which attaches a click listener to
		// slideCoverBar and would otherwise dereference a null field.
		bindSlideCoverBar(view);
    	bindRecyclerView(view);
    	bindEntrances(view);

		//初始化弹窗界面
		AdvertiseManager.requestAdPopup(activity, 2, null);
		// Must run after bindRecyclerView, because it sets a new adapter on recyclerView and
		// replaces the one created there.
		initAppItems();

		//初始化banner
		AdvertiseManager.fetchAdList(new HomeBannerCallback(this, view));
	}

	/**
	 * 绑定推荐列表区域
	 * @param view
	 */
    private void bindRecyclerView(View view)
    {
		recyclerView = (RecyclerView)findView(view, R.id.recyclerView);

		// This adapter has no item click listener and is replaced in initAppItems; only the layout
		// manager set here is kept.
		adapter = new AppCenterAdapter(activity, userPrefs);
		GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
		layoutManager.setSpanSizeLookup(new HomeSpanSizeLookup(this));
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
	}
	/**
	 * 绑定各入口
	 */
    private void bindEntrances(View view)
    {
    	realNamePayEntrance = (TextView)findView(view, R.id.tv_entrance_realnamepay);
    	payCodeEntrance = (TextView)findView(view, R.id.tv_entrance_paycode);
		daihuanCardEntrance = (TextView)findView(view, R.id.tv_daihuan_crdt_card);

		// All three entrance icons are scaled to a 35dp square, converted to pixels for the screen
		// density.
		int drawableSize = DeviceUtil.dpToPx(activity, 35.0F);

		Drawable realNameEntranceDrawable = getResources().getDrawable(R.drawable.realnamepay_entrance_seleter);
		// setCompoundDrawables draws a drawable at the bounds it already has, so setBounds must
		// come first or the icon gets empty bounds.
		realNameEntranceDrawable.setBounds(0, 0, drawableSize, drawableSize);
		realNamePayEntrance.setCompoundDrawables(null, realNameEntranceDrawable, null, null);

		Drawable payCodeEntranceDrawable = getResources().getDrawable(R.drawable.pay_qrcode_entrance_seleter);
		payCodeEntranceDrawable.setBounds(0, 0, drawableSize, drawableSize);
		payCodeEntrance.setCompoundDrawables(null, payCodeEntranceDrawable, null, null);

		Drawable daihuanEntranceDrawable = getResources().getDrawable(R.drawable.selecter_daihuan_credit_card);
		daihuanEntranceDrawable.setBounds(0, 0, drawableSize, drawableSize);
		daihuanCardEntrance.setCompoundDrawables(null, daihuanEntranceDrawable, null, null);

    	realNamePayEntrance.setOnClickListener(this);
    	payCodeEntrance.setOnClickListener(this);
		daihuanCardEntrance.setOnClickListener(this);
		slideCoverBar.setOnClickListener(this); //展开收起推荐列表

		// Unlike the daihuan badge, the pay-code badge is not given an initial visibility here.
		qpayCouponImage = (ImageView)view.findViewById(R.id.iv_qpay_coupon_activity);

		daihuanCardHotImage = (ImageView)findView(view, R.id.tv_daihuan_crdt_card_hot);
		updateBadgeVisibility(daihuanCardHotImage, creditCardHotKey);
	}

	/**
	 * 更新各入口的状态
	 * @param view
	 * @param hotKey
	 */
	void updateBadgeVisibility(View view, String hotKey)
	{
		if (view != null) {
			// A missing key counts as true, so a badge shows until hideBadge stores false; with no
			// userPrefs the badge is hidden.
			if (userPrefs != null && userPrefs.getBoolean(hotKey, true))
				view.setVisibility(View.VISIBLE);
			else
				view.setVisibility(View.GONE);
		}
	}
	/**
	 * 隐藏入口角标并记录已读
	 * @param view
	 * @param hotKey
	 */
	private void hideBadge(View view, String hotKey)
	{
		if(view != null)
		{
			view.setVisibility(View.GONE);
			// The view is hidden even when userPrefs is null, but then nothing is stored, and the
			// next updateBadgeVisibility call shows the badge again.
			if (userPrefs != null)
				userPrefs.edit().putBoolean(hotKey, false).apply();
		}
	}

	/**
	 * 绑定展开收起推荐列表
	 * @param view
	 */
    private void bindSlideCoverBar(View view)
    {
		slideCoverBar = (LinearLayout)findView(view, R.id.ll_slide_cover_bar);
		slideCoverHint = (TextView)findView(view, R.id.tv_slide_cover_hint);
		slideCoverIcon = (TextView)findView(view, R.id.tv_slide_cover_icon);
	}

	final void refreshAppItems()
	{
		// adapter stays null until bindRecyclerView runs, so a call made before the view exists
		// does nothing.
		if (adapter != null)
		{
			if (slideExpanded)
			{
				adapter.setItems(appItems);
				slideCoverHint.setText("向上收起");
				slideCoverIcon.setBackgroundResource(R.drawable.icon_slidingclosure_up);
			}
			else
			{
				// subList returns a view over appItems, not a copy. Example: the ten default
				// entries show nine; after the bill-loan entry is added, eleven entries still show
				// nine.
				List<AppItemBean> items = appItems.size() < 9 ? appItems : appItems.subList(0, 9); //最多显示9个
				adapter.setItems(items);
				slideCoverHint.setText("展开更多");
				slideCoverIcon.setBackgroundResource(R.drawable.icon_slidingclosure_down);
			}
		}
	}
    
    @Override
    public void onResume() 
    {
    	super.onResume();
    	// onFragmentShow starts a coupon check on every resume, before the list is refreshed.
    	onFragmentShow();
		refreshAppItems(); // 刷新items状态
    }

	@Override
	protected void onFragmentShow()
	{
		super.onFragmentShow();

		CouponManager.getInst().doCouponCheck(false, new HomeCouponListener(this));
	}

	private AppCenterAdapter.ItemClickListener itemClickListener = new AppItemClickListener(this);

	private void initAppItems()
	{
		// The new adapter starts empty; appItems reaches it only through refreshAppItems, which
		// onResume calls after the view has been created.
		adapter = new AppCenterAdapter(activity,userPrefs);
		adapter.setItemClickListener(itemClickListener);
		recyclerView.setAdapter(adapter);

		//默认显示的应用项
		appItems.clear();
		appItems.add( new AppItemBean( 1,  getString(R.string.lepos_appitem_applycreditcard),R.drawable.icon_app_apply_creditcard ));
		appItems.add( new AppItemBean( 5, getString(R.string.lepos_appitem_tuitui),R.drawable.icon_app_tui_jian_hong_bao ));
		appItems.add( new AppItemBean( 10, getString(R.string.lepos_appitem_transfer),R.drawable.icon_app_transfer_accounts ));
		appItems.add( new AppItemBean( 11,  getString(R.string.lepos_appitem_mobilecharge),R.drawable.icon_app_phone_recharge));
		appItems.add( new AppItemBean( 12,  getString(R.string.lepos_appitem_tenpay),R.drawable.icon_app_tenpay ));
		appItems.add( new AppItemBean( 13,  getString(R.string.lepos_appitem_alipay),R.drawable.icon_app_alipay));
		appItems.add( new AppItemBean( 14,  getString(R.string.lepos_appitem_sms),R.drawable.icon_app_sms_market ));
		appItems.add( new AppItemBean( 15,  getString(R.string.lepos_appitem_mystore),R.drawable.icon_app_my_store));

		appItems.add( new AppItemBean( 3,  getString(R.string.lepos_appitem_creditCardManage),R.drawable.icon_app_credit_card_manage ));
		appItems.add( new AppItemBean( 6,  getString(R.string.lepos_appitem_rcmd_apply_card),R.drawable.icon_app_rcmd_apply_card));

		//按规则排序
		Collections.sort(appItems);

		requestAppList();
		requestAdList();

		//初始化账单贷所需的参数
		initBillLoan(getActivity());
	}

	/**
	 * 刷新功能列表
	 */
	private void requestAppList()
	{
		ApiClient.getDefault().requestFunctionSwitch(10000L,
				Device.DEVICE_VERSION,
				ChannelHelper.getChannelCode(getActivity()),
				new FunctionSwitchCallback(this, activity));
	}

	/**
	 * 刷新广告列表
	 */
	private void requestAdList()
	{
		ApiClient.forHost(Device.GENERAL_AD_HOST)
				.requestGeneralAd(app.getUserInfo().getMerchantId(), "0", "0", Device.DEVICE_VERSION, new GeneralAdCallback(this, activity));
	}

	/**
	 * 初始化 ,调用其中的方法来初始化对应的条件参数
	 *
	 * @param context
	 */
	public void initBillLoan(Context context)
	{
		// Without a merchant id, the manager is not configured and no parameter request is sent.
		if (MerchantIdHelper.hasMerchantId(app)) {
			String merchantID = MerchantIdHelper.resolveMerchantId(app);
			// The manager singleton receives the context and application before the parameter
			// request; the request's BillLoanParamsCallback reports back to this fragment.
			BillLoanManager.getInstance().setContext(context);
			BillLoanManager.getInstance().setApplication(app);
			BillLoanServiceFactory.getApiService().getParams(merchantID, app.getUserInfo().getSessionId(), "1")
					.enqueue(new BillLoanParamsCallback(this));
		}
	}

	/**
	 * true adds the bill-loan entry (id 16), re-sorts and refreshes the list; false changes
	 * nothing and removes no entry. A second true call adds a second copy.
	 */
	void applyBillLoanEntrance(boolean show)
	{
		if(show)
		{
			appItems.add( new AppItemBean( 16,  getString(R.string.lepos_appitem_zhangdan_loan),R.drawable.icon_app_zhangdan_loan));
			Collections.sort(appItems);
			refreshAppItems();
		}
	}

	private TextView realNamePayEntrance;
	private TextView payCodeEntrance;
	private TextView daihuanCardEntrance;

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.tv_entrance_realnamepay:
			{
				AppNavigator.getInstance().openRealNamePay(activity); //进入实名付款
				break;
			}
			case R.id.tv_entrance_paycode:
			{
				AppNavigator.getInstance().openPayCode(activity);
				hideBadge(qpayCouponImage, qpayHotKey);
				break;
			}
			case R.id.tv_daihuan_crdt_card:
			{
				if (daihuanOpen)
					AppNavigator.getInstance().openCreditCardRepay(activity);
				else
					MessageUtils.showPlainToast(activity, "即将开放，敬请期待");
				// The badge is cleared whether the repayment page opens or the toast is shown.
				hideBadge(daihuanCardHotImage, creditCardHotKey);
				break;
			}
			case R.id.ll_slide_cover_bar:  //展开收起推荐列表
			{
				// Each tap switches between the full list and the first nine entries.
				slideExpanded = !slideExpanded;
				refreshAppItems();
				break;
			}
			default:
				break;
		}
	}

	void updateBanner(View view, List<AdvertiseBean.AdvertiseItemBean> datas)
	{
		// A null or empty advert list hides the whole banner container.
		if (datas == null || datas.size() == 0)
		{
			(view.findViewById(R.id.rl_app_center_banner)).setVisibility(View.GONE);
		}
		else
		{
			(view.findViewById(R.id.rl_app_center_banner)).setVisibility(View.VISIBLE);
			Banner banner = (Banner) view.findViewById(R.id.app_center_banner);
			//设置图片加载器
			banner.setImageLoader(new BannerImageLoader(this));
			//设置图片集合
			banner.setImages(datas);
			banner.setIndicatorGravity(6);
			//banner设置方法全部调用完毕时最后调用
			banner.start();

			// The listener is given the same list that was passed to setImages.
			banner.setOnBannerListener(new BannerItemClickListener(this, datas));
		}
	}

}
