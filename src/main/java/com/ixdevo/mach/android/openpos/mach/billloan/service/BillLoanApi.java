/*
 * Declares the Retrofit service for the credit-loan backend: each method maps one HTTP endpoint to
 * a Call, and a Retrofit instance built elsewhere sends the request when that Call is executed or
 * enqueued. Every endpoint takes the merchant and session identifiers as its first two path
 * segments, and order-specific calls add an order id, so callers need those values before making
 * any request. Because each path begins with a slash, Retrofit resolves it against the host root
 * of the base URL and drops any path the base URL carries. Responses are converted into the
 * BL*Resp beans by whatever converter that Retrofit instance registers.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.service;

import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLApplyLoanResp;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLCommonInfoResp;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLOrderInfoListResp;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLOrderInfoResp;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLOrderRepaidListResp;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLParamsInfoResp;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLRepayGenOrderResp;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLRepayVerifyCodeResp;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLTokenInfoResp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BillLoanApi {
    /**
     * Path values are URL-encoded into their segments, and Retrofit rejects a null path value, so
     * both identifiers must be set.
     */
    @GET("/onlinefinance/rest/creditloan/get_token/{merchant_id}/{session_id}")
    Call<BLTokenInfoResp> getToken(
            @Path("merchant_id") String merchantId, @Path("session_id") String sessionId);

    /**
     * fresh_card_list goes in the query string; when it is null, Retrofit leaves the parameter out
     * rather than sending an empty value.
     */
    @GET("/onlinefinance/rest/creditloan/get_params/{merchant_id}/{session_id}")
    Call<BLParamsInfoResp> getParams(
            @Path("merchant_id") String merchantId, @Path("session_id") String sessionId, @Query("fresh_card_list") String freshCardList);

    /**
     * On this POST the phone and pwd values are sent as URL query parameters; the method declares
     * no request body.
     */
    @POST("/onlinefinance/rest/creditloan/mobile_auth/{merchant_id}/{session_id}")
    Call<BLCommonInfoResp> authorize(
            @Path("merchant_id") String merchantId, @Path("session_id") String sessionId, @Query("mobile") String phone, @Query("pwd") String pwd);

    @POST("/onlinefinance/rest/creditloan/linkman/{merchant_id}/{session_id}/{order_id}")
    Call<BLCommonInfoResp> submitContactInfo(
            @Path("merchant_id") String merchantId, @Path("session_id") String sessionId, @Path("order_id") String orderId, @Query("name") String name, @Query("mobile") String mobile);

    /**
     * Sends twelve query values after the three path segments, and each argument maps by position
     * to the query name beside it. Since every argument is a String, swapping two arguments at a
     * call site still compiles but sends wrong fields. Any null value is left out of the query
     * string.
     */
    @POST("/onlinefinance/rest/creditloan/repay_gen_order/{merchant_id}/{session_id}/{order_id}")
    Call<BLRepayGenOrderResp> requestHandRepay(
            @Path("merchant_id") String merchantId, @Path("session_id") String sessionId, @Path("order_id") String orderId, @Query("amount") String amount, @Query("bind_id") String bindId,
            @Query("card_id") String cardId, @Query("card_type") String cardType, @Query("bank_code") String bankCode, @Query("bank_name") String bankName, @Query("auth_mode") String authMode,
            @Query("support_trade_mode") String supportTradeMode, @Query("longitude") String longitude, @Query("latitude") String latitude, @Query("first_bind_voucher_id") String firstBindVoucherId,
            @Query("voucher_id") String voucherId);

    @GET("/onlinefinance/rest/creditloan/order_list/{merchant_id}/{session_id}")
    Call<BLOrderInfoListResp> requestLoanHistory(
            @Path("merchant_id") String merchantId, @Path("session_id") String sessionId);

    /**
     * Sends only the three path segments, to submit_to_check; applyBillLoan below goes to a
     * different endpoint, apply, and returns BLApplyLoanResp.
     */
    @POST("/onlinefinance/rest/creditloan/submit_to_check/{merchant_id}/{session_id}/{order_id}")
    Call<BLCommonInfoResp> applyLoan(
            @Path("merchant_id") String merchantId, @Path("session_id") String sessionId, @Path("order_id") String orderId);

    @POST("/onlinefinance/rest/creditloan/apply/{merchant_id}/{session_id}")
    Call<BLApplyLoanResp> applyBillLoan(
            @Path("merchant_id") String merchantId, @Path("session_id") String sessionId, @Query("amount") String amount, @Query("card_id") String cardId);

    /**
     * The verify code is a path segment, so it is URL-encoded into the path rather than sent as a
     * parameter.
     */
    @POST("/onlinefinance/rest/creditloan/repay_verify_code/{merchant_id}/{session_id}/{order_id}/{transaction_id}/{verify_code}")
    Call<BLRepayVerifyCodeResp> verifyRepayCode(
            @Path("merchant_id") String merchantId, @Path("session_id") String sessionId, @Path("order_id") String orderId, @Path("transaction_id") String transactionId, @Path("verify_code") String verifyCode);

    @GET("/onlinefinance/rest/creditloan/order_info/{merchant_id}/{session_id}/{order_id}")
    Call<BLOrderInfoResp> getOrderInfo(
            @Path("merchant_id") String merchantId, @Path("session_id") String sessionId, @Path("order_id") String orderId);

    /**
     * Takes the same order and transaction ids as verifyRepayCode, without the code itself.
     */
    @POST("/onlinefinance/rest/creditloan/repay_resend_code/{merchant_id}/{session_id}/{order_id}/{transaction_id}")
    Call<BLCommonInfoResp> sendRepayVerifyCode(
            @Path("merchant_id") String merchantId, @Path("session_id") String sessionId, @Path("order_id") String orderId, @Path("transaction_id") String transactionId);

    @GET("/onlinefinance/rest/creditloan/order_repaid_records/{merchant_id}/{session_id}/{order_id}")
    Call<BLOrderRepaidListResp> queryRepaymentHistory(
            @Path("merchant_id") String merchantId, @Path("session_id") String sessionId, @Path("order_id") String orderId);

    /**
     * Unlike the other order calls, this one is keyed by loan_id and pay_order_id, and it reuses
     * BLRepayVerifyCodeResp as its response type.
     */
    @GET("/onlinefinance/rest/creditloan/query_repay_result/{merchant_id}/{session_id}/{loan_id}/{pay_order_id}")
    Call<BLRepayVerifyCodeResp> queryRepayResult(
            @Path("merchant_id") String merchantId, @Path("session_id") String sessionId, @Path("loan_id") String loanId, @Path("pay_order_id") String payOrderId);
}
