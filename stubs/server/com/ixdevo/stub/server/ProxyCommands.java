package com.ixdevo.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * STAND-IN for the platform's command proxy (/cgi-bin/*.cgi): the commands of
 * com.ixdevo.android.lepos.Device, each under the name of the Device method that sends it, with
 * the argument names that method gives. Reply shapes: KV = key-value text, OACMD = JSON with
 * C/M, JSON = JSON with error_code/error_msg (see StandInServer).
 *
 * <pre>
 * checkVersion(user_name)                        KV   0 current, -2 optional update, -1 forced
 *                                                     (app_version below app.version.min);
 *                                                     updateTip, update_url
 * login(package, old_client)                     KV   registers the terminal (sim_serial):
 *                                                     terminal_id; -1000 unknown app package
 * getCommunicationPara()                         OACMD query_result (reader settings),
 *                                                     show_renew_pos, renew_pos_url,
 *                                                     card_data_encrypted
 * userLogin(user_name, password)                 KV   password = MD5 hex; 0: session_id,
 *                                                     merchant_id, user_name, mobile,
 *                                                     login_mach_id + the merchant's login data;
 *                                                     -4015 unknown account, -1036 no password
 *                                                     set, -4016 wrong password, -1 agent
 *                                                     account, -1003 account kind not served
 * userLoginByVerifyCode(user_name, verify_code)  KV   as userLogin with a sent "login" code;
 *                                                     -4018 wrong or expired code
 * userLogout()                                   KV   ends the session
 * merchantBaseInfo(merchant_no, mach_id)         OACMD D: the session merchant's base data and
 *                                                     its merchant data (store_name, audit levels),
 *                                                     isOpenFastpay of its quick-pay settings,
 *                                                     operator_pwd (the user's password MD5)
 * queryO2OAdInfo(merchant_id, user_name, session_id)    JSON version, pic_url_android, jump_url;
 *                                                     -3001 no advertisement
 * queryO2OShopInfo(merchant_id, user_name, session_id)  JSON shop_name, shop_ico_url,
 *                                                     shop_mobile, shop_address; -3002 no shop
 * queryLedData(user_name, session_id, merchant_id)      JSON query_result: the LED ads,
 *                                                     down_row_version: their version
 * createStoreOrder(application_id, account, amount)    KV   a store order (top-up, repayment)
 *                                                     of amount fen for account, unpaid:
 *                                                     mach_order_id, pay_order_id, amount,
 *                                                     pay_amount, goods_name; -1 bad input
 * submitPayParams(order_id, amount, card | track2 | pinpad_id, pin, t0, ...)
 *                                                JSON PayResultBean: pays the store order whose
 *                                                     mach_order_id is order_id (amount must
 *                                                     match) or makes a card order; pay_order_id,
 *                                                     card_id (masked), reference_number,
 *                                                     authorize_code, transaction_time ...;
 *                                                     -1 no card / bad amount / paid already;
 *                                                     the card network's refusals (-2101 unknown
 *                                                     card, -2055 wrong PIN); delay_insurance_flag
 *                                                     1: the order is insured (delay_insurance_*);
 *                                                     t0 1 with night_t0_flag 1: a night T+0 order
 * sendTransactionSign(merchant_id, pay_order_id, signature)   KV   stores the signature of an
 *                                                     order (paid or about to be; an unpaid
 *                                                     order's replaces the last); -1 unknown
 *                                                     order, no signature
 * sendResign(merchant_id, pay_order_id, transaction_id, signature)  KV  replaces it
 * sendWuHaoLingTransactionSign()                 KV   signs the merchant up for zero-fee
 *                                                     transactions; -1 already signed up
 * upLoadDownCardResult(device_model, terminal_no, pin_code, result_data)  KV  the IC card's
 *                                                     second authorization, kept on the
 *                                                     merchant's last paid card order
 * queryO2OOrderCount(merchant_no, org_code, bank_account_no)  JSON deal_merchant_paying_num,
 *                                                     deal_merchant_paying_num_flag (1: some)
 * getAdMessage()                                JSON the start-up advertisement (ad_position 3,
 *                                                     ad_able 1): ad_able, ad_time, ad_pic, ad_url,
 *                                                     ad_begin_time, ad_end_time; ad_able "0" none
 * requestVerifyCode(user_name, mobile, type)     KV   sends a code to mobile: type 0 registration,
 *                                                     2 password recovery (-4015 no such account),
 *                                                     1 the session account's phone ("verify1",
 *                                                     taken by modifyMerchantBaseInfo)
 * checkVerifyCode(account, mobile, verify_code)  KV   -12003 wrong or expired code; -12002 a
 *                                                     registration code for a registered phone
 * queryCheckingLicence()                         OACMD D.checking_licence (setting
 *                                                     password.strict): "1" the 8-32 rule
 * rigsterPrinceCity()                            OACMD D.province_city: the regions (file of the
 *                                                     setting regions.file)
 * requestRegister(account, mobile, verify_code, real_name, province_no, province, city_no,
 *                 city, area_no, area_name, address)   KV   uses up the registration code and
 *                                                     creates the merchant and its account
 *                                                     without a password; -12003 code, -12002
 *                                                     registered, -1 no name or region
 * verifyRegister(account, mobile, verify_code, password, pwd_from)   KV   sets the password:
 *                                                     pwd_from 0 of an account registered
 *                                                     without one (-12002 it has one), 1 a
 *                                                     forgotten one with the recovery code
 *                                                     (-12003); -4015 no such account
 * changePassword(old_password, new_password)     KV   -4016 the old one is wrong
 * authShareLoginToken(user_name, token, ...)     KV   as userLogin with a share token the
 *                                                     platform gave a partner app for the user
 *                                                     (Platform.issueShareToken); -4016 unknown
 * getThirdMachOrderId(amount, client_order_id)   KV   an unpaid card order of amount yuan for the
 *                                                     calling app's order id: pay_order_id; -1 bad
 *                                                     amount
 * The operators of a merchant (older screens). Each names the manager as operator_name and
 * operator_passwd (MD5) besides the session; -4016 when they are not the session's manager:
 * queryMachOperatorList()                        XML  items/item_N/operator_name
 * getOperatorDetail(query_operator_name)         KV   create_time, lastest_login_time,
 *                                                     lastest_pay_time, operator_state, disable_time
 * registerUser(new_operator_name, new_operator_passwd)   KV   an operator account that logs in
 *                                                     (is_manager 0); -1 the name is taken
 * unregisterUser(query_operator_name)            KV   removes it
 * changePassword(query_operator_name, new_password)   KV   (with operator_name) sets its password
 * queryTransNote(start_time, end_time, last_record_id, out_record_count)   XML  the session
 *                                                     user's paid orders of the time range
 *                                                     (yyyyMMddHHmmss), a page after the last id
 * queryTransById(transaction_id)                 KV   one of the merchant's orders; -1 unknown
 * queryPayRecord(count, start_time, end_time)   JSON ApplicationPayRecordBean: the session
 *                                                     merchant's paid store orders made in the
 *                                                     range (an empty end: unbounded; a start
 *                                                     alone: made before it), newest
 *                                                     first, at most count, as orders and
 *                                                     pay_records (lepos_order_id, deduct_order_id,
 *                                                     create_time, amount, application_id,
 *                                                     goods_name, product_id, product_desc,
 *                                                     goods_detail, application_user_id);
 *                                                     -1 bad time
 * orderQuery(page_size, page_index, start_time, end_time)   JSON TransactionOrderBean: the
 *                                                     session merchant's paid transactions made
 *                                                     in the range, newest first, one page:
 *                                                     query_result (as queryTransactionOrders)
 * querySpecificOrderInfo(order_id)               JSON query_result: the record of that paid
 *                                                     transaction or store order, with card_id,
 *                                                     reference_number, authorize_code; -1 none
 * bindO2OUserOrderInfo(user_name, session_id, app_id, push_user_id, channel_id)  KV  binds the
 *                                                     push channel of this installation to the
 *                                                     session's merchant: the platform's pushes to
 *                                                     the merchant go to it; -1 no channel_id
 * queryUserPushInfo()                            JSON query_result: the messages to the session's
 *                                                     user it has not fetched yet (title, body,
 *                                                     create_time, action), then fetched
 * getMachOrderId(amount)                         KV   an unpaid card order of amount fen (0: the
 *                                                     payment fixes it): pay_order_id, mach_order_id
 * payByLeshuaWithPinpad, newPayByLeshuaWithPinpad, ICCardPayByLeshuaWithPinpad,
 * zhongciPayByLeshuaWithPinpad, zhongciICPayByLeshuaWithPinpad(order_id, amount, card | track2,
 *   pin, pinpad_id, ...)                         JSON as submitPayParams for the order whose pay
 *                                                     or mach order id is order_id; -2007 reader
 *                                                     pinpad_id not bound to the merchant
 * checkCardBalance, checkICCardBalance, checkCardBalanceByZhongci(card | track2, pin, ic_data, ...)
 *                                                KV   card_bank, card_id (masked), account_balance
 *                                                     (fen), ic_field_55; refusals as submitPayParams
 * machBindLeposDevice(user_name, session_id, pinpad_id)  KV  binds the reader; -2008 bound already
 * machUnBindLeposDevice(user_name, session_id, pinpad_id, password)  KV  unbinds it (password MD5
 *                                                     hex); -4016 wrong password, -1 not bound
 * queryMachBindLeposDeviceList(merchant_id, session_id)  JSON leshuaPOSList [{pinpad_id, uuid}],
 *                                                     query_result (their count)
 * uploadFile(merchant_id, file_name, data)       KV   keeps the terminal's file (Base64 data: the
 *                                                     audio-jack reader's calibration recording)
 *                                                     for the merchant; -1 empty file
 * getWechatPayTdCode(mach_order_id, latitude, longitude, t0_flag)
 *                                                JSON the WeChat pay code of the merchant's unpaid
 *                                                     order: td_code (see FrameCommands
 *                                                     getWechatPayTdCode); -1 unknown or paid order
 * getAlipayPayTdCode(mach_order_id, latitude, longitude)  JSON the same for Alipay
 * modifyMerchantBaseInfo(user_name, mobile, email | is_verify, verify_code)  OACMD changes the
 *                                                     session merchant's email or, with the code
 *                                                     requestVerifyCode sent, confirms its bank
 *                                                     data (is_verify 1); D: its base data now;
 *                                                     -1 not an email address, wrong code
 * queryBank()                                    OACMD D: bank_info (the banks a settlement
 *                                                     account may be at, seed bank.*) and
 *                                                     bank_province_city (their regions and cities,
 *                                                     seed bank_area.*)
 * queryBranchBank(bank_name_code, bank_name, bank_province_code, bank_province, bank_city_code,
 *                 bank_city)                     OACMD D: branck_bank_info, the branches of that
 *                                                     bank in that city (seed branch.*); -1 no bank
 * uploadPictureInfo(user_name, mobile, pic_count, pic_list, pic_data)  OACMD the merchant's
 *                                                     picture (pic_list JSON [{pic_id, pic_name,
 *                                                     pic_type}], one; pic_data Base64 JPEG/PNG) of
 *                                                     type shb_pic (the LED terminal held) goes to
 *                                                     review: base shb_pic, shb_verify 1,
 *                                                     lb305_state 0; D: the base data; -1 bad picture
 * getPinPadInfoByPinpadIds(session_id, json {"pinpadids":[{"pinpadid"}]})  JSON query_result
 *                                                     [{pinpadid, pinpadsn, status}]: 0 bound to
 *                                                     this merchant, 1 free, 2 bound to another
 * queryTransByCardId(card_id, last_record_id, out_record_count)   XML  the session merchant's
 *                                                     paid card orders of that card number (kept
 *                                                     masked: first 6 and last 4 digits), a page
 *                                                     after the last id, as queryTransNote
 * queryMachSettledData(settle_date)             JSON query_result: the settlements the platform
 *                                                     made to the session merchant on that day
 *                                                     (yyyy-MM-dd): start_time, end_time,
 *                                                     settlement_amount (fen); -1 bad day
 * queryCardTransBankList(version)                JSON ver (setting cardtrans.version), bank_list
 *                                                     of the card-transfer banks (bn name, bv code)
 * queryCardTransBankSettleTimeInfo()             JSON query_result: bv, bn, settle_time per bank
 * queryCardTransBankSpecificBankBranchInfo(bv)   JSON query_result: the bank's branches (bv,
 *                                                     branch_no, branch_name); -1 unknown bank
 * queryQuickenLoansStatus(user_name, session_id)  JSON status of the session merchant's quick
 *                                                     loan: 1 none yet, 5 under review (data: the
 *                                                     application saved)
 * doQuickenLoansSendCreditAndApply(type, data)   JSON saves the JSON data: type 1 marriage (marry
 *                                                     1-4), 2 sex; type 0 submits the application
 *                                                     with the data the screens saved (marry,
 *                                                     education, housingLoan, companyPayWay,
 *                                                     socialSecurity, fundDetails): status 5; data
 *                                                     echoes the saved data; -1 bad data, a field
 *                                                     missing, an application under review
 * sendPhotoPicByMail(mach_id, qr_code_url, email)   KV   mails the e-receipt of the session
 *                                                     merchant's paid order that qr_code_url names
 *                                                     (its id or its receipt QR address) to email
 *                                                     (Platform.mailsTo); -1 unknown order, bad
 *                                                     email address
 * logoutCard(verify_code, user_id, device_id, card_no)   KV   writes off the session merchant's
 *                                                     card voucher card_no (seed voucher.<merchant
 *                                                     id>.<code>=<title>): card_no, title; -1 no
 *                                                     such voucher, -2 written off already
 * downloadFangTeGameXml()                        KV   game_xml: the game store's games (seed
 *                                                     game.list, game.N.name) as
 *                                                     &lt;games&gt;&lt;game id name/&gt;...&lt;/games&gt;
 * downloadFangTeProductXml(game_id)              KV   product_xml: the game's products (seed
 *                                                     game.N.products name:fen,...) and areas with
 *                                                     their servers (game.N.areas area:server|...,...)
 *                                                     as &lt;products&gt;&lt;product id name price/&gt;
 *                                                     &lt;area id name&gt;&lt;server id name/&gt;&lt;/area&gt;
 *                                                     &lt;/products&gt;; -1 no such game
 * checkMachCanUseMicrofinance(user_name, password)   KV   0 when the session merchant may use
 *                                                     the microfinance pages (seed
 *                                                     microfinance.<merchant id>=1), else -1
 * Red envelopes and iBeacons, on the session's merchant; the beacons the platform sold
 * are seed beacon.N (sn, type 1 iBeacon / 2 LED terminal, uuid, merchant bound to, nick_name):
 * hongbaoQueryHongbaoList(ibeacon_type, sn)      JSON data: the merchant's envelopes not deleted,
 *                                                     newest first (envelop, envelopName, amount fen,
 *                                                     totalCount, pubCount, status, createTime,
 *                                                     ibeacons), those bound to the beacon sn if given
 * hongbaoAddHongbao(name, description, phone, amount, start_date, end_date, use_condition, count,
 *                   ibeacons)                    KV   a new envelope sending through the beacons
 *                                                     ({"Ibeacons":[{IBeaconType, SN}]}): envelop;
 *                                                     -1 no name or phone, amount not in (0, 1000000]
 *                                                     fen, count not 1-10000, use_condition not above
 *                                                     amount, end before start, a beacon not the
 *                                                     merchant's
 * hongbaoModifyHongbaoStatus(envelop, status)    KV   0 sending, 1 stopped, 2 deleted (-1 once one
 *                                                     was opened); -1 unknown envelope or status
 * hongbaoQueryBindIbeaconDeviceList(device_type) JSON ibeacons bound to the merchant (IBeaconType,
 *                                                     SN, UUID, nickName, wxStatus), mobile: the
 *                                                     merchant's login phone; beacon.name, price,
 *                                                     introduce (seed) of the beacon on sale
 * hongbaoModifyIbeaconBindHongbaoList(sn, ibeacon_type, operate, hongbaos)   KV   operate 1 binds
 *                                                     the envelopes ({"Envelops":[{"Envelop"}]}) to
 *                                                     the merchant's beacon, else unbinds them; -1
 *                                                     not its beacon or envelope
 * hongbaoBindIbeaconDevice(sn, ibeacon_type, nick_name)   KV   binds a free beacon to the merchant
 *                                                     or renames its own; -1 unknown, another's
 * queryMachWechatShakeStatue(merchant_id)        JSON the session merchant's shake page (mainTitle,
 *                                                     subTitle, picUrl), verifyStatus 0 waiting, 1
 *                                                     approved, 2 refused (failedReason), 4 none yet
 *                                                     (Platform.reviewShakePage reviews)
 * submitMachWechatShakeInfo(merchant_id, main_title, sub_title, picture)   KV   the page (picture
 *                                                     Base64 JPEG, empty keeps the one it has), waiting
 *                                                     for review; -1 no title, main over 6 or sub over 7
 *                                                     characters (two ASCII count one)
 * queryMonitorInfo(start_date, end_date)         JSON of the shakes WeChat reported
 *                                                     (Platform.recordShake) from start to end
 *                                                     (yyyyMMdd): shake_persons, shake_count,
 *                                                     click_persons, click_count; shake_persons_total
 *                                                     up to end; -1 bad dates
 * wechatShakeQueryH5PageInfo(page_type)          JSON data: the merchant's shake page of the type
 *                                                     (1 coupons, 2 activity, 3 cloud store) if it
 *                                                     has one: pageId, h5type, mainTitle, subTitle,
 *                                                     picUrl, content.linkURL (type 2 its link, else
 *                                                     setting h5page.url?page_id=), ibeacons
 * wechatShakeUploadH5PageInfo(page_id, h5_type, main_title, sub_title, picture, link,
 *                             operate_type, ibeacons)   KV   operate 0 saves the merchant's page of
 *                                                     the type (picture Base64 JPEG, empty keeps
 *                                                     it); 1 shows it near the beacons ({"Ibeacons":
 *                                                     [{IBeaconType, SN}]}), 2 no longer; -1 no
 *                                                     title, no link (type 2), no picture yet, a
 *                                                     page or beacon not the merchant's
 * queryH5PagesList(sn, ibeacon_type)             JSON data: the pages shown near the merchant's
 *                                                     beacon (pageId, title), its nickName,
 *                                                     deviceType, wxStatus; sn "all": all its pages
 * operateIbeaconH5Pages(action, sn, ibeacon_type, ids)   KV   action 1 shows the pages (ids
 *                                                     joined by commas) near the beacon, 2 no
 *                                                     longer; -1 not its beacon or page
 * tuituiCancleWechatShare(user_name, password)   KV   the merchant cancelled sharing its
 *                                                     recommendation page (counted,
 *                                                     Platform.cancelledRecommendShares); -4016 the
 *                                                     password (MD5) is not the session account's
 * queryQuickenLoansStatus, status 6 (a loan lent,   data: billid, amount, capital, latefee (yuan),
 *   Platform.lendQuickLoan)                          repayDate, loanMoneyDate, applyDate, remind,
 *                                                     advance, repayments; status 7 once its
 *                                                     repayment order is paid (the bill closed)
 * queryNetPreordainOrder(order_id)               JSON the order a preordained id names (the bill
 *                                                     id of a quick loan lent: an unpaid card order
 *                                                     of what is owed; the id a page gave to the
 *                                                     order it made, Platform.preordainPageOrder):
 *                                                     amount, product_amount
 *                                                     (fen), merchant_order_id (its mach order id),
 *                                                     pay_order_id, merchant_uid, product_id,
 *                                                     product_name, product_desc; -1 none
 * leshuaCreateLeposOrder(pay_order_id, amount)   JSON the card order the reader pays for it:
 *                                                     payorder_id, merchant_id; -1 unknown or paid
 *                                                     order of the merchant, other amount
 * queryQuickenLoansClosedBillList(page, size)    JSON data: the quick-loan bills repaid (date,
 *                                                     amount in yuan, intruction, year, month,
 *                                                     status "1"), oldest first, one page
 * queryCardTransBankOrderListInfo(end_time, size) JSON orders: the session merchant's paid card
 *                                                     transfers (store application 21) made before
 *                                                     end_time, newest first, at most size:
 *                                                     deduct_order_id, create_time, amount,
 *                                                     product_id, product_args (card_bank__payee)
 * querySpecificCardTransBankOrderInfo(order_id)  JSON one of them: amount, delivery_desc,
 *                                                     delivery_time (when it was paid); -1 unknown
 * ---- LED terminal (商惠宝), my shop ----
 * getMachOrderId (above) also answers unionpay_5command_tip_type: "1" with unionpay_5command_tip_msg
 *                                                     while the merchant has not signed up for the
 *                                                     zero-fee transactions (sendWuHaoLingTransactionSign),
 *                                                     else "0"
 * ledCheckOpen(check_id)                         JSON the review of the session merchant's photo of
 *                                                     its LED terminal (uploadPictureInfo shb_pic): 0
 *                                                     passed (pic), -1 no photo, -2 in review, -4
 *                                                     refused (Platform.reviewLedPhoto)
 * queryUserOpenReadCardAdStatue(user_name)       JSON action "1", actionContent: why the session
 *                                                     merchant can't take cards yet (audit level
 *                                                     below 2: its audit waits, or none submitted)
 * addLedAd(ad_text)                              JSON query_result [the ad added: ad_id, ad_text,
 *                                                     ad_status 0, ad_from 1]; the ads' version goes
 *                                                     up; -1 empty or over 24 characters
 * modifyLedAd(ad_id, ad_from, ad_status, ad_text)   JSON query_result [the ad changed]; the version
 *                                                     goes up; -1 unknown ad, empty or long text
 * ---- printing: O2O order slips, the GPRS printer ----
 * queryO2OPrintOrderInfo(order_id, shop_id)      JSON the slip of the session merchant's shop order:
 *                                                     shop_name, order_id, order_time, goods_info,
 *                                                     total_amount, buyer_name, buyer_phone,
 *                                                     buyer_address; -1 no such order of the shop
 * gprsPrintDeal(order_id, shop_id, pages)        KV   prints that slip, pages copies (1 to 5), on the
 *                                                     merchant's GPRS printer (Platform.bindGprsPrinter);
 *                                                     -1 no such order, -2 no GPRS printer bound
 * payRequest(order_id, amount, card | track2, pin, time_stamp)   KV   the older screens' payment:
 *                                                     pays the unpaid card order whose mach or pay
 *                                                     order id is order_id (an order of amount 0
 *                                                     takes the amount); BankName, BatchId,
 *                                                     TranstactionId, TransactionTime; -1 unknown
 *                                                     or paid order, bad amount, no card; the card
 *                                                     network's refusals as submitPayParams
 * payByScannedCode(mach_order_id, pay_code)      KV   pays the session merchant's unpaid order (its
 *                                                     pay order id) from the customer's wallet whose
 *                                                     pay code was scanned (Platform.customerPayCode,
 *                                                     one payment each); -1 unknown or paid order,
 *                                                     -2 unknown or used pay code
 * getWechatOpenFeeInfo                           JSON open_wx_pay_money (fen, seed wechat_open.fee),
 *                                                     showText
 * createWechatOpenOrder(user_name, password, amount, mach_id)   JSON order_id: the preordained id
 *                                                     of an unpaid card order of the fee, store
 *                                                     application 406 (paid: WeChat pay opened,
 *                                                     Platform.wechatPayOpened); -4016 wrong password
 *                                                     (MD5), -1 amount not the fee, opened already.
 *                                                     queryNetPreordainOrder of that id adds
 *                                                     query_result "mach id|mach order id|406|goods
 *                                                     |detail|provider|transfer|amount|pay amount"
 * ---- revoke and refund ----
 * revokeTransRequest, ICCardRevokeTransRequest, zhognciRevokeTransRequest(order_id, password,
 *                 card | track2, terminal_id, ...)   KV   revokes the session merchant's card
 *                                                     payment of today, confirmed by the session
 *                                                     user's login password (MD5) and the card it
 *                                                     was paid with, read again: pinpad_uuid;
 *                                                     -4016 wrong password, -1 no such payment,
 *                                                     revoked already, not of today, another card
 * annulGoodsRequest(transaction_id, amount, card | track2, mach_id, mach_key, kind)   KV
 *                                                     refunds amount (fen) of the session
 *                                                     merchant's paid card order to the card it was
 *                                                     paid with, read again; -1 no such order, more
 *                                                     than was paid and not refunded yet, another
 *                                                     card. queryTransById's transaction_state is
 *                                                     then 3 (2 for a revoked order)
 * ---- the web pages' actions ----
 * queryBankSupport(pay_order_id)                 JSON the banks a page's order can be paid from by
 *                                                     quick payment (seed qpay.bin.*, but those of
 *                                                     the UnionPay plugin): banks and defaults, each
 *                                                     abbr, name, card_type (0 debit, 2 credit),
 *                                                     paytype 0, paytype_name, enter; -1 the order
 *                                                     is not the merchant's unpaid one
 * leshuaQuickPay(pay_order_id, bank_code, pay_type, card_no, card_holder, id_card, mobile)
 *                                                KV   pays the order with the card typed:
 *                                                     pay_order_id, card_id (masked); -1 unknown or
 *                                                     paid order, a card not of that bank, a debit
 *                                                     card for pay_type 2 or a credit card for 0/1,
 *                                                     no holder, id or 11-digit mobile
 * upLoadFileToWebServer(data, upload_url)        KV   keeps the picture (Base64) a page uploads to
 *                                                     its upload address (Platform.pageUploads):
 *                                                     src, its address; -1 no picture or address
 * upLoadFileToAdWebServer(data)                  KV   the same for the merchant's ad page
 *                                                     (address Platform.AD_PAGE_PICTURES)
 * ---- quick loan repaid by real-name pay, an order's recharge code resent ----
 * doQuickenLoansPayment(bill_id, amount)         JSON repays the session merchant's quick-loan bill
 *                                                     from its first real-name-bound card (the
 *                                                     bill's repayment order paid, the bill closed):
 *                                                     pay_order_id, amount (fen), card_mask_id; -1
 *                                                     no such bill owed, no card bound, an amount
 *                                                     (yuan, the early repayment) not what is owed
 * getRealNamepayResult(bill_id)                  JSON that bill's repayment: pay_order_id, amount,
 *                                                     state (3 paid, 0 not yet); -1 none
 * payQuickenLoans(bind_id)                       KV   repays the bill owed from the bound card of
 *                                                     that bind id; -1 no bill owed, no such card
 * resendAlipayCode(order_id)                     KV   sends the recharge code of the session
 *                                                     merchant's paid Alipay recharge (store
 *                                                     application 14, its pay order id) again to the
 *                                                     login phone (Platform.lastSms); the code is
 *                                                     the order's own (Platform.rechargeCode); -1
 *                                                     another order
 * updateSelectConnectType(operator_id, merchant_no, connect_type)  KV  keeps how the session
 *                                                     merchant's reader is connected (merchant data
 *                                                     connect_type)
 * ---- KTV and goods orders ----
 * getWinddorKTVOrderId(amount, longitude, latitude, room_no)   KV as getMachOrderId: an unpaid
 *                                                     order of amount fen for the KTV room room_no
 *                                                     (Platform.ktvRoomOf); -1 no room, or the
 *                                                     merchant is no KTV merchant (login
 *                                                     SpecialMerchantType "1")
 * </pre>
 * Commands on a session answer -4010 without a valid session_id (and matching user_name).
 */
