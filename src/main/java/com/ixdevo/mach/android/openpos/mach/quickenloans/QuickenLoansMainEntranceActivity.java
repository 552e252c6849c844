/*
 * Fetches the user's loan-application status when the screen opens and copies the reply into the
 * loan-info object held by the application. It then forwards the user to the screen that matches
 * that status. onCreate shows a progress dialog and starts a background call named
 * queryQuickenLoansStatus with the session's user id and token. handleCommand picks up results
 * carrying that tag and passes them to handleQueryResult. That method validates the reply, stores
 * the numeric status in the state field, parses the data block whose shape depends on the status,
 * and finally calls startNextActivity, which branches on the same state value.
 */
package com.ixdevo.mach.android.openpos.mach.quickenloans;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.bean.QuickLoanAdvancePayBean;
import com.ixdevo.mach.android.openpos.bean.QuickLoanRepayBean;
import com.ixdevo.mach.android.openpos.bean.QuickenLoansGsonDataBean;
import com.ixdevo.mach.android.openpos.bean.QuickenLoansHouseInfosBean;
import com.ixdevo.mach.android.openpos.bean.QuickenLoansInfoBean;
import com.ixdevo.mach.android.openpos.bean.QuickenLoansLinkmanBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.JsonHelper;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.ReflectInvokeThread;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works as a loading-and-routing screen. Its only stored value is the public state field, which
 * starts at 1 and is replaced by the server's status before any navigation happens.
 */
public class QuickenLoansMainEntranceActivity extends BaseActivity {

