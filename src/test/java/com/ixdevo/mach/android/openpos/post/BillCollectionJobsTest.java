/*
 * Runs the post and utility bill screens under Robolectric, starting PostInputActivity with a
 * barcode extra. collect walks a bill from the input through card reading, PIN entry and signing
 * with CardPaymentJobsTest's helpers. Along the way it keeps the bill's pay order id in orderId so
 * tests can look the order up on the shared platform. The PIN passed in decides whether the order
 * ends paid or unpaid. The test card is removed after each test.
 */
package com.ixdevo.mach.android.openpos.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.common.CardPaymentJobsTest;
import com.ixdevo.mach.android.openpos.common.CommonReadPasswordActivity;
import com.ixdevo.mach.android.openpos.income.ConfirmAutographActivity;
import com.ixdevo.mach.android.openpos.pay.PaySuccActivity;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;
import com.pos.sdk.TestCard;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The post and utility bill collection, started as the scanner app starts it (PostInputActivity with the
// barcode extra; nothing in the app opens it), the bill collected by card on the stand-in or reported as an exception.
@RunWith(RobolectricTestRunner.class)
public class BillCollectionJobsTest {

    private Platform platform;
    /** The pay order id of the bill being collected. */
    private String orderId;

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
    public void aBillIsCollectedByCardAndItsOrderIsPaidOnThePlatform() throws Exception {
        Activity screen = collect("123456");
        assertEquals(PaySuccActivity.class, screen.getClass());
        assertTrue(AppDriver.visibleTexts(screen).contains("2899.00"));
        Platform.Order order = platform.order(merchantId(), orderId);
        assertEquals(289900, order.amount);
        assertTrue(platform.orders(merchantId(), "card", "paid").contains(order));
    }

    @Test
    public void aWrongPinIsRefusedAndTheBillsOrderStaysUnpaid() throws Exception {
        Activity screen = collect("654321");
        assertEquals(ConfirmAutographActivity.class, screen.getClass());
        assertTrue(AppDriver.visibleTexts(screen).contains("密码错误，请重新刷卡"));
        assertTrue(platform.orders(merchantId(), "card", "unpaid").contains(platform.order(merchantId(), orderId)));
    }

    @Test
    public void theInputKeepsTheScannedBarcodeUntilDeletedAndTheExceptionReportMarksOneReason() throws Exception {
        Activity input = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PostInputActivity.class)
                .putExtra("barcode", "9787111213826"));
        EditText field = input.findViewById(R.id.editTextInput);
        assertEquals("9787111213826", field.getText().toString());
        // One press of delete empties the whole 13-digit barcode.
        input.findViewById(R.id.buttonDel).performClick();
        assertEquals("", field.getText().toString());

        // Posting the emptied field still leads to the detail screen.
        input.findViewById(R.id.buttonPost).performClick();
        Activity detail = AppDriver.settle(input);
        detail.findViewById(R.id.buttonException).performClick();
        Activity report = AppDriver.settle(detail);
        assertEquals(PostExceptionActivity.class, report.getClass());
        // Reject shows the reason rows. Choosing a second reason moves the check mark to it, which
        // the asserts read from the drawable resource each image was made from.
        report.findViewById(R.id.buttonReject).performClick();
        assertEquals(View.VISIBLE, report.findViewById(R.id.layoutReson).getVisibility());
        report.findViewById(R.id.buttonErrorOrder).performClick();
        report.findViewById(R.id.buttonNoGood).performClick();
        assertEquals(R.drawable.post_radio, shadowOf(((ImageView) report.findViewById(R.id.imageViewErrorOrder)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.post_radio_checked, shadowOf(((ImageView) report.findViewById(R.id.imageViewNoGood)).getDrawable()).getCreatedFromResId());
        // No people hides the reason rows again and shows its own mark.
        report.findViewById(R.id.buttonNoPeople).performClick();
        assertEquals(View.GONE, report.findViewById(R.id.layoutReson).getVisibility());
        assertEquals(View.VISIBLE, report.findViewById(R.id.imageViewNoPeople).getVisibility());
    }

    /** From the scanner's start to the bill's order detail, 收款, the card swiped, this PIN typed and the bill signed. */
    private Activity collect(String pin) throws Exception {
        CardPaymentJobsTest.login();
        Activity input = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PostInputActivity.class)
                .putExtra("barcode", "9787111213826"));
        input.findViewById(R.id.buttonPost).performClick();
        Activity detail = AppDriver.settle(input);
        detail.findViewById(R.id.buttonIncome).performClick();
        Activity reader = AppDriver.settle(detail);
        assertEquals(PostReadCardActivity.class, reader.getClass());
        // The trade info's batch number is kept as the bill's pay order id, read once the reader
        // screen is up.
        orderId = MyApplication.getInstance().getTradeInfo().getBatchNo();
        CardPaymentJobsTest.insertCard(CardPaymentJobsTest.PIN_BLOCK);
        // One second of main-looper time lets the reader pick up the inserted card before the PIN
        // screen is settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity password = AppDriver.settle(reader);
        assertEquals(CommonReadPasswordActivity.class, password.getClass());
        assertTrue(AppDriver.visibleTexts(password).contains("2899.00"));
        ((EditText) password.findViewById(R.id.et_password)).setText(pin);
        password.findViewById(R.id.bt_confirm).performClick();
        // Robolectric does not return an activity's result by itself, so the PIN screen's result
        // code is handed to the reader here.
        shadowOf(reader).receiveResult(password.getIntent(), shadowOf(password).getResultCode(), null);
        return CardPaymentJobsTest.sign(AppDriver.settle(reader));
    }

    /**
     * Looked up on each call from the account the login uses.
     */
    private String merchantId() {
        return platform.account("13800138000").merchant.merchantId;
    }
}
