/*
 * Runs the login sequence without any UI. startLogin first runs ConfigLoadTask, which fetches the
 * communication parameters and applies the app config. EncryptLoginCallback then starts LoginTask,
 * and handleLoginResult stores the session before calling the caller's LoginResultCallback. State
 * is shared through the MyApplication singleton, its Device and the UserInfo SharedPreferences,
 * which the fields capture at construction. The follow-up loads (merchant data, QPay config, push
 * and the background threads) read the merchant, user and session ids that saveLoginSession wrote,
 * so they belong after a successful login.
 */
package com.ixdevo.mach.android.openpos.user.login2;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.bean.LimitDetailBean;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.openpos.bean.QueryAppConfigResultBean;
import com.ixdevo.mach.android.openpos.bean.UserLoginBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.RespQpayConfigBean;
import com.ixdevo.mach.android.util.AnalyticsUtil;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.MetaDataUtil;
import com.ixdevo.mach.android.util.c.ApiClient;

/**
 * 无 UI 依赖的登录流程编排器。
 *
 * 职责:
 *   - 持久化用户凭据
 *   - 配置加载 + 登录 API 调用
 *   - 登录成功后的会话数据落盘 + 后台数据预拉
 *
 * 使用方式:
 * <pre>
 *   LoginManager lm = new LoginManager();
 *   lm.startLogin(loginType, account, password, new LoginResultCallback() {
 *       public void onSuccess(int loginType) { ... }
 *       public void onFailure(int loginType, String account, int code, String msg) { ... }
 *   });
 * </pre>
 */
public class LoginManager {

    static final String TAG = "mvp";

    /**
     * Captured once when the manager is constructed. device and prefs are read from it in field
     * order, so app has to stay declared before them.
     */
    MyApplication app = MyApplication.getInstance();
    Device device = app.getDevice();
    /**
     * Mode 0 is Context.MODE_PRIVATE. This one file holds the credentials, the session fields and
     * the per-user O2O keys that the background threads write.
     */
    SharedPreferences prefs = app.getSharedPreferences("UserInfo", 0);
    /**
     * Stays empty until init() runs. The O2O threads download images into this directory, so
     * init() should run before startBackgroundTasks().
     */
    protected String o2oDirectory = "";

    // ==================== 公开回调接口 ====================

    /** 登录结果回调 */
    public interface LoginResultCallback {
        /** 登录成功 */
        void onSuccess(int loginType);

        /** 登录失败 */
        void onFailure(int loginType, String account, int errorCode, String errorText);
    }

    /** 商户数据拉取回调 */
    public interface MerchantDataListener {
        void onSuccess();

        void onFailure(String message);
    }

    // ==================== 初始化 ====================

    /** 构建 o2o 目录路径 */
    public void init() {
        o2oDirectory = DialogUtil.getStorageDir(app, ".lepos").getAbsolutePath() + "/o2o/";
    }

    // ==================== 公开 Facade ====================

    /**
     * 启动登录流程。内部自动处理：
     * 配置加载 → 登录 API → 会话持久化。
     *
     * @param loginType     0=密码登录, 1=验证码登录
     * @param account       用户名/手机号
     * @param password      密码（验证码登录时为验证码）
     * @param callback      结果回调
     */
    public void startLogin(int loginType, String account, String password,
                           LoginResultCallback callback) {
        // Config loading always runs first. The login arguments travel inside
        // EncryptLoginCallback, which starts LoginTask only after applyAppConfig reports success.
        // Both tasks deliver their results through AsyncTask.onPostExecute, which runs on the main
        // thread.
        new ConfigLoadTask(device,
                new EncryptLoginCallback(this, loginType, account, password, callback)
        ).execute();
    }

    /**
     * 读取上次保存的登录用户名
     */
    public String getUserName() {
        // Both getters return an empty string when nothing was saved. The keys they read are
        // written by saveCredentials.
        return prefs.getString("user_name", "");
    }

    /**
     * 读取上次保存的密码
     */
    public String getPassword() {
        return prefs.getString("user_password", "");
    }

