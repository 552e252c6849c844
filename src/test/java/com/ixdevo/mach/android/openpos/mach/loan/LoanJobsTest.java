/*
 * Walks the loan, credit-card, transfer and finance features reached from the app-center tab of
 * the home, under Robolectric against the shared StandInServer. Each test logs in, opens the tab,
 * finds a tile by its label with tile(), and drives screens through small static helpers such as
 * type, click, button, list and texts. Platform switches and loan states are changed for a test
 * and restored in finally blocks. Card payments reuse CardPaymentJobsTest to log in, insert a test
 * card with a PIN block and sign, and the After hook removes the card.
 */
package com.ixdevo.mach.android.openpos.mach.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.common.CardPaymentJobsTest;
import com.ixdevo.mach.android.openpos.application.CardTransOrderActivity;
import com.ixdevo.mach.android.openpos.application.CardTransQueryResultDetailActivity;
import com.ixdevo.mach.android.openpos.application.InputCardTransferInfoActivity;
import com.ixdevo.mach.android.openpos.application.InputCreditCardRepaymentInfoActivity;
import com.ixdevo.mach.android.openpos.bean.AppItemBean;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.openpos.mach.billloan.page.BLHandRepayLoanActivity;
import com.ixdevo.mach.android.openpos.mach.billloan.page.BLPaymentHistoryListActivity;
import com.ixdevo.mach.android.openpos.mach.billloan.page.BillLoanApplyFirstActivity;
import com.ixdevo.mach.android.openpos.mach.billloan.page.BillLoanInputCodeActivity;
import com.ixdevo.mach.android.openpos.mach.billloan.page.BillLoanApplySecondActivity;
import com.ixdevo.mach.android.openpos.mach.billloan.page.BillLoanApplyThirdActivity;
import com.ixdevo.mach.android.openpos.mach.billloan.page.BillLoanAuthorizationActivity;
import com.ixdevo.mach.android.openpos.mach.billloan.page.BillLoanStateActivity;
import com.ixdevo.mach.android.openpos.mach.creditCardManage.CreditCardManageCenterActivity;
import com.ixdevo.mach.android.openpos.mach.creditCardManage.EditCreditCardActivity;
import com.ixdevo.mach.android.openpos.mach.finance.FinanceBuySuccessActivity;
import com.ixdevo.mach.android.openpos.mach.finance.FinanceConfirmBuyActivity;
import com.ixdevo.mach.android.openpos.mach.finance.FinancePageActivity;
import com.ixdevo.mach.android.openpos.mach.finance.FinanceWebViewActivity;
import com.ixdevo.mach.android.openpos.mach.personalloan.page.LoanBasicInfoActivity;
import com.ixdevo.mach.android.openpos.mach.personalloan.page.LoanFirstPageActivity;
import com.ixdevo.mach.android.openpos.mach.personalloan.page.LoanRepaymentActivity;
import com.ixdevo.mach.android.openpos.mach.personalloan.util.LoanAuthPrefs;
import com.ixdevo.mach.android.openpos.mach.quickenloans.QuickLoanRepayInAdvanceActivity;
import com.ixdevo.mach.android.openpos.mach.quickenloans.QuickenLoansApplicationActivity;
import com.ixdevo.mach.android.openpos.mach.quickenloans.QuickenLoansApplicationResultMessageActivity;
import com.ixdevo.mach.android.openpos.mach.quickenloans.QuickenLoansDoorActivity;
import com.ixdevo.mach.android.openpos.mach.quickenloans.QuickenLoansOrderActivity;
import com.ixdevo.mach.android.openpos.mach.quickenloans.QuickenLoansOrderListActivity;
import com.ixdevo.mach.android.openpos.pay.PaySuccActivity;
import com.ixdevo.mach.android.openpos.user.login.UserLoginActivity;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;
import com.pos.sdk.TestCard;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Loans, credit and finance, from the home's app center, against the stand-in.
// The seed merchant is 13800138000 / Abc12345.
@RunWith(RobolectricTestRunner.class)
public class LoanJobsTest {

    private Platform platform;
    private Platform.Account account;
    private String server;

    @Before
    public void startServer() throws Exception {
        // startShared returns the server's base address, and web-page URLs are later checked to
        // start with it.
        server = StandInServer.startShared();
        platform = StandInServer.sharedPlatform();
        account = platform.account("13800138000");
    }

    @After
    public void removeCard() {
        TestCard.remove();
    }

