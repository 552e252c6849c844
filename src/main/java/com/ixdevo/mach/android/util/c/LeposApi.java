/*
 * Declares the app's server calls as Retrofit endpoints. Every method returns void and takes its
 * callback last, so Retrofit sends it asynchronously and converts the reply into the callback's
 * type argument. @Query values go into the URL, @Field values into a form-encoded body, @Body
 * objects through the adapter's converter, and @Part values into a multipart body. Several paths
 * are declared more than once under different method names, among them the activity, QR code,
 * channel-info, read-mark, photo-submit and proxy calls. /personalloans/save-data.do is posted
 * with a different set of fields by each of its methods.
 */
package com.ixdevo.mach.android.util.c;

import com.ixdevo.mach.android.openpos.bean.AdvertiseBean;
import com.ixdevo.mach.android.openpos.bean.BankPhoneCheckCodeBean;
import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.openpos.bean.CommercialBean;
import com.ixdevo.mach.android.openpos.bean.DataResponseBean;
import com.ixdevo.mach.android.openpos.bean.ExistenceBean;
import com.ixdevo.mach.android.openpos.bean.FaceLogBean;
import com.ixdevo.mach.android.openpos.bean.FinanceAccountInfoBean;
import com.ixdevo.mach.android.openpos.bean.FinanceInvestDetailBean;
import com.ixdevo.mach.android.openpos.bean.FinanceInvestRecordResponseBean;
import com.ixdevo.mach.android.openpos.bean.FinanceInvestResponseBean;
import com.ixdevo.mach.android.openpos.bean.FinanceLoanRecordResponse;
import com.ixdevo.mach.android.openpos.bean.FinanceLoansResponseBean;
import com.ixdevo.mach.android.openpos.bean.FinancePayTypeBean;
import com.ixdevo.mach.android.openpos.bean.FinanceWithdrawResponseBean;
import com.ixdevo.mach.android.openpos.bean.FunctionSwitchBean;
import com.ixdevo.mach.android.openpos.bean.GeneralAdBean;
import com.ixdevo.mach.android.openpos.bean.ImageBean;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.openpos.bean.NoticeAndSysNewsBean;
import com.ixdevo.mach.android.openpos.bean.PayMsgVoiceOpenCloseBean;
import com.ixdevo.mach.android.openpos.bean.PhotosResponseBean;
import com.ixdevo.mach.android.openpos.bean.PicOrMsgCodeBean;
import com.ixdevo.mach.android.openpos.bean.ProductTypeBean;
import com.ixdevo.mach.android.openpos.bean.QrCodeResponse;
import com.ixdevo.mach.android.openpos.bean.QuickLoanBannerSwitch;
import com.ixdevo.mach.android.openpos.bean.RepayPlanBean;
import com.ixdevo.mach.android.openpos.bean.ResponseMerchantDataBean;
import com.ixdevo.mach.android.openpos.bean.ResponseMerchantDataLimitBean;
import com.ixdevo.mach.android.openpos.bean.ResponseQuikLoanAdBean;
import com.ixdevo.mach.android.openpos.bean.SwipeCouponProfitBean;
import com.ixdevo.mach.android.openpos.bean.SwipeCouponTaskResponse;
import com.ixdevo.mach.android.openpos.bean.TeleLoginBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.RespQpayConfigBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.RespQpayProductData;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