    /**
     * 是否已开启自动登录
     */
    public boolean isAutoLogin() {
        // Defaults to false. saveCredentials turns it on for a non-empty password and off for an
        // empty one.
        return prefs.getBoolean("ENABLE_AUTO_LOGIN", false);
    }

    // ==================== 凭据持久化 ====================

    /**
     * 保存凭据：用户名 + 密码。
     * 密码为空时清空已保存的密码并关闭自动登录。
     */
    public void saveCredentials(String userName, String password) {
        // A single editor serves every write below. Calling apply() after each put stores that
        // change on its own.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_name", userName).apply();
        // The username is kept under two keys, user_name and share_login_user_name, and the
        // password below is stored the same way.
        editor.putString("share_login_user_name", userName).apply();

        // Example: saveCredentials("user1", "") keeps the username but blanks both password keys
        // and the in-memory password, and sets save_user and ENABLE_AUTO_LOGIN to false. A
        // non-empty password stores it and sets both flags to true.
        if (!TextUtils.isEmpty(password)) {
            app.getUserInfo().setPassword(password);
            editor.putString("user_password", password).apply();
            editor.putString("share_login_user_password", password).apply();
            editor.putBoolean("save_user", true).apply();
            editor.putBoolean("ENABLE_AUTO_LOGIN", true).apply();
        } else {
            app.getUserInfo().setPassword("");
            editor.putString("user_password", "").apply();
            editor.putString("share_login_user_password", "").apply();
            editor.putBoolean("save_user", false).apply();
            editor.putBoolean("ENABLE_AUTO_LOGIN", false).apply();
        }
    }

    // ==================== 会话持久化 ====================