final class ProxyCommands {

	static final String NO_SESSION = "-4010";

	private final Platform platform;
	private final Map<String, Function<Map<String, String>, byte[]>> commands = new HashMap<>();

	/** A command on a session: the session the request names, and the request's fields. */
	private interface SessionCommand {
		byte[] run(Platform.Session s, Map<String, String> p);
	}

	/** The command on the request's session; without a valid one the key-value answer -4010. */
	private Function<Map<String, String>, byte[]> kvSession(SessionCommand command) {
		return p -> {
			Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
			return s == null ? kv(error(NO_SESSION, "登录已失效，请重新登录")) : command.run(s, p);
		};
	}

	/** The command on the request's session; without a valid one the JSON answer -4010. */
	private Function<Map<String, String>, byte[]> jsonSession(SessionCommand command) {
		return p -> {
			Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
			return s == null ? json(baseBean(NO_SESSION, "登录已失效，请重新登录")) : command.run(s, p);
		};
	}

	ProxyCommands(Platform platform) {
		this.platform = platform;
		commands.put("checkVersion", this::checkVersion);
		commands.put("login", this::login);
		commands.put("getCommunicationPara", this::getCommunicationPara);
		commands.put("userLogin", this::userLogin);
		commands.put("userLoginByVerifyCode", this::userLoginByVerifyCode);
		commands.put("userLogout", this::userLogout);
		commands.put("merchantBaseInfo", this::merchantBaseInfo);
		commands.put("queryO2OAdInfo", jsonSession(this::queryO2OAdInfo));
		commands.put("queryO2OShopInfo", jsonSession(this::queryO2OShopInfo));
		commands.put("queryLedData", jsonSession(this::queryLedData));
		commands.put("createStoreOrder", kvSession(this::createStoreOrder));
		commands.put("submitPayParams", jsonSession(this::submitPayParams));
		commands.put("sendTransactionSign", this::sendTransactionSign);
		commands.put("sendResign", this::sendResign);
		commands.put("sendWuHaoLingTransactionSign", kvSession(this::sendWuHaoLingTransactionSign));
		commands.put("upLoadDownCardResult", kvSession(this::upLoadDownCardResult));
		commands.put("queryO2OOrderCount", jsonSession(this::queryO2OOrderCount));
		commands.put("getAdMessage", this::getAdMessage);
		commands.put("requestVerifyCode", this::requestVerifyCode);
		commands.put("checkVerifyCode", this::checkVerifyCode);
		commands.put("queryCheckingLicence", this::queryCheckingLicence);
		commands.put("rigsterPrinceCity", this::rigsterPrinceCity);
		commands.put("requestRegister", this::requestRegister);
		commands.put("verifyRegister", this::verifyRegister);
		commands.put("changePassword", this::changePassword);
		// ---- card reader and card payment ----
		commands.put("getMachOrderId", kvSession(this::getMachOrderId));
		for (String pay : new String[] { "payByLeshuaWithPinpad", "newPayByLeshuaWithPinpad", "ICCardPayByLeshuaWithPinpad",
				"zhongciPayByLeshuaWithPinpad", "zhongciICPayByLeshuaWithPinpad" }) {
			commands.put(pay, jsonSession(this::payWithPinpad));
		}
		for (String balance : new String[] { "checkCardBalance", "checkICCardBalance", "checkCardBalanceByZhongci" }) {
			commands.put(balance, kvSession(this::checkCardBalance));
		}
		commands.put("machBindLeposDevice", kvSession(this::machBindLeposDevice));
		commands.put("machUnBindLeposDevice", kvSession(this::machUnBindLeposDevice));
		commands.put("queryMachBindLeposDeviceList", jsonSession(this::queryMachBindLeposDeviceList));
		commands.put("authShareLoginToken", this::authShareLoginToken);
		commands.put("getThirdMachOrderId", kvSession(this::getThirdMachOrderId));
		commands.put("queryMachOperatorList", this::queryMachOperatorList);
		commands.put("getOperatorDetail", this::getOperatorDetail);
		commands.put("registerUser", this::registerUser);
		commands.put("unregisterUser", this::unregisterUser);
		commands.put("queryTransNote", kvSession(this::queryTransNote));
		commands.put("queryTransById", kvSession(this::queryTransById));
		commands.put("queryPayRecord", jsonSession(this::queryPayRecord));
		commands.put("orderQuery", jsonSession(this::orderQuery));
		commands.put("querySpecificOrderInfo", jsonSession(this::querySpecificOrderInfo));
		commands.put("bindO2OUserOrderInfo", kvSession(this::bindO2OUserOrderInfo));
		commands.put("queryUserPushInfo", jsonSession(this::queryUserPushInfo));
		commands.put("uploadFile", kvSession(this::uploadFile));
		// ---- QR, scan and quick payment ----
		commands.put("getWechatPayTdCode", p -> tdCode(p, "0"));
		commands.put("getAlipayPayTdCode", p -> tdCode(p, "1"));
		// merchant data, certification and limits
		commands.put("modifyMerchantBaseInfo", this::modifyMerchantBaseInfo);
		commands.put("queryBank", this::queryBank);
		commands.put("queryBranchBank", this::queryBranchBank);
		commands.put("uploadPictureInfo", this::uploadPictureInfo);
		commands.put("getPinPadInfoByPinpadIds", jsonSession(this::getPinPadInfoByPinpadIds));
		// ---- transaction queries by card, machine settlement ----
		commands.put("queryTransByCardId", kvSession(this::queryTransByCardId));
		commands.put("queryMachSettledData", jsonSession(this::queryMachSettledData));
		commands.put("queryCardTransBankList", this::queryCardTransBankList);
		commands.put("queryCardTransBankSettleTimeInfo", this::queryCardTransBankSettleTimeInfo);
		commands.put("queryCardTransBankSpecificBankBranchInfo", this::queryCardTransBankSpecificBankBranchInfo);
		// ---- loans, credit and finance ----
		commands.put("queryQuickenLoansStatus", jsonSession(this::queryQuickenLoansStatus));
		commands.put("doQuickenLoansSendCreditAndApply", jsonSession(this::doQuickenLoansSendCreditAndApply));
		// ---- after a payment ----
		commands.put("sendPhotoPicByMail", kvSession(this::sendPhotoPicByMail));
		// ---- app-center services ----
		commands.put("logoutCard", kvSession(this::logoutCard));
		commands.put("downloadFangTeGameXml", this::downloadFangTeGameXml);
		commands.put("downloadFangTeProductXml", this::downloadFangTeProductXml);
		commands.put("checkMachCanUseMicrofinance", kvSession(this::checkMachCanUseMicrofinance));
		// ---- marketing: red envelopes, iBeacons, WeChat shake ----
		commands.put("hongbaoQueryHongbaoList", jsonSession(this::hongbaoQueryHongbaoList));
		commands.put("hongbaoAddHongbao", kvSession(this::hongbaoAddHongbao));
		commands.put("hongbaoModifyHongbaoStatus", kvSession(this::hongbaoModifyHongbaoStatus));
		commands.put("hongbaoQueryBindIbeaconDeviceList", jsonSession(this::hongbaoQueryBindIbeaconDeviceList));
		commands.put("hongbaoModifyIbeaconBindHongbaoList", kvSession(this::hongbaoModifyIbeaconBindHongbaoList));
		commands.put("hongbaoBindIbeaconDevice", kvSession(this::hongbaoBindIbeaconDevice));
		commands.put("queryMachWechatShakeStatue", jsonSession(this::queryMachWechatShakeStatue));
		commands.put("submitMachWechatShakeInfo", kvSession(this::submitMachWechatShakeInfo));
		commands.put("queryMonitorInfo", jsonSession(this::queryMonitorInfo));
		commands.put("wechatShakeQueryH5PageInfo", jsonSession(this::wechatShakeQueryH5PageInfo));
		commands.put("wechatShakeUploadH5PageInfo", kvSession(this::wechatShakeUploadH5PageInfo));
		commands.put("queryH5PagesList", jsonSession(this::queryH5PagesList));
		commands.put("operateIbeaconH5Pages", kvSession(this::operateIbeaconH5Pages));
		commands.put("tuituiCancleWechatShare", kvSession(this::tuituiCancleWechatShare));
		commands.put("queryNetPreordainOrder", jsonSession(this::queryNetPreordainOrder));
		commands.put("leshuaCreateLeposOrder", jsonSession(this::leshuaCreateLeposOrder));
		commands.put("queryQuickenLoansClosedBillList", jsonSession(this::queryQuickenLoansClosedBillList));
		commands.put("queryCardTransBankOrderListInfo", jsonSession(this::queryCardTransBankOrderListInfo));
		commands.put("querySpecificCardTransBankOrderInfo", jsonSession(this::querySpecificCardTransBankOrderInfo));
		// ---- LED terminal (商惠宝), my shop ----
		commands.put("ledCheckOpen", jsonSession(this::ledCheckOpen));
		commands.put("queryUserOpenReadCardAdStatue", jsonSession(this::queryUserOpenReadCardAdStatue));
		commands.put("addLedAd", jsonSession(this::addLedAd));
		commands.put("modifyLedAd", jsonSession(this::modifyLedAd));
		// ---- printing: O2O order slips, the GPRS printer ----
		commands.put("queryO2OPrintOrderInfo", jsonSession(this::queryO2OPrintOrderInfo));
		commands.put("gprsPrintDeal", kvSession(this::gprsPrintDeal));
		commands.put("payRequest", kvSession(this::payRequest));
		// ---- scan the customer's pay code, open WeChat pay ----
		commands.put("payByScannedCode", kvSession(this::payByScannedCode));
		commands.put("getWechatOpenFeeInfo", this::getWechatOpenFeeInfo);
		commands.put("createWechatOpenOrder", jsonSession(this::createWechatOpenOrder));
		// ---- revoke and refund ----
		for (String revoke : new String[] { "revokeTransRequest", "ICCardRevokeTransRequest", "zhognciRevokeTransRequest" }) {
			commands.put(revoke, kvSession(this::revokeTrans));
		}
		commands.put("annulGoodsRequest", kvSession(this::annulGoodsRequest));
		// ---- the web pages' actions ----
		commands.put("queryBankSupport", jsonSession(this::queryBankSupport));
		commands.put("leshuaQuickPay", kvSession(this::leshuaQuickPay));
		commands.put("upLoadFileToWebServer", p -> upLoadFileFromPage(p, p.getOrDefault("upload_url", "")));
		commands.put("upLoadFileToAdWebServer", p -> upLoadFileFromPage(p, Platform.AD_PAGE_PICTURES));
		// ---- quick loan repaid by real-name pay, an order's recharge code resent ----
		commands.put("doQuickenLoansPayment", jsonSession(this::doQuickenLoansPayment));
		commands.put("getRealNamepayResult", jsonSession(this::getRealNamepayResult));
		commands.put("payQuickenLoans", kvSession(this::payQuickenLoans));
		commands.put("resendAlipayCode", kvSession(this::resendAlipayCode));
		commands.put("updateSelectConnectType", kvSession(this::updateSelectConnectType));
		// ---- KTV and goods orders ----
		commands.put("getWinddorKTVOrderId", kvSession(this::getWinddorKtvOrderId));
	}

