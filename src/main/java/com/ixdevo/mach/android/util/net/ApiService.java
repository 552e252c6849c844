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

import retrofit2.b.a_2;
import retrofit2.b.f;
import retrofit2.b.k;
import retrofit2.b.o;
import retrofit2.b.s;
import retrofit2.b.t;
import retrofit2.b.x;
import retrofit2.b_2;

public interface ApiService {

    @k(a = {"Content-Type: text/plain", "Accept: text/plain"})
    @f(a = "/leposweb/t0_manager/getT0TxTime.do")
    b_2<RespT0StartStopTimeBean> getT0TxTime();

    @k(a = {"Content-Type: application/json", "Accept: text/plain"})
    @o(a = "/leposweb/level/submit_magnetic_authentication_photo.do")
    b_2<RespDoCardAuthBean> submitMagneticAuthenticationPhoto(@a_2 MgcCardAuthBean mgcCardAuthBean);

    @f(a = "/leposweb/app/get_suggestion_list.do")
    @k(a = {"Content-Type: text/plain", "Accept: text/plain"})
    b_2<SuggestionBean> getSuggestionList(@t(a = "merchant_id") String merchantId);

    @f(a = "/leposweb/home/bindcardCallback.do")
    @k(a = {"Content-Type: text/plain", "Accept: text/plain"})
    b_2<BaseBean> bindCardCallback(@t(a = "FMerchantId") String fMerchantId, @t(a = "FBindId") String fBindId);

    @f(a = "leposweb/home/queryWeekdayDefine.do")
    @k(a = {"Content-Type: text/plain", "Accept: text/plain"})
    b_2<ResHolidayWeekDayBean> queryWeekdayDefine(@t(a = "startDate") String startDate,
                                                 @t(a = "endDate") String endDate,
                                                 @t(a = "flag") String flag);

    @f(a = "/leposweb/activity/getT0AtNightInfo.do")
    @k(a = {"Content-Type: text/plain", "Accept: text/plain"})
    b_2<RespNightT0ConfigBean> getT0AtNightInfo(@t(a = "merchant_id") String fmerchantId, @t(a = "apptype") String fAppType, @t(a = "ostype") String ostype, @t(a = "app_version") int versionCode);

    @f(a = "/leposweb/app/upload_suggestion.do")
    @k(a = {"Content-Type: text/plain", "Accept: text/plain"})
    b_2<BaseBean> uploadSuggestion(@t(a = "merchant_id") String merchantId, @t(a = "suggestion_content") String suggestion_content, @t(a = "img_url") String img_url, @t(a = "contact") String contact);

    @f(a = "/cgi-bin/check_card_certification.cgi")
    b_2<RespSwipeCardCheckBean> checkCardCertification(@t(a = "merchantID") String merchantID,
                                                                @t(a = "orderID") String orderID,
                                                                @t(a = "amount") String amount,
                                                                @t(a = "iccard_flag") String iccard_flag,
                                                                @t(a = "t0") int t0,
                                                                @t(a = "pinpadID") String pinpadID,
                                                                @t(a = "track2") String track2,
                                                                @t(a = "diffuseFactor") String diffuseFactor,
                                                                @t(a = "track3") String track3,
                                                                @t(a = "deviceType") String deviceType,
                                                                @t(a = "encryptType") int encryptType,
                                                                @t(a = "appType") String appType);

    @f(a = "/leposweb/level/submit_four_factor_authentication.do")
    @k(a = {"Content-Type: text/plain", "Accept: text/plain"})
    b_2<RespDoCardAuthBean> submitFourFactorAuthentication(@t(a = "merchantid") String merchantid, @t(a = "name") String name, @t(a = "mobile") String mobile, @t(a = "cardid") String cardid, @t(a = "identityid") String identityid, @t(a = "businesstype") String businesstype);

    @f(a = "/leposweb/level/submit_artificial_authentication.do")
    @k(a = {"Content-Type: text/plain", "Accept: text/plain"})
    b_2<RespDoCardAuthBean> submitArtificialAuthentication(@t(a = "merchantid") String merchantid, @t(a = "name") String name, @t(a = "mobile") String mobile, @t(a = "cardid") String cardid,
                                                                  @t(a = "identityid") String identityid, @t(a = "businesstype") String businesstype, @t(a = "bankcard_front_photo") String bankcard_front_photo, @t(a = "idcard_hand_photo") String idcard_hand_photo);

