/*
 * Loan home page configuration reply; each flag is a primitive int, so an unset flag reads 0,
 * which is not the 1 that marks the check as needed.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.bean;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

/**
 * 借款首页配置：是否需要联系人认证、运营商认证（1 需要）。
 */
public class PageConfigBean extends BaseBean {
    private PageConfig data;

    public PageConfig getData() {
        return data;
    }

    public static class PageConfig {
        private int needContatcAuth;
        private int needMobileAuth;

        public int getNeedContatcAuth() {
            return needContatcAuth;
        }

        public int getNeedMobileAuth() {
            return needMobileAuth;
        }
    }
}
