/*
 * Declares the personal-loan HTTP endpoints as a Retrofit interface, turned into a working service
 * by ApiServiceFactory.createService. Each method returns a Call that the caller runs with enqueue
 * or execute, and Gson converts the reply into the bean named in that Call. GET methods send their
 * arguments as query parameters, FormUrlEncoded POST methods send them as form fields, and
 * uploadFile sends a multipart body. Every method but uploadFile takes username and sessionid as
 * its first two parameters; uploadFile takes them as parts after the file.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.api;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.BankListResponse;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.BankNameResponse;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.BranchBankResponse;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.LoanStatusResponse;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.PageConfigBean;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.PersonalInfoResponse;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.RepaymentResponse;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.SubmitApplyResponse;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.VideoResponseBean;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Paths beginning with a slash, such as the bank-branch, bank-card, withhold-bank and card-BIN
 * ones, are resolved from the host root and replace the base URL's path, while the rest are
 * appended to the base URL, which Retrofit requires to end in a slash. With a base URL whose path
 * is /api/, personal/repayment.do becomes /api/personal/repayment.do on that host, but
 * /sample-loan/commons/query_bank_bin.do keeps its own path. The int fields apptype and marry are
 * sent as decimal text.
 */
public interface PersonalLoanApi {

    //获取用户个人信息接口
    @GET("personal/getPersonalInfo.do")
    Call<PersonalInfoResponse> getPersonalInfo(
            @Query("username") String username,
            @Query("sessionid") String sessionid
    );

    //获取用户借款状态信息接口
    @GET("personal/getLoanStatus.do")
    Call<LoanStatusResponse> getLoanStatus(
            @Query("username") String username,
            @Query("sessionid") String sessionid,
            @Query("v") String apiVersionStr
    );

    //获取支行信息
    @GET("/sample-loan/commons/query_bank_branch.do")
    Call<BranchBankResponse> queryBankBranch(
            @Query("username") String username,
            @Query("sessionid") String sessionid,
            @Query("bankCode") String bankCode,
            @Query("cityCode") String cityCode
    );


    //上传身份证接口
    @FormUrlEncoded
    @POST("personal/saveIdCard.do")
    Call<BaseBean> uploadIdCard(
            @Field("username") String username,
            @Field("sessionid") String sessionid,
            @Field("headPath") String headPath,
            @Field("backPath") String backPath,
            @Field("handPath") String handPath
    );

    //保存借款申请接口
    @FormUrlEncoded
    @POST("personal/submitApply.do")
    Call<SubmitApplyResponse> submitApply(
            @Field("username") String username,
            @Field("sessionid") String sessionid,
            @Field("applyAmount") String applyAmount,
            @Field("term") String term,
            @Field("loanType") String loanType,
            @Field("apptype") int apptype
    );

    //保存联系人
    @FormUrlEncoded
    @POST("personal/saveLinkman.do")
    Call<BaseBean> uploadLinkman(
            @Field("username") String username,
            @Field("sessionid") String sessionid,
            @Field("linkName") String linkName,
            @Field("linkIdCard") String linkIdCard,
            @Field("linkPhone") String linkPhone,
            @Field("relationship") String relationship
    );

    //保存银行卡
    @FormUrlEncoded
    @POST("/sample-loan/personal/saveBankCard.do")
    Call<BaseBean> saveBankCard(
            @Field("username") String username,
            @Field("sessionid") String sessionid,
            @Field("accountNo") String accountNo,
            @Field("mobile") String mobile,
            @Field("verifyCode") String verifyCode,
            @Field("bankCode") String bankCode,
            @Field("bankName") String bankName,
            @Field("branchCode") String branchCode,
            @Field("type") String type
    );

    //保存个人信息、地址和紧急联系人
    @FormUrlEncoded
    @POST("personal/saveInfoLinkman.do")
    Call<BaseBean> saveInfoLinkman(
            @Field("username") String username,
            @Field("sessionid") String sessionid,
            @Field("idCard") String idCard,
            @Field("applyName") String applyName,
            @Field("phone") String phone,
            @Field("verifyCode") String verifyCode,
            @Field("province") String province,
            @Field("provinceCode") String provinceCode,
            @Field("city") String city,
            @Field("cityCode") String cityCode,
            @Field("area") String area,
            @Field("areaCode") String areaCode,
            @Field("address") String address,
            @Field("companyName") String companyName,
            @Field("companyAddress") String companyAddress,
            @Field("marry") int marry,
            @Field("linkName") String linkName,
            @Field("linkIdCard") String linkIdCard,
            @Field("linkPhone") String linkPhone,
            @Field("relationship") String relationship
    );

    //上传文件
    @Multipart
    @POST("filemanage/fileUpload.do")
    Call<VideoResponseBean> uploadFile(
            @Part MultipartBody.Part filePart,
            @Part MultipartBody.Part username,
            @Part MultipartBody.Part sessionid
    );

    //获取支持代扣的银行列表
    @GET("/sample-loan/commons/get_withhold_bank.do")
    Call<BankListResponse> getWithholdBank(
            @Query("username") String username,
            @Query("sessionid") String sessionid
    );


    //根据卡BIN查询银行名称
    @GET("/sample-loan/commons/query_bank_bin.do")
    Call<BankNameResponse> queryBankBin(
            @Query("username") String username,
            @Query("sessionid") String sessionid,
            @Query("cardBin") String cardBin
    );

    //获取短信验证码
    @GET("commons/get_verify_code.do")
    Call<BaseBean> getVerifyCode(
            @Query("username") String username,
            @Query("sessionid") String sessionid,
            @Query("channelId") String channelId,
            @Query("phone") String phone
    );

    //获取页面配置
    @GET("sysparam/getPageConfig.do")
    Call<PageConfigBean> getPageConfig(
            @Query("username") String username,
            @Query("sessionid") String sessionid
    );


    //确认金额
    @FormUrlEncoded
    @POST("personal/confirmAmount.do")
    Call<BaseBean> confirmAmount(
            @Field("username") String username,
            @Field("sessionid") String sessionid,
            @Field("applyId") String applyId
    );


    //保存视频
    @FormUrlEncoded
    @POST("personal/saveVideo.do")
    Call<BaseBean> saveVideo(
            @Field("username") String username,
            @Field("sessionid") String sessionid,
            @Field("videoPath") String videoPath,
            @Field("applyId") String applyId
    );

    //还款
    @FormUrlEncoded
    @POST("personal/repayment.do")
    Call<RepaymentResponse> repayment(
            @Field("username") String username,
            @Field("sessionid") String sessionid,
            @Field("billId") String billId
    );

    //运营商认证接口
    @FormUrlEncoded
    @POST("operator/saveOperatorCode.do")
    Call<BaseBean> verifyOperatorService(
            @Field("username") String username,
            @Field("sessionid") String sessionid,
            @Field("mobile") String mobile,
            @Field("password") String password
    );

    //关闭借款申请
    @FormUrlEncoded
    @POST("personal/closeapply.do")
    Call<BaseBean> closeApply(
            @Field("username") String username,
            @Field("sessionid") String sessionid,
            @Field("applyId") String applyId
    );

}