	/** Runs the packet's command and returns the reply bytes. */
	byte[] handle(Map<String, String> packet) {
		Function<Map<String, String>, byte[]> command = commands.get(packet.getOrDefault("cmd", ""));
		if (command == null) {
			return kv(error("-1", "unknown command " + packet.get("cmd")));
		}
		return command.apply(packet);
	}

	// ---------------- start-up ----------------

	private byte[] checkVersion(Map<String, String> p) {
		int version = parseInt(p.get("app_version"));
		int latest = parseInt(platform.setting("app.version.latest", "0"));
		int min = parseInt(platform.setting("app.version.min", "0"));
		Map<String, String> r;
		if (version < min) {
			r = error("-1", "当前版本已停止使用，请更新");
		} else if (version < latest) {
			r = error("-2", "有新版本可用");
		} else {
			return kv(ok());
		}
		r.put("updateTip", platform.setting("app.update_tip", ""));
		r.put("update_url", platform.setting("app.update_url", ""));
		return kv(r);
	}

	private byte[] login(Map<String, String> p) {
		String pkg = p.getOrDefault("package", "");
		boolean known = false;
		for (String allowed : platform.setting("app.packages", "").split(",")) {
			known |= allowed.trim().equals(pkg);
		}
		if (!known) {
			return kv(error("-1000", "应用校验失败"));
		}
		Platform.Terminal t = platform.registerTerminal(p.getOrDefault("sim_serial", ""),
				p.getOrDefault("app_type", ""), "1".equals(p.get("old_client")));
		Map<String, String> r = ok();
		r.put("terminal_id", t.terminalId);
		return kv(r);
	}

	private byte[] getCommunicationPara(Map<String, String> p) {
		Map<String, String> config = platform.settings("config.");
		JsonObject reply = oacmd("0", "");
		JsonObject query = new JsonObject();
		for (String key : new String[] { "volume_value", "noise_value", "phase_x", "phase_y", "algorithm" }) {
			query.addProperty(key, config.getOrDefault(key, ""));
		}
		reply.add("query_result", query);
		for (String key : new String[] { "show_renew_pos", "renew_pos_url", "card_data_encrypted" }) {
			reply.addProperty(key, config.getOrDefault(key, ""));
		}
		return json(reply);
	}

	// ---------------- login ----------------

	private byte[] userLogin(Map<String, String> p) {
		Platform.Account account = platform.account(p.get("user_name"));
		if (account == null) {
			return kv(error("-4015", "帐号不存在"));
		}
		if (!platform.hasPassword(account)) {
			return kv(error("-1036", "该帐号未设置密码"));
		}
		if (!platform.passwordMatches(account, p.get("password"))) {
			return kv(error("-4016", "密码错误"));
		}
		return kv(openSession(account, p));
	}

	private byte[] userLoginByVerifyCode(Map<String, String> p) {
		Platform.Account account = platform.account(p.get("user_name"));
		if (account == null) {
			return kv(error("-4015", "帐号不存在"));
		}
		if (!platform.useCode("login", account, p.get("verify_code"))) {
			return kv(error("-4018", "验证码错误或已过期"));
		}
		return kv(openSession(account, p));
	}

	/** The reply of a checked login: the kind of account decides, then a session opens. */
	private Map<String, String> openSession(Platform.Account account, Map<String, String> p) {
		if ("agent".equals(account.type)) {
			return error("-1", "代理商帐号请在网页登录");
		}
		if (!"merchant".equals(account.type) && !"operator".equals(account.type)) {
			return error("-1003", "该帐号类型不能登录本应用");
		}
		if ("0".equals(account.info.get("operator_state"))) {
			return error("-4017", "该操作员已被禁用");
		}
		Platform.Session s = platform.openSession(account, p.get("terminal_id"));
		account.info.put("lastest_login_time", Platform.now());
		Map<String, String> r = ok();
		r.putAll(account.merchant.login);
		r.put("session_id", s.sessionId);
		r.put("merchant_id", account.merchant.merchantId);
		r.put("user_name", account.userName);
		r.put("mobile", account.mobile);
		r.put("login_mach_id", s.terminalId);
		r.put("is_manager", "merchant".equals(account.type) ? "1" : "0");
		return r;
	}

	private byte[] userLogout(Map<String, String> p) {
		if (platform.session(p.get("session_id"), p.get("user_name")) == null) {
			return kv(error(NO_SESSION, "登录已失效，请重新登录"));
		}
		platform.closeSession(p.get("session_id"));
		return kv(ok());
	}

	// ---------------- merchant data ----------------

	private byte[] merchantBaseInfo(Map<String, String> p) {
		Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
		if (s == null) {
			return json(oacmd(NO_SESSION, "登录已失效，请重新登录"));
		}
		JsonObject reply = oacmd("0", "");
		JsonObject d = new JsonObject();
		d.addProperty("user_name", s.account.userName);
		d.addProperty("mobile", s.account.mobile);
		d.addProperty("merchant_id", s.account.merchant.merchantId);
		for (Map.Entry<String, String> e : s.account.merchant.data.entrySet()) {
			d.addProperty(e.getKey(), e.getValue());
		}
		for (Map.Entry<String, String> e : s.account.merchant.base.entrySet()) {
			d.addProperty(e.getKey(), e.getValue());
		}
		d.addProperty("isOpenFastpay", s.account.merchant.qpay.getOrDefault("isOpenFastpay", "0"));
		// the user's login password (MD5), which a revoke sends back confirmed
		d.addProperty("operator_pwd", s.account.passwordMd5 == null ? "" : s.account.passwordMd5);
		reply.add("D", d);
		return json(reply);
	}

	private byte[] queryO2OAdInfo(Platform.Session s, Map<String, String> p) {
		Map<String, String> ad = s.account.merchant.o2oAd;
		if (ad.isEmpty()) {
			return json(baseBean("-3001", "暂无广告"));
		}
		return json(withFields(baseBean("0", ""), ad));
	}

	private byte[] queryO2OShopInfo(Platform.Session s, Map<String, String> p) {
		Map<String, String> shop = s.account.merchant.o2oShop;
		if (shop.isEmpty()) {
			return json(baseBean("-3002", "未开通O2O店铺"));
		}
		return json(withFields(baseBean("0", ""), shop));
	}

	private byte[] queryLedData(Platform.Session s, Map<String, String> p) {
		JsonObject reply = baseBean("0", "");
		JsonArray list = new JsonArray();
		synchronized (s.account.merchant.ledAds) {
			for (Map<String, String> ad : s.account.merchant.ledAds) {
				list.add(withFields(new JsonObject(), ad));
			}
		}
		reply.add("query_result", list);
		reply.addProperty("down_row_version", String.valueOf(s.account.merchant.ledVersion));
		return json(reply);
	}

	// ---------------- payment ----------------

	private static final Map<String, String> STORE_GOODS = new HashMap<>();
	static {
		STORE_GOODS.put("14", "支付宝充值");
		STORE_GOODS.put("15", "短信充值");
		STORE_GOODS.put("16", "手机充值");
		STORE_GOODS.put("18", "信用卡还款");
		STORE_GOODS.put("19", "财付通充值");
		STORE_GOODS.put("21", "转账汇款");
	}

	private byte[] createStoreOrder(Platform.Session s, Map<String, String> p) {
		int amount = parseInt(p.get("amount"));
		String account = p.getOrDefault("account", "").trim();
		String goods = STORE_GOODS.get(p.getOrDefault("application_id", ""));
		if (goods == null || account.isEmpty() || amount <= 0) {
			return kv(error("-1", "订单信息有误"));
		}
		Platform.Order o = platform.newOrder(s.account.merchant.merchantId, "store", amount);
		o.applicationId = p.get("application_id");
		o.account = account;
		platform.storeExtra(o, p.get("extra"));
		o.machOrderId = "M" + o.payOrderId;
		Map<String, String> r = ok();
		r.put("mach_order_id", o.machOrderId);
		r.put("pay_order_id", o.payOrderId);
		r.put("amount", String.valueOf(amount));
		r.put("pay_amount", String.valueOf(amount));
		r.put("goods_name", goods);
		return kv(r);
	}

	private byte[] submitPayParams(Platform.Session s, Map<String, String> p) {
		String merchantId = s.account.merchant.merchantId;
		int amount = parseInt(p.get("amount"));
		if (amount <= 0) {
			return json(baseBean("-1", "交易金额有误"));
		}
		String pan = pan(p);
		if (pan.isEmpty() && p.getOrDefault("pinpad_id", "").isEmpty()) {
			return json(baseBean("-1", "读卡数据不完整，请重新刷卡"));
		}
		JsonObject refused = checkCard(pan, p.get("pin"));
		if (refused != null) {
			return json(refused);
		}
		String machOrderId = p.getOrDefault("order_id", "");
		Platform.Order o = platform.orderById(merchantId, machOrderId);
		if (o != null && !"unpaid".equals(o.status)) {
			return json(baseBean("-1", "该订单已支付"));
		}
		if (o != null && o.amount != 0 && o.amount != amount) {
			return json(baseBean("-1", "交易金额与订单不符"));
		}
		if (o == null) {
			o = platform.newOrder(merchantId, "card", amount);
			o.machOrderId = machOrderId;
		}
		o.amount = amount;
		o.maskedCard = pan.length() > 10 ? pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4) : "******";
		o.bank = platform.bankOf(pan);
		platform.pay(o, p.get("t0"));
		boolean insured = "1".equals(p.get("delay_insurance_flag"));
		platform.insure(o, insured);
		platform.markNightT0(o, "1".equals(p.get("night_t0_flag")) && "1".equals(o.t0Flag));
		JsonObject r = baseBean("0", "");
		r.addProperty("pay_order_id", o.payOrderId);
		r.addProperty("transaction_id", o.payOrderId);
		r.addProperty("merchant_id", merchantId);
		r.addProperty("transaction_amount", String.valueOf(amount));
		r.addProperty("transaction_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(o.createdAt)));
		r.addProperty("card_id", o.maskedCard);
		r.addProperty("card_type", "0");
		r.addProperty("card_bank", "");
		r.addProperty("reference_number", o.referenceNumber);
		r.addProperty("authorize_code", o.authorizeCode);
		r.addProperty("trans_seq", o.payOrderId.substring(o.payOrderId.length() - 6));
		r.addProperty("pinpad_id", p.getOrDefault("pinpad_id", ""));
		r.addProperty("pinpad_uuid", s.terminalId);
		r.addProperty("t0_flag", o.t0Flag);
		r.addProperty("pan_type", "0");
		r.addProperty("pan_overseas", "0");
		r.addProperty("merchant_number", merchantId);
		r.addProperty("delay_insurance_flag", insured ? "1" : "0");
		r.addProperty("delay_insurance_state", insured ? "1" : "");
		return json(r);
	}