    /**
     * 登录成功后将服务端返回的字段写入 App 标记和 SharedPreferences。
     */
    public void saveLoginSession(String userName, String password, ApiResult result) {
        LogUtil2.logDebug(TAG, "登录成功 保存数据");

        // Credentials are written before any session field. With an empty password this call also
        // turns auto-login off.
        saveCredentials(userName, password);

        prefs.edit().putString("share_login_statue", "1").apply();

        // ---- 基础会话字段 ----
        prefs.edit().putString("session_id", result.getString("session_id")).apply();
        // session_id and merchant_id go to prefs, and both are also handed to the Device just
        // below. merchant_id additionally becomes the crash reporter's user id.
        prefs.edit().putString("merchant_id", result.getString("merchant_id")).apply();
        CrashReport.setUserId(result.getString("merchant_id"));
        CrashReport.setUserSceneTag(app.getApplicationContext(), 3595);

        device.setUserName(userName);
        device.setMerchantId(result.getString("merchant_id"));
        device.setSessionID(result.getString("session_id"));

        // The analytics user key is login_mach_id and the typed username joined by an underscore.
        // For example, mach id "M1" and user "user1" give "M1_user1".
        AnalyticsUtil.registerUser(result.getString("login_mach_id") + "_" + userName);

        // ---- App 标记 ----
        app.getUserInfo().setSessionId(result.getString("session_id"));
        // From here on, response fields are copied into the in-memory UserInfo exactly as
        // result.getString returns them. Apart from session_id, merchant_id and alipay_status,
        // this method does not write them to prefs.
        app.getUserInfo().setMerchantId(result.getString("merchant_id"));
        app.getUserInfo().setMerchantName(result.getString("merchant_myself_name"));
        // The server's user_name, not the typed account, goes into both userName here and
        // accountName below. The typed account is what reaches the Device and prefs.
        app.getUserInfo().setUserName(result.getString("user_name"));
        app.getUserInfo().setMerchantType(result.getString("merchant_type"));
        app.getUserInfo().setWxMerchantFlag(result.getString("wx_merchant_flag"));
        app.getUserInfo().setMerchantStatus(result.getString("merchant_statue"));
        app.getUserInfo().setMerchantDevType(result.getString("merchant_dev_type"));

        app.getUserInfo().setWxMerchant1Flag(result.getString("wx_merchant_1_flag"));
        app.getUserInfo().setReadCardFlag(result.getString("read_card_merchant_flag"));
        app.getUserInfo().setSpecialMerchantType(result.getString("SpecialMerchantType"));
        app.getUserInfo().setWxGoodsType(result.getString("wx_goods_type"));
        app.getUserInfo().setT0Settle(result.getString("t0_settle"));
        app.getUserInfo().setBankHolder(result.getString("bank_holder"));
        app.getUserInfo().setPhoneNo(result.getString("phone_no"));
        app.getUserInfo().setIdCard(result.getString("id_card"));
        app.getUserInfo().setBankAccountType(result.getString("bank_account_type"));

        app.getUserInfo().setAccountName(result.getString("user_name"));
        app.getUserInfo().setMobile(result.getString("mobile"));

        app.getUserInfo().setShbStatus(result.getString("shb_status"));
        app.getUserInfo().setIbeaconStatus(result.getString("ibeacon_status"));
        app.getUserInfo().setAdvertiseStatus(result.getString("advertise_status"));

        app.getUserInfo().setAgentSchema(result.getString("agent_schema"));
        app.getUserInfo().setValueVoucher(result.getString("value_voucher"));
        app.getUserInfo().setMiaodaoActivity(result.getString("miaodao_activity"));
        app.getUserInfo().setT0CommissionAdd(result.getString("t0_commisson_add"));
        app.getUserInfo().setWxClass(result.getString("wx_class"));
        app.getUserInfo().setCategory(result.getString("category"));

        app.getUserInfo().setPrecreate(result.getString("precreate"));
        app.getUserInfo().setUploadSign(result.getString("uploadsign"));

        app.getUserInfo().setOldCommission(result.getString("old_commisson"));
        app.getUserInfo().setOldCommissionMax(result.getString("old_commisson_max"));
        app.getUserInfo().setDebitT1Commission(result.getString("debit_t1_commisson"));
        app.getUserInfo().setDebitT0Commission(result.getString("debit_t0_commisson"));
        app.getUserInfo().setDebitT1CommissionMax(result.getString("debit_t1_commisson_max"));
        app.getUserInfo().setDebitT0CommissionFix(result.getString("debit_t0_commisson_fix"));
        app.getUserInfo().setCreditT1Commission(result.getString("credit_t1_commisson"));
        app.getUserInfo().setCreditT0Commission(result.getString("credit_t0_commisson"));
        app.getUserInfo().setCreditT0CommissionFix(result.getString("credit_t0_commisson_fix"));
        app.getUserInfo().setOverseaT1Commission(result.getString("oversea_t1_commisson"));
        app.getUserInfo().setOverseaT0Commission(result.getString("oversea_t0_commisson"));
        app.getUserInfo().setScanYes(result.getString("scan_yes"));
        app.getUserInfo().setDeductT1Commission(result.getString("deduct_t1_commisson"));
        app.getUserInfo().setDeductT0Commission(result.getString("deduct_t0_commisson"));
        app.getUserInfo().setNoCommissionLimit(result.getString("no_commisson_limit"));
        app.getUserInfo().setUpsmFlag(result.getString("upsm_flag"));
        app.getUserInfo().setUpqpFlag(result.getString("upqp_flag"));
        app.getUserInfo().setPayCouponOn(result.getString("pay_coupon_on"));
        app.getUserInfo().setCouponMaxCount(result.getString("coupon_max_count"));
        app.getUserInfo().setRealNameT0Commission(result.getString("realname_t0_commisson"));
        app.getUserInfo().setRealNameT1Commission(result.getString("realname_t1_commisson"));
        // MerchantInfoThread later reads this mach id together with the merchant id.
        app.getUserInfo().setMachId(result.getString("login_mach_id"));
        app.getUserInfo().setMainAccountFlag(result.getString("is_manager"));

        // TextUtils.isEmpty covers both null and "". A missing or empty alipay_status is stored as
        // "-1", so the key holds a value after every successful login.
        if (TextUtils.isEmpty(result.getString("alipay_status"))) {
            prefs.edit().putString("alipay_status", "-1").apply();
        } else {
            prefs.edit().putString("alipay_status", result.getString("alipay_status")).apply();
        }

        // Written last, so user_logined becomes true only after every earlier field has been set.
        prefs.edit().putBoolean("user_logined", true).apply();
    }

