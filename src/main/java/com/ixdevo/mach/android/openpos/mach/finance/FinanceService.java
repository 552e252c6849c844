/*
 * A static front for the finance endpoints. Each method forwards its arguments unchanged to the
 * shared ApiClient instance. Results come back asynchronously through the Retrofit Callback the
 * caller passes in. No state is kept here.
 */
package com.ixdevo.mach.android.openpos.mach.finance;

import com.ixdevo.mach.android.openpos.bean.CommercialBean;
import com.ixdevo.mach.android.openpos.bean.DataResponseBean;
import com.ixdevo.mach.android.openpos.bean.FinanceInvestResponseBean;
import com.ixdevo.mach.android.openpos.bean.FinanceLoanRecordResponse;
import com.ixdevo.mach.android.openpos.bean.FinanceLoansResponseBean;
import com.ixdevo.mach.android.openpos.bean.FinancePayTypeBean;
import com.ixdevo.mach.android.util.c.ApiClient;

import java.util.List;

import retrofit.Callback;

/**
 * 理财接口：LeposApi 中理财相关的请求，走 ApiClient 默认地址（带会话参数）。
 */
public final class FinanceService {

    private FinanceService() {
    }

    /** 理财列表页的推荐（广告）信息 */
    public static void getCommercial(Callback<DataResponseBean<CommercialBean>> callback) {
        ApiClient.getInstance().getAdvertisement(callback);
    }

    /** 理财产品列表 */
    public static void getLoans(String type, String pageNo, String pageSize,
                                Callback<DataResponseBean<FinanceLoansResponseBean>> callback) {
        // Paging values go as strings, so int page counters must be converted before calling.
        ApiClient.getInstance().getLoanList(type, pageNo, pageSize, callback);
    }

    /** 某个产品的投资记录 */
    public static void getLoanRecords(String loanId, String pageNo,
                                      Callback<DataResponseBean<FinanceLoanRecordResponse>> callback) {
        ApiClient.getInstance().getLoanInvestment(loanId, pageNo, callback);
    }

    /** 可选的支付方式 */
    public static void getPayTypes(Callback<DataResponseBean<List<FinancePayTypeBean.PayType>>> callback) {
        ApiClient.getInstance().getPayTypes(callback);
    }

    /** 购买（投资）产品 */
    public static void invest(String loanId, String amount, String payType,
                              Callback<DataResponseBean<FinanceInvestResponseBean>> callback) {
        // The amount and pay type are passed as strings exactly as given, with no checking or
        // formatting here.
        ApiClient.getInstance().investLoan(loanId, amount, payType, callback);
    }
}
