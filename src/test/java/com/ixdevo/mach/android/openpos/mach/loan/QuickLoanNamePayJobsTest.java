package com.ixdevo.mach.android.openpos.mach.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.application.ApplicationCenterActivity;
import com.ixdevo.mach.android.openpos.application.ApplicationOrderActivity;
import com.ixdevo.mach.android.openpos.application.ApplicationQueryResultDetailActivity;
import com.ixdevo.mach.android.openpos.common.CardPaymentJobsTest;
import com.ixdevo.mach.android.openpos.mach.quickenloans.QuickLoanRepayInAdvanceActivity;
import com.ixdevo.mach.android.openpos.mach.quickenloans.QuickenLoansOrderActivity;
import com.ixdevo.mach.android.openpos.mach.quickenloans.QuickenLoansOrderListActivity;
import com.ixdevo.mach.android.openpos.pay.PaySuccActivity;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;
import com.pos.sdk.TestCard;

import java.time.Duration;
import java.util.ArrayList;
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

// The quick loan repaid from the real-name-bound card instead of a swiped one, and the recharge code of an
// Alipay recharge resent from the old application orders, against the stand-in.
@RunWith(RobolectricTestRunner.class)
public class QuickLoanNamePayJobsTest {

    /**
     * The shared platform and this merchant's quick loan, set fresh before each test; the tests
     * set loan.status directly and read loan.repayOrder after the app has acted.
     */
    private Platform platform;
    private String merchantId;
    private Platform.QuickLoan loan;
    /**
     * cards is the platform's own quick-pay card list, edited in place; cardsBefore is the copy
     * restored after each test.
     */
    private List<Map<String, String>> cards;
    private List<Map<String, String>> cardsBefore;
    /**
     * A mutable copy of the immutable Map.of literal. Its bind_id B600000000077 is the cardID the
     * third test sends back, and its card_mask_id is what each repay order is expected to show.
     */
    private final Map<String, String> card = new java.util.concurrent.ConcurrentHashMap<>(Map.of("bind_id", "B600000000077",
            "card_id", "6225880000005678", "card_mask_id", "622588******5678", "bank_code", "CMB", "bank_name", "招商银行",
            "card_type", "1", "model", "100", "auth_mode", "1", "state", "3", "phone_no", "13800138000")); // bound by real-name pay

    /**
     * Sets status 5 before lending, then lends 100000 with a 1500 fee, which the first test
     * expects back as a 101500 repay order. Clearing cards means no card is bound when a test
     * starts.
     */
    @Before
    public void lendAQuickLoan() throws Exception {
        StandInServer.startShared();
        platform = StandInServer.sharedPlatform();
        merchantId = platform.account("13800138000").merchant.merchantId;
        loan = platform.quickLoan(merchantId);
        loan.status = 5; // as applied for
        assertTrue(platform.lendQuickLoan(merchantId, 100000, 1500));
        platform.putSetting("switch.Quickloan_show", "1");
        cards = platform.qpayCards(merchantId);
        cardsBefore = new ArrayList<>(cards);
        cards.clear();
    }

    /**
     * Undoes the setup on the shared platform so later tests see the tile hidden, status 1 and the
     * original cards, and removes the test card the recharge test inserts.
     */
    @After
    public void restore() {
        platform.putSetting("switch.Quickloan_show", "0");
        loan.status = 1;
        cards.clear();
        cards.addAll(cardsBefore);
        TestCard.remove();
    }