    // ==================== 配置加载 ====================

    /**
     * 配置加载结果回调（内部使用）
     */
    interface InitCallback {
        void onSuccess();

        void onFailure(String errorText);
    }

    /**
     * 拉取设备通信参数 + AppConfig。
     * 无 UI 依赖, 结果通过 callback 通知调用方。
     */
    private class ConfigLoadTask extends AsyncTask<Void, Void, ApiResult> {

        Device device;
        InitCallback callback;

        public ConfigLoadTask(Device device, InitCallback callback) {
            // Fails fast on a null device, before the task can run.
            if (null == device) {
                throw new IllegalArgumentException("device can not be null");
            }
            this.device = device;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ApiResult doInBackground(Void... params) {
            // Runs off the main thread. The result is expected to carry a QueryAppConfigResultBean
            // body, which applyAppConfig casts.
            ApiResult result = device.getCommunicationPara();
            return result;
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            // Runs on the main thread, so the follow-up LoginTask is also started from there.
            onConfigResponse(result);
        }

        /**
         * 把 AppConfig 响应（Device 已解析）应用到设备 / App 配置。
         */
        protected void onConfigResponse(ApiResult result) {
            applyAppConfig(result, callback);
        }
    }

    /**
     * 应用 AppConfig 到 App 和 Device。
     */
    private void applyAppConfig(ApiResult result, InitCallback callback) {
        // There are three outcomes. A non-zero code fails with the server's error text. A zero
        // code with a null body fails with a fixed "system busy" message. Otherwise the config is
        // applied and success is reported.
        if (result.getCode() == 0) {
            QueryAppConfigResultBean queryAppConfigResultBean = ((QueryAppConfigResultBean) result.getBody());

            if (queryAppConfigResultBean != null) {
                // Any exception from applying or parsing below, such as a non-numeric volume, is
                // only printed. The flow still reaches callback.onSuccess(), so login proceeds
                // with whatever settings were applied before the exception.
                try {
                    app.setAppConfig(queryAppConfigResultBean);
                    app.initFromAppConfig(queryAppConfigResultBean);

                    // 设备音量 & 噪音
                    float volumeRatio = prefs.getFloat("device_volume", 0.0f);
                    // A stored volume ratio in the range (0, 1] takes priority over the server
                    // values. The default 0.0 means no ratio has been stored.
                    short noiseValue = (short) prefs.getInt("device_noise_volume", 0);

                    // Example: with no stored ratio, server volume "0.5" and noise "800" give
                    // setVolume(0.5, 800). Server volume "1.5", or noise "0", fails the range
                    // check and falls back to 0.8 and 1000.
                    if (volumeRatio <= 0.0f || volumeRatio > 1.0f) {
                        float volume;
                        short noiseVolume;
                        // An empty string is treated as 0, which then fails the range check below.
                        if (!queryAppConfigResultBean.getQuery_result().getVolume_value().equals("")) {
                            volume = Float.parseFloat(queryAppConfigResultBean.getQuery_result().getVolume_value());
                        } else {
                            volume = Float.parseFloat("0");
                        }
                        if (!queryAppConfigResultBean.getQuery_result().getNoise_value().equals("")) {
                            noiseVolume = Short.parseShort(queryAppConfigResultBean.getQuery_result().getNoise_value());
                        } else {
                            noiseVolume = Short.parseShort("0");
                        }
                        if (!(volume > 0.0f && volume <= 1.0f && noiseVolume > 0)) {
                            volume = 0.8f;
                            noiseVolume = 1000;
                        }
                        app.getAudioController().setVolume(volume, noiseVolume);
                    } else {
                        // A valid stored ratio without a positive stored noise value uses 1000 as
                        // the noise volume.
                        if (noiseValue > 0) {
                            app.getAudioController().setVolume(volumeRatio, noiseValue);
                        } else {
                            app.getAudioController().setVolume(volumeRatio, 1000);
                        }
                    }

                    // 相位参数
                    int phase_x;
                    int phase_y;
                    // Empty phase and algorithm strings are treated as 0.
                    if (!queryAppConfigResultBean.getQuery_result().getPhase_x().equals("")) {
                        phase_x = Integer.parseInt(queryAppConfigResultBean.getQuery_result().getPhase_x());
                    } else {
                        phase_x = Integer.parseInt("0");
                    }
                    if (!queryAppConfigResultBean.getQuery_result().getPhase_y().equals("")) {
                        phase_y = Integer.parseInt(queryAppConfigResultBean.getQuery_result().getPhase_y());
                    } else {
                        phase_y = Integer.parseInt("0");
                    }
                    int algorithm;
                    if (!queryAppConfigResultBean.getQuery_result().getAlgorithm().equals("")) {
                        algorithm = Integer.parseInt(queryAppConfigResultBean.getQuery_result().getAlgorithm());
                    } else {
                        algorithm = Integer.parseInt("0");
                    }
                    // A phase_x of 0 or below, including the empty case, sets phase 4.
                    if (phase_x > 0) {
                        app.getAudioController().setPhase(phase_x);
                    } else {
                        app.getAudioController().setPhase(4);
                    }
                    // Only algorithm 1 disables the algorithm. 0, the empty case and any other
                    // value enable it.
                    if (algorithm == 1) {
                        app.getAudioController().setAlgorithmEnabled(false);
                    } else {
                        app.getAudioController().setAlgorithmEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached after the try block whether or not it threw.
                callback.onSuccess();
            } else {
                callback.onFailure("系统繁忙，请稍后再试！");
            }
        } else {
            callback.onFailure(result.getErrorText());
        }
    }

    // ==================== 登录 API 调用 ====================

    /**
     * 执行登录 API, 内部不含 UI 逻辑, 通过回调将结果交给外部处理。
     */
    class LoginTask extends AsyncTask<Void, Void, ApiResult> {

        Device device;
        private int loginType;
        private String account;
        private String password;
        private LoginResultCallback callback;

        public LoginTask(Device device, int loginType, String account, String password,
                         LoginResultCallback callback) {
            // Rejects a null device, and any loginType other than 0 or 1, with
            // IllegalArgumentException. As a result, doLogin only ever sees those two types.
            if (null == device || !(loginType == 0 || loginType == 1)) {
                throw new IllegalArgumentException("device can not be null");
            }
            this.device = device;
            this.loginType = loginType;
            this.account = account;
            this.password = password;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ApiResult doInBackground(Void... params) {
            ApiResult result = doLogin();
            return result;
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            // As in ConfigLoadTask, the result is handled on the main thread and reaches the
            // caller through handleLoginResult.
            onLoginResponse(result);
        }

        /**
         * 登录响应（Device 已解析）: 持久化会话后回调给外部。
         */
        protected void onLoginResponse(ApiResult result) {
            handleLoginResult(loginType, account, password, result, callback);
        }

        /**
         * 根据登录方式调用对应的设备登录方法。
         */
        protected ApiResult doLogin(Void... params) {
            ApiResult result;
            // Type 0 sends the account and password. Type 1 sends the password argument as the
            // verification code.
            if (loginType == 0) {
                result = device.userLogin(account, password);
            } else {
                result = device.userLoginByVerifyCode(account, password);
            }
            return result;
        }
    }

    /**
     * 登录成功/失败后的集中处理：持久化会话 + 保存凭据 + 通知 View。
     */
    private void handleLoginResult(int loginType, String account, String password,
                                   ApiResult result, LoginResultCallback callback) {
        // The raw response is logged before branching, for both outcomes.
        LogUtil2.logDebug(TAG, "登录返回" + result.getRawResponse());

        // On code 0, the session and credentials are saved before onSuccess runs, so the caller
        // can read UserInfo right away.
        if (result.getCode() == 0) {
            // ---- 登录成功 ----

            // 保存数据
            saveLoginSession(account, password, result);

            callback.onSuccess(loginType);

        } else {

            // Among failures, only code -1 still saves the entered credentials. Other codes leave
            // stored data unchanged.
            if (result.getCode() == -1) {
                saveCredentials(account, password);
            }

            // The server's code and error text are passed through unchanged.
            callback.onFailure(loginType, account, result.getCode(), result.getErrorText());
        }
    }

    // ==================== 后台数据预拉 ====================

    /**
     * 在后台线程分别拉取：
     * 商户信息、O2O 广告、O2O 店铺信息、LED 广告。
     */
    public void startBackgroundTasks() {
        // Starts four independent threads with no ordering or join between them. Each one reads
        // ids from UserInfo and writes its own results, so they depend on saveLoginSession having
        // run first.
        new MerchantInfoThread(this).start();
        new O2OAdThread(this).start();
        new O2OShopThread(this).start();
        new LedAdThread(this).start();
    }

    // ==================== 推送服务 ====================

    /**
     * 启动百度推送服务
     */
    public void startPushService() {
        // The api_key is read from the application's meta-data through MetaDataUtil.
        PushManager.startWork(app.getApplicationContext(),
                0,
                MetaDataUtil.getMetaData(app, "api_key"));
    }

    // ==================== QPay 配置拉取 ====================

    /**
     * 拉取 QPay 聚合支付配置，结果存入 App 全局状态。
     * 无 UI 依赖。
     */
    public void loadQpayConfig() {
        // Both values are cleared before the request, so readers see null until QpayConfigCallback
        // sets the config data. In this flow, only the config data is set again; the list stays
        // null.
        app.setQpayList(null);
        app.setQpayConfigData(null);
        ApiClient.create(Device.IXDEVO_WEB_HOST).queryQpayConfig(app.getUserInfo().getMerchantId(), new QpayConfigCallback(this));
    }

    // ==================== 商户基础信息 + 限额 + 佣金数据拉取 ====================

    /**
     * 拉取商户数据（info + limit + mycommission），分发到 App 全局状态。
     *
     * @param listener 成功/失败回调
     */
    public void loadMerchantData(MerchantDataListener listener) {
        // Info and limit are cleared first. my-commission keeps its previous value until a
        // response replaces it.
        app.setMerchantData(null);
        app.setLimitDetail(null);
        // The listener may be null, for example when loadMerchantInfo runs without
        // setMerchantDataListener having been called. MerchantDataResponseCallback checks for null
        // before each notification.
        ApiClient.create(Device.MERCHANT_DATA_LIMIT_HOST).queryMerchantDataLimit(
                app.getUserInfo().getMerchantId(),
                new MerchantDataResponseCallback(this, listener));
    }

    // ==================== 登录成功后的处理（LoginPresenter 调用） ====================

    private MerchantDataListener merchantDataListener;

    /**
     * 设置商户数据回调；非空时立即拉取商户数据，取到后回调它。
     */
    public void setMerchantDataListener(MerchantDataListener listener) {
        merchantDataListener = listener;
        // A non-null listener starts a load right away. loadMerchantInfo later loads again with
        // the same listener, so the listener is notified once per load.
        if (listener != null) {
            loadMerchantData(listener);
        }
    }

    /**
     * 记下本次登录的账号（网页入口拼 username 用）
     */
    public void saveLoginAccount() {
        // Reads the user_name key written by saveCredentials. It matches this login only after
        // saveLoginSession has run.
        app.getUserInfo().setLoginName(getUserName());
    }

    /**
     * 拉取用户的 QPay 配置并启动推送
     */
    public void loadUserConfig() {
        loadQpayConfig();
        startPushService();
    }

    /**
     * 后台预拉商户信息 / O2O / LED, 并拉取商户数据
     */
    public void loadMerchantInfo() {
        // The threads start first and the merchant data request second. Neither one waits for the
        // other.
        startBackgroundTasks();
        loadMerchantData(merchantDataListener);
    }
}