    //结果状态
    public int state = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The dialog and the query thread are started once per creation of this activity. The
        // method name passed to the thread is the same string that handleCommand and
        // handleQueryResult test with matchesTag.
        super.onCreate(savedInstanceState);
        //类似界面展示的等待动画
        DialogUtil.showProgressDialog(_this, "提示", "数据加载中，请稍后...");
        (new ReflectInvokeThread(device, this.commHandler, "queryQuickenLoansStatus", myApplication.getSession().getUserId(), myApplication.getSession().getToken())).start();
    }

    @Override
    public void handleCommand(ApiResult result) {
        // Results carrying any other tag are ignored, so only the status query drives this screen.
        if (result.matchesTag("queryQuickenLoansStatus")) {
            handleQueryResult(result);
        }
    }

    /**
     * Left empty because this screen reacts to no clicks.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 处理网络请求后获取的服务状态数据
     */
    protected void handleQueryResult(ApiResult result) {
        // Only JSONException is caught. Missing required keys or badly typed values read through
        // org.json end in the catch below, while runtime exceptions raised elsewhere, such as by
        // Gson, are not handled here.
        try {
            //拿出基本信息和状态信息,然后解析data中的信息
            if (result.matchesTag("queryQuickenLoansStatus")) {
                // A null raw response is treated as a network failure: a busy-network toast is
                // shown and the activity finishes.
                if (result.getRawResponse() != null) {
                    // A nonzero code means the server refused the request, so its own message is
                    // shown and the activity finishes without parsing anything.
                    if (result.getCode() != 0) {
                        MessageUtils.showPlainToast(_this, result.getMessage());
                        this.finish();
                    } else {
                        JsonHelper jsonHelper = new JsonHelper(result.getRawResponse());
                        // A new QuickenLoansInfoBean is handed to the application before any field
                        // is parsed. The status is read from the top level of the reply, not from
                        // inside data.
                        myApplication.setQuickenLoansInfo(new QuickenLoansInfoBean());
                        myApplication.getLoanInfo().setStatus(jsonHelper.getInt("status"));
                        // The status is kept both on the loan info and in the state field. Every
                        // branch below is chosen by this value, and startNextActivity reads it
                        // again after parsing.
                        state = jsonHelper.getInt("status");
                        if (state == 100) {
                            MessageUtils.showPlainToast(_this, "代理商暂未开通，请联系代理商。");
                            this.finish();
                        } else if (state == 6) {
                            // Status 6 carries an order. Each scalar field is copied only when its
                            // key is present, so absent keys leave the bean's defaults untouched.
                            JSONObject quickenLoanOrderInfo = jsonHelper.getObject("data");
                            // billid is read as a long and turned into decimal text by string
                            // concatenation; for example 12345 becomes "12345". A value that
                            // cannot be read as a long throws JSONException and ends in the catch.
                            if (quickenLoanOrderInfo.has("billid"))
                                myApplication.getLoanInfo().setBillid(quickenLoanOrderInfo.getLong("billid") + "");

                            if (quickenLoanOrderInfo.has("amount"))
                                myApplication.getLoanInfo().setAmount(quickenLoanOrderInfo.getString("amount"));

                            if (quickenLoanOrderInfo.has("repayDate"))
                                myApplication.getLoanInfo().setRepayDate(quickenLoanOrderInfo.getString("repayDate"));

                            if (quickenLoanOrderInfo.has("capital"))
                                myApplication.getLoanInfo().setCapital(quickenLoanOrderInfo.getString("capital"));

                            if (quickenLoanOrderInfo.has("latefee"))
                                myApplication.getLoanInfo().setLatefee(quickenLoanOrderInfo.getString("latefee"));

                            if (quickenLoanOrderInfo.has("loanMoneyDate"))
                                myApplication.getLoanInfo().setLoanMoneyDate(quickenLoanOrderInfo.getString("loanMoneyDate"));

                            if (quickenLoanOrderInfo.has("applyDate"))
                                myApplication.getLoanInfo().setApplyDate(quickenLoanOrderInfo.getString("applyDate"));

                            if (quickenLoanOrderInfo.has("remind"))
                                myApplication.getLoanInfo().setRemind(quickenLoanOrderInfo.getString("remind"));

                            //advance 为必需字段，缺失时抛出 JSONException
                            JSONObject advanceInfo = quickenLoanOrderInfo.getJSONObject("advance");
                            // Each field of the advance block is optional. The bean is stored on
                            // the loan info only after all present fields are copied into it.
                            QuickLoanAdvancePayBean qLAPB = new QuickLoanAdvancePayBean();
                            if (advanceInfo != null) {
                                if (advanceInfo.has("currentAmount"))
                                    qLAPB.currentAmount = advanceInfo.getString("currentAmount");
                                if (advanceInfo.has("handfee"))
                                    qLAPB.handfee = advanceInfo.getString("handfee");
                                if (advanceInfo.has("princpal"))
                                    qLAPB.princpal = advanceInfo.getString("princpal");
                                if (advanceInfo.has("totalAmount"))
                                    qLAPB.totalAmount = advanceInfo.getString("totalAmount");
                                myApplication.getLoanInfo().setAdvance(qLAPB);
                            }

                            // Repayments are stored only for a non-empty array, so an absent or
                            // empty list leaves the repayments unset. Each element must be a JSON
                            // object, or getJSONObject throws.
                            if (quickenLoanOrderInfo.has("repayments")) {
                                JSONArray repayments = quickenLoanOrderInfo.getJSONArray("repayments");
                                if (repayments.length() > 0) {
                                    ArrayList<QuickLoanRepayBean> quickLoanRepayBeans = new ArrayList<QuickLoanRepayBean>();
                                    // One bean is built per element, in the server's order.
                                    // Missing keys stay at the bean's defaults.
                                    for (int i = 0; i < repayments.length(); i++) {
                                        QuickLoanRepayBean singleQuickLoanRemyBean = new QuickLoanRepayBean();
                                        JSONObject singleRepayInfo = repayments.getJSONObject(i);
                                        if (singleRepayInfo.has("repayState"))
                                            singleQuickLoanRemyBean.repayState = singleRepayInfo.getString("repayState");
                                        if (singleRepayInfo.has("amount"))
                                            singleQuickLoanRemyBean.amount = singleRepayInfo.getString("amount");
                                        if (singleRepayInfo.has("repayDate"))
                                            singleQuickLoanRemyBean.repayDate = singleRepayInfo.getString("repayDate");
                                        quickLoanRepayBeans.add(singleQuickLoanRemyBean);
                                    }
                                    myApplication.getLoanInfo().setRepayments(quickLoanRepayBeans);
                                }
                            }

                        } else if (state == 4 || state == 32) {
                            // Statuses 4 and 32 return the applicant's profile. isNull is true
                            // both for an absent key and for an explicit JSON null, so either case
                            // skips the setter.
                            JSONObject msgdata = jsonHelper.getObject("data");
                            if (!msgdata.isNull("reason"))
                                myApplication.getLoanInfo().setReason(msgdata.getString("reason"));
                            // msgStatus records which of the two statuses produced this data,
                            // since both lead to the same result-message screen.
                            myApplication.getLoanInfo().setMsgStatus(state);
                            if (!msgdata.isNull("username")) {
                                //将解析后的name写入到loaninfo中保存
                                myApplication.getLoanInfo().setUsername(msgdata.getString("username"));
                            }
                            if (!msgdata.isNull("mobileNum")) {
                                //将解析后的mobileNum写入到loaninfo中保存
                                myApplication.getLoanInfo().setMobileNum(msgdata.getString("mobileNum"));
                            }
                            if (!msgdata.isNull("identityNum")) {
                                //将解析后的identityNum存入到loaninfo中保存
                                myApplication.getLoanInfo().setIdentityNum(msgdata.getString("identityNum"));
                            }
                            if (!msgdata.isNull("marry")) {
                                //将解析后的marry存入到loaninfo中保存
                                myApplication.getLoanInfo().setMarry(msgdata.getInt("marry"));
                            }
                            if (!msgdata.isNull("sex")) {
                                //将解析后的sex存入到loaninfo中保存
                                myApplication.getLoanInfo().setSex((msgdata.getInt("sex")));
                            }
                            //如果有地址则解析该json对象
                            String[] tempAddress = new String[4];
                            // The address is flattened into four slots: 0 is province, 1 city, 2
                            // area and 3 street. A missing key leaves its slot null, so
                            // {"province":"A","city":"B"} yields ["A","B",null,null]. liveTime and
                            // houseType go to their own fields rather than into the array.
                            if (!msgdata.isNull("address")) {
                                JSONObject addressInfo = msgdata.getJSONObject("address");
                                if (addressInfo.has("province")) {
                                    tempAddress[0] = (addressInfo.getString("province"));
                                }
                                if (addressInfo.has("city")) {
                                    tempAddress[1] = (addressInfo.getString("city"));
                                }
                                if (addressInfo.has("area")) {
                                    tempAddress[2] = (addressInfo.getString("area"));
                                }
                                if (addressInfo.has("address")) {
                                    tempAddress[3] = (addressInfo.getString("address"));
                                }
                                if (addressInfo.has("liveTime")) {
                                    myApplication.getLoanInfo().setAddressHouseLiveTime(addressInfo.getInt("liveTime"));
                                }
                                if (addressInfo.has("houseType")) {
                                    myApplication.getLoanInfo().setAddressHouseType(addressInfo.getInt("houseType"));
                                }

                                myApplication.getLoanInfo().setAddressStreetAddress(tempAddress);
                            }

                            //若有houseinfos则抽取这个键值对。它是一个数组，必须先得到一个这个数组，再进行遍历(过程同上）
                            if (msgdata.has("houseInfos")) {
                                // Each house entry becomes one bean, in array order. An empty
                                // array stores nothing, so the house info stays unset.
                                JSONArray houseInfos = msgdata.getJSONArray("houseInfos");
                                //当有数据时才进行解析
                                if (houseInfos.length() > 0) {
                                    ArrayList<QuickenLoansHouseInfosBean> quickenLoansHouseInfosBeen = new ArrayList<>();
                                    for (int i = 0; i < houseInfos.length(); i++) {
                                        JSONObject singleHouseInfo = houseInfos.getJSONObject(i);
                                        QuickenLoansHouseInfosBean qLHIB = new QuickenLoansHouseInfosBean();
                                        if (singleHouseInfo.has("id"))
                                            qLHIB.setId(singleHouseInfo.getInt("id"));
                                        if (singleHouseInfo.has("province"))
                                            qLHIB.setProvince(singleHouseInfo.getString("province"));
                                        if (singleHouseInfo.has("city"))
                                            qLHIB.setCity(singleHouseInfo.getString("city"));
                                        if (singleHouseInfo.has("area"))
                                            qLHIB.setArea(singleHouseInfo.getString("area"));
                                        if (singleHouseInfo.has("address"))
                                            qLHIB.setAddress(singleHouseInfo.getString("address"));
                                        quickenLoansHouseInfosBeen.add(qLHIB);
                                    }
                                    //一条条解析完后放到这个数组对象中去
                                    myApplication.getLoanInfo().setHouseInfo(quickenLoansHouseInfosBeen);
                                }
                            }

                            //只有当有联系人信息给出的时候才抽取这个键值对。它是一个数组，必须先得到一个这个数组，再进行遍历(过程同上）
                            if (msgdata.has("linkman") && msgdata.getJSONArray("linkman").length() > 0) {
                                // The array is fetched again after the length test. Entries keep
                                // the server's order, and each of the eleven keys is copied only
                                // when present.
                                JSONArray linkmanjsonarray = msgdata.getJSONArray("linkman");
                                ArrayList<QuickenLoansLinkmanBean> QLLBeen = new ArrayList<>();
                                for (int i = 0; i < linkmanjsonarray.length(); i++) {
                                    JSONObject singlelinkman = linkmanjsonarray.getJSONObject(i);
                                    QuickenLoansLinkmanBean qLLB = new QuickenLoansLinkmanBean();
                                    if (singlelinkman.has("id"))
                                        qLLB.setId(singlelinkman.getInt("id"));
                                    if (singlelinkman.has("relationship"))
                                        qLLB.setRelationship(singlelinkman.getInt("relationship"));
                                    if (singlelinkman.has("name"))
                                        qLLB.setName(singlelinkman.getString("name"));
                                    if (singlelinkman.has("mobile"))
                                        qLLB.setMobile(singlelinkman.getString("mobile"));
                                    if (singlelinkman.has("identityNum"))
                                        qLLB.setIdentityNum(singlelinkman.getString("identityNum"));
                                    if (singlelinkman.has("company"))
                                        qLLB.setComapny(singlelinkman.getString("company"));
                                    if (singlelinkman.has("province"))
                                        qLLB.setProvince(singlelinkman.getString("province"));
                                    if (singlelinkman.has("city"))
                                        qLLB.setCity(singlelinkman.getString("city"));
                                    if (singlelinkman.has("area"))
                                        qLLB.setArea(singlelinkman.getString("area"));
                                    if (singlelinkman.has("address"))
                                        qLLB.setAddress(singlelinkman.getString("address"));
                                    if (singlelinkman.has("relationBak"))
                                        qLLB.setRelationBak(singlelinkman.getString("relationBak"));
                                    QLLBeen.add(qLLB);
                                }
                                //获得的数据进行保存到loaninfo供之后使用
                                myApplication.getLoanInfo().setLinkman(QLLBeen);
                            } else {
                                //否则新创建3个空的实例化对象到loaninfo中去
                                ArrayList<QuickenLoansLinkmanBean> QLLBeen = new ArrayList<>();
                                // With no linkman data, three blank beans are stored. Code reading
                                // the list in this case therefore finds three empty entries rather
                                // than none.
                                QuickenLoansLinkmanBean linkCon1 = new QuickenLoansLinkmanBean();
                                QuickenLoansLinkmanBean linkCon2 = new QuickenLoansLinkmanBean();
                                QuickenLoansLinkmanBean linkCon3 = new QuickenLoansLinkmanBean();
                                QLLBeen.add(linkCon1);
                                QLLBeen.add(linkCon2);
                                QLLBeen.add(linkCon3);
                                myApplication.getLoanInfo().setLinkman(QLLBeen);
                            }

                            //这里获得的是身份证照片
                            if (!msgdata.isNull("idCardPhoto")) {
                                // The photo value is stored exactly as the server sends it, as a
                                // string.
                                myApplication.getLoanInfo().setIdCardPhoto(msgdata.getString("idCardPhoto"));
                            }

                            // The remaining profile fields are mapped by Gson from the same data
                            // object serialized back to text. JSON keys the bean does not declare
                            // are ignored, and declared fields with no matching key keep their
                            // defaults.
                            QuickenLoansGsonDataBean qLGDB = new Gson().fromJson(msgdata.toString(), QuickenLoansGsonDataBean.class);

                            myApplication.getLoanInfo().setEducation(qLGDB.getEducation());
                            myApplication.getLoanInfo().setHousingLoan(qLGDB.getHousingLoan());
                            myApplication.getLoanInfo().setCompanyName(qLGDB.getCompanyName());
                            myApplication.getLoanInfo().setCompanyAddress(qLGDB.getCompanyAddress());
                            myApplication.getLoanInfo().setCompanyProvince(qLGDB.getCompanyProvince());
                            myApplication.getLoanInfo().setCompanyCity(qLGDB.getCompanyCity());
                            myApplication.getLoanInfo().setCompanyPhone(qLGDB.getCompanyPhone());
                            myApplication.getLoanInfo().setDepartment(qLGDB.getDepartment());
                            myApplication.getLoanInfo().setPosition(qLGDB.getPosition());
                            myApplication.getLoanInfo().setWorkingAge(qLGDB.getWorkingAge());
                            myApplication.getLoanInfo().setMonthlyIncome(qLGDB.getMonthlyIncome());
                            myApplication.getLoanInfo().setCompanyPayWay(qLGDB.getCompanyPayWay());
                            // The social-security value comes from getSocialSecurity and is passed
                            // to setSocietySecurity; the two names differ.
                            myApplication.getLoanInfo().setSocietySecurity(qLGDB.getSocialSecurity());
                            myApplication.getLoanInfo().setFundDetails(qLGDB.getFundDetails());
                        } else if (state == 5 || state == 10) {
                            // Statuses 5 and 10 record only which status applied and an optional
                            // reason for the result-message screen.
                            JSONObject msgdata = jsonHelper.getObject("data");
                            myApplication.getLoanInfo().setMsgStatus(state);
                            if (msgdata.has("reason"))
                                myApplication.getLoanInfo().setReason(msgdata.getString("reason"));
                        } else {
                            if (state == 3) {
                                JSONObject msgdata = jsonHelper.getObject("data");
                                // Status 3 reads the approved terms through Gson. The bean's type
                                // becomes the repayment type.
                                QuickenLoansGsonDataBean qLGDB = new Gson().fromJson(msgdata.toString(), QuickenLoansGsonDataBean.class);
                                myApplication.getLoanInfo().setVerifyAmount(qLGDB.getVerifyAmount());
                                myApplication.getLoanInfo().setInterestAmount(qLGDB.getInterestAmount());
                                myApplication.getLoanInfo().setRepaymentType(qLGDB.getType());
                                myApplication.getLoanInfo().setTerm(qLGDB.getTerm());
                                myApplication.getLoanInfo().setMonthRate(qLGDB.getMonthRate());
                                myApplication.getLoanInfo().setAccount(qLGDB.getAccount());
                                myApplication.getLoanInfo().setTodayFlowAmount(qLGDB.getTodayFlowAmount());
                                myApplication.getLoanInfo().setTodayNeedAmount(qLGDB.getTodayNeedAmount());
                                myApplication.getLoanInfo().setVerifyTerm(qLGDB.getVerifyTerm());
                                // The apply id is turned into text with String.valueOf before it
                                // is stored.
                                myApplication.getLoanInfo().setApplyId(String.valueOf(qLGDB.getApplyId()));
                            } else if (state == 1) {
                                // Status 1 delegates to parseApplyInfo, which swallows its own
                                // errors. A partly filled loan info can therefore still lead on to
                                // the door screen.
                                parseApplyInfo(jsonHelper);
                            } else if (state == 21) {
                                // For status 21 the apply id is read from the top level of the
                                // reply, not from data, and stored as decimal text.
                                myApplication.getLoanInfo().setApplyId(jsonHelper.getLong("applyId") + "");
                            } else if (state == 22) {

                            } else if (state == 8) {
                                // Status 8 needs only the verified and interest amounts. Statuses
                                // not listed in this chain, such as 2, 7 or 31, parse nothing and
                                // go straight to navigation.
                                JSONObject msgdata = jsonHelper.getObject("data");
                                QuickenLoansGsonDataBean qLGDB = new Gson().fromJson(msgdata.toString(), QuickenLoansGsonDataBean.class);
                                myApplication.getLoanInfo().setVerifyAmount(qLGDB.getVerifyAmount());
                                myApplication.getLoanInfo().setInterestAmount(qLGDB.getInterestAmount());
                            }
                        }

                        // Navigation runs only after parsing, so the next screen sees the filled
                        // loan info. It is reached for every status handled above.
                        startNextActivity();
                    }
                } else {
                    MessageUtils.showPlainToast(QuickenLoansMainEntranceActivity.this, "网络繁忙，请稍后再试");
                    this.finish();
                }
            }
        } catch (JSONException e) {
            // Any org.json failure aborts the whole flow. No next screen is opened, a generic
            // network-error toast is shown, and the activity closes.
            log.error(e);
            MessageUtils.showPlainToast(_this, "获取网络数据失败，请检查网络并重试!");
            this.finish();
        }
    }

    /**
     * 根据服务状态判断下一个界面
     */
    private void startNextActivity() {
        // Statuses 1 and 7 open the door screen. Statuses 2, 3, 8, 21, 22 and 31 open the
        // application screen, and 4, 5, 10 and 32 open the result-message screen. Status 6 opens
        // the order screen. Each navigation case finishes this activity after starting the next
        // one, so Back does not return to this loading screen.
        switch (state) {
            case 1:
                this.startActivity(QuickenLoansDoorActivity.class);
                finish();
                break;
            case 2:
                this.startActivity(QuickenLoansApplicationActivity.class);
                finish();
                break;
            case 3:
                this.startActivity(QuickenLoansApplicationActivity.class);
                finish();
                break;
            case 4:
                this.startActivity(QuickenLoansApplicationResultMessageActivity.class);
                finish();
                break;
            case 5:
                this.startActivity(QuickenLoansApplicationResultMessageActivity.class);
                finish();
                break;
            case 6:
                this.startActivity(QuickenLoansOrderActivity.class);
                finish();
                break;
            case 7:
                this.startActivity(QuickenLoansDoorActivity.class);
                finish();
                break;
            case 8:
                this.startActivity(QuickenLoansApplicationActivity.class);
                finish();
                break;
            case 10:
                this.startActivity(QuickenLoansApplicationResultMessageActivity.class);
                finish();
                break;
            case 21:
                this.startActivity(QuickenLoansApplicationActivity.class);
                finish();
                break;
            case 22:
                this.startActivity(QuickenLoansApplicationActivity.class);
                finish();
                break;
            case 31:
                this.startActivity(QuickenLoansApplicationActivity.class);
                finish();
                break;
            case 32:
                this.startActivity(QuickenLoansApplicationResultMessageActivity.class);
                finish();
                break;
            // Status 100 gives the same agent-not-activated message used in handleQueryResult and
            // closes the screen without opening another.
            case 100:
                //给出信息提示用户联系代理商
                MessageUtils.showPlainToast(_this, "代理商暂未开通，请联系代理商。");
                this.finish();
                break;
            default:
                // Any status without a case, for example 9, gets an unknown-status toast and
                // closes the screen.
                MessageUtils.showPlainToast(_this, "当前申请状态未知，请联系代理商。");
                this.finish();
                break;
        }
    }

    /**
     * 解析依次进入申请界面的各项信息
     */
    private void parseApplyInfo(JsonHelper DATAINFO) {
        try {
            // Parses the same profile fields as the status 4 and 32 branch, but tests keys with
            // has instead of isNull. Everything here is wrapped in a catch of Exception with an
            // empty handler, so a failing key stops parsing at that point without any message, and
            // only the fields set before it are kept.
            JSONObject msgdata = DATAINFO.getObject("data");
            if (msgdata.has("username")) {
                //将解析后的name写入到loaninfo中保存
                myApplication.getLoanInfo().setUsername(msgdata.getString("username"));
            }
            if (msgdata.has("mobileNum")) {
                //将解析后的mobileNum写入到loaninfo中保存
                myApplication.getLoanInfo().setMobileNum(msgdata.getString("mobileNum"));
            }
            if (msgdata.has("identityNum")) {
                //将解析后的identityNum存入到loaninfo中保存
                myApplication.getLoanInfo().setIdentityNum(msgdata.getString("identityNum"));
            }
            if (msgdata.has("marry")) {
                //将解析后的marry存入到loaninfo中保存
                myApplication.getLoanInfo().setMarry((msgdata.getInt("marry")));
            }
            if (msgdata.has("sex")) {
                //将解析后的sex存入到loaninfo中保存
                myApplication.getLoanInfo().setSex((msgdata.getInt("sex")));
            }
            //如果有地址则解析该json对象
            JSONObject addressInfo;
            String[] tempAddress;
            // Uses the same four-slot address layout as above. The array is created only when an
            // address object exists, and a missing key leaves its slot null.
            if (msgdata.has("address")) {
                tempAddress = new String[4];
                addressInfo = msgdata.getJSONObject("address");
                if (addressInfo.has("province")) {
                    tempAddress[0] = (addressInfo.getString("province"));
                }
                if (addressInfo.has("city")) {
                    tempAddress[1] = (addressInfo.getString("city"));
                }
                if (addressInfo.has("area")) {
                    tempAddress[2] = (addressInfo.getString("area"));
                }
                if (addressInfo.has("address")) {
                    tempAddress[3] = (addressInfo.getString("address"));
                }
                if (addressInfo.has("liveTime")) {
                    myApplication.getLoanInfo().setAddressHouseLiveTime(addressInfo.getInt("liveTime"));
                }
                if (addressInfo.has("houseType")) {
                    myApplication.getLoanInfo().setAddressHouseType(addressInfo.getInt("houseType"));
                }
                myApplication.getLoanInfo().setAddressStreetAddress(tempAddress);
            }

            //若有houseinfos则抽取这个键值对。它是一个数组，必须先得到一个这个数组，再进行遍历(过程同上）
            if (msgdata.has("houseInfos")) {
                JSONArray houseInfos = msgdata.getJSONArray("houseInfos");
                // An empty house array stores nothing, matching the status 4 and 32 branch.
                if (houseInfos.length() > 0) {
                    ArrayList<QuickenLoansHouseInfosBean> QLHIB = new ArrayList<>();
                    for (int i = 0; i < houseInfos.length(); i++) {
                        QuickenLoansHouseInfosBean singleQLHIB = new QuickenLoansHouseInfosBean();
                        JSONObject sigleHouseInfo = houseInfos.getJSONObject(i);
                        if (sigleHouseInfo.has("id"))
                            singleQLHIB.setId(sigleHouseInfo.getInt("id"));
                        if (sigleHouseInfo.has("province"))
                            singleQLHIB.setProvince(sigleHouseInfo.getString("province"));
                        if (sigleHouseInfo.has("city"))
                            singleQLHIB.setCity(sigleHouseInfo.getString("city"));
                        if (sigleHouseInfo.has("area"))
                            singleQLHIB.setArea(sigleHouseInfo.getString("area"));
                        if (sigleHouseInfo.has("address"))
                            singleQLHIB.setAddress(sigleHouseInfo.getString("address"));
                        QLHIB.add(singleQLHIB);
                    }
                    //一条条解析完后放到这个数组对象中去
                    myApplication.getLoanInfo().setHouseInfo(QLHIB);
                }
            }

            //只有当有联系人信息给出的时候才抽取这个键值对。它是一个数组，必须先得到一个这个数组，再进行遍历(过程同上）
            if (msgdata.has("linkman")) {
                // Unlike the status 4 and 32 branch, no blank linkman entries are added here. When
                // the array is absent or empty, the linkman list stays unset.
                JSONArray linkmanjsonarray = msgdata.getJSONArray("linkman");
                //当有数据时才进行解析
                if (linkmanjsonarray.length() > 0) {
                    ArrayList<QuickenLoansLinkmanBean> QLLBeen = new ArrayList<>();
                    // One bean is built per linkman element, in the server's order, with each key
                    // optional.
                    for (int i = 0; i < linkmanjsonarray.length(); i++) {
                        JSONObject singlelinkman = linkmanjsonarray.getJSONObject(i);
                        QuickenLoansLinkmanBean qLLB = new QuickenLoansLinkmanBean();
                        if (singlelinkman.has("id"))
                            qLLB.setId(singlelinkman.getInt("id"));
                        if (singlelinkman.has("relationship"))
                            qLLB.setRelationship(singlelinkman.getInt("relationship"));
                        if (singlelinkman.has("name"))
                            qLLB.setName(singlelinkman.getString("name"));
                        if (singlelinkman.has("mobile"))
                            qLLB.setMobile(singlelinkman.getString("mobile"));
                        if (singlelinkman.has("identityNum"))
                            qLLB.setIdentityNum(singlelinkman.getString("identityNum"));
                        if (singlelinkman.has("company"))
                            qLLB.setComapny(singlelinkman.getString("company"));
                        if (singlelinkman.has("province"))
                            qLLB.setProvince(singlelinkman.getString("province"));
                        if (singlelinkman.has("city"))
                            qLLB.setCity(singlelinkman.getString("city"));
                        if (singlelinkman.has("area"))
                            qLLB.setArea(singlelinkman.getString("area"));
                        if (singlelinkman.has("address"))
                            qLLB.setAddress(singlelinkman.getString("address"));
                        if (singlelinkman.has("relationBak"))
                            qLLB.setRelationBak(singlelinkman.getString("relationBak"));
                        QLLBeen.add(qLLB);
                    }
                    //获得的数据进行保存到loaninfo供之后使用
                    myApplication.getLoanInfo().setLinkman(QLLBeen);
                }
            }

            //这里获得的是证件照片
            if (msgdata.has("idCardPhoto")) {
                // The photo value is stored as the server sends it.
                myApplication.getLoanInfo().setIdCardPhoto(msgdata.getString("idCardPhoto"));
            }

            // The remaining fields are mapped by Gson in the same way as in the status 4 and 32
            // branch. This step runs last, so an error in any earlier step skips it entirely.
            QuickenLoansGsonDataBean qLGDB = new Gson().fromJson(msgdata.toString(), QuickenLoansGsonDataBean.class);

            myApplication.getLoanInfo().setEducation(qLGDB.getEducation());
            myApplication.getLoanInfo().setHousingLoan(qLGDB.getHousingLoan());
            myApplication.getLoanInfo().setCompanyName(qLGDB.getCompanyName());
            myApplication.getLoanInfo().setCompanyAddress(qLGDB.getCompanyAddress());
            myApplication.getLoanInfo().setCompanyProvince(qLGDB.getCompanyProvince());
            myApplication.getLoanInfo().setCompanyCity(qLGDB.getCompanyCity());
            myApplication.getLoanInfo().setCompanyPhone(qLGDB.getCompanyPhone());
            myApplication.getLoanInfo().setDepartment(qLGDB.getDepartment());
            myApplication.getLoanInfo().setPosition(qLGDB.getPosition());
            myApplication.getLoanInfo().setWorkingAge(qLGDB.getWorkingAge());
            myApplication.getLoanInfo().setMonthlyIncome(qLGDB.getMonthlyIncome());
            myApplication.getLoanInfo().setCompanyPayWay(qLGDB.getCompanyPayWay());
            myApplication.getLoanInfo().setSocietySecurity(qLGDB.getSocialSecurity());
            myApplication.getLoanInfo().setFundDetails(qLGDB.getFundDetails());

        } catch (Exception e) {

        }
    }
}
