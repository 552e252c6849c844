/*
 * Process-wide singleton that caches the latest bill loan parameters: fees, the current order,
 * card lists and flow flags. It turns these into yes/no checks for the screens. loadParams fetches
 * parameters for the merchant. BillLoanParamsCallback stores the reply through applyParamsInfo and
 * then calls postResultEvent, which maps request codes 2031 and 2033 to EventBus codes 2032 and
 * 2034. setApplication must be called first; until then, loadParams does nothing and getUserToken
 * returns an empty string.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.service;

import android.content.Context;
import android.text.TextUtils;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLBankInfo;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLChargeInfo;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLOrderInfo;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLParamsInfo;
import com.ixdevo.mach.android.openpos.mach.billloan.event.BillLoanEvent;
import com.ixdevo.mach.android.util.MerchantIdHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 账单贷数据管理类
 */
public class BillLoanManager {

	/**
	 * These flags default to "1". Before any parameters load, the entrance therefore counts as
	 * shown and the condition as met.
	 */
	private String showEntrance = "1";
	private String reachCondition = "1";
	private String jumpOrderPage = "1";
	public BLOrderInfo orderInfo;
	public BLChargeInfo chargeInfo;
	public List<BLBankInfo> creditCards;
	public List<BLBankInfo> debitCards;
	public int requestCode = 0;
	public String jumpStepZero;
	public String jumpStepOne;
	public String jumpStepTwo;
	public String jumpStepThree;

	private Context appContext;
	private MyApplication application;

	private static BillLoanManager instance;

	/**
	 * Created lazily under the class lock, so concurrent first calls get the same instance.
	 */
	public synchronized static BillLoanManager getInstance() {
		if(instance == null)
			instance = new BillLoanManager();

		return instance;
	}

	public void setContext(Context context) {
		// Only the first context is kept; later calls are ignored.
		if(this.appContext == null) {
			appContext = context;
		}
	}

	/**
	 * 获取到当前参数之后，保存各项参数
	 */
	public void applyParamsInfo(BLParamsInfo info) {
		// Null info leaves every cached value as it was. A null card_list keeps the previous card
		// lists, while every other field is overwritten, including with nulls.
		if(info != null) {
			setChargeInfo(info.params);
			setOrderInfo(info.order_info);
			if(info.card_list != null) {
				setCreditCards(info.card_list.credit_card);
				setDebitCards(info.card_list.debit_card);
			}
			setJumpOrderPage(info.jump_order_page);
			setShowEntrance(info.show_entrance);
			setReachCondition(info.reach_condition);
			setJumpStepOne(info.jump_step_one);
			setJumpStepTwo(info.jump_step_two);
			setJumpStepThree(info.jump_step_three);
		}
	}

	public void setJumpStepZero(String jumpStepZero) {
		this.jumpStepZero = jumpStepZero;
	}

	public void setApplication(MyApplication application) {
		this.application = application;
	}

	public BLOrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(BLOrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	public BLChargeInfo getChargeInfo() {
		return chargeInfo;
	}

	public void setChargeInfo(BLChargeInfo chargeInfo) {
		this.chargeInfo = chargeInfo;
	}

	public List<BLBankInfo> getCreditCards() {
		return creditCards;
	}

	public void setCreditCards(List<BLBankInfo> creditCards) {
		this.creditCards = creditCards;
	}

	public List<BLBankInfo> getDebitCards() {
		return debitCards;
	}

	public void setDebitCards(List<BLBankInfo> debitCards) {
		this.debitCards = debitCards;
	}

	public void setShowEntrance(String showEntrance) {
		this.showEntrance = showEntrance;
	}

	public void setReachCondition(String reachCondition) {
		this.reachCondition = reachCondition;
	}

	public void setJumpOrderPage(String jumpOrderPage) {
		this.jumpOrderPage = jumpOrderPage;
	}

	public void setJumpStepOne(String jumpStepOne) {
		this.jumpStepOne = jumpStepOne;
	}

	public void setJumpStepTwo(String jumpStepTwo) {
		this.jumpStepTwo = jumpStepTwo;
	}

	public void setJumpStepThree(String jumpStepThree) {
		this.jumpStepThree = jumpStepThree;
	}

	// 获取用户Token
	public String getUserToken() {
		// Empty string when no application or no user info has been set.
		if(application != null && application.getUserInfo() != null) {
			return application.getUserInfo().getToken();
		}

		return "";
	}

	public boolean isReachConditionMet(){
		// Only the exact string "1" counts; null, empty or any other value gives false.
		return !TextUtils.isEmpty(reachCondition) && reachCondition.equals("1");
	}

	public boolean isEntranceShown() {
		return !TextUtils.isEmpty(showEntrance) && showEntrance.equals("1");
	}

	public boolean isJumpOrderPage() {
		// A cached order is also required, so a "1" flag with no order_info gives false.
		return !TextUtils.isEmpty(jumpOrderPage) && orderInfo != null && jumpOrderPage.equals("1");
	}

	public boolean isStepOneIncomplete(){
		// A step counts as incomplete unless its flag is exactly "1", so a missing flag means
		// incomplete.
		return TextUtils.isEmpty(jumpStepOne) || !jumpStepOne.equals("1");
	}

	public boolean isStepTwoIncomplete(){
		return TextUtils.isEmpty(jumpStepTwo) || !jumpStepTwo.equals("1");
	}

	public boolean isStepThreeIncomplete(){
		return TextUtils.isEmpty(jumpStepThree) || !jumpStepThree.equals("1");
	}

	public void refreshParams(Context context) {
		// Request code 1 matches neither case in postResultEvent. A refresh therefore stores the
		// parameters without posting any event.
		loadParams(context, 1);
	}



	public void loadParams(final Context context,final int requestCode) {
		// Without an application or a merchant id it returns silently, with no callback and no
		// toast.
		if(application == null)
			return;

		if(!MerchantIdHelper.hasMerchantId(application))
			return;

		String mchId = MerchantIdHelper.resolveMerchantId(application);
		// Asynchronous; the callback applies the data to the singleton and then posts the event
		// for this requestCode.
		BillLoanServiceFactory.getApiService().getParams(mchId,
				application.getUserInfo().getToken(), "1")
				.enqueue(new BillLoanParamsCallback(this, requestCode, context));
	}

	// 根据请求码发送对应的结果事件
	void postResultEvent(int requestCode) {
		// For example, 2031 leads to event 2032 with payload 0. Any other code posts nothing.
		switch (requestCode){
			case 2031:
				EventBus.getDefault().post(new BillLoanEvent(2032, 0));
				break;

			case 2033:
				EventBus.getDefault().post(new BillLoanEvent(2034, 0));
				break;
		}
	}


	public void postEntranceEvent() {
		// Posts 2031 only when the cached condition flag is "1". With the defaults this holds even
		// before any load.
		if (isReachConditionMet()) {
			EventBus.getDefault().post(new BillLoanEvent(2031, 0));
		}
	}

	public void postConfirmEvent() {
		// Same check as postEntranceEvent, but posts 2033, which postResultEvent later answers
		// with 2034.
		if (isReachConditionMet()) {
			EventBus.getDefault().post(new BillLoanEvent(2033, 0));
		}
	}

}
