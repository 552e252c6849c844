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

import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.s;
import retrofit2.b.t;
import retrofit2.b_2;

/**
 * Every endpoint path starts with the merchant_id and session_id placeholders. Any further
 * identifiers follow in the order each template lists them.
 */
public interface BillLoanApi {
    @f(a = "/onlinefinance/rest/creditloan/get_token/{merchant_id}/{session_id}")
    b_2<BLTokenInfoResp> getToken(
            @s(a = "merchant_id") String merchantId, @s(a = "session_id") String sessionId);

    @f(a = "/onlinefinance/rest/creditloan/get_params/{merchant_id}/{session_id}")
    b_2<BLParamsInfoResp> getParams(
            @s(a = "merchant_id") String merchantId, @s(a = "session_id") String sessionId, @t(a = "fresh_card_list") String freshCardList);

    @o(a = "/onlinefinance/rest/creditloan/mobile_auth/{merchant_id}/{session_id}")
    b_2<BLCommonInfoResp> authMobile(
            @s(a = "merchant_id") String merchantId, @s(a = "session_id") String sessionId, @t(a = "mobile") String phone, @t(a = "pwd") String pwd);

    @o(a = "/onlinefinance/rest/creditloan/linkman/{merchant_id}/{session_id}/{order_id}")
    b_2<BLCommonInfoResp> submitLinkman(
            @s(a = "merchant_id") String merchantId, @s(a = "session_id") String sessionId, @s(a = "order_id") String orderId, @t(a = "name") String name, @t(a = "mobile") String mobile);

    /**
     * All fifteen arguments are Strings, so the compiler cannot catch two swapped card, bank or
     * location values. Callers must keep the declared order exactly.
     */
    @o(a = "/onlinefinance/rest/creditloan/repay_gen_order/{merchant_id}/{session_id}/{order_id}")
    b_2<BLRepayGenOrderResp> genRepayOrder(
            @s(a = "merchant_id") String merchantId, @s(a = "session_id") String sessionId, @s(a = "order_id") String orderId, @t(a = "amount") String amount, @t(a = "bind_id") String bindId,
            @t(a = "card_id") String cardId, @t(a = "card_type") String cardType, @t(a = "bank_code") String bankCode, @t(a = "bank_name") String bankName, @t(a = "auth_mode") String authMode,
            @t(a = "support_trade_mode") String supportTradeMode, @t(a = "longitude") String longitude, @t(a = "latitude") String latitude, @t(a = "first_bind_voucher_id") String firstBindVoucherId,
            @t(a = "voucher_id") String voucherId);

    @f(a = "/onlinefinance/rest/creditloan/order_list/{merchant_id}/{session_id}")
    b_2<BLOrderInfoListResp> getOrderList(
            @s(a = "merchant_id") String merchantId, @s(a = "session_id") String sessionId);

    @o(a = "/onlinefinance/rest/creditloan/submit_to_check/{merchant_id}/{session_id}/{order_id}")
    b_2<BLCommonInfoResp> submitToCheck(
            @s(a = "merchant_id") String merchantId, @s(a = "session_id") String sessionId, @s(a = "order_id") String orderId);

    /**
     * The amount is sent as text, so the caller decides its formatting and units.
     */
    @o(a = "/onlinefinance/rest/creditloan/apply/{merchant_id}/{session_id}")
    b_2<BLApplyLoanResp> applyLoan(
            @s(a = "merchant_id") String merchantId, @s(a = "session_id") String sessionId, @t(a = "amount") String amount, @t(a = "card_id") String cardId);

    /**
     * The transaction id and the verification code are placeholders in the path template itself,
     * alongside the ids.
     */
    @o(a = "/onlinefinance/rest/creditloan/repay_verify_code/{merchant_id}/{session_id}/{order_id}/{transaction_id}/{verify_code}")
    b_2<BLRepayVerifyCodeResp> verifyRepayCode(
            @s(a = "merchant_id") String merchantId, @s(a = "session_id") String sessionId, @s(a = "order_id") String orderId, @s(a = "transaction_id") String transactionId, @s(a = "verify_code") String verifyCode);

    @f(a = "/onlinefinance/rest/creditloan/order_info/{merchant_id}/{session_id}/{order_id}")
    b_2<BLOrderInfoResp> getOrderInfo(
            @s(a = "merchant_id") String merchantId, @s(a = "session_id") String sessionId, @s(a = "order_id") String orderId);

    @o(a = "/onlinefinance/rest/creditloan/repay_resend_code/{merchant_id}/{session_id}/{order_id}/{transaction_id}")
    b_2<BLCommonInfoResp> resendRepayCode(
            @s(a = "merchant_id") String merchantId, @s(a = "session_id") String sessionId, @s(a = "order_id") String orderId, @s(a = "transaction_id") String transactionId);

    @f(a = "/onlinefinance/rest/creditloan/order_repaid_records/{merchant_id}/{session_id}/{order_id}")
    b_2<BLOrderRepaidListResp> getOrderRepaidRecords(
            @s(a = "merchant_id") String merchantId, @s(a = "session_id") String sessionId, @s(a = "order_id") String orderId);

    /**
     * This lookup is keyed by loan_id and pay_order_id rather than order_id. It shares its
     * response type with verifyRepayCode.
     */
    @f(a = "/onlinefinance/rest/creditloan/query_repay_result/{merchant_id}/{session_id}/{loan_id}/{pay_order_id}")
    b_2<BLRepayVerifyCodeResp> queryRepayResult(
            @s(a = "merchant_id") String merchantId, @s(a = "session_id") String sessionId, @s(a = "loan_id") String loanId, @s(a = "pay_order_id") String payOrderId);
}