    @Test
    public void theCreditReportTileOpensTheCreditLoginPageForTheSession() throws Exception {
        // This setting is written before the tile is looked up and is put back to "0" in finally,
        // because the Platform is shared by every test.
        platform.putSetting("switch.credit_show", "1");
        try {
            Activity page = tile(appCenter(), R.string.credit_query);
            assertEquals(FinanceWebViewActivity.class, page.getClass());
            // The web view's last loaded URL must carry the merchant id plus a sessionid and
            // username; looking those up on the Platform has to yield the seed account.
            String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
            assertTrue(url, url.startsWith(server + "/static/H5/credit/credit_login.html?"));
            assertEquals(account.merchant.merchantId, param(url, "merchant_id"));
            assertEquals(account, platform.session(param(url, "sessionid"), param(url, "username")).account);
        } finally {
            platform.putSetting("switch.credit_show", "0");
        }
    }

    @Test
    public void theApplyForCardTilesOpenTheRecommendedCardPagesForTheMerchant() throws Exception {
        Activity home = appCenter();
        Activity page = tile(home, R.string.lepos_appitem_applycreditcard);
        assertEquals(MachInfoWebViewActivity.class, page.getClass());
        // url is a static field of MachInfoWebViewActivity, so it still holds the address of the
        // page just started when it is read here.
        assertTrue(MachInfoWebViewActivity.url, MachInfoWebViewActivity.url.startsWith(server + "/static/H5/recommend/index_app.html?channelId=10000&"));
        assertTrue(MachInfoWebViewActivity.url.contains("merchant_id=" + account.merchant.merchantId));

        page = tile(appCenter(), R.string.lepos_appitem_rcmd_apply_card);
        assertEquals(MachInfoWebViewActivity.class, page.getClass());
        // This tile builds its URL from the merchant id, the user name and the real name; only the
        // prefix up to merchantRealName= is compared.
        assertTrue(MachInfoWebViewActivity.url, MachInfoWebViewActivity.url.startsWith(server + "/leposweb/credit/index.do?merchantId="
                + account.merchant.merchantId + "&userName=13800138000&merchantRealName="));
    }

    @Test
    public void aBillLoanAppliedForAfterTheAuthorisationsIsUnderReviewOnThePlatform() throws Exception {
        String merchantId = account.merchant.merchantId;
        platform.authorizeBillLoanIdentity(merchantId); // what the web authorisation page does
        Activity page = tile(appCenter(), R.string.lepos_appitem_zhangdan_loan);
        assertEquals(BillLoanAuthorizationActivity.class, page.getClass());
        assertEquals(2, ((ViewPager) page.findViewById(R.id.view_page)).getCurrentItem());

        type(page, R.id.et_auth_phone, "13800138000");
        type(page, R.id.et_auth_pwd, "135790");
        page = click(page, R.id.btn_submit_auth);
        assertEquals(BillLoanApplyFirstActivity.class, page.getClass());
        // A lone "." does not count as an amount: the first screen stays open and shows a toast
        // asking for one.
        type(page, R.id.et_due_money, ".");
        page = click(page, R.id.btn_start_apply); // no amount yet
        assertEquals(BillLoanApplyFirstActivity.class, page.getClass());
        assertEquals("请输入还款金额", ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_due_money, "1000");
        page = click(page, R.id.btn_start_apply);
        assertEquals(BillLoanApplySecondActivity.class, page.getClass());
        type(page, R.id.et_contact_name, "张三");
        type(page, R.id.et_contact_mobile, "13900139000");
        page = click(page, R.id.btn_apply_next_step);
        assertEquals(BillLoanApplyThirdActivity.class, page.getClass());
        ((CheckBox) page.findViewById(R.id.cb_protocol_check1)).setChecked(true);
        ((CheckBox) page.findViewById(R.id.cb_protocol_check2)).setChecked(true);
        page = click(page, R.id.btn_protocol_next_step);
        // The main looper is advanced by 11 seconds so that main-thread work posted with a delay
        // after the submit can run before the state screen is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        page = AppDriver.settle(page);

        assertEquals(BillLoanStateActivity.class, page.getClass());
        List<Platform.BillLoanOrder> orders = platform.billLoan(merchantId).orders;
        // The newest bill-loan order is the last one in the list. Amounts are kept in hundredths,
        // so the 1000 typed above is stored as 100000, and state "2" is the one the screen shows
        // as under review.
        Platform.BillLoanOrder order = orders.get(orders.size() - 1);
        assertEquals("2", order.state);
        assertEquals(100000, order.amount);
        List<String> texts = AppDriver.visibleTexts(page);
        assertTrue(texts.toString(), texts.contains("审核中") && texts.contains("申请借款1000.00元")
                && texts.contains("预计出款时间未知，将向招商银行尾号1234的信用卡还款"));
    }

