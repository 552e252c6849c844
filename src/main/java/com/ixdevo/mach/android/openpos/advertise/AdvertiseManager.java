/*
 * Decides when and which advertisement popup to show and counts how often each appears, keeping
 * per-user counters and flags in SharedPreferences. recordLogin arms one-shot flags and bumps the
 * login count. requestAdPopup consumes a flag and fetches ad data when none is cached;
 * showAdvertiseList then filters, restores pop counts, sorts and checks the top ad before handing
 * it to a callback or loading its image for showAdDialog. Clicks go through handleAdClick, which
 * reports the view.
 */
package com.ixdevo.mach.android.openpos.advertise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.AdvertiseBean;
import com.ixdevo.mach.android.util.AppLog;
import com.ixdevo.mach.android.util.c.ApiClient;
import com.ixdevo.mach.android.util.d.DateUtil;
import com.ixdevo.mach.android.util.image.ImageLoader2;
import com.ixdevo.mach.android.util.net.ApiFactory;
import com.ixdevo.mach.android.widget.chooseDialog.AdvertiseDialog;
import com.ixdevo.mach.android.widget.chooseDialog.IncomeFirstGuideDialog;
import com.ixdevo.mach.android.widget.dialog.CommonShareDialog;

import java.util.Collections;
import java.util.List;

/**
 * 广告管理
 */
public class AdvertiseManager {

    /**
     * Kept for the rest of the process once created; the file name is fixed by the user id at that
     * first call.
     */
    static SharedPreferences preferences = null;
    /**
     * Set by setIncomeGuidePending and cleared by showPendingIncomeGuide, so each arming shows the
     * income guide at most once.
     */
    private static boolean incomeGuidePending = false;

    public static SharedPreferences getPreferences() {
        if (preferences != null) {
            return preferences;
        }

        String userId = MyApplication.getInstance().getUserInfo().getUserId();
        preferences = MyApplication.getInstance().getSharedPreferences("AdConfig_" + userId, 0);

        return preferences;
    }

    public static void recordLogin() {
        // Dropping the cached ad data makes the next popup request fetch fresh data from the
        // server.
        MyApplication.getInstance().setAdvertiseBean(null);

        SharedPreferences sp = getPreferences();
        // Separate one-shot flags for the home (1) and application (2) positions, each consumed by
        // requestAdPopup.
        sp.edit().putBoolean("login_succ_home", true).apply();
        sp.edit().putBoolean("login_succ_appl", true).apply();

        // The default of -1 makes the first recorded login store 0, then 1, 2 and so on;
        // shouldShowAd reads this count.
        int times = sp.getInt("user_login_times", -1);
        times += 1;
        sp.edit().putInt("user_login_times", times).apply();

        String storedDateStr = sp.getString("first_login_date", "");

        // Only the first login writes the date, which shouldShowAd uses as the start for day
        // intervals.
        if (TextUtils.isEmpty(storedDateStr)) {
            String todayStr = DateUtil.getToday();
            sp.edit().putString("first_login_date", todayStr).apply();
        }
    }

    public interface AdvertiseCallback {
        void onAdvertise(AdvertiseBean.AdvertiseItemBean item);
    }

    public static void requestAdPopup(Activity activity, int postion, AdvertiseCallback callback) {
        AppLog.logDebug("Advertise", "[广告弹窗 请求弹窗数据 ] >>>> " + postion);

        SharedPreferences sp = getPreferences();
        // 1: 首页, 2: 应用页, 只在登录成功后弹一次
        if (postion == 1) {
            boolean loginFlag = sp.getBoolean("login_succ_home", false);
            if (!loginFlag) {
                return;
            }
            sp.edit().putBoolean("login_succ_home", false).apply();
        }

        if (postion == 2) {
            boolean loginFlag = sp.getBoolean("login_succ_appl", false);
            if (!loginFlag) {
                return;
            }
            sp.edit().putBoolean("login_succ_appl", false).apply();
        }

        // A fetch happens when either the bean or its ad list is missing; AdFetchCallback then
        // resumes at showAdvertiseList.
        AdvertiseBean bean = MyApplication.getInstance().getAdvertiseBean();
        if (bean == null || bean.getAd_list() == null) {
            String merchantId = MyApplication.getInstance().getUserInfo().getMerchantId();
            ApiClient.forBaseUrl(Device.BASE_AD_URL).fetchAdvertise(merchantId, 0, "0", 10000, 768, 1280, new AdFetchCallback(activity, postion, callback));
            return;
        }
        showAdvertiseList(activity, postion, bean, callback);
    }