@Deprecated
public interface LeposApi {
    /**
     * Returns a paged list of photos of one type; the int parameters are always sent, so pageNo
     * and pageSize can never be omitted.
     */
    @GET("/photo/get-photos.do")
    public void getPhotos(
            @Query("type") int type,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            Callback<DataResponseBean<PhotosResponseBean>> callback);

    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded",
            "Accept: application/json"})
    @POST("/loan/save_loan_material.do")
    public void saveLoanMaterial(
            @Field("loanType") int loanType,
            @Field("applyAmount") String applyAmount,
            @Field("term") String term,
            @Field("recommender") String recommender,
            @Field("phoneModel") String phoneModel,
            @Field("deviceId") String deviceId,
            @Field("apptype") int apptype,
            Callback<DataResponseBean> callback);

    /**
     * Both version numbers are longs and are sent as decimal digits in the query.
     */
    @GET("/financing/is-show.do")
    public void requestFunctionSwitch(
            @Query("apptype") long apptype,
            @Query("appversion") long appversion,
            @Query("channelId") String channelId,
            Callback<DataResponseBean<FunctionSwitchBean>> callback);

    /**
     * Posts the MerchantDataBean as the body; submitApplyPhoto and uploadImage reuse this body and
     * reply type on another path.
     */
    @Headers({"Content-Type: application/json", "Accept: text/plain"})
    @POST("/leposweb/level/submint_apply_data.do")
    public void submitMerchantData(
            @Body MerchantDataBean data,
            Callback<ResponseMerchantDataBean> callback);

    /**
     * Returns the ad list for one position; the screen size and app type are ints and are
     * therefore always present in the query.
     */
    @GET("/leshua/adv/advInfoList.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    public void fetchAdvertise(
            @Query("merchantId") String merchantId,
            @Query("position") int position,
            @Query("osType") String osType,
            @Query("appType") int appType,
            @Query("screenWidth") int screenWidth,
            @Query("screenHeight") int screenHeight,
            Callback<AdvertiseBean> callback);

    /**
     * Deletes one credit record chosen by type and numeric id; a null type is dropped from the
     * query, while id is always sent.
     */
    @GET("/user/delete_creditinfo.do")
    public void deleteCreditInfo(
            @Query("type") String type,
            @Query("id") long id,
            Callback<DataResponseBean> callback);

    /**
     * Mixes both kinds of parameter: merchant_id goes into the URL and the FaceLogBean becomes the
     * POST body.
     */
    @Headers({"Content-Type: application/json", "Accept: text/plain"})
    @POST("/leposweb/level/face_auto_check.do")
    public void autoFaceCheck (
            @Query("merchant_id") String merchant_id,
            @Body FaceLogBean data,
            Callback<ResponseMerchantDataLimitBean> callback);


    /**
     * The only method here whose callback is an ApiCallback rather than a Callback.
     */
    @GET("/sysparam/getRecommendParam.do")
    public void getRecommendParam(@Query("merchant_id") String merchantId, ApiCallback<DataResponseBean<QuickLoanBannerSwitch>> callback);

    /**
     * requestGeneralAd and getGeneralAd below send the identical request, sharing the path,
     * headers, query keys and GeneralAdBean reply.
     */
    @GET("/leposweb/activity/isShow.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    public void getActivityShow(@Query("merchant_id") String merchant_id,
                                @Query("apptype") String apptype,
                                @Query("ostype") String ostype,
                                @Query("app_version") int app_version,
                                Callback<GeneralAdBean> callback);

    /** The home screens' request of getActivityShow. */
    @GET("/leposweb/activity/isShow.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    void requestGeneralAd(@Query("merchant_id") String merchant_id, @Query("apptype") String apptype,
                          @Query("ostype") String ostype, @Query("app_version") int app_version,
                          Callback<GeneralAdBean> callback);

    /**
     * A third copy of the isShow.do request, so a change to that endpoint must be made in all
     * three methods.
     */
    @GET("/leposweb/activity/isShow.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    void getGeneralAd(@Query("merchant_id") String merchant_id, @Query("apptype") String apptype,
                      @Query("ostype") String ostype, @Query("app_version") int app_version,
                      Callback<GeneralAdBean> callback);

    /**
     * The Java parameter names differ from the query keys: img is sent as picCode, code as
     * messageCode, openable as hidden and ver as v.
     */
    @GET("/rong/submitMessageCode.do")
    public void submitMessageCode(
            @Query("loanId") String loanId,
            @Query("picCode") String img,
            @Query("messageCode") String  code,
            @Query("idCard") String idCard,
            @Query("realName") String realName,
            @Query("hidden") String openable,
            @Query("v") String  ver,
            Callback<TeleLoginBean> callback);

    /**
     * The company fields travel in the URL query of a POST, and null ones are left out; the other
     * save-data methods post different keys to the same path.
     */
    @POST("/personalloans/save-data.do")
    public void saveCompanyInfo(
            @Query("companyName") String companyName,
            @Query("companyProvince") String companyProvince,
            @Query("companyCity") String companyCity,
            @Query("companyAddress") String companyAddress,
            @Query("companyPhone") String companyPhone,
            Callback<DataResponseBean> callback);

    /**
     * The cellphone and password go out as query keys, alongside loanId and v.
     */
    @GET("/rong/login.do")
    public void login(
            @Query("loanId") String loanId,
            @Query("cellphone") String cellphone,
            @Query("password") String password,
            @Query("v") String  ver,
            Callback<TeleLoginBean> callback);

    /**
     * The paging values are Strings here, so a null pageNo or pageSize is omitted rather than
     * sent.
     */
    @GET("/financing/get_loan_list.do")
    public void getLoanList(
            @Query("type") String type,
            @Query("pageNo") String pageNo,
            @Query("pageSize") String pageSize,
            Callback<DataResponseBean<FinanceLoansResponseBean>> callback);

    /**
     * Returns the investment records of one loan a page at a time; no page size is passed.
     */
    @GET("/financing/get_loan_investment.do")
    public void getLoanInvestment(
            @Query("loanId") String loanId,
            @Query("pageNo") String pageNo,
            Callback<DataResponseBean<FinanceLoanRecordResponse>> callback);

    /**
     * The amount is passed as a String exactly as given, with no formatting applied here.
     */
    @GET("/account/withdraw.do")
    public void withdraw(
            @Query("amount") String amount,
            Callback<DataResponseBean<FinanceWithdrawResponseBean>> callback);

    /**
     * A multipart POST: the file is the single part named file, while type stays in the URL query.
     */
    @Multipart
    @POST("/photo/upload.do")
    public void uploadPhoto(
            @Query("type") String type,
            @Part("file") TypedFile file,
            Callback<DataResponseBean> callback);

    /**
     * Takes no parameters besides the callback.
     */
    @GET("/account/get_acc_info.do")
    public void getAccountInfo(
            Callback<DataResponseBean<FinanceAccountInfoBean>> callback);

    /**
     * Same body and response types as submitMerchantData, posted to a different path.
     */
    @Headers({"Content-Type: application/json", "Accept: text/plain"})
    @POST("/leposweb/level/submint_apply_photo.do")
    public void submitApplyPhoto(
            @Body MerchantDataBean data,
            Callback<ResponseMerchantDataBean> callback);

    /** submitApplyPhoto, as the merchant-data screens call it. */
    @Headers({"Content-Type: application/json", "Accept: text/plain"})
    @POST("/leposweb/level/submint_apply_photo.do")
    void uploadImage(@Body MerchantDataBean data, Callback<ResponseMerchantDataBean> callback);


    /**
     * Uses the same path as login, but sends the message-code keys of submitMessageCode instead of
     * cellphone and password, with the same mapping of names to keys.
     */
    @GET("/rong/login.do")
    public void loginWithMessageCode(
            @Query("loanId") String loanId,
            @Query("picCode") String img,
            @Query("messageCode") String  code,
            @Query("idCard") String idCard,
            @Query("realName") String realName,
            @Query("hidden") String openable,
            @Query("v") String  ver,
            Callback<TeleLoginBean> callback);

    /**
     * Posts the work fields to save-data.do in the query; companyPayWay is also sent on its own by
     * saveCompanyPayWay.
     */
    @POST("/personalloans/save-data.do")
    public void savePersonalWork(
            @Query("workingAge") String workingAge,
            @Query("department") String department,
            @Query("position") String position,
            @Query("monthlyIncome") String monthlyIncome,
            @Query("companyPayWay") String companyPayWay,
            Callback<DataResponseBean> callback);

    /**
     * Here app_version is a String, whereas the isShow.do calls take it as an int.
     */
    @GET("/leposweb/activity/skj_task_list.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    public void getSwipeCouponTasks(
            @Query("merchant_id") String merchant_id,
            @Query("apptype") String apptype,
            @Query("ostype") String ostype,
            @Query("app_version") String app_version,
            Callback<SwipeCouponTaskResponse> callback);

    /**
     * Declared without public, which changes nothing, since interface methods are always public.
     */
    @GET("/financing/invest_loan.do")
    void investLoan(
            @Query("loanId") String loanId,
            @Query("amount") String amount,
            @Query("payType") String payType,
            Callback<DataResponseBean<FinanceInvestResponseBean>> callback);

    /**
     * Returns the detail of one investment; both keys are Strings, so either is omitted when null.
     */
    @GET("/financing/get_investment_detail.do")
    public void getInvestmentDetail(
            @Query("investmentId") String investmentId,
            @Query("type") String type,
            Callback<DataResponseBean<FinanceInvestDetailBean>> callback);

    /**
     * The reply data is a List, so the callback's generic type carries the element type
     * RepayPlanBean for the converter.
     */
    @GET("/loan/get_repayment_list.do")
    public void getRepaymentList(
            @Query("applyId") String applyId,
            Callback<DataResponseBean<List<RepayPlanBean>>> callback);

    /**
     * Has no query parameters; the reply carries an ImageBean.
     */
    @GET("/financing/ansure-url.do")
    public void getAnsureUrl(
            Callback<DataResponseBean<ImageBean>> callback);

    /**
     * Filtered by state and paged like getLoanList, with all three values as Strings.
     */
    @GET("/financing/get_investment_list.do")
    public void getInvestmentList(
            @Query("state") String state,
            @Query("pageNo") String pageNo,
            @Query("pageSize") String pageSize,
            Callback<DataResponseBean<FinanceInvestRecordResponseBean>> callback);

    /**
     * Returns a PicOrMsgCodeBean, the same type as refreshMessageCode; both take cellphone and v.
     */
    @GET("/rong/refreshPicCode.do")
    public void refreshPicCode(
            @Query("cellphone") String cellphone,
            @Query("v") String ver,
            Callback<PicOrMsgCodeBean> callback);

    /**
     * The reply data is an ExistenceBean, the same type that isLinkmanUploaded uses.
     */
    @GET("/recommend/exist-recommender.do")
    public void checkRecommender(
            @Query("recommender") String recommender,
            Callback<DataResponseBean<ExistenceBean>> callback);

    /**
     * Has no parameters; the reply carries a CommercialBean.
     */
    @GET("/financing/advertisement.do")
    public void getAdvertisement(
            Callback<DataResponseBean<CommercialBean>> callback);


    /**
     * Its reply type, NoticeAndSysNewsBean, is also what markRead and updateNoticeReadStatus
     * receive.
     */
    @GET("/leposweb/activity/msg_list.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    public void requestNoticeAndSysNews(
            @Query("merchant_id") String merchant_id,
            @Query("apptype") String apptype,
            @Query("ostype") String ostype,
            Callback<NoticeAndSysNewsBean> callback);

    /**
     * Uses the same keys and reply as refreshPicCode on a different path.
     */
    @GET("/rong/refreshMessageCode.do")
    public void refreshMessageCode(
            @Query("cellphone") String cellphone,
            @Query("v") String ver,
            Callback<PicOrMsgCodeBean> callback);

    @POST("/linkman/upload-mobile-linkman.do")
    void uploadLinkman(
            @Body String body,
            Callback<DataResponseBean> callback);

    /**
     * The reply data is a list of the nested type FinancePayTypeBean.PayType.
     */
    @GET("/pay/get-paytypes.do")
    public void getPayTypes(
            Callback<DataResponseBean<List<FinancePayTypeBean.PayType>>> callback);

    /**
     * All three keys are Strings; the reply is parsed as a NoticeAndSysNewsBean.
     */
    @GET("/leposweb/activity/msg_readed.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    public void markRead(
            @Query("merchant_id") String merchant_id,
            @Query("msgtype") String msgtype,
            @Query("msgid") String msgid,
            Callback<NoticeAndSysNewsBean> callback);

    /** markRead, as the notice list calls it. */
    @GET("/leposweb/activity/msg_readed.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    void updateNoticeReadStatus(@Query("merchant_id") String merchant_id, @Query("msgtype") String msgtype,
                                @Query("msgid") String msgid, Callback<NoticeAndSysNewsBean> callback);

    /**
     * request_level is sent as text, in whatever form the caller gives it.
     */
    @GET("/leposweb/level/submint_to_check.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    public void requestAudit(
            @Query("merchant_id") String merchant_id,
            @Query("request_level") String request_level,
            Callback<ResponseMerchantDataLimitBean> callback);

    /**
     * Only the merchantId key is sent; the reply is an untyped DataResponseBean.
     */
    @GET("/loan/check-merchant-in.do")
    void checkMerchantIn(
            @Query("merchantId") String merchantId,
            Callback<DataResponseBean> callback);

    /**
     * Has no parameters; the reply data is a list of ProductTypeBean.
     */
    @GET("/loan/get_product_list.do")
    public void getProductList(Callback<DataResponseBean<List<ProductTypeBean>>> callback);

    /**
     * Reports the channel, device and merchant ids; requestApkChannelInfo below sends the
     * identical request.
     */
    @GET("/app/get_channel_info.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    void uploadApkChannelInfo(
            @Query("channel_id") String channelId,
            @Query("device_id") String deviceId,
            @Query("merchant_id") String merchantId,
            Callback<BaseBean> callback);

    /**
     * The same report, sent by the screen that another app or a WAP page starts.
     */
    @GET("/app/get_channel_info.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    void requestApkChannelInfo(
            @Query("channel_id") String channelId,
            @Query("device_id") String deviceId,
            @Query("merchant_id") String merchantId,
            Callback<BaseBean> callback);

    /**
     * Declared with a JSON content type but carries no body, since merchantid and fmobile both go
     * in the query; the key is merchantid, not merchant_id as elsewhere.
     */
    @Headers({"Content-Type: application/json", "Accept: text/plain"})
    @POST("/leposweb/level/get_check_code.do")
    void sendVerifyCode(@Query("merchantid") String merchantid,
                      @Query("fmobile") String fmobile,
                      Callback<BankPhoneCheckCodeBean> callback);

    /** Sends an SMS code to the new login phone (the session's own check). */
    @GET("/leposweb/mobile/send_phone_check_code.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    void sendPhoneCheckCode(@Query("sessionid") String sessionId, @Query("mobile") String mobile,
                            Callback<BankPhoneCheckCodeBean> callback);

    /**
     * The Java name degree is sent under the key education.
     */
    @POST("/personalloans/save-data.do")
    void saveEducation(@Query("education") String degree,
                       Callback<DataResponseBean> callback);

    /**
     * Takes no parameters besides the callback.
     */
    @GET("/linkman/isupload.do")
    void isLinkmanUploaded(Callback<DataResponseBean<ExistenceBean>> callback);

    /**
     * isDone is a String, so the caller decides its text form; queryBitFlag uses the same
     * merchantId key with a different reply type.
     */
    @GET("/o2o/pay/updateBitFlag.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    void updateBitFlag(
            @Query("merchantId") String merchantId,
            @Query("type") String type,
            @Query("isDone") String isDone,
            Callback<BaseBean> callback);


    /**
     * Second step after sendVerifyCode, sending the received code together with the same fmobile.
     */
    @Headers({"Content-Type: application/json", "Accept: text/plain"})
    @POST("/leposweb/level/check_check_code.do")
    void checkVerifyCode(@Query("mobilevalidcode") String mobilevalidcode,
                          @Query("fmobile") String fmobile,
                          Callback<BankPhoneCheckCodeBean> callback);

    /**
     * One of five single-field posts to save-data.do; only housingLoan is sent.
     */
    @POST("/personalloans/save-data.do")
    void saveHousingLoan(@Query("housingLoan") String housingLoan,
             Callback<DataResponseBean> callback);

    /**
     * Has no parameters; the reply is a RespQpayProductData.
     */
    @GET("/leposweb/fastpay/query_product_data.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    void queryGoodsNames(
            Callback<RespQpayProductData> callback);

    /**
     * Only socialSecurity is sent to save-data.do.
     */
    @POST("/personalloans/save-data.do")
    void saveSocialSecurity(@Query("socialSecurity") String socialSecurity,
            Callback<DataResponseBean> callback);

    /**
     * Only fundDetails is sent to save-data.do.
     */
    @POST("/personalloans/save-data.do")
    void saveFundDetails(@Query("fundDetails") String fundDetails,
            Callback<DataResponseBean> callback);

    /**
     * Sends companyPayWay alone, the same key that savePersonalWork sends together with other work
     * fields.
     */
    @POST("/personalloans/save-data.do")
    void saveCompanyPayWay(@Query("companyPayWay") String companyPayWay,
            Callback<DataResponseBean> callback);


    /**
     * Note the query key is lower-case orderid, unlike orderId in getOrderQrCode / getQrCode.
     */
    @GET("/leposweb/home/updAgainSignatureByOrderId.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    void updateSignatureByOrderId(
            @Query("orderid") String orderid,
            Callback<DataResponseBean> callback);

    /**
     * getQrCode and queryQrCode send the identical request and expect the same reply type.
     */
    @GET("/leposweb/home/getOrderQrCode.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    void getOrderQrCode(
            @Query("orderId") String orderId,
            Callback<QrCodeResponse> callback);

    /** getOrderQrCode, as the receipt screens call it. */
    @GET("/leposweb/home/getOrderQrCode.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    void getQrCode(@Query("orderId") String orderId, Callback<QrCodeResponse> callback);

    /**
     * A third copy of the getOrderQrCode request.
     */
    @GET("/leposweb/home/getOrderQrCode.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    void queryQrCode(@Query("orderId") String orderId, Callback<QrCodeResponse> callback);

    /**
     * merchant_id is the only key; the reply type ResponseMerchantDataLimitBean is shared with
     * requestAudit, submitRecognize and autoFaceCheck.
     */
    @GET("/leposweb/level/query_all_data.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    void queryMerchantDataLimit (@Query("merchant_id") String merchant_id,
            Callback<ResponseMerchantDataLimitBean> callback);

    /**
     * A POST with a JSON content type but no body; merchant_id goes in the query.
     */
    @Headers({"Content-Type: application/json", "Accept: text/plain"})
    @POST("/leposweb/level/submit_recognize.do")
    void submitRecognize(@Query("merchant_id") String merchant_id,
                         Callback<ResponseMerchantDataLimitBean> callback);

    /**
     * The Java name version is sent under the key v.
     */
    @GET("/loan/get_ad_info.do")
    void getQuickLoanAd(@Query("v") String version,
            Callback<ResponseQuikLoanAdBean> callback);

    /**
     * merchantId is the only key; the reply is a PayMsgVoiceOpenCloseBean.
     */
    @GET("/o2o/pay/queryBitFlag.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    void queryBitFlag (
            @Query("merchantId") String merchantId,
            Callback<PayMsgVoiceOpenCloseBean> callback);

    /**
     * Takes the raw Response so that the caller decodes the body itself; parameterStr is
     * URL-encoded into p as one query value.
     */
    @GET("/cgi-bin/lepos_proxy.cgi")
    void sendRequest (@Query("p") String parameterStr,
            Callback<Response> callback);

    /**
     * merchant_id is the only key; the reply is a RespQpayConfigBean.
     */
    @GET("/leposweb/fastpay/query_config_data.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    void queryQpayConfig (@Query("merchant_id") String merchantId,
            Callback<RespQpayConfigBean> callback);

    /**
     * Same path and query as sendRequest, kept as a separate method.
     */
    @GET("/cgi-bin/lepos_proxy.cgi")
    void sendQpayRequest (
            @Query("p") String parameterStr,
            Callback<Response> callback);

    /**
     * merchant_id is the only key; the reply is a SwipeCouponProfitBean.
     */
    @GET("/leposweb/activity/myskj_share_regist.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    void querySwipeCouponProfit(@Query("merchant_id") String merchant_id,
            Callback<SwipeCouponProfitBean> callback);


    /**
     * orderId is the only key; the reply is the generic BaseBean.
     */
    @GET("/commonserver/pushMessageRead.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    void reportPushClicked(@Query("orderId") String orderId,
            Callback<BaseBean> callback);

}