    @Test
    public void aBillLoanRepaidByDebitCardWithTheSmsCodeIsOwedNothingAndListsTheRepayment() throws Exception {
        String merchantId = account.merchant.merchantId;
        // A loan of 100000 hundredths, which is 1000.00, is created against a card ending in 1234,
        // moved to state "2" by hand and then lent.
        Platform.BillLoanOrder loan = platform.newBillLoan(merchantId, 100000, "622588******1234");
        loan.state = "2"; // as submitted for review
        assertTrue(platform.lendBillLoan(merchantId, loan.orderId));
        Activity page = tile(appCenter(), R.string.lepos_appitem_zhangdan_loan);
        assertEquals(BillLoanStateActivity.class, page.getClass());
        // The screen shows 1007.00 owed for a 1000.00 loan, which matches the 100700 that owed()
        // returns below.
        assertTrue(AppDriver.visibleTexts(page).toString(), AppDriver.visibleTexts(page).contains("待还金额1007.00元"));

        page = click(page, R.id.btn_start_hand_repay_loan);
        assertEquals(BLHandRepayLoanActivity.class, page.getClass());
        // 2000 is more than the 1007.00 owed, so the next click leaves the repayment screen in
        // place.
        type(page, R.id.et_due_money, "2000");
        page = click(page, R.id.btn_repay_loan_next); // more than is owed
        assertEquals(BLHandRepayLoanActivity.class, page.getClass());
        // owed() / 100.0 turns 100700 into 1007.0, the exact amount owed.
        type(page, R.id.et_due_money, String.valueOf(loan.owed() / 100.0));
        page = click(page, R.id.btn_repay_loan_next);
        assertEquals(BillLoanInputCodeActivity.class, page.getClass());
        String code = platform.lastSms("13800138000").code;
        // A code certain to differ from the one sent is typed: "111111" when the real code is
        // "000000", otherwise "000000". The wrong code is refused and the debt stays at 100700.
        type(page, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        page = click(page, R.id.btn_repay_loan_next);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(100700, loan.owed());
        type(page, R.id.et_code, code);
        page = click(page, R.id.btn_repay_loan_next);

        // Once the right code is entered, the debt drops to 0 and the loan reaches state "9",
        // which the screen below reports as settled.
        assertEquals(0, loan.owed());
        assertEquals("9", loan.state);
        // The state screen is restarted with this loan's orderId in its extras, so it shows this
        // loan rather than whichever one the tile would pick.
        page = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), BillLoanStateActivity.class).putExtra("orderId", loan.orderId));
        assertTrue(AppDriver.visibleTexts(page).toString(), AppDriver.visibleTexts(page).contains("借款已结清")
                && AppDriver.visibleTexts(page).contains("已从尾号1234的银行卡扣款"));
        page = click(page, R.id.tv_order_info_repaid_amount);
        assertEquals(BLPaymentHistoryListActivity.class, page.getClass());
        ListView records = (ListView) page.findViewById(R.id.list_view);
        assertEquals(2, records.getAdapter().getCount()); // the head and one repayment
        // getView(1, …) builds the repayment row, the one after the head, outside any layout pass
        // so that its texts can be read.
        View row = records.getAdapter().getView(1, null, records);
        assertTrue(AppDriver.visibleTexts(page).toString(), texts(row).contains("1007.00元"));
    }

    @Test
    public void aQuickLoanApplicationWithAllItsDataIsUnderReviewOnThePlatform() throws Exception {
        platform.putSetting("switch.Quickloan_show", "1");
        try {
            Activity page = tile(appCenter(), R.string.lepos_appitem_qucikloan);
            assertEquals(QuickenLoansDoorActivity.class, page.getClass());
            Activity application = click(page, R.id.quicken_loans_door_button_apply);
            assertEquals(QuickenLoansApplicationActivity.class, application.getClass());
            application.findViewById(R.id.quicken_loans_application_button_submit).performClick();
            assertEquals("请完善申请资料", ShadowToast.getTextOfLatestToast());

            int[] rows = { R.id.quicken_loans_application_marry, R.id.quicken_loans_application_education,
                    R.id.quicken_loans_application_housing_loan, R.id.quicken_loans_application_pay_way,
                    R.id.quicken_loans_application_social_security, R.id.quicken_loans_application_fund };
            for (int row : rows) {
                Activity select = click(application, row);
                ListView list = (ListView) select.findViewById(R.id.single_select_listView);
                // Each select screen picks its second option, index 1, and finishes itself.
                // Robolectric does not hand the result back on its own, so receiveResult passes
                // the result code and intent to the application screen.
                list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
                AppDriver.settle(select);
                assertTrue(select.isFinishing());
                shadowOf(application).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
            }
            page = click(application, R.id.quicken_loans_application_button_submit);

            Platform.QuickLoan loan = platform.quickLoan(account.merchant.merchantId);
            // Status 5 is the applied-for state, the same value the repayment tests below set by
            // hand.
            assertEquals(5, loan.status);
            assertEquals("2", loan.data.get("marry")); // the second option, 未婚
            assertEquals("1", loan.data.get("fundDetails"));
            assertEquals(QuickenLoansApplicationResultMessageActivity.class, page.getClass());
            assertTrue(AppDriver.visibleTexts(page).contains("审核中"));
        } finally {
            platform.putSetting("switch.Quickloan_show", "0");
        }
    }

    @Test
    public void aCreditCardCompletedInTheManagerIsListedWithItsLimitAndDays() throws Exception {
        // The Platform's list of quick-pay cards is changed in place; the card added here is
        // removed again in finally.
        List<Map<String, String>> cards = platform.qpayCards(account.merchant.merchantId);
        // Map.of returns an immutable map, so it is copied into a ConcurrentHashMap that the edit
        // below can write its limit and day fields into.
        Map<String, String> card = new java.util.concurrent.ConcurrentHashMap<>(Map.of("bind_id", "B600000000001",
                "card_id", "6225880000001234", "card_mask_id", "622588******1234", "bank_code", "CMB",
                "bank_name", "招商银行", "card_type", "2", "model", "100", "auth_mode", "1", "state", "3",
                "phone_no", "13800138000")); // a credit card bound as the quick-pay binding does
        cards.add(card);
        try {
            Activity center = tile(appCenter(), R.string.lepos_appitem_creditCardManage);
            assertEquals(CreditCardManageCenterActivity.class, center.getClass());
            Activity page = click(row(center, 0), R.id.textViewCompleteInfo, center);
            assertEquals(EditCreditCardActivity.class, page.getClass());
            page = click(page, R.id.btnAddCard);
            // Submitting before a limit has been entered is refused with a toast asking for one.
            assertEquals("请输入卡额度", ShadowToast.getTextOfLatestToast());

            type(page, R.id.editTextCreditLimit, "20000");
            // pickDay chooses by list position, so index 4 yields day 5 and index 19 yields day
            // 20, as the stored values below confirm.
            pickDay(page, R.id.editTextRepaymentDate, 4);
            pickDay(page, R.id.editTextBillDate, 19);
            page = click(page, R.id.btnAddCard);
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            assertTrue(page.isFinishing());
            // The limit of 20000 is stored in hundredths as "2000000".
            assertEquals("2000000", card.get("card_limit"));
            assertEquals("20", card.get("card_bill_day"));
            assertEquals("5", card.get("card_repayment_day"));

            // Restarting the center reads the card again, and the row shows the bill day, the
            // repayment day and the last four digits of the masked number.
            center = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), CreditCardManageCenterActivity.class));
            View row = row(center, 0);
            assertEquals("20", ((TextView) row.findViewById(R.id.textViewBillDate)).getText().toString());
            assertEquals("5", ((TextView) row.findViewById(R.id.textViewRepaymentDate)).getText().toString());
            assertEquals("1234", ((TextView) row.findViewById(R.id.textViewAccountInfo)).getText().toString());
        } finally {
            cards.remove(card);
        }
    }

    @Test
    public void aQuickLoanBillRepaidByCardIsClosedAndListedAmongTheClosedBills() throws Exception {
        String merchantId = account.merchant.merchantId;
        Platform.QuickLoan loan = platform.quickLoan(merchantId);
        loan.status = 5; // as applied for
        // A principal of 100000 plus a fee of 1500 gives the 1015.00 shown on screen and a
        // repayment order of 101500.
        assertTrue(platform.lendQuickLoan(merchantId, 100000, 1500));
        platform.putSetting("switch.Quickloan_show", "1");
        try {
            // CardPaymentJobsTest.login is used because a card payment follows; it is expected to
            // leave the home screen, which appCenter asserts.
            Activity page = tile(appCenter(CardPaymentJobsTest.login()), R.string.lepos_appitem_qucikloan);
            assertEquals(QuickenLoansOrderActivity.class, page.getClass());
            assertTrue(AppDriver.visibleTexts(page).toString(), AppDriver.visibleTexts(page).contains("1015.00"));

            Activity screen = null;
            // The same tap sequence runs twice. After the wrong block, the PIN error must appear
            // and btnReturn leads back before the right block is tried, so screen ends on the
            // result of the second pass.
            for (String pinBlock : new String[] { "06122662A9876FEE", CardPaymentJobsTest.PIN_BLOCK }) { // a wrong PIN first
                CardPaymentJobsTest.insertCard(pinBlock);
                page.findViewById(R.id.quicken_loans_order_button_repayment).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick(); // 银行卡还款
                screen = CardPaymentJobsTest.sign(AppDriver.settle(page));
                if (!pinBlock.equals(CardPaymentJobsTest.PIN_BLOCK)) {
                    assertTrue(AppDriver.visibleTexts(screen).contains("密码错误，请重新刷卡"));
                    ShadowDialog.getLatestDialog().dismiss();
                    screen.findViewById(R.id.btnReturn).performClick();
                    AppDriver.settle(screen);
                }
            }

            assertEquals(QuickenLoansApplicationResultMessageActivity.class, screen.getClass());
            assertTrue(AppDriver.visibleTexts(screen).contains("付款成功"));
            assertTrue(platform.orders(merchantId, "card", "paid").contains(loan.repayOrder));
            assertEquals(101500, loan.repayOrder.amount);
            // settleQuickLoan must report status 7 once the repayment order has been paid; the
            // early-repayment test checks for the same status.
            assertEquals(7, platform.settleQuickLoan(merchantId).status);
            page = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), QuickenLoansOrderListActivity.class));
            // today() formats the current date, and the closed bill must be listed with it next to
            // the amount.
            assertTrue(AppDriver.visibleTexts(page).toString(), AppDriver.visibleTexts(page).containsAll(List.of("1015.00", today("yyyy-MM-dd"))));
        } finally {
            platform.putSetting("switch.Quickloan_show", "0");
            // The loan is put back to status 1 because this quick loan belongs to the shared seed
            // merchant.
            loan.status = 1;
        }
    }

    @Test
    public void aQuickLoanRepaidEarlyByCardShowsTheRepaymentAndClosesTheBill() throws Exception {
        String merchantId = account.merchant.merchantId;
        Platform.QuickLoan loan = platform.quickLoan(merchantId);
        loan.status = 5;
        // Lending 50000 with a fee of 800 gives the 508.00 total, the 500.00 principal and the
        // 8.00 fee asserted below.
        assertTrue(platform.lendQuickLoan(merchantId, 50000, 800));
        platform.putSetting("switch.Quickloan_show", "1");
        try {
            Activity page = tile(appCenter(CardPaymentJobsTest.login()), R.string.lepos_appitem_qucikloan);
            page = click(page, R.id.tv_reimburse);
            assertEquals(QuickLoanRepayInAdvanceActivity.class, page.getClass());
            assertEquals("508.00", ((TextView) page.findViewById(R.id.tv_amount)).getText().toString());
            assertEquals("500.00", ((TextView) page.findViewById(R.id.tv_balance)).getText().toString()); // the principal
            assertEquals("8.00", ((TextView) page.findViewById(R.id.tv_repay_balance)).getText().toString()); // the hand fee
            CardPaymentJobsTest.insertCard(CardPaymentJobsTest.PIN_BLOCK);
            page.findViewById(R.id.tv_confirm).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick(); // 银行卡还款
            Activity screen = CardPaymentJobsTest.sign(AppDriver.settle(page));

            assertEquals(QuickLoanRepayInAdvanceActivity.class, screen.getClass());
            // Early repayment stays on the same activity and makes its success layout visible
            // instead of opening another screen.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_repay_success).getVisibility());
            assertEquals(7, platform.settleQuickLoan(merchantId).status);
        } finally {
            platform.putSetting("switch.Quickloan_show", "0");
            loan.status = 1;
        }
    }

    @Test
    public void aTransferPaidWithTheSwipedCardIsListedAmongTheTransfersWithItsPayee() throws Exception {
        String merchantId = account.merchant.merchantId;
        // The paid store orders are counted first, so exactly one new order can be expected
        // afterwards.
        int paid = platform.orders(merchantId, "store", "paid").size();
        // The transfer tile first opens an alert, and its positive button must be pressed before
        // the input screen appears.
        Activity page = tile(appCenter(CardPaymentJobsTest.login()), R.string.lepos_appitem_transfer);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        page = AppDriver.settle(page);
        assertEquals(InputCardTransferInfoActivity.class, page.getClass());
        type(page, R.id.numberEdit, "6222020000000000017");
        type(page, R.id.amountEdit, "123.45");
        page.findViewById(R.id.btnNext).performClick();
        assertEquals("请输入收款人姓名", ShadowToast.getTextOfLatestToast()); // the name is missing

        type(page, R.id.infoEdit, "张三");
        page = click(page, R.id.btnNext);
        // The confirmation shows the card number and the amount as one text split over two lines.
        assertTrue(AppDriver.visibleTexts(page).toString(), AppDriver.visibleTexts(page).contains("收款卡号：6222020000000000017\n金额：123.45元"));
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        CardPaymentJobsTest.insertCard(CardPaymentJobsTest.PIN_BLOCK);
        assertEquals(PaySuccActivity.class, CardPaymentJobsTest.sign(AppDriver.settle(page)).getClass());

        // The new order is picked out by its amount: 123.45 is stored as 12345.
        List<Platform.Order> orders = platform.orders(merchantId, "store", "paid");
        assertEquals(paid + 1, orders.size());
        Platform.Order order = orders.stream().filter(o -> o.amount == 12345).findFirst().get();
        assertEquals("622202******0123", platform.transactionRecord(order, true).get("card_id")); // the swiped card

        page = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), CardTransOrderActivity.class));
        ListView records = (ListView) page.findViewById(R.id.xListView);
        List<String> row = texts(records.getAdapter().getView(0, null, records));
        // The first row of the transfer list must show the last four digits of the payee card, the
        // amount and a bank name.
        assertTrue(row.toString(), row.contains("卡尾号0017") && row.contains("123.45元") && row.contains("示例银行"));
        records.performItemClick(null, 0, 0);
        page = AppDriver.settle(page);
        assertEquals(CardTransQueryResultDetailActivity.class, page.getClass());
        assertTrue(AppDriver.visibleTexts(page).toString(), AppDriver.visibleTexts(page).containsAll(List.of("张三", "转账成功")));
        assertTrue(AppDriver.visibleTexts(page).toString(), AppDriver.visibleTexts(page).stream().anyMatch(t -> t.startsWith(today("yyyy-MM-dd "))));
    }

    @Test
    public void aCreditCardRepaidFromTheHomesEntryIsPaidWithTheSwipedCardToThatCard() throws Exception {
        String merchantId = account.merchant.merchantId;
        platform.putSetting("switch.credit_withhold_repay", "1");
        try {
            Activity page = appCenter(CardPaymentJobsTest.login());
            page.findViewById(R.id.tv_daihuan_crdt_card).performClick();
            for (int step = 0; step < 2; step++) { // the reader, then going on
                ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
                // The looper is idled after each press so that the next alert is showing before
                // the loop presses its button.
                shadowOf(Looper.getMainLooper()).idle();
            }
            page = AppDriver.settle(page);
            assertEquals(InputCreditCardRepaymentInfoActivity.class, page.getClass());
            type(page, R.id.numberEdit, "62258812345");
            type(page, R.id.infoEdit, "张三");
            type(page, R.id.amountEdit, "88.80");
            page = click(page, R.id.btnNext);
            // An 11-digit card number is refused with a toast, and the screen stays open for
            // correction.
            assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());

            type(page, R.id.numberEdit, "6225880000001234");
            page = click(page, R.id.btnNext);
            button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
            CardPaymentJobsTest.insertCard(CardPaymentJobsTest.PIN_BLOCK);
            assertEquals(PaySuccActivity.class, CardPaymentJobsTest.sign(AppDriver.settle(page)).getClass());
            Platform.Order order = platform.orders(merchantId, "store", "paid").stream().filter(o -> o.amount == 8880).findFirst().get();
            // storeAccount gives the card a store order was paid to; 8880 is 88.80 in hundredths.
            assertEquals("6225880000001234", platform.storeAccount(order));
        } finally {
            platform.putSetting("switch.credit_withhold_repay", "0");
        }
    }

    /**
     * SimpleDateFormat here uses the JVM's default locale and time zone for the current moment.
     */
    static String today(String pattern) {
        return new java.text.SimpleDateFormat(pattern).format(new java.util.Date());
    }

    /** The view showing that text under the view. */
    static View button(View view, String text) {
        // Searches depth-first: the view itself is returned if it is a TextView whose text equals
        // the argument; otherwise the first match among its children, taken in order, is returned,
        // and null if none matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = button(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theFinanceProductsOfThePlatformAreListedAndABuyFromTheBalanceIsInvested() throws Exception {
        platform.putSetting("switch.credit_show", "1");
        try {
            Activity web = tile(appCenter(), R.string.credit_query);
            WebView view = (WebView) web.findViewById(R.id.webView);
            // The web view's client is handed the app's own scheme URL as though the page had
            // navigated to it, and that is what opens the finance product list.
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "yeahkalepos://appto/financialproduct");
            Activity page = AppDriver.settle(web);
            assertEquals(FinancePageActivity.class, page.getClass());
            ListView list = list(page.findViewById(R.id.list_view));
            // The list has header views, so its adapter is a HeaderViewListAdapter; rows are read
            // from the wrapped adapter, where position 0 is the first product rather than a
            // header.
            android.widget.ListAdapter loans = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            List<String> row = texts(loans.getView(0, null, list));
            assertTrue(row.toString(), row.contains("散标-小微商户经营周转") && row.contains("6期") && row.contains("100,000.00元"));
        } finally {
            platform.putSetting("switch.credit_show", "0");
        }
        Platform.FinanceLoan loan = platform.financeLoans().get("1");
        long balance = platform.financeBalance(account.merchant);
        // The confirm screen is started directly with a DataTransferBean in the "transfer_data"
        // extra, without going through the list, to buy 1000 of loan "1".
        FinanceConfirmBuyActivity.DataTransferBean buy = new FinanceConfirmBuyActivity.DataTransferBean();
        buy.buyAmount = "1000";
        buy.accountBalance = "5000.00";
        buy.loanId = "1";
        buy.type = "2";
        buy.financeTitle = loan.title;
        buy.period = 6;
        Activity page = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), FinanceConfirmBuyActivity.class).putExtra("transfer_data", buy));
        page = click(page, R.id.tv_confirm);

        assertEquals(FinanceBuySuccessActivity.class, page.getClass());
        // 1000 in hundredths is 100000, taken off both the balance and the loan's 10000000 total,
        // which is the 100,000.00 shown in the list.
        assertEquals(balance - 100000, platform.financeBalance(account.merchant));
        assertEquals(10000000 - 100000, loan.remaining());
        // LocalDate.toString() gives yyyy-MM-dd, and the success screen must show the day after
        // today in that form.
        String tomorrow = java.time.LocalDate.now().plusDays(1).toString();
        assertTrue(AppDriver.visibleTexts(page).toString(), AppDriver.visibleTexts(page).contains(tomorrow));
    }

    @Test
    public void thePersonalLoanWithNoneAppliedForOpensItsFirstPageAndThenItsBasicInformation() throws Exception {
        platform.putSetting("switch.easy_loan_show", "1");
        try {
            Activity page = tile(appCenter(), R.string.lepos_appitem_loan);
            assertEquals(LoanFirstPageActivity.class, page.getClass());
            assertEquals("1000", ((TextView) page.findViewById(R.id.tv_loan_amount)).getText().toString());
            // One tap on the add button raises the 1000 shown to the 2000 that the preferences
            // hold once the apply button is pressed.
            page = click(page, R.id.img_due_add);
            page = click(page, R.id.btn_apply_loan);

            assertEquals(LoanBasicInfoActivity.class, page.getClass());
            Context app = RuntimeEnvironment.getApplication();
            assertEquals(2000, LoanAuthPrefs.getApplyAmount(app));
            assertTrue(LoanAuthPrefs.isNeedContactAuth(app)); // the platform's page config
        } finally {
            platform.putSetting("switch.easy_loan_show", "0");
        }
    }

    @Test
    public void aPersonalLoanLentIsRepaidInFullFromItsBankCard() throws Exception {
        // A loan of 300000 with a fee of 4500 over 30 is lent, so the first bill row has to read
        // 3045.00.
        Platform.PersonalLoan loan = platform.lendPersonalLoan(account.merchant.merchantId, 300000, 4500, 30, "招商银行(1234)");
        platform.putSetting("switch.easy_loan_show", "1");
        try {
            Activity page = tile(appCenter(), R.string.lepos_appitem_loan);
            assertEquals(LoanRepaymentActivity.class, page.getClass());
            RecyclerView bill = (RecyclerView) page.findViewById(R.id.rv_repayment);
            // RecyclerView children exist only after measure and layout; the 20000-pixel height
            // lets every row be laid out so that getChildAt can reach them.
            bill.measure(0, 0);
            bill.layout(0, 0, 1080, 20000);
            assertEquals("3045.00", ((TextView) bill.getChildAt(0).findViewById(R.id.tv_loan_due)).getText().toString());
            // The repay button of the third laid-out child is clicked, and the dialog's 确定 button
            // is then found by its text.
            bill.getChildAt(2).findViewById(R.id.btn_go_repayment).performClick();
            button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
            AppDriver.settle(page);

            // After confirming, the loan must be at status 7 and the toast must name the card and
            // the amount; finally puts the status back to 1.
            assertEquals(7, loan.status);
            assertEquals("已从招商银行(1234)还款3045.00元，账单已还清", ShadowToast.getTextOfLatestToast());
        } finally {
            platform.putSetting("switch.easy_loan_show", "0");
            loan.status = 1;
        }
    }

    /** The row at that position of the card manager's list, laid out. */
    static View row(Activity center, int position) {
        // The list is measured and laid out at 1080 by 20000 pixels so the child at that position
        // exists before it is fetched.
        RecyclerView list = (RecyclerView) center.findViewById(R.id.recyclerViewCard);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list.getChildAt(position);
    }

    /**
     * Clicks a view inside a row and then settles the activity that holds the row, since a row
     * view is not an Activity itself.
     */
    static Activity click(View row, int id, Activity page) throws Exception {
        row.findViewById(id).performClick();
        return AppDriver.settle(page);
    }

    /** Opens the day picker of the field and picks the option at that index. */
    static void pickDay(Activity page, int field, int index) throws Exception {
        page.findViewById(field).performClick();
        // The first ListView under the picker dialog's decor view holds the days, and the item at
        // the given index is clicked.
        ListView days = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        days.performItemClick(days.getAdapter().getView(index, null, days), index, index);
        AppDriver.settle(page);
    }

    static ListView list(View view) {
        // Searches depth-first without descending into a ListView: it returns the first ListView
        // found among the children, otherwise the view itself if it is one, otherwise null.
        for (int i = 0; view instanceof android.view.ViewGroup && !(view instanceof ListView) && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof ListView ? (ListView) view : null;
    }

    /**
     * Collects the texts depth-first, the view's own text before those of its children, and
     * children in their order.
     */
    static List<String> texts(View view) {
        List<String> texts = new java.util.ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    static Activity click(Activity page, int id) throws Exception {
        page.findViewById(id).performClick();
        return AppDriver.settle(page);
    }

    /** The value of a query parameter of the URL (decoded), or null. */
    static String param(String url, String name) throws Exception {
        // If the URL has no '?', indexOf returns -1 and the whole string is split. For example
        // "a?x=1&sessionid=ab%3D" gives "ab=" for sessionid, and the first matching pair wins.
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            if (pair.startsWith(name + "=")) {
                return java.net.URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    /** Logs the seed merchant in and opens the app-center tab of the home. */
    static Activity appCenter() throws Exception {
        // The welcome-pager flag is stored before launch so that only the login and home cases
        // below can arise.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("welcome_pager_is_displayed", true).apply();
        Activity screen = AppDriver.launch();
        if (screen instanceof UserLoginActivity) {
            ((EditText) screen.findViewById(R.id.et_username)).setText("13800138000");
            ((EditText) screen.findViewById(R.id.et_password)).setText("Abc12345");
            screen.findViewById(R.id.bt_todo_userlogin).performClick();
            screen = AppDriver.settle(screen);
        }
        return appCenter(screen);
    }

    /** Opens the app-center tab of the home. */
    static Activity appCenter(Activity screen) throws Exception {
        // The home has to be the income input screen, since it is the one that holds the
        // app-center tab.
        assertEquals(IncomeInputActivity.class, screen.getClass());
        long now = SystemClock.uptimeMillis();
        View tab = screen.findViewById(R.id.Application_rl);
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        return AppDriver.settle(screen);
    }

    /** Taps the app-center tile of that name (opening the full list first) and follows the app. */
    public static Activity tile(Activity home, int name) throws Exception {
        // The label comes from the string resource. On each of two passes the grid is laid out and
        // searched for an item whose AppItemBean tag has that itemName; on a miss the cover bar is
        // tapped and the search runs again.
        String text = home.getString(name);
        for (int pass = 0; pass < 2; pass++) {
            RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerView);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 20000);
            for (int i = 0; i < list.getChildCount(); i++) {
                View item = list.getChildAt(i);
                if (item.getTag() instanceof AppItemBean && text.equals(((AppItemBean) item.getTag()).itemName)) {
                    item.performClick();
                    return AppDriver.settle(home);
                }
            }
            // Tapping the cover bar is what opens the full list for the second pass; after two
            // misses the method fails and names the tile.
            home.findViewById(R.id.ll_slide_cover_bar).performClick();
            AppDriver.settle(home);
        }
        throw new AssertionError("no tile " + text);
    }
}
