/*
 * Callbacks a login screen implements for showing progress and for login success or failure.
 */
package com.ixdevo.mach.android.openpos.user.view;

/**
 * 登录界面
 */
public interface LoginView
{
    void onUserLoginSucc();
    
    void onUserLoginFail(int loginType, String loginTypeStr, int errorCode, String msg);
    
    void onShowProgress();
    
    void onCloseProgress();
}
