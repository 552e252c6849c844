/*
 * Caches one remote coupon response per process and turns it into listener callbacks for a payment
 * screen. doCouponCheck either reuses the cached response or reloads it through LoadCouponModel,
 * then always runs the balance check before the coupon check, so a listener sees onResponse first.
 * The three fee lists are sorted and given a default selection when loaded, and later selection
 * changes mutate the items in place. VIP state lives in shared preferences: initVipConfig writes
 * it there, and isVipEnable reads it back to gate VIP-dependent results.
 */
package com.ixdevo.mach.android.openpos.pay.coupon;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.pay.PayConfigManager;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.openpos.pay.T0Mode;
import com.ixdevo.mach.android.openpos.pay.coupon.bean.CouponItemBean;
import com.ixdevo.mach.android.openpos.pay.coupon.bean.CouponMainRespBean;
import com.ixdevo.mach.android.openpos.pay.coupon.bean.CouponReqItemBean;
import com.ixdevo.mach.android.openpos.pay.nightt0.NightT0Control;
import com.ixdevo.mach.android.openpos.vip.Model.VipConfigData;
import com.ixdevo.mach.android.openpos.vip.Model.VipConfigListener;
import com.ixdevo.mach.android.openpos.vip.Model.VipConfigRespBean;
import com.ixdevo.mach.android.util.d.DateUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.PayConfig;
import com.ixdevo.mach.android.util.net.ApiFactory;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CouponManager {
	
	public static String TAG = "SKJ_CPO";
	private static CouponManager inst;

	/**
	 * Lazily creates the single instance, taking the class lock only while it is still null.
	 */
	public static CouponManager getInst() {
		if (inst == null) {
			synchronized (CouponManager.class) {
				if (inst == null) {
					inst = new CouponManager();
				}
			}
		}
		return inst;
	}

	private CouponManager() {
	}
	
	/**
	 * Read once when the singleton is built; used for strings, merchant info and the active-tip
	 * config.
	 */
	MyApplication myApp = MyApplication.getInstance();

	/**
	 * When true, the next doCouponCheck reloads even if the caller asked for local data; cleared
	 * only after a successful reload.
	 */
	boolean mNeedRemoteUpdate = false;

	CouponMainRespBean mCouponMainRespBean;

	private boolean mSkjCheckedFlag = false;

	private boolean mCpoUsePaySuccHintFlag = false;

	ArrayList<CouponItemBean> mServiceFeeCpoList = new ArrayList<CouponItemBean>();
	ArrayList<CouponItemBean> mWithdrawFeeCpoList = new ArrayList<CouponItemBean>();
	ArrayList<CouponItemBean> mPremiumFeeCpoList = new ArrayList<CouponItemBean>();

	/**
	 * Returns the live list, which a successful reload replaces with a new object, so a held
	 * reference can go stale.
	 */
	public ArrayList<CouponItemBean> getServiceFeeCpoList() {
		return this.mServiceFeeCpoList;
	}
	
	public void setNeedRemoteUpdate(boolean needRemoteUpdate) {
		this.mNeedRemoteUpdate = needRemoteUpdate;
	}
	
	public boolean isSkjChecked() {
		return this.mSkjCheckedFlag;
	}
	
	public void setSkjChecked(boolean skjCheckedFlag) {
		this.mSkjCheckedFlag = skjCheckedFlag;
	}
	
	/**
	 * Reports true only while the VIP preferences also say VIP is open, active and not outdated.
	 */
	public boolean isCpoUsePaySuccHintFlag() {
		return this.mCpoUsePaySuccHintFlag && isVipEnable();
	}
	
	public void setCpoUsePaySuccHintFlag(boolean cpoUsePaySuccHintFlag) {
		this.mCpoUsePaySuccHintFlag = cpoUsePaySuccHintFlag;
	}
	
	// ///////// public interface
	// //////////////////////////////////////////////////////////////////////
	public void resetAll() {
		// A null response makes the next doCouponCheck go remote, because localDataIsNull then
		// holds.
		mCouponMainRespBean = null;
		mServiceFeeCpoList.clear();
		mWithdrawFeeCpoList.clear();
		mPremiumFeeCpoList.clear();
		resetSkj();
	}

	public void resetSkj() {
		setSkjChecked(false);
	}

	/**
	 * Builds the coupon part of a pay request from the first item of the already sorted withdraw
	 * and premium lists. Example: with payPriority 1, cancelWithdraw false, insurance selected and
	 * both lists non-empty, the result is a two-entry JSON array, each entry holding the item's
	 * preferential type, its id and "1". An empty string is returned when neither condition holds.
	 */
	public String getCpoRequestJsonStr(int payPriority, boolean cancelWithdraw) {
		ArrayList<CouponReqItemBean> requestList = new ArrayList<>();
		if (payPriority == 1 && mWithdrawFeeCpoList.size() > 0 && !cancelWithdraw) {
			CouponItemBean cpoItemBean = mWithdrawFeeCpoList.get(0);
			requestList.add(new CouponReqItemBean(cpoItemBean.getPreferential_type(), cpoItemBean.getId(), "1"));
			// Using a withdraw coupon arms the pay-success hint, which still needs VIP to show.
			setCpoUsePaySuccHintFlag(true);
		}
		if (InsuranceCtrl.isSelectedInsure() && mPremiumFeeCpoList.size() > 0) {
			CouponItemBean cpoItemBean = mPremiumFeeCpoList.get(0);
			requestList.add(new CouponReqItemBean(cpoItemBean.getPreferential_type(), cpoItemBean.getId(), "1"));
		}
		String json = "";
		if (requestList.size() > 0) {
			json = new Gson().toJson(requestList);
		}
		return json;
	}

	/**
	 * Returns the first service item whose type is "1" in the current sorted order, or null.
	 */
	public CouponItemBean getFirstBindCoupon() {
        if (mServiceFeeCpoList == null || mServiceFeeCpoList.size() == 0) return null;
        for(CouponItemBean cpo : mServiceFeeCpoList) {
            if ("1".equals(cpo.getType())) {
                return cpo;
            }
        }
        return null;
    }

	private boolean localDataIsNull() {
		return mCouponMainRespBean == null;
	}

	public void doCouponCheck(boolean remote, CouponListener listener) {
		// With no pay type, T0 mode or amount, the balance check always reports disabled, and
		// coupons go out as full lists rather than being auto-picked.
		doCouponCheck(false, remote, null, null, 0, listener);
	}

	public void doCouponCheck(boolean inputAutoCheck, boolean remote, PaySubType paySubType, T0Mode t0Mode, int inputAmt, CouponListener listener) {

		LogUtil2.logDebug(TAG, "doCouponCheck =>>> " + inputAutoCheck + "|" + remote + "|" + paySubType + "|" + t0Mode + "|" + inputAmt);

		// The cache is used only when the caller does not ask for remote data, no reload is
		// pending and a response is cached; otherwise the data is fetched again.
		if (!remote && !mNeedRemoteUpdate && !localDataIsNull()) {
			checkSkjByLocal(paySubType, t0Mode, inputAmt, listener);
			checkCpoByLocal(inputAutoCheck, inputAmt, listener);
			return;
		}
		checkAllByRemote(inputAutoCheck, paySubType, t0Mode, inputAmt, listener);
	}

	private void checkAllByRemote(final boolean inputAutoCheck, final PaySubType paySubType, final T0Mode t0Mode, final int inputAmt, final CouponListener listener) {
		new LoadCouponModel().loadSkjCpoData(new LoadCouponModel.LoadListener() {
			@Override
			public void onSucc(CouponMainRespBean mainRespBean, ArrayList<CouponItemBean> serviceFeeCpoList, ArrayList<CouponItemBean> withdrawFeeCpoList, ArrayList<CouponItemBean> premiumFeeCpoList) {
				LogUtil2.logDebug(TAG, "loadSkjCpoData onSucc <<< " + mainRespBean);

				mNeedRemoteUpdate = false;

				// The response and lists are replaced before the checks below run, so those checks
				// read the new data.
				mCouponMainRespBean = mainRespBean;
				mServiceFeeCpoList = handleList(serviceFeeCpoList);
				mWithdrawFeeCpoList = handleList(withdrawFeeCpoList);
				mPremiumFeeCpoList = handleList(premiumFeeCpoList);

				// 在线
				checkSkjByLocal(paySubType, t0Mode, inputAmt, listener);
				checkCpoByLocal(inputAutoCheck, inputAmt, listener);
			}

			@Override
			public void onFail(String errorMsg) {
				LogUtil2.logDebug(TAG, "loadSkjCpoData onFail <<< msg = " + errorMsg);
				// On failure the cache is kept and no onResponse is sent; the listener gets a
				// disabled balance, null lists, no default and disabled service coupons, in that
				// order, then the error.
				if (listener != null) {
					listener.onSkjDisable(View.GONE, myApp.getString(R.string.skj_unusable), myApp.getString(R.string.skj_not_any), myApp.getString(R.string.cposkj_checked_state_disable));

					// CPO
					listener.onCouponCheck(isVipEnable(), null, null, null);
					listener.onDefaultCheck(null);
					listener.onServiceCouponEnable(false);
					listener.onError(errorMsg);
				}
			}
		});
	}

	final void checkSkjByLocal(PaySubType paySubType, T0Mode t0Mode, int inputAmt, CouponListener listener) {
		if (listener == null) return;

		listener.onResponse(mCouponMainRespBean);

		// Each path below ends in onSkjEnable or onSkjDisable, so the screen always gets a usable
		// or unusable state.
		if (paySubType == null || t0Mode == null) {
			listener.onSkjDisable(View.GONE, myApp.getString(R.string.skj_unusable), myApp.getString(R.string.skj_not_any), myApp.getString(R.string.cposkj_checked_state_disable));
			return;
		}

		if (t0Mode == T0Mode.T1) {
			listener.onSkjDisable(View.GONE, myApp.getString(R.string.skj_unusable), myApp.getString(R.string.skj_only_t0_usable), myApp.getString(R.string.cposkj_checked_state_disable));
			return;
		}

		// Only swipe-card and quick payment have time-window rules; other pay types go straight to
		// the balance check.
		switch (paySubType) {
			case SWIPE_CARD_PAY:
				if (!PayConfig.isInTimeWindow("t0_swipe") || NightT0Control.isNightT0Enabled()) {
					listener.onSkjDisable(View.GONE, myApp.getString(R.string.skj_unusable), myApp.getString(R.string.skj_only_t0_usable), myApp.getString(R.string.cposkj_checked_state_disable));
					return;
				}
				break;
			case QUICK_PAYMENT:
				if (!NightT0Control.isNightT0Open() || !PayConfig.isInTimeWindow("t0_quickpay")) {
					listener.onSkjDisable(View.GONE, myApp.getString(R.string.skj_unusable), myApp.getString(R.string.skj_only_t0_usable), myApp.getString(R.string.cposkj_checked_state_disable));
					return;
				}
				break;
		}

		try {
			if (mCouponMainRespBean != null && mCouponMainRespBean.isSucceed()) {
				final String balance = mCouponMainRespBean.getBalance();
				// The balance string is scaled by 100 and rounded so it compares with inputAmt as
				// an integer. Example: "12.34" gives 1234, so inputAmt 1000 enables it,
				// preselected because 1000 <= 50000, while inputAmt 2000 shows it as visible but
				// unusable. A null or non-numeric balance throws here and ends in the final
				// disabled state.
				final int balanceFen = (int) Math.round(Double.parseDouble(balance) * 100);

				listener.onSkjGetAmt(balance);

				if (balanceFen >= inputAmt) { // 刷卡金的额度是够的：可选
					listener.onSkjEnable(String.format("%s元刷卡金", mCouponMainRespBean.getBalance()), myApp.getString(R.string.skj_t0_free_service_fee), inputAmt <= 50000);
					return;
				}

				if (balanceFen > 0) { // 刷卡金余额有但不够：无法选
					listener.onSkjDisable(View.VISIBLE, myApp.getString(R.string.skj_unusable), myApp.getString(R.string.skj_trade_amt_over_skj_amt), myApp.getString(R.string.cposkj_checked_state_disable));
					return;
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// 刷卡金余额为空：无法选
		listener.onSkjDisable(View.GONE, myApp.getString(R.string.skj_unusable), myApp.getString(R.string.skj_not_any), myApp.getString(R.string.cposkj_checked_state_disable));
	}

	final void checkCpoByLocal(boolean autoCheck, int inputAmt, CouponListener listener) {
		if (listener == null) return;

		// 邀请奖励 首绑码
		listener.onFirstBindEnable(isEnableQPayCoupon() || (mServiceFeeCpoList != null && mServiceFeeCpoList.size() > 0));

		if (autoCheck) {
			inputAutoCheck(inputAmt, listener);
		} else {
			listener.onCouponCheck(isVipEnable(), mServiceFeeCpoList, mWithdrawFeeCpoList, mPremiumFeeCpoList);
		}
	}

	/**
	 * Walks the sorted service list and stops at the first item that decides the result. Because
	 * setSelectedById with false deselects every item, each "enable" outcome leaves nothing
	 * selected. Example: inputAmt 3000 with a default item of amount "2000" followed by a
	 * non-default item of "5000" skips the first and enables service coupons on the second. An
	 * empty list returns with no callback.
	 */
	private void inputAutoCheck(int inputAmt, CouponListener listener) {
		if (mServiceFeeCpoList == null || mServiceFeeCpoList.size() == 0) {
			return;
		}

		try {
			for (final CouponItemBean cpo : mServiceFeeCpoList) {
				// The first type "1" item ends the scan whatever its amount.
				if ("1".equals(cpo.getType())) { // 首绑码
					if ("1".equals(cpo.getUse_default())) {
						setSelectedById(cpo.getLocal_id(), true, mServiceFeeCpoList);
						listener.onDefaultCheck(cpo);
						return;
					}
					setSelectedById(cpo.getLocal_id(), false, mServiceFeeCpoList);
					listener.onServiceCouponEnable(true);
					return;
				}

				// A non-numeric amount throws and aborts the scan; no callback is sent and earlier
				// selections stay as they were.
				double cpoAmt = Double.parseDouble(cpo.getAmount());
				if ("1".equals(cpo.getUse_default())) {
					if (inputAmt <= cpoAmt) {
						setSelectedById(cpo.getLocal_id(), true, mServiceFeeCpoList);
						listener.onDefaultCheck(cpo);
						return;
					}
					continue;
				}

				if (inputAmt <= cpoAmt) {
					setSelectedById(cpo.getLocal_id(), false, mServiceFeeCpoList);
					listener.onServiceCouponEnable(true);
					return;
				}

			}
			// No item covered the amount, so every item is deselected and service coupons are
			// reported as off.
			setSelectedById("-1", false, mServiceFeeCpoList);
			listener.onServiceCouponEnable(false);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	// ///////// private
	// //////////////////////////////////////////////////////////////////////

	final ArrayList<CouponItemBean> handleList(ArrayList<CouponItemBean> list) {
		try {
			if (list == null || list.size() == 0) {
				list = new ArrayList<CouponItemBean>();
			} else {
				sortByFactor(list);
				boolean defaultHasChildFlag = false;
				for (CouponItemBean item : list) {
					if ("1".equalsIgnoreCase(item.getUse_default())) {
						if (!defaultHasChildFlag) {
							item.setSelected(true);
							defaultHasChildFlag = true;
						} else {
							item.setSelected(false);
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}

	private void sortByFactor(List<CouponItemBean> list) {
		Collections.sort(list, new Comparator<CouponItemBean>() {
			@Override
			public int compare(CouponItemBean lr, CouponItemBean rr) {
				int retVal = 0;

				try {
					int tmp = Integer.parseInt(lr.getUse_default()) < Integer.parseInt(rr.getUse_default()) ? 1: Integer.parseInt(lr.getUse_default()) > Integer.parseInt(rr.getUse_default()) ? -1 : 0;
					if (tmp == 0) {
						tmp = DateUtil.compareTime(lr.getCreate_time(), rr.getCreate_time());
					}
					retVal = tmp;
				} catch (Exception ex) {
				}
				return retVal;
			}
		});
	}

	public boolean isEnableQPayCoupon() {
		// Requires both the active tip to be shown and an audit pass level of "2" or "3".
		return myApp.getActiveTipConfig().getShowActiveTip() && isMerchLevelQualified();
	}

	private boolean isMerchLevelQualified() {
		boolean enable = false;
		try {
			// An empty level, a level other than "2" or "3", or any exception leaves the result
			// false.
			if (!TextUtils.isEmpty(myApp.getMerchantInfo().getAudit_pass_level())) {
				switch (myApp.getMerchantInfo().getAudit_pass_level()) {
					case "2":
					case "3":
						enable = true;
						break;
					case "1":
					case "4":
						break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return enable;
	}
	
	/**
	 * The matching item gets the given flag and every other item is set to false, so passing false
	 * clears the whole list. An empty id or a null list changes nothing.
	 */
	public static void setSelectedById(String localId, boolean selected, ArrayList<CouponItemBean> list) {
		if (TextUtils.isEmpty(localId) || list == null) return;

		for(CouponItemBean bean : list) {
			if (localId.equals(bean.getLocal_id())) {
				bean.setSelected(selected);
			} else {
				bean.setSelected(false);
			}
		}
	}
	
	// ///////// VIP
	// //////////////////////////////////////////////////////////////////////
	public void initVipConfig(final VipConfigListener listener) {

		// Preferences are written before the listener is told, so a listener reading isVipEnable
		// sees the new values.
		ApiFactory.createApi(Device.IXDEVO_WEB_HOST).queryVipConfig(myApp.getAccountInfo().getAccountId()).enqueue(new BaseResponseCallback<VipConfigRespBean>() {
			@Override
			public void onSucceed(Response<VipConfigRespBean> response) {

				try {
					VipConfigRespBean respBean = response.body();
					if (respBean != null && respBean.isSucceed()) {
						VipConfigData data = respBean.getData();
						if (data != null) {
							writeVipConfig(data.isVipOpen(), data.isVip(), data.isOutDate(), data.hasNewVoucher());

							if (listener != null) {
								listener.onConfigLoaded(data.isVipOpen(), data.isVip(), data.isOutDate(), data.hasNewVoucher());
							}

							return;
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// Reached when the body is null, reports failure, has no data, or throws; all of
				// these give the same fixed message.
				if (listener != null) {
					listener.onConfigFailed("加载失败");
				}
			}

			@Override
			public void onFailure(String message) {
				if (listener != null) {
					listener.onConfigFailed(message);
				}
			}
		});
	}
	
	public boolean getVipConfig(String key) {
		boolean value = false;
		if (key != null) {
			// A null key or a missing preference reads as false.
			value = PayConfigManager.getInstance().getPreferences().getBoolean(key, false);
		}
		return value;
	}
	
	final boolean isVipEnable() {
		SharedPreferences sp = PayConfigManager.getInstance().getPreferences();
		// Missing keys read as false, so VIP counts as off until writeVipConfig has stored values.
		return sp.getBoolean("vip_key_is_open", false) 
			 && sp.getBoolean("vip_key_is_vip", false)
			 && !sp.getBoolean("vip_key_is_outdate", false);
	}
	
	final void writeVipConfig(boolean isVipOpen, boolean isVip, boolean isVipOutdate, boolean hasNewCpo) {
		System.out.println("writeVipConfig " + isVipOpen + "|" + isVip + "|" + isVipOutdate + "|" + hasNewCpo);

		SharedPreferences sp = PayConfigManager.getInstance().getPreferences();
		// Each key is written and applied on its own; these key names must match the ones read by
		// isVipEnable and getVipConfig.
		sp.edit().putBoolean("vip_key_is_open", isVipOpen).apply();
		sp.edit().putBoolean("vip_key_is_vip", isVip).apply();
		sp.edit().putBoolean("vip_key_is_outdate", isVipOutdate).apply();
		sp.edit().putBoolean("vip_key_has_new_voucher", hasNewCpo).apply();
	}

}
