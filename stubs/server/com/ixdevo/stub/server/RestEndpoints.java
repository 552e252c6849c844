package com.ixdevo.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the platform's REST endpoints that the Retrofit interfaces (util/c LeposApi,
 * util/net ApiService) call, each under its path. The session comes as the query parameters
 * username and sessionid.
 *
 * <pre>
 * GET /leposweb/level/query_all_data.do?merchant_id  LeposApi.queryMerchantDataLimit: code "0",
 *                                               data.info = the merchant's data (seed data.*),
 *                                               limit: level2..4 (settings limit.L.*) and mylimit,
 *                                               the table of its audit_pass_level; mycommission:
 *                                               its fee rates (seed *_commission.*); -4010 no session
 * GET /leposweb/fastpay/query_config_data.do   LeposApi.queryQpayConfig: data = the session
 *                                               merchant's quick-pay settings; -4010 no session
 * GET /leposweb/mobile/queryUsername.do?mobile  ApiService.lookupUserName: code "0", data = the
 *                                               login names registered with that mobile
 * GET /app/get_channel_info.do                 LeposApi.uploadApkChannelInfo /
 *                                               requestApkChannelInfo: records the install
 *                                               channel (channel_id) of a device (device_id)
 * GET /stand-in/sms?mobile                      not the platform's: the phone's inbox, i.e. the
 *                                               last code sent to it (code "" when none)
 * GET /financing/is-show.do                    LeposApi.requestFunctionSwitch: data = the
 *                                               platform's feature switches (seed switch.*)
 * GET /leposweb/activity/isShow.do?merchant_id  LeposApi.requestGeneralAd / getGeneralAd: the
 *                                               home switches of the merchant (seed
 *                                               general_ad.*); isTransaction "1" once it has a
 *                                               paid order; -4010 no session
 * GET /leshua/adv/advInfoList.do?position      LeposApi.fetchAdvertise: ad_list, the
 *                                               advertisements the platform runs (seed ad.*),
 *                                               those of one ad_position unless position is 0
 * GET /leposweb/adv/ad_view.do?FId             ApiService.reportView: the app showed (opened) the
 *                                               advertisement FId; -1 no such advertisement
 * GET /leposweb/activity/msg_list.do           LeposApi.requestNoticeAndSysNews: result "1",
 *                                               the platform's system messages and activity
 *                                               notices (seed msg.*), FIsRead "1" those the
 *                                               session merchant read
 * GET /leposweb/app/has_new_reply.do           ApiService.queryHasNewReply: count of the
 *                                               replies to the merchant's feedback it has not
 *                                               read (Platform.replyToFeedback); -4010 no session
 * GET /leposweb/app/read_feedback.do?id        ApiService.markSuggestionRead: the merchant
 *                                               read a reply (one unread less); -4010 no session
 * GET /leposweb/activity/skj_task_list.do      LeposApi.getSwipeCouponTasks: result "0", list
 *                                               of swipe-coupon tasks (none: empty)
 * GET /leposweb/mobile/send_phone_check_code.do?mobile   LeposApi.sendPhoneCheckCode: a code
 *                                               to the session's login phone, or to a new phone
 *                                               (msg the message); -4010 no session
 * GET /leposweb/mobile/oldMobileCheck.do?mobile&amp;valicode | &amp;password&amp;idcard
 *                                               ApiService.checkPhoneMsgCode /
 *                                               checkPasswordAndIdCard: proves the login phone by
 *                                               its code, or by the password and the owner's ID
 *                                               card; -1 wrong
 * GET /leposweb/mobile/newMobileSet.do?mobile&amp;valicode   ApiService.commitNewLoginPhone: the new
 *                                               phone's code; the login phone becomes it (after
 *                                               the old one was proved); -1 wrong
 * GET /cgi-bin/check_card_certification.cgi     ApiService.swipeCardCheck (no p: not a command):
 *                                               the check of the card read (track2) before a
 *                                               payment of the order orderID: need_certification
 *                                               (the card's: 0 none, 3 four-factor, 4 manual),
 *                                               card_id, t0_info (t0 1: result 0 when the merchant
 *                                               settles T+0, its limits); -2101 unknown card,
 *                                               -4010 no session
 * GET /o2o/pay/queryBitFlag.do?merchantId      LeposApi.queryBitFlag: flagStr_10, the merchant's
 *                                               flags as a decimal number (bit 0: payments are
 *                                               spoken; seed flags.*); merchantId is the login
 *                                               name (or merchant id) of the session; -4010 no
 *                                               session, -1 another merchant
 * GET /o2o/pay/updateBitFlag.do?merchantId&type&isDone  LeposApi.updateBitFlag: sets bit type
 *                                               of those flags to isDone ("1" on, "0" off);
 *                                               -4010, -1 as above, -1 bad type or isDone
 * GET /commonserver/pushMessageRead.do?orderId  LeposApi.reportPushClicked: the merchant opened
 *                                               the push whose f_id is orderId; -4010 no
 *                                               session, -1 no such push of the merchant
 * GET /leposweb/activity/msg_readed.do?msgtype&msgid  LeposApi.markRead / updateNoticeReadStatus:
 *                                               the session merchant read the system message
 *                                               (msgtype 0) or activity notice (1) msgid:
 *                                               result "1"; "0" no session or no such message
 * POST /leposweb/app/upload_log.do  (form type, data)  LogManager.LogUploadService: keeps the
 *                                               log rows of data (a JSON array of LogInfo) that
 *                                               type "app" uploads: code "0"; -1 another type or
 *                                               data that is no JSON array
 * GET /leposweb/delay_insure/isShow.do          ApiService.getDelayInsureConfig: data = when the
 *                                               delayed-settlement insurance is offered (seed
 *                                               insure.*: startTime, endTime, isShow, select)
 * GET /leposweb/level/submit_four_factor_authentication.do   ApiService.cardAuth: the real-name
 *                                               check of a card (cardid) by its holder's name,
 *                                               mobile and identityid; passed: the card needs no
 *                                               check before a swipe any more; -1 with
 *                                               error_count (failures so far) when they do not
 *                                               match, -2101 unknown card, -4010 no session
 * GET /leposweb/t0_manager/getT0TxTime.do       ApiService.queryT0StartStopTime: data = the T+0
 *                                               windows {FTxStartTime, FTxEndTime} of swipe,
 *                                               cardNight, scanPay, quickPay, realNamePay,
 *                                               unionQrCode (seed t0time.KIND=start-end)
 * GET /leposweb/activity/getT0AtNightInfo.do    ApiService.getNightT0Config: isOpen, fee (yuan),
 *                                               rate (percent) of night-time T+0 (seed night_t0.*)
 * GET /leposweb/home/bindcardCallback.do?FBindId  ApiService.notifyBindCardSuccess: the app
 *                                               bound the session merchant's quick-pay card
 *                                               FBindId; -1 no such bound card
 * GET /leposweb/fastpay/query_product_data.do  LeposApi.queryGoodsNames: data = the goods names a
 *                                               quick payment may name (seed qpay.goods.*);
 *                                               -4010 no session
 * POST /leposweb/level/get_check_code.do?merchantid&fmobile  LeposApi.sendVerifyCode: sends a
 *                                               code to the new bank phone fmobile; -1 bad phone
 * POST /leposweb/level/check_check_code.do?mobilevalidcode&fmobile  LeposApi.checkVerifyCode:
 *                                               checks it (once); -1 wrong or expired code, msg
 * POST /leposweb/level/submint_apply_data.do   LeposApi.submitMerchantData, JSON MerchantDataBean:
 *                                               stores its fields in the merchant's data; a new
 *                                               bank_account needs its bank_phone checked, and
 *                                               after the audit can_modify_account and at most 3
 *                                               changes (else -4001); code "0", data = the data
 * POST /leposweb/level/submint_apply_photo.do  LeposApi.uploadImage, JSON MerchantDataBean
 *                                               (photo_name, ext, data = Base64 JPEG/PNG): keeps
 *                                               the photo, its name in the data; -1 no picture;
 *                                               without data (submitApplyPhoto) the photo fields
 *                                               sent (the face photo) go to the data
 * GET /leposweb/level/submint_to_check.do?merchant_id&request_level  LeposApi.requestAudit: level 2
 *                                               passes at once when the base data is complete;
 *                                               3 (ID photos) and 4 (licence, store, agreement)
 *                                               wait in review (audit_status 0) for the platform's
 *                                               staff (Platform.reviewAudit); -1 what is missing;
 *                                               data as query_all_data
 * POST /leposweb/level/face_auto_check.do?merchant_id  LeposApi.autoFaceCheck: compares the face
 *                                               photo with the ID photo on file (their mean
 *                                               colours, the stand-in's likeness): bCertifyPass
 *                                               "1" or "0", bAutoCertify "1", centifyCount + 1
 * POST /leposweb/level/submit_recognize.do?merchant_id  LeposApi.submitRecognize: a passed face
 *                                               with the ID back and bank card photos makes the
 *                                               merchant certified (level 3); -1 what is missing
 * GET /leposweb/vip/brief_info.do?merchantId    ApiService.queryVipConfig: code 1, data: the
 *                                               session merchant's VIP state (isOpen, isVip,
 *                                               isOutDate, hasNewVoucher; seed vip.*); -4010
 * GET /leposweb/deduct/pay_notify.do?FOrderId&payStatus   ApiService.notifyDeductResult: the
 *                                               callback the platform's deduction page gives the
 *                                               app; records how the swipe of the deduction order
 *                                               FOrderId ended (5 paid, 1 failed); -1 no such order
 * POST /personalloans/save-data.do?education | housingLoan | companyPayWay | ...   LeposApi.save*: keeps
 *                                               the quick-loan data of the session merchant (code "0");
 *                                               -4010 no session, -1 nothing to save
 * The bill loan (billloan/service BillLoanApi), paths BILL_LOAN + NAME/{merchant_id}/{session_id}[/...]:
 * the session's merchant only (else -4010); amounts in fen; settings billloan.* give the rates and
 * limits (BLChargeInfo), billloan.card.MERCHANT.N.* the merchant's cards (card_type 2 credit, 1 debit)
 * and billloan.service_pwd.MOBILE a phone's service password.
 * GET  get_token                               data.token
 * GET  get_params?fresh_card_list               data: params, card_list, order_info (the latest
 *                                               loan), show_entrance (billloan.show_entrance),
 *                                               reach_condition (the merchant's paid card orders
 *                                               reach billloan.min_card_orders), jump_order_page (a
 *                                               loan under review or being repaid), jump_step_one
 *                                               (identity authorised: Platform.authorizeBillLoanIdentity),
 *                                               jump_step_two (credit cards reach min_number_creditcard),
 *                                               jump_step_three (a phone's operator data authorised)
 * POST mobile_auth?mobile&amp;pwd                   authorises the phone's operator data with its
 *                                               service password; -1 wrong password
 * POST apply?amount&amp;card_id                     a loan on the credit card (card_mask_id), state 0:
 *                                               data.order_id; -1 steps not done, a loan open, unknown
 *                                               card, amount outside min_amount..amount_percard x cards
 *                                               (at most max_amount)
 * POST linkman/{order_id}?name&amp;mobile           the loan's contact; -1 not state 0, empty field
 * POST submit_to_check/{order_id}               the loan with its contact goes under review (2);
 *                                               Platform.lendBillLoan pays it out (6, repaying)
 * GET  order_info/{order_id}, order_list        data.order_info, data.order_list (BLOrderInfo:
 *                                               repay_amount = amount + fees, repaid_amount, owe_amount)
 * POST repay_gen_order/{order_id}?amount&amp;bind_id...   a repayment from the debit card bind_id of
 *                                               at most what is owed, a code sent to the card's phone:
 *                                               data.transaction_id; -1 not repaying, bad amount, card
 * POST repay_resend_code/{order_id}/{transaction_id}      the code again
 * POST repay_verify_code/{order_id}/{transaction_id}/{code}   the right code repays it (owed less,
 *                                               a record, 9 when all is repaid): data.pay_result "2";
 *                                               -1 wrong code
 * GET  query_repay_result/{order_id}/{transaction_id}     data.pay_result: "1" waiting, "2" repaid
 * GET /leposweb/app/upload_suggestion.do?merchant_id&amp;suggestion_content&amp;img_url&amp;contact
 *                                               ApiService.submitOpinion: keeps the session
 *                                               merchant's feedback; -1 empty content or another
 *                                               merchant, -4010 no session
 * POST /leposweb/app/upload_img.do  (JSON merchant_id, photo_name, ext, data = Base64)
 *                                               ApiService.uploadImage: keeps the image, url its
 *                                               path on the platform; -1 no image data
 * GET /leposweb/app/get_suggestion_list.do?merchant_id  ApiService.getSuggestionList: list, the
 *                                               merchant's feedback newest first (FReplyRefresh 1:
 *                                               a reply not read); merchant_id is the merchant id
 *                                               or login name of the session
 * GET /leposweb/app/get_suggestion_detail.do?id  ApiService.getSuggestionDetail: data, the
 *                                               feedback with its replies (FFeedbackContent,
 *                                               newest first); -1 not the merchant's
 * GET /leposweb/app/read_feedback.do?id         (as above) the reply of that feedback is read;
 *                                               -1 not the merchant's feedback
 * GET /leposweb/home/getOrderQrCode.do?orderId  LeposApi.getOrderQrCode / queryQrCode: result "0",
 *                                               code = the address of the receipt QR image of the
 *                                               session merchant's paid order (the PNG at
 *                                               /leposweb/home/receipt_qr.png?orderId, a QR code of
 *                                               the receipt's page address); "-1" unknown order
 * GET /leposweb/home/updAgainSignatureByOrderId.do?orderid  LeposApi.updateSignatureByOrderId:
 *                                               code "0" when the order holds a new signature
 *                                               (sendResign), data.sign_count; -1 unknown order
 * GET /leposweb/activity/skj_task_list.do the tasks of the platform (seed
 *                                               skj_task.*) as the merchant stands: step 0 not
 *                                               done (jtype 0: jurl its page), 1 done (jtype 4:
 *                                               jurl claims it), 2 claimed; curl reports a tap
 * GET /leposweb/activity/myskj.do?merchant_id&amp;platform   ApiService.getCouponList: result "1",
 *                                               balance (yuan) of the merchant's swipe coupon, tips
 *                                               (seed skj.tips), list: the coupons granted to it
 *                                               (seed skj_coupon.*, Platform.grantCoupon);
 *                                               merchant_id its login name or id; "0" no session
 *                                               or another one
 * GET /leposweb/activity/skj_task_click.do?task_id   ApiService.reportClick: counts a tap
 * GET /leposweb/activity/skj_task_money.do?task_id   ApiService.claimTaskMoney: a done task's
 *                                               reward (samount) into the swipe coupon: result "1";
 *                                               "0" not done, claimed already, no such task
 * GET /leposweb/activity/myskj_share_regist.do?merchant_id   LeposApi.querySwipeCouponProfit:
 *                                               result "0", recommendCount the accounts registered
 *                                               through the merchant's invitation
 *                                               (Platform.registerInvited), recommendAmount their
 *                                               reward (invite.reward each, whole yuan)
 * Finance products (LeposApi; seed finance.loan.N, finance.ad.N, merchant.N.finance.balance):
 * GET /financing/advertisement.do               data.list: image_url, url (seed finance.ad.N)
 * GET /financing/get_loan_list.do?type&amp;pageNo&amp;pageSize   data.list of the loans of the type
 *                                               ("0" all): loan_id, type, title, rate, term, amount
 *                                               (yuan still open to investment)
 * GET /financing/invest_loan.do?loanId&amp;amount&amp;payType   invests amount yuan of the session
 *                                               merchant's finance account (payType 2): data
 *                                               interst_date (tomorrow), payoff_date (term months
 *                                               on); -1 unknown loan, other pay type, more than the
 *                                               loan leaves or the account holds; -4010
 * GET /financing/get_loan_investment.do?loanId&amp;pageNo   data.list of its investments, newest
 *                                               first, 10 a page: user_name (masked), amount, invest_date
 * The personal loan (personalloan PersonalLoanApi, base /sample-loan/), on the session (else -4010):
 * GET personal/getLoanStatus.do?username&amp;sessionid   data.status of the merchant's loan (1 none yet,
 *                                               6 lent: data.content is its bill, billid, amount owed,
 *                                               capital, monthlyFee, repayDate, bankCardInfo,
 *                                               repayments; 7 repaid), Platform.lendPersonalLoan lends
 * POST personal/repayment.do?billId              repays the bill from its bank card (status 7):
 *                                               data.suMsg; -1 another bill, nothing owed
 * GET sysparam/getPageConfig.do                 data: needContatcAuth, needMobileAuth (seed
 *                                               personalloan.need_contact_auth, need_mobile_auth)
 * GET /leposweb/home/update_product_type.do?uuid&amp;pwd&amp;matchid&amp;fCategoryId   ApiService.updateGoodsType
 *: the WeChat goods type of the merchant
 *                                               (login wx_goods_type) of the login name uuid, its
 *                                               password pwd and merchant id matchid; -1 wrong
 *                                               password or merchant, empty type
 * The personal-loan application (Platform.personalLoanApplication), on the session:
 * POST personal/saveInfoLinkman.do  (applyName, idCard, phone, province..., address, companyName,
 *                                               companyAddress, marry)  the applicant's basic
 *                                               data; -1 no name, ID number, 11-digit phone or address
 * POST personal/saveLinkman.do  (linkName, linkIdCard, linkPhone, relationship)  the contact;
 *                                               -1 basic data not saved yet, the applicant's own
 *                                               ID number or phone, no relationship
 * POST personal/saveIdCard.do  (headPath, backPath, handPath)  the ID photos, each an image the
 *                                               platform holds (upload_img.do); -1 a photo missing
 *                                               or unknown
 * GET commons/query_bank_bin.do?cardBin        data.bankNameCode: the bank of the card (qpay.bin.*)
 *                                               when it withholds (seed personalloan.withhold_bank.*);
 *                                               -1 another bank
 * GET commons/query_bank_branch.do?bankCode&amp;cityCode   data: [branch_code, branch_name] of the
 *                                               bank in that city (seed personalloan.branch.*)
 * GET commons/get_verify_code.do?channelId&amp;phone   sends a code to the phone (Platform.lastSms)
 * POST personal/saveBankCard.do  (accountNo, mobile, verifyCode, bankCode, bankName, branchCode)
 *                                               the card the loan is paid to and repaid from: -1
 *                                               no ID photos yet, a bank other than the card's,
 *                                               an unknown branch, a wrong code for that phone
 * POST operator/saveOperatorCode.do  (mobile, password)  authorises the operator data of the
 *                                               applicant's phone with its service password
 *                                               (seed billloan.service_pwd.MOBILE); -1 another
 *                                               phone than the application's, wrong password
 * GET personal/getPersonalInfo.do               data.phone: the applicant's phone
 * POST personal/submitApply.do  (applyAmount, term, loanType, apptype)  submits the application
 *                                               (status 2, under review; an applyId): -1 a step
 *                                               not done (contact and operator when the page
 *                                               config asks them), an application already made;
 *                                               Platform.reviewPersonalLoan is the staff's review
 *                                               (3 passed with a limit, 8 refused)
 * POST personal/confirmAmount.do  (applyId)    the applicant takes the limit granted (status 3
 *                                               to 17); -1 another application or state
 * POST filemanage/fileUpload.do  (multipart file, username, sessionid)   keeps the file:
 *                                               data.fileId; -1 an empty file
 * POST personal/saveVideo.do  (videoPath, applyId)   the video of the confirmed application
 *                                               (status 17 to 18, the video under review; then
 *                                               Platform.lendPersonalLoan); -1 unknown file, another
 *                                               application or state
 * POST personal/closeapply.do  (applyId)       closes the refused application (status 8 or 19):
 *                                               the platform forgets it, status 1; -1 another
 *                                               application or state
 * GET commons/get_withhold_bank.do              data: [bankName, bankLogo ""] of the withholding banks
 * getLoanStatus.do (above) with status 1 to 5, 8, 17, 18 also gives data.content: baseInfo.phone, linkman, idCard
 *                                               of the application saved so far, applyId and
 *                                               amount: the limit granted (yuan)
 * The quick loan's operator login (LeposApi), on the session (else -4010); the replies are
 * TeleLoginBean: method the next step ("login": the picture code, "submitMessageCode": the code sent
 * to the phone, "": done), pic_code (Base64 PNG, a QR code of the picture code), hidden (the login),
 * id_card, real_name (the merchant's data idcard, applicant):
 * GET /rong/login.do?loanId&amp;cellphone&amp;password   LeposApi.login: the phone's service password (seed
 *                                               billloan.service_pwd.MOBILE): method "login"; -1 wrong
 * GET /rong/login.do?hidden&amp;picCode          LeposApi.loginWithMessageCode: the picture code right,
 *                                               a code goes to the phone: method "submitMessageCode";
 *                                               -1 wrong code (a new picture), no such login
 * GET /rong/submitMessageCode.do?hidden&amp;messageCode   the phone's code: its data is authorised
 *                                               to the loan (Platform.teleLogin): method ""; -1 wrong
 * GET /rong/refreshPicCode.do?cellphone          a new picture code of the phone's login: pic_code
 * GET /rong/refreshMessageCode.do?cellphone      the code to the phone again; -1 picture code not passed
 * GET /pay/get-paytypes.do                     LeposApi.getPayTypes: data, the ways the session merchant
 *                                               can pay an investment (invest_loan's payType): 2 its
 *                                               finance account, pay_name with what it holds; -4010
 * POST /leposweb/level/submit_magnetic_authentication_photo.do  ApiService.uploadPhoto, JSON MgcCardAuthBean
 *                                               (merchant_id, photo_name, data = Base64 picture): keeps
 *                                               the photo of a card's manual check, error_url its address;
 *                                               -1 no picture or another merchant, -4010
 * GET /leposweb/level/submit_artificial_authentication.do?merchantid&amp;name&amp;mobile&amp;cardid&amp;identityid
 *                                               &amp;bankcard_front_photo&amp;idcard_hand_photo   ApiService.cardAuthWithPhotos:
 *                                               the manual real-name check of the card with the photos the
 *                                               merchant uploaded goes to the staff (Platform.reviewCardCheck);
 *                                               -1 a photo not uploaded, -2101 unknown card, -4010
 * GET /loan/get_repayment_list.do?applyId     LeposApi.getRepaymentList: data, the repayment plan of
 *                                               the session merchant's quick loan (Platform.quickLoanApplyId):
 *                                               its bill once lent (period, repayDate, amount yuan, state
 *                                               待还款 / 已还款), none before; -1 another application, -4010
 * GET /leposweb/home/queryWeekdayDefine.do?startDate&amp;endDate   ApiService.queryWeekdayDefine: data, each
 *                                               day (yyyy-MM-dd) of the range, at most a year: "1" a
 *                                               holiday, "0" a working day (the platform's calendar, seed
 *                                               holiday.DAY=1 or 0; else Saturdays and Sundays are
 *                                               holidays); -1 bad dates
 * </pre>
 */
final class RestEndpoints {

	/** An endpoint: (query and form parameters, request body) to the reply JSON. */
	interface Endpoint {
		JsonObject handle(Map<String, String> params, String body);
	}

	/** An endpoint on a session: the session the request names, its parameters and body. */
	interface SessionEndpoint {
		JsonObject handle(Platform.Session s, Map<String, String> params, String body);
	}

	/** the fields of an advertisement that are numbers */
	private static final Set<String> AD_NUMBERS = new HashSet<>(Arrays.asList(
			"ad_priority", "ad_position", "ad_jtype", "ad_appto", "pTime", "pNum"));

	private final Platform platform;
	private final Map<String, Endpoint> endpoints = new HashMap<>();

	/** The endpoint on the request's session (sessionid, username); without a valid one -4010. */
	private Endpoint session(SessionEndpoint endpoint) {
		return (params, body) -> {
			Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
			return s == null ? baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录") : endpoint.handle(s, params, body);
		};
	}

	RestEndpoints(Platform platform) {
		this.platform = platform;
		endpoints.put("GET /leposweb/fastpay/query_config_data.do", session(this::queryQpayConfig));
		endpoints.put("GET /leposweb/level/query_all_data.do", this::queryMerchantDataLimit);
		endpoints.put("GET /leposweb/mobile/queryUsername.do", this::lookupUserName);
		endpoints.put("GET /app/get_channel_info.do", this::channelInfo);
		endpoints.put("GET /stand-in/sms", this::sms);
		endpoints.put("GET /financing/is-show.do", this::functionSwitch);
		endpoints.put("GET /leposweb/mobile/send_phone_check_code.do", session(this::sendPhoneCheckCode));
		endpoints.put("GET /leposweb/mobile/oldMobileCheck.do", session(this::oldMobileCheck));
		endpoints.put("GET /leposweb/mobile/newMobileSet.do", session(this::newMobileSet));
		endpoints.put("GET /leposweb/activity/isShow.do", session(this::generalAd));
		endpoints.put("GET /leshua/adv/advInfoList.do", this::advertiseList);
		endpoints.put("GET /leposweb/adv/ad_view.do", this::advertiseView);
		endpoints.put("GET /leposweb/activity/msg_list.do", this::noticeAndSysNews);
		endpoints.put("GET /leposweb/app/has_new_reply.do", session(this::hasNewReply));
		endpoints.put("GET /leposweb/app/read_feedback.do", session(this::readFeedback));
		endpoints.put("GET /leposweb/activity/skj_task_list.do", this::swipeCouponTasks);
		// ---- card reader and card payment ----
		endpoints.put("GET /cgi-bin/check_card_certification.cgi", session(this::swipeCardCheck));
		endpoints.put("GET /o2o/pay/queryBitFlag.do", session(this::queryBitFlag));
		endpoints.put("GET /o2o/pay/updateBitFlag.do", session(this::updateBitFlag));
		endpoints.put("GET /commonserver/pushMessageRead.do", session(this::pushMessageRead));
		endpoints.put("GET /leposweb/activity/msg_readed.do", this::messageRead);
		endpoints.put("POST /leposweb/app/upload_log.do", this::uploadLog);
		endpoints.put("GET /leposweb/delay_insure/isShow.do", this::delayInsureConfig);
		endpoints.put("GET /leposweb/level/submit_four_factor_authentication.do", this::cardAuth);
		endpoints.put("GET /leposweb/t0_manager/getT0TxTime.do", this::t0Times);
		endpoints.put("GET /leposweb/activity/getT0AtNightInfo.do", this::nightT0Config);
		// ---- QR, scan and quick payment ----
		endpoints.put("GET /leposweb/home/bindcardCallback.do", session(this::bindCardCallback));
		endpoints.put("GET /leposweb/fastpay/query_product_data.do", this::queryGoodsNames);
		// merchant data, certification and limits
		endpoints.put("POST /leposweb/level/get_check_code.do", this::sendBankPhoneCode);
		endpoints.put("POST /leposweb/level/check_check_code.do", this::checkBankPhoneCode);
		endpoints.put("POST /leposweb/level/submint_apply_data.do", this::submitMerchantData);
		endpoints.put("POST /leposweb/level/submint_apply_photo.do", this::submitMerchantPhoto);
		endpoints.put("GET /leposweb/level/submint_to_check.do", this::requestAudit);
		endpoints.put("POST /leposweb/level/face_auto_check.do", this::autoFaceCheck);
		endpoints.put("POST /leposweb/level/submit_recognize.do", this::submitRecognize);
		endpoints.put("GET /leposweb/vip/brief_info.do", this::vipBriefInfo);
		endpoints.put("GET /leposweb/deduct/pay_notify.do", this::deductResult);
		// ---- loans, credit and finance ----
		for (String name : new String[] { "get_token", "get_params", "order_info", "order_list", "order_repaid_records",
				"query_repay_result" }) {
			endpoints.put("GET " + BILL_LOAN + name, this::billLoan);
		}
		for (String name : new String[] { "mobile_auth", "apply", "linkman", "submit_to_check", "repay_gen_order",
				"repay_resend_code", "repay_verify_code" }) {
			endpoints.put("POST " + BILL_LOAN + name, this::billLoan);
		}
		endpoints.put("POST /personalloans/save-data.do", session(this::saveQuickLoanData));
		// ---- help and feedback ----
		endpoints.put("GET /leposweb/app/upload_suggestion.do", session(this::submitOpinion));
		endpoints.put("POST /leposweb/app/upload_img.do", session(this::uploadImage));
		endpoints.put("GET /leposweb/app/get_suggestion_list.do", session(this::suggestionList));
		endpoints.put("GET /leposweb/app/get_suggestion_detail.do", session(this::suggestionDetail));
		// ---- after a payment ----
		endpoints.put("GET /leposweb/home/getOrderQrCode.do", this::orderQrCode);
		endpoints.put("GET /leposweb/home/updAgainSignatureByOrderId.do", session(this::signatureUpdated));
		// ---- marketing: swipe coupons, invites ----
		endpoints.put("GET /leposweb/activity/myskj.do", this::mySwipeCoupon);
		endpoints.put("GET /leposweb/activity/skj_task_click.do", session(this::swipeCouponTaskClick));
		endpoints.put("GET /leposweb/activity/skj_task_money.do", this::claimSwipeCouponTask);
		endpoints.put("GET /leposweb/activity/myskj_share_regist.do", this::inviteProfit);
		endpoints.put("GET /financing/advertisement.do", this::financeAds);
		endpoints.put("GET /financing/get_loan_list.do", this::financeLoans);
		endpoints.put("GET /financing/invest_loan.do", session(this::investLoan));
		endpoints.put("GET /financing/get_loan_investment.do", this::loanInvestments);
		endpoints.put("GET /sample-loan/personal/getLoanStatus.do", session(this::personalLoanStatus));
		endpoints.put("GET /sample-loan/sysparam/getPageConfig.do", this::personalLoanPageConfig);
		endpoints.put("POST /sample-loan/personal/repayment.do", session(this::personalLoanRepayment));
		// ---- KTV and goods orders ----
		endpoints.put("GET /leposweb/home/update_product_type.do", this::updateGoodsType);
		// ---- personal loan application ----
		endpoints.put("POST /sample-loan/personal/saveInfoLinkman.do", session(this::personalLoanBasicInfo));
		endpoints.put("POST /sample-loan/personal/saveLinkman.do", session(this::personalLoanLinkman));
		endpoints.put("POST /sample-loan/personal/saveIdCard.do", session(this::personalLoanIdCard));
		endpoints.put("GET /sample-loan/commons/query_bank_bin.do", this::personalLoanBankBin);
		endpoints.put("GET /sample-loan/commons/query_bank_branch.do", this::personalLoanBranches);
		endpoints.put("GET /sample-loan/commons/get_verify_code.do", session(this::personalLoanVerifyCode));
		endpoints.put("POST /sample-loan/personal/saveBankCard.do", session(this::personalLoanBankCard));
		endpoints.put("POST /sample-loan/operator/saveOperatorCode.do", session(this::personalLoanOperator));
		endpoints.put("GET /sample-loan/personal/getPersonalInfo.do", session(this::personalLoanPersonalInfo));
		endpoints.put("POST /sample-loan/personal/submitApply.do", session(this::personalLoanSubmit));
		endpoints.put("POST /sample-loan/personal/confirmAmount.do", this::personalLoanConfirmAmount);
		endpoints.put("POST /sample-loan/filemanage/fileUpload.do", this::personalLoanFileUpload);
		endpoints.put("POST /sample-loan/personal/saveVideo.do", this::personalLoanVideo);
		endpoints.put("POST /sample-loan/personal/closeapply.do", session(this::personalLoanClose));
		endpoints.put("GET /sample-loan/commons/get_withhold_bank.do", this::personalLoanWithholdBanks);
		// ---- served calls ----
		endpoints.put("GET /rong/login.do", session(this::teleLogin));
		endpoints.put("GET /rong/submitMessageCode.do", session(this::teleSubmitCode));
		endpoints.put("GET /rong/refreshPicCode.do", session(this::teleRefreshPicCode));
		endpoints.put("GET /rong/refreshMessageCode.do", session(this::teleRefreshMessageCode));
		endpoints.put("GET /pay/get-paytypes.do", session(this::financePayTypes));
		endpoints.put("POST /leposweb/level/submit_magnetic_authentication_photo.do", session(this::cardCheckPhoto));
		endpoints.put("GET /leposweb/level/submit_artificial_authentication.do", session(this::submitCardCheck));
		endpoints.put("GET /loan/get_repayment_list.do", session(this::quickLoanRepayPlan));
		endpoints.put("GET /leposweb/home/queryWeekdayDefine.do", this::weekdays);
	}

	/** The reply JSON, or null when no endpoint has this method and path. */
	String handle(String method, String path, Map<String, String> params, String body) {
		Endpoint endpoint = endpoints.get(method + " " + path);
		if (endpoint == null) {
			endpoint = billLoanEndpoint(method, path, params);
		}
		return endpoint == null ? null : new Gson().toJson(endpoint.handle(params, body));
	}

	private JsonObject queryQpayConfig(Platform.Session s, Map<String, String> params, String body) {
		JsonObject reply = baseBean("0", "");
		JsonObject data = new JsonObject();
		for (Map.Entry<String, String> e : s.account.merchant.qpay.entrySet()) {
			data.addProperty(e.getKey(), e.getValue());
		}
		reply.add("data", data);
		return reply;
	}

	private JsonObject queryMerchantDataLimit(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		JsonObject reply = new JsonObject();
		if (s == null || !s.account.merchant.merchantId.equals(params.get("merchant_id"))) {
			reply.addProperty("code", ProxyCommands.NO_SESSION);
			reply.addProperty("msg", "登录已失效，请重新登录");
			return reply;
		}
		JsonObject info = new JsonObject();
		info.addProperty("merchant_id", s.account.merchant.merchantId);
		for (Map.Entry<String, String> e : s.account.merchant.data.entrySet()) {
			info.addProperty(e.getKey(), e.getValue());
		}
		JsonObject data = new JsonObject();
		data.add("info", info);
		data.add("limit", limits(s.account.merchant));
		data.add("mycommission", commissions(s.account.merchant));
		reply.addProperty("code", "0");
		reply.addProperty("msg", "");
		reply.add("data", data);
		return reply;
	}

	private JsonObject lookupUserName(Map<String, String> params, String body) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", "0");
		reply.addProperty("msg", "");
		JsonArray names = new JsonArray();
		for (String name : platform.userNamesOfMobile(params.getOrDefault("mobile", ""))) {
			names.add(name);
		}
		reply.add("data", names);
		return reply;
	}

	private JsonObject channelInfo(Map<String, String> params, String body) {
		platform.recordChannel(params.get("device_id"), params.get("channel_id"));
		return baseBean("0", "");
	}

	private JsonObject sms(Map<String, String> params, String body) {
		String mobile = params.getOrDefault("mobile", "");
		Platform.SentCode sent = platform.lastSms(mobile);
		JsonObject reply = new JsonObject();
		reply.addProperty("mobile", mobile);
		reply.addProperty("code", sent == null ? "" : sent.code);
		return reply;
	}

	private JsonObject functionSwitch(Map<String, String> params, String body) {
		JsonObject reply = baseBean("0", "");
		JsonObject data = new JsonObject();
		for (Map.Entry<String, String> e : platform.settings("switch.").entrySet()) {
			data.addProperty(e.getKey(), Integer.parseInt(e.getValue().trim()));
		}
		reply.add("data", data);
		return reply;
	}

	private JsonObject generalAd(Platform.Session s, Map<String, String> params, String body) {
		Map<String, String> config = platform.settings("config.");
		Map<String, String> switches = platform.settings("general_ad.");
		JsonObject reply = baseBean("0", "");
		reply.addProperty("merchant_id", s.account.merchant.merchantId);
		reply.addProperty("showSKJ", switches.getOrDefault("showSKJ", "0"));
		reply.addProperty("isTransaction",
				platform.orders(s.account.merchant.merchantId, "card", "paid").isEmpty() ? "0" : "1");
		reply.addProperty("showRenewPos", config.getOrDefault("show_renew_pos", "0"));
		reply.addProperty("renewPosUrl", config.getOrDefault("renew_pos_url", ""));
		reply.addProperty("showReceive", switches.getOrDefault("showReceive", "1"));
		reply.addProperty("showGrowPop", switches.getOrDefault("showGrowPop", "0"));
		return reply;
	}

	private JsonObject advertiseList(Map<String, String> params, String body) {
		String position = params.getOrDefault("position", "0");
		JsonArray list = new JsonArray();
		for (Map<String, String> ad : platform.advertisements()) {
			if (position.equals("0") || position.equals(ad.get("ad_position"))) {
				JsonObject item = new JsonObject();
				for (Map.Entry<String, String> e : ad.entrySet()) {
					if (AD_NUMBERS.contains(e.getKey())) {
						item.addProperty(e.getKey(), Integer.parseInt(e.getValue().trim()));
					} else {
						item.addProperty(e.getKey(), e.getValue());
					}
				}
				list.add(item);
			}
		}
		JsonObject reply = baseBean("0", "");
		reply.add("ad_list", list);
		return reply;
	}

	private JsonObject advertiseView(Map<String, String> params, String body) {
		return platform.recordAdView(params.getOrDefault("FId", "")) ? baseBean("0", "") : baseBean("-1", "无此广告");
	}

	private JsonObject noticeAndSysNews(Map<String, String> params, String body) {
		JsonObject reply = new JsonObject();
		if (platform.session(params.get("sessionid"), params.get("username")) == null) {
			reply.addProperty("result", "0");
			reply.addProperty("msg", "登录已失效，请重新登录");
			return reply;
		}
		reply.addProperty("result", "1");
		reply.addProperty("msg", "");
		Platform.Merchant m = platform.session(params.get("sessionid"), params.get("username")).account.merchant;
		reply.add("systemMsgList", messages(m, "system"));
		reply.add("activityMsgList", messages(m, "activity"));
		return reply;
	}

	private JsonObject hasNewReply(Platform.Session s, Map<String, String> params, String body) {
		JsonObject reply = baseBean("0", "");
		reply.addProperty("count", String.valueOf(platform.unreadReplies(s.account.merchant)));
		return reply;
	}

	private JsonObject readFeedback(Platform.Session s, Map<String, String> params, String body) {
		Platform.Suggestion suggestion = platform.suggestion(params.getOrDefault("id", ""));
		if (suggestion == null || suggestion.merchant != s.account.merchant) {
			return baseBean("-1", "没有这条反馈");
		}
		platform.readSuggestion(suggestion);
		return baseBean("0", "");
	}

	private JsonObject swipeCouponTasks(Map<String, String> params, String body) {
		JsonObject reply = new JsonObject();
		if (platform.session(params.get("sessionid"), params.get("username")) == null) {
			reply.addProperty("result", "-4010");
			reply.addProperty("msg", "登录已失效，请重新登录");
			return reply;
		}
		reply.addProperty("result", "0");
		reply.addProperty("msg", "");
		reply.add("list", swipeCouponTaskList(platform.session(params.get("sessionid"), params.get("username")).account.merchant));
		return reply;
	}

	static JsonObject baseBean(String code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("error_code", code);
		o.addProperty("error_msg", message);
		return o;
	}

	// ---------------- card reader and card payment ----------------

	/** Whether an endpoint has this method and path. */
	boolean serves(String method, String path) {
		return endpoints.containsKey(method + " " + path);
	}

	private JsonObject swipeCardCheck(Platform.Session s, Map<String, String> params, String body) {
		String track2 = params.getOrDefault("track2", "");
		int end = 0;
		while (end < track2.length() && Character.isDigit(track2.charAt(end))) {
			end++;
		}
		Platform.Card card = platform.card(track2.substring(0, end));
		if (card == null) {
			return baseBean("-2101", "无效卡号，请换卡重试");
		}
		JsonObject reply = baseBean("0", "");
		reply.addProperty("merchant_id", s.account.merchant.merchantId);
		reply.addProperty("card_id", card.pan);
		reply.addProperty("amount", params.getOrDefault("amount", ""));
		reply.addProperty("order_id", params.getOrDefault("orderID", ""));
		reply.addProperty("need_certification", card.certification);
		Map<String, String> settings = platform.settings("t0.");
		JsonObject t0 = new JsonObject();
		boolean t0Merchant = "1".equals(s.account.merchant.login.get("t0_settle"));
		t0.addProperty("result", t0Merchant ? 0 : -1);
		t0.addProperty("error_msg", t0Merchant ? "" : "您暂未开通立即到账");
		for (String key : new String[] { "once_amount_by_merchant_class", "day_amount_by_merchant_class",
				"month_amount_by_merchant_class", "t0_min_amount_limit" }) {
			t0.addProperty(key, Integer.parseInt(settings.getOrDefault(key, "0").trim()));
		}
		reply.add("t0_info", t0);
		return reply;
	}

	// ---------------- the login phone ----------------

	private JsonObject sendPhoneCheckCode(Platform.Session s, Map<String, String> params, String body) {
		String mobile = params.getOrDefault("mobile", "");
		if (!mobile.matches("1\\d{10}")) {
			return message(baseBean("-1", "请输入正确的手机号"));
		}
		if (!mobile.equals(s.account.mobile) && !platform.userNamesOfMobile(mobile).isEmpty()) {
			return message(baseBean("-1", "该手机号已注册"));
		}
		platform.sendCode(mobile.equals(s.account.mobile) ? "oldmobile" : "newmobile", mobile);
		return message(baseBean("0", "验证码已发送"));
	}

	private JsonObject oldMobileCheck(Platform.Session s, Map<String, String> params, String body) {
		String mobile = params.getOrDefault("mobile", "");
		boolean proved = params.containsKey("valicode")
				? platform.useCode("oldmobile", mobile, params.get("valicode"))
				: mobile.equals(s.account.mobile) && platform.passwordMatches(s.account, params.get("password"))
						&& params.getOrDefault("idcard", "").equalsIgnoreCase(s.account.merchant.login.getOrDefault("id_card", "-"));
		if (!proved) {
			return baseBean("-1", params.containsKey("valicode") ? "验证码错误或已过期" : "手机号、密码或身份证号不正确");
		}
		platform.markOldPhoneChecked(s);
		return baseBean("0", "");
	}

	private JsonObject newMobileSet(Platform.Session s, Map<String, String> params, String body) {
		String mobile = params.getOrDefault("mobile", "");
		if (!platform.useCode("newmobile", mobile, params.get("valicode"))) {
			return baseBean("-1", "验证码错误或已过期");
		}
		if (!platform.changeLoginPhone(s, mobile)) {
			return baseBean("-1", "请先验证原手机号");
		}
		return baseBean("0", "");
	}

	/** BankPhoneCheckCodeBean shows msg: the error_msg again. */
	private static JsonObject message(JsonObject reply) {
		reply.addProperty("msg", reply.get("error_msg").getAsString());
		return reply;
	}

	// ---- settings, push, notifications ----

	/** The session's merchant when merchantId names it (its login name or merchant id), else null. */
	private Platform.Merchant flagOwner(Platform.Session s, String merchantId) {
		return s != null && (s.account.userName.equals(merchantId) || s.account.merchant.merchantId.equals(merchantId))
				? s.account.merchant : null;
	}

	private JsonObject queryBitFlag(Platform.Session s, Map<String, String> params, String body) {
		Platform.Merchant m = flagOwner(s, params.get("merchantId"));
		if (m == null) {
			return baseBean("-1", "商户不存在");
		}
		JsonObject reply = baseBean("0", "");
		reply.addProperty("flagStr_10", String.valueOf(platform.bitFlags(m)));
		return reply;
	}

	private JsonObject updateBitFlag(Platform.Session s, Map<String, String> params, String body) {
		Platform.Merchant m = flagOwner(s, params.get("merchantId"));
		if (m == null) {
			return baseBean("-1", "商户不存在");
		}
		String isDone = params.getOrDefault("isDone", "");
		int bit;
		try {
			bit = Integer.parseInt(params.getOrDefault("type", "").trim());
		} catch (NumberFormatException e) {
			bit = -1;
		}
		if (bit < 0 || bit > 62 || !(isDone.equals("0") || isDone.equals("1"))) {
			return baseBean("-1", "参数错误");
		}
		platform.setBitFlag(m, bit, isDone.equals("1"));
		return baseBean("0", "");
	}

	private JsonObject pushMessageRead(Platform.Session s, Map<String, String> params, String body) {
		return platform.markPushRead(s.account.merchant, params.getOrDefault("orderId", ""))
				? baseBean("0", "") : baseBean("-1", "无此推送");
	}

	/** The platform's messages of a kind as the merchant sees them (FIsRead "1" once read). */
	private JsonArray messages(Platform.Merchant merchant, String kind) {
		JsonArray list = new JsonArray();
		for (Map<String, String> m : platform.messages()) {
			if (kind.equals(m.get("kind"))) {
				JsonObject item = new JsonObject();
				for (Map.Entry<String, String> e : m.entrySet()) {
					if (!e.getKey().equals("kind")) {
						item.addProperty(e.getKey(), e.getValue());
					}
				}
				item.addProperty("FIsRead", platform.hasRead(merchant, m.get("FId")) ? "1" : "0");
				list.add(item);
			}
		}
		return list;
	}

	private JsonObject messageRead(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		String kind = "1".equals(params.get("msgtype")) ? "activity" : "0".equals(params.get("msgtype")) ? "system" : "";
		JsonObject reply = new JsonObject();
		boolean read = s != null && platform.readMessage(s.account.merchant, kind, params.getOrDefault("msgid", ""));
		reply.addProperty("result", read ? "1" : "0");
		reply.addProperty("msg", s == null ? "登录已失效，请重新登录" : read ? "" : "无此消息");
		return reply;
	}

	private JsonObject uploadLog(Map<String, String> params, String body) {
		JsonArray rows;
		try {
			rows = com.google.gson.JsonParser.parseString(params.getOrDefault("data", "")).getAsJsonArray();
		} catch (RuntimeException e) {
			rows = null;
		}
		if (!"app".equals(params.get("type")) || rows == null) {
			return baseBean("-1", "日志格式错误");
		}
		for (com.google.gson.JsonElement row : rows) {
			Map<String, String> fields = new java.util.LinkedHashMap<>();
			for (Map.Entry<String, com.google.gson.JsonElement> e : row.getAsJsonObject().entrySet()) {
				fields.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
			}
			platform.receiveLog(fields);
		}
		return baseBean("0", "");
	}

	private JsonObject delayInsureConfig(Map<String, String> params, String body) {
		Map<String, String> insure = platform.settings("insure.");
		JsonObject data = new JsonObject();
		data.addProperty("startTime", insure.getOrDefault("startTime", ""));
		data.addProperty("endTime", insure.getOrDefault("endTime", ""));
		data.addProperty("isShow", Integer.parseInt(insure.getOrDefault("isShow", "0").trim()));
		data.addProperty("select", Integer.parseInt(insure.getOrDefault("select", "0").trim()));
		JsonObject reply = baseBean("0", "");
		reply.add("data", data);
		return reply;
	}

	private JsonObject cardAuth(Map<String, String> params, String body) {
		if (platform.session(params.get("sessionid"), params.get("username")) == null) {
			return baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		Platform.Card card = platform.card(params.get("cardid"));
		if (card == null) {
			return baseBean("-2101", "无效卡号，请换卡重试");
		}
		synchronized (card) {
			if (card.holderName.equals(params.get("name")) && card.holderMobile.equals(params.get("mobile"))
					&& card.holderIdCard.equalsIgnoreCase(params.getOrDefault("identityid", ""))) {
				card.certification = "0";
				return baseBean("0", "");
			}
			card.authFailures++;
			JsonObject reply = baseBean("-1", "银行卡信息认证未通过");
			reply.addProperty("error_count", card.authFailures);
			return reply;
		}
	}

	private JsonObject t0Times(Map<String, String> params, String body) {
		JsonObject data = new JsonObject();
		for (Map.Entry<String, String> e : platform.settings("t0time.").entrySet()) {
			String[] window = (e.getValue() + "-").split("-", -1);
			JsonObject item = new JsonObject();
			item.addProperty("FTxStartTime", window[0].trim());
			item.addProperty("FTxEndTime", window[1].trim());
			data.add(e.getKey(), item);
		}
		JsonObject reply = baseBean("0", "");
		reply.addProperty("code", "0");
		reply.add("data", data);
		return reply;
	}

	private JsonObject nightT0Config(Map<String, String> params, String body) {
		JsonObject reply = baseBean("0", "");
		for (Map.Entry<String, String> e : platform.settings("night_t0.").entrySet()) {
			reply.addProperty(e.getKey(), e.getValue());
		}
		return reply;
	}

	// ---- QR, scan and quick payment ----

	private JsonObject bindCardCallback(Platform.Session s, Map<String, String> params, String body) {
		Map<String, String> card = platform.qpayCard(s.account.merchant.merchantId, params.get("FBindId"));
		return card != null && "3".equals(card.get("state")) ? baseBean("0", "") : baseBean("-1", "银行卡不存在");
	}

	private JsonObject queryGoodsNames(Map<String, String> params, String body) {
		if (platform.session(params.get("sessionid"), params.get("username")) == null) {
			return baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		JsonArray data = new JsonArray();
		for (String name : platform.settings("qpay.goods.").values()) {
			JsonObject item = new JsonObject();
			item.addProperty("name", name);
			data.add(item);
		}
		JsonObject reply = baseBean("0", "");
		reply.add("data", data);
		return reply;
	}

	// ---- merchant data, certification and limits ----

	/** The limit tables of the levels 2, 3, 4 (settings limit.L.*) and mylimit, the table of the merchant's level. */
	private JsonObject limits(Platform.Merchant merchant) {
		JsonObject limit = new JsonObject();
		for (String level : new String[] { "2", "3", "4" }) {
			limit.add("level" + level, limitTable(level));
		}
		limit.add("mylimit", limitTable(merchant.data.getOrDefault("audit_pass_level", "1")));
		return limit;
	}

	/** limit.L.group.kind = once,day,month[,day_volume] (fen) as {group: {kind: {once_amount, ...}}}; "t0." kinds nest. */
	private JsonObject limitTable(String level) {
		JsonObject table = new JsonObject();
		for (Map.Entry<String, String> e : platform.settingsTree("limit." + level + ".").entrySet()) {
			String[] path = e.getKey().split("\\.");
			JsonObject node = table;
			for (int i = 0; i < path.length - 1; i++) {
				if (!node.has(path[i])) {
					node.add(path[i], new JsonObject());
				}
				node = node.getAsJsonObject(path[i]);
			}
			String[] amounts = e.getValue().split(",");
			String[] names = { "once_amount", "day_amount", "month_amount", "day_volume" };
			JsonObject amount = new JsonObject();
			for (int i = 0; i < amounts.length && i < names.length; i++) {
				amount.addProperty(names[i], amounts[i].trim());
			}
			node.add(path[path.length - 1], amount);
		}
		return table;
	}

	/** The merchant's fee rates: card, scan-code and quick-pay groups (seed merchant.N.*_commission.*). */
	private JsonObject commissions(Platform.Merchant merchant) {
		JsonObject commission = new JsonObject();
		for (String group : new String[] { "card_commission", "code_commission", "fast_commission" }) {
			JsonObject rates = new JsonObject();
			for (Map.Entry<String, String> e : platform.merchantSeed(merchant, group).entrySet()) {
				rates.addProperty(e.getKey(), e.getValue());
			}
			commission.add(group, rates);
		}
		return commission;
	}

	private JsonObject sendBankPhoneCode(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		if (s == null || !s.account.merchant.merchantId.equals(params.get("merchantid"))) {
			return withMsg(baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录"));
		}
		String mobile = params.getOrDefault("fmobile", "");
		if (!mobile.matches("1\\d{10}")) {
			return withMsg(baseBean("-1", "手机号码有误"));
		}
		platform.sendCodeTo("bank_phone:" + s.account.merchant.merchantId + ":" + mobile, mobile);
		return withMsg(baseBean("0", "验证码已发送"));
	}

	private JsonObject checkBankPhoneCode(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		if (s == null) {
			return withMsg(baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录"));
		}
		String mobile = params.getOrDefault("fmobile", "");
		if (!platform.useCodeOf("bank_phone:" + s.account.merchant.merchantId + ":" + mobile, params.get("mobilevalidcode"))) {
			return withMsg(baseBean("-1", "验证码错误或已过期"));
		}
		platform.checkedBankPhones.put(s.account.merchant.merchantId, mobile);
		return withMsg(baseBean("0", ""));
	}

	/** The bean's msg repeats error_msg (the screens show msg). */
	private static JsonObject withMsg(JsonObject bean) {
		bean.addProperty("msg", bean.get("error_msg").getAsString());
		return bean;
	}

	/** The fields of a MerchantDataBean the platform keeps; the photos come through submint_apply_photo. */
	private static final Set<String> NOT_DATA = new HashSet<>(Arrays.asList(
			"merchant_id", "data", "ext", "photo_name", "change_bank_acount", "account_type"));

	private JsonObject submitMerchantData(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		JsonObject sent = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
		if (s == null || !sent.has("merchant_id") || !s.account.merchant.merchantId.equals(sent.get("merchant_id").getAsString())) {
			return codeMsg(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		Platform.Merchant m = s.account.merchant;
		String account = sent.has("bank_account") ? sent.get("bank_account").getAsString() : null;
		if (account != null && !account.equals(m.data.get("bank_account"))) {
			String phone = sent.has("bank_phone") ? sent.get("bank_phone").getAsString() : "";
			if (!phone.equals(platform.checkedBankPhones.remove(m.merchantId))) {
				return codeMsg("-1", "请先验证银行预留手机号");
			}
			if (parseLevel(m.data.get("audit_pass_level")) >= 2) {
				if (!"1".equals(m.data.get("can_modify_account"))) {
					return codeMsg("-1", "收款账户不允许修改");
				}
				if (platform.accountChanges.computeIfAbsent(m.merchantId, k -> new AtomicInteger()).incrementAndGet() > 3) {
					return codeMsg("-4001", "收款账户修改已达3次，不能再修改");
				}
			}
		}
		for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
			if (!NOT_DATA.contains(e.getKey()) && e.getValue().isJsonPrimitive()) {
				m.data.put(e.getKey(), e.getValue().getAsString());
			}
		}
		JsonObject reply = codeMsg("0", "保存成功");
		reply.add("data", merchantInfo(m));
		return reply;
	}

	private static JsonObject codeMsg(String code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		return o;
	}

	private static int parseLevel(String level) {
		try {
			return Integer.parseInt(level.trim());
		} catch (RuntimeException e) {
			return 1;
		}
	}

	private JsonObject submitMerchantPhoto(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		JsonObject sent = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
		if (s == null || !sent.has("merchant_id") || !s.account.merchant.merchantId.equals(sent.get("merchant_id").getAsString())) {
			return codeMsg(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		if (!sent.has("data")) {
			for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
				if (e.getKey().endsWith("_photo") || e.getKey().equals("face_recognize_facepic")) {
					s.account.merchant.data.put(e.getKey(), e.getValue().getAsString());
				}
			}
			JsonObject reply = codeMsg("0", "提交成功");
			reply.add("data", merchantInfo(s.account.merchant));
			return reply;
		}
		String name = sent.has("photo_name") ? sent.get("photo_name").getAsString() : "";
		byte[] picture;
		try {
			picture = java.util.Base64.getMimeDecoder().decode(sent.get("data").getAsString());
		} catch (RuntimeException e) {
			picture = new byte[0];
		}
		boolean jpeg = picture.length > 3 && (picture[0] & 0xff) == 0xff && (picture[1] & 0xff) == 0xd8;
		boolean png = picture.length > 3 && (picture[0] & 0xff) == 0x89 && picture[1] == 'P';
		if (!name.matches("[a-z_0-9]+") || !(jpeg || png)) {
			return codeMsg("-1", "照片上传失败，请重新拍摄");
		}
		Platform.Merchant m = s.account.merchant;
		platform.photos.put(m.merchantId + "/" + name, picture);
		m.data.put(name, "photo/" + m.merchantId + "/" + name + (jpeg ? ".jpg" : ".png"));
		JsonObject reply = codeMsg("0", "上传成功");
		reply.add("data", merchantInfo(m));
		return reply;
	}

	/** What an audit of a level needs in the merchant's data, by level. */
	private static final Map<String, String[]> AUDIT_NEEDS = new HashMap<>();
	static {
		AUDIT_NEEDS.put("2", new String[] { "store_name", "applicant", "idcard", "province", "city", "address",
				"bank_account", "bank_holder", "bank_name", "bank_branch" });
		AUDIT_NEEDS.put("3", new String[] { "idcard_front_photo", "idcard_back_photo", "idcard_hand_photo",
				"bankcard_front_photo" });
		AUDIT_NEEDS.put("4", new String[] { "business_license_name", "business_license_no", "business_license_addr",
				"business_license_front_photo", "store_door_photo", "store_inside_photo", "store_checkstand_photo",
				"store_certificate_photo", "merchant_protocol_page1", "merchant_protocol_page2" });
	}

	private JsonObject requestAudit(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		if (s == null || !s.account.merchant.merchantId.equals(params.get("merchant_id"))) {
			return codeMsg(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		Platform.Merchant m = s.account.merchant;
		String level = params.getOrDefault("request_level", "");
		String[] needs = AUDIT_NEEDS.get(level);
		if (needs == null || parseLevel(m.data.get("audit_pass_level")) + 1 != Integer.parseInt(level)) {
			return codeMsg("-1", "请按级别逐级认证");
		}
		if ("0".equals(m.data.get("audit_status"))) {
			return codeMsg("-1", "资料审核中，请耐心等待");
		}
		StringBuilder missing = new StringBuilder();
		for (String field : needs) {
			if (m.data.getOrDefault(field, "").trim().isEmpty()) {
				missing.append(missing.length() == 0 ? "" : ",").append(field);
			}
		}
		if (missing.length() == 0 && level.equals("2") && !m.data.get("idcard").matches("\\d{15}|\\d{17}[\\dXx]")) {
			missing.append("idcard");
		}
		if (missing.length() > 0) {
			return codeMsg("-1", "资料不完整：" + missing);
		}
		m.data.put("auditting_level", level);
		m.data.remove("nopass_reason");
		if (level.equals("2")) {
			m.data.put("audit_pass_level", level);
			m.data.put("audit_status", "1");
		} else {
			m.data.put("audit_status", "0");
		}
		return allData(m, "0", level.equals("2") ? "审核通过" : "资料已提交，请等待审核");
	}

	private static JsonObject merchantInfo(Platform.Merchant m) {
		JsonObject info = new JsonObject();
		info.addProperty("merchant_id", m.merchantId);
		for (Map.Entry<String, String> e : m.data.entrySet()) {
			info.addProperty(e.getKey(), e.getValue());
		}
		return info;
	}

	private JsonObject autoFaceCheck(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		if (s == null || !s.account.merchant.merchantId.equals(params.get("merchant_id"))) {
			return codeMsg(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		Platform.Merchant m = s.account.merchant;
		int[] face = meanColour(platform.photos.get(m.merchantId + "/face_recognize_facepic"));
		int[] id = meanColour(platform.photos.get(m.merchantId + "/idcard_front_photo"));
		if (face == null || id == null) {
			return codeMsg("-1", face == null ? "请先拍摄人脸照片" : "没有可比对的身份证照片");
		}
		boolean alike = Math.abs(face[0] - id[0]) <= 32 && Math.abs(face[1] - id[1]) <= 32 && Math.abs(face[2] - id[2]) <= 32;
		m.data.put("bAutoCertify", "1");
		m.data.put("bCertifyPass", alike ? "1" : "0");
		m.data.put("centifyCount", String.valueOf(parseLevel(m.data.getOrDefault("centifyCount", "0")) + 1));
		return allData(m, "0", alike ? "人脸识别通过" : "人脸识别未通过");
	}

	private JsonObject submitRecognize(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		if (s == null || !s.account.merchant.merchantId.equals(params.get("merchant_id"))) {
			return codeMsg(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		Platform.Merchant m = s.account.merchant;
		if (!"1".equals(m.data.get("bCertifyPass"))) {
			return codeMsg("-1", "人脸识别未通过");
		}
		if (m.data.getOrDefault("idcard_back_photo", "").isEmpty() || m.data.getOrDefault("bankcard_front_photo", "").isEmpty()) {
			return codeMsg("-1", "资料不完整：请上传身份证反面和银行卡正面照片");
		}
		m.data.put("audit_pass_level", "3");
		m.data.put("auditting_level", "3");
		m.data.put("audit_status", "1");
		return allData(m, "0", "认证成功");
	}

	/** code, msg and data as query_all_data gives it (info, limit, mycommission). */
	private JsonObject allData(Platform.Merchant m, String code, String msg) {
		JsonObject reply = codeMsg(code, msg);
		JsonObject data = new JsonObject();
		data.add("info", merchantInfo(m));
		data.add("limit", limits(m));
		data.add("mycommission", commissions(m));
		reply.add("data", data);
		return reply;
	}

	/** The mean red, green and blue of a picture, or null when it is none. */
	private static int[] meanColour(byte[] picture) {
		try {
			java.awt.image.BufferedImage image = picture == null ? null : javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(picture));
			if (image == null) {
				return null;
			}
			long r = 0, g = 0, b = 0;
			int n = image.getWidth() * image.getHeight();
			for (int y = 0; y < image.getHeight(); y++) {
				for (int x = 0; x < image.getWidth(); x++) {
					int rgb = image.getRGB(x, y);
					r += (rgb >> 16) & 0xff;
					g += (rgb >> 8) & 0xff;
					b += rgb & 0xff;
				}
			}
			return new int[] { (int) (r / n), (int) (g / n), (int) (b / n) };
		} catch (java.io.IOException e) {
			return null;
		}
	}

	private JsonObject vipBriefInfo(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		JsonObject reply = new JsonObject();
		if (s == null) {
			reply.addProperty("code", Integer.parseInt(ProxyCommands.NO_SESSION));
			reply.addProperty("errorMsg", "登录已失效，请重新登录");
			return reply;
		}
		JsonObject data = new JsonObject();
		for (String flag : new String[] { "isOpen", "isVip", "isOutDate", "hasNewVoucher" }) {
			data.addProperty(flag, "1".equals(platform.vip(s.account.merchant).get(flag)) ? 1 : 0);
		}
		reply.addProperty("code", 1);
		reply.addProperty("errorMsg", "");
		reply.add("data", data);
		return reply;
	}

	private JsonObject deductResult(Map<String, String> params, String body) {
		if (!platform.recordDeductResult(params.get("FOrderId"), params.getOrDefault("payStatus", ""))) {
			return baseBean("-1", "扣款订单不存在");
		}
		return baseBean("0", "");
	}

	// ---------------- loans, credit and finance ----------------

	static final String BILL_LOAN = "/onlinefinance/rest/creditloan/";

	/** A bill-loan path NAME/merchant_id/session_id/more...: its endpoint, the segments put in params ("_3", "_4" ...). */
	private Endpoint billLoanEndpoint(String method, String path, Map<String, String> params) {
		if (!path.startsWith(BILL_LOAN)) {
			return null;
		}
		String[] parts = path.substring(BILL_LOAN.length()).split("/");
		if (parts.length < 3) {
			return null;
		}
		params.put("_name", parts[0]);
		params.put("merchant_id", parts[1]);
		params.put("session_id", parts[2]);
		for (int i = 3; i < parts.length; i++) {
			params.put("_" + i, parts[i]);
		}
		return endpoints.get(method + " " + BILL_LOAN + parts[0]);
	}

	private JsonObject billLoan(Map<String, String> p, String body) {
		Platform.Session s = platform.session(p.get("session_id"), null);
		if (s == null || !s.account.merchant.merchantId.equals(p.get("merchant_id"))) {
			return baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		String merchantId = s.account.merchant.merchantId;
		Platform.BillLoanAccount loan = platform.billLoan(merchantId);
		synchronized (loan) {
			switch (p.get("_name")) {
			case "get_token":
				JsonObject token = new JsonObject();
				token.addProperty("token", Integer.toHexString(s.sessionId.hashCode()));
				return data(token);
			case "get_params":
				return data(billLoanParams(merchantId, loan));
			case "mobile_auth":
				String pwd = platform.setting("billloan.service_pwd." + p.getOrDefault("mobile", ""), null);
				if (pwd == null || !pwd.equals(p.get("pwd"))) {
					return baseBean("-1", "手机号或服务密码错误");
				}
				loan.authorizedMobile = p.get("mobile");
				return data(new JsonObject());
			case "apply":
				return applyBillLoan(merchantId, loan, p);
			case "order_list":
				JsonArray list = new JsonArray();
				for (int i = loan.orders.size() - 1; i >= 0; i--) {
					list.add(loanInfo(loan.orders.get(i)));
				}
				JsonObject orders = new JsonObject();
				orders.add("order_list", list);
				return data(orders);
			default:
				break;
			}
			Platform.BillLoanOrder order = platform.billLoanOrder(merchantId, p.get("_3"));
			if (order == null) {
				return baseBean("-1", "订单不存在");
			}
			Map<String, String> repayment = order.repayments.get(p.getOrDefault("_4", ""));
			switch (p.get("_name")) {
			case "linkman":
				if (!"0".equals(order.state) || p.getOrDefault("name", "").isEmpty() || p.getOrDefault("mobile", "").isEmpty()) {
					return baseBean("-1", "联系人提交失败");
				}
				order.contactName = p.get("name");
				order.contactMobile = p.get("mobile");
				return data(new JsonObject());
			case "submit_to_check":
				if (!"0".equals(order.state) || order.contactName.isEmpty()) {
					return baseBean("-1", "请先提交联系人");
				}
				order.state = "2";
				return data(new JsonObject());
			case "order_info":
				JsonObject info = new JsonObject();
				info.add("order_info", loanInfo(order));
				return data(info);
			case "order_repaid_records":
				JsonArray records = new JsonArray();
				for (Map<String, String> r : order.records) {
					records.add(new Gson().toJsonTree(r));
				}
				JsonObject repaid = new JsonObject();
				repaid.add("records", records);
				return data(repaid);
			case "repay_gen_order":
				return repayBillLoan(loan, order, p);
			case "repay_resend_code":
				if (repayment == null) {
					return baseBean("-1", "还款订单不存在");
				}
				repayment.put("code", platform.sendCode("billloan_repay", repayment.get("phone")).code);
				return data(new JsonObject());
			case "repay_verify_code":
				if (repayment == null || !"1".equals(repayment.get("pay_result"))
						|| !platform.useCode("billloan_repay", repayment.get("phone"), p.get("_5"))) {
					return baseBean("-1", "验证码错误");
				}
				int amount = Integer.parseInt(repayment.get("amount"));
				order.repaid += amount;
				Map<String, String> record = new HashMap<>();
				record.put("repaid_amount", String.valueOf(amount));
				record.put("repaid_bank", repayment.get("bank"));
				record.put("repaid_time", loanTime(System.currentTimeMillis()));
				order.records.add(record);
				if (order.owed() <= 0) {
					order.state = "9";
				}
				repayment.put("pay_result", "2");
				return payResult(repayment);
			case "query_repay_result":
				return repayment == null ? baseBean("-1", "还款订单不存在") : payResult(repayment);
			default:
				return baseBean("-1", "unknown");
			}
		}
	}

	private JsonObject billLoanParams(String merchantId, Platform.BillLoanAccount loan) {
		JsonObject params = new JsonObject();
		for (Map.Entry<String, String> e : platform.settings("billloan.").entrySet()) {
			if (!e.getKey().contains(".")) {
				params.addProperty(e.getKey(), e.getValue());
			}
		}
		JsonObject cards = new JsonObject();
		cards.add("credit_card", loanCards(loan.creditCards));
		cards.add("debit_card", loanCards(loan.debitCards));
		Platform.BillLoanOrder last = loan.orders.isEmpty() ? null : loan.orders.get(loan.orders.size() - 1);
		JsonObject data = new JsonObject();
		data.add("params", params);
		data.add("card_list", cards);
		if (last != null) {
			data.add("order_info", loanInfo(last));
		}
		data.addProperty("show_entrance", platform.setting("billloan.show_entrance", "0"));
		int paid = platform.orders(merchantId, "card", "paid").size();
		data.addProperty("reach_condition", paid >= Integer.parseInt(platform.setting("billloan.min_card_orders", "1")) ? "1" : "0");
		data.addProperty("jump_order_page", last != null && !"0".equals(last.state) && !"9".equals(last.state) ? "1" : "0");
		data.addProperty("jump_step_one", loan.identityAuthorized ? "1" : "0");
		data.addProperty("jump_step_two", loan.creditCards.size() >= Integer.parseInt(platform.setting("billloan.min_number_creditcard", "1")) ? "1" : "0");
		data.addProperty("jump_step_three", loan.authorizedMobile != null ? "1" : "0");
		return data;
	}

	private JsonObject applyBillLoan(String merchantId, Platform.BillLoanAccount loan, Map<String, String> p) {
		JsonObject params = billLoanParams(merchantId, loan);
		for (String step : new String[] { "reach_condition", "jump_step_one", "jump_step_two", "jump_step_three" }) {
			if (!"1".equals(params.get(step).getAsString())) {
				return baseBean("-1", "申请条件未满足");
			}
		}
		if ("1".equals(params.get("jump_order_page").getAsString())) {
			return baseBean("-1", "已有借款未完成");
		}
		Platform.LoanCard card = null;
		for (Platform.LoanCard c : loan.creditCards) {
			if (c.fields.getOrDefault("card_mask_id", "").equals(p.get("card_id"))) {
				card = c;
			}
		}
		boolean known = card != null;
		int amount;
		try {
			amount = Integer.parseInt(p.getOrDefault("amount", ""));
		} catch (NumberFormatException e) {
			amount = -1;
		}
		long max = Math.min(Long.parseLong(platform.setting("billloan.max_amount", "0")),
				Long.parseLong(platform.setting("billloan.amount_percard", "0")) * loan.creditCards.size());
		if (!known || amount < Integer.parseInt(platform.setting("billloan.min_amount", "0")) || amount > max) {
			return baseBean("-1", known ? "借款金额超出范围" : "信用卡不存在");
		}
		JsonObject order = new JsonObject();
		Platform.BillLoanOrder made = platform.newBillLoan(merchantId, amount, p.get("card_id"));
		made.bankName = card.fields.getOrDefault("bank_name", "");
		made.bankCode = card.fields.getOrDefault("bank_code", "");
		order.addProperty("order_id", made.orderId);
		return data(order);
	}

	private JsonObject repayBillLoan(Platform.BillLoanAccount loan, Platform.BillLoanOrder order, Map<String, String> p) {
		Platform.LoanCard card = null;
		for (Platform.LoanCard c : loan.debitCards) {
			if (c.fields.getOrDefault("bind_id", "").equals(p.get("bind_id"))) {
				card = c;
			}
		}
		int amount;
		try {
			amount = Integer.parseInt(p.getOrDefault("amount", ""));
		} catch (NumberFormatException e) {
			amount = -1;
		}
		if (!"6".equals(order.state) && !"7".equals(order.state) && !"8".equals(order.state)) {
			return baseBean("-1", "借款不在还款中");
		}
		if (card == null || amount <= 0 || amount > order.owed()) {
			return baseBean("-1", card == null ? "还款卡不存在" : "还款金额有误");
		}
		String transactionId = "R" + order.orderId + "-" + (order.repayments.size() + 1);
		Map<String, String> repayment = new HashMap<>();
		repayment.put("amount", String.valueOf(amount));
		repayment.put("bank", card.fields.getOrDefault("bank_name", ""));
		repayment.put("phone", card.fields.getOrDefault("phone_no", ""));
		repayment.put("pay_result", "1");
		platform.sendCode("billloan_repay", repayment.get("phone"));
		order.repayments.put(transactionId, repayment);
		JsonObject data = new JsonObject();
		data.addProperty("transaction_id", transactionId);
		return data(data);
	}

	private static JsonObject payResult(Map<String, String> repayment) {
		JsonObject data = new JsonObject();
		data.addProperty("pay_result", repayment.get("pay_result"));
		return data(data);
	}

	private static JsonArray loanCards(java.util.List<Platform.LoanCard> cards) {
		JsonArray list = new JsonArray();
		for (Platform.LoanCard card : cards) {
			list.add(new Gson().toJsonTree(card.fields));
		}
		return list;
	}

	private static JsonObject loanInfo(Platform.BillLoanOrder o) {
		JsonObject info = new JsonObject();
		info.addProperty("order_id", o.orderId);
		info.addProperty("apply_time", loanTime(o.appliedAt));
		info.addProperty("order_state", o.state);
		info.addProperty("bank_card", o.cardMask);
		info.addProperty("apply_bank", o.bankName);
		info.addProperty("bank_name", o.bankName);
		info.addProperty("bank_code", o.bankCode);
		info.addProperty("order_amount", String.valueOf(o.amount));
		info.addProperty("servicefee_amount", String.valueOf(o.serviceFee));
		info.addProperty("channelfee_amount", String.valueOf(o.channelFee));
		info.addProperty("repay_amount", String.valueOf(o.amount + o.serviceFee + o.channelFee));
		info.addProperty("repaid_amount", String.valueOf(o.repaid));
		info.addProperty("owe_amount", String.valueOf(o.owed()));
		if (o.loanedAt > 0) {
			info.addProperty("loan_time", loanTime(o.loanedAt));
		}
		info.addProperty("manual_repay", "1");
		return info;
	}

	private static String loanTime(long millis) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(millis));
	}

	private static JsonObject data(JsonObject data) {
		JsonObject reply = baseBean("0", "");
		reply.add("data", data);
		return reply;
	}


	private JsonObject saveQuickLoanData(Platform.Session s, Map<String, String> p, String body) {
		Map<String, String> saved = new HashMap<>(p);
		saved.remove("username");
		saved.remove("sessionid");
		if (saved.isEmpty()) {
			return baseBean("-1", "没有要保存的资料");
		}
		platform.quickLoan(s.account.merchant.merchantId).data.putAll(saved);
		return baseBean("0", "");
	}

	// ---- help and feedback ----

	private JsonObject submitOpinion(Platform.Session s, Map<String, String> params, String body) {
		String content = params.getOrDefault("suggestion_content", "").trim();
		if (!s.account.merchant.merchantId.equals(params.get("merchant_id"))) {
			return baseBean("-1", "商户号错误");
		}
		if (content.isEmpty()) {
			return baseBean("-1", "请填写反馈内容");
		}
		platform.submitSuggestion(s.account.merchant, content, params.getOrDefault("img_url", ""), params.getOrDefault("contact", ""));
		return baseBean("0", "提交成功，感谢您的反馈");
	}

	private JsonObject uploadImage(Platform.Session s, Map<String, String> params, String body) {
		JsonObject request = new Gson().fromJson(body, JsonObject.class);
		byte[] data = request == null || !request.has("data") ? new byte[0]
				: java.util.Base64.getMimeDecoder().decode(request.get("data").getAsString());
		if (data.length == 0) {
			return baseBean("-1", "图片为空");
		}
		String name = request.has("photo_name") ? request.get("photo_name").getAsString() : "photo";
		String ext = request.has("ext") ? request.get("ext").getAsString() : "jpg";
		JsonObject reply = baseBean("0", "上传成功");
		reply.addProperty("url", platform.keepImage(s.account.merchant, name, ext, data));
		return reply;
	}

	private JsonObject suggestionList(Platform.Session s, Map<String, String> params, String body) {
		String named = params.getOrDefault("merchant_id", "");
		if (!named.equals(s.account.merchant.merchantId) && !named.equals(s.account.userName)) {
			return baseBean("-1", "商户号错误");
		}
		JsonArray list = new JsonArray();
		for (Platform.Suggestion suggestion : platform.suggestions(s.account.merchant)) {
			JsonObject item = new JsonObject();
			item.addProperty("FId", suggestion.id);
			item.addProperty("FSuggestionContent", suggestion.content);
			item.addProperty("FCreateTime", suggestion.createTime);
			item.addProperty("FReplyRefresh", suggestion.replyUnread() ? 1 : 0);
			list.add(item);
		}
		JsonObject reply = baseBean("0", "");
		reply.add("list", list);
		return reply;
	}

	private JsonObject suggestionDetail(Platform.Session s, Map<String, String> params, String body) {
		Platform.Suggestion suggestion = platform.suggestion(params.getOrDefault("id", ""));
		if (suggestion == null || suggestion.merchant != s.account.merchant) {
			return baseBean("-1", "没有这条反馈");
		}
		JsonObject data = new JsonObject();
		data.addProperty("FId", suggestion.id);
		data.addProperty("FSuggestionContent", suggestion.content);
		data.addProperty("FImgUrl", suggestion.imgUrl);
		data.addProperty("FContact", suggestion.contact);
		data.addProperty("FReplyRefresh", suggestion.replyUnread() ? 1 : 0);
		data.addProperty("FCreateTime", suggestion.createTime);
		JsonArray replies = new JsonArray();
		for (int i = suggestion.replies.size() - 1; i >= 0; i--) {
			String[] r = suggestion.replies.get(i);
			JsonObject item = new JsonObject();
			item.addProperty("FFeedbackContent", r[0]);
			item.addProperty("FReplyTime", r[1]);
			replies.add(item);
		}
		data.add("FFeedbackContent", replies);
		JsonObject reply = baseBean("0", "");
		reply.add("data", data);
		return reply;
	}

	// ---- after a payment: receipt QR code, re-sign ----

	private JsonObject orderQrCode(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		JsonObject reply = new JsonObject();
		Platform.Order o = s == null ? null : platform.receiptOrder(s.account.merchant.merchantId, params.get("orderId"));
		if (o == null) {
			reply.addProperty("result", s == null ? ProxyCommands.NO_SESSION : "-1");
			reply.addProperty("msg", s == null ? "登录已失效，请重新登录" : "订单不存在");
			return reply;
		}
		reply.addProperty("result", "0");
		reply.addProperty("code", platform.receiptQrAddress(o));
		reply.addProperty("msg", "");
		return reply;
	}

	private JsonObject signatureUpdated(Platform.Session s, Map<String, String> params, String body) {
		Platform.Order o = platform.order(s.account.merchant.merchantId, params.get("orderid"));
		if (o == null || !platform.resigned(o)) {
			return baseBean("-1", "订单不存在或未补签");
		}
		JsonObject reply = baseBean("0", "");
		JsonObject data = new JsonObject();
		data.addProperty("sign_count", o.signCount);
		reply.add("data", data);
		return reply;
	}

	/** The PNG of an order's receipt QR code (receiptQrAddress), or null when the merchant has no such order. */
	byte[] receiptQr(String path, Map<String, String> params) {
		if (!"/leposweb/home/receipt_qr.png".equals(path)) {
			return null;
		}
		String id = params.getOrDefault("orderId", "");
		Platform.Order o = platform.anyOrder(id);
		if (o == null || platform.receiptOrder(o.merchantId, id) == null) {
			return null;
		}
		return qrPng(platform.serverUrl + "/leposweb/home/receipt.do?orderId=" + o.payOrderId, 240);
	}

	/** A PNG of the QR code of the text, size pixels square; null when it cannot be drawn. */
	static byte[] qrPng(String text, int size) {
		try {
			com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(
					text, com.google.zxing.BarcodeFormat.QR_CODE, size, size);
			java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(),
					java.awt.image.BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < m.getHeight(); y++) {
				for (int x = 0; x < m.getWidth(); x++) {
					image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
			javax.imageio.ImageIO.write(image, "png", png);
			return png.toByteArray();
		} catch (com.google.zxing.WriterException | java.io.IOException e) {
			return null;
		}
	}

	// ---- marketing: swipe coupons, invites ----

	private JsonArray swipeCouponTaskList(Platform.Merchant merchant) {
		JsonArray list = new JsonArray();
		for (Map<String, String> task : platform.swipeCouponTasks(merchant)) {
			JsonObject item = new JsonObject();
			String step = task.get("step");
			for (String key : new String[] { "id", "title", "desc", "samount", "stype" }) {
				item.addProperty(key, task.getOrDefault(key, ""));
			}
			item.addProperty("step", step);
			item.addProperty("disabled", "2".equals(step) ? "1" : "0");
			item.addProperty("button", "0".equals(step) ? "去完成" : "1".equals(step) ? "领取" : "已领取");
			item.addProperty("jtype", "1".equals(step) ? "4" : "0");
			item.addProperty("jurl", "1".equals(step) ? "/leposweb/activity/skj_task_money.do?task_id=" + task.get("id")
					: task.getOrDefault("url", ""));
			item.addProperty("refresh", "0".equals(step) ? "1" : "0");
			item.addProperty("curl", "/leposweb/activity/skj_task_click.do?task_id=" + task.get("id"));
			list.add(item);
		}
		return list;
	}

	private JsonObject mySwipeCoupon(Map<String, String> params, String body) {
		Platform.Merchant m = flagOwner(platform.session(params.get("sessionid"), params.get("username")),
				params.get("merchant_id"));
		JsonObject reply = new JsonObject();
		if (m == null) {
			reply.addProperty("result", "0");
			reply.addProperty("msg", "登录已失效，请重新登录");
			return reply;
		}
		reply.addProperty("result", "1");
		reply.addProperty("msg", "");
		reply.addProperty("merchant_id", m.merchantId);
		reply.addProperty("balance", Platform.couponYuan(platform.swipeCoupon(m)));
		reply.addProperty("frozenAmount", "0.00");
		reply.addProperty("tips", platform.setting("skj.tips", ""));
		JsonArray coupons = new JsonArray();
		for (Map<String, String> coupon : platform.coupons(m)) {
			JsonObject item = new JsonObject();
			for (Map.Entry<String, String> e : coupon.entrySet()) {
				if (e.getKey().equals("count")) {
					item.addProperty("count", Integer.parseInt(e.getValue().trim()));
				} else if (!e.getKey().equals("merchant")) {
					item.addProperty(e.getKey(), e.getValue());
				}
			}
			coupons.add(item);
		}
		reply.add("list", coupons);
		return reply;
	}

	private JsonObject swipeCouponTaskClick(Platform.Session s, Map<String, String> params, String body) {
		platform.clickTask(s.account.merchant, params.getOrDefault("task_id", ""));
		return baseBean("0", "");
	}

	private JsonObject claimSwipeCouponTask(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		String refused = s == null ? "登录已失效，请重新登录" : platform.claimTask(s.account.merchant, params.getOrDefault("task_id", ""));
		JsonObject reply = new JsonObject();
		reply.addProperty("result", refused == null ? "1" : "0");
		reply.addProperty("msg", refused == null ? "领取成功，奖励已存入刷卡金" : refused);
		return reply;
	}

	private JsonObject inviteProfit(Map<String, String> params, String body) {
		Platform.Merchant m = flagOwner(platform.session(params.get("sessionid"), params.get("username")),
				params.get("merchant_id"));
		JsonObject reply = new JsonObject();
		if (m == null) {
			reply.addProperty("result", ProxyCommands.NO_SESSION);
			reply.addProperty("msg", "登录已失效，请重新登录");
			return reply;
		}
		int count = platform.invitees(m).size();
		reply.addProperty("result", "0");
		reply.addProperty("msg", "");
		reply.addProperty("recommendCount", String.valueOf(count));
		reply.addProperty("recommendAmount",
				String.valueOf(Platform.couponFen(platform.setting("invite.reward", "0")) * count / 100));
		return reply;
	}

	private JsonObject financeAds(Map<String, String> p, String body) {
		JsonArray list = new JsonArray();
		for (String ad : platform.settings("finance.ad.").values()) {
			String[] a = ad.split(",");
			JsonObject item = new JsonObject();
			item.addProperty("image_url", a[0]);
			item.addProperty("url", a.length > 1 ? a[1] : "");
			list.add(item);
		}
		JsonObject result = new JsonObject();
		result.add("list", list);
		return data(result);
	}

	private JsonObject financeLoans(Map<String, String> p, String body) {
		String type = p.getOrDefault("type", "0");
		int size = Math.max(1, parseIntOr(p.get("pageSize"), 10));
		int from = (Math.max(1, parseIntOr(p.get("pageNo"), 1)) - 1) * size;
		java.util.List<Platform.FinanceLoan> loans = new java.util.ArrayList<>();
		for (Platform.FinanceLoan loan : platform.financeLoans().values()) {
			if ("0".equals(type) || type.equals(loan.type)) {
				loans.add(loan);
			}
		}
		JsonArray list = new JsonArray();
		for (int i = from; i < loans.size() && i < from + size; i++) {
			Platform.FinanceLoan loan = loans.get(i);
			JsonObject item = new JsonObject();
			item.addProperty("loan_id", loan.loanId);
			item.addProperty("type", loan.type);
			item.addProperty("title", loan.title);
			item.addProperty("rate", loan.rate);
			item.addProperty("term", String.valueOf(loan.term));
			item.addProperty("amount", yuan(loan.remaining()));
			list.add(item);
		}
		JsonObject result = new JsonObject();
		result.add("list", list);
		return data(result);
	}

	private JsonObject investLoan(Platform.Session s, Map<String, String> p, String body) {
		Platform.FinanceLoan loan = platform.financeLoans().get(p.getOrDefault("loanId", ""));
		if (loan == null) {
			return baseBean("-1", "产品不存在");
		}
		if (!"2".equals(p.get("payType"))) {
			return baseBean("-1", "暂不支持该支付方式");
		}
		long fen;
		try {
			fen = new java.math.BigDecimal(p.getOrDefault("amount", "").trim()).movePointRight(2).longValueExact();
		} catch (RuntimeException e) {
			fen = 0;
		}
		if (!platform.invest(s.account, loan, fen)) {
			return baseBean("-1", fen <= 0 ? "购买金额有误" : "可投金额或账户余额不足");
		}
		java.util.Calendar day = java.util.Calendar.getInstance();
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
		day.add(java.util.Calendar.DAY_OF_MONTH, 1);
		JsonObject result = new JsonObject();
		result.addProperty("interst_date", f.format(day.getTime()));
		day.add(java.util.Calendar.MONTH, loan.term);
		result.addProperty("payoff_date", f.format(day.getTime()));
		return data(result);
	}

	private JsonObject loanInvestments(Map<String, String> p, String body) {
		Platform.FinanceLoan loan = platform.financeLoans().get(p.getOrDefault("loanId", ""));
		if (loan == null) {
			return baseBean("-1", "产品不存在");
		}
		java.util.List<String[]> records = new java.util.ArrayList<>(loan.investments);
		java.util.Collections.reverse(records);
		int from = (Math.max(1, parseIntOr(p.get("pageNo"), 1)) - 1) * 10;
		JsonArray list = new JsonArray();
		for (int i = from; i < records.size() && i < from + 10; i++) {
			String[] r = records.get(i);
			JsonObject item = new JsonObject();
			item.addProperty("user_name", r[0].length() >= 7 ? r[0].substring(0, 3) + "****" + r[0].substring(r[0].length() - 4) : r[0]);
			item.addProperty("amount", yuan(Long.parseLong(r[1])));
			item.addProperty("invest_date", r[2]);
			list.add(item);
		}
		JsonObject result = new JsonObject();
		result.add("list", list);
		return data(result);
	}

	private static int parseIntOr(String text, int fallback) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static String yuan(long fen) {
		return String.format("%d.%02d", fen / 100, fen % 100);
	}

	private JsonObject personalLoanStatus(Platform.Session s, Map<String, String> p, String body) {
		Platform.PersonalLoan loan = platform.personalLoan(s.account.merchant.merchantId);
		JsonObject result = new JsonObject();
		result.addProperty("status", loan.status);
		if (loan.status == 6) {
			String due = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(loan.repayBy));
			JsonObject bill = new JsonObject();
			bill.addProperty("billid", loan.billId);
			bill.addProperty("amount", yuan(loan.owed()));
			bill.addProperty("capital", yuan(loan.capital));
			bill.addProperty("monthlyFee", yuan(loan.monthlyFee));
			bill.addProperty("repayDate", due);
			bill.addProperty("latefee", "0.00");
			bill.addProperty("lateDays", 0);
			bill.addProperty("bankCardInfo", loan.bankCard);
			JsonArray repayments = new JsonArray();
			JsonObject repayment = new JsonObject();
			repayment.addProperty("repayDate", due);
			repayment.addProperty("amount", yuan(loan.owed()));
			repayment.addProperty("repayState", "待还款");
			repayment.addProperty("actRepayDate", "");
			repayments.add(repayment);
			bill.add("repayments", repayments);
			result.add("content", bill);
		} else if (loan.status <= 5 || loan.status == 8 || loan.status == 17 || loan.status == 18) {
			result.add("content", personalLoanApplicationContent(s.account.merchant.merchantId));
		}
		return data(result);
	}

	private JsonObject personalLoanRepayment(Platform.Session s, Map<String, String> p, String body) {
		Platform.PersonalLoan loan = platform.personalLoan(s.account.merchant.merchantId);
		int owed = loan.owed();
		if (!platform.repayPersonalLoan(s.account.merchant.merchantId, p.get("billId"))) {
			return baseBean("-1", "账单不存在或已还清");
		}
		JsonObject result = new JsonObject();
		result.addProperty("suMsg", "已从" + loan.bankCard + "还款" + yuan(owed) + "元，账单已还清");
		return data(result);
	}

	private JsonObject personalLoanPageConfig(Map<String, String> p, String body) {
		if (platform.session(p.get("sessionid"), p.get("username")) == null) {
			return baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		Map<String, String> seed = platform.settings("personalloan.");
		JsonObject result = new JsonObject();
		result.addProperty("needContatcAuth", parseIntOr(seed.get("need_contact_auth"), 0));
		result.addProperty("needMobileAuth", parseIntOr(seed.get("need_mobile_auth"), 0));
		return data(result);
	}

	// ---- KTV and goods orders ----

	private JsonObject updateGoodsType(Map<String, String> params, String body) {
		Platform.Account account = platform.account(params.getOrDefault("uuid", ""));
		if (account == null || !platform.passwordMatches(account, params.get("pwd"))
				|| !account.merchant.merchantId.equals(params.get("matchid"))) {
			return baseBean("-1", "用户名或密码错误");
		}
		String type = params.getOrDefault("fCategoryId", "").trim();
		if (type.isEmpty()) {
			return baseBean("-1", "商品类型不能为空");
		}
		account.merchant.login.put("wx_goods_type", type);
		return baseBean("0", "");
	}

	// ---- personal loan application ----

	private JsonObject personalLoanBasicInfo(Platform.Session s, Map<String, String> p, String body) {
		if (p.getOrDefault("applyName", "").trim().isEmpty() || p.getOrDefault("idCard", "").trim().length() != 18
				|| !p.getOrDefault("phone", "").matches("\\d{11}") || p.getOrDefault("address", "").trim().isEmpty()) {
			return baseBean("-1", "请完整填写基本信息");
		}
		Platform.PersonalLoanApplication apply = platform.personalLoanApplication(s.account.merchant.merchantId);
		for (String key : new String[] { "applyName", "idCard", "phone", "province", "provinceCode", "city", "cityCode",
				"area", "areaCode", "address", "companyName", "companyAddress", "marry" }) {
			apply.basic.put(key, p.getOrDefault(key, "").trim());
		}
		return baseBean("0", "");
	}

	private JsonObject personalLoanLinkman(Platform.Session s, Map<String, String> p, String body) {
		Platform.PersonalLoanApplication apply = platform.personalLoanApplication(s.account.merchant.merchantId);
		if (apply.basic.isEmpty()) {
			return baseBean("-1", "请先填写基本信息");
		}
		String idCard = p.getOrDefault("linkIdCard", "").trim();
		String phone = p.getOrDefault("linkPhone", "").trim();
		if (idCard.equalsIgnoreCase(apply.basic.get("idCard")) || phone.equals(apply.basic.get("phone"))) {
			return baseBean("-1", "联系人不能是申请人本人");
		}
		if (p.getOrDefault("linkName", "").trim().isEmpty() || "0".equals(p.getOrDefault("relationship", "0"))) {
			return baseBean("-1", "请完整填写联系人信息");
		}
		apply.linkman.put("linkName", p.get("linkName").trim());
		apply.linkman.put("linkIdCard", idCard);
		apply.linkman.put("linkPhone", phone);
		apply.linkman.put("relationship", p.get("relationship"));
		return baseBean("0", "");
	}

	private JsonObject personalLoanIdCard(Platform.Session s, Map<String, String> p, String body) {
		Platform.PersonalLoanApplication apply = platform.personalLoanApplication(s.account.merchant.merchantId);
		for (String key : new String[] { "headPath", "backPath", "handPath" }) {
			if (platform.image(p.getOrDefault(key, "")) == null) {
				return baseBean("-1", "请上传身份证照片");
			}
		}
		for (String key : new String[] { "headPath", "backPath", "handPath" }) {
			apply.idCard.put(key, p.get(key));
		}
		return baseBean("0", "");
	}

	/** The withholding bank code of the card number, or null. */
	private String withholdBank(String cardNo) {
		String[] bank = platform.cardBank(cardNo);
		return bank != null && platform.settings("personalloan.withhold_bank.").containsKey(bank[0]) ? bank[0] : null;
	}

	private JsonObject personalLoanBankBin(Map<String, String> p, String body) {
		if (platform.session(p.get("sessionid"), p.get("username")) == null) {
			return baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		String bank = withholdBank(p.getOrDefault("cardBin", ""));
		if (bank == null) {
			return baseBean("-1", "暂不支持该银行卡");
		}
		JsonObject result = new JsonObject();
		result.addProperty("bankNameCode", bank);
		return data(result);
	}

	/** The withholding branches of the bank in the city: {branch code, name}. */
	private java.util.List<String[]> personalLoanBranchList(String bankCode, String cityCode) {
		java.util.List<String[]> list = new java.util.ArrayList<>();
		for (String branch : new java.util.TreeMap<>(platform.settings("personalloan.branch.")).values()) {
			String[] f = branch.split(",");
			if (f[0].equals(bankCode) && f[1].equals(cityCode)) {
				list.add(new String[] { f[2], f[3] });
			}
		}
		return list;
	}

	private JsonObject personalLoanBranches(Map<String, String> p, String body) {
		if (platform.session(p.get("sessionid"), p.get("username")) == null) {
			return baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		JsonArray list = new JsonArray();
		for (String[] branch : personalLoanBranchList(p.getOrDefault("bankCode", ""), p.getOrDefault("cityCode", ""))) {
			JsonObject item = new JsonObject();
			item.addProperty("branch_code", branch[0]);
			item.addProperty("branch_name", branch[1]);
			list.add(item);
		}
		JsonObject reply = baseBean("0", "");
		reply.add("data", list);
		return reply;
	}

	private JsonObject personalLoanVerifyCode(Platform.Session s, Map<String, String> p, String body) {
		String phone = p.getOrDefault("phone", "");
		if (!phone.matches("\\d{11}")) {
			return baseBean("-1", "手机号有误");
		}
		platform.sendCodeTo("personalloan:" + s.account.merchant.merchantId + ":" + phone, phone);
		return baseBean("0", "");
	}

	private JsonObject personalLoanBankCard(Platform.Session s, Map<String, String> p, String body) {
		String merchantId = s.account.merchant.merchantId;
		Platform.PersonalLoanApplication apply = platform.personalLoanApplication(merchantId);
		if (apply.idCard.isEmpty()) {
			return baseBean("-1", "请先上传身份证照片");
		}
		String cardNo = p.getOrDefault("accountNo", "");
		String bank = withholdBank(cardNo);
		if (bank == null || !bank.equals(p.get("bankCode"))) {
			return baseBean("-1", "暂不支持该银行卡");
		}
		String branch = p.getOrDefault("branchCode", "");
		if (platform.settings("personalloan.branch.").values().stream()
				.noneMatch(b -> b.startsWith(bank + ",") && b.split(",")[2].equals(branch))) {
			return baseBean("-1", "开户支行有误");
		}
		String phone = p.getOrDefault("mobile", "");
		if (!platform.useCodeOf("personalloan:" + merchantId + ":" + phone, p.get("verifyCode"))) {
			return baseBean("-1", "验证码错误");
		}
		apply.bankCard.put("accountNo", cardNo);
		apply.bankCard.put("mobile", phone);
		apply.bankCard.put("bankCode", bank);
		apply.bankCard.put("bankName", p.getOrDefault("bankName", ""));
		apply.bankCard.put("branchCode", branch);
		return baseBean("0", "");
	}

	private JsonObject personalLoanOperator(Platform.Session s, Map<String, String> p, String body) {
		Platform.PersonalLoanApplication apply = platform.personalLoanApplication(s.account.merchant.merchantId);
		String mobile = p.getOrDefault("mobile", "");
		String pwd = platform.setting("billloan.service_pwd." + mobile, null);
		if (!mobile.equals(apply.basic.get("phone")) || pwd == null || !pwd.equals(p.get("password"))) {
			return baseBean("-1", "手机号或服务密码错误");
		}
		apply.operatorMobile = mobile;
		return baseBean("0", "");
	}

	private JsonObject personalLoanPersonalInfo(Platform.Session s, Map<String, String> p, String body) {
		JsonObject info = new JsonObject();
		info.addProperty("phone", platform.personalLoanApplication(s.account.merchant.merchantId).basic.getOrDefault("phone", ""));
		return data(info);
	}

	private JsonObject personalLoanSubmit(Platform.Session s, Map<String, String> p, String body) {
		String merchantId = s.account.merchant.merchantId;
		Platform.PersonalLoan loan = platform.personalLoan(merchantId);
		Platform.PersonalLoanApplication apply = platform.personalLoanApplication(merchantId);
		Map<String, String> config = platform.settings("personalloan.");
		if (loan.status != 1) {
			return baseBean("-1", "您已有一笔借款申请");
		}
		if (apply.basic.isEmpty() || apply.idCard.isEmpty() || apply.bankCard.isEmpty()
				|| "1".equals(config.get("need_contact_auth")) && apply.linkman.isEmpty()
				|| "1".equals(config.get("need_mobile_auth")) && apply.operatorMobile == null) {
			return baseBean("-1", "请先完成全部认证");
		}
		int amount = parseIntOr(p.get("applyAmount"), 0);
		int term = parseIntOr(p.get("term"), 0);
		if (amount <= 0 || term <= 0) {
			return baseBean("-1", "借款金额或期限有误");
		}
		apply.amount = amount;
		apply.term = term;
		apply.applyId = "PA" + System.currentTimeMillis();
		loan.status = 2;
		return baseBean("0", "");
	}

	/** Moves the session merchant's application applyId from status from to to; else the refusal. */
	private JsonObject personalLoanStep(Map<String, String> p, int from, int to, java.util.function.Consumer<Platform.PersonalLoanApplication> step) {
		Platform.Session s = platform.session(p.get("sessionid"), p.get("username"));
		if (s == null) {
			return baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		String merchantId = s.account.merchant.merchantId;
		Platform.PersonalLoan loan = platform.personalLoan(merchantId);
		Platform.PersonalLoanApplication apply = platform.personalLoanApplication(merchantId);
		synchronized (loan) {
			if (loan.status != from || apply.applyId == null || !apply.applyId.equals(p.get("applyId"))) {
				return baseBean("-1", "借款申请状态有误");
			}
			step.accept(apply);
			loan.status = to;
		}
		return baseBean("0", "");
	}

	private JsonObject personalLoanConfirmAmount(Map<String, String> p, String body) {
		return personalLoanStep(p, 3, 17, apply -> { });
	}

	private JsonObject personalLoanFileUpload(Map<String, String> p, String body) {
		// multipart/form-data: parts "--boundary", headers, a blank line, the content
		Map<String, String> fields = new HashMap<>();
		byte[] file = null;
		String boundary = body.substring(0, Math.max(0, body.indexOf("\r\n")));
		for (String part : boundary.isEmpty() ? new String[0] : body.split(java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (split < 0 || !name.find() || !part.endsWith("\r\n")) {
				continue;
			}
			String content = part.substring(split + 4, part.length() - 2);
			if (part.substring(0, split).contains("filename=")) {
				file = content.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
			} else {
				fields.put(name.group(1), new String(content.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1),
						java.nio.charset.StandardCharsets.UTF_8));
			}
		}
		Platform.Session s = platform.session(fields.get("sessionid"), fields.get("username"));
		if (s == null) {
			return baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		if (file == null || file.length == 0) {
			return baseBean("-1", "文件为空");
		}
		JsonObject result = new JsonObject();
		result.addProperty("fileId", platform.keepImage(s.account.merchant, "loan_video", "mp4", file));
		return data(result);
	}

	private JsonObject personalLoanVideo(Map<String, String> p, String body) {
		if (platform.image(p.getOrDefault("videoPath", "")) == null) {
			return baseBean("-1", "视频不存在");
		}
		return personalLoanStep(p, 17, 18, apply -> apply.video = p.get("videoPath"));
	}

	private JsonObject personalLoanClose(Platform.Session s, Map<String, String> p, String body) {
		String merchantId = s.account.merchant.merchantId;
		Platform.PersonalLoan loan = platform.personalLoan(merchantId);
		String applyId = platform.personalLoanApplication(merchantId).applyId;
		synchronized (loan) {
			if (loan.status != 8 && loan.status != 19 || applyId == null || !applyId.equals(p.get("applyId"))) {
				return baseBean("-1", "借款申请状态有误");
			}
			platform.dropPersonalLoanApplication(merchantId);
			loan.status = 1;
		}
		return baseBean("0", "");
	}

	private JsonObject personalLoanWithholdBanks(Map<String, String> p, String body) {
		if (platform.session(p.get("sessionid"), p.get("username")) == null) {
			return baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		JsonArray list = new JsonArray();
		for (String name : new java.util.TreeMap<>(platform.settings("personalloan.withhold_bank.")).values()) {
			JsonObject bank = new JsonObject();
			bank.addProperty("bankName", name);
			bank.addProperty("bankLogo", "");
			list.add(bank);
		}
		JsonObject reply = baseBean("0", "");
		reply.add("data", list);
		return reply;
	}

	/** The application saved so far, as getLoanStatus's data.content gives it. */
	private JsonObject personalLoanApplicationContent(String merchantId) {
		Platform.PersonalLoanApplication apply = platform.personalLoanApplication(merchantId);
		JsonObject content = new JsonObject();
		JsonObject baseInfo = new JsonObject();
		baseInfo.addProperty("phone", apply.basic.getOrDefault("phone", ""));
		content.add("baseInfo", baseInfo);
		JsonObject linkman = new JsonObject();
		apply.linkman.forEach(linkman::addProperty);
		content.add("linkman", linkman);
		JsonObject idCard = new JsonObject();
		apply.idCard.forEach(idCard::addProperty);
		content.add("idCard", idCard);
		if (apply.applyId != null) {
			content.addProperty("applyId", apply.applyId);
			content.addProperty("amount", yuan(apply.limit));
		}
		return content;
	}

	// ---- served calls ----

	private JsonObject teleLogin(Platform.Session s, Map<String, String> p, String body) {
		String merchantId = s.account.merchant.merchantId;
		if (p.containsKey("password")) {
			Platform.TeleLogin login = platform.startTeleLogin(merchantId, p.getOrDefault("loanId", ""),
					p.getOrDefault("cellphone", ""), p.get("password"));
			return login == null ? baseBean("-1", "服务密码错误") : teleStep(s, login, "login");
		}
		Platform.TeleLogin login = platform.teleLogin(merchantId, p.getOrDefault("hidden", ""), null);
		if (login == null) {
			return baseBean("-1", "请重新登录运营商");
		}
		if (!platform.passPicCode(login, p.get("picCode"))) {
			platform.refreshPicCode(login);
			JsonObject reply = teleStep(s, login, "login");
			reply.addProperty("error_code", "-1");
			reply.addProperty("error_msg", "图片验证码错误");
			return reply;
		}
		return teleStep(s, login, "submitMessageCode");
	}

	private JsonObject teleSubmitCode(Platform.Session s, Map<String, String> p, String body) {
		Platform.TeleLogin login = platform.teleLogin(s.account.merchant.merchantId, p.getOrDefault("hidden", ""), null);
		if (login == null) {
			return baseBean("-1", "请重新登录运营商");
		}
		if (!platform.authorizeTeleData(login, p.get("messageCode"))) {
			return baseBean("-1", "短信验证码错误");
		}
		return teleStep(s, login, "");
	}

	private JsonObject teleRefreshPicCode(Platform.Session s, Map<String, String> p, String body) {
		Platform.TeleLogin login = platform.teleLogin(s.account.merchant.merchantId, null, p.getOrDefault("cellphone", ""));
		if (login == null || login.picPassed) {
			return baseBean("-1", "请重新登录运营商");
		}
		platform.refreshPicCode(login);
		JsonObject reply = baseBean("0", "");
		reply.addProperty("pic_code", picture(login.picCode));
		return reply;
	}

	private JsonObject teleRefreshMessageCode(Platform.Session s, Map<String, String> p, String body) {
		Platform.TeleLogin login = platform.teleLogin(s.account.merchant.merchantId, null, p.getOrDefault("cellphone", ""));
		if (login == null || !platform.sendTeleCode(login)) {
			return baseBean("-1", "请先输入图片验证码");
		}
		return baseBean("0", "");
	}

	private JsonObject financePayTypes(Platform.Session s, Map<String, String> p, String body) {
		JsonObject account = new JsonObject();
		account.addProperty("pay_type", 2);
		account.addProperty("pay_name", "理财账户余额(" + yuan(platform.financeBalance(s.account.merchant)) + "元)");
		JsonArray types = new JsonArray();
		types.add(account);
		JsonObject reply = baseBean("0", "");
		reply.add("data", types);
		return reply;
	}

	private JsonObject cardCheckPhoto(Platform.Session s, Map<String, String> p, String body) {
		JsonObject photo;
		byte[] picture;
		try {
			photo = JsonParser.parseString(body).getAsJsonObject();
			picture = java.util.Base64.getMimeDecoder().decode(photo.get("data").getAsString());
			if (javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(picture)) == null) {
				return baseBean("-1", "请上传图片");
			}
		} catch (RuntimeException | java.io.IOException e) {
			return baseBean("-1", "请上传图片");
		}
		String merchantId = s.account.merchant.merchantId;
		if (!photo.has("merchant_id") || !merchantId.equals(photo.get("merchant_id").getAsString()) || !photo.has("photo_name")) {
			return baseBean("-1", "商户信息有误");
		}
		JsonObject reply = baseBean("0", "上传成功");
		reply.addProperty("error_url", platform.keepCardCheckPhoto(merchantId, photo.get("photo_name").getAsString(), picture));
		return reply;
	}

	private JsonObject submitCardCheck(Platform.Session s, Map<String, String> p, String body) {
		String merchantId = s.account.merchant.merchantId;
		Platform.Card card = platform.card(p.get("cardid"));
		if (card == null) {
			return baseBean("-2101", "无效卡号，请换卡重试");
		}
		if (platform.cardCheckPhoto(merchantId, "bankcard_front_photo", p.get("bankcard_front_photo")) == null) {
			return baseBean("-1", "请上传银行卡正面照");
		}
		if (platform.cardCheckPhoto(merchantId, "idcard_hand_photo", p.get("idcard_hand_photo")) == null) {
			return baseBean("-1", "请上传手持身份证照");
		}
		platform.submitCardCheck(card, merchantId, p.getOrDefault("name", ""), p.getOrDefault("mobile", ""),
				p.getOrDefault("identityid", ""), p.get("bankcard_front_photo"), p.get("idcard_hand_photo"));
		return baseBean("0", "已提交人工审核，请耐心等待");
	}

	private JsonObject quickLoanRepayPlan(Platform.Session s, Map<String, String> p, String body) {
		String merchantId = s.account.merchant.merchantId;
		if (!platform.quickLoanApplyId(merchantId).equals(p.get("applyId"))) {
			return baseBean("-1", "没有该笔贷款");
		}
		Platform.QuickLoan loan = platform.settleQuickLoan(merchantId);
		JsonArray plan = new JsonArray();
		if (loan.status == 6 || loan.status == 7) {
			JsonObject bill = new JsonObject();
			bill.addProperty("period", "1");
			bill.addProperty("repayDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(loan.repayBy())));
			bill.addProperty("amount", yuan(loan.owed()));
			bill.addProperty("state", loan.status == 6 ? "待还款" : "已还款");
			plan.add(bill);
		}
		JsonObject reply = baseBean("0", "");
		reply.add("data", plan);
		return reply;
	}

	private JsonObject weekdays(Map<String, String> p, String body) {
		java.time.LocalDate day, end;
		try {
			day = java.time.LocalDate.parse(p.getOrDefault("startDate", ""));
			end = java.time.LocalDate.parse(p.getOrDefault("endDate", ""));
		} catch (java.time.format.DateTimeParseException e) {
			return baseBean("-1", "日期有误");
		}
		if (end.isBefore(day) || end.isAfter(day.plusYears(1))) {
			return baseBean("-1", "日期有误");
		}
		JsonObject days = new JsonObject();
		for (; !day.isAfter(end); day = day.plusDays(1)) {
			String set = platform.setting("holiday." + day, "").trim();
			boolean holiday = set.equals("1") || !set.equals("0") && day.getDayOfWeek().getValue() >= 6;
			days.addProperty(day.toString(), holiday ? "1" : "0");
		}
		JsonObject reply = baseBean("0", "");
		reply.add("data", days);
		return reply;
	}

	/** The TeleLoginBean of the login's next step. */
	private JsonObject teleStep(Platform.Session s, Platform.TeleLogin login, String method) {
		JsonObject reply = baseBean("0", "");
		reply.addProperty("method", method);
		reply.addProperty("pic_code", "login".equals(method) ? picture(login.picCode) : "");
		reply.addProperty("hidden", login.hidden);
		reply.addProperty("id_card", s.account.merchant.data.getOrDefault("idcard", ""));
		reply.addProperty("real_name", s.account.merchant.data.getOrDefault("applicant", ""));
		return reply;
	}

	/** A picture of the code (Base64 PNG): a QR code of it. */
	private static String picture(String code) {
		return java.util.Base64.getEncoder().encodeToString(qrPng(code, 120));
	}
}
