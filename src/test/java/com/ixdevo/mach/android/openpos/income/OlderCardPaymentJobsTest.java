package com.ixdevo.mach.android.openpos.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.common.CardPaymentJobsTest;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;
import com.pos.sdk.TestCard;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// The older card payment screens, which nothing in the app opens: IncomeReadCardActivity started by its
// intent with the amount in the application, the card read, the PIN keyed on the reader, the order opened and paid on
// the stand-in, then the success screen and the receipt.
@RunWith(RobolectricTestRunner.class)
public class OlderCardPaymentJobsTest {

    private Platform platform;

    @Before
    public void startServer() throws Exception {
        StandInServer.startShared();
        platform = StandInServer.sharedPlatform();
    }

    @After
    public void removeCard() {
        TestCard.remove();
    }

    @Test
    public void theCardReadIsPaidWithTheReadersPinAndTheReceiptShowsThePayment() throws Exception {
        Activity screen = pay("88.00", CardPaymentJobsTest.PIN_BLOCK);
        assertEquals(IncomePaySuccessActivity.class, screen.getClass());
        Platform.Card card = platform.card(CardPaymentJobsTest.PAN);
        List<String> texts = AppDriver.visibleTexts(screen);
        assertTrue(texts.contains("88.00元") && texts.contains(card.bank));
        Platform.Order order = platform.order(merchantId(), MyApplication.getInstance().getTransactionInfo().getTransaction_id());
        assertEquals(8800, order.amount);
        assertTrue(platform.orders(merchantId(), "card", "paid").contains(order));

        Activity receipt = AppDriver.start(new Intent(screen, IncomeConfirmActivity.class));
        texts = AppDriver.visibleTexts(receipt);
        assertTrue(texts.contains("88.00元") && texts.contains(card.bank));
    }

    @Test
    public void aWrongPinOrAnUnknownCardIsRefusedAndClosingTheErrorLeavesThePasswordScreen() throws Exception {
        int paid = platform.orders(merchantId(), "card", "paid").size();
        Activity screen = pay("20.00", "06122662A9876FEE");
        assertEquals(IncomeReadPasswordActivity.class, screen.getClass());
        assertTrue(AppDriver.visibleTexts(screen).contains("密码错误，请重新刷卡"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
        AppDriver.settle(screen);
        assertTrue(screen.isFinishing());

        TestCard.insertMagneticCard("6222029999999999999", "6222029999999999999=30121010000000000", null, "3012",
                CardPaymentJobsTest.PIN_BLOCK);
        screen = readAndPay("20.00");
        assertTrue(AppDriver.visibleTexts(screen).contains("无效卡号，请换卡重试"));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(paid, platform.orders(merchantId(), "card", "paid").size());
    }

    /** Logs in, puts the seed's card into the reader with the PIN of this block and pays amount on the password screen. */
    private Activity pay(String amount, String pinBlock) throws Exception {
        CardPaymentJobsTest.login();
        CardPaymentJobsTest.insertCard(pinBlock);
        return readAndPay(amount);
    }

    /** The read-card screen, opened for amount, reads the card in the reader and the password screen takes it. */
    private Activity readAndPay(String amount) throws Exception {
        MyApplication app = MyApplication.getInstance();
        app.getTransactionInfo().setAmount(amount);
        return AppDriver.start(new Intent(app, IncomeReadCardActivity.class));
    }

    private String merchantId() {
        return platform.account("13800138000").merchant.merchantId;
    }
}
