/*
 * Connects the two steps of LoginManager.startLogin. It holds the login arguments while the config
 * task runs. When the config step succeeds, it starts a LoginTask with those arguments. When the
 * config step fails, it reports straight to the caller's result callback and no login request is
 * made.
 */
package com.ixdevo.mach.android.openpos.user.login2;

import com.ixdevo.mach.android.util.LogUtil2;

    /**
     * 配置加载的结果回调, 成功后执行 LoginTask。
     */
    class EncryptLoginCallback implements LoginManager.InitCallback {

        final LoginManager owner;
        final int loginType;
        final String account;
        final String password;
        final LoginManager.LoginResultCallback callback;

        EncryptLoginCallback(LoginManager owner, int loginType, String account,
                             String password, LoginManager.LoginResultCallback callback) {
            this.owner = owner;
            this.loginType = loginType;
            this.account = account;
            this.password = password;
            this.callback = callback;
        }

        @Override
        public void onSuccess() {
            // 加密通道初始化成功, 进入登录 API 调用
            LogUtil2.logDebug(LoginManager.TAG, "加密通道初始化成功 准备登录");
            // LoginTask is an inner class of LoginManager, so it is created through the owner
            // instance. The task's result then flows into owner.handleLoginResult.
            owner.new LoginTask(owner.device, loginType, account, password, callback).execute();
        }

        @Override
        public void onFailure(String errorText) {
            // A config failure reuses the login failure callback, with error code -998 and the
            // config's error text.
            callback.onFailure(loginType, account, -998, errorText);
        }
    }