    /**
     * Entry point shared by the cached path and AdFetchCallback. It returns quietly if the
     * activity is finishing, the bean is null or no ad is enabled for the position.
     */
    static void showAdvertiseList(Activity activity, int postion, AdvertiseBean bean, AdvertiseCallback callback) {
        if (activity.isFinishing() || bean == null) {
            return;
        }
        AppLog.logDebug("Advertise", "<1> 原始广告列表  " + bean.toString());

        //获取要弹窗的广告列表
        List<AdvertiseBean.AdvertiseItemBean> advertiseItemBeans = bean.getAdvertiseEnableList(postion);
        if (advertiseItemBeans == null || advertiseItemBeans.size() == 0) {
            return;
        }
        //更新本地广告次数
        updateLocalPopNum(activity, advertiseItemBeans, postion);

        //排序
        sortAdvertises(advertiseItemBeans);

        // Only the top-ranked ad is considered; if shouldShowAd rejects it, no other ad is tried.
        AdvertiseBean.AdvertiseItemBean adBean = advertiseItemBeans.get(0);

        // shouldShowAd runs before the image loads and may already mark the ad as shown today,
        // even if the image later fails to load.
        if (adBean != null && shouldShowAd(adBean)) {

            // Position 4 gets no dialog and no pop count here; the callback receives the item to
            // display itself.
            if (postion == 4) { //收款弹窗 原生
                if (callback != null) {
                    callback.onAdvertise(adBean);
                }
            } else {
                AppLog.logDebug("Advertise", "<6> 先加载图片");
                ImageLoader2.with(activity).load(adBean.ad_pic, 1, new AdImageLoadCallback(activity, adBean, postion));
            }
        }

    }


    static void showAdDialog(Activity activity, AdvertiseBean.AdvertiseItemBean adBean, int postion, Bitmap bitmap) {
        // Checked again because the image load finishes later and the activity may have closed in
        // the meantime.
        if (activity.isFinishing()) {
            return;
        }

        AppLog.logDebug("Advertise", "<7> 开始弹窗");

        AdvertiseDialog dialog = new AdvertiseDialog(activity);
        dialog.setAdvertiseItem(adBean);
        dialog.setListener(new AdDialogListener(activity, adBean));

        if (postion == 1) {
            dialog.setWindowAnimations2(R.style.AdvertiseAnimation);
        }

        dialog.setBitmap(bitmap);
        dialog.show();

        // Counted only after show, so a skipped dialog never raises the count.
        savePopNum(activity, adBean, postion);

    }

    /**
     * Raises the ad's in-memory count and stores it under a position prefix: h_ for 1, a_ for 2,
     * p_ for 4; other positions change nothing. For example, an ad with 2 home pop-ups becomes 3,
     * and h_pop_num_ plus its id then holds 3.
     */
    private static void savePopNum(Context context, AdvertiseBean.AdvertiseItemBean adBean, int postion) {
        if (postion == 1) {
            adBean.pop_up_num += 1;
            getPreferences().edit().putInt("h_pop_num_" + adBean.ad_id, adBean.pop_up_num).apply();
        } else if (postion == 2) {
            adBean.pop_up_num += 1;
            getPreferences().edit().putInt("a_pop_num_" + adBean.ad_id, adBean.pop_up_num).apply();
        } else if (postion == 4) {
            adBean.pop_up_num += 1;
            getPreferences().edit().putInt("p_pop_num_" + adBean.ad_id, adBean.pop_up_num).apply();
        }
        AppLog.logDebug("Advertise", "<8> 保存弹出次数到本地 savePopNumToLocal");
    }