	/** The card number: the card field, else track 2 up to its separator ('=' or 'D'). */
	private static String pan(Map<String, String> p) {
		String card = p.getOrDefault("card", "");
		if (card.isEmpty()) {
			String track2 = p.getOrDefault("track2", "").toUpperCase();
			int end = 0;
			while (end < track2.length() && Character.isDigit(track2.charAt(end))) {
				end++;
			}
			card = track2.substring(0, end);
		}
		return card.matches("\\d{12,19}") ? card : "";
	}

	private byte[] sendTransactionSign(Map<String, String> p) {
		return sign(p, false);
	}

	private byte[] sendResign(Map<String, String> p) {
		return sign(p, true);
	}

	private byte[] sign(Map<String, String> p, boolean again) {
		Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
		if (s == null) {
			return kv(error(NO_SESSION, "登录已失效，请重新登录"));
		}
		Platform.Order o = platform.order(s.account.merchant.merchantId, p.get("pay_order_id"));
		if (o == null) {
			return kv(error("-1", "订单不存在"));
		}
		if (p.getOrDefault("signature", "").isEmpty()) {
			return kv(error("-1", "签名为空"));
		}
		if (!again && o.signature != null && "paid".equals(o.status)) {
			// a payment signed again: the signature of its revoke (an unpaid order's replaces the last)
			return kv(platform.signRevoke(o, p.get("signature")) ? ok() : error("-1", "该订单已签名"));
		}
		o.signature = p.get("signature");
		o.signCount++;
		return kv(ok());
	}

	private byte[] sendWuHaoLingTransactionSign(Platform.Session s, Map<String, String> p) {
		if (!platform.signUpWuHaoLing(s.account.merchant.merchantId)) {
			return kv(error("-1", "您已报名，无需重复提交"));
		}
		return kv(ok());
	}

	private byte[] upLoadDownCardResult(Platform.Session s, Map<String, String> p) {
		Platform.Order last = null;
		for (Platform.Order o : platform.orders(s.account.merchant.merchantId, "card", "paid")) {
			if (last == null || o.payOrderId.compareTo(last.payOrderId) > 0) {
				last = o;
			}
		}
		if (last == null || p.getOrDefault("result_data", "").isEmpty()) {
			return kv(error("-1", "无可上报的交易"));
		}
		last.cardResult = p.get("result_data");
		return kv(ok());
	}

	private byte[] queryO2OOrderCount(Platform.Session s, Map<String, String> p) {
		int n = platform.orders(s.account.merchant.merchantId, "o2o", "paying").size();
		JsonObject r = baseBean("0", "");
		r.addProperty("deal_merchant_paying_num", String.valueOf(n));
		r.addProperty("deal_merchant_paying_num_flag", n > 0 ? "1" : "0");
		return json(r);
	}

	// ---------------- account: start-up ad, registration, passwords ----------------

	private byte[] getAdMessage(Map<String, String> p) {
		JsonObject r = baseBean("0", "");
		r.addProperty("ad_able", "0");
		for (Map<String, String> ad : platform.advertisements()) {
			if ("3".equals(ad.get("ad_position")) && "1".equals(ad.get("ad_able"))) {
				return json(withFields(r, ad));
			}
		}
		return json(r);
	}

	private byte[] requestVerifyCode(Map<String, String> p) {
		String mobile = p.getOrDefault("mobile", "");
		String type = p.getOrDefault("type", "");
		if (!mobile.matches("1\\d{10}")) {
			return kv(error("-1", "手机号格式错误"));
		}
		if ("0".equals(type)) {
			platform.sendCode("register", mobile);
		} else if ("2".equals(type)) {
			Platform.Account account = platform.account(p.get("user_name"));
			if (account == null || !account.mobile.equals(mobile)) {
				return kv(error("-4015", "帐号不存在"));
			}
			platform.sendCode("password", mobile);
		} else {
			Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
			if (s == null) {
				return kv(error(NO_SESSION, "登录已失效，请重新登录"));
			}
			platform.sendCode("verify" + type, s.account);
		}
		return kv(ok());
	}

	private byte[] checkVerifyCode(Map<String, String> p) {
		String purpose = platform.checkCode(p.getOrDefault("mobile", ""), p.get("verify_code"));
		if (purpose == null) {
			return kv(error("-12003", "验证码错误或已过期"));
		}
		if ("register".equals(purpose) && platform.account(p.get("account")) != null) {
			return kv(error("-12002", "该手机号已注册"));
		}
		return kv(ok());
	}

	private byte[] queryCheckingLicence(Map<String, String> p) {
		JsonObject r = oacmd("0", "");
		JsonObject d = new JsonObject();
		d.addProperty("checking_licence", platform.setting("password.strict", "1"));
		r.add("D", d);
		return json(r);
	}

