/*
 * Presenter connecting a LoginView to a LoginManager that it creates itself. login shows progress
 * and starts login type 0 with this presenter as the callback. onSuccess updates shared app state
 * before telling the view, and onFailure forwards the error. detachView nulls the view, and login,
 * onSuccess and onFailure each check for null, so a result that arrives after detach still updates
 * state but reaches no view.
 */
package com.ixdevo.mach.android.openpos.user.presenter;

import android.text.TextUtils;

import com.ixdevo.mach.android.openpos.advertise.AdvertiseManager;
import com.ixdevo.mach.android.openpos.pay.coupon.CouponManager;
import com.ixdevo.mach.android.openpos.pay.coupon.InsuranceCtrl;
import com.ixdevo.mach.android.openpos.pay.nightt0.NightT0Control;
import com.ixdevo.mach.android.openpos.pay.PayConfigManager;
import com.ixdevo.mach.android.openpos.EntranceGuard;
import com.ixdevo.mach.android.openpos.user.login2.LoginManager;
import com.ixdevo.mach.android.openpos.user.view.LoginView;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.PayConfig;

public class LoginPresenter implements LoginManager.LoginResultCallback
{
    private LoginView view;
    
    private LoginManager loginManager;
    
    public LoginPresenter(LoginView v)
    {
        view = v;
    
        loginManager = new LoginManager();
    }
    
    public void cancelLogin()
    {
        loginManager.init();
    }
    
    public void detachView()
    {
        view = null;
    }
    
    public void login(String username, String password)
    {
        if (view != null)
        {
            view.onShowProgress();
        }
        
        loginManager.startLogin(0, username, password, this);
    }
    
    /**
     * Starts a login only when the manager's auto-login flag is set and its stored user name and
     * password are both non-empty. Returns true in that case and false otherwise.
     */
    public boolean autoLogin()
    {
        LogUtil2.logDebug("UserLogin", "Fun:antoUserLogin");
        boolean result = false;
        if (loginManager.isAutoLogin() && !TextUtils.isEmpty(loginManager.getUserName()) && !TextUtils.isEmpty(loginManager.getPassword()))
        {
            result = true;
            login(loginManager.getUserName(), loginManager.getPassword());
        }
        return result;
    }
    
    public void setLoginListener(LoginManager.MerchantDataListener listener)
    {
        loginManager.setMerchantDataListener(listener);
    }
    
    /** 登录成功回调 */
    @Override
    public void onSuccess(int loginType)
    {
        LogUtil2.logDebug("UserLogin", "登录成功");
        // The merchant data listener is dropped first. The account is then saved and config and
        // merchant info are loaded before the global payment, coupon, PayConfig and NightT0Control
        // state is reset.
        loginManager.setMerchantDataListener(null);
        loginManager.saveLoginAccount();
        loginManager.loadUserConfig();
        loginManager.loadMerchantInfo();
        AdvertiseManager.recordLogin();
        EntranceGuard.getInstance().setLoggedIn(true);
        PayConfigManager.getInstance().clearPreferences();
        CouponManager.getInst().resetAll();
        PayConfig.clear();
        NightT0Control.reset();
        
        InsuranceCtrl.initConfig();
        
        // The view is notified last, after all shared state has been updated; progress closes
        // before success is reported.
        if (view != null)
        {
            view.onCloseProgress();
        }
        if (view != null)
        {
            view.onUserLoginSucc();
        }
    }
    
    /** 登录失败回调 */
    @Override
    public void onFailure(int loginType, String loginTypeStr, int errorCode, String msg)
    {
        if (view != null)
        {
            view.onUserLoginFail(loginType, loginTypeStr, errorCode, msg);
        }
    }

}