    /**
     * Final schedule check for the top ad. pTime takes precedence over pNum, and if neither is
     * positive the ad is never shown.
     */
    private static boolean shouldShowAd(AdvertiseBean.AdvertiseItemBean adBean) {
        SharedPreferences preferences = getPreferences();
        // The default here is 0, unlike the -1 in recordLogin, so with no logins recorded every
        // pTime check passes.
        int loginTimes = preferences.getInt("user_login_times", 0);
        String today = DateUtil.getToday();
        // Without a stored first-login date, today is used, which gives 0 days and so passes any
        // pNum check.
        String lastDate = preferences.getString("first_login_date", today);
        int natural_days = (int) DateUtil.daysBetween(lastDate, today);

        boolean isShow = true;

        if (adBean.pTime > 0) {
            // This reads the item's own ad_position, not the position argument.
            if (adBean.ad_position == 4) {
                AppLog.logDebug("Advertise", "<5> 最后策略检查 >>  这是收款成功弹窗，每次都弹");
                isShow = true;
            } else {
                AppLog.logDebug("Advertise", "<5> 最后策略检查 >> 每多少【次】登录弹出  登录次数 = [" + loginTimes + "] 配置次数 = [" + adBean.pTime + "] 结果 = [" + (loginTimes % adBean.pTime) + "]");
                // Shows on every pTime-th login count: with pTime 3, counts 0, 3 and 6 show, while
                // 1, 2, 4 and 5 do not.
                isShow = loginTimes % adBean.pTime == 0;
            }

        } else if (adBean.pNum > 0) {

            AppLog.logDebug("Advertise", "<5> 最后策略检查 >> 每多少【天】登录弹出  自然天数 = [" + natural_days + "] 配置天数 = [" + adBean.pNum + "] 结果 = [" + (natural_days % adBean.pNum) + "]");
            // Interval in days since first login: with pNum 7, days 0, 7 and 14 qualify, while day
            // 5 returns false.
            if (natural_days % adBean.pNum != 0) { //每多少天弹一次
                return false;
            } else {
                // The key is today's date key plus the ad id, so each ad shows at most once per
                // qualifying day.
                String todayLoggedIn = DateUtil.getTodayKey() + adBean.ad_id;
                boolean todayShowed = preferences.getBoolean(todayLoggedIn, false);
                AppLog.logDebug("Advertise", "这个广告今天是否弹出过 " + todayShowed);

                if (!todayShowed) {
                    isShow = true;
                    //保存为 已弹出 以便不再重复显示
                    preferences.edit().putBoolean(todayLoggedIn, true).apply();
                } else {
                    isShow = false;
                }
            }

        } else {
            isShow = false;
        }

        return isShow;
    }


