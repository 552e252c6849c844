/*
 * Declares the backend's HTTP endpoints as Retrofit methods. ApiFactory.createApi turns this
 * interface into a proxy whose requests pass through SessionInterceptor, which adds username and
 * sessionid to every query, and whose bodies are parsed by Gson into each Call's bean type. Paths
 * that start with a slash resolve from the host root of the base URL, replacing any path the base
 * URL has. Each method returns an unexecuted Call that the caller runs with execute or enqueue,
 * for example through a BaseResponseCallback.
 */
package com.ixdevo.mach.android.util.net;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.openpos.bean.HasNewReplyBean;
import com.ixdevo.mach.android.openpos.bean.ResHolidayWeekDayBean;
import com.ixdevo.mach.android.openpos.bean.RespDelayInsureConfigBean;
import com.ixdevo.mach.android.openpos.bean.RespNightT0ConfigBean;
import com.ixdevo.mach.android.openpos.bean.RespSwipeCardCheckBean;
import com.ixdevo.mach.android.openpos.bean.RespT0StartStopTimeBean;
import com.ixdevo.mach.android.openpos.bean.SubmitImgBean;
import com.ixdevo.mach.android.openpos.bean.SuggestionBean;
import com.ixdevo.mach.android.openpos.bean.SuggestionDetialBean;
import com.ixdevo.mach.android.openpos.bean.SwipeCouponTaskBean;
import com.ixdevo.mach.android.openpos.bean.mgccardbean.MgcCardAuthBean;
import com.ixdevo.mach.android.openpos.bean.mgccardbean.RespDoCardAuthBean;
import com.ixdevo.mach.android.openpos.merchantdata.loginphone.RespModifyMobleBean;
import com.ixdevo.mach.android.openpos.merchantdata.loginphone.RespUserNameListByMobileBean;
import com.ixdevo.mach.android.openpos.pay.coupon.bean.CouponMainRespBean;
import com.ixdevo.mach.android.openpos.vip.Model.VipConfigRespBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Takes no arguments, so the request carries only the session parameters that
     * SessionInterceptor adds.
     */
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    @GET("/leposweb/t0_manager/getT0TxTime.do")
    Call<RespT0StartStopTimeBean> queryT0StartStopTime();

    /**
     * The bean is serialized to JSON by the Gson converter and sent as the POST body; uploadImage
     * and uploadMerchantPhoto send the same bean type.
     */
    @Headers({"Content-Type: application/json", "Accept: text/plain"})
    @POST("/leposweb/level/submit_magnetic_authentication_photo.do")
    Call<RespDoCardAuthBean> uploadPhoto(@Body MgcCardAuthBean mgcCardAuthBean);

    /**
     * Retrofit leaves out any query parameter whose argument is null, so a null merchantId sends
     * the request without merchant_id.
     */
    @GET("/leposweb/app/get_suggestion_list.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    Call<SuggestionBean> getSuggestionList(@Query("merchant_id") String merchantId);

    /**
     * Both IDs go out as query values named FMerchantId and FBindId, and the reply is parsed only
     * as the base bean.
     */
    @GET("/leposweb/home/bindcardCallback.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    Call<BaseBean> notifyBindCardSuccess(@Query("FMerchantId") String fMerchantId, @Query("FBindId") String fBindId);

    /**
     * Unlike the other paths, this one has no leading slash, so Retrofit appends it to the base
     * URL's path. With a base URL ending in /app/, the request goes to
     * /app/leposweb/home/queryWeekdayDefine.do.
     */
    @GET("leposweb/home/queryWeekdayDefine.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    Call<ResHolidayWeekDayBean> queryWeekdayDefine(@Query("startDate") String startDate,
                                                 @Query("endDate") String endDate,
                                                 @Query("flag") String flag);

    /**
     * versionCode is an int and is written as its decimal string, so 42 becomes app_version=42.
     */
    @GET("/leposweb/activity/getT0AtNightInfo.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    Call<RespNightT0ConfigBean> getNightT0Config(@Query("merchant_id") String fmerchantId, @Query("apptype") String fAppType, @Query("ostype") String ostype, @Query("app_version") int versionCode);

    /**
     * All four values, including the free-text suggestion and the image URL, are URL-encoded into
     * the query string of a GET.
     */
    @GET("/leposweb/app/upload_suggestion.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    Call<BaseBean> submitOpinion(@Query("merchant_id") String merchantId, @Query("suggestion_content") String suggestion_content, @Query("img_url") String img_url, @Query("contact") String contact);

    @GET("/cgi-bin/check_card_certification.cgi")
    Call<RespSwipeCardCheckBean> swipeCardCheck(@Query("merchantID") String merchantID,
                                                                @Query("orderID") String orderID,
                                                                @Query("amount") String amount,
                                                                @Query("iccard_flag") String iccard_flag,
                                                                @Query("t0") int t0,
                                                                @Query("pinpadID") String pinpadID,
                                                                @Query("track2") String track2,
                                                                @Query("diffuseFactor") String diffuseFactor,
                                                                @Query("track3") String track3,
                                                                @Query("deviceType") String deviceType,
                                                                @Query("encryptType") String encryptType,
                                                                @Query("appType") String appType);

    /**
     * The card and identity details are sent as query values of a GET.
     */
    @GET("/leposweb/level/submit_four_factor_authentication.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    Call<RespDoCardAuthBean> cardAuth(@Query("merchantid") String merchantid, @Query("name") String name, @Query("mobile") String mobile, @Query("cardid") String cardid, @Query("identityid") String identityid, @Query("businesstype") String businesstype);

    /**
     * Takes the same six values as cardAuth, in the same order, followed by two photo values, and
     * sends them to a different path.
     */
    @GET("/leposweb/level/submit_artificial_authentication.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    Call<RespDoCardAuthBean> cardAuthWithPhotos(@Query("merchantid") String merchantid, @Query("name") String name, @Query("mobile") String mobile, @Query("cardid") String cardid,
                                                                  @Query("identityid") String identityid, @Query("businesstype") String businesstype, @Query("bankcard_front_photo") String bankcard_front_photo, @Query("idcard_hand_photo") String idcard_hand_photo);

    /**
     * Shares its path, body type and headers with uploadMerchantPhoto; the two differ only in
     * name.
     */
    @Headers({"Content-Type: application/json", "Accept: text/plain"})
    @POST("/leposweb/app/upload_img.do")
    Call<SubmitImgBean> uploadImage(@Body MgcCardAuthBean authBean);

    /**
     * Builds exactly the same request as uploadImage.
     */
    @Headers({"Content-Type: application/json", "Accept: text/plain"})
    @POST("/leposweb/app/upload_img.do")
    Call<SubmitImgBean> uploadMerchantPhoto(@Body MgcCardAuthBean authBean);

    @GET("/leposweb/app/get_suggestion_detail.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    Call<SuggestionDetialBean> getSuggestionDetail(@Query("id") String id);

    @GET("/leposweb/activity/myskj.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    Call<CouponMainRespBean> getCouponList(@Query("merchant_id") String merchantId, @Query("platform") String platform);


    /**
     * The whole path comes from fullUrl, and encoded = true inserts it without percent-encoding,
     * so its slashes stay path separators. FOrderId and payStatus are appended after it as query
     * values.
     */
    @GET("{fullUrl}")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    Call<BaseBean> notifyDeductResult(@Path(value = "fullUrl", encoded = true) String fullUrl, @Query("FOrderId") String orderId, @Query("payStatus") String payStatus);

    /**
     * pwd is sent as a query value, so it appears in the request URL together with the other three
     * values.
     */
    @GET("/leposweb/home/update_product_type.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    Call<BaseBean> updateGoodsType(@Query("uuid") String uuid, @Query("pwd") String pwd, @Query("matchid") String matchid, @Query("fCategoryId") String fCategoryId);

    @GET("/leposweb/app/read_feedback.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    Call<BaseBean> markSuggestionRead(@Query("id") String id);

    /**
     * Three string filters are sent as query values; the reply is parsed into the delay-insure
     * config bean.
     */
    @GET("/leposweb/delay_insure/isShow.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    Call<RespDelayInsureConfigBean> getDelayInsureConfig(@Query("FMerchantId") String fMerchantId, @Query("orderType") String orderType, @Query("osType") String osType);

    /**
     * Shares its path with checkPhoneMsgCode; this variant sends password and idcard where that
     * one sends valicode.
     */
    @GET("/leposweb/mobile/oldMobileCheck.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    Call<RespModifyMobleBean> checkPasswordAndIdCard(@Query("merchantId") String merchantId, @Query("mobile") String mobile, @Query("password") String password, @Query("idcard") String idcard);

    /**
     * hasNewReply and queryHasNewReply build the same request to the same path with the same
     * parameter.
     */
    @GET("/leposweb/app/has_new_reply.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    Call<HasNewReplyBean> hasNewReply(@Query("merchant_id") String merchantId);

    @GET("/leposweb/app/has_new_reply.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    Call<HasNewReplyBean> queryHasNewReply(@Query("merchant_id") String merchantId);

    @GET("/leposweb/mobile/oldMobileCheck.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    Call<RespModifyMobleBean> checkPhoneMsgCode(@Query("merchantId") String merchantId, @Query("mobile") String mobile, @Query("valicode") String valicode);

    /**
     * clickAd and reportView call sibling paths under /leposweb/adv/ with the same FId parameter.
     */
    @GET("/leposweb/adv/ad_dj.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    Call<BaseBean> clickAd(@Query("FId") String id);

    /** An advertisement was shown. */
    @GET("/leposweb/adv/ad_view.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    Call<BaseBean> reportView(@Query("FId") String id);

    /**
     * Takes the same three parameters as checkPhoneMsgCode but calls a different path.
     */
    @GET("/leposweb/mobile/newMobileSet.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    Call<RespModifyMobleBean> commitNewLoginPhone(@Query("merchantId") String merchantId, @Query("mobile") String mobile, @Query("valicode") String valicode);


    @GET
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    Call<BaseBean> reportClick(@Url String fullUrl);

    @GET
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    Call<SwipeCouponTaskBean.RespGetTaskMoneyBean> claimTaskMoney(@Url String fullUrl);

    @GET("/leposweb/mobile/queryUsername.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    Call<RespUserNameListByMobileBean> lookupUserName(@Query("mobile") String mobile);

    @GET("/leposweb/vip/brief_info.do")
    @Headers({"Content-Type: text/plain", "Accept: text/plain"})
    Call<VipConfigRespBean> queryVipConfig(@Query("merchantId") String merchantId);
}
