/*
 * Opens the screen for an app-center grid item when it is tapped. The item's AppItemBean is read
 * from the tag of the tapped view, and its drawable resource id picks which AppNavigator method to
 * call with the HomeFragment's activity. Three entries first ask the fragment's adapter to hide an
 * item, by a key constant, before navigating.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.view.View;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.application.AppCenterAdapter;
import com.ixdevo.mach.android.openpos.bean.AppItemBean;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.LogUtil2;

class AppItemClickListener implements AppCenterAdapter.ItemClickListener {

	private final HomeFragment fragment;

	AppItemClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(View view) {
		// A null result goes to the else branch, which only logs. No navigation happens and no
		// error is raised.
		AppItemBean appItemBean = CommonUtils.getViewTag(view, AppItemBean.class);

		if (appItemBean != null) {
			int resId = appItemBean.resourceId;
			AppNavigator navigator = AppNavigator.getInstance();

			// The icon resource id acts as the item's identity. Two items built with the same
			// drawable would open the same target, and an id that matches no case is silently
			// ignored.
			switch (resId) {
				case R.drawable.icon_app_my_store:        //我的小店
					navigator.openMyStore(fragment.activity);
					break;
				case R.drawable.icon_app_quick_loan:    //快捷贷款
					// The adapter hides the item by key before navigation starts, so the change is
					// already applied when the user returns. The credit-card-manage and LeYiDai
					// branches follow the same order.
					fragment.adapter.hideItem(AppCenterAdapter.quickLoanKey);
					navigator.openQuickLoan(fragment.activity);
					break;
				case R.drawable.icon_app_phone_recharge:    //手机充值
					navigator.openPhoneRecharge(fragment.activity);
					break;
				case R.drawable.icon_app_credit_card_repay:    //信用卡还款
					navigator.openCreditCardRepay(fragment.activity);
					break;
				case R.drawable.icon_app_sms_market:        //短信营销
					navigator.openSmsMarket(fragment.activity);
					break;
				case R.drawable.icon_app_transfer_accounts:    //转账
					navigator.openTransferAccounts(fragment.activity);
					break;
				case R.drawable.icon_app_invite_friend:    //邀请有奖
					navigator.openInviteFriend(fragment.activity);
					break;
				case R.drawable.icon_app_credit_card_manage:    //信用卡管家
					fragment.adapter.hideItem(AppCenterAdapter.creditManageKey);
					navigator.openCreditCardManage(fragment.getActivity());
					break;
				case R.drawable.icon_app_rcmd_apply_card:    //秒批信用卡
					navigator.openRcmdApplyCard(fragment.getActivity());
					break;
				case R.drawable.icon_app_apply_creditcard:    //跳转至办卡页面
					// The page address is built by appending the fixed suffix "10000" to
					// Device.APPLY_FOR_CREDIT.
					navigator.openWebPage(fragment.getActivity(), Device.APPLY_FOR_CREDIT + "10000");
					break;
				case R.drawable.icon_app_zhangdan_loan:    //账单贷款
					navigator.openZhangdanLoan(fragment.getActivity());
					break;
				case R.drawable.icon_app_alipay:
					navigator.openAlipay(fragment.activity); //支付宝商家服务
					break;
				case R.drawable.icon_app_tenpay:
					navigator.openTenpay(fragment.activity); //微信商家服务
					break;
				case R.drawable.icon_app_tui_jian_hong_bao:
					navigator.openTuiJianHongBao(fragment.activity); //推荐红包
					break;
				case R.drawable.icon_kuaxianbao_new:
					navigator.openKuaxianbao(fragment.activity); //快现包
					break;
				case R.drawable.icon_credit_report:
					navigator.openCreditReport(fragment.activity);
					break;
				case R.drawable.icon_leyidai:
					//乐易贷
					fragment.adapter.hideItem(AppCenterAdapter.leYiDaiKey);
					navigator.openLeYiDai(fragment.getActivity());
					break;
			}

		} else {
			// The log uses the same "LePOS_HOME" tag as the BaseFragment lifecycle logs, so both
			// can be filtered together.
			LogUtil2.logInfo("LePOS_HOME", "finance_tag appItemBean is null");
		}
	}

}