    /**
     * Acts on ad_jtype: 0 opens ad_url, 1 opens app ad_appto, 2 opens the share screen with the
     * ad's share fields, and 4 does nothing. These four cases report the view, while any other
     * type returns without reporting. A null item is ignored, and thrown exceptions are only
     * printed.
     */
    public static void handleAdClick(Activity activity, AdvertiseBean.AdvertiseItemBean adBean) {
        if (adBean == null) {
            return;
        }
        try {
            int ad_jtype = adBean.ad_jtype;

            int ad_appto = adBean.ad_appto;
            String ad_url = adBean.ad_url;
            switch (ad_jtype) {
                case 0:
                    AppNavigator.getInstance().openUrl(activity, ad_url);
                    break;
                case 1:
                    AppNavigator.getInstance().openApp(activity, ad_appto);
                    break;
                case 2:
                    Intent shareIntent = new Intent(activity, CommonShareDialog.class);
                    shareIntent.putExtra("title", adBean.ad_share_title);
                    shareIntent.putExtra("content", adBean.ad_share_content);
                    shareIntent.putExtra("jumpUrl", adBean.ad_share_page);
                    shareIntent.putExtra("image_url", adBean.ad_share_img);
                    activity.startActivity(shareIntent);
                    break;
                case 4:
                    break;
                default:
                    return;
            }
            reportAdView(adBean.ad_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void reportAdView(String adId) {
        // Fire-and-forget: the result goes to NoOpBaseCallback, which ignores both success and
        // failure.
        ApiFactory.createApi(Device.IXDEVO_WEB_HOST).reportView(adId).enqueue(new NoOpBaseCallback());
    }

    public interface AdvertiseListCallback {
        void onAdvertiseList(List<AdvertiseBean.AdvertiseItemBean> items);
    }

    /**
     * Gives the enabled ads for position 5 to the callback, either from cache or after a fetch
     * through AdListFetchCallback. Only a null bean triggers the fetch here, unlike
     * requestAdPopup, which also refetches when the ad list is null.
     */
    public static void fetchAdList(final AdvertiseListCallback callback) {
        AdvertiseBean advertiseBean = MyApplication.getInstance().getAdvertiseBean();
        if (advertiseBean == null) {
            String merchantId = MyApplication.getInstance().getUserInfo().getMerchantId();
            ApiClient.forBaseUrl(Device.BASE_AD_URL).fetchAdvertise(merchantId, 0, "0", 10000, 768, 1280, new AdListFetchCallback(callback));
            return;
        }

        if (callback != null) {
            callback.onAdvertiseList(advertiseBean.getAdvertiseEnableList(5));
        }
    }

    /**
     * Replaces each item's pop count with the locally stored one for positions 1, 2 and 4,
     * defaulting to 0; for other positions the counts are left unchanged, so the comparator's
     * second key uses local history only there.
     */
    private static void updateLocalPopNum(Activity activity, List<AdvertiseBean.AdvertiseItemBean> beanList, int postion) {

        SharedPreferences advertiseSp = getPreferences();
        for (AdvertiseBean.AdvertiseItemBean adBean : beanList) {
            if (postion == 1) {
                adBean.pop_up_num = advertiseSp.getInt("h_pop_num_" + adBean.ad_id, 0);
            } else if (postion == 2) {
                adBean.pop_up_num = advertiseSp.getInt("a_pop_num_" + adBean.ad_id, 0);
            } else if (postion == 4) {
                adBean.pop_up_num = advertiseSp.getInt("p_pop_num_" + adBean.ad_id, 0);
            }

            AppLog.logDebug("Advertise", "<2> updateLocalPopNum" + adBean.pop_up_num);
        }
    }

    private static void sortAdvertises(List<AdvertiseBean.AdvertiseItemBean> beanList) {
        //按优先级、弹窗次数、开始时间排序
        Collections.sort(beanList, new AdPriorityComparator());

        AppLog.logDebug("Advertise", "<3> 排序后 " + new Gson().toJson(beanList));

    }

    /**
     * Shows the new-user task dialog with a bundled image instead of a downloaded one, bypassing
     * the schedule checks and pop counts.
     */
    public static void showNewUserTask(Activity activity, AdvertiseDialog.AdvertiseListener listener) {
        AdvertiseDialog dialog = new AdvertiseDialog(activity);
        dialog.setAdvertiseItem(new AdvertiseBean.AdvertiseItemBean(1, -1));
        dialog.setListener(listener);
        dialog.setImageResource(R.drawable.icon_new_user_task);
        dialog.show();
    }

    public static void setIncomeGuidePending(boolean pending) {
        incomeGuidePending = pending;
    }

    /**
     * Shows the type 4 income guide immediately with the caller's listener, regardless of the
     * pending flag.
     */
    public static void showIncomeFirstGuide(Activity activity, IncomeFirstGuideDialog.GuideClickListener listener) {
        IncomeFirstGuideDialog incomeFirstGuideDialog = new IncomeFirstGuideDialog(activity, 4);
        incomeFirstGuideDialog.setListener(listener);
        incomeFirstGuideDialog.show();
    }

    public static void showPendingIncomeGuide(Activity activity, String incomeAmount) {
        if (incomeGuidePending == false) {
            return;
        }
        // Cleared before showing, so repeated calls show the dialog once per arming.
        incomeGuidePending = false;

        IncomeFirstGuideDialog incomeFirstGuideDialog = new IncomeFirstGuideDialog(activity, 5);
        incomeFirstGuideDialog.setListener(new IncomeGuideCallback());
        incomeFirstGuideDialog.setAmount(incomeAmount);
        incomeFirstGuideDialog.show();
    }

    public static void markReceiveHidden() {
        MyApplication.getInstance().getSettings().setShowReceive("0");
    }
}