    @k(a = {"Content-Type: application/json", "Accept: text/plain"})
    @o(a = "/leposweb/app/upload_img.do")
    b_2<SubmitImgBean> uploadImg(@a_2 MgcCardAuthBean authBean);

    @f(a = "/leposweb/app/get_suggestion_detail.do")
    @k(a = {"Content-Type: text/plain", "Accept: text/plain"})
    b_2<SuggestionDetialBean> getSuggestionDetail(@t(a = "id") String id);

    @f(a = "/leposweb/activity/myskj.do")
    @k(a = {"Content-Type: text/plain", "Accept: text/plain"})
    b_2<CouponMainRespBean> getCouponMain(@t(a = "merchant_id") String merchantId, @t(a = "platform") String platform);


    @f(a = "{fullUrl}")
    @k(a = {"Content-Type: text/plain", "Accept: text/plain"})
    b_2<BaseBean> notifyPayStatus(@s(a = "fullUrl", b = true) String fullUrl, @t(a = "FOrderId") String orderId, @t(a = "payStatus") String payStatus);

    @f(a = "/leposweb/home/update_product_type.do")
    @k(a = {"Content-Type: text/plain", "Accept: text/plain"})
    b_2<BaseBean> updateProductType(@t(a = "uuid") String uuid, @t(a = "pwd") String pwd, @t(a = "matchid") String matchid, @t(a = "fCategoryId") String fCategoryId);

    @f(a = "/leposweb/app/read_feedback.do")
    @k(a = {"Content-Type: text/plain", "Accept: text/plain"})
    b_2<BaseBean> readFeedback(@t(a = "id") String id);

    @f(a = "/leposweb/delay_insure/isShow.do")
    @k(a = {"Content-Type: text/plain", "Accept: text/plain"})
    b_2<RespDelayInsureConfigBean> isDelayInsureShown(@t(a = "FMerchantId") String fMerchantId, @t(a = "orderType") String orderType, @t(a = "osType") String osType);

    @f(a = "/leposweb/mobile/oldMobileCheck.do")
    @k(a = {"Content-Type: text/plain", "Accept: text/plain"})
    b_2<RespModifyMobleBean> checkOldMobile(@t(a = "merchantId") String merchantId, @t(a = "mobile") String mobile, @t(a = "password") String password, @t(a = "idcard") String idcard);

    @f(a = "/leposweb/app/has_new_reply.do")
    @k(a = {"Content-Type: text/plain", "Accept: text/plain"})
    b_2<HasNewReplyBean> hasNewReply(@t(a = "merchant_id") String merchantId);

    @f(a = "/leposweb/mobile/oldMobileCheck.do")
    @k(a = {"Content-Type: text/plain", "Accept: text/plain"})
    b_2<RespModifyMobleBean> verifyOldMobile(@t(a = "merchantId") String merchantId, @t(a = "mobile") String mobile, @t(a = "valicode") String valicode);

    @f(a = "/leposweb/adv/ad_dj.do")
    @k(a = {"Content-Type: text/plain", "Accept: text/plain"})
    b_2<BaseBean> clickAd(@t(a = "FId") String id);

    @f(a = "/leposweb/mobile/newMobileSet.do")
    @k(a = {"Content-Type: text/plain", "Accept: text/plain"})
    b_2<RespModifyMobleBean> setNewMobile(@t(a = "merchantId") String merchantId, @t(a = "mobile") String mobile, @t(a = "valicode") String valicode);


    @f
    @k(a = {"Content-Type: text/plain", "Accept: text/plain"})
    b_2<BaseBean> fetchBaseByUrl(@x String fullUrl);

    @f
    @k(a = {"Content-Type: text/plain", "Accept: text/plain"})
    b_2<SwipeCouponTaskBean.RespGetTaskMoneyBean> fetchTaskMoneyByUrl(@x String fullUrl);

    @f(a = "/leposweb/mobile/queryUsername.do")
    @k(a = {"Content-Type: text/plain", "Accept: text/plain"})
    b_2<RespUserNameListByMobileBean> queryUsernameByMobile(@t(a = "mobile") String mobile);

    @f(a = "/leposweb/vip/brief_info.do")
    @k(a = {"Content-Type: text/plain", "Accept: text/plain"})
    b_2<VipConfigRespBean> getVipBriefInfo(@t(a = "merchantId") String merchantId);
}