	private byte[] rigsterPrinceCity(Map<String, String> p) {
		try {
			String regions = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
					platform.setting("regions.file", "src/main/assets/province_city.json"))), StandardCharsets.UTF_8);
			JsonObject r = oacmd("0", "");
			r.add("D", new Gson().fromJson(regions, JsonObject.class));
			return json(r);
		} catch (java.io.IOException e) {
			return json(oacmd("-1", "省市信息暂不可用"));
		}
	}

	private byte[] requestRegister(Map<String, String> p) {
		String mobile = p.getOrDefault("mobile", "");
		String account = p.getOrDefault("account", "");
		if (platform.account(account) != null) {
			return kv(error("-12002", "该手机号已注册"));
		}
		Map<String, String> region = new LinkedHashMap<>();
		for (String key : new String[] { "province_no", "province", "city_no", "city", "area_no", "area_name", "address" }) {
			region.put(key, p.getOrDefault(key, ""));
		}
		if (p.getOrDefault("real_name", "").isEmpty() || region.get("province_no").isEmpty() || region.get("city_no").isEmpty()) {
			return kv(error("-1", "请填写姓名和所在地区"));
		}
		if (!platform.useCode("register", mobile, p.get("verify_code"))) {
			return kv(error("-12003", "验证码错误或已过期"));
		}
		platform.registerMerchant(account, mobile, p.get("real_name"), region);
		return kv(ok());
	}

	private byte[] verifyRegister(Map<String, String> p) {
		boolean recovery = "1".equals(p.get("pwd_from"));
		Platform.Account account = platform.account(p.get("account"));
		String mobile = p.getOrDefault("mobile", "");
		if (account == null || !account.mobile.equals(mobile)) {
			return kv(error("-4015", "帐号不存在"));
		}
		if (!recovery && platform.hasPassword(account)) {
			return kv(error("-12002", "该手机号已注册"));
		}
		if (recovery && !platform.useCode("password", mobile, p.get("verify_code"))) {
			return kv(error("-12003", "验证码错误或已过期"));
		}
		platform.setPassword(account, p.getOrDefault("password", ""));
		return kv(ok());
	}

	private byte[] changePassword(Map<String, String> p) {
		if (p.containsKey("query_operator_name")) {
			return resetOperatorPassword(p);
		}
		Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
		if (s == null) {
			return kv(error(NO_SESSION, "登录已失效，请重新登录"));
		}
		if (!platform.passwordMatches(s.account, p.get("old_password"))) {
			return kv(error("-4016", "原密码错误"));
		}
		platform.setPassword(s.account, p.getOrDefault("new_password", ""));
		return kv(ok());
	}

	// ---------------- account: launched by another app ----------------

	private byte[] authShareLoginToken(Map<String, String> p) {
		Platform.Account account = platform.account(p.get("user_name"));
		if (account == null) {
			return kv(error("-4015", "帐号不存在"));
		}
		if (!platform.useShareToken(account, p.get("token"))) {
			return kv(error("-4016", "授权已失效，请重新授权"));
		}
		return kv(openSession(account, p));
	}

	private byte[] getThirdMachOrderId(Platform.Session s, Map<String, String> p) {
		int fen;
		try {
			fen = new java.math.BigDecimal(p.getOrDefault("amount", "").trim()).movePointRight(2).intValueExact();
		} catch (RuntimeException e) {
			fen = 0;
		}
		if (fen <= 0) {
			return kv(error("-1", "金额错误"));
		}
		Platform.Order o = platform.newOrder(s.account.merchant.merchantId, "card", fen);
		o.machOrderId = p.getOrDefault("client_order_id", "");
		o.operator = s.account.userName;
		o.terminalId = s.terminalId;
		Map<String, String> r = ok();
		r.put("pay_order_id", o.payOrderId);
		return kv(r);
	}

	// ---------------- account: operators ----------------

	/** The session's account when the request names it as manager with its password, else null. */
	private Platform.Account manager(Map<String, String> p) {
		Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
		return s == null || !"merchant".equals(s.account.type) || !s.account.userName.equals(p.get("operator_name"))
				|| !platform.passwordMatches(s.account, p.get("operator_passwd")) ? null : s.account;
	}

	/** The manager's operator named query_operator_name, or null. */
	private Platform.Account operator(Platform.Account manager, String name) {
		Platform.Account o = platform.account(name);
		return o == null || !"operator".equals(o.type) || o.merchant != manager.merchant ? null : o;
	}

	private byte[] queryMachOperatorList(Map<String, String> p) {
		Platform.Account m = manager(p);
		if (m == null) {
			return kv(error("-4016", "管理员帐号或密码错误"));
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><items>");
		int i = 0;
		for (String name : platform.operators(m.merchant)) {
			xml.append("<item_").append(i).append("><operator_name>").append(xmlText(name))
					.append("</operator_name></item_").append(i++).append('>');
		}
		return xml.append("</items></root>").toString().getBytes(StandardCharsets.UTF_8);
	}

	private byte[] getOperatorDetail(Map<String, String> p) {
		Platform.Account m = manager(p);
		Platform.Account o = m == null ? null : operator(m, p.get("query_operator_name"));
		if (o == null) {
			return kv(error(m == null ? "-4016" : "-1", m == null ? "管理员帐号或密码错误" : "操作员不存在"));
		}
		Map<String, String> r = ok();
		r.put("query_operator_name", o.userName);
		r.putAll(o.info);
		return kv(r);
	}

	private byte[] registerUser(Map<String, String> p) {
		Platform.Account m = manager(p);
		if (m == null) {
			return kv(error("-4016", "管理员帐号或密码错误"));
		}
		String name = p.getOrDefault("new_operator_name", "").trim();
		if (name.isEmpty() || p.getOrDefault("new_operator_passwd", "").isEmpty() || platform.account(name) != null) {
			return kv(error("-1", "该操作员账号已存在"));
		}
		platform.addOperator(m, name, p.get("new_operator_passwd"));
		return kv(ok());
	}

	private byte[] unregisterUser(Map<String, String> p) {
		Platform.Account m = manager(p);
		Platform.Account o = m == null ? null : operator(m, p.get("query_operator_name"));
		if (o == null) {
			return kv(error(m == null ? "-4016" : "-1", m == null ? "管理员帐号或密码错误" : "操作员不存在"));
		}
		platform.removeOperator(o);
		return kv(ok());
	}

	/** changePassword naming an operator: the manager sets its password. */
	private byte[] resetOperatorPassword(Map<String, String> p) {
		Platform.Account m = manager(p);
		Platform.Account o = m == null ? null : operator(m, p.get("query_operator_name"));
		if (o == null || p.getOrDefault("new_password", "").isEmpty()) {
			return kv(error(m == null ? "-4016" : "-1", m == null ? "管理员帐号或密码错误" : "操作员不存在"));
		}
		platform.setPassword(o, p.get("new_password"));
		return kv(ok());
	}

	private byte[] queryTransNote(Platform.Session s, Map<String, String> p) {
		java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMddHHmmss");
		long from;
		long to;
		try {
			from = day.parse(p.getOrDefault("start_time", "")).getTime();
			to = day.parse(p.getOrDefault("end_time", "")).getTime();
		} catch (java.text.ParseException e) {
			return kv(error("-1", "时间格式错误"));
		}
		int count = Math.max(1, parseInt(p.getOrDefault("out_record_count", "10")));
		String after = p.getOrDefault("last_record_id", "");
		java.util.List<Platform.Order> orders = platform.orders(s.account.merchant.merchantId, "card", "paid");
		orders.sort(java.util.Comparator.comparing(o -> o.payOrderId));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><items>");
		int i = 0;
		for (Platform.Order o : orders) {
			if (i < count && o.operator.equals(s.account.userName) && o.createdAt >= from && o.createdAt <= to
					&& o.payOrderId.compareTo(after) > 0) {
				xml.append("<item_").append(i).append('>');
				for (Map.Entry<String, String> e : transaction(s.account, o).entrySet()) {
					xml.append('<').append(e.getKey()).append('>').append(xmlText(e.getValue())).append("</").append(e.getKey()).append('>');
				}
				xml.append("</item_").append(i++).append('>');
			}
		}
		return xml.append("</items></root>").toString().getBytes(StandardCharsets.UTF_8);
	}

	private byte[] queryTransById(Platform.Session s, Map<String, String> p) {
		Platform.Order o = platform.order(s.account.merchant.merchantId, p.get("transaction_id"));
		if (o == null) {
			return kv(error("-1", "交易不存在"));
		}
		Map<String, String> r = ok();
		r.putAll(transaction(s.account, o));
		return kv(r);
	}

	/** A card order as the older screens show a transaction (amount in fen). */
	private Map<String, String> transaction(Platform.Account account, Platform.Order o) {
		Map<String, String> t = new LinkedHashMap<>();
		t.put("mach_name", account.merchant.login.getOrDefault("merchant_myself_name", ""));
		t.put("mach_id", account.merchant.merchantId);
		t.put("operator_name", o.operator);
		t.put("terminal_id", o.terminalId);
		t.put("batch_id", platform.batchId(o));
		t.put("card_id", o.maskedCard);
		t.put("transaction_id", o.payOrderId);
		t.put("transaction_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(o.createdAt)));
		t.put("transaction_state", platform.transactionState(o));
		t.put("transaction_amount", String.valueOf(o.amount));
		return t;
	}

	private static String xmlText(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---------------- reply shapes ----------------

	private static Map<String, String> ok() {
		return error("0", "");
	}

	private static Map<String, String> error(String code, String message) {
		Map<String, String> r = new LinkedHashMap<>();
		r.put("error_code", code);
		r.put("error_msg", message);
		return r;
	}

	private static JsonObject oacmd(String code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("C", code);
		o.addProperty("M", message);
		return o;
	}

	private static JsonObject baseBean(String code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("error_code", code);
		o.addProperty("error_msg", message);
		return o;
	}

	private static JsonObject withFields(JsonObject o, Map<String, String> fields) {
		for (Map.Entry<String, String> e : fields.entrySet()) {
			o.addProperty(e.getKey(), e.getValue());
		}
		return o;
	}

	static byte[] kv(Map<String, String> values) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : values.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	static byte[] json(JsonObject o) {
		return new Gson().toJson(o).getBytes(StandardCharsets.UTF_8);
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	// ---------------- card reader and card payment ----------------

	/**
	 * Opens a card order of the session's merchant for amount fen (0 or none: the payment fixes
	 * it), as the request frame of QpayRequestApi and the command of the older screens ask.
	 */
	private byte[] getMachOrderId(Platform.Session s, Map<String, String> p) {
		return kv(wuHaoLingTip(s, openCardOrder(platform, s, parseInt(p.get("amount")))));
	}

	static Map<String, String> openCardOrder(Platform platform, Platform.Session s, int amount) {
		if (amount < 0) {
			return error("-1", "交易金额有误");
		}
		Platform.Order o = platform.newCardOrder(s.account.merchant.merchantId, amount);
		o.operator = s.account.userName;
		o.terminalId = s.terminalId;
		Map<String, String> r = ok();
		r.put("pay_order_id", o.payOrderId);
		r.put("mach_order_id", o.machOrderId);
		r.put("amount", String.valueOf(amount));
		return r;
	}

	/**
	 * Checks the card read: null when the card network knows it and the PIN block is its PIN,
	 * else the refusal (-2101 unknown card, -2055 wrong PIN).
	 */
	JsonObject checkCard(String pan, String pinBlock) {
		Platform.Card card = platform.card(pan);
		if (card == null) {
			return baseBean("-2101", "无效卡号，请换卡重试");
		}
		if (!platform.pinMatches(card, pinBlock)) {
			return baseBean("-2055", "密码错误，请重新刷卡");
		}
		return null;
	}

	/**
	 * The pinpad payments: pays the order (order_id: its pay order id or mach order id) of amount
	 * fen (none: the order's) with the card the reader read (card, or track2 up to its separator)
	 * and the PIN block it took (pin). JSON PayResultBean as submitPayParams; -2007 the reader
	 * (pinpad_id) is not bound to the merchant.
	 */
	private byte[] payWithPinpad(Platform.Session s, Map<String, String> p) {
		String pinpadId = p.getOrDefault("pinpad_id", "");
		if (!pinpadId.isEmpty() && !platform.boundReaders(s.account.merchant.merchantId).contains(pinpadId)) {
			return json(baseBean("-2007", "该刷卡器未绑定，请先绑定"));
		}
		Platform.Order o = platform.orderById(s.account.merchant.merchantId, p.getOrDefault("order_id", ""));
		if (o == null) {
			return json(baseBean("-1", "订单不存在"));
		}
		Map<String, String> q = new HashMap<>(p);
		q.put("order_id", o.payOrderId);
		if (parseInt(q.get("amount")) <= 0) {
			q.put("amount", String.valueOf(o.amount));
		}
		return submitPayParams(s, q);
	}

	/**
	 * The balance of the card the reader read (card or track2, PIN block pin): KV card_bank,
	 * card_id (masked), account_balance (fen), ic_field_55; the refusals of checkCard.
	 */
	private byte[] checkCardBalance(Platform.Session s, Map<String, String> p) {
		String pan = pan(p);
		JsonObject refused = checkCard(pan, p.get("pin"));
		if (refused != null) {
			return kv(error(refused.get("error_code").getAsString(), refused.get("error_msg").getAsString()));
		}
		Platform.Card card = platform.card(pan);
		Map<String, String> r = ok();
		r.put("card_bank", card.bank);
		r.put("card_id", pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4));
		r.put("account_balance", String.valueOf(card.balance));
		r.put("ic_field_55", p.getOrDefault("ic_data", ""));
		return kv(r);
	}

	/** Binds the reader pinpad_id to the session's merchant; -1 no reader, -2008 bound already. */
	private byte[] machBindLeposDevice(Platform.Session s, Map<String, String> p) {
		String pinpadId = p.getOrDefault("pinpad_id", "").trim();
		if (pinpadId.isEmpty()) {
			return kv(error("-1", "未读到刷卡器序列号"));
		}
		if (!platform.bindReader(s.account.merchant.merchantId, pinpadId)) {
			return kv(error("-2008", "该刷卡器已被绑定"));
		}
		return kv(ok());
	}

	/** Unbinds the merchant's reader pinpad_id, the login password (MD5 hex) confirming it. */
	private byte[] machUnBindLeposDevice(Platform.Session s, Map<String, String> p) {
		if (!platform.passwordMatches(s.account, p.get("password"))) {
			return kv(error("-4016", "登录密码错误"));
		}
		if (!platform.unbindReader(s.account.merchant.merchantId, p.getOrDefault("pinpad_id", ""))) {
			return kv(error("-1", "该刷卡器未绑定"));
		}
		return kv(ok());
	}

	/** JSON QueryMachBindDeviceListResult: leshuaPOSList [{pinpad_id, uuid}], query_result (their count). */
	private byte[] queryMachBindLeposDeviceList(Platform.Session s, Map<String, String> p) {
		JsonArray list = new JsonArray();
		for (String pinpadId : platform.boundReaders(s.account.merchant.merchantId)) {
			JsonObject item = new JsonObject();
			item.addProperty("pinpad_id", pinpadId);
			item.addProperty("uuid", pinpadId);
			list.add(item);
		}
		JsonObject r = baseBean("0", "");
		r.add("leshuaPOSList", list);
		r.addProperty("query_result", String.valueOf(list.size()));
		return json(r);
	}

	// ---------------- orders, transaction queries and settlement ----------------

	private byte[] queryPayRecord(Platform.Session s, Map<String, String> p) {
		String start = p.getOrDefault("start_time", "").trim();
		String end = p.getOrDefault("end_time", "").trim();
		Long from = start.isEmpty() ? Long.valueOf(0) : Platform.parseTime(start, false);
		Long to = end.isEmpty() ? Long.valueOf(Long.MAX_VALUE) : Platform.parseTime(end, true);
		if (from == null || to == null) {
			return json(baseBean("-1", "查询时间有误"));
		}
		if (end.isEmpty() && !start.isEmpty()) {
			// a start alone pages back: the records made before it (the application orders' pages)
			to = from - 1;
			from = 0L;
		}
		java.util.List<Platform.Order> paid = new java.util.ArrayList<>();
		for (Platform.Order o : platform.orders(s.account.merchant.merchantId, "store", "paid")) {
			if (o.createdAt >= from && o.createdAt <= to) {
				paid.add(o);
			}
		}
		paid.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
		int count = parseInt(p.getOrDefault("count", "0"));
		JsonArray list = new JsonArray();
		for (int i = 0; i < paid.size() && i < count; i++) {
			Platform.Order o = paid.get(i);
			JsonObject item = new JsonObject();
			item.addProperty("lepos_order_id", o.machOrderId);
			item.addProperty("deduct_order_id", o.payOrderId);
			item.addProperty("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(o.createdAt)));
			item.addProperty("amount", String.valueOf(o.amount));
			item.addProperty("wx_flag", "0"); // paid with the swiped card
			item.addProperty("application_id", o.applicationId);
			item.addProperty("goods_name", STORE_GOODS.getOrDefault(o.applicationId, ""));
			item.addProperty("product_id", o.applicationId);
			item.addProperty("product_desc", o.account);
			item.addProperty("product_args", o.account);
			item.addProperty("goods_detail", o.account);
			item.addProperty("application_user_id", o.account);
			list.add(item);
		}
		JsonObject r = baseBean("0", "");
		r.add("orders", list);
		r.add("pay_records", list);
		return json(r);
	}

	private byte[] orderQuery(Platform.Session s, Map<String, String> p) {
		Long from = Platform.parseTime(p.getOrDefault("start_time", ""), false);
		Long to = Platform.parseTime(p.getOrDefault("end_time", ""), true);
		if (from == null || to == null || from > to) {
			return json(baseBean("-1", "查询时间有误"));
		}
		int size = Math.max(1, parseInt(p.getOrDefault("page_size", "0")));
		int first = (Math.max(1, parseInt(p.getOrDefault("page_index", "0"))) - 1) * size;
		java.util.List<Platform.Order> orders = platform.transactions(s.account.merchant.merchantId, from, to);
		JsonArray list = new JsonArray();
		for (int i = first; i < orders.size() && i < first + size; i++) {
			list.add(withFields(new JsonObject(), platform.transactionRecord(orders.get(i), false)));
		}
		JsonObject r = baseBean("0", "");
		r.add("query_result", list);
		return json(r);
	}

	private byte[] querySpecificOrderInfo(Platform.Session s, Map<String, String> p) {
		Platform.Order o = platform.order(s.account.merchant.merchantId, p.get("order_id"));
		if (o == null || !(platform.transactionFlag(o) != null || "store".equals(o.kind) && "paid".equals(o.status))) {
			return json(baseBean("-1", "订单不存在"));
		}
		JsonArray list = new JsonArray();
		list.add(withFields(new JsonObject(), platform.transactionRecord(o, true)));
		JsonObject r = baseBean("0", "");
		r.add("query_result", list);
		return json(r);
	}

	// ---- push, notifications, settings ----

	private byte[] bindO2OUserOrderInfo(Platform.Session s, Map<String, String> p) {
		String channelId = p.getOrDefault("channel_id", "");
		if (channelId.isEmpty()) {
			return kv(error("-1", "缺少推送通道"));
		}
		platform.bindPush(s.account.merchant, channelId);
		return kv(ok());
	}

	private byte[] queryUserPushInfo(Platform.Session s, Map<String, String> p) {
		JsonArray list = new JsonArray();
		for (Map<String, String> info : platform.fetchUserPushInfos(s.account)) {
			JsonObject item = new JsonObject();
			for (Map.Entry<String, String> e : info.entrySet()) {
				item.addProperty(e.getKey(), e.getValue());
			}
			list.add(item);
		}
		JsonObject r = baseBean("0", "");
		r.add("query_result", list);
		return json(r);
	}

	private byte[] uploadFile(Platform.Session s, Map<String, String> p) {
		byte[] data;
		try {
			data = java.util.Base64.getMimeDecoder().decode(p.getOrDefault("data", ""));
		} catch (IllegalArgumentException e) {
			data = new byte[0];
		}
		if (data.length == 0) {
			return kv(error("-1", "文件为空"));
		}
		platform.keepUpload(s.account.merchant.merchantId, p.getOrDefault("file_name", ""), data);
		return kv(ok());
	}

	// ---- QR, scan and quick payment ----

	private byte[] tdCode(Map<String, String> p, String wallet) {
		Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
		if (s == null) {
			return json(baseBean(NO_SESSION, "登录已失效，请重新登录"));
		}
		Platform.Order o = platform.unpaidOrderByMachOrderId(s.account.merchant.merchantId, p.getOrDefault("mach_order_id", ""));
		if (o == null) {
			return json(baseBean("-1", "订单不存在或已支付"));
		}
		JsonObject r = baseBean("0", "");
		r.addProperty("td_code", platform.payCode(o, wallet, p.getOrDefault("t0_flag", "0")));
		return json(r);
	}

	// ---- merchant data, certification and limits ----

	private byte[] modifyMerchantBaseInfo(Map<String, String> p) {
		Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
		if (s == null) {
			return json(oacmd(NO_SESSION, "登录已失效，请重新登录"));
		}
		if ("1".equals(p.get("is_verify"))) {
			if (!platform.useCode("verify1", s.account, p.get("verify_code"))) {
				return json(oacmd("-1", "验证码错误或已过期"));
			}
			s.account.merchant.base.put("is_verify", "1");
		}
		String email = p.get("email");
		if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return json(oacmd("-1", "邮箱格式不正确"));
		}
		if (email != null) {
			s.account.merchant.base.put("email", email);
		}
		JsonObject reply = oacmd("0", "");
		reply.add("D", withFields(new JsonObject(), s.account.merchant.base));
		return json(reply);
	}

	private byte[] queryBank(Map<String, String> p) {
		if (platform.session(p.get("session_id"), p.get("user_name")) == null) {
			return json(oacmd(NO_SESSION, "登录已失效，请重新登录"));
		}
		JsonArray banks = new JsonArray();
		for (Map<String, String> bank : platform.seedList("bank.")) {
			banks.add(withFields(new JsonObject(), bank));
		}
		JsonArray areas = new JsonArray();
		for (Map<String, String> area : platform.seedList("bank_area.")) {
			JsonObject a = new JsonObject();
			a.addProperty("bank_area", area.get("bank_area"));
			a.addProperty("bank_area_code", area.get("bank_area_code"));
			JsonArray cities = new JsonArray();
			for (String city : area.getOrDefault("cities", "").split(",")) {
				JsonObject c = new JsonObject();
				c.addProperty("bank_city_code", city.substring(0, city.indexOf(':')).trim());
				c.addProperty("bank_city", city.substring(city.indexOf(':') + 1).trim());
				cities.add(c);
			}
			a.add("city_list", cities);
			areas.add(a);
		}
		JsonObject d = new JsonObject();
		d.add("bank_info", banks);
		d.add("bank_province_city", areas);
		JsonObject reply = oacmd("0", "");
		reply.add("D", d);
		return json(reply);
	}

	private byte[] queryBranchBank(Map<String, String> p) {
		if (platform.session(p.get("session_id"), p.get("user_name")) == null) {
			return json(oacmd(NO_SESSION, "登录已失效，请重新登录"));
		}
		String bank = p.getOrDefault("bank_name_code", "");
		boolean known = false;
		for (Map<String, String> b : platform.seedList("bank.")) {
			known |= bank.equals(b.get("bank_name_code"));
		}
		if (!known) {
			return json(oacmd("-1", "不支持该银行"));
		}
		JsonArray branches = new JsonArray();
		for (Map<String, String> branch : platform.seedList("branch.")) {
			if (bank.equals(branch.get("bank_name_code")) && p.getOrDefault("bank_city_code", "").equals(branch.get("bank_city_code"))) {
				JsonObject b = new JsonObject();
				b.addProperty("branch_name", branch.get("branch_name"));
				b.addProperty("branch_no", branch.get("branch_no"));
				branches.add(b);
			}
		}
		JsonObject d = new JsonObject();
		d.add("branck_bank_info", branches);
		JsonObject reply = oacmd("0", "");
		reply.add("D", d);
		return json(reply);
	}

	private byte[] uploadPictureInfo(Map<String, String> p) {
		Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
		if (s == null) {
			return json(oacmd(NO_SESSION, "登录已失效，请重新登录"));
		}
		JsonArray list;
		byte[] picture;
		try {
			list = com.google.gson.JsonParser.parseString(p.getOrDefault("pic_list", "[]")).getAsJsonArray();
			picture = java.util.Base64.getMimeDecoder().decode(p.getOrDefault("pic_data", ""));
		} catch (RuntimeException e) {
			return json(oacmd("-1", "图片信息有误"));
		}
		boolean image = picture.length > 3 && (((picture[0] & 0xff) == 0xff && (picture[1] & 0xff) == 0xd8)
				|| ((picture[0] & 0xff) == 0x89 && picture[1] == 'P'));
		if (list.size() != 1 || !String.valueOf(list.size()).equals(p.get("pic_count")) || !image
				|| !"shb_pic".equals(list.get(0).getAsJsonObject().get("pic_type").getAsString())) {
			return json(oacmd("-1", "图片信息有误"));
		}
		Platform.Merchant m = s.account.merchant;
		platform.photos.put(m.merchantId + "/shb_pic", picture);
		m.base.put("shb_pic", "photo/" + m.merchantId + "/shb_pic.jpg");
		m.base.put("shb_verify", "1");
		m.base.put("lb305_state", "0");
		m.base.remove("lb305_remark");
		JsonObject reply = oacmd("0", "");
		reply.add("D", withFields(new JsonObject(), m.base));
		return json(reply);
	}


	private byte[] getPinPadInfoByPinpadIds(Platform.Session s, Map<String, String> p) {
		JsonArray asked;
		try {
			asked = com.google.gson.JsonParser.parseString(p.getOrDefault("json", "")).getAsJsonObject()
					.getAsJsonArray("pinpadids");
		} catch (RuntimeException e) {
			return json(baseBean("-1", "请求数据有误"));
		}
		JsonArray list = new JsonArray();
		for (com.google.gson.JsonElement e : asked) {
			String pinpadId = e.getAsJsonObject().get("pinpadid").getAsString();
			String owner = platform.readerOwner(pinpadId);
			JsonObject item = new JsonObject();
			item.addProperty("pinpadid", pinpadId);
			item.addProperty("pinpadsn", pinpadId);
			item.addProperty("status", owner == null ? "1" : owner.equals(s.account.merchant.merchantId) ? "0" : "2");
			list.add(item);
		}
		JsonObject r = baseBean("0", "");
		r.add("query_result", list);
		return json(r);
	}

	// ---- transaction queries by card, machine settlement ----

	private byte[] queryTransByCardId(Platform.Session s, Map<String, String> p) {
		String pan = p.getOrDefault("card_id", "").trim();
		if (!pan.matches("\\d{12,19}")) {
			return kv(error("-1", "卡号有误"));
		}
		int count = Math.max(1, parseInt(p.getOrDefault("out_record_count", "10")));
		String after = p.getOrDefault("last_record_id", "");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><items>");
		int i = 0;
		for (Platform.Order o : platform.cardTransactions(s.account.merchant.merchantId, pan)) {
			if (i < count && o.payOrderId.compareTo(after) > 0) {
				xml.append("<item_").append(i).append('>');
				for (Map.Entry<String, String> e : transaction(s.account, o).entrySet()) {
					xml.append('<').append(e.getKey()).append('>').append(xmlText(e.getValue())).append("</").append(e.getKey()).append('>');
				}
				xml.append("</item_").append(i++).append('>');
			}
		}
		return xml.append("</items></root>").toString().getBytes(StandardCharsets.UTF_8);
	}

	private byte[] queryMachSettledData(Platform.Session s, Map<String, String> p) {
		Long day = Platform.parseTime(p.getOrDefault("settle_date", "") + " 00:00:00", false);
		if (day == null) {
			return json(baseBean("-1", "查询日期有误"));
		}
		JsonArray list = new JsonArray();
		for (Map<String, String> settlement : platform.settlementsOn(s.account.merchant.merchantId, day)) {
			list.add(withFields(new JsonObject(), settlement));
		}
		JsonObject r = baseBean("0", "");
		r.add("query_result", list);
		return json(r);
	}

	private byte[] queryCardTransBankList(Map<String, String> p) {
		if (platform.session(p.get("session_id"), p.get("user_name")) == null) {
			return json(baseBean(NO_SESSION, "登录已失效，请重新登录"));
		}
		JsonArray list = new JsonArray();
		for (Map<String, String> bank : platform.cardTransBanks()) {
			JsonObject item = new JsonObject();
			item.addProperty("bn", bank.get("bn"));
			item.addProperty("bv", bank.get("bv"));
			list.add(item);
		}
		JsonObject r = baseBean("0", "");
		r.addProperty("ver", platform.setting("cardtrans.version", "1"));
		r.add("bank_list", list);
		return json(r);
	}

	private byte[] queryCardTransBankSettleTimeInfo(Map<String, String> p) {
		if (platform.session(p.get("session_id"), p.get("user_name")) == null) {
			return json(baseBean(NO_SESSION, "登录已失效，请重新登录"));
		}
		JsonArray list = new JsonArray();
		for (Map<String, String> bank : platform.cardTransBanks()) {
			JsonObject item = new JsonObject();
			item.addProperty("bv", bank.get("bv"));
			item.addProperty("bn", bank.get("bn"));
			item.addProperty("settle_time", bank.getOrDefault("settle_time", ""));
			list.add(item);
		}
		JsonObject r = baseBean("0", "");
		r.add("query_result", list);
		return json(r);
	}

	private byte[] queryCardTransBankSpecificBankBranchInfo(Map<String, String> p) {
		if (platform.session(p.get("session_id"), p.get("user_name")) == null) {
			return json(baseBean(NO_SESSION, "登录已失效，请重新登录"));
		}
		String bv = p.getOrDefault("bv", "");
		java.util.List<String> branches = platform.cardTransBranches(bv);
		if (branches.isEmpty()) {
			return json(baseBean("-1", "银行不存在"));
		}
		JsonArray list = new JsonArray();
		for (int i = 0; i < branches.size(); i++) {
			JsonObject item = new JsonObject();
			item.addProperty("bv", bv);
			item.addProperty("branch_no", bv + String.format("%04d", i + 1));
			item.addProperty("branch_name", branches.get(i));
			list.add(item);
		}
		JsonObject r = baseBean("0", "");
		r.add("query_result", list);
		return json(r);
	}

	// ---------------- loans, credit and finance ----------------

	static final String[] QUICK_LOAN_FIELDS = { "marry", "education", "housingLoan", "companyPayWay", "socialSecurity",
			"fundDetails" };

	private byte[] queryQuickenLoansStatus(Platform.Session s, Map<String, String> p) {
		Platform.QuickLoan loan = platform.settleQuickLoan(s.account.merchant.merchantId);
		JsonObject reply = baseBean("0", "");
		reply.addProperty("status", loan.status);
		reply.add("data", loan.status == 6 ? quickLoanBill(loan) : new Gson().toJsonTree(loan.data));
		return json(reply);
	}

	/** The bill of a quick loan lent, as the order screen reads it (amounts in yuan). */
	private static JsonObject quickLoanBill(Platform.QuickLoan loan) {
		java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
		JsonObject bill = new JsonObject();
		bill.addProperty("billid", Long.parseLong(loan.billId));
		bill.addProperty("amount", yuan(loan.owed()));
		bill.addProperty("capital", yuan(loan.capital));
		bill.addProperty("latefee", "0.00");
		bill.addProperty("repayDate", day.format(new java.util.Date(loan.repayBy())));
		bill.addProperty("loanMoneyDate", day.format(new java.util.Date(loan.loanedAt)));
		bill.addProperty("applyDate", day.format(new java.util.Date(loan.appliedAt)));
		bill.addProperty("remind", "请于" + day.format(new java.util.Date(loan.repayBy())) + "前还款");
		JsonObject advance = new JsonObject();
		advance.addProperty("currentAmount", yuan(loan.owed()));
		advance.addProperty("handfee", yuan(loan.fee));
		advance.addProperty("princpal", yuan(loan.capital));
		advance.addProperty("totalAmount", yuan(loan.owed()));
		bill.add("advance", advance);
		com.google.gson.JsonArray repayments = new com.google.gson.JsonArray();
		JsonObject due = new JsonObject();
		due.addProperty("repayState", "0");
		due.addProperty("amount", yuan(loan.owed()));
		due.addProperty("repayDate", day.format(new java.util.Date(loan.repayBy())));
		repayments.add(due);
		bill.add("repayments", repayments);
		return bill;
	}

	private byte[] doQuickenLoansSendCreditAndApply(Platform.Session s, Map<String, String> p) {
		Platform.QuickLoan loan = platform.quickLoan(s.account.merchant.merchantId);
		JsonObject data;
		try {
			data = new Gson().fromJson(p.getOrDefault("data", ""), JsonObject.class);
		} catch (RuntimeException e) {
			data = null;
		}
		if (data == null || loan.status == 5) {
			return json(baseBean("-1", data == null ? "资料格式有误" : "借款申请审核中"));
		}
		String type = p.getOrDefault("type", "");
		if ("0".equals(type)) {
			for (String field : QUICK_LOAN_FIELDS) {
				if (!data.has(field) || data.get(field).getAsString().isEmpty()) {
					return json(baseBean("-1", "请完善申请资料"));
				}
			}
		} else if (!("1".equals(type) && data.has("marry")) && !("2".equals(type) && data.has("sex"))) {
			return json(baseBean("-1", "资料格式有误"));
		}
		for (Map.Entry<String, com.google.gson.JsonElement> e : data.entrySet()) {
			loan.data.put(e.getKey(), e.getValue().getAsString());
		}
		if ("0".equals(type)) {
			loan.status = 5;
			loan.appliedAt = System.currentTimeMillis();
		}
		JsonObject reply = baseBean("0", "");
		reply.add("data", data);
		return json(reply);
	}

	// ---- after a payment: e-receipt ----

	private byte[] sendPhotoPicByMail(Platform.Session s, Map<String, String> p) {
		Platform.Order o = platform.receiptOrder(s.account.merchant.merchantId, p.get("qr_code_url"));
		if (o == null) {
			return kv(error("-1", "订单不存在"));
		}
		String email = p.getOrDefault("email", "").trim();
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return kv(error("-1", "邮箱地址有误"));
		}
		platform.mailReceipt(email, o);
		return kv(ok());
	}

	// ---------------- app-center services ----------------

	static {
		// the QQ and game top-ups of the app center
		STORE_GOODS.put("20", "QQ/游戏充值");
	}

	private byte[] logoutCard(Platform.Session s, Map<String, String> p) {
		String code = p.getOrDefault("card_no", "").trim();
		String title = platform.voucher(s.account.merchant.merchantId, code);
		if (title == null) {
			return kv(error("-1", "卡券不存在"));
		}
		if (!platform.writeOffVoucher(s.account.merchant.merchantId, code)) {
			return kv(error("-2", "该卡券已核销"));
		}
		Map<String, String> r = ok();
		r.put("card_no", code);
		r.put("title", title);
		return kv(r);
	}

	private byte[] downloadFangTeGameXml(Map<String, String> p) {
		if (platform.session(p.get("session_id"), p.get("user_name")) == null) {
			return kv(error(NO_SESSION, "登录已失效，请重新登录"));
		}
		StringBuilder xml = new StringBuilder("<games>");
		for (String id : platform.setting("game.list", "").split(",")) {
			if (!id.trim().isEmpty()) {
				xml.append("<game id=\"").append(xmlAttr(id.trim())).append("\" name=\"")
						.append(xmlAttr(platform.setting("game." + id.trim() + ".name", ""))).append("\"/>");
			}
		}
		Map<String, String> r = ok();
		r.put("game_xml", xml.append("</games>").toString());
		return kv(r);
	}

	private byte[] downloadFangTeProductXml(Map<String, String> p) {
		if (platform.session(p.get("session_id"), p.get("user_name")) == null) {
			return kv(error(NO_SESSION, "登录已失效，请重新登录"));
		}
		String game = p.getOrDefault("game_id", "");
		if (platform.setting("game." + game + ".name", null) == null) {
			return kv(error("-1", "游戏不存在"));
		}
		StringBuilder xml = new StringBuilder("<products>");
		int n = 0;
		for (String product : platform.setting("game." + game + ".products", "").split(",")) {
			int colon = product.lastIndexOf(':');
			if (colon > 0) {
				xml.append("<product id=\"").append(++n).append("\" name=\"").append(xmlAttr(product.substring(0, colon)))
						.append("\" price=\"").append(parseInt(product.substring(colon + 1))).append("\"/>");
			}
		}
		n = 0;
		for (String area : platform.setting("game." + game + ".areas", "").split(",")) {
			String[] nameAndServers = area.split(":", 2);
			if (nameAndServers[0].trim().isEmpty()) {
				continue;
			}
			xml.append("<area id=\"").append(++n).append("\" name=\"").append(xmlAttr(nameAndServers[0].trim())).append("\">");
			int m = 0;
			for (String server : nameAndServers.length > 1 ? nameAndServers[1].split("\\|") : new String[0]) {
				xml.append("<server id=\"").append(n).append('-').append(++m).append("\" name=\"").append(xmlAttr(server.trim()))
						.append("\"/>");
			}
			xml.append("</area>");
		}
		Map<String, String> r = ok();
		r.put("product_xml", xml.append("</products>").toString());
		return kv(r);
	}

	private static String xmlAttr(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private byte[] checkMachCanUseMicrofinance(Platform.Session s, Map<String, String> p) {
		if (!"1".equals(platform.setting("microfinance." + s.account.merchant.merchantId, "0"))) {
			return kv(error("-1", "您暂未开通小额贷款"));
		}
		return kv(ok());
	}

	// ---- marketing: red envelopes, iBeacons, WeChat shake ----

	private byte[] hongbaoQueryHongbaoList(Platform.Session s, Map<String, String> p) {
		String sn = p.getOrDefault("sn", "");
		JsonArray data = new JsonArray();
		for (Platform.Envelope e : platform.envelopes(s.account.merchant,
				sn.isEmpty() ? null : p.getOrDefault("ibeacon_type", "") + ":" + sn)) {
			JsonObject item = new JsonObject();
			item.addProperty("envelop", e.id);
			item.addProperty("envelopName", e.name);
			item.addProperty("amount", String.valueOf(e.amount));
			item.addProperty("totalCount", String.valueOf(e.totalCount));
			item.addProperty("pubCount", String.valueOf(e.pubCount));
			item.addProperty("status", e.status);
			item.addProperty("createTime", e.createTime);
			JsonArray beacons = new JsonArray();
			for (String key : e.beacons) {
				Platform.Beacon b = platform.beacon(key.substring(0, key.indexOf(':')), key.substring(key.indexOf(':') + 1));
				beacons.add(beaconJson(b));
			}
			item.add("ibeacons", beacons);
			data.add(item);
		}
		JsonObject r = baseBean("0", "");
		r.add("data", data);
		return json(r);
	}

	private static JsonObject beaconJson(Platform.Beacon b) {
		JsonObject o = new JsonObject();
		o.addProperty("IBeaconType", b.type);
		o.addProperty("SN", b.sn);
		o.addProperty("UUID", b.uuid);
		o.addProperty("nickName", b.nickName);
		o.addProperty("deviceType", b.type);
		o.addProperty("wxStatus", b.wxStatus);
		return o;
	}

	/** The "type:sn" keys of {"Ibeacons":[{"IBeaconType","SN"}]}; null when it is no such JSON. */
	private static java.util.List<String> beaconKeys(String ibeacons) {
		java.util.List<String> keys = new java.util.ArrayList<>();
		if (ibeacons == null || ibeacons.trim().isEmpty()) {
			return keys;
		}
		try {
			for (com.google.gson.JsonElement b : com.google.gson.JsonParser.parseString(ibeacons).getAsJsonObject()
					.getAsJsonArray("Ibeacons")) {
				keys.add(b.getAsJsonObject().get("IBeaconType").getAsString() + ":" + b.getAsJsonObject().get("SN").getAsString());
			}
			return keys;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private byte[] hongbaoAddHongbao(Platform.Session s, Map<String, String> p) {
		long amount = parseInt(p.get("amount"));
		long condition = parseInt(p.get("use_condition"));
		int count = parseInt(p.get("count"));
		Long start = Platform.parseTime(envelopeDay(p.get("start_date")) + " 00:00:00", false);
		Long end = Platform.parseTime(envelopeDay(p.get("end_date")) + " 00:00:00", false);
		java.util.List<String> beacons = beaconKeys(p.get("ibeacons"));
		String refused = p.getOrDefault("name", "").trim().isEmpty() ? "红包名称不能为空"
				: p.getOrDefault("phone", "").trim().isEmpty() ? "客服电话不能为空"
				: amount <= 0 || amount > 1000000 ? "单个金额不正确"
				: count <= 0 || count > 10000 ? "发放个数不正确"
				: condition <= amount || condition > 2000000 ? "使用条件须大于红包金额"
				: start == null || end == null || start > end ? "有效日期出错"
				: beacons == null ? "设备参数错误" : null;
		Platform.Envelope e = refused != null ? null : platform.addEnvelope(s.account.merchant, p.get("name").trim(),
				p.getOrDefault("description", ""), p.get("phone").trim(), amount, condition, count,
				envelopeDay(p.get("start_date")), envelopeDay(p.get("end_date")), beacons);
		if (e == null) {
			return kv(error("-1", refused != null ? refused : "设备不属于该商户"));
		}
		Map<String, String> r = ok();
		r.put("envelop", e.id);
		return kv(r);
	}

	/** "2026-3-5" as "2026-03-05"; null when it is no date. */
	private static String envelopeDay(String date) {
		String[] parts = date == null ? new String[0] : date.trim().split("-");
		if (parts.length != 3) {
			return null;
		}
		try {
			return String.format("%04d-%02d-%02d", Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private byte[] hongbaoModifyHongbaoStatus(Platform.Session s, Map<String, String> p) {
		Platform.Envelope e = platform.envelope(s.account.merchant, p.get("envelop"));
		String status = p.getOrDefault("status", "");
		if (e == null || "2".equals(e.status)) {
			return kv(error("-1", "红包不存在"));
		}
		if (!status.equals("0") && !status.equals("1") && !status.equals("2")) {
			return kv(error("-1", "状态不正确"));
		}
		if (status.equals("2") && e.pubCount > 0) {
			return kv(error("-1", "红包已有用户领取不支持删除"));
		}
		e.status = status;
		return kv(ok());
	}

	private byte[] hongbaoQueryBindIbeaconDeviceList(Platform.Session s, Map<String, String> p) {
		JsonArray list = new JsonArray();
		for (Platform.Beacon b : platform.boundBeacons(s.account.merchant, p.get("device_type"))) {
			list.add(beaconJson(b));
		}
		JsonObject r = baseBean("0", "");
		r.add("ibeacons", list);
		r.addProperty("mobile", s.account.mobile);
		for (String key : new String[] { "name", "price", "introduce" }) {
			r.addProperty(key, platform.setting("beacon." + key, ""));
		}
		return json(r);
	}

	private byte[] hongbaoModifyIbeaconBindHongbaoList(Platform.Session s, Map<String, String> p) {
		Platform.Beacon b = platform.beacon(p.getOrDefault("ibeacon_type", ""), p.getOrDefault("sn", ""));
		if (b == null || !s.account.merchant.merchantId.equals(b.merchantId)) {
			return kv(error("-1", "设备不属于该商户"));
		}
		java.util.List<Platform.Envelope> chosen = new java.util.ArrayList<>();
		try {
			for (com.google.gson.JsonElement item : com.google.gson.JsonParser.parseString(p.getOrDefault("hongbaos", ""))
					.getAsJsonObject().getAsJsonArray("Envelops")) {
				String id = item.getAsJsonObject().get("Envelop").getAsString();
				Platform.Envelope e = platform.envelope(s.account.merchant, id);
				if (e == null) {
					return kv(error("-1", "红包不存在"));
				}
				chosen.add(e);
			}
		} catch (RuntimeException e) {
			return kv(error("-1", "红包参数错误"));
		}
		for (Platform.Envelope e : chosen) {
			if ("1".equals(p.get("operate"))) {
				e.beacons.add(b.type + ":" + b.sn);
			} else {
				e.beacons.remove(b.type + ":" + b.sn);
			}
		}
		return kv(ok());
	}

	private byte[] hongbaoBindIbeaconDevice(Platform.Session s, Map<String, String> p) {
		String refused = platform.bindBeacon(s.account.merchant, p.getOrDefault("ibeacon_type", ""),
				p.getOrDefault("sn", ""), p.get("nick_name"));
		return kv(refused == null ? ok() : error("-1", refused));
	}

	private byte[] queryMachWechatShakeStatue(Platform.Session s, Map<String, String> p) {
		Platform.ShakePage page = platform.shakePage(s.account.merchant);
		JsonObject r = baseBean("0", "");
		r.addProperty("verifyStatus", page == null ? "4" : page.verifyStatus);
		if (page != null) {
			r.addProperty("mainTitle", page.mainTitle);
			r.addProperty("subTitle", page.subTitle);
			r.addProperty("picUrl", page.picUrl);
			r.addProperty("failedReason", page.failedReason);
			r.addProperty("DIYShopUrl", "");
		}
		return json(r);
	}

	/** Length as WeChat's shake page shows it: a Chinese character one, two ASCII characters one. */
	private static int shownLength(String text) {
		int ascii = 0;
		int wide = 0;
		for (char c : text.toCharArray()) {
			if (c < 128) {
				ascii++;
			} else {
				wide++;
			}
		}
		return wide + (ascii + 1) / 2;
	}

	private byte[] submitMachWechatShakeInfo(Platform.Session s, Map<String, String> p) {
		String main = p.getOrDefault("main_title", "").trim();
		String sub = p.getOrDefault("sub_title", "").trim();
		if (main.isEmpty() || sub.isEmpty() || shownLength(main) > 6 || shownLength(sub) > 7) {
			return kv(error("-1", "主标题最多6个字，副标题最多7个字"));
		}
		String picture = p.getOrDefault("picture", "");
		platform.submitShakePage(s.account.merchant, main, sub, picture.isEmpty() ? null : java.util.Base64.getDecoder().decode(picture));
		return kv(ok());
	}

	private byte[] queryMonitorInfo(Platform.Session s, Map<String, String> p) {
		String start = p.getOrDefault("start_date", "");
		String end = p.getOrDefault("end_date", "");
		if (!start.matches("\\d{8}") || !end.matches("\\d{8}") || start.compareTo(end) > 0) {
			return json(baseBean("-1", "日期不正确"));
		}
		java.util.Set<String> persons = new java.util.HashSet<>();
		java.util.Set<String> clickers = new java.util.HashSet<>();
		java.util.Set<String> everyone = new java.util.HashSet<>();
		int shakes = 0;
		int clicks = 0;
		for (String[] shake : platform.shakes(s.account.merchant)) {
			if (shake[0].compareTo(end) <= 0) {
				everyone.add(shake[1]);
			}
			if (shake[0].compareTo(start) >= 0 && shake[0].compareTo(end) <= 0) {
				shakes++;
				persons.add(shake[1]);
				if ("1".equals(shake[2])) {
					clicks++;
					clickers.add(shake[1]);
				}
			}
		}
		JsonObject r = baseBean("0", "");
		r.addProperty("shake_persons_total", String.valueOf(everyone.size()));
		r.addProperty("shake_persons", String.valueOf(persons.size()));
		r.addProperty("shake_count", String.valueOf(shakes));
		r.addProperty("click_persons", String.valueOf(clickers.size()));
		r.addProperty("click_count", String.valueOf(clicks));
		return json(r);
	}

	private JsonObject h5PageJson(Platform.H5Page page) {
		JsonObject o = new JsonObject();
		o.addProperty("pageId", page.id);
		o.addProperty("h5type", page.type);
		o.addProperty("mainTitle", page.mainTitle);
		o.addProperty("subTitle", page.subTitle);
		o.addProperty("picUrl", page.picture == null ? "" : "h5page/" + page.id + ".jpg");
		JsonObject content = new JsonObject();
		content.addProperty("linkURL", "2".equals(page.type) ? page.link
				: platform.setting("h5page.url", "") + "?page_id=" + page.id);
		o.add("content", content);
		JsonArray beacons = new JsonArray();
		for (String key : page.beacons) {
			beacons.add(beaconJson(platform.beacon(key.substring(0, key.indexOf(':')), key.substring(key.indexOf(':') + 1))));
		}
		o.add("ibeacons", beacons);
		return o;
	}

	private byte[] wechatShakeQueryH5PageInfo(Platform.Session s, Map<String, String> p) {
		JsonArray data = new JsonArray();
		for (Platform.H5Page page : platform.h5Pages(s.account.merchant, p.getOrDefault("page_type", ""))) {
			if (!page.mainTitle.isEmpty()) {
				data.add(h5PageJson(page));
			}
		}
		JsonObject r = baseBean("0", "");
		r.add("data", data);
		return json(r);
	}

	private byte[] wechatShakeUploadH5PageInfo(Platform.Session s, Map<String, String> p) {
		Platform.Merchant m = s.account.merchant;
		String type = p.getOrDefault("h5_type", "");
		String pageId = p.getOrDefault("page_id", "");
		if (!type.equals("1") && !type.equals("2") && !type.equals("3")) {
			return kv(error("-1", "页面类型不正确"));
		}
		Platform.H5Page page = pageId.isEmpty() ? platform.h5PageOfType(m, type) : platform.h5Page(m, pageId);
		if (page == null || !page.type.equals(type)) {
			return kv(error("-1", "页面不存在"));
		}
		String operate = p.getOrDefault("operate_type", "");
		if (operate.equals("0")) {
			String main = p.getOrDefault("main_title", "").trim();
			String sub = p.getOrDefault("sub_title", "").trim();
			String picture = p.getOrDefault("picture", "");
			String link = p.getOrDefault("link", "").trim();
			if (main.isEmpty() || sub.isEmpty() || (type.equals("2") && link.isEmpty())
					|| (picture.isEmpty() && page.picture == null)) {
				return kv(error("-1", "请填写标题、链接并上传图片"));
			}
			page.mainTitle = main;
			page.subTitle = sub;
			page.link = link;
			if (!picture.isEmpty()) {
				page.picture = java.util.Base64.getDecoder().decode(picture);
			}
			return kv(ok());
		}
		java.util.List<String> keys = beaconKeys(p.get("ibeacons"));
		if (keys == null || page.mainTitle.isEmpty() || !(operate.equals("1") || operate.equals("2"))) {
			return kv(error("-1", "参数错误"));
		}
		for (String key : keys) {
			Platform.Beacon b = platform.beacon(key.substring(0, key.indexOf(':')), key.substring(key.indexOf(':') + 1));
			if (b == null || !m.merchantId.equals(b.merchantId)) {
				return kv(error("-1", "设备不属于该商户"));
			}
		}
		if (operate.equals("1")) {
			page.beacons.addAll(keys);
		} else {
			page.beacons.removeAll(keys);
		}
		return kv(ok());
	}

	private byte[] queryH5PagesList(Platform.Session s, Map<String, String> p) {
		String sn = p.getOrDefault("sn", "");
		Platform.Beacon b = sn.equals("all") ? null : platform.beacon(p.getOrDefault("ibeacon_type", ""), sn);
		if (!sn.equals("all") && (b == null || !s.account.merchant.merchantId.equals(b.merchantId))) {
			return json(baseBean("-1", "设备不属于该商户"));
		}
		JsonArray data = new JsonArray();
		for (Platform.H5Page page : platform.h5Pages(s.account.merchant, null)) {
			if (!page.mainTitle.isEmpty() && (b == null || page.beacons.contains(b.type + ":" + b.sn))) {
				JsonObject item = new JsonObject();
				item.addProperty("pageId", page.id);
				item.addProperty("title", page.mainTitle);
				data.add(item);
			}
		}
		JsonObject r = baseBean("0", "");
		r.add("data", data);
		if (b != null) {
			r.addProperty("nickName", b.nickName);
			r.addProperty("deviceType", b.type);
			r.addProperty("wxStatus", b.wxStatus);
		}
		return json(r);
	}

	private byte[] operateIbeaconH5Pages(Platform.Session s, Map<String, String> p) {
		Platform.Beacon b = platform.beacon(p.getOrDefault("ibeacon_type", ""), p.getOrDefault("sn", ""));
		String action = p.getOrDefault("action", "");
		if (b == null || !s.account.merchant.merchantId.equals(b.merchantId) || !(action.equals("1") || action.equals("2"))) {
			return kv(error("-1", "设备不属于该商户"));
		}
		java.util.List<Platform.H5Page> pages = new java.util.ArrayList<>();
		for (String id : p.getOrDefault("ids", "").split(",")) {
			Platform.H5Page page = platform.h5Page(s.account.merchant, id.trim());
			if (page == null) {
				return kv(error("-1", "页面不存在"));
			}
			pages.add(page);
		}
		for (Platform.H5Page page : pages) {
			if (action.equals("1")) {
				page.beacons.add(b.type + ":" + b.sn);
			} else {
				page.beacons.remove(b.type + ":" + b.sn);
			}
		}
		return kv(ok());
	}

	private byte[] tuituiCancleWechatShare(Platform.Session s, Map<String, String> p) {
		if (!platform.passwordMatches(s.account, p.get("password"))) {
			return kv(error("-4016", "密码错误"));
		}
		platform.cancelRecommendShare(s.account.merchant);
		return kv(ok());
	}

	private byte[] queryNetPreordainOrder(Platform.Session s, Map<String, String> p) {
		String merchantId = s.account.merchant.merchantId;
		if (platform.wechatOpenOrder(merchantId, p.get("order_id")) != null) {
			return wechatOpenPreordainOrder(s, platform.wechatOpenOrder(merchantId, p.get("order_id")));
		}
		Platform.Order o = platform.preordainOrder(merchantId, p.get("order_id"));
		String[] product = { "快捷贷款还款", "快捷贷款账单" + p.get("order_id") };
		if (o == null) {
			o = platform.pageOrder(merchantId, p.get("order_id"));
			if (o == null) {
				return json(baseBean("-1", "订单不存在"));
			}
			product = platform.pageProduct(p.get("order_id"));
		}
		JsonObject reply = baseBean("0", "");
		reply.addProperty("amount", String.valueOf(o.amount));
		reply.addProperty("product_amount", String.valueOf(o.amount));
		reply.addProperty("merchant_order_id", o.machOrderId);
		reply.addProperty("pay_order_id", o.payOrderId);
		reply.addProperty("merchant_uid", merchantId);
		reply.addProperty("product_id", p.get("order_id"));
		reply.addProperty("product_name", product[0]);
		reply.addProperty("product_desc", product[1]);
		return json(reply);
	}

	private byte[] leshuaCreateLeposOrder(Platform.Session s, Map<String, String> p) {
		Platform.Order o = platform.order(s.account.merchant.merchantId, p.get("pay_order_id"));
		if (o == null || !"unpaid".equals(o.status)) {
			return json(baseBean("-1", "订单不存在或已支付"));
		}
		if (parseInt(p.get("amount")) != o.amount) {
			return json(baseBean("-1", "支付金额与订单不符"));
		}
		JsonObject r = baseBean("0", "");
		r.addProperty("payorder_id", o.payOrderId);
		r.addProperty("merchant_id", s.account.merchant.merchantId);
		return json(r);
	}

	private byte[] queryQuickenLoansClosedBillList(Platform.Session s, Map<String, String> p) {
		java.util.List<String[]> bills = platform.settleQuickLoan(s.account.merchant.merchantId).closedBills;
		int size = Math.max(1, parseInt(p.get("size")));
		int from = Math.max(0, parseInt(p.get("page")) - 1) * size;
		com.google.gson.JsonArray data = new com.google.gson.JsonArray();
		for (int i = from; i < bills.size() && i < from + size; i++) {
			String[] bill = bills.get(i);
			JsonObject item = new JsonObject();
			item.addProperty("date", bill[0]);
			item.addProperty("amount", yuan(Integer.parseInt(bill[1])));
			item.addProperty("intruction", bill[2]);
			item.addProperty("year", Integer.parseInt(bill[0].substring(0, 4)));
			item.addProperty("month", Integer.parseInt(bill[0].substring(5, 7)));
			item.addProperty("status", "1");
			data.add(item);
		}
		JsonObject reply = baseBean("0", "");
		reply.add("data", data);
		return json(reply);
	}

	private static String yuan(long fen) {
		return String.format("%d.%02d", fen / 100, fen % 100);
	}

	private java.util.List<Platform.Order> transfers(String merchantId) {
		java.util.List<Platform.Order> list = new java.util.ArrayList<>();
		for (Platform.Order o : platform.orders(merchantId, "store", "paid")) {
			if ("21".equals(o.applicationId)) {
				list.add(o);
			}
		}
		list.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
		return list;
	}

	private byte[] queryCardTransBankOrderListInfo(Platform.Session s, Map<String, String> p) {
		Long end = Platform.parseTime(p.getOrDefault("end_time", ""), false);
		if (end == null) {
			return json(baseBean("-1", "查询时间有误"));
		}
		JsonArray list = new JsonArray();
		for (Platform.Order o : transfers(s.account.merchant.merchantId)) {
			if (o.createdAt / 1000 * 1000 < end && list.size() < parseInt(p.get("size"))) {
				String card = platform.storeAccount(o);
				JsonObject item = new JsonObject();
				item.addProperty("deduct_order_id", o.payOrderId);
				item.addProperty("lepos_order_id", o.machOrderId);
				item.addProperty("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(o.createdAt)));
				item.addProperty("amount", String.valueOf(o.amount));
				item.addProperty("application_id", o.applicationId);
				item.addProperty("product_id", o.applicationId);
				item.addProperty("goods_name", STORE_GOODS.get(o.applicationId));
				item.addProperty("product_args", card + "_" + platform.bankOf(card) + "__" + platform.storeExtra(o));
				list.add(item);
			}
		}
		JsonObject r = baseBean("0", "");
		r.add("orders", list);
		return json(r);
	}

	private byte[] querySpecificCardTransBankOrderInfo(Platform.Session s, Map<String, String> p) {
		for (Platform.Order o : transfers(s.account.merchant.merchantId)) {
			if (o.payOrderId.equals(p.get("order_id"))) {
				JsonObject r = baseBean("0", "");
				r.addProperty("amount", String.valueOf(o.amount));
				r.addProperty("delivery_desc", "转账成功");
				r.addProperty("delivery_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(platform.paidAt(o))));
				return json(r);
			}
		}
		return json(baseBean("-1", "转账记录不存在"));
	}

	// ---------------- LED terminal (商惠宝), my shop ----------------

	/** The zero-fee sign-up the card order's payer is asked for, while the merchant has not signed. */
	private Map<String, String> wuHaoLingTip(Platform.Session s, Map<String, String> order) {
		if ("0".equals(order.get("error_code"))) {
			boolean signed = platform.wuHaoLingSigned(s.account.merchant.merchantId);
			order.put("unionpay_5command_tip_type", signed ? "0" : "1");
			if (!signed) {
				order.put("unionpay_5command_tip_msg", "根据银联规定，刷卡收款前请先签署交易协议。");
			}
		}
		return order;
	}

	private byte[] ledCheckOpen(Platform.Session s, Map<String, String> p) {
		Map<String, String> base = s.account.merchant.base;
		if (!base.containsKey("shb_pic")) {
			return json(baseBean("-1", "请上传手持商惠宝照片"));
		}
		String state = base.getOrDefault("lb305_state", "0");
		if ("2".equals(state)) {
			return json(baseBean("-4", "照片不符合要求，请重新上传"));
		}
		if (!"1".equals(state)) {
			return json(baseBean("-2", "您上传的照片正在审核中"));
		}
		JsonObject reply = baseBean("0", "");
		reply.addProperty("pic", base.get("shb_pic"));
		return json(reply);
	}

	private byte[] queryUserOpenReadCardAdStatue(Platform.Session s, Map<String, String> p) {
		Map<String, String> data = s.account.merchant.data;
		String message;
		if (parseInt(data.getOrDefault("audit_pass_level", "0")) >= 2) {
			message = "您已开通刷卡收款";
		} else if ("0".equals(data.get("audit_status"))) {
			message = "您的商户资料正在审核中，审核通过后即可刷卡收款";
		} else {
			message = "您还未开通刷卡收款，请先完善商户资料并提交审核";
		}
		JsonObject reply = baseBean("0", "");
		reply.addProperty("action", "1");
		reply.addProperty("actionContent", message);
		return json(reply);
	}

	private byte[] addLedAd(Platform.Session s, Map<String, String> p) {
		String text = p.getOrDefault("ad_text", "").trim();
		if (text.isEmpty() || text.length() > 24) {
			return json(baseBean("-1", "广告内容不能为空，最多24个字"));
		}
		Platform.Merchant m = s.account.merchant;
		Map<String, String> ad = new LinkedHashMap<>();
		synchronized (m.ledAds) {
			int last = 0;
			for (Map<String, String> a : m.ledAds) {
				last = Math.max(last, parseInt(a.getOrDefault("ad_id", "0")));
			}
			ad.put("ad_id", String.valueOf(last + 1));
			ad.put("ad_text", text);
			ad.put("ad_status", "0");
			ad.put("ad_from", "1");
			m.ledAds.add(ad);
			m.ledVersion++;
		}
		return json(ledAdReply(ad));
	}

	private byte[] modifyLedAd(Platform.Session s, Map<String, String> p) {
		String text = p.getOrDefault("ad_text", "").trim();
		if (text.isEmpty() || text.length() > 24) {
			return json(baseBean("-1", "广告内容不能为空，最多24个字"));
		}
		Platform.Merchant m = s.account.merchant;
		synchronized (m.ledAds) {
			for (Map<String, String> ad : m.ledAds) {
				if (ad.get("ad_id") != null && ad.get("ad_id").equals(p.get("ad_id"))) {
					ad.put("ad_text", text);
					ad.put("ad_status", p.getOrDefault("ad_status", "0"));
					m.ledVersion++;
					return json(ledAdReply(ad));
				}
			}
		}
		return json(baseBean("-1", "广告不存在"));
	}

	private static JsonObject ledAdReply(Map<String, String> ad) {
		JsonObject reply = baseBean("0", "");
		JsonArray list = new JsonArray();
		list.add(withFields(new JsonObject(), ad));
		reply.add("query_result", list);
		return reply;
	}

	// ---------------- printing: O2O order slips, the GPRS printer ----------------

	private byte[] queryO2OPrintOrderInfo(Platform.Session s, Map<String, String> p) {
		Map<String, String> slip = shopOrderSlip(s, p);
		if (slip == null) {
			return json(baseBean("-1", "订单不存在"));
		}
		return json(withFields(baseBean("0", ""), slip));
	}

	private byte[] gprsPrintDeal(Platform.Session s, Map<String, String> p) {
		Map<String, String> slip = shopOrderSlip(s, p);
		if (slip == null) {
			return kv(error("-1", "订单不存在"));
		}
		com.ixdevo.stub.device.ReceiptPrinter printer = platform.gprsPrinter(s.account.merchant.merchantId);
		if (printer == null) {
			return kv(error("-2", "您还未绑定GPRS打印机"));
		}
		int pages = Math.max(1, Math.min(5, parseInt(p.getOrDefault("pages", "1"))));
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		for (int i = 0; i < pages; i++) {
			out.write(0x1B);
			out.write(0x40);
			String text = slip.get("shop_name") + "\n订单号: " + slip.get("order_id") + "\n下单时间: " + slip.get("order_time")
					+ "\n" + slip.getOrDefault("goods_info", "") + "\n订单金额: " + slip.get("total_amount")
					+ "\n联系人: " + slip.getOrDefault("buyer_name", "") + "\n电话: " + slip.getOrDefault("buyer_phone", "")
					+ "\n地址: " + slip.getOrDefault("buyer_address", "") + "\n";
			byte[] bytes = text.getBytes(java.nio.charset.Charset.forName("GBK"));
			out.write(bytes, 0, bytes.length);
		}
		printer.print(out.toByteArray());
		return kv(ok());
	}

	/** The slip of the shop order the packet names, when the shop is the session's merchant; else null. */
	private Map<String, String> shopOrderSlip(Platform.Session s, Map<String, String> p) {
		String shopId = p.getOrDefault("shop_id", "");
		if (!shopId.equals(s.account.merchant.merchantId)) {
			return null;
		}
		return platform.shopOrderSlip(shopId, p.get("order_id"));
	}

	private byte[] payRequest(Platform.Session s, Map<String, String> p) {
		Platform.Order o = platform.orderById(s.account.merchant.merchantId, p.getOrDefault("order_id", ""));
		if (o == null || !"card".equals(o.kind) || !"unpaid".equals(o.status)) {
			return kv(error("-1", o == null ? "订单不存在" : "该订单已支付"));
		}
		int amount = parseInt(p.get("amount"));
		if (amount <= 0 || (o.amount != 0 && o.amount != amount)) {
			return kv(error("-1", "交易金额有误"));
		}
		String pan = pan(p);
		if (pan.isEmpty()) {
			return kv(error("-1", "读卡数据不完整，请重新刷卡"));
		}
		JsonObject refused = checkCard(pan, p.get("pin"));
		if (refused != null) {
			return kv(error(refused.get("error_code").getAsString(), refused.get("error_msg").getAsString()));
		}
		o.amount = amount;
		o.maskedCard = pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4);
		o.bank = platform.card(pan).bank;
		platform.pay(o, o.t0Flag);
		Map<String, String> r = ok();
		r.put("BankName", o.bank);
		r.put("BatchId", o.payOrderId.substring(o.payOrderId.length() - 6));
		r.put("TranstactionId", o.payOrderId);
		r.put("TransactionTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		return kv(r);
	}

	// ---- scan the customer's pay code, open WeChat pay ----

	private byte[] payByScannedCode(Platform.Session s, Map<String, String> p) {
		Platform.Order o = platform.order(s.account.merchant.merchantId, p.get("mach_order_id"));
		if (o == null || !"unpaid".equals(o.status) || o.amount <= 0) {
			return kv(error("-1", "订单不存在或已支付"));
		}
		if (!platform.payWithCustomerCode(o, p.get("pay_code"))) {
			return kv(error("-2", "付款码无效或已使用，请顾客刷新付款码"));
		}
		return kv(ok());
	}

	private byte[] getWechatOpenFeeInfo(Map<String, String> p) {
		if (platform.session(p.get("session_id"), p.get("user_name")) == null) {
			return json(baseBean(NO_SESSION, "登录已失效，请重新登录"));
		}
		int fee = platform.wechatOpenFee();
		JsonObject reply = baseBean("0", "");
		reply.addProperty("open_wx_pay_money", String.valueOf(fee));
		reply.addProperty("showText", String.format("开通微信支付需支付服务费%d.%02d元", fee / 100, fee % 100));
		return json(reply);
	}

	private byte[] createWechatOpenOrder(Platform.Session s, Map<String, String> p) {
		if (!platform.passwordMatches(s.account, p.get("password"))) {
			return json(baseBean("-4016", "密码错误"));
		}
		String merchantId = s.account.merchant.merchantId;
		if (platform.wechatPayOpened(merchantId)) {
			return json(baseBean("-1", "微信支付已开通"));
		}
		if (parseInt(p.get("amount")) != platform.wechatOpenFee()) {
			return json(baseBean("-1", "开通费用有误"));
		}
		JsonObject reply = baseBean("0", "");
		reply.addProperty("order_id", platform.orderWechatOpen(merchantId));
		return json(reply);
	}

	private byte[] wechatOpenPreordainOrder(Platform.Session s, Platform.Order o) {
		if (!"unpaid".equals(o.status)) {
			return json(baseBean("-1", "订单已支付"));
		}
		JsonObject reply = baseBean("0", "");
		String amount = String.valueOf(o.amount);
		reply.addProperty("query_result", String.join("|", s.account.merchant.merchantId, o.machOrderId, o.applicationId,
				"微信支付开通", "开通微信支付收款", "微信支付", amount, amount, amount));
		reply.addProperty("amount", amount);
		reply.addProperty("merchant_order_id", o.machOrderId);
		reply.addProperty("pay_order_id", o.payOrderId);
		return json(reply);
	}

	// ---- revoke and refund ----

	private byte[] revokeTrans(Platform.Session s, Map<String, String> p) {
		String refused = platform.revoke(s.account, p.get("order_id"), p.get("password"), pan(p));
		if (refused != null) {
			return kv(error("登录密码错误".equals(refused) ? "-4016" : "-1", refused));
		}
		Map<String, String> r = ok();
		r.put("pinpad_uuid", s.terminalId);
		return kv(r);
	}

	private byte[] annulGoodsRequest(Platform.Session s, Map<String, String> p) {
		String refused = platform.refund(s.account.merchant.merchantId, p.get("transaction_id"), parseInt(p.get("amount")), pan(p));
		return kv(refused == null ? ok() : error("-1", refused));
	}

	// ---- the web pages' actions ----

	private byte[] queryBankSupport(Platform.Session s, Map<String, String> p) {
		Platform.Order o = platform.order(s.account.merchant.merchantId, p.get("pay_order_id"));
		if (o == null || !"unpaid".equals(o.status)) {
			return json(baseBean("-1", "订单不存在或已支付"));
		}
		JsonArray banks = new JsonArray();
		java.util.Set<String> listed = new java.util.HashSet<>();
		for (String bin : new java.util.TreeSet<>(platform.settings("qpay.bin.").keySet())) {
			String[] bank = platform.settings("qpay.bin.").get(bin).split(",");
			boolean credit = "2".equals(bank[2].trim());
			if (java.util.Arrays.asList(bank).contains("QCupSdk") || !listed.add(bank[0] + "_" + credit)) {
				continue;
			}
			JsonObject item = new JsonObject();
			item.addProperty("abbr", bank[0]);
			item.addProperty("name", bank[1]);
			item.addProperty("card_type", credit ? "2" : "0");
			item.addProperty("paytype", "0");
			item.addProperty("paytype_name", credit ? "快捷支付（信用卡）" : "快捷支付（借记卡）");
			item.addProperty("enter", "");
			banks.add(item);
		}
		JsonObject reply = baseBean("0", "");
		reply.add("banks", banks);
		reply.add("defaults", banks);
		return json(reply);
	}

	private byte[] leshuaQuickPay(Platform.Session s, Map<String, String> p) {
		Platform.Order o = platform.order(s.account.merchant.merchantId, p.get("pay_order_id"));
		if (o == null || !"unpaid".equals(o.status)) {
			return kv(error("-1", "订单不存在或已支付"));
		}
		String pan = p.getOrDefault("card_no", "");
		String[] bank = platform.cardBank(pan);
		if (bank == null || !bank[0].equals(p.get("bank_code"))) {
			return kv(error("-1", "卡号与所选银行不符"));
		}
		if ("2".equals(bank[2].trim()) != "2".equals(p.get("pay_type"))) {
			return kv(error("-1", "卡类型与所选支付方式不符"));
		}
		if (p.getOrDefault("card_holder", "").trim().isEmpty() || p.getOrDefault("id_card", "").trim().isEmpty()
				|| !p.getOrDefault("mobile", "").matches("\\d{11}")) {
			return kv(error("-1", "持卡人信息不完整"));
		}
		o.maskedCard = pan.length() > 10 ? pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4) : "******";
		o.bank = bank[1];
		platform.pay(o, "0");
		Map<String, String> r = ok();
		r.put("pay_order_id", o.payOrderId);
		r.put("card_id", o.maskedCard);
		return kv(r);
	}

	private byte[] upLoadFileFromPage(Map<String, String> p, String address) {
		Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
		if (s == null) {
			return kv(error(NO_SESSION, "登录已失效，请重新登录"));
		}
		byte[] data;
		try {
			data = java.util.Base64.getMimeDecoder().decode(p.getOrDefault("data", ""));
		} catch (IllegalArgumentException e) {
			data = new byte[0];
		}
		if (data.length == 0 || address.isEmpty()) {
			return kv(error("-1", "图片或上传地址为空"));
		}
		Map<String, String> r = ok();
		r.put("src", platform.serverUrl + platform.keepPageUpload(s.account.merchant, address, data));
		return kv(r);
	}

	// ---- quick loan repaid by real-name pay, an order's recharge code resent ----

	private byte[] doQuickenLoansPayment(Platform.Session s, Map<String, String> p) {
		String merchantId = s.account.merchant.merchantId;
		String amount = p.getOrDefault("amount", "");
		if (!amount.isEmpty() && !amount.equals(yuan(platform.quickLoan(merchantId).owed()))) {
			return json(baseBean("-1", "还款金额与账单不符"));
		}
		String refused = platform.repayQuickLoan(merchantId, p.get("bill_id"), null);
		return refused != null ? json(baseBean("-1", refused)) : quickLoanRepayment(platform.quickLoan(merchantId));
	}

	private byte[] getRealNamepayResult(Platform.Session s, Map<String, String> p) {
		Platform.QuickLoan loan = platform.settleQuickLoan(s.account.merchant.merchantId);
		if (loan.repayOrder == null || !String.valueOf(loan.billId).equals(p.get("bill_id"))) {
			return json(baseBean("-1", "订单不存在"));
		}
		return quickLoanRepayment(loan);
	}

	/** The repayment order of the loan's bill: pay_order_id, amount (fen), state, the card it was paid with. */
	private byte[] quickLoanRepayment(Platform.QuickLoan loan) {
		JsonObject reply = baseBean("0", "");
		reply.addProperty("pay_order_id", loan.repayOrder.payOrderId);
		reply.addProperty("amount", String.valueOf(loan.repayOrder.amount));
		reply.addProperty("state", "0".equals(platform.transactionState(loan.repayOrder)) ? "0" : "3");
		reply.addProperty("card_mask_id", platform.maskedCard(loan.repayOrder));
		return json(reply);
	}

	private byte[] payQuickenLoans(Platform.Session s, Map<String, String> p) {
		String merchantId = s.account.merchant.merchantId;
		String bindId = p.getOrDefault("bind_id", "");
		String refused = bindId.isEmpty() ? "银行卡不存在"
				: platform.repayQuickLoan(merchantId, platform.quickLoan(merchantId).billId, bindId);
		return kv(refused == null ? ok() : error("-1", refused));
	}

	private byte[] resendAlipayCode(Platform.Session s, Map<String, String> p) {
		return kv(platform.resendRechargeCode(s.account, p.get("order_id")) ? ok() : error("-1", "订单不存在"));
	}

	private byte[] updateSelectConnectType(Platform.Session s, Map<String, String> p) {
		s.account.merchant.data.put("connect_type", p.getOrDefault("connect_type", ""));
		return kv(ok());
	}

	// ---------------- KTV and goods orders ----------------

	private byte[] getWinddorKtvOrderId(Platform.Session s, Map<String, String> p) {
		if (!"1".equals(s.account.merchant.login.get("SpecialMerchantType"))) {
			return kv(error("-1", "非KTV商户"));
		}
		String room = p.getOrDefault("room_no", "").trim();
		if (room.isEmpty()) {
			return kv(error("-1", "请填写包厢号"));
		}
		Map<String, String> order = wuHaoLingTip(s, openCardOrder(platform, s, parseInt(p.get("amount"))));
		if ("0".equals(order.get("error_code"))) {
			platform.setKtvRoom(order.get("pay_order_id"), room);
		}
		return kv(order);
	}
}