    @Test
    public void aQuickLoanBillRepaidFromTheBoundCardIsClosedAndOnlyWithACardBound() throws Exception {
        Activity page = LoanJobsTest.tile(LoanJobsTest.appCenter(), R.string.lepos_appitem_qucikloan);
        assertEquals(QuickenLoansOrderActivity.class, page.getClass());
        // With no card bound, the test expects settleQuickLoan to report status 6, not the 7 seen
        // once the card is added.
        choose(page, R.id.quicken_loans_order_button_repayment, R.id.button2); // 余额还款, no card bound yet
        assertEquals(6, platform.settleQuickLoan(merchantId).status);

        cards.add(card);
        choose(page, R.id.quicken_loans_order_button_repayment, R.id.button2);
        assertEquals(7, platform.settleQuickLoan(merchantId).status);
        // 101500 is the 100000 lent plus the 1500 fee; divided by 100 it is the 1015.00 the order
        // list must show.
        assertEquals(101500, loan.repayOrder.amount);
        assertEquals("622588******5678", platform.maskedCard(loan.repayOrder));
        page = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), QuickenLoansOrderListActivity.class));
        assertTrue(AppDriver.visibleTexts(page).toString(), AppDriver.visibleTexts(page).contains("1015.00"));

        for (int fee : new int[] { 1600, 1700 }) { // two more bills lent and repaid from the card
            // Each round resets the status to 5, as setup does, before lendQuickLoan is asked for
            // a new bill with that fee.
            loan.status = 5;
            assertTrue(platform.lendQuickLoan(merchantId, 100000, fee));
            assertEquals(null, platform.repayQuickLoan(merchantId, loan.billId, null));
        }
        page = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), QuickenLoansOrderListActivity.class));
        // findViewById returns the first matching row, which must hold the third closed bill.
        // Index 1 of that bill's entry is parsed as cents and divided by 100, so a value of 101700
        // would read 1017.00.
        String third = ((TextView) page.findViewById(R.id.quicken_loans_order_history_list_item_textView_money_message)).getText().toString();
        assertEquals(String.format("%.2f", Integer.parseInt(loan.closedBills.get(2)[1]) / 100.0), third); // the third bill's amount
    }

    @Test
    public void aQuickLoanRepaidEarlyFromTheBoundCardClosesTheBill() throws Exception {
        cards.add(card);
        Activity page = LoanJobsTest.tile(LoanJobsTest.appCenter(), R.string.lepos_appitem_qucikloan);
        // The repay-in-advance screen is reached from the tile page's tv_reimburse view instead of
        // the repayment button.
        page = LoanJobsTest.click(page, R.id.tv_reimburse);
        assertEquals(QuickLoanRepayInAdvanceActivity.class, page.getClass());
        choose(page, R.id.tv_confirm, R.id.button2);
        assertEquals(7, platform.settleQuickLoan(merchantId).status);
        assertEquals("622588******5678", platform.maskedCard(loan.repayOrder));
    }

    @Test
    public void aQuickLoanPaidWithTheCardChosenIsClosedAndAnUnknownCardFails() throws Exception {
        cards.add(card);
        Activity page = LoanJobsTest.tile(LoanJobsTest.appCenter(), R.string.lepos_appitem_qucikloan);
        // Feeds the tile page a result as if a card picker had returned: request code 0, result
        // code 301, and a bind id under cardID. An id that is not in cards gets a failure dialog
        // and leaves status 6.
        shadowOf(page).callOnActivityResult(0, 301, new Intent().putExtra("cardID", "B000000000000"));
        AppDriver.settle(page);
        assertTrue(dialogTexts(), dialogTexts().contains("支付失败，请重试!"));
        assertEquals(6, platform.settleQuickLoan(merchantId).status);
        LoanJobsTest.button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();

        // The bound card's own bind id succeeds, and confirming the success dialog finishes the
        // page.
        shadowOf(page).callOnActivityResult(0, 301, new Intent().putExtra("cardID", "B600000000077"));
        AppDriver.settle(page);
        assertTrue(dialogTexts(), dialogTexts().contains("支付成功"));
        LoanJobsTest.button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(page.isFinishing());
        assertEquals(7, platform.settleQuickLoan(merchantId).status);
        assertEquals("622588******5678", platform.maskedCard(loan.repayOrder));
    }

    @Test
    public void theRechargeCodeOfAnAlipayRechargeIsSentAgainToThePhoneFromItsOrderDetail() throws Exception {
        CardPaymentJobsTest.login();
        Activity center = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ApplicationCenterActivity.class));
        center.findViewById(R.id.buttonZfb).performClick();
        Activity screen = AppDriver.settle(center);
        ((EditText) screen.findViewById(R.id.numberEdit)).setText("shop@example.com");
        ((EditText) screen.findViewById(R.id.amountEdit)).setText("66");
        screen = LoanJobsTest.click(screen, R.id.btnNext);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        screen = AppDriver.settle(screen);
        CardPaymentJobsTest.insertCard(CardPaymentJobsTest.PIN_BLOCK);
        // After the card is inserted, one second of main-looper time passes before the screen
        // settles into signing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(PaySuccActivity.class, CardPaymentJobsTest.sign(AppDriver.settle(screen)).getClass());
        Platform.Order order = platform.orders(merchantId, "store", "paid").stream().filter(o -> o.amount == 6600).findFirst().get();

        Activity orders = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ApplicationOrderActivity.class));
        ((ListView) orders.findViewById(R.id.xListView)).performItemClick(null, 0, 0);
        Activity detail = AppDriver.settle(orders);
        assertEquals(ApplicationQueryResultDetailActivity.class, detail.getClass());
        choose(detail, R.id.buttonMore, R.id.button2); // 重发充值码
        assertEquals("重新发送验证码成功!", ShadowToast.getTextOfLatestToast());
        // The resent code must equal the platform's recharge code for the order's payOrderId, as
        // read from the last SMS to the phone.
        assertEquals(platform.rechargeCode(merchantId, order.payOrderId), platform.lastSms("13800138000").code);

        // Once the session is closed on the platform, the same resend gets a login-expired dialog,
        // which is then dismissed.
        platform.closeSession(MyApplication.getInstance().getUserInfo().getSessionId()); // the session ends
        choose(detail, R.id.buttonMore, R.id.button2);
        assertTrue(dialogTexts(), dialogTexts().contains("登录已失效，请重新登录"));
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Taps the view that opens a chooser, then the chooser's button, and lets the screen settle. */
    private static void choose(Activity page, int opener, int button) throws Exception {
        // The chooser is the latest dialog shown after the tap. Dismissing it after the button
        // press closes it even if the button did not.
        page.findViewById(opener).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(button).performClick();
        chooser.dismiss();
        AppDriver.settle(page);
    }

    /**
     * Joins the texts of the latest dialog's views into one string, used both for the substring
     * check and as the assertion message.
     */
    private static String dialogTexts() {
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        return LoanJobsTest.texts(decor).toString();
    }
}
